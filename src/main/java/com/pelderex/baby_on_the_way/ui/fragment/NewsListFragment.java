package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Bundle;

/**
 * NewsModuleActivity's list: 0 the news, 1 the knowledge articles (NewsOrKnowFragment with that
 * search type).
 */
public class NewsListFragment extends NewsOrKnowFragment {

    public static NewsListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putString("search", type == 0 ? "information" : "");
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
