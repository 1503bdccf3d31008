/*
 * Stand-in for android.net.http.AndroidHttpClient, which android-all 35 no longer holds. It hands
 * each request on to Apache httpclient 4.5.14. httpclient's own SSL socket factory can't load next
 * to the old org.apache.http.conn.ssl classes that android-all still carries, so https goes
 * through the JVM's default SSLSocketFactory here, with the host name checked in the handshake.
 */
package android.net.http;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

public final class AndroidHttpClient {
	/**
	 * Connect and socket timeouts are 20 seconds here, where the platform AndroidHttpClient uses
	 * 60 seconds for both.
	 */
	private static final int TIMEOUT_MS = 20000;
	private final CloseableHttpClient client;

	private AndroidHttpClient(String userAgent) {
		PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.INSTANCE)
						.register("https", new TlsSocketFactory()).build());
		RequestConfig timeouts = RequestConfig.custom().setConnectTimeout(TIMEOUT_MS).setSocketTimeout(TIMEOUT_MS)
				.build();
		client = HttpClients.custom().setConnectionManager(connections).setDefaultRequestConfig(timeouts)
				.setUserAgent(userAgent).build();
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	/**
	 * Only shuts the client down; the platform class also reports, from its finalizer, an instance
	 * that was never closed.
	 */
	public void close() {
		try {
			client.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static final class TlsSocketFactory implements LayeredConnectionSocketFactory {
		@Override
		public Socket createSocket(HttpContext context) {
			return new Socket();
		}

		@Override
		public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
				InetSocketAddress localAddress, HttpContext context) throws IOException {
			if (localAddress != null) {
				socket.bind(localAddress);
			}
			socket.connect(remoteAddress, connectTimeout);
			return createLayeredSocket(socket, host.getHostName(), remoteAddress.getPort(), context);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
				throws IOException {
			// Certificates are checked against the JVM's default trust store rather than the
			// device's.
			SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target,
					port, true);
			SSLParameters parameters = tls.getSSLParameters();
			parameters.setEndpointIdentificationAlgorithm("HTTPS");
			tls.setSSLParameters(parameters);
			tls.startHandshake();
			return tls;
		}
	}
}
