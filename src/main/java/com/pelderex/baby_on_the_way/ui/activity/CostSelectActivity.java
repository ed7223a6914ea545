/*
 * Hosts a CostSelectFragment for the userId passed in the intent extra, and reports its own
 * component name through getBroadcastComponent.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.ui.fragment.CostSelectFragment;

public class CostSelectActivity extends BaseActivity {
	
	@Override
	public ComponentName getBroadcastComponent() {
		return getComponentName();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_fragment_container);
		
		Intent intent = getIntent();
		String userId = intent.getStringExtra("userId");
		
		// The fragment is added only on first creation. After recreation the fragment manager
		// restores it, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.fragment_container, CostSelectFragment.newInstance(userId));
			ft.commit();
		}
	}
}
