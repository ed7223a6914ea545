/*
 * Supplies a fixed grid of 11 cells for BearAndRearBetterChildrenActivity, reading each cell's
 * icon and label from the activity's itemIcons and itemNames arrays by position. Recycled cell
 * views keep their icon and title views in an ItemViewHolder tag. Each icon gets a
 * GridItemClickListener bound to its position, which turns a tap into a content category.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;

public class BearAndRearAdapter extends BaseAdapter {
    final BearAndRearBetterChildrenActivity activity;
    private Context context;

    public BearAndRearAdapter(BearAndRearBetterChildrenActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    /**
     * The count is fixed rather than read from itemIcons or itemNames, so both arrays must hold at
     * least 11 entries for getView to index them.
     */
    @Override
    public int getCount() {
        // 11 items currently
        return 11;
    }

    /**
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        // No item objects back the grid; the data lives in the activity's arrays.
        return null;
    }

    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A null convertView means no recycled cell: the layout is inflated once and its child
        // views are cached in the tag, so later reuse skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bear_and_rear_better_children, null);
            holder = new ItemViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon_bear_better);
            holder.title = (TextView) convertView.findViewById(R.id.tv_bear_better);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // A new listener is attached on every bind, since a recycled view may have shown a
        // different position before.
        holder.icon.setImageResource(activity.itemIcons[position]);
        holder.title.setText(activity.itemNames[position]);
        holder.icon.setOnClickListener(new GridItemClickListener(this, position));
        return convertView;
    }
}
