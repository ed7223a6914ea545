/*
 * Callback that receives one String and one boolean result.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

public interface StringBooleanCallback
{
    public abstract void onResult(String s, boolean flag);
}
