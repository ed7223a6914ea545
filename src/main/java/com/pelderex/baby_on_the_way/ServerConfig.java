/*
 * Picks the server base URL once, at class load: a fixed address in debug mode, otherwise the
 * baby.server.url system property with a default. It also builds the image folder path on external
 * storage.
 */
package com.pelderex.baby_on_the_way;

import android.os.Environment;

import java.io.File;

public class ServerConfig {
    public static final boolean DEBUG = BuildFlags.debugEnabled;
    public static String baseUrl = "http://api.example:8080/";
    public static final String imageDirectory;

    static {
        if (DEBUG) {
            baseUrl = "http://172.20.254.40:9210/";
        } else {
            ServerConfig.baseUrl = System.getProperty("baby.server.url", "http://api.example:8080/");
        }

        imageDirectory = Environment.getExternalStorageDirectory() + File.separator + "baby" + File.separator + "image/";
    }
}
