/*
 * Fetches a URL's body as UTF-8 text with a blocking GET and returns null on a non-200 status or
 * on a caught failure. When the host cannot be resolved, it asks DnsResolver for addresses, uses
 * extractHost to put the first address in place of the host name, and returns whatever HostFetcher
 * gives for that URL and the original host. Every call creates its own client and shuts it down,
 * so no connection state is shared between calls.
 */
package com.obdera.chinaacc.caishui.shopping.api;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class UrlFetcher {
    
    private static final String tag = UrlFetcher.class.getSimpleName();

    /**
     * 获取指定url中的文本
     */
    public static String fetchText(String url) {
        String result = null;
        HttpResponse response = null;
        HttpClient client = null;
        HttpGet get = null;
        try {
            HttpParams httpParameters = new BasicHttpParams();
            // Both limits are 100000 ms, which is 100 seconds for connecting and for each wait on
            // socket data.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 100000);
            HttpConnectionParams.setSoTimeout(httpParameters, 100000);
            client = new DefaultHttpClient(httpParameters);
            try {
                get = new HttpGet(url);
                response = client.execute(get);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    result = EntityUtils.toString(response.getEntity(), "UTF-8");
                } else {
                    // Aborting releases the connection without reading the error body. Only the
                    // status code is logged, and the result stays null.
                    get.abort();
                    Log.e(tag, String.valueOf((response.getStatusLine()
                            .getStatusCode())));
                }
            
            } catch (UnknownHostException e) {
                com.obdera.chinaacc.caishui.app.util.DnsResolver dns = new com.obdera.chinaacc.caishui.app.util.DnsResolver();
                String host = extractHost(url);
                List<String> ipList = dns.lookup(host);
                // The fallback runs only when the lookup returns at least two addresses. With zero
                // or one, the method returns null.
                if (ipList.size()>1) {
                    url = url.replaceFirst(host, ipList.get(0));
                    //解析有问题，还需要重新请求
                    result=new com.obdera.chinaacc.caishui.app.util.HostFetcher().fetch(url, host);
                }
            } catch (Exception e) {
                // Every other failure is logged and gives a null result.
                Log.e(tag, e.toString());
            }
        } finally {
            // Runs on every path, so each call releases its own connections.
            client.getConnectionManager().shutdown();
        }
        return result;
    }


    private static String extractHost(String url) {
        String host = "";
        if (url != null) {
            try {
                URL u = new URL(url);
                host = u
                        .getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

        }
        return host;
    }

}
