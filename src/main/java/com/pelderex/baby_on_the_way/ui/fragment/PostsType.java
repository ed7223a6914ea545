/*
 * The two kinds of posts a list can show.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

public enum PostsType {
    RAINBOW , DOCTOR
}
