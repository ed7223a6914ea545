/*
 * List adapter over region entries for the region picker, filled from
 * fragment.regionDao.searchRegions. It also acts as the alphabet index listener that scrolls the
 * list. An empty search key puts a synthetic whole-China entry first, and showWholeChina3 can show
 * that entry on its own. All rows share one click listener, which reads the position from the row
 * tag.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.RegionDto;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.util.ArrayList;

import shu.dong.shu.plugin.widget.IndexView;

class RegionListAdapter extends BaseAdapter implements IndexView.OnIndexChangeListener {

	final RegionListFragment fragment;

	/** 表格视图项点击监听器 */
	private View.OnClickListener itemClickListener = new RegionItemClickListener(this);

	/** 区域集合 */
	ArrayList regions = new ArrayList();

	/** 全中国区域 */
	private RegionDto wholeChinaRegion;

	protected RegionListAdapter(RegionListFragment fragment) {
		this.fragment = fragment;
		// null counts as an empty key, so the list starts with the whole-China entry followed by
		// whatever searchRegions(null) returns.
		loadRegions(null);
	}

	/**
	 * @param position
	 * @return 区域数据
	 */
	public RegionDto getRegion(int position) {
		return (RegionDto) regions.get(position);
	}

	/**
	 * 显示选择全中国
	 */
	public void showWholeChina3() {
		CrashLogger.log("devuser", "showWholeChina()");

		regions.clear();
		// Replaces the whole list with the whole-China entry alone; for example, a search result
		// of 30 regions becomes 1 row.
		ArrayList l = new ArrayList();
		l.add(this.wholeChinaRegion);
		regions.addAll(l);

		// 刷新列表
		notifyDataSetChanged();
	}

	/**
	 * @param key
	 *            查询关键字 载入 所有地区
	 */
	public void loadRegions(String key) {
		regions.clear();
		if (TextUtils.isEmpty(key)) {
			// 添加全国信息
			this.wholeChinaRegion = new RegionDto();
			this.wholeChinaRegion.setName(fragment.getString(R.string.whole_china));
			this.wholeChinaRegion.setCode("WHOLE_CHINA");
			regions.add(this.wholeChinaRegion);
		}
		regions.addAll(fragment.regionDao.searchRegions(key));
		// 刷新列表
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return regions.size();
	}

	@Override
	public Object getItem(int position) {
		return getRegion(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(fragment.getActivity().getApplicationContext()).inflate(R.layout.list_item_region, null);
			// The text view is cached under a keyed tag, which leaves the plain tag free for the
			// position that the click listener reads.
			convertView.setTag(R.id.item_region_text, convertView.findViewById(R.id.item_region_text));
			convertView.setOnClickListener(itemClickListener);
		}
		convertView.setTag(position);

		TextView regionText = (TextView) convertView.getTag(R.id.item_region_text);
		regionText.setText(getRegion(position).getName());

		// Even rows use item_background_black and odd rows use white, so row 0 is the dark one.
		if (position % 2 == 0) {
			regionText.setBackgroundColor(fragment.getResources().getColor(R.color.item_background_black));
		} else {
			regionText.setBackgroundColor(fragment.getResources().getColor(R.color.white));
		}
		return convertView;
	}

	@Override
	public void onIndexChange(String letter) {
		if (!"#".equals(letter)) {
			// Starts at 1 to skip the whole-China entry when it is listed, else at 0. It selects one
			// row past the match, so a match at index 3 selects row 4. With no match the selection
			// stays as it is.
			int start = (!regions.isEmpty() && regions.get(0) == wholeChinaRegion) ? 1 : 0;
			for (int i = start; i < regions.size(); i++) {
				RegionDto regionDto = (RegionDto) regions.get(i);
				if (regionDto.getIndex().equals(letter)) {
					fragment.regionListView.setSelection(i + 1);
					break;
				}
			}
		} else {
			fragment.regionListView.setSelection(1);
		}
	}
}
