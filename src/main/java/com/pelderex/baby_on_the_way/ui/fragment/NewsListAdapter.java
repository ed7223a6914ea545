/*
 * Backs the favourite-news list from the fragment's favorites list and recycles row views. On
 * first inflation each child view is cached under a keyed tag. On every bind the row's plain tag
 * is overwritten with the position, which the shared item, share and link listeners read back to
 * find their favourite. Each bind converts the favourite, builds the title with a hot flag and
 * fills in the description and time. It also asks the fragment's image loader for a thumbnail,
 * passing an intent aimed at the fragment's broadcast component.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;
import com.pelderex.baby_on_the_way.dto.NewsOrKnowFavorDto;

import java.text.SimpleDateFormat;

class NewsListAdapter extends BaseAdapter {

    /**
     * Minute-precision pattern shared by all rows; SimpleDateFormat is not thread-safe, so it must
     * be used only from getView.
     */
    private SimpleDateFormat dateFormat;
    private View.OnClickListener linkClickListener;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener shareClickListener;

    final FavorNewsFragment fragment;

    /**
     * The three listeners are created once for all rows and tell rows apart only through the
     * position tag.
     */
    public NewsListAdapter(FavorNewsFragment fragment) {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        linkClickListener = new NewsLinkClickListener(this);
        shareClickListener = new NewsShareClickListener(this);
        itemClickListener = new NewsItemClickListener(this);
        this.fragment = fragment;
    }

    public NewsOrKnowFavorDto getFavor(int position) {
        return (NewsOrKnowFavorDto) fragment.favorites.get(position);
    }

    @Override
    public int getCount() {
        return fragment.favorites.size();
    }

    @Override
    public Object getItem(int position) {
        return getFavor(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(
                    R.layout.list_item_news_or_know, null);
            // Keyed tags cache the child views so recycled rows skip findViewById, and they
            // survive the later setTag(position), which uses the separate unkeyed tag slot.
            view.setTag(R.id.news_info_title, view.findViewById(R.id.news_info_title));
            view.setTag(R.id.news_info_description, view.findViewById(R.id.news_info_description));
            view.setTag(R.id.news_info_image, view.findViewById(R.id.news_info_image));
            view.setTag(R.id.news_info_share, view.findViewById(R.id.news_info_share));
            view.setTag(R.id.news_info_link, view.findViewById(R.id.news_info_link));
            view.setTag(R.id.news_info_time, view.findViewById(R.id.news_info_time));
            view.setOnClickListener(itemClickListener);
        }
        // Rebinding the position on every call keeps a recycled row pointing at its current
        // favourite, not the one it was first built for.
        view.setTag(position);
        NewsOrKnowDto item = FavorNewsFragment.toNewsOrKnow(getFavor(position));
        boolean showLayer = item.isHot();

        //////////////////////////////// Title /////////////////////////////////
        TextView titleView = (TextView) view.getTag(R.id.news_info_title);
        // Hot items pass flag value 1 and others pass 0, together with the title view's current
        // text size.
        CharSequence title = fragment.buildTitleWithFlags(item.getTitle(), titleView.getTextSize(), showLayer ? 1 : 0);
        titleView.setText(title);
        //////////////////////////////// Title /////////////////////////////////

        //////////////////////////////// Description /////////////////////////////////
        TextView descriptionView = (TextView) view.getTag(R.id.news_info_description);
        descriptionView.setText(item.getDescription());
        //////////////////////////////// Description /////////////////////////////////

        //////////////////////////////// Share & Link /////////////////////////////////
        TextView shareView = (TextView) view.getTag(R.id.news_info_share);
        shareView.setOnClickListener(shareClickListener);
        // The share view carries the same position tag so that NewsShareClickListener can find its
        // item.
        shareView.setTag(position);

        TextView linkView = (TextView) view.getTag(R.id.news_info_link);
        if (item.getShareUrl() == null) {
            linkView.setVisibility(View.GONE);
        } else {
            linkView.setVisibility(View.GONE);
            linkView.setText(fragment.getString(R.string.news_detail, item.getShareUrl()));
            linkView.setOnClickListener(linkClickListener);
            linkView.setTag(position);
        }
        //////////////////////////////// Share & Link /////////////////////////////////

        //////////////////////////////// Time /////////////////////////////////
        TextView timeView = (TextView) view.getTag(R.id.news_info_time);
        // getTimeStamp must return something SimpleDateFormat.format accepts, a Date or a Number
        // of epoch milliseconds, or format throws IllegalArgumentException.
        timeView.setText(dateFormat.format(item.getTimeStamp()));
        //////////////////////////////// Time /////////////////////////////////

        //////////////////////////////// Image /////////////////////////////////
        ImageView thumbnail = (ImageView) view.getTag(R.id.news_info_image);

        // The tagged intent goes to the image loader together with the photo URL, and whatever
        // bitmap the loader returns right away is shown.
        Intent intent = new Intent();
        intent.setComponent(fragment.getBroadcastComponent());
        intent.putExtra("tag", "TAG_INFO_ICON");
        if (item.getPhotoUrl() != null) {
            Bitmap bitmap = fragment.imageLoader.loadThumb(intent, item.getPhotoUrl());
            thumbnail.setImageBitmap(bitmap);
        } else {
            // Clearing the image matters for recycled rows; otherwise the previous item's
            // thumbnail would stay visible.
            thumbnail.setImageBitmap(null);
        }
        //////////////////////////////// Image /////////////////////////////////
        return view;

    }


}
