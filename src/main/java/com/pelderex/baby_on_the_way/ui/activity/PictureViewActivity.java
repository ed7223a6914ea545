/*
 * Shows a list of picture links starting at a given index. Both start overloads put the links
 * under "picLinks" and the index under "poistion", and the second overload also adds
 * "onlyPreview". onCreate stores the screen size in static fields that other classes can read. It
 * then adds a PictureViewFragment built from those extras, but only when the container is empty.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.ui.fragment.BackHandledFragment;
import com.pelderex.baby_on_the_way.ui.fragment.BackHandledInterface;
import com.pelderex.baby_on_the_way.ui.fragment.PictureViewFragment;

import java.util.ArrayList;

public class PictureViewActivity extends FragmentActivity implements BackHandledInterface {

	  /**
	   * Static and overwritten on every showPictures call, so they hold the size measured by the
	   * latest instance.
	   */
	  public static int screenWidth;
		
	    public static int screenHeight;
	    
		public static void start(Activity activity, ArrayList<String> destinations,int position) {
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("picLinks", destinations);
			// The key is written as "poistion" and must match the key read in showPictures.
			bundle.putInt("poistion", position);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(activity, PictureViewActivity.class);
			activity.startActivity(intent);
		}
		
		/**
		 * Unlike the first overload, this one sets "onlyPreview"; the first leaves it out, so it
		 * reads as false.
		 */
		public static void start(Activity activity, ArrayList<String> destinations,int position,boolean onlyPreview) {
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("picLinks", destinations);
			bundle.putInt("poistion", position);
			bundle.putBoolean("onlyPreview", onlyPreview);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(activity, PictureViewActivity.class);
			activity.startActivity(intent);
		}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_view_activity);
		
		showPictures();

		
	}
	
	private void showPictures(){
        screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        
		// The screen size is measured before this check, so it is refreshed on recreation even
		// though the restored fragment is kept and no new one is added.
		if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) {
			return;
		}
		// Expects the intent to carry extras, as both start methods always do.
		Bundle bundle = getIntent().getExtras();
		// If "poistion" is missing the view starts at index 0.
		PictureViewFragment  pictureViewFragment=PictureViewFragment.newInstance(bundle.getStringArrayList("picLinks"), bundle.getInt("poistion",0),bundle.getBoolean("onlyPreview"));
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.fragment_container, pictureViewFragment);
		transaction.commit(); 
	}

	/**
	 * Does nothing, so a fragment that reports itself here is not tracked.
	 */
	@Override
	public void setSelectedFragment(BackHandledFragment backHandledFragment) {
	}

}
