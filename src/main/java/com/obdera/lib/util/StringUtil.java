/*
 * Null-tolerant string tests and URL query assembly. The blank checks trim first, and encode feeds
 * buildUrl, so every query name and value is percent-encoded as UTF-8.
 */
package com.obdera.lib.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * String checks and URL query building.
 */
public final class StringUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** Not empty and not the text "null" (as optString gives for a JSON null). */
    public static boolean isNotNull(String s) {
        // The "null" check ignores case and surrounding spaces, so " NULL " also counts as absent.
        return isNotEmpty(s) && !"null".equalsIgnoreCase(s.trim());
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s.trim()).matches();
    }

    /** URL-encodes a value as UTF-8; null gives "". */
    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            // URLEncoder writes a space as "+", not "%20".
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * Appends the params to the url as a GET query, names and values URL-encoded (a null value
     * is sent empty).
     */
    public static String buildUrl(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        if (params == null || params.isEmpty()) {
            return sb.toString();
        }
        // A '?' already in the url means a query exists, so the first new parameter is joined with
        // '&'.
        char sep = sb.indexOf("?") < 0 ? '?' : '&';
        if (sb.length() > 0 && (sb.charAt(sb.length() - 1) == '?' || sb.charAt(sb.length() - 1) == '&')) {
            // When the url already ends in '?' or '&', the zero char marks that no separator is
            // needed before the first parameter.
            sep = 0;
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sep != 0) {
                sb.append(sep);
            }
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            sep = '&';
        }
        return sb.toString();
    }

    /** Canonical form of a video id: trimmed, null as "". */
    public static String normalize(String id) {
        return id == null ? "" : id.trim();
    }

    public static String toVideoId(String id) {
        return normalize(id);
    }

    public static String toFolderName(String id) {
        return normalize(id);
    }

    /** Last path segment of a URL or path, without query. */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        String s = url;
        int q = s.indexOf('?');
        if (q >= 0) {
            s = s.substring(0, q);
        }
        return s.substring(s.lastIndexOf('/') + 1);
    }
}
