/*
 * Captures List<Circle> as a Gson type, so the data payload decodes with its element type.
 */
package lww.wecircle.callback;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import lww.wecircle.datamodel.Circle;

class CircleListTypeToken extends TypeToken<List<Circle>> {
	final CircleListParser parser;
	CircleListTypeToken(CircleListParser parser) {
		super();
		this.parser = parser;
	}
}
