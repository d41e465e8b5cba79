/*
 * Performs a blocking GET and returns the body as UTF-8 text only for HTTP 200. Any other status
 * or I/O failure returns null. The connection is disconnected in every case through the finally
 * block.
 */
package com.obdera.chinaacc.caishui.app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs a URL whose host was replaced by an IP address, sending the original host name in the
 * Host header.
 */
public class HostFetcher {

    /**
     * The UTF-8 body on HTTP 200, otherwise null.
     */
    public String fetch(String url, String host) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 100000 ms, that is 100 seconds each.
            conn.setConnectTimeout(100000);
            conn.setReadTimeout(100000);
            // The Host header carries the given name while the socket connects to whatever host
            // the URL itself names.
            conn.setRequestProperty("Host", host);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until read returns -1 at end of stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
