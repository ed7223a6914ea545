/*
 * Editor action handler that runs the fragment's search for any editor action, whatever the action
 * id or key event. It returns true to mark the action as handled.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class SearchEditorActionListener implements OnEditorActionListener {

	final AbsSearchFragment fragment;
	
	SearchEditorActionListener(AbsSearchFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		fragment.onSearch();
		return true;
	}

}
