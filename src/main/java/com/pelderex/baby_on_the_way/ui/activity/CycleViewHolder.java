/*
 * Plain holder for one cycle row's name text, count text, plus image and minus image.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

public class CycleViewHolder {
  public TextView cycleNameView;
  public TextView cycleNumView;
  public ImageView addImageView;
  public ImageView minusImageView;
}
