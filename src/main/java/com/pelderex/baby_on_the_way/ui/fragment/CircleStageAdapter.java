/*
 * Adapts the host fragment's regions list of Circle objects to rows that show each circle name and
 * a select button. The row count follows regions.size(). A row is marked selected either by its
 * index or by a name match with the stored preference, so a circle chosen earlier stays marked
 * even when selectedPosition does not point at it. Row taps and button taps each get a listener
 * carrying the row position, and both store the choice and move on to the post list.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.sql.table.Circle;
import com.pelderex.baby_on_the_way.util.AppPrefs;

class CircleStageAdapter extends BaseAdapter {

    final HospCircleChooseFragment fragment;

    CircleStageAdapter(HospCircleChooseFragment HospCircleChooseFragment) {
        super();
        this.fragment = HospCircleChooseFragment;
    }

    @Override
    public int getCount() {
        return fragment.regions.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is, so the text, selection state, listeners and
            // background below are all reset on every call and nothing carries over from the row's
            // earlier position.
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.circle_stage_list_item, null);
        }

        TextView tvMyCircleStage = (TextView) convertView.findViewById(R.id.tv_my_circle_stage);
        Button btnMyCircleStage = (Button) convertView.findViewById(R.id.btn_my_circle_stage);
        tvMyCircleStage.setText(((Circle) fragment.regions.get(position)).getCircleName());
        // Example: with selectedPosition 2 and the stored name equal to row 0's name, rows 0 and 2
        // both show as selected.
        if (position == fragment.selectedPosition || ((Circle) fragment.regions.get(position)).getCircleName().equals(AppPrefs.getString(fragment.getActivity(),"hosptial_circle_name"))) {
            btnMyCircleStage.setSelected(true);
        } else {
            btnMyCircleStage.setSelected(false);
        }
        btnMyCircleStage.setOnClickListener(new CircleStageSelectListener(this, position));
        convertView.setOnClickListener(new CircleItemClickListener2(this, position));

        // Even positions use item_background_black and odd ones white, which gives alternating
        // stripes.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(fragment.getResources().getColor(R.color.item_background_black));
        } else {
            convertView.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }
}
