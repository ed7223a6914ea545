/*
 * Backs the list of another user's posts with its own list of NewMyPostDto. setItems replaces that
 * list for a refresh and appendItems extends it for load-more, and each triggers a redraw.
 * getCount also drives the fragment's emptyView, showing a waiting text during the first fetch and
 * an empty-search text afterwards, while showEmptyHint swaps in a network message. One shared
 * click listener opens a post, finding it through the position stored as the row's tag.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.NewMyPostDto;

import java.util.ArrayList;
import java.util.Locale;

import shu.dong.shu.plugin.utils.RelativeDateFormat;

public class HerPostAdapter extends BaseAdapter {
    protected View.OnClickListener itemClickListener;
    private ArrayList<NewMyPostDto> items;
    private RelativeDateFormat dateFormat;
    final HerPostFragment fragment;

    public HerPostAdapter(HerPostFragment HerPostFragment) {
        this.items = new ArrayList<NewMyPostDto>();
        this.dateFormat = new RelativeDateFormat(AppContext.getContext());
        // One listener instance serves every row, and it learns which row was tapped from the view
        // tag set in getView.
        this.itemClickListener = new HerPostItemClickListener(this);
        this.fragment = HerPostFragment;
    }

    public NewMyPostDto getDto(int i) {
        return items.get(i);
    }

    /**
     * Acts only when the list is empty, and replaces whatever text getCount chose with the
     * person_setting_not_network message.
     */
    public void showEmptyHint(){
        if (items.size() == 0) {
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.emptyView.setText(fragment.getResources().getString(
                    R.string.person_setting_not_network));
        }
    }

    public void setItems(ArrayList<NewMyPostDto> items) {
        // The adapter keeps its own list and copies the given entries into it, so the caller's
        // list object is not kept as the backing store.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void appendItems(ArrayList<NewMyPostDto> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list view calls getCount when it lays out, so the empty view's visibility and text
        // are set here to match the item count.
        if (items.size() > 0)
            fragment.emptyView.setVisibility(View.GONE);
        else{
            fragment.emptyView.setVisibility(View.VISIBLE);
            // firstFetch chooses the text: please_wait_for_data while it is true, and search_empty
            // otherwise.
            if (fragment.firstFetch)
                fragment.emptyView.setText(fragment.getResources().getString(
                        R.string.please_wait_for_data));
            else
                fragment.emptyView.setText(fragment.getResources().getString(
                        R.string.search_empty));
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(
                    AppContext.getContext()).inflate(R.layout.list_item_her_post, null);
            convertView.setTag(R.id.tv_post_reply_count, convertView.findViewById(R.id.tv_post_reply_count));
            convertView.setTag(R.id.tv_post_title, convertView.findViewById(R.id.tv_post_title));
            convertView.setTag(R.id.tv_post_discription, convertView.findViewById(R.id.tv_post_discription));
            // The listener is attached only at inflation because the same listener suits every
            // row.
            convertView.setOnClickListener(itemClickListener);
        }

        // The plain tag is overwritten on each bind so a recycled row reports its current position
        // to HerPostItemClickListener. The id-keyed tags stored above are separate.
        convertView.setTag(position);
        NewMyPostDto dto = getDto(position);

        // Counts above 1000 are shown with a "k" suffix
        String replyCount = ""+dto.getReplycount();
        // Counts are formatted only above 1000, and %03d keeps the leading zeros of the remainder.
        // For example, 1234 becomes "1.234k" and 2005 becomes "2.005k", while exactly 1000 stays
        // "1000".
        if (dto.getReplycount()>1000){
            replyCount = dto.getReplycount()/1000 + "." +String.format(Locale.US, "%03d", dto.getReplycount()%1000)+"k";
        }


        TextView tvReplyCount = (TextView) convertView.findViewById(R.id.tv_post_reply_count);
        tvReplyCount.setText(replyCount);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_post_title);
        tvTitle.setText(dto.getTitle());
        TextView tvSubject = (TextView) convertView.findViewById(R.id.tv_post_discription);
        tvSubject.setText(dto.getContent());
        return convertView;
    }


}
