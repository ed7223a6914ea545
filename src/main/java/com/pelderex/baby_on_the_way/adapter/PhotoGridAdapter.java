/*
 * Feeds one talk's photo urls into the outer adapter's picture grid. getView inflates or reuses a
 * cell and sizes its image from the screen width and the grid spacing, so one, two or three photos
 * fit a row. It tags the image with its index for PhotoClickListener and fills it from the outer
 * adapter's bitmap loader, or with a default image when no thumb comes back.
 */
package com.pelderex.baby_on_the_way.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelderex.baby_on_the_way.R;

import java.util.List;

class PhotoGridAdapter extends BaseAdapter {
    final MomTalkAdapter adapter;
    /**
     * The list is held as passed, not copied; getCount reads its current size.
     */
    List<String> photos;

    /**
     * One listener is shared by all cells; it tells cells apart by their tag.
     */
    private View.OnClickListener photoClickListener=new PhotoClickListener(this);

    protected PhotoGridAdapter(MomTalkAdapter adapter, List<String> photos) {
        this.adapter=adapter;
        this.photos=photos;
    }

    public String getPhoto(int position){
        return photos.get(position);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(adapter.context
            		).inflate(R.layout.grid_item_mom_talk, null);
            // The image view is cached as a keyed tag, so a reused cell skips findViewById.
            convertView.setTag(R.id.item_add_picture_image, convertView
                    .findViewById(R.id.item_add_picture_image));
        }
        String url = photos.get(position);
        ImageView imageView = (ImageView) convertView.getTag(R.id.item_add_picture_image);
        DisplayMetrics metric=new DisplayMetrics();
        ((Activity)adapter.context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width=metric.widthPixels;

        Log.d("test", "gvMonTalk.getHorizontalSpacing() = " + adapter.picGrid.getHorizontalSpacing());
        Log.d("test", "gvMonTalk.getRequestedHorizontalSpacing() = " + adapter.picGrid.getRequestedHorizontalSpacing());

        // The column count depends on the photo count. One photo spans the width, two or four use
        // two per row, and any other count uses three. Example: width 1080 and spacing 10 with
        // three photos gives (1080-40)/3 = 346 px.
        if(photos.size()==1){
            imageView.setLayoutParams(
                    new LinearLayout.LayoutParams((width-adapter.picGrid.getRequestedHorizontalSpacing()*2),
                            (width-adapter.picGrid.getHorizontalSpacing()*2)));
        }else if(photos.size()==2||photos.size()==4){
            imageView.setLayoutParams(
                    new LinearLayout.LayoutParams((width-adapter.picGrid.getRequestedHorizontalSpacing()*3)/2,
                            (width-adapter.picGrid.getHorizontalSpacing()*3)/2));
        }else{
            imageView.setLayoutParams(
                    new LinearLayout.LayoutParams((width-adapter.picGrid.getRequestedHorizontalSpacing()*4)/3,
                            (width-adapter.picGrid.getHorizontalSpacing()*4)/3));
        }

        // The index tag lets the shared click listener open the viewer at this photo.
        imageView.setTag(position);
        imageView.setOnClickListener(photoClickListener);
        // The intent carries the adapter's component name and a tag extra, and goes to the loader
        // together with the url.
        Intent intent=new Intent();
        intent.setComponent(adapter.componentName);
        intent.putExtra("tag", "TAG_COMMENT_PHOTO");

        // A null thumb means no bitmap is available yet, so the default drawable is shown instead.
        if (adapter.bitmapLoader.loadThumb(intent, url) == null) {
            imageView.setImageResource(R.drawable.img_default);
        } else {
            imageView.setImageBitmap(adapter.bitmapLoader.loadThumb(intent, url));
        }
        return convertView;
    }

}
