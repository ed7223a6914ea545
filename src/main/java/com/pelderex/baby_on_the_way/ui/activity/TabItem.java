/*
 * Names one of three tabs: circle, top or mine; TabHolder keeps one in its item field.
 */
package com.pelderex.baby_on_the_way.ui.activity;

enum TabItem
{
  TAB_ITEM_CIRCLE, 
  TAB_ITEM_TOP, 
  TAB_ITEM_MINE;
}
