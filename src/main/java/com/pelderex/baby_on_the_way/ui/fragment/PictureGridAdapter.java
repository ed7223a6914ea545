/*
 * Backs the picture grid on BeanmomSayForwardSayFragment with a list of image paths. getView picks
 * the grid's column count and item layout from how many pictures there are, then loads each
 * thumbnail through the fragment's bitmap loader. It records each image view's first layout size
 * so it can size later binds. With a single picture, the image is enlarged to a fixed size
 * instead.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelderex.baby_on_the_way.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PictureGridAdapter extends BaseAdapter {
    final BeanmomSayForwardSayFragment fragment;
    private ArrayList pictures;

    protected PictureGridAdapter(BeanmomSayForwardSayFragment beanmomsayforwardsayfragment)
    {
        super();
        pictures = new ArrayList();
        fragment = beanmomsayforwardsayfragment;
    }

    public String getPicture(int i)
    {
        return (String)pictures.get(i);
    }

    /**
     * Skips paths already present, comparing them with equals, and keeps the order of arrival. For
     * example, adding [a, b] to [b] gives [b, a].
     */
    public void addPictures(List list)
    {
        for(Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            String s = (String)iterator.next();
            if(!pictures.contains(s))
                pictures.add(s);
        }

        notifyDataSetChanged();
    }

    /**
     * Replaces the contents outright, without the duplicate check that addPictures applies.
     */
    public void setPictures(List list)
    {
        pictures.clear();
        pictures.addAll(list);
        notifyDataSetChanged();
    }

    public int getCount()
    {
        return pictures.size();
    }

    @Override
    public Object getItem(int i)
    {
        return getPicture(i);
    }

    @Override
    public long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public View getView(int position, View convertView,  ViewGroup viewgroup)
    {
        // Column count and layout are chosen only when a new view is inflated, based on the
        // current count. A count of 1 gives 1 column, and 2 or 4 give 2 columns. Any other count
        // leaves the grid's column setting as it was.
        if(convertView == null) {
            if(getCount() == 1) {
                // new 一个1列的
                fragment.pictureGrid.setNumColumns(1);
            }else if(getCount() == 2 || getCount() == 4) {
                // new 一个2列的
                fragment.pictureGrid.setNumColumns(2);

            }
            // Counts of 1, 2 and 4 use grid_item_add_picture_other. Every other count uses
            // grid_item_add_picture_new.
            if(getCount() == 1 || getCount() == 2 || getCount() == 4 ) {
                convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.grid_item_add_picture_other, null);
                convertView.setTag(R.id.item_add_picture_image, convertView.findViewById(R.id.item_add_picture_image));
            }else {
                convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.grid_item_add_picture_new, null);
                convertView.setTag(R.id.item_add_picture_image, convertView.findViewById(R.id.item_add_picture_image));
            }
            ImageView inflatedImage = (ImageView)convertView.getTag(R.id.item_add_picture_image);
            // Saves the image view's layout width and height from inflation under its own id key,
            // so later binds can restore them.
            inflatedImage.setTag(R.id.item_add_picture_image, new int[]{inflatedImage.getLayoutParams().width, inflatedImage.getLayoutParams().height});

        }

        final String imagePath = getPicture(position);

        ImageView imgView = (ImageView)convertView.getTag(R.id.item_add_picture_image);
        Intent intent = new Intent();
        intent.setComponent(fragment.getBroadcastComponent());
        intent.putExtra("tag", "TAG_POST_PICTURE");
        Bitmap bitmap = fragment.bitmapLoader.loadThumb(intent, imagePath);
        // If no bitmap comes back, the default image is shown and the layout size is left as it
        // is.
        if (bitmap == null) {
            imgView.setImageResource(R.drawable.img_default);
        } else {
            // For counts other than 1, the saved size is restored first, because a single-picture
            // bind may have enlarged this recycled view. With one picture, width and height are
            // set to 900 pixels each.
            if(getCount()!=1) {
                int[] size = (int[])imgView.getTag(R.id.item_add_picture_image);
                ViewGroup.LayoutParams lp = imgView.getLayoutParams();
                lp.width=size[0];
                lp.height=size[1];
                imgView.setLayoutParams(lp);
                imgView.setImageBitmap(bitmap);
            }else{
                ViewGroup.LayoutParams lp = imgView.getLayoutParams();
                lp.width=900;
                lp.height=900;
                imgView.setLayoutParams(lp);
                imgView.setImageBitmap(bitmap);
            }
        }

        return convertView;
    }
}
