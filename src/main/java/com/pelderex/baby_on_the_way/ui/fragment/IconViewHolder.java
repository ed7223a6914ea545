/*
 * Caches one grid cell's icon and title views so IconGridAdapter rebinds recycled cells without
 * lookups.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class IconViewHolder {
	final IconGridAdapter adapter;
	ImageView icon;
	TextView title;
	
	IconViewHolder(IconGridAdapter adapter) {
		this.adapter = adapter;
	}
}
