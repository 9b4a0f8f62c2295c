/*
 * Captures Response<String>, so Gson can read a reply whose data is a string.
 */
package lww.wecircle.callback;

import com.google.gson.reflect.TypeToken;

import lww.wecircle.net.Response;

class MessageResponseTypeToken extends TypeToken<Response<String>> {
	final MessageParser parser;
	MessageResponseTypeToken(MessageParser parser) {
		super();
		this.parser = parser;
	}
}
