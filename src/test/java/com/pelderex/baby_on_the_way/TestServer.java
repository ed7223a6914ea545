package com.pelderex.baby_on_the_way;

import com.pelderex.baby_on_the_way.server.BabyServer;

/**
 * Starts the replacement backend from stubs/server once per Robolectric sandbox on a loopback port and points the
 * app at it (the setting ServerConfig reads, and ServerConfig itself where it was loaded before); the location
 * stand-in reports Shenzhen.
 */
public final class TestServer {
    public static final BabyServer SERVER = start();

    private static BabyServer start() {
        try {
            BabyServer server = BabyServer.start();
            System.setProperty("baby.server.url", server.baseUrl());
            System.setProperty("baby.location.province", "广东省");
            System.setProperty("baby.location.city", "深圳市");
            ServerConfig.baseUrl = server.baseUrl();
            return server;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
