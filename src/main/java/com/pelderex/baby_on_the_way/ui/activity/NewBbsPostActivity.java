/*
 * Opens the post editor by adding a BbsAddPostFragmentNew, built with the current user name, to an
 * empty container. Back presses go first to the back-handling fragment, then to the fragment back
 * stack, and only then to the default handling that closes the activity.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.ui.fragment.BbsAddPostFragmentNew;

public class NewBbsPostActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empty);
		// On recreation the fragment manager restores the earlier fragment, so adding another here
		// would stack a duplicate.
		if (savedInstanceState != null) return;
		BbsAddPostFragmentNew bbsAddPostFragment = BbsAddPostFragmentNew.newInstance(getUserName(),true,false);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.fragment_container, bbsAddPostFragment);
		transaction.commit();
	}
	
	@Override
	public ComponentName getBroadcastComponent() {
		return getComponentName();
	}

	@Override
	public void onBackPressed() {
		if (backHandledFragment == null || !backHandledFragment.handleBackPress()) {
			// Pops a stacked fragment while there is one; the default handling, which closes the
			// activity, runs only once the back stack is empty.
			if(getSupportFragmentManager().getBackStackEntryCount()==0){
				super.onBackPressed();
			}else{
				getSupportFragmentManager().popBackStack();
			}
		}
	}
	
	
}
