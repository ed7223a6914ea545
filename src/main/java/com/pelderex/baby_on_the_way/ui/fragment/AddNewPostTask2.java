/*
 * Background job that submits a suggestion post and reports back to the fragment through a private
 * broadcast. If pictures are attached, it uploads them first. It then saves the title, the
 * content, the fragment's email and the picture list. On success the result intent carries
 * RESULT_CODE 0 and DATA; if any exception is thrown it carries RESULT_CODE 1 and MSG.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

class AddNewPostTask2 implements Runnable {

	/**
	 * The worker thread reads these fields; title and content are final, so they cannot change
	 * after construction.
	 */
	final SayToUsfragment fragment;
	final String title;
	final String content;
	
	AddNewPostTask2(SayToUsfragment fragment, String title, String content) {
		this.fragment = fragment;
		this.title = title;
		this.content = content;
	}

	/** 添加新帖 */
	@Override
	public void run() {
		Intent intent = new Intent("ACTION_SAY_T0_US");
		intent.setComponent(fragment.getBroadcastComponent());
		try {
			// 若照片数组大于0，则表示已经添加过照片
			if (fragment.pictureAdapter.getPictures().size() > 0) {
				Intent etImgIntent = new Intent();
				// 注意：该组件指向自身
				etImgIntent.setComponent(fragment.getBroadcastComponent());
				etImgIntent.putExtra("tag",
						"TAG_POST_PICTURE");
				// This overwrites fragment.pictureList with the upload result. With no pictures
				// attached, saveSuggest gets whatever pictureList already held.
				fragment.pictureList = fragment.sayToUsDao.uploadImages(fragment, etImgIntent,
						fragment.pictureAdapter.getPictures());
			}
			String data = fragment.sayToUsDao.saveSuggest(title, content, fragment.email, fragment.pictureList);
			intent.putExtra("RESULT_CODE", 0);
			intent.putExtra("DATA", data);
		} catch (Exception err) {
			Logger.println(SayToUsfragment.CLASS_TAG, "addNewPost", err);
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", err.getMessage());
		}
		// 判断是否被中断,若没有则开始广播传递数据
		if (!Thread.currentThread().isInterrupted()) {
			fragment.sendPrivateBroadcast(intent);
		}
	}
}
