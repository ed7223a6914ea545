/*
 * Background job that publishes the pregnant state of PersonFragment's user through userDao and
 * broadcasts ACTION_PUBLISH_PREGNANT to the fragment's component with code 0 on success, or 1 and
 * the exception message on failure.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

class PublishPregnantTask implements Runnable {
	
	final PersonFragment fragment;
	
	PublishPregnantTask(PersonFragment owner) {
		fragment = owner;
	}
	
	@Override
	public void run() {
		String action = "ACTION_PUBLISH_PREGNANT";
		Intent data = new Intent(action);
		data.setComponent(fragment.getBroadcastComponent());
		try {
			fragment.userDao.publishPregnant(fragment.userId);
			data.putExtra("RESULT_CODE", 0);
		} catch (Exception e) {
			Logger.println(PersonFragment.TAG, "publishPregnant", e);
			data.putExtra("RESULT_CODE", 1);
			data.putExtra("MSG", e.getMessage());
		}
		
		// No broadcast once the thread is interrupted.
		if (!Thread.currentThread().isInterrupted()) {
			fragment.sendPrivateBroadcast(data);
		}
	}
	
}
