/*
 * Empty marker interface for the picture viewer.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

public interface PictureViewListener {
}
