/*
 * Background job that fetches the province list, passing the adapter's current data timestamp, and
 * broadcasts "ACTION_FETCH_PROVINCE_LIST" to the fragment. Success carries the ProvinceListDto
 * with code 0, ApiException passes on its own error code, and any other exception gives code 1.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.ProvinceListDto;
import com.pelderex.baby_on_the_way.exception.ApiException;

import shu.dong.shu.plugin.utils.Logger;

class FetchProvinceListTask implements Runnable {

	final NewsProvinceListFragment fragment;

	FetchProvinceListTask(NewsProvinceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Intent intent = new Intent("ACTION_FETCH_PROVINCE_LIST");
		intent.setComponent(fragment.getBroadcastComponent());
		try {
			ProvinceListDto dto = fragment.newsDao
					.fetchProvinceList(fragment.provinceAdapter.getDataTimestamp());
			intent.putExtra(ProvinceListDto.TAG, dto);
			intent.putExtra("RESULT_CODE", 0);
		} catch (ApiException e) {
			Logger.println(NewsProvinceListFragment.TAG, "fetchProvinceList", e);
			// The ApiException code is forwarded as it is, with its message in "MSG".
			intent.putExtra("RESULT_CODE", e.getErrorCode());
			intent.putExtra("MSG", e.getMessage());
		} catch (Exception e) {
			Logger.println(NewsProvinceListFragment.TAG, "fetchProvinceList", e);
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", e.getMessage());
		}

		// The result is dropped if the thread was interrupted.
		if (!Thread.currentThread().isInterrupted())
			fragment.sendPrivateBroadcast(intent);
	}
}
