/*
 * Behaves exactly like the content search list, except that getBroadcastComponent names this class
 * instead.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;

public class BbsPostSearchByUserFragment extends BbsPostSearchByContentFragment {
	public static final String TAG4 = BbsPostSearchByUserFragment.class
			.getSimpleName();
	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), BbsPostSearchByUserFragment.class);
	}

}
