/*
 * Shows an article page in a WebView inside the host activity's layout. It hides the title and
 * reply views and wires the back button with the doctor id from the "tab" argument.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelderex.baby_on_the_way.R;

public class DoctorArticleDetailFragment extends Fragment {

    private WebView webView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stays -1 when the fragment has no arguments.
        int doctorId = -1;
        if (getArguments() != null)
            doctorId = getArguments().getInt("tab");
        getActivity().findViewById(R.id.tv_favor_title).setVisibility(View.GONE);
        getActivity().findViewById(R.id.btn_favor_post_reply).setVisibility(View.GONE);
        webView = (WebView) getActivity().findViewById(R.id.wv_special_page_detail);
        webView.loadUrl("http://www.articles.example");
        getActivity().findViewById(R.id.btn_favor_back).setOnClickListener(new ArticleDetailBackClickListener(this,doctorId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the views are looked up through the activity.
        return inflater.inflate(R.layout.fragment_doctor_article_detail, null);
    }
}
