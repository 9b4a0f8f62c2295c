/*
 * Captures Response<Object> for CircleParser, letting Gson decode the reply envelope with untyped
 * data.
 */
package lww.wecircle.callback;

import com.google.gson.reflect.TypeToken;

import lww.wecircle.net.Response;

class ResponseTypeToken extends TypeToken<Response<Object>> {
	final CircleParser parser;
	ResponseTypeToken(CircleParser parser) {
		super();
		this.parser = parser;
	}
}
