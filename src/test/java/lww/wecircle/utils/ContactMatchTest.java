/*
 * Runs the contact-matching path end to end against a local HTTP server on a free port. The app's
 * base URL points at that server, one number is stored as already sent, a fake phone book is
 * installed, and a change notification starts the work. The test polls until a "contacts_new"
 * preference appears, then checks the request body, the stored number list and the first contact's
 * pinyin.
 */
package lww.wecircle.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.ContactsContract;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lww.wecircle.App.App;
import lww.wecircle.service.ElvotoService;
import lww.wecircle.testsupport.RowsProvider;

/**
 * A phone-book change makes the service read the phone book again and send only the numbers it has
 * not sent before to /Api/Contacts/MatchPhonebook; the matched users are kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactMatchTest {

	/**
	 * Fake contacts provider with columns contact id, display name, number (data1), number type
	 * (data2, 2 is mobile) and row id; the numbers carry spaces and a +86 prefix, but the
	 * assertions expect plain 11-digit numbers.
	 */
	public static class PhoneBook extends RowsProvider {
		public PhoneBook() {
			super("contact_id", "display_name", "data1", "data2", "_id");
			// This number equals the one stored as already sent, so it must be left out of the
			// request.
			rows.addRow(new Object[] { 1L, "\u5f20\u4e09", "138 0013 8000", 2, 10 });
			rows.addRow(new Object[] { 2L, "Tom", "+86 139 0013 9000", 2, 11 });
		}
	}

	@Test
	public void onlyNewNumbersAreMatchedAndTheMatchesKept() throws Exception {
		// One-element array so the anonymous handler, which runs on the server's thread, can hand
		// the request body back to the test.
		final String[] sent = new String[1];
		// Port 0 asks the system for a free port; the actual port is read back when the base URL
		// is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/Api/Contacts/MatchPhonebook", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				// The \A delimiter makes Scanner return the whole body as a single token.
				sent[0] = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
				// Canned reply with one matched user, id 7, for the second number; the last
				// assertion looks for that id in the stored result.
				byte[] reply = "{\"code\":\"0\",\"msg\":\"\",\"data\":[{\"user_id\":\"7\",\"phone\":\"13900139000\"}]}"
						.getBytes("UTF-8");
				ex.sendResponseHeaders(200, reply.length);
				ex.getResponseBody().write(reply);
				ex.close();
			}
		});
		server.start();
		App app = (App) RuntimeEnvironment.getApplication();
		App.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		// Stores 13800138000 as already sent, so only the other number counts as new.
		app.saveInputString("contacts", "13800138000");
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		Robolectric.buildService(ElvotoService.class).create();
		try {
			// Signals a change under the contacts authority, which the service created above is
			// expected to pick up.
			app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_VCARD_URI, null);
			// Polls up to 200 times, 25 ms apart (about 5 s), draining the main looper on each
			// pass so posted work runs, until the match result is stored.
			for (int i = 0; i < 200 && app.getInputCachePrefs().getString("contacts_new", "").isEmpty(); i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
		} finally {
			// Stopped in finally, so a failed wait does not leave the port bound.
			server.stop(0);
		}
		assertEquals("zhangsan", ContactManager.getInstance().contacts.get(0).pinyin);
		assertTrue(sent[0].contains("13900139000"));
		assertFalse(sent[0].contains("13800138000"));
		// The stored list becomes the old number followed by the new one, comma-separated.
		assertEquals("13800138000,13900139000", app.getInputCachePrefs().getString("contacts", ""));
		assertTrue(app.getInputCachePrefs().getString("contacts_new", "").contains("\"user_id\":\"7\""));
	}
}
