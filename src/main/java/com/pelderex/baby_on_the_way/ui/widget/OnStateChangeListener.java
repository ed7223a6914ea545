/*
 * Callback that receives the new expanded state each time an expandable text toggles.
 */
package com.pelderex.baby_on_the_way.ui.widget;

public interface OnStateChangeListener
{
    void onStateChanged(boolean isExpanded);
}
