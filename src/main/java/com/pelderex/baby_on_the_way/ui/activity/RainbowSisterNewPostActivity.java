/*
 * Shows the new-post screen by putting a BbsAddPostFragmentNew into the empty layout's fragment
 * container. The fragment is built from the current user name and two true flags. It is added only
 * on a fresh start and is not put on the back stack.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.ui.fragment.BbsAddPostFragmentNew;

public class RainbowSisterNewPostActivity extends BaseActivity {

	@Override
	public ComponentName getBroadcastComponent() {
		return getComponentName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empty);
		// A restored instance already gets the fragment back from saved state.
		if (savedInstanceState != null) return;
		BbsAddPostFragmentNew rainbowSisterNewPostFragment = BbsAddPostFragmentNew.newInstance(getUserName(), true, true);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.fragment_container, rainbowSisterNewPostFragment);
		transaction.commit();
	}
}
