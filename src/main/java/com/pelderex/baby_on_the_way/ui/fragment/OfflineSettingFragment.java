/*
 * Shows the offline settings layout, whose only wired behaviour is a back button that pops the
 * fragment back stack.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.view.View;
import android.widget.ImageButton;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

public class OfflineSettingFragment extends BasePersonFragment implements View.OnClickListener {

	/**
	 * Filled from the view whose id name is title_bar_btn_back.
	 */
	@ViewInject(id = "title_bar_btn_back")
	private ImageButton backButton;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_offline_setting;
	}

	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), OfflineSettingFragment.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_bar_btn_back:
				getFragmentManager().popBackStack();
				break;
		}
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		// backButton is dereferenced here, so it must already hold the injected view by the time
		// initViews runs.
		backButton.setOnClickListener(this);
	}
}
