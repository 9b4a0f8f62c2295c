/*
 * Subclassing TypeToken lets getType() report the full Response<Object> type that Gson needs to
 * read the envelope.
 */
package lww.wecircle.callback;

import com.google.gson.reflect.TypeToken;

import lww.wecircle.net.Response;

class CircleListResponseTypeToken extends TypeToken<Response<Object>> {
	final CircleListParser parser;
	CircleListResponseTypeToken(CircleListParser parser) {
		super();
		this.parser = parser;
	}
}
