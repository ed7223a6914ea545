/*
 * Grid adapter for the picture paths chosen in a SayToUsfragment. A sentinel string entry stands
 * in for the "add picture" tile. addPictures and setPictures append the sentinel at the end while
 * fewer than four real paths are held, and getPictures removes it. Each cell's image carries its
 * position as a view tag. PictureItemClickListener reads that tag to open either the picker or the
 * viewer.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelderex.baby_on_the_way.R;

import java.util.ArrayList;
import java.util.List;

class PictureGridAdapter2 extends BaseAdapter {
    // Placeholder entry shown as the "add picture" tile
    private final String addPicturePath;
    /**
     * Holds real paths first, then the sentinel (when present) as the last entry.
     * PictureItemClickListener relies on this order for its indices.
     */
    ArrayList pictures;
    /**
     * A single listener is shared by every cell, and it tells cells apart by the position tag.
     */
    private View.OnClickListener clickListener;
    final SayToUsfragment fragment;

    protected PictureGridAdapter2( final SayToUsfragment sayToUsfragment ) {
        fragment = sayToUsfragment;
        addPicturePath = "path_add_picture";
        clickListener = new PictureItemClickListener( this );
        pictures = new ArrayList();
        pictures.add( addPicturePath );
    }

    /**
     * The index counts the sentinel when it is present, so getPath can return "path_add_picture".
     */
    public String getPath( final int index ) {
        return (String) pictures.get( index );
    }

    /**
     * The sentinel is removed from the live list and is not added back, nor is the grid notified.
     * After this call the add tile is gone until addPictures or setPictures runs. The caller gets
     * the adapter's own list.
     */
    public ArrayList getPictures() {
        pictures.remove( addPicturePath );
        return pictures;
    }

    /**
     * Paths already held are skipped. Example: with 2 paths plus the sentinel, adding one new path
     * and one duplicate gives 3 paths, and the sentinel is re-added because 3 is less than 4.
     */
    public void addPictures( final List pictures ) {
        this.pictures.remove( addPicturePath );
        for ( String picture : (List<String >)pictures ) {
            if ( !this.pictures.contains( picture ) ) {
                this.pictures.add( picture );
            }
        }
        // The sentinel is added only while under four entries. Nothing here caps the list, so
        // adding 3 paths to 2 gives 5 entries and no add tile.
        if ( this.pictures.size() < 4 ) {
            this.pictures.add( addPicturePath );
        }
        notifyDataSetChanged();
    }

    /**
     * Counts real pictures only. For example, 3 paths plus the sentinel gives 3.
     */
    public int getPictureCount() {
        return pictures.contains( addPicturePath ) ? pictures.size() - 1 : pictures.size();
    }

    /**
     * This replaces the contents without removing duplicates, then re-adds the sentinel if fewer
     * than four entries remain.
     */
    public void setPictures( final List pictures ) {
        this.pictures.clear();
        this.pictures.addAll( pictures );
        if ( this.pictures.size() < 4 ) {
            this.pictures.add( addPicturePath );
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem( final int i ) {
        return getPath( i );
    }

    @Override
    public long getItemId( final int i ) {
        return i;
    }

    @Override
    public View getView( final int i, View view, final ViewGroup viewGroup ) {
        // A new cell stores its ImageView under a view tag, so recycled cells skip the
        // findViewById lookup.
        if ( view == null ) {
            view = LayoutInflater.from( fragment.getActivity() ).inflate( R.layout.grid_item_add_picture, null );
            view.setTag( R.id.item_add_picture_image, view.findViewById( R.id.item_add_picture_image ) );
        }

        String path = getPath( i );
        ImageView pictureView = (ImageView) view.getTag( R.id.item_add_picture_image );
        // The position tag is set on every bind, so a recycled cell's image reports its current
        // position rather than an old one.
        pictureView.setTag( Integer.valueOf( i ) );
        pictureView.setOnClickListener( clickListener );
        if ( addPicturePath.equals( path ) ) {
            pictureView.setImageResource( R.drawable.icon_add_picture );
        } else {
            // The loader receives a broadcast intent tagged "TAG_POST_PICTURE" along with the
            // path. Whatever bitmap loadThumb returns right away is what gets shown.
            Intent broadcastIntent = new Intent();
            broadcastIntent.setComponent( fragment.getBroadcastComponent() );
            broadcastIntent.putExtra( "tag", "TAG_POST_PICTURE" );
            pictureView.setImageBitmap( fragment.bitmapLoader.loadThumb( broadcastIntent, path ) );
        }

        return view;
    }
}
