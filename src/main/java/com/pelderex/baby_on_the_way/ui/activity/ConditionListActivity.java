/*
 * Hosts one picker fragment, chosen by comparing the intent action with the simple class names of
 * HosptialListFragment, MotherAgeFragment and BabyAgeFragment. These are the same strings the
 * callers set as the action.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.ui.fragment.BabyAgeFragment;
import com.pelderex.baby_on_the_way.ui.fragment.HosptialListFragment;
import com.pelderex.baby_on_the_way.ui.fragment.MotherAgeFragment;

/***************************************************************
*
* Description   : one Activity to include some Fragments
*
****************************************************************/
public class ConditionListActivity extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		String action = getIntent().getAction();
		// replace clears whatever the container already holds, including a fragment restored after
		// recreation.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		
		if (action.equals(HosptialListFragment.class.getSimpleName())) {
			HosptialListFragment fragment = new HosptialListFragment();
			ft.replace(R.id.search_fragment_container, fragment);	
			
		} else if (action.equals(MotherAgeFragment.class.getSimpleName())) {
			MotherAgeFragment fragment = new MotherAgeFragment();
			ft.replace(R.id.search_fragment_container, fragment);	
			
		} else if (action.equals(BabyAgeFragment.class.getSimpleName())) {
			BabyAgeFragment fragment = new BabyAgeFragment();
			ft.replace(R.id.search_fragment_container, fragment);	
			
		} 
		
		// The transaction is committed on every path; with an unmatched action it is empty and the
		// container stays blank.
		ft.commit();
	}
}
