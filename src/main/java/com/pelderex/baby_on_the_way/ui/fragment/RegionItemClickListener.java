/*
 * Click handler for region rows. It hides the soft keyboard and broadcasts the chosen RegionDto
 * with action ACTION_GET_SELECT_CITY to the hosting activity's component. It then pops the back
 * stack to leave the region list.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelderex.baby_on_the_way.dto.RegionDto;

class RegionItemClickListener implements View.OnClickListener {

	final RegionListAdapter adapter;

	RegionItemClickListener(RegionListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// RegionListAdapter.getView sets this position tag on each row, and it indexes
		// adapter.regions.
		int position = (Integer) v.getTag();

		// 关闭键盘
		InputMethodManager imm = (InputMethodManager) adapter.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(adapter.fragment.searchText.getWindowToken(), 0);

		// 发送自身广播
		Intent it = new Intent();
		it.setAction("ACTION_GET_SELECT_CITY");
		it.putExtra(RegionDto.TAG, (Parcelable) adapter.regions.get(position));
		it.setComponent(adapter.fragment.getActivity().getComponentName());
		adapter.fragment.sendPrivateBroadcast(it);
		// 回弹栈页面
		adapter.fragment.getFragmentManager().popBackStack();
	}

}
