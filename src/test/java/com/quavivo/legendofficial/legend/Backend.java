/*
 * Tests reach the backend through a stub server on local ports 80 and 443. start launches it as a
 * separate Java process and polls until both ports accept connections. The stub records each
 * posted body in a log named after its endpoint in DATA, which posts reads back. waitFor lets a
 * test pump Robolectric's main looper until an asynchronous result has arrived.
 */
package com.quavivo.legendofficial.legend;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.os.Looper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support. Starts stubs/StubServer.java on the test data folder, in its own process, when ports 80 and 443
 * don't answer; it ends with the test JVM, or at stop().
 */
final class Backend {
	/**
	 * The folder the stub serves from and writes its logs into, under the build's test output.
	 */
	static final File DATA = new File("target/test-classes/stubdata");
	private static Process server;

	static synchronized void start() throws Exception {
		// A server already answering, for example one left running by an earlier test class, is
		// used as it is.
		if (answers(80) && answers(443)) {
			return;
		}
		// Runs the source file directly with the JVM that runs the tests; the TLS port's key store
		// path comes from the stub.keystore system property.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djavax.net.ssl.keyStore=" + System.getProperty("stub.keystore"),
				"-Djavax.net.ssl.keyStorePassword=changeit", "stubs/StubServer.java", DATA.getPath()).inheritIO().start();
		// This hook ends the server when the test JVM exits, even if stop is never called.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// Up to 300 rounds, each a 100 ms sleep plus two connection attempts, so at least 30
		// seconds; start returns even if the ports never answer, and the tests that follow then
		// fail on their own.
		for (int i = 0; i < 300 && !(answers(80) && answers(443)); i++) {
			Thread.sleep(100);
		}
	}

	/** Takes down the server that start() began, as a backend that is out of reach. */
	static synchronized void stop() throws InterruptedException {
		// waitFor blocks until the process has exited, so its ports are closed when stop returns.
		server.destroy();
		server.waitFor();
	}

	private static boolean answers(int port) {
		try (Socket socket = new Socket()) {
			// A connection refused or not made within 200 ms counts as not answering.
			socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Runs the main looper until done holds, as background work (AsyncTask, Volley) comes back. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 1000 rounds of idling the looper and sleeping 20 ms, about 20 seconds in all,
		// before the assertion fails the test.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/** The bodies posted to name (register, userids or contest_ans), oldest first. */
	static List<String> posts(String name) throws IOException {
		File log = new File(DATA, name + ".log");
		// A missing log means nothing has been posted yet, so an empty list is returned.
		return log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : Collections.<String>emptyList();
	}
}
