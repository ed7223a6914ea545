/*
 * Shows a list of picture links full screen in a gallery, starting at a given index, with save and
 * back buttons and an "n/total" counter. In preview-only mode the save button and the counter are
 * hidden. A save runs SaveImageRunnable as a named background task while a progress dialog is
 * shown. The result returns as an ACTION_SAVE_IMAGE broadcast, which closes the dialog and toasts
 * success or failure. BitmapLoader broadcasts tagged TAG_PIC_IMAGE redraw the adapter as images
 * arrive.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.ui.widget.view_pictures.PicGallery;
import com.pelderex.baby_on_the_way.ui.widget.view_pictures.PictureAdapter;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import java.util.ArrayList;

import shu.dong.shu.plugin.ui.BitmapLoader;

/**
 * 展示大图片
 * 
 */
public class PictureViewFragment extends BaseFragment {

	// 仅预览时隐藏保存按钮和计数
	private boolean onlyPreview;

	PicGallery picGallery;

	private PictureAdapter adapter;

	/**
	 * Zero-based index of the picture shown first. The counter displays it plus one.
	 */
	private int position;

	ArrayList<String> picLinks;

	BitmapLoader imageLoader;

	@ViewInject(value = "iv_save")
	private ImageView saveButton;

	@ViewInject(value = "iv_back")
	private ImageView backButton;

	@ViewInject(value = "tv_count_indicate")
	TextView countIndicator;
	private final String taskName = "TASK_SAVE_IMAGE";
	private final String actionName = "ACTION_SAVE_IMAGE";
	private final String tagName = "TAG_PIC_IMAGE";

	/**
	 * The argument key is spelled "poistion" both here and in initViews, so the two must stay in
	 * step.
	 */
	public static PictureViewFragment newInstance(ArrayList<String> picLinks,
			int poistion, boolean onlyPreview) {
		PictureViewFragment fragment = new PictureViewFragment();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("picLinks", picLinks);
		bundle.putInt("poistion", poistion);
		bundle.putBoolean("onlyPreview", onlyPreview);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 保存图片
	 * 
	 * @param path
	 * @param bmp
	 */
	void saveImage(String path, Bitmap bmp) {
		// The dialog goes up after the task is queued. Its cancel listener gets this fragment.
		runOnOtherThread(taskName, new SaveImageRunnable(this,path,bmp));
		showProgressDialog(getString(R.string.dialog_hold_on),
				new SaveImageCancelListener(this));
	}

	/**
	 * Called for any non-zero save result: it shows a toast and writes a log entry.
	 */
	final void onSaveFailed() {
		CommonUtils.showToast(getActivity(), getString(R.string.save_failed));
		CrashLogger.log("rainy", "图片保存失败");
	}
	View.OnClickListener clickListener = new PictureToolbarClickListener(this);

	@Override
	protected int getLayoutResId() {
		return R.layout.picture_view;
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initViews() {
		super.initViews();
		// Makes the root view fill its LinearLayout parent in both directions.
		rootView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		if (getArguments() != null) {
			picLinks = getArguments().getStringArrayList("picLinks");
			CrashLogger.log("rainy","picLinks="+picLinks.size());
			position = getArguments().getInt("poistion");
			onlyPreview = getArguments().getBoolean("onlyPreview");
		}

		imageLoader = new BitmapLoader(this, 0.125f);

		saveButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		// For example, index 2 of 5 links shows "3/5".
		countIndicator.setText((position + 1) + "/" + picLinks.size());
		if (onlyPreview) {
			saveButton.setVisibility(View.GONE);
			countIndicator.setVisibility(View.GONE);
		}

		picGallery = (PicGallery) rootView.findViewById(R.id.pic_gallery);
		picGallery.setVerticalFadingEdgeEnabled(false);
		picGallery.setHorizontalFadingEdgeEnabled(false);
		picGallery.setDetector(new GestureDetector(getActivity(),
				new PictureGestureListener(this)));
		// The adapter gets this fragment's component, so load-complete broadcasts for the pictures
		// come back to onReceive.
		adapter = new PictureAdapter(getActivity(), imageLoader,
				getBroadcastComponent());
		adapter.setPicLinks(picLinks);
		picGallery.setAdapter(adapter);
		// 设置默认显示图片位置
		picGallery.setSelection(position);
		picGallery
				.setOnItemSelectedListener(new PictureItemSelectedListener(this));
	}

	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), PictureViewFragment.class);
	}

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent
				.getAction())) {

			if (tagName.equals(intent.getStringExtra("tag"))) {
				adapter.notifyDataSetChanged();
			}

		} else if (actionName.equals(intent.getAction())) {
			// The dialog is closed before either outcome is reported.
			dismissProgressDialog();
			// A missing RESULT_CODE defaults to 1 and is reported as a failure.
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
			case 0:
				CommonUtils.showToast(getActivity(), getString(
						R.string.save_pic_success,
						intent.getStringExtra("path")));
				break;
			default:
				onSaveFailed();
				break;
			}
		}

	}

}
