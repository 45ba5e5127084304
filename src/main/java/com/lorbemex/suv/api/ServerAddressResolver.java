/*
 * Sets the base URL to port 9999 of a host looked up on a background thread, waiting 200 ms for
 * the lookup and otherwise using a fixed address.
 */
package com.lorbemex.suv.api;

import com.lorbemex.suv.net.base.AbsNetMessage;

import java.net.InetAddress;

public final class ServerAddressResolver
extends AbsNetMessage {
    volatile InetAddress resolvedAddress = null;

    public ServerAddressResolver() {
        new ResolveHostThread(this).start();
        // Give the lookup thread a moment before falling back to the fixed address
        try {
            Thread.sleep(200L);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (this.resolvedAddress != null) {
            // InetAddress.toString gives "hostname/address", so element 1 of the split is the
            // literal IP.
            this.setUrl("http://" + this.resolvedAddress.toString().split("/")[1] + ":9999");
            return;
        }
        this.setUrl("http://203.0.113.10:9999");
    }
}
