/*
 * Bare activity whose private broadcasts are addressed back to its own component.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;

import com.pelderex.baby_on_the_way.base.BaseActivity;

public class DoctorActivity extends BaseActivity {

	@Override
	public ComponentName getBroadcastComponent() {

		return getComponentName();
	}
}
