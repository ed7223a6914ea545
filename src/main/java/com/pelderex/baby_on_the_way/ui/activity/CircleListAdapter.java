/*
 * Adapter that turns CirclePostListActivity's list of Post objects into rows, each showing a
 * title, content, a relative publish time, a like count and a head image, with row backgrounds
 * alternating between the divider colour and white. Every bind attaches a fresh item click
 * listener and reply click listener, each carrying this adapter. The adapter keeps no copy of the
 * data and reads dataList on every call, so the activity must call notifyDataSetChanged after
 * changing that list.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.sql.table.Post;
import com.pelderex.baby_on_the_way.ui.widget.HeadView;
import com.pelderex.baby_on_the_way.util.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class CircleListAdapter
  extends BaseAdapter
{
  final CirclePostListActivity activity;

  CircleListAdapter(CirclePostListActivity activity) {
    this.activity = activity; }
  
  /**
   * The row count follows dataList directly, so an empty list shows no rows.
   */
  public int getCount() { return this.activity.dataList.size(); }
  
  public Object getItem(int position)
  {
    return null;
  }
  
  /**
   * Ids are the positions, so an id names the same post only while the list order stays unchanged.
   */
  public long getItemId(int position)
  {
    return position;
  }
  

  public View getView(int position, View convertView, ViewGroup parent)
  {
    // Recycled rows are reused as they are, so every view below must be set again for each
    // position or values from an earlier post show through.
    if (convertView == null) {
      convertView = LayoutInflater.from(this.activity).inflate(R.layout.list_item_post, null);
    }
    TextView people_tv = (TextView)convertView.findViewById(R.id.tv_post_people_name);
    TextView post_title = (TextView)convertView.findViewById(R.id.tv_post_title);
    TextView post_belong_circle = (TextView)convertView.findViewById(R.id.tv_post_belong_circle);
    TextView post_reply_count = (TextView)convertView.findViewById(R.id.tv_post_reply_count);
    TextView post_time = (TextView)convertView.findViewById(R.id.tv_post_time);
    HeadView post_human_logo = (HeadView)convertView.findViewById(R.id.iv_post_logo);
    Button btn_post_reply = (Button)convertView.findViewById(R.id.btn_post_reply);
    // The title goes to the title view, the content to the people name view and the image URL to
    // the circle view.
    post_title.setText(((Post)this.activity.dataList.get(position)).getTitle());
    people_tv.setText(((Post)this.activity.dataList.get(position)).getContent());
    post_belong_circle.setText(((Post)this.activity.dataList.get(position)).getImageUrl());
    Log.e("CirclePosstlistActivity", "postID:" + ((Post)this.activity.dataList.get(position)).getPostId());
    if (((Post)this.activity.dataList.get(position)).getPublishDate() != null) {
      Date date = ((Post)this.activity.dataList.get(position)).getPublishDate();
      // elapsed seconds since publishing, shown as seconds/minutes/hours/days ago, or as year_month once the month differs
      long bupt = (System.currentTimeMillis() - date.getTime()) / 1000L;
      // Worked example: 45 elapsed seconds give "45" plus the seconds and ago strings; 150 seconds
      // give 2 minutes; 7200 seconds give 2 hours.
      if (bupt / 60L == 0L) {
        post_time.setText(bupt + this.activity.getString(R.string.circle_post_updated_seconds) + this.activity.getString(R.string.circle_post_updated_ago));

      }
      else if ((bupt / 60L > 0L) && (bupt / 3600L == 0L)) {
        post_time.setText(bupt / 60L + this.activity.getString(R.string.circle_post_updated_minutes) + this.activity.getString(R.string.circle_post_updated_ago));

      }
      else if ((bupt / 86400L == 0L) && (bupt / 3600L > 0L)) {
        post_time.setText(bupt / 3600L + this.activity.getString(R.string.circle_post_updated_hours) + this.activity.getString(R.string.circle_post_updated_ago));
      }

      else if ((Math.abs(date.getMonth() - Calendar.getInstance().get(2)) == 0) && (bupt / 86400L > 0L)) {
        post_time.setText(bupt / 86400L + this.activity.getString(R.string.circle_post_updated_days) + this.activity.getString(R.string.circle_post_updated_ago));
      } else if (Math.abs(date.getMonth() - Calendar.getInstance().get(2)) > 0) {
        SimpleDateFormat simple_lastUpdatedTime = new SimpleDateFormat("yyyy_MM");


        post_time.setText(simple_lastUpdatedTime.format(date));
      }
    }
    // The count is written when positive, and zero is written otherwise, so a reused row never
    // keeps the count it showed before.
    if (((Post)this.activity.dataList.get(position)).getLikeCount() > 0) {
      post_reply_count.setText(String.valueOf(((Post)this.activity.dataList.get(position)).getLikeCount()));
    } else {
      post_reply_count.setText("0");
    }
    
    if (((Post)this.activity.dataList.get(position)).isFollowed()) {}
    
    ImageUtil.showImage(this.activity.getApplicationContext(), ((Post)this.activity.dataList.get(position)).getCreatedTime(), post_human_logo);
    // New listener objects are created on every bind and replace any listener left on the recycled
    // view.
    convertView.setOnClickListener(new CirclePostItemClickListener(this));
    btn_post_reply.setOnClickListener(new CirclePostReplyClickListener(this));
    // Even positions get the divider colour and odd positions white (-1 is opaque white as an ARGB
    // int); both branches set a colour, so a recycled row never keeps the wrong shade.
    if (position % 2 == 0) {
      convertView.setBackgroundColor(this.activity.getResources().getColor(R.color.divider));

    }
    else
    {

      convertView.setBackgroundColor(-1);
    }
    return convertView;
  }
}
