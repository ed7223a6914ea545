/*
 * Three touch states: none, drag and zoom.
 */
package com.pelderex.baby_on_the_way.ui.widget;

enum TouchMode {
  NONE,
  DRAG,
  ZOOM
}
