/*
 * Encodes bytes as standard Base64 on one line, with padding and no line terminators.
 */
package com.pelderex.baby_on_the_way.util;

import android.util.Base64;

/**
 * BASE64编码（不换行）
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
