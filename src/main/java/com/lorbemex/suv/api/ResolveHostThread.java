package com.lorbemex.suv.api;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Resolves the push host name and stores the result on the owning resolver.
 */
final class ResolveHostThread
extends Thread {
    final ServerAddressResolver owner;

    ResolveHostThread(ServerAddressResolver serverAddressResolver) {
        this.owner = serverAddressResolver;
    }

    @Override
    public final void run() {
        try {
            // Written from this thread and read from the constructor's thread (the field is
            // volatile); on failure the field stays null.
            this.owner.resolvedAddress = InetAddress.getByName("push1.example");
        }
        catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }
}
