/*
 * Gives Gson the Circle type for decoding the data payload of a reply.
 */
package lww.wecircle.callback;

import com.google.gson.reflect.TypeToken;

import lww.wecircle.datamodel.Circle;

class CircleTypeToken extends TypeToken<Circle> {
	final CircleParser parser;
	CircleTypeToken(CircleParser parser) {
		super();
		this.parser = parser;
	}
}
