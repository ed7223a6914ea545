/*
 * Binds the owning fragment's list of cost records to rows showing the date, weekday, amount and a
 * delete control. The adapter holds no list of its own: count and items are read from the
 * fragment's costList, so removals made there show up on the next redraw. The fragment's calendar,
 * date format, week names and editMode are shared state that this class reads.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.CostDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import java.util.Calendar;

class CostDetailAdapter extends BaseAdapter {
    
    final CostDetailFragment fragment;
    
    /**
     * One listener instance serves every row; it finds its row through the position stored as the
     * delete view's tag.
     */
    private View.OnClickListener deleteListener = new CostDetailDeleteClickListener(this);

    CostDetailAdapter(CostDetailFragment sup) {
        fragment = sup;
    }
    
    public CostDto getDto(int position) {
        return (CostDto) fragment.costList.get(position);
    }
    
    @Override
    public int getCount() {
        return fragment.costList.size();
    }

    @Override
    public Object getItem(int position) {
        return getDto(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view already carries its child views as tags keyed by their own ids, so
        // findViewById runs only when a row is first inflated.
        if (view == null) {
            view = LayoutInflater.from(
                    fragment.getActivity()).inflate(R.layout.list_item_cost_detail, null);

            view.setTag(R.id.cost_detail_date, view.findViewById(R.id.cost_detail_date));
            view.setTag(R.id.cost_detail_week, view.findViewById(R.id.cost_detail_week));
            view.setTag(R.id.cost_detail_value, view.findViewById(R.id.cost_detail_value));
            
            TextView del = (TextView)view.findViewById(R.id.cost_detail_del);
            del.setOnClickListener(deleteListener);
            view.setTag(R.id.cost_detail_del, del);
        }

        TextView date = (TextView)view.getTag(R.id.cost_detail_date);
        TextView week = (TextView)view.getTag(R.id.cost_detail_week);
        TextView value = (TextView)view.getTag(R.id.cost_detail_value);
        TextView del = (TextView)view.getTag(R.id.cost_detail_del);
        final CostDto dto = getDto(position);

        date.setText(fragment.dateFormat.format(dto.getDate()));
        // The fragment's shared calendar is reused to work out the weekday, so each bound row
        // overwrites its time.
        fragment.calendar.setTimeInMillis(dto.getDate());
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives indexes 0
        // to 6; Sunday reads weekNames[0].
        week.setText(fragment.weekNames[fragment.calendar.get(Calendar.DAY_OF_WEEK) -1]);
        value.setText(CommonUtils.formatTwoDecimals(dto.getValue()));
        
        // Reset on every bind because recycled views move between positions.
        del.setTag(position);
        if(fragment.editMode)  {
            del.setVisibility(View.VISIBLE);
        } else {
            del.setVisibility(View.GONE);
        }

        // Rows alternate colours by position: 0, 2, 4 are white, and 1, 3, 5 use the darker item
        // background.
        if (position % 2 == 0) {
            view.setBackgroundColor(fragment.getResources().getColor(R.color.white));
        } else {
            view.setBackgroundColor(fragment
                    .getResources().getColor(R.color.item_background_black));
        }

        return view;
    }
}
