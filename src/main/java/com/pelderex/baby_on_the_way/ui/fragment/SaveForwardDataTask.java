/*
 * Builds a new MomTalkPostDto on a worker thread from the fragment's content, forward target,
 * publish flag and beanmomId. It saves that object through the DAO and broadcasts the saved id or
 * the error to the fragment.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MomTalkPostDto;
import com.pelderex.baby_on_the_way.util.CrashLogger;

class SaveForwardDataTask implements Runnable{
	final BeanmomSayForwardSayFragment fragment;

	SaveForwardDataTask(BeanmomSayForwardSayFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Replaces the fragment's postDto on every run, so the fragment's field always points at
		// the post from the latest attempt.
		fragment.postDto = new MomTalkPostDto();
		Intent intent = new Intent("ACTION_SAVE_FORWARD_DATA ");
		intent.setComponent(fragment.getBroadcastComponent());
		try {
			CrashLogger.log("jomira", "ACTION_SAVE_FORWARD_DATA");
			fragment.postDto.setContent(fragment.content);
			// The forward object id and forward type are set only when dtoId is non-null.
			// Otherwise the post carries content, publish flag and creator only.
			if (fragment.dtoId != null) {
				fragment.postDto.setForwardobjectId(fragment.dtoId);
				fragment.postDto.setForwardType(fragment.forwardType);
			}
			fragment.postDto.setIsPublish(fragment.pushEnabled);
			fragment.postDto.setCreaterId(fragment.beanmomId);
			String id = fragment.momTalkDao
					.saveMomTalkPost(fragment.postDto);
			// The id returned by saveMomTalkPost goes under MomTalkPostDto.TAG, and only on
			// success.
			intent.putExtra(MomTalkPostDto.TAG, id);
			intent.putExtra("RESULT_CODE", 0);
		} catch (Exception e) {
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", e.getMessage());
		}
		// If this thread has been interrupted, no broadcast is sent at all, whether the save
		// succeeded or failed.
		if (!Thread.currentThread().isInterrupted())
			fragment.sendPrivateBroadcast(intent);
	}
}
