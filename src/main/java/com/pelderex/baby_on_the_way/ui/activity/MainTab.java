/*
 * Names the four main-screen tabs, with ordinals 0 to 3 in this order.
 */
package com.pelderex.baby_on_the_way.ui.activity;

enum MainTab {

    TAB_ITEM_MAINPAGE,
    TAB_ITEM_ASSISTANT,
    TAB_ITEM_BBS,
    TAB_ITEM_PERSON
}
