/*
 * Backs the news-or-knowledge list with an in-memory item list and binds each row. A row shows a
 * flagged title, description, time and share button, plus either a thumbnail or a useful count,
 * depending on the fragment's isInformation flag. Row, share and link taps go to shared listener
 * objects, which read the row index back from view tags and call getDto. getCount also updates the
 * fragment's empty view, choosing between a waiting message and an empty message based on the
 * fragment's loading flag.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

class NewsOrKnowAdapter extends BaseAdapter {
    final NewsOrKnowFragment fragment;
    /**
     * One listener of each kind serves every row; the row position travels in the view tag
     * instead.
     */
    private View.OnClickListener itemClickListener = new NewsItemClickListener2(this);
    private View.OnClickListener shareClickListener = new ShareClickListener(this);
    private View.OnClickListener linkClickListener = new LinkClickListener(this);
    private ArrayList<NewsOrKnowDto> items;
    /**
     * Timestamps are shown to the minute with the pattern yyyy-MM-dd HH:mm in the device's default
     * locale.
     */
    private SimpleDateFormat dateFormat;

    protected NewsOrKnowAdapter(NewsOrKnowFragment fragment) {
        items = new ArrayList<>();
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        this.fragment = fragment;
    }

    /**
     * An index outside the current items throws IndexOutOfBoundsException.
     */
    public NewsOrKnowDto getDto(int index) {
        return items.get(index);
    }

    /**
     * Sets the no-network text only when there are no items; otherwise it leaves the empty view as
     * getCount last set it.
     */
    public void showEmptyView() {
        if (items.size() == 0) {
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.emptyView.setText(fragment.getResources().getString(R.string.person_setting_not_network));
        }
    }

    /**
     * Only the first item with a matching id is updated, and notifyDataSetChanged is not called,
     * so visible rows keep their current state until they are bound again.
     */
    public void updateCollected(String id, boolean flag) {
        for (NewsOrKnowDto item : items)
            if (item.getId().equals(id)) {
                item.setCollected(flag);
                break;
            }
    }

    /**
     * Clears and refills the same list object instead of replacing it.
     */
    public void setItems(ArrayList<NewsOrKnowDto> dtos) {
        items.clear();
        items.addAll(dtos);
        NewsOrKnowAdapter.this.notifyDataSetChanged();
    }

    /**
     * Items are appended without a duplicate check, so appending the same page twice shows its
     * items twice.
     */
    public void addItems(ArrayList<NewsOrKnowDto> dtos) {
        items.addAll(dtos);
        NewsOrKnowAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The ListView calls getCount whenever it lays out or its data changes, which keeps the
        // empty view's visibility and text in step with the item count.
        if (items.size() > 0) {
            fragment.emptyView.setVisibility(View.GONE);
        } else {
            fragment.emptyView.setVisibility(View.VISIBLE);
            // While the fragment is loading, an empty list shows the wait-for-data text; otherwise
            // it shows the empty-list text.
            if (fragment.loading) {
                fragment.emptyView.setText(fragment.getResources().getString(R.string.please_wait_for_data));
                CrashLogger.log("tester", "NewsInfoFragment2 -- firstToAdapter");

            } else {
                fragment.emptyView.setText(fragment.getResources().getString(R.string.bbs_empty_text));
            }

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

        // A newly inflated row stores its child views as keyed tags under their own ids, so later
        // binds skip findViewById. The row click listener is set only once, when the row is
        // created.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.list_item_news_or_know, null);

            convertView.setTag(R.id.news_info_title,
                    convertView.findViewById(R.id.news_info_title));
            convertView.setTag(R.id.news_info_description,
                    convertView.findViewById(R.id.news_info_description));
            convertView.setTag(R.id.news_info_image,
                    convertView.findViewById(R.id.news_info_image));
            convertView.setTag(R.id.news_info_share,
                    convertView.findViewById(R.id.news_info_share));
            convertView.setTag(R.id.news_info_link,
                    convertView.findViewById(R.id.news_info_link));
            convertView.setTag(R.id.news_info_time,
                    convertView.findViewById(R.id.news_info_time));
            convertView.setOnClickListener(itemClickListener);
        }

        // The plain tag holds the position and is overwritten on each bind; the keyed tags set
        // above are stored separately and are not affected.
        convertView.setTag(position);

        NewsOrKnowDto dto = getDto(position);

        // The item's hot flag becomes the flag code for buildTitleWithFlags: 1 when hot, 0
        // otherwise.
        boolean isFavorite = dto.isHot();
        TextView titleView = (TextView) convertView.getTag(R.id.news_info_title);

        CharSequence span = fragment.buildTitleWithFlags(dto.getTitle(),
                titleView.getTextSize(), isFavorite ? 1 : 0);

        titleView.setText(span);

        TextView descriptionView = (TextView) convertView.getTag(R.id.news_info_description);
        descriptionView.setText(dto.getDescription());


        TextView shareView = (TextView) convertView.getTag(R.id.news_info_share);

        // The share view gets its own position tag, which ShareClickListener reads.
        shareView.setOnClickListener(shareClickListener);
        shareView.setTag(position);

        TextView timeView = (TextView) convertView.getTag(R.id.news_info_time);
        timeView.setText(dateFormat.format(dto.getTimeStamp()));

        ImageView imageView = (ImageView) convertView.getTag(R.id.news_info_image);

        // These two views are looked up on every bind rather than cached in tags.
        RelativeLayout stbLayout = (RelativeLayout) convertView.findViewById(R.id.rl_useful_count);
        TextView countView = (TextView) convertView.findViewById(R.id.stb_count);
        // The intent passed to loadThumb carries the fragment's broadcast component and the
        // "TAG_INFO_ICON" tag along with the photo URL.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(fragment.getBroadcastComponent());
        intent.putExtra("tag", "TAG_INFO_ICON");

        // Information rows show a one-line title, the description and a thumbnail; other rows show
        // a two-line title and the useful count, and hide the description and image.
        if (fragment.isInformation) {
            titleView.setLines(1);
            descriptionView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(fragment.imageLoader
                    .loadThumb(intent, dto.getPhotoUrl()));
        } else {
            titleView.setLines(2);
            stbLayout.setVisibility(View.VISIBLE);
            descriptionView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            // Joining with an empty string turns the number into text, so setText takes a
            // CharSequence rather than treating the count as a resource id.
            countView.setText("" + dto.getUsefulcount());
        }
        return convertView;
    }
}
