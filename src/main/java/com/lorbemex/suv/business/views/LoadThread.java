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
        source.resolver.resolve(source.pageInfo.getAddress());
        source.callback.onResult(source.pageInfo.getPath());
        source.resolver.resolve(source.callback);
    }
}
