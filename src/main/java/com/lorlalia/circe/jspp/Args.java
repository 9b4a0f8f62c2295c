package com.lorlalia.circe.jspp;

import java.util.HashMap;

/**
 * The named arguments of an IQ.
 */
public class Args extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
