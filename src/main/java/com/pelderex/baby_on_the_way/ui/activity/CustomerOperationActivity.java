/*
 * A titled home screen for a doctor or rainbow-sister user, built on BaseActivityWithTitle.
 * initViews sets the content layout, getCenterTitle picks the title string from userType, and
 * loadData sets userType to the rainbow tag and logs the length of strings.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivityWithTitle;
import com.pelderex.baby_on_the_way.util.CrashLogger;

public class CustomerOperationActivity extends BaseActivityWithTitle implements View.OnClickListener {
	private String[] strings = {};
	private Context context;
	private final String doctorTag = "DOCTOR";
	private final String rainbowTag = "RAINBOW";
	private String userType = rainbowTag;
	/**
	 * Four drawable ids, the same as the first four of bearImages, which has six.
	 */
	private int[] bearImagesShort = new int[]{ R.drawable.bear_better1_news, R.drawable.bear_better2_female,
			R.drawable.bear_better3_male, R.drawable.bear_better4_prepare};
	private int[] bearImages = new int[]{ R.drawable.bear_better1_news, R.drawable.bear_better2_female,
			R.drawable.bear_better3_male, R.drawable.bear_better4_prepare, R.drawable.bear_better5_stage_hcg,
			R.drawable.bear_better6_stage_decrease};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = CustomerOperationActivity.this;
	}
	
	@Override
	protected void initViews() {
		setContentLayout(R.layout.activity_doctor_or_rainbow_home);
		
	}

	@Override
	protected String getCenterTitle() {
		// == compares references, and it matches here because userType is only ever given the
		// rainbowTag constant or the literal RAINBOW. Equal compile-time string constants are
		// interned to one object. Any other value falls through to the empty title.
		if (userType == doctorTag) {
			return getResources().getString(R.string.doctor);
		} else if (userType == rainbowTag) {
			return getResources().getString(R.string.rainbow_sister);
		}
		return "";
	}
	
	@Override
	public ComponentName getBroadcastComponent() {
		return getComponentName();
	}
	
	@Override
	protected void loadData() {
		userType = "RAINBOW";
		logStringsLength();
	}
	
	private void logStringsLength() {
		// strings is an empty array, so this logs strs.length = 0.
		CrashLogger.log("lenita", "strs.length = " + String.valueOf(strings.length));
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}


}
