/*
 * Handles a tap on a bucket menu row: the row position kept in the view's tag picks the bucket,
 * whose name becomes the activity's current bucket, which is loaded before the menu closes.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

import shu.dong.shu.plugin.media.BucketDto;

class BucketSelectListener implements View.OnClickListener {

    final BucketMenuAdapter holder;

    BucketSelectListener(BucketMenuAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.selectedPosition = (int) v.getTag();
        holder.activity.currentBucket = ((BucketDto) holder.buckets.get(holder.selectedPosition)).getName();
        holder.activity.loadBucket(holder.activity.currentBucket);
        holder.activity.bucketMenu.dismiss();
    }
}
