package com.pelderex.baby_on_the_way.util;

import android.content.Context;

import com.baidu.mobstat.StatService;

/**
 * Helper functions for statistics
 */
public class StatisticsHelper {
    /**
     * Each method records one named event through StatService.onEvent, always with the label
     * "Baidu Market". The event id string is what reports group by, so changing it starts a new
     * event.
     */
    public static void statAddEvent(Context context) {
        StatService.onEvent(context, "addEvent", "Baidu Market");
    }

    public static void statAddCost(Context context) {
        StatService.onEvent(context, "addCost", "Baidu Market");
    }

    /** Statistics on visiting Rainbow */
    public static void statVisitRainbow(Context context) {
        StatService.onEvent(context, "visitRainbow", "Baidu Market");
    }

    /** Statistics on visit BBS post detail page */
    public static void statVisitBbsPostDetail(Context context) {
        // Keep this id spelled exactly as it is, or visits are counted under a different event.
        StatService.onEvent(context, "visitBbsPostDetial", "Baidu Market");
    }

    /** Statistics on visit MomTalk of all users page */
    public static void statVisitPublicMomTalk(Context context) {
        StatService.onEvent(context, "visitPublicMomTalk", "Baidu Market");
    }

    /** Statistics on visit MomTalk of other user page */
    public static void statVisitOtherMomTalk(Context context) {
        StatService.onEvent(context, "visitOtherMomTalk", "Baidu Market");
    }

    /** Statistics on visit MomTalk of myself page */
    public static void statVisitMyMomTalk(Context context) {
        StatService.onEvent(context, "visitMyMomTalk", "Baidu Market");
    }
}
