/*
 * Click handler for the picture grid cells. It reads the position tag that PictureGridAdapter2
 * set, then either opens the image picker (request 1000) or the image viewer (request 1001).
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import com.pelderex.baby_on_the_way.ui.activity.ImagePickerActivity;
import com.pelderex.baby_on_the_way.ui.activity.ImageViewerActivity;

import java.util.ArrayList;

class PictureItemClickListener implements View.OnClickListener {
    final PictureGridAdapter2 adapter;

    PictureItemClickListener( final PictureGridAdapter2 gridAdapter ) {
        adapter = gridAdapter;
    }

    @Override
    public void onClick( final View view ) {
        int index = ( (Integer) view.getTag() ).intValue();
        if ( adapter.getPath( index ).equals( "path_add_picture" ) ) {
            // The number of pictures the picker may return is the remaining space. With 1 picture
            // held, the picker allows 4 - 1 = 3.
            ImagePickerActivity.launch( adapter.fragment, 4 - adapter.getPictureCount(), 1000 );
        } else {
            // The viewer gets a copy without the sentinel. Because the sentinel is always last,
            // the index of any real picture is unchanged.
            final ArrayList pictures = new ArrayList( adapter.pictures );
            if ( pictures.contains( "path_add_picture" ) ) {
                pictures.remove( "path_add_picture" );
            }
            ImageViewerActivity.start( adapter.fragment, pictures, index, 1001 );
        }
    }
}
