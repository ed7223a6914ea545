/*
 * Opens the fragment's medical history for one grid icon, passing its index 0 to 3 as a string.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class IconClickListener2 implements View.OnClickListener {

	final IconGridAdapter adapter;
	final int index;
	
	IconClickListener2(IconGridAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		switch(index) {
		case 0: 
			adapter.fragment.openMedicalHistory("0");
			break;
		case 1: 
			adapter.fragment.openMedicalHistory("1");
			break;
		case 2:
			adapter.fragment.openMedicalHistory("2");
			break;
		case 3:
			adapter.fragment.openMedicalHistory("3");
			break;
		// Other indexes do nothing; the grid builds only four cells.
		default:
			break;
		}
	}

}
