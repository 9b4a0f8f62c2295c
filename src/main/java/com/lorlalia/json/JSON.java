/*
 * Wraps gson so an object can be written as JSON text directly, or turned into a JsonElement tree
 * that toJSONString prints. One shared Gson instance serves every call.
 */
package com.lorlalia.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * JSON conversion of plain Java objects (gson).
 */
public class JSON {
    private static final Gson GSON = new Gson();
    private final JsonElement tree;

    private JSON(JsonElement tree) {
        this.tree = tree;
    }

    public static String toString(Object o) {
        return GSON.toJson(o);
    }

    public static JSON fromJavaObject(Object o) {
        return new JSON(GSON.toJsonTree(o));
    }

    public String toJSONString() {
        return tree.toString();
    }
}
