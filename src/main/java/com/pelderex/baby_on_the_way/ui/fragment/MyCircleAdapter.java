/*
 * List adapter for the user's circles, backed by a list of MyCircleDto rows that setItems
 * replaces. Each row shows the circle icon, name, description and either its post count or a
 * selection label, and all rows share one CircleItemClickListener that reads the row index from
 * the view tag. Row data and DAO lookups come from the owning BbsMyCircleFragment, whose empty
 * view is toggled each time the count is read.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.MyCircleDto;

import java.util.ArrayList;

class MyCircleAdapter extends BaseAdapter {

    protected MyCircleAdapter( BbsMyCircleFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * One listener instance serves every row; it finds the row through the position stored in the
     * view's plain tag.
     */
    private View.OnClickListener clickListener = new CircleItemClickListener(this);

	final BbsMyCircleFragment fragment;

    /**
     * Raw list holding MyCircleDto objects; getDto casts on read, so any other element type would
     * fail there.
     */
    private ArrayList items = new ArrayList();

    public MyCircleDto getDto(int position) {
        return (MyCircleDto) items.get(position);
    }

    /**
     * A null argument is ignored and keeps the current rows; otherwise the contents are copied in
     * and the list is told to refresh.
     */
    public void setItems(ArrayList items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // getCount is also where the empty view is shown or hidden, so its visibility follows the
        // item count whenever the list view asks for it.
        if (items.size() > 0) {
            fragment.emptyView.setVisibility(View.GONE);
        } else {
            fragment.emptyView.setVisibility(View.VISIBLE);
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getDto(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        View item = convertView;
        // New rows cache their child views under keyed tags so recycled rows skip findViewById;
        // the click listener is attached only on creation.
        if (item == null) {
            item = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.list_item_bbs_my_circle, null);
            item.setTag(R.id.item_my_circle_photo, item.findViewById(R.id.item_my_circle_photo));
            item.setTag(R.id.item_my_circle_name, item.findViewById(R.id.item_my_circle_name));
            item.setTag(R.id.item_my_circle_description, item.findViewById(R.id.item_my_circle_description));
            item.setTag(R.id.item_my_circle_post_num, item.findViewById(R.id.item_my_circle_post_num));
            item.setTag(R.id.item_my_circle_select, item.findViewById(R.id.item_my_circle_select));
            item.setOnClickListener(clickListener);
        }
        // The plain tag is rewritten on each bind because a recycled view may now show a different
        // position; the keyed tags stay as they are.
        item.setTag(position);
        
        MyCircleDto dto = getDto(position);
        
        ImageView photo = (ImageView) item.getTag(R.id.item_my_circle_photo);
        // The thumbnail request passes an intent with the fragment's broadcast component and the
        // tag TAG_CIRCLE_ICON to the bitmap loader together with the photo URL.
        Intent iconIntent = new Intent();
        iconIntent.setComponent(fragment.getBroadcastComponent());
        iconIntent.putExtra("tag", "TAG_CIRCLE_ICON");
        photo.setImageBitmap(fragment.bitmapLoader.loadThumb(iconIntent, dto.getPhotoUrl()));
        
        ((TextView) item.getTag(R.id.item_my_circle_name)).setText(dto.getName());
        ((TextView) item.getTag(R.id.item_my_circle_description)).setText(dto.getDescription());
        TextView number = (TextView) item.getTag(R.id.item_my_circle_post_num);
        number.setText(String.valueOf(dto.getPostNum()));
        TextView select = (TextView) item.getTag(R.id.item_my_circle_select);
        // Type none shows the post count; any other type hides the count with INVISIBLE, keeping
        // its space, and shows the selection label.
        if (dto.getType() == MyCircleDto.Type.none) {
            number.setVisibility(View.VISIBLE);
            select.setVisibility(View.GONE);
        } else {
            number.setVisibility(View.INVISIBLE);
            select.setVisibility(View.VISIBLE);
        }
        // With a user id, a stored sub-circle name is shown if there is one; otherwise, and
        // without a user id, the type hint is shown.
        if (fragment.getUserId() != null) {
            String value = fragment.circleDao.loadSubCircleName(fragment.getUserId(), dto.getId());
            if (value != null) {
                select.setText(value);
            } else {
                select.setText(getTypeHint(dto.getType()));
            }
        } else {
            select.setText(getTypeHint(dto.getType()));
        }
        
        // Rows alternate backgrounds: positions 0, 2, 4 use item_background_black, and 1, 3, 5 use
        // white.
        if (position % 2 == 0) {
            item.setBackgroundColor(fragment.getResources().getColor(R.color.item_background_black));
        } else {
            item.setBackgroundColor(fragment.getResources().getColor(R.color.white));
        }
        
        return item;
    }
    
    /**
     * Returns the prompt string for a selectable type; none and any type not listed fall through
     * to an empty label.
     */
    private String getTypeHint(MyCircleDto.Type type) {
        String label = "";
        switch (type) {
        case byHospital:
            label = fragment.getString(R.string.bbs_my_circle_select_hospital);
            break;
        case byCity:
            label = fragment.getString(R.string.bbs_my_circle_select_city);
            break;
        case byAge:
            label = fragment.getString(R.string.bbs_my_circle_select_age);
            break;
        case byBirthday:
            label = fragment.getString(R.string.bbs_my_circle_select_due_date);
            break;
        }
        return label;
    }
}
