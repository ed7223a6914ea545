/*
 * Feeds the fragment's hospitals list to a list view, reading the list from the fragment on every
 * call. Replacing or changing fragment.hospitals and then calling notifyDataSetChanged() is
 * therefore enough to refresh the rows. Each row shows the hospital's getPhone() value on an
 * alternating background colour.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.sql.table.Hospital;

class MedicalResourceAdapter extends BaseAdapter {

    final MedicalResourceFragment fragment;

    MedicalResourceAdapter(MedicalResourceFragment frgm) {
        fragment = frgm;
    }

    public Hospital getHospital(int position) {
        return (Hospital) fragment.hospitals.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return (fragment.hospitals == null) ? 0 : fragment.hospitals.size();
    }

    @Override
    public Object getItem(int position) {
        return getHospital(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated for each position.
        View layout = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.list_item_medical_resource, null);
        TextView name = (TextView) layout.findViewById(R.id.tv_info_resource_list_city);
        name.setText(((Hospital) fragment.hospitals.get(position)).getPhone());

        // Even positions get the item_background_black colour and odd ones white; for example,
        // rows 0 and 2 share a colour while row 1 is white.
        if (position % 2 == 0) {
            layout.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.item_background_black));
        } else {
            layout.setBackgroundColor(Color.WHITE);
        }

        return layout;
    }
}
