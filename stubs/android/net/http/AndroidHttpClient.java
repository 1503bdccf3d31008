/*
 * Stand-in for android.net.http.AndroidHttpClient, which android-all 35 no longer holds. It hands
 * each request on to Apache httpclient 4.5.14. The http and https socket factories are registered
 * here because httpclient's default SSL factory clashes with the old org.apache.http.conn.ssl
 * classes that android-all still carries.
 */
package android.net.http;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

public final class AndroidHttpClient {
	private static final int TIMEOUT_MS = 20000;
	private final CloseableHttpClient client;

	private AndroidHttpClient(String userAgent) {
		PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.INSTANCE)
						.register("https", new SSLConnectionSocketFactory(
								(SSLSocketFactory) SSLSocketFactory.getDefault(), new DefaultHostnameVerifier()))
						.build());
		RequestConfig timeouts = RequestConfig.custom().setConnectTimeout(TIMEOUT_MS)
				.setSocketTimeout(TIMEOUT_MS).build();
		client = HttpClients.custom().setConnectionManager(connections).setDefaultRequestConfig(timeouts)
				.setUserAgent(userAgent).build();
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	public void close() {
		try {
			client.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
