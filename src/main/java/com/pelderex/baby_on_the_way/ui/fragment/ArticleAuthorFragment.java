/*
 * Author page shown under the activity's favor-style title bar. It inflates the author layout,
 * hides the reply button, keeps the title and author-detail text views, and gives the back button
 * an ArticleAuthorClickListener2 bound to this fragment.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;

public class ArticleAuthorFragment extends Fragment{
	private TextView titleView;
	private TextView authorView;

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views are found through the activity, so they must already be attached when
		// onActivityCreated runs.
		titleView = (TextView) getActivity().findViewById(R.id.tv_favor_title);
		getActivity().findViewById(R.id.btn_favor_post_reply).setVisibility(View.GONE);
		authorView = (TextView) getActivity().findViewById(R.id.tv_clinic_page_author_detail);
		getActivity().findViewById(R.id.btn_favor_back).setOnClickListener(new ArticleAuthorClickListener2(this));

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_page_author, null);
		return view;
	}
	
}
