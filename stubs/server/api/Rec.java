/*
 * Replacement of the app's API server for local runs and tests: one record of the in-memory
 * store (a user, circle, member, news item, ...), kept as text values the way the app reads them.
 */
package server.api;

import java.util.LinkedHashMap;

class Rec extends LinkedHashMap<String, Object> {

	/** A record of key/value pairs; numbers are kept as text. */
	static Rec of(Object... kv) {
		Rec r = new Rec();
		for (int k = 0; k + 1 < kv.length; k += 2)
			r.put((String) kv[k], kv[k + 1]);
		return r;
	}

	@Override
	public Object put(String k, Object v) {
		return super.put(k, v instanceof Number ? String.valueOf(v) : v == null ? "" : v);
	}

	Rec set(Object... kv) {
		for (int k = 0; k + 1 < kv.length; k += 2)
			put((String) kv[k], kv[k + 1]);
		return this;
	}

	String s(String k) {
		Object v = get(k);
		return v == null ? "" : v.toString();
	}

	int i(String k) {
		try {
			return Integer.parseInt(s(k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	boolean is(String k) {
		return "1".equals(s(k));
	}

	/** A copy with only the given keys. */
	Rec pick(String... keys) {
		Rec r = new Rec();
		for (String k : keys)
			r.put(k, get(k));
		return r;
	}
}
