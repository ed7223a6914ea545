/*
 * The two tab kinds, circle and mine, held in a tab holder's type field.
 */
package com.pelderex.baby_on_the_way.ui.activity;

enum RainbowTabType {
    TAB_ITEM_CIRCLE,
    TAB_ITEM_MINE
}
