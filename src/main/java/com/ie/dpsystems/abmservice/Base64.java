package com.ie.dpsystems.abmservice;

/**
 * Base64 codec for photo and signature data sent to and read from the web service.
 */
public class Base64 {

    public static String encodeBytes(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }

    public static byte[] decode(String s) {
        // The MIME decoder ignores line breaks and any other characters outside the Base64
        // alphabet.
        return java.util.Base64.getMimeDecoder().decode(s);
    }
}
