/*
 * Screen that shows a WeeksDoctorFragment for the current moment inside
 * layout_doctor_item_container, under a title bar whose back button closes it. onCreate sets the
 * layout first and then calls initViews, which dereferences the two annotated title-bar views and
 * commits the fragment, so those views must be bound by then.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.ui.fragment.WeeksDoctorFragment;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import java.util.Calendar;

public class WeeksDoctorActivity extends BaseActivity implements View.OnClickListener {

	private Calendar calendar;

	@ViewInject(value = "title_bar_btn_back")
	private ImageView backButton;

	@ViewInject(value = "title_bar_btn_right")
	private TextView rightButton;

	/**
	 * Current time in milliseconds, captured once in initViews and passed to the fragment.
	 */
	private long timeMillis;

	private void initViews() {
		// The right button is hidden, yet still gets this listener; its click only writes a log
		// line.
		rightButton.setVisibility(View.GONE);
		rightButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		calendar = Calendar.getInstance();
		timeMillis = calendar.getTimeInMillis();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		WeeksDoctorFragment fragment = new WeeksDoctorFragment();
		// replace() swaps out any fragment already in the container, and the new one receives the
		// captured time.
		transaction.replace(R.id.layout_doctor_item_container, fragment.newInstance(timeMillis));
		transaction.commit();
	}

	@Override
	public ComponentName getBroadcastComponent() {
		return getComponentName();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			// Back finishes the activity; the right-button case only logs.
			case R.id.title_bar_btn_back:
				finish();
				break;
			case R.id.title_bar_btn_right:
				CrashLogger.log("alex", "往期推介");
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_weeks_doctor);
		initViews();
	}
}
