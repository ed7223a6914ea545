/*
 * Picks one search fragment from the intent action, which must equal the simple class name of
 * NewsOrKnowSearchFragment, PostSearchFragment or MedicalSearchFragment. The intent type goes to
 * news or knowledge search as its type argument, and the circle_id extra goes to post search. Back
 * always closes the screen.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.ui.fragment.MedicalSearchFragment;
import com.pelderex.baby_on_the_way.ui.fragment.NewsOrKnowSearchFragment;
import com.pelderex.baby_on_the_way.ui.fragment.PostSearchFragment;

/**
 * 搜索页面容器
 * 
 * <p>各种搜索页面统一在本页面加载</p>
 */
public class SearchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		String type = getIntent().getAction();
		// The intent's MIME type slot carries the circle type string rather than a content type.
		String circleType = getIntent().getType();
		String circleId = getIntent().getStringExtra("circle_id");

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		// The action must be set, since equals is called on it; an action matching none of the
		// three names leaves the container empty, and the empty transaction is still committed.
		if (type.equals(NewsOrKnowSearchFragment.class.getSimpleName())) {
			// 新闻或知识搜索
			NewsOrKnowSearchFragment fragment = new NewsOrKnowSearchFragment();
			Bundle bundle = new Bundle();
			bundle.putString("type", circleType);
			fragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.search_fragment_container, fragment);
		} else if (type.equals(PostSearchFragment.class.getSimpleName())) {
			// 帖子搜索
			PostSearchFragment fragment = new PostSearchFragment();
			Bundle bundle = new Bundle();
			bundle.putString("circle_id", circleId);
			fragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.search_fragment_container, fragment);

		} else if (type.equals(MedicalSearchFragment.class.getSimpleName())) {
			// 医疗查询
			fragmentTransaction.replace(R.id.search_fragment_container, new MedicalSearchFragment());
		}
		fragmentTransaction.commit();
	}

	@Override
	public ComponentName getBroadcastComponent() {
		return getComponentName();
	}

	@Override
	public void onBackPressed() {
		// Pops the fragment back stack and then finishes, so back closes the whole screen rather
		// than stepping back one fragment.
		getSupportFragmentManager().popBackStack();
		finish();
	}

}
