/*
 * Runs a server request off the main thread. It puts a fresh resolver on the page source, points
 * it at the page's push server address, adds the IMEI parameter and starts the request with the
 * source's callback.
 */
package com.lorbemex.suv.business.views;

import com.lorbemex.suv.api.ServerAddressResolver;

final class LoadThread extends Thread {
    final PageSource source;

    LoadThread(PageSource source) {
        this.source = source;
    }

    @Override
    public void run() {
        source.resolver = new ServerAddressResolver();
        source.resolver.setUrl(source.pageInfo.getPushServerAddress());
        source.callback.putParams(source.pageInfo.getImei());
        source.resolver.startRequest(source.callback);
    }
}
