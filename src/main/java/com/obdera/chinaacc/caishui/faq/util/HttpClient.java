/*
 * Both request methods build their connection through open, write a body, and pass the connection
 * to readReply, which decodes the body only for a 200 reply and always disconnects. Every
 * IOException, including an unsupported charset name or a missing upload file, is printed and
 * turned into null, so callers cannot tell a network failure from a rejected status.
 */
package com.obdera.chinaacc.caishui.faq.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP helper for the question board: form POST and multipart file upload. Each returns
 * the reply body, or null on a failure or a status other than 200.
 */
public class HttpClient {

    /**
     * Applied separately to connecting and to each read, so a slow reply can take longer than 30 s
     * in total.
     */
    private static final int TIMEOUT_MS = 30000;

    /**
     * POSTs the params as an application/x-www-form-urlencoded body in the given charset.
     */
    public static String postForm(String url, Map<String, String> params, String charset) {
        try {
            StringBuilder body = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // An ampersand goes only between pairs, never before the first one.
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    // Keys and values are encoded in the given charset, so {q: "a b"} in UTF-8
                    // becomes q=a+b, and a null value is sent as q=.
                    body.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                            .append(URLEncoder.encode(nullToEmpty(entry.getValue()), charset));
                }
            }
            HttpURLConnection conn = open(url);
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=" + charset);
            // Request properties must be set before this call, because getting the output stream
            // opens the connection.
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes(charset));
            out.close();
            return readReply(conn, charset);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * POSTs a multipart/form-data body: every param as a text part, then the file as part "file".
     */
    public static String uploadFile(String url, Map<String, String> params, String filePath) {
        // The boundary is built from the current time, so each upload gets its own.
        String boundary = "----FormBoundary" + System.currentTimeMillis();
        try {
            HttpURLConnection conn = open(url);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = conn.getOutputStream();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    write(out, "--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                            + nullToEmpty(entry.getValue()) + "\r\n");
                }
            }
            File file = new File(filePath);
            // The file part follows all text parts; it is always named "file" and sent as
            // application/octet-stream under the file's base name.
            write(out, "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n");
            InputStream in = new FileInputStream(file);
            copy(in, out);
            in.close();
            // The closing boundary needs the trailing "--", and the leading CRLF ends the file's
            // bytes.
            write(out, "\r\n--" + boundary + "--\r\n");
            out.close();
            // Multipart replies are always decoded as UTF-8.
            return readReply(conn, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestMethod("POST");
        // Required before a request body can be written.
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        return conn;
    }

    private static String readReply(HttpURLConnection conn, String charset) throws IOException {
        try {
            // Any other status, including other 2xx codes, returns null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(in, bytes);
            in.close();
            return new String(bytes.toByteArray(), charset);
        } finally {
            // Runs on both the null path and the success path, after the stream has been fully
            // read.
            conn.disconnect();
        }
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
