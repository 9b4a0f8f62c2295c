/*
 * Starts a local JDK HTTP server that answers any path with a gzip-compressed JSON body and a
 * Content-Encoding: gzip header. It sends one request through HttpRequester and checks that the
 * listener receives the uncompressed text. The result comes from another thread, so the test pumps
 * the main looper until it arrives or about five seconds pass.
 */
package lww.wecircle.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AsyncRequestTaskTest {

	/**
	 * The data value is a non-ASCII character, so the equality check also fails if the body is not
	 * decoded as UTF-8.
	 */
	static final String REPLY = "{\"code\":\"0\",\"msg\":\"ok\",\"data\":\"\u5708\"}";

	@Test
	public void aGzipReplyReachesTheListenerInflated() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress for the
		// request URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				GZIPOutputStream gz = new GZIPOutputStream(body);
				gz.write(REPLY.getBytes("UTF-8"));
				gz.close();
				ex.getResponseHeaders().add("Content-Encoding", "gzip");
				// The declared length is the compressed size, the bytes actually written.
				ex.sendResponseHeaders(200, body.size());
				ex.getResponseBody().write(body.toByteArray());
				ex.close();
			}
		});
		server.start();
		final Object[] got = new Object[1];
		try {
			new HttpRequester(RuntimeEnvironment.getApplication(), new ArrayList<NameValuePair>(), true, false,
					new ResponseListener() {
						@Override
						public void onResult(Object result) {
							got[0] = result;
						}
					}, null).send("http://127.0.0.1:" + server.getAddress().getPort() + "/Api/Test");
			// Up to 200 rounds of 25 ms. Each idle runs work posted to the main looper, so a
			// result handed to the main thread gets delivered.
			for (int i = 0; i < 200 && got[0] == null; i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
		} finally {
			// Stopped in finally so that a failed wait does not leave the port bound.
			server.stop(0);
		}
		assertEquals(REPLY, got[0]);
	}
}
