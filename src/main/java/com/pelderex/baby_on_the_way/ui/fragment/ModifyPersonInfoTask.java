/*
 * Background job that saves the edited user info for PersonSettingFragment, uploading a new head
 * bitmap first when one is set, then broadcasting ACTION_MODIFY_PERSON_INFO with the result code,
 * followed by a sync action.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.util.CrashLogger;

import shu.dong.shu.plugin.utils.Logger;

class ModifyPersonInfoTask implements Runnable {
	
	final PersonSettingFragment fragment;
	
	ModifyPersonInfoTask(PersonSettingFragment owner) {
		fragment = owner;
	}

	@Override
	public void run() {
		String result = "ACTION_MODIFY_PERSON_INFO";
		Intent data = new Intent(result);
		data.setComponent(fragment.getBroadcastComponent());
		try {
			// The upload runs before modifyUserInfo so the saved info carries the new photo URL;
			// if it throws, nothing is saved.
			if (fragment.headBitmap != null) {
				Intent imgData = new Intent();
				imgData.setComponent(fragment.getBroadcastComponent());
				imgData.putExtra("tag", "TAG_HEAD");
				String url = fragment.userDao.uploadImage(fragment, imgData, fragment.headBitmap);
				CrashLogger.log("devlog", "photo url = "+url);
				fragment.editedInfo.setPhotoUrl(url);
			}
			fragment.userDao.modifyUserInfo(fragment.userId, fragment.editedInfo);
			data.putExtra("RESULT_CODE", 0);
		} catch (Exception e) {
			Logger.println(PersonSettingFragment.SIMPLE_NAME, "modifyUserInfo", e);
			data.putExtra("RESULT_CODE", 1);
			data.putExtra("MSG", e.getMessage());
		}
		
		if (!Thread.currentThread().isInterrupted()) {
			fragment.sendPrivateBroadcast(data);
			// The sync intent goes out after failures too, whenever the thread was not
			// interrupted.
			Intent i = new Intent(fragment.getActivity(),PersonFragment.class);
			i.setAction("com.pelderex.baby.action_sync_person_info");
			fragment.sendPrivateBroadcast(i);
		}
	}

}
