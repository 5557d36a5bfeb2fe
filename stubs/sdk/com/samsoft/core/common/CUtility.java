// Stand-in for the com.samsoft SDK (not to be had): turns the config reply's hex back into text.
package com.samsoft.core.common;

import java.nio.charset.StandardCharsets;

public class CUtility {

    /** Each pair of hex digits is one byte of the UTF-8 text; anything else throws. */
    public static String fromHex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new NumberFormatException("odd hex length");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex, 2 * i, 2 * i + 2, 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
