/*
 * Shows a list of image path strings in a full-screen pager, with an "n/total" title, a back
 * button and an optional delete button. A static start overload puts the list and start index in
 * the launch intent and sets the static hideDelete flag, which onCreate reads when it builds the
 * pager. Deletions edit dataList in place. The back button, the back key and deleting the last
 * image all return RESULT_OK with the edited list and a removed flag. Decoded bitmaps arrive
 * through onReceive and are set on the adapter's view for that position.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;

import java.util.ArrayList;

import shu.dong.shu.plugin.ui.BitmapLoader;

public class ImageViewerActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	public static void start(Activity act, ArrayList list, int index,
			int requestCode) {
		// These two overloads reset the flag, so a hidden delete button from an earlier launch
		// does not carry over.
		hideDelete = false;
		Intent intent = new Intent(act, ImageViewerActivity.class);
		intent.putStringArrayListExtra("request_extra_data_list", list);
		intent.putExtra("request_extra_select_position", index);
		act.startActivityForResult(intent, requestCode);
	}

	public static void start(Fragment fragment, ArrayList list, int index,
			int requestCode) {
		hideDelete = false;
		Intent intent = new Intent(fragment.getActivity(),
				ImageViewerActivity.class);
		intent.putStringArrayListExtra("request_extra_data_list", list);
		intent.putExtra("request_extra_select_position", index);
		fragment.startActivityForResult(intent, requestCode);
	}

	/** 隐藏删除按钮 */
	private static boolean hideDelete;

	public static void start(Fragment fragment, ArrayList list, int index,
			int requestCode, boolean ishideDelete) {
		// Static, so the value outlives this activity; every overload writes it.
		hideDelete = ishideDelete;
		Intent intent = new Intent(fragment.getActivity(),
				ImageViewerActivity.class);
		intent.putStringArrayListExtra("request_extra_data_list", list);
		intent.putExtra("request_extra_select_position", index);
		fragment.startActivityForResult(intent, requestCode);
	}

	private final String tag = "tag_image";

	private TextView titleView;
	private ViewPager viewPager;
	private ImageViewerPagerAdapter adapter;

	BitmapLoader bitmapLoader;

	private boolean picRemoved = false;

	ArrayList dataList;

	/**
	 * Reads the start index and list from the intent. On recreation onCreate has already
	 * overwritten those extras from saved state, so a first launch and a restore take the same
	 * path.
	 */
	private void registerNetworkReceiver() {
		titleView = (TextView) findViewById(R.id.image_viewer_title);
		viewPager = (ViewPager) findViewById(R.id.image_viewer_view_pager);
		int select = getIntent().getIntExtra("request_extra_select_position", 0);
		dataList = getIntent().getStringArrayListExtra("request_extra_data_list");
		bitmapLoader = new BitmapLoader(this, 1f / 8f);
		findViewById(R.id.image_viewer_btn_back).setOnClickListener(this);
		findViewById(R.id.image_viewer_btn_del).setOnClickListener(this);

		// hideDelete is static and not kept in the instance state, so it holds whatever the last
		// start call set.
		if (hideDelete) {
			findViewById(R.id.image_viewer_btn_del).setVisibility(View.GONE);
		}

		adapter = new ImageViewerPagerAdapter(this);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(select);
		// Calls the title update directly because the pager only reports a selection when the item
		// changes, so starting at index 0 would leave the title empty.
		this.onPageSelected(select);
	}


	/**
	 * Packs the possibly edited list and whether anything was deleted into the result, then
	 * finishes. It is shared by the back button, the back key and deleting the last image.
	 */
	private void unregisterNetworkReceiver() {
		Intent data = new Intent();
		data.putExtra("removePic", picRemoved);
		data.putStringArrayListExtra("result_extra_data_list", dataList);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	public ComponentName getBroadcastComponent() {
		return getComponentName();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.image_viewer_btn_back:
			unregisterNetworkReceiver();
			break;
		case R.id.image_viewer_btn_del:
			picRemoved = true;
			// With more than one image, the current one is removed, the pager is refreshed and the
			// title redrawn; deleting from a list of 3 shows "x/2". Removing the only image leaves
			// an empty list, which is returned at once instead of being shown.
			if (dataList.size() > 1) {
				dataList.remove(viewPager.getCurrentItem());
				adapter.notifyDataSetChanged();
				onPageSelected(viewPager.getCurrentItem());
			} else {
				dataList.remove(viewPager.getCurrentItem());
				unregisterNetworkReceiver();
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_viewer);
		// The saved values are copied back into the intent before setup, so
		// registerNetworkReceiver reads them as if they were launch extras.
		if (savedInstanceState != null) {
			getIntent().putStringArrayListExtra("request_extra_data_list",
					savedInstanceState.getStringArrayList("request_extra_data_list"));
			getIntent().putExtra("request_extra_select_position",
					savedInstanceState.getInt("request_extra_select_position", 0));
			picRemoved = savedInstanceState.getBoolean("removePic", false);
		}
		registerNetworkReceiver();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList("request_extra_data_list", dataList);
		outState.putInt("request_extra_select_position", viewPager.getCurrentItem());
		outState.putBoolean("removePic", picRemoved);
	}

	@Override
	protected void onDestroy() {
		// Clears the loader's cache before the base teardown runs.
		bitmapLoader.clearCache();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		switch (event.getKeyCode()) {
		// Back is consumed and routed through the result path, so the caller gets RESULT_OK with
		// the list instead of a plain finish. Returning true stops the default handling.
		case KeyEvent.KEYCODE_BACK:
			unregisterNetworkReceiver();
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		// One-based counter over the current list size; index 0 of 5 images shows "1/5".
		titleView.setText(String.format("%d/%d", index + 1, dataList.size()));
	}

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		String action = intent.getAction();
		if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(action)) {
			// The loader's broadcast carries the page position and the bitmap. The image is set
			// only if the adapter still holds a view for that position.
			int position = intent.getIntExtra("position", 0);
			ImageView imageView = (ImageView) adapter.imageViews.get(position);
			if (imageView != null)
				imageView.setImageBitmap((Bitmap) intent
						.getParcelableExtra("key_bitmap"));
		}
	}
}
