package com.pelderex.baby_on_the_way.ui.fragment;

// search mode: by content or by user
enum SearchMode
{
    /**
     * Exactly two modes exist, with no value for searching both at once.
     */
    BY_CONTENT,
    BY_USER
}
