/*
 * Opens a person's home page: start puts the given id in the targetId extra, and onCreate reads it
 * and hands it to SelfBeanmomSayHomepageFragment in the fragment container.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.ui.fragment.SelfBeanmomSayHomepageFragment;

/**
 * 个人主页界面
 */

public class SelfBeanmomSayHomepageActivity extends BaseActivity {

	/**
	 * Launching through this helper puts the id under targetId, the key onCreate reads.
	 */
	public static void start(Activity activity, String id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		bundle.putString("targetId", id);
		intent.putExtras(bundle);

		intent.setClass(activity, SelfBeanmomSayHomepageActivity.class);
		activity.startActivity(intent);
	}

	private String targetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mom_talk);
		targetId = getIntent().getStringExtra("targetId");
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			// The fragment is added with add, not replace, only on the first onCreate; a restored one is kept.
			fragmentTransaction.add(R.id.fragment_container, SelfBeanmomSayHomepageFragment.newInstance(targetId));
			fragmentTransaction.commit();
		}
	}

	@Override
	public ComponentName getBroadcastComponent() {
		return getComponentName();
	}

}
