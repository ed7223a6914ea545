/*
 * Shows one picture, from the "link" extra, full screen. onCreate asks a BitmapLoader to load it
 * with a request intent carrying this activity's component and a fixed tag. When onReceive gets a
 * load-complete broadcast with that tag, it scales the bitmap to the measured screen size and
 * shows it in the DragImageView. Clicks on the root layout or the image go to a
 * FinishClickListener2, and a ScreenSizeListener watches the image view's global layout.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.ui.widget.DragImageView;
import com.pelderex.baby_on_the_way.util.BitmapUtils2;

import shu.dong.shu.plugin.ui.BitmapLoader;

public class OnePictureViewActivity extends BaseActivity {

	/**
	 * Measured in onCreate and used as the target size when the loaded bitmap is scaled.
	 */
	int screenWidth;

	int screenHeight;

	DragImageView dragImageView;

	int position;

	private ViewTreeObserver viewTreeObserver;

	private Bitmap bitmap;
	
	BitmapLoader bitmapLoader;
	
	/**
	 * Marks this activity's load request so onReceive handles only completions that carry it.
	 */
	private final String tagPostPicture = "TAG_POST_PICTURE";
	
	

	@Override
	public ComponentName getBroadcastComponent() {
		// Builds an explicit component for this class; onCreate puts it on the loader's request
		// intent.
		return new ComponentName(this, OnePictureViewActivity.class);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_piciture_preview);
		bitmapLoader = new BitmapLoader(this, 0.125F);
		
		WindowManager wm = getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		dragImageView = (DragImageView) findViewById(R.id.div_main);
		
		String link = getIntent().getStringExtra("link");
		Intent broadcastIntent = new Intent();
		// The component and tag ride along with the load request so the completion broadcast can
		// be matched in onReceive.
		broadcastIntent.setComponent(getBroadcastComponent());
		broadcastIntent.putExtra("tag", tagPostPicture);
		bitmapLoader.loadBitmap(broadcastIntent, link);
		
		dragImageView.setmActivity(this);
		viewTreeObserver = dragImageView.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ScreenSizeListener(this));
		findViewById(R.id.ll_root).setOnClickListener(clickListener);
		dragImageView.setOnClickListener(clickListener);
		
	}

	
	@Override
	public void onReceive(Intent intent) {
			super.onReceive(intent);
			String action = intent.getAction();
			if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(action)) {
				String tag = intent.getStringExtra("tag");
				if (tagPostPicture.equals(tag)) {
					bitmap = (Bitmap) intent.getParcelableExtra("key_bitmap");
					// A null bitmap leaves the image view as it was.
					if(bitmap!=null){
						bitmap = BitmapUtils2.scaleBitmap(bitmap, screenWidth, screenHeight);
						dragImageView.setImageBitmap(bitmap);
					}
				}
			}
			
	}
	

	/**
	 * Field initializer, so the listener is created with this activity before onCreate runs.
	 */
	View.OnClickListener clickListener = new FinishClickListener2(this);

}
