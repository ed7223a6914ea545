/*
 * Click listener that deletes one photo from a shared list, then hands a copy of the shortened
 * list to the activity for the photo slot given by position.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

import java.util.ArrayList;

class RemoveListItemListener implements View.OnClickListener {
    final AddEventActivity addEventActivity;
    final ArrayList items;
    final int position;

    RemoveListItemListener(AddEventActivity activity, ArrayList items, int position) {
        addEventActivity = activity;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The index removed comes from the view's Integer tag, not from position. A tag outside
        // the list's range throws IndexOutOfBoundsException.
        int rmPos = (int) v.getTag();
        items.remove(rmPos);
        ArrayList<String> photos = new ArrayList<>();
        photos.addAll(items);
        addEventActivity.setPhotos(position, photos);
    }
}
