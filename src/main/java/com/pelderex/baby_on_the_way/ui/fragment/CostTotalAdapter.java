/*
 * Shows one row per cost record, with a type icon, a type name and the amount formatted to two
 * decimals. Unlike the detail adapter, it keeps its own copy of the records, which setItems
 * replaces wholesale. Tapping a row goes through a shared click listener that reads the row
 * position from the view's tag and opens the detail page for that record.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.CostDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class CostTotalAdapter extends BaseAdapter {
    final CostListFragment fragment;
    
    /**
     * A single listener serves all rows; it reads each row's position from the view's plain tag
     * set in getView.
     */
    private View.OnClickListener clickListener = new CostTotalClickListener(this);
    
    /**
     * Filled only through setItems; the caller's list is copied in, so later changes to that list
     * are not seen until setItems runs again.
     */
    private ArrayList items = new ArrayList();

    protected CostTotalAdapter(CostListFragment sup) {
        fragment = sup;
    }
    
    public CostDto getDto(int position) {
        return (CostDto) this.items.get(position);
    }

    
    /**
     * Clearing before addAll replaces the contents rather than appending, and notifyDataSetChanged
     * makes the list redraw with the new rows.
     */
    public void setItems(List list) {
        items.clear();
        items.addAll(list);
        
        notifyDataSetChanged();
    }

  
    @Override
    public int getCount() {
        return items.size();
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
        if (view == null) {
            view = LayoutInflater.from(
                    fragment.getActivity()).inflate(
                            R.layout.list_item_cost_total, null);

            view.setTag(R.id.cost_total_icon, view.findViewById(R.id.cost_total_icon));
            view.setTag(R.id.cost_total_name, view.findViewById(R.id.cost_total_name));
            view.setTag(R.id.cost_total_value, view.findViewById(R.id.cost_total_value));
            
            // Attached only when the row is inflated; the position tag below is updated on every
            // bind, so recycled rows still report their current position.
            view.setOnClickListener(clickListener);
        }
        
        // This untagged slot holds the position, while the keyed tags above hold the child views,
        // so the two do not overwrite each other.
        view.setTag(position);

        ImageView icon = (ImageView)view.getTag(R.id.cost_total_icon);
        TextView name = (TextView)view.getTag(R.id.cost_total_name);
        TextView value = (TextView)view.getTag(R.id.cost_total_value);
        final CostDto dto = getDto(position);

        // Icon and name are set only for the listed types; the amount below is set for every row.
        switch (dto.getType()) {
        case CHECK:
            icon.setImageResource(R.drawable.button_icon_cost_check_small);
            name.setText(R.string.cost_name_check);
            break;
        case MEDICINE:
            icon.setImageResource(R.drawable.button_icon_cost_medicine_small);
            name.setText(R.string.cost_name_medicine);
            break;
        case INJECTION:
            icon.setImageResource(R.drawable.button_icon_cost_injection_small);
            name.setText(R.string.cost_name_injection);
            break;
        case IVF:
            icon.setImageResource(R.drawable.button_icon_cost_ivf_small);
            name.setText(R.string.cost_name_ivf);
            break;
        case FREEZE:
            icon.setImageResource(R.drawable.button_icon_cost_freeze_small);
            name.setText(R.string.cost_name_freeze);
            break;
        case HEALTH:
            icon.setImageResource(R.drawable.button_icon_cost_health_small);
            name.setText(R.string.cost_name_health);
            break;
        case FARE:
            icon.setImageResource(R.drawable.button_icon_cost_fare_small);
            name.setText(R.string.cost_name_fare);
            break;
        case FOOD:
            icon.setImageResource(R.drawable.button_icon_cost_food_small);
            name.setText(R.string.cost_name_food);
            break;
        case HOTEL:
            icon.setImageResource(R.drawable.button_icon_cost_hotel_small);
            name.setText(R.string.cost_name_hotel);
            break;
        case OTHER:
            icon.setImageResource(R.drawable.button_icon_cost_other_small);
            name.setText(R.string.cost_name_other);
            break;
        }
        // Amounts use two decimals whatever their stored precision.
        value.setText(CommonUtils.formatTwoDecimals(dto.getValue()));

        // Even positions are white and odd ones use the darker background, so rows alternate in
        // colour.
        if (position % 2 == 0) {
            view.setBackgroundColor(
                    fragment.getResources().getColor(R.color.white));
        } else {
            view.setBackgroundColor(fragment
                    .getResources().getColor(R.color.item_background_black));
        }

        return view;
    }
}
