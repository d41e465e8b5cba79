/*
 * Turns text into URL-safe Base64 of its UTF-8 bytes, using '-' and '_' in place of '+' and '/',
 * with no line breaks and no '=' padding, so the result can serve as a file name or key; null
 * encodes the same as "".
 */
package com.obdera.lib.codec;

import java.nio.charset.StandardCharsets;
import android.util.Base64;

/**
 * Encodes any text into a file-name and key safe form (URL-safe Base64, no padding).
 */
public final class StringEncoder {

    private StringEncoder() {
    }

    public static String encode(String text) {
        return Base64.encodeToString((text == null ? "" : text).getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
