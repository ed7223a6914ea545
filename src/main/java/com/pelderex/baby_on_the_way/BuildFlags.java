/*
 * Holds the boolean flag that ServerConfig reads to choose its server URL.
 */
package com.pelderex.baby_on_the_way;

public final class BuildFlags {
    public static final Boolean debugEnabled = false;
}
