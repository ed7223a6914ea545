package com.pelderex.baby_on_the_way.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.ui.fragment.DoctorArticleDetailFragment;
import com.pelderex.baby_on_the_way.ui.fragment.DoctorArticleListFragment;

public class DoctorSpecialPageActivity extends FragmentActivity {
	private int pageType = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_special_page);
		String stype = getIntent().getAction() == null ? null : getIntent()
				.getAction();
		Bundle mBundle = getIntent().getExtras() == null ? null : getIntent()
				.getExtras();
		if (!TextUtils.isEmpty(stype)) {
			// The intent action is read as a page number: null or empty means 0, and non-numeric
			// text throws.
			pageType = Integer.valueOf(stype);
		}
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		// Page 0 shows the list with the intent's extras and joins the back stack (Back still
		// closes the activity, see onKeyDown). Page 1 gets only "tab"=1. Any other value commits
		// an empty transaction.
		if (pageType == 0) {
			DoctorArticleListFragment fragment = new DoctorArticleListFragment();
			fragment.setArguments(mBundle);
			transaction.replace(R.id.fl_doctor_special_page, fragment);
			transaction.addToBackStack(null);

		} else if (pageType == 1) {
			DoctorArticleDetailFragment fragment = new DoctorArticleDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("tab", pageType);
			fragment.setArguments(bundle);
			transaction.replace(R.id.fl_doctor_special_page, fragment);
		}
		transaction.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity at once; popping the page would leave it empty.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
