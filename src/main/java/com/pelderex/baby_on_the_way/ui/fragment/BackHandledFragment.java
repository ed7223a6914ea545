/*
 * Base for fragments that let the hosting activity route back presses to them through
 * handleBackPress. onCreate fails with ClassCastException unless the activity implements
 * BackHandledInterface. onStart registers the fragment with the activity and onStop clears that
 * registration to null.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/*
 * 提供统一的方式来对用户后退按钮做处理
 */

public abstract class BackHandledFragment extends Fragment {

	protected BackHandledInterface backHandledInterface;

	/**
	 * Called through the activity's stored reference to the currently started fragment.
	 */
	public abstract boolean handleBackPress();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!(getActivity() instanceof BackHandledInterface)) {
			throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
		} else {
			this.backHandledInterface = (BackHandledInterface) getActivity();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		backHandledInterface.setSelectedFragment(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		backHandledInterface.setSelectedFragment(null);
	}
}
