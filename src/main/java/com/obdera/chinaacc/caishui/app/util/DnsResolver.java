/*
 * Resolves a host name to all of its addresses as text, returning an empty list instead of
 * throwing when the name cannot be resolved.
 */
package com.obdera.chinaacc.caishui.app.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the addresses of a host name.
 */
public class DnsResolver {

    /**
     * The host's IP addresses as text; empty when the name cannot be resolved.
     */
    public List<String> lookup(String host) {
        List<String> ips = new ArrayList<String>();
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                ips.add(address.getHostAddress());
            }
        } catch (UnknownHostException e) {
            // Failure is only logged, so callers get an empty list and must treat that as no
            // address.
            e.printStackTrace();
        }
        return ips;
    }
}
