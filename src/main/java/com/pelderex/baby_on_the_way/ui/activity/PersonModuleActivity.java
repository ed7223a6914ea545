/*
 * Picks the first fragment from the "TAG_REQUEST_CODE" extra: 1 adds
 * HistoryFragment.newInstance(1), 2 adds HistoryFragment.newInstance(0), and any other value,
 * including a missing extra that reads as 0, adds a PersonFragment. This happens only on first
 * creation.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.ui.fragment.HistoryFragment;
import com.pelderex.baby_on_the_way.ui.fragment.PersonFragment;

public class PersonModuleActivity extends BaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fragment_container);

		// On recreation the fragment manager restores the earlier fragment, so nothing is added
		// again.
		if (null == savedInstanceState) {
			Intent intent = getIntent();
			int tag = intent.getIntExtra("TAG_REQUEST_CODE", 0);
			switch (tag) {
			case 1:
				intent.getStringExtra("user_id");
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				// For example, a tag of 1 shows HistoryFragment.newInstance(1), while a tag of 2
				// passes 0.
				transaction.add(R.id.fragment_container, HistoryFragment.newInstance(1));
				transaction.commit();
				break;
			case 2:
				intent.getStringExtra("user_id");
				FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
				transaction2.add(R.id.fragment_container, HistoryFragment.newInstance(0));
				transaction2.commit();
				break;
			default:
				FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
				transaction1.add(R.id.fragment_container, new PersonFragment());
				transaction1.commit();
			}

		}
	}

	@Override
	public ComponentName getBroadcastComponent() {
		return getComponentName();
	}
	
	
}
