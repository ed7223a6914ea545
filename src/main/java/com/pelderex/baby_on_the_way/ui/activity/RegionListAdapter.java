/*
 * Backs the region list and its letter index. filterRegions rebuilds the shared regions list from
 * the region DAO, and when the activity picks for a hospital and no keyword is given it puts a
 * synthetic whole-country entry first; showWholeChina2 narrows the list to that entry alone.
 * getView binds rows and attaches one shared click listener, and onIndexChange scrolls the
 * activity's list view to the first region for an index letter.
 */
package com.pelderex.baby_on_the_way.ui.activity;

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

    /**
     * Synthetic entry with code WHOLE_CHINA, created by an empty-keyword filter in hospital mode
     * and reused by showWholeChina2.
     */
    private RegionDto wholeChinaRegion;
    final RegionListActivity activity;
    private View.OnClickListener itemClickListener = new RegionItemClickListener(this);
    ArrayList regions = new ArrayList();

    protected RegionListAdapter(RegionListActivity activity) {
        this.activity = activity;
        // Fills the list on creation, so the activity's regionDao and fromHospSelect must be ready
        // before the adapter is built.
        filterRegions(null);
    }

    public RegionDto getRegion(int pos) {
        return (RegionDto) regions.get(pos);
    }

    public void showWholeChina2() {
        CrashLogger.log("orla", "showWholeChina()");
        this.regions.clear();
        ArrayList regions = new ArrayList();
        regions.add(wholeChinaRegion);
        this.regions.addAll(regions);
        notifyDataSetChanged();
    }

    public void filterRegions(String keyword) {
        regions.clear();
        if (activity.fromHospSelect && TextUtils.isEmpty(keyword)) {
            wholeChinaRegion = new RegionDto();
            wholeChinaRegion.setName(activity.getString(R.string.whole_china));
            wholeChinaRegion.setCode("WHOLE_CHINA");
            regions.add(wholeChinaRegion);
        }
        this.regions.addAll(activity.regionDao.searchRegions(keyword));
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
        View contentView = convertView;
        if (contentView == null) {
            contentView = LayoutInflater.from(activity.getApplicationContext())
                    .inflate(R.layout.list_item_region, null);
            // The name view is cached under a keyed tag, which leaves the plain tag free for the
            // row position used by the click listener.
            contentView.setTag(R.id.item_region_text, contentView.findViewById(R.id.item_region_text));
            contentView.setOnClickListener(itemClickListener);
        }
        contentView.setTag(position);
        TextView regionNameText = (TextView) contentView.getTag(R.id.item_region_text);
        regionNameText.setText(getRegion(position).getName());
        // Rows alternate backgrounds: even positions dark, odd ones white.
        if (position % 2 == 0)
            regionNameText.setBackgroundColor(activity.getResources().getColor(R.color.item_background_black));
        else
            regionNameText.setBackgroundColor(activity.getResources().getColor(R.color.white));
        return contentView;
    }

    @Override
    public void onIndexChange(String index) {
        // When picking for a hospital the first entry may be the whole-country item
        int regionIndex = 0;
        if (activity.fromHospSelect && !regions.isEmpty() && regions.get(0) == wholeChinaRegion) {
            regionIndex = 1;
        } else {
            regionIndex = 0;
        }
        // # jumps to the first real region, past the whole-country entry when it heads the list.
        if ("#".equals(index)) {
            activity.listView.setSelection(regionIndex);
        } else {
            int i = regionIndex;
            while (i < regions.size()) {
                if (((RegionDto) regions.get(i)).getIndex().equals(index)) {
                    // A match at i is selected as i + 1: with the whole-country entry at 0 and the
                    // first B region at 5, position 6 is selected. No match leaves the selection
                    // unchanged.
                    activity.listView.setSelection(i + 1);
                    break;
                }
                i++;
            }
        }
    }
}
