/*
 * Binds the article rows of a DoctorArticleListFragment to a list. Each row reads its data by
 * position straight from fragment.articles, which it casts to DoctPage. Each DoctPage gives the
 * row its title, its hospital, its update time and an optional logo taken from its first item.
 * Rows reuse their views through DoctorArticleViewHolder, which is stored as the row's tag. Even
 * and odd rows get different background colours.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.sql.table.DoctPage;
import com.pelderex.baby_on_the_way.sql.table.Photo;

import java.text.SimpleDateFormat;

class DoctorArticleListAdapter extends BaseAdapter {
    final DoctorArticleListFragment fragment;

    DoctorArticleListAdapter(DoctorArticleListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DoctorArticleViewHolder holder = null;
        // A new row is inflated only when the list offers no recycled view. In that case its child
        // views are looked up once and kept in the holder tag; reused rows read them back from
        // getTag.
        if (convertView == null) {
            holder = new DoctorArticleViewHolder(this);
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(
                    R.layout.doctor_article_list_item, null);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.tv_doctor_article_list_title);
            holder.logoView = (ImageView) convertView
                    .findViewById(R.id.iv_doctor_article_logo);
            holder.styleView = (TextView) convertView
                    .findViewById(R.id.tv_doctor_article_list_style);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.tv_doctor_article_list_time);
            convertView.setTag(holder);
        } else {
            holder = (DoctorArticleViewHolder) convertView.getTag();
        }
        // Title, hospital and time are set when present and cleared otherwise, so a recycled row
        // does not keep the text it last showed.
        if (!TextUtils.isEmpty(((DoctPage) fragment.articles.get(position)).getTitle())) {
            holder.titleView.setText(((DoctPage) fragment.articles.get(position)).getTitle());
        } else {
            holder.titleView.setText("");
        }
        // The logo source is the first item of the page, cast to Photo; its getCreateTime value is
        // used as the image path or URL. Pages with no items hide the logo view entirely.
        if (((DoctPage) fragment.articles.get(position)).getItems().size() > 0) {
            String path = ((Photo) ((DoctPage) fragment.articles.get(position)).getItems().get(0)).getCreateTime();
            if (path.contains("http://") || path.contains("https://")) {
                //操作网络
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.init(ImageLoaderConfiguration.createDefault(fragment.getActivity()));
                // displayImage loads the image in the background and sets it on the view.
                imageLoader.displayImage(path, holder.logoView);
            } else {
                //操作本地sdcard
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                holder.logoView.setImageBitmap(bitmap);
            }
            // The logo is made visible again here because a recycled row may have hidden it for an
            // earlier page that had no items.
            holder.logoView.setVisibility(View.VISIBLE);
        } else {
            holder.logoView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(((DoctPage) fragment.articles.get(position)).getHospital())) {
            holder.styleView.setText(((DoctPage) fragment.articles.get(position)).getHospital());
        } else {
            holder.styleView.setText("");
        }
        if (((DoctPage) fragment.articles.get(position)).getUpdateDate() != null) {
            // "HH" is the 24-hour clock, so 14:30 prints as "14:30".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String date = simpleDateFormat.format(((DoctPage) fragment.articles.get(position)).getUpdateDate());
            holder.timeView.setText(date);
        } else {
            holder.timeView.setText("");
        }
        // Even positions are white and odd positions use the divider colour. For example, rows 0,
        // 2 and 4 are white and rows 1 and 3 are tinted.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.WHITE);
        } else {
            convertView.setBackgroundColor(fragment.getResources().getColor(R.color.divider));
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // The row count tracks fragment.articles directly, so the fragment must call
        // notifyDataSetChanged after it changes that list.
        return fragment.articles.size();
    }

    @Override
    public Object getItem(int position) {
        // getView reads fragment.articles itself, so getItem and getItemId supply no per-row data.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
