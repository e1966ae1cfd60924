/*
 * Checks HttpConnUtils and IOUtils against a local server that accepts only one Basic credential.
 * connectWithAuth must send the header and hand back a body stream, and wrong credentials must
 * raise IOException. writeToOutputStream must post a body and return the echoed reply.
 */
package pmti.ldonios.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class HttpConnUtilsTest {

	/**
	 * Header value in the form "Basic " followed by the Base64 of name:password, which is the
	 * exact string the server compares.
	 */
	private static final String AUTH = "Basic " + Base64.getEncoder().encodeToString("user:secret".getBytes());

	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// answers a GET with two lines and a POST with its body, for user:secret only
		server.createContext("/", exchange -> {
			byte[] body = "GET".equals(exchange.getRequestMethod())
					? "hello\nworld".getBytes() : exchange.getRequestBody().readAllBytes();
			boolean allowed = AUTH.equals(exchange.getRequestHeaders().getFirst("Authorization"));
			// A length of -1 sends no body, so a refused request gets status 401 and has nothing
			// to read.
			exchange.sendResponseHeaders(allowed ? 200 : 401, allowed ? body.length : -1);
			if (allowed) exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Opens a fresh connection each time, since one HttpURLConnection carries one request.
	 */
	private HttpURLConnection open() throws IOException {
		return (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/").openConnection();
	}

	@Test
	public void connectWithAuthSendsBasicAuthAndReadsTheBodyWithoutLineBreaks() throws Exception {
		InputStream is = HttpConnUtils.connectWithAuth(HttpConnUtils.RequestMethod.GET, "user", "secret", open());
		// The body is two lines, hello and world, and reading returns them joined with the line
		// break dropped.
		assertEquals("helloworld", IOUtils.readFrmInputStream(is));
		assertThrows(IOException.class,
				() -> HttpConnUtils.connectWithAuth(HttpConnUtils.RequestMethod.GET, "user", "wrong", open()));
	}

	@Test
	public void writeToOutputStreamPostsTheBodyAndReadsTheReply() throws Exception {
		HttpURLConnection conn = open();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		// Set by hand because this path does not go through connectWithAuth; without the header
		// the server answers 401.
		conn.setRequestProperty("Authorization", AUTH);
		assertEquals("{\"id\":1}", IOUtils.writeToOutputStream(conn, "{\"id\":1}"));
	}
}
