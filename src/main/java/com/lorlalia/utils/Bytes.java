package com.lorlalia.utils;

public class Bytes {

    /** The int as 4 big-endian bytes. */
    public static byte[] toBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
