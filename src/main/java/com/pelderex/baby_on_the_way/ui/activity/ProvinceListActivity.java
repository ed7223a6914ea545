/*
 * Hosts InfoProvinceListFragment in the shared fragment container. The fragment is added only on a
 * fresh start, so a restored state keeps the fragment the system recreated. Back pops the stack
 * and closes the activity.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.ui.fragment.InfoProvinceListFragment;
import com.pelderex.baby_on_the_way.util.CrashLogger;

public class ProvinceListActivity extends BaseActivity {

	private InfoProvinceListFragment provinceListFragment;

	@Override
	public ComponentName getBroadcastComponent() {
		return getComponentName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_container);
		// On recreation the fragment manager restores the fragment itself, and adding it again
		// would stack a second copy.
		if (savedInstanceState != null) return;

		CrashLogger.log("devlog",
				"transaction.add(R.id.fragment_container, infoProvinceListFragment)");
		provinceListFragment = new InfoProvinceListFragment();

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.fragment_container, provinceListFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onBackPressed() {
		// Pops the single entry and then finishes, so Back leaves the activity instead of showing
		// an empty container.
		getSupportFragmentManager().popBackStack();
		super.finish();
	}
}
