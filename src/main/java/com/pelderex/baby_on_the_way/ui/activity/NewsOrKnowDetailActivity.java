/*
 * Shows one news or knowledge item by passing the launching intent's "newsInfo" parcelable and
 * "isNews" flag to a NewsOrKnowDetailFragment placed in the layout's container.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;
import com.pelderex.baby_on_the_way.ui.fragment.NewsOrKnowDetailFragment;

public class NewsOrKnowDetailActivity extends BaseActivity {
	
	private boolean isNews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_news_or_know_detail);
		
		NewsOrKnowDto info = getIntent().getParcelableExtra("newsInfo");
		
		// A missing extra is read as false.
		isNews = getIntent().getBooleanExtra("isNews", false);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Uses replace rather than add, so each onCreate, including a recreation, swaps out
		// whatever fragment the container already holds.
		transaction.replace(R.id.fragment_container, NewsOrKnowDetailFragment.newInstance(isNews,info));
		transaction.commit();

	}

	@Override
	public ComponentName getBroadcastComponent() {
		return this.getComponentName();
	}

}
