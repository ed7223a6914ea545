/*
 * Shows the app's about screen. initViews wires the two title-bar buttons to this fragment and
 * fills the version label from the package manager. onClick either pops the back stack or passes a
 * share string to ShareHelper.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.ShareHelper;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

/**
 * 关于界面.
 */
public class AboutUsFragment extends BasePersonFragment implements
		View.OnClickListener {

	@ViewInject(value = "title_bar_btn_back")
	private ImageButton backButton;
	@ViewInject(value = "title_bar_btn_right")
	private ImageButton rightButton;
	@ViewInject(value = "about_version_code")
	TextView versionText;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_about_us_new;
	}

	@Override
	protected void initViews() {
		// Listeners are attached only after super.initViews(), so the @ViewInject fields must
		// already hold their views at that point.
		super.initViews();
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		try {
			// 从包管理器根据包名获取包信息
			PackageInfo packageInfo = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0);
			// 获取version name
			String versionName = packageInfo.versionName;
			// The package's version name is put into a formatted string. If the lookup of this
			// app's own package throws, the label shows the unknown-version text instead.
			versionText.setText(getString(R.string.person_version_code,
					versionName));
		} catch (PackageManager.NameNotFoundException e) {
			versionText.setText(R.string.person_unknown_version);
		}
	}

	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), AboutUsFragment.class);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_btn_back:
			getFragmentManager().popBackStack();
			break;
		case R.id.title_bar_btn_right:
			ShareHelper.shareImage(getActivity(),
					getString(R.string.person_shared_pregnant_content_empty));
			break;
		}
	}
}
