/*
 * Lays out up to nine pictures as square cells of a grid spanning the screen width minus two
 * horizontal margins. setPics drives everything: null or empty hides the view, otherwise
 * updateLayout picks a grid shape for the count, stores one Rect per picture in cellRects, sets
 * this view's height, loads the images and requests a layout. onLayout then places child i in
 * cellRects[i]. Children are not created here; they must be ImageViews added from outside, and
 * those beyond the picture count are hidden.
 */
package com.pelderex.baby_on_the_way.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pelderex.baby_on_the_way.R;

public class TimelinePicsView extends ViewGroup {
    public static final String TAG = TimelinePicsView.class.getSimpleName();

    private boolean layoutEnabled = true;
    private int gap;
    private int screenWidth;
    /**
     * Computed once at construction, so it does not follow later changes of screen width.
     */
    private int contentWidth;
    /**
     * One Rect per picture in this view's coordinates; while null, onLayout and loadImages do
     * nothing.
     */
    private Rect[] cellRects;
    private String[] pics;

    public TimelinePicsView(Context context) {
        super(context);
        init(context);
    }

    public TimelinePicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimelinePicsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        // A 1080 px screen with 30 px margins gives a contentWidth of 1020.
        this.contentWidth = this.screenWidth - getResources().getDimensionPixelSize(R.dimen.horizontal_margin) * 2;
        this.gap = getResources().getDimensionPixelSize(R.dimen.gap_pics);

        Log.e(TAG, String.format("screenWidth = %d", screenWidth));
        Log.e(TAG, String.format("gap = %d, width = %d", gap, contentWidth));
    }

    private Rect[] computeCellRects(int picCount) {
        // Three cells and two gaps fill contentWidth: 1020 wide with a 15 px gap gives round(990 /
        // 3) = 330.
        int cellSize = Math.round((contentWidth - gap * 2) * 1.0f / 3); //  2 gaps between
        // Columns start at 0, cellSize plus gap, and contentWidth minus cellSize, so the right
        // column stays flush with the right edge even when rounding changes cellSize; rows step by
        // cellSize plus gap.
        Rect[] tmpCells = new Rect[9];
        int i = 0;
        tmpCells[i++] = new Rect(0, 0, cellSize, cellSize);
        tmpCells[i++] = new Rect(cellSize + gap, 0, cellSize + gap + cellSize, cellSize);
        tmpCells[i++] = new Rect(contentWidth - cellSize, 0, contentWidth, cellSize);

        tmpCells[i++] = new Rect(0, cellSize + gap, cellSize, cellSize + gap + cellSize);
        tmpCells[i++] = new Rect(cellSize + gap, cellSize + gap, cellSize + gap + cellSize, cellSize + gap + cellSize);
        tmpCells[i++] = new Rect(contentWidth - cellSize, cellSize + gap, contentWidth, cellSize + gap + cellSize);

        tmpCells[i++] = new Rect(0, cellSize + gap + cellSize + gap, cellSize, cellSize + gap + cellSize + gap + cellSize);
        tmpCells[i++] = new Rect(cellSize + gap, cellSize + gap + cellSize + gap, cellSize + gap + cellSize, cellSize + gap + cellSize + gap + cellSize);
        tmpCells[i++] = new Rect(contentWidth - cellSize, cellSize + gap + cellSize + gap, contentWidth, cellSize + gap + cellSize + gap + cellSize);

        // Cells are kept row by row; picCount must be at most nine, the number built.
        Rect[] cells = new Rect[picCount];
        System.arraycopy(tmpCells, 0, cells, 0, picCount);
        return cells;
    }

    /**
     * 重置图片
     */
    private void resetImages() {
        // Every child, hidden or not, goes back to the app logo.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(R.drawable.app_logo);
        }
    }

    /**
     * 更新布局
     */
    private void updateLayout() {
        LinearLayout.LayoutParams params;
        cellRects = null;
        // pics must be non-empty here; setPics ensures it.
        int picCount = pics.length;
        int cellSize = Math.round((contentWidth - gap * 2) * 1.0f / 3); //  2 gaps between
        // Counts 1 to 3 use one row, 5 and 6 two rows of three, 7 to 9 three rows; height is rows
        // plus gaps, e.g. 330 + 15 + 330 = 675 px for two rows.
        switch (picCount) {
            case 1:
            case 2:
            case 3:
                params = new LinearLayout.LayoutParams(contentWidth, cellSize);
                cellRects = computeCellRects(picCount);
                break;
            case 4:
               /*
               0   1
               2   3
               */
                params = new LinearLayout.LayoutParams(contentWidth, cellSize + gap + cellSize);
                // Four pictures get a two-column grid built by hand, leaving the third column
                // empty, instead of the first four cells of the 3 by 3 grid.
                cellRects = new Rect[4];
                int i = 0;
                cellRects[i++] = new Rect(0, 0, cellSize, cellSize);
                cellRects[i++] = new Rect(cellSize + gap, 0, cellSize + gap + cellSize, cellSize);
                cellRects[i++] = new Rect(0, cellSize + gap, cellSize, cellSize + gap + cellSize);
                cellRects[i++] = new Rect(cellSize + gap, cellSize + gap, cellSize + gap + cellSize, cellSize + gap + cellSize);
                break;
            case 5:
            case 6:
            /*
            0   1   2
            3   4   5
            */
                params = new LinearLayout.LayoutParams(contentWidth, cellSize + gap + cellSize);
                cellRects = computeCellRects(picCount);
                break;
            case 7:
            case 8:
            case 9:
               /*
                0   1   2
                3   4   5
                6   7   8
               */
                params = new LinearLayout.LayoutParams(contentWidth, cellSize + gap + cellSize + gap + cellSize);
                cellRects = computeCellRects(picCount);
                break;
            // Any other count gets zero height.
            default:
                params = new LinearLayout.LayoutParams(contentWidth, 0);
                cellRects = computeCellRects(picCount);
                break;
        }

        this.setLayoutParams(params);
        // loadImages also gives each child params of its cell size before the layout pass runs.
        loadImages();
        requestLayout();
    }

    public void loadImages() {
        if (cellRects == null || pics == null || pics.length == 0) {
            return;
        }

        // Each child is cast to ImageView; those past the picture count are hidden and get the
        // placeholder.
        for (int i = 0; i < getChildCount(); i++) {
            ImageView image = (ImageView) getChildAt(i);
            if (i >= cellRects.length) {
                getChildAt(i).setVisibility(View.GONE);
                image.setImageResource(R.drawable.default_picture_bg);
            } else {
                Rect rect = cellRects[i];
                image.setVisibility(View.VISIBLE);
                image.setLayoutParams(new LayoutParams(rect.right - rect.left, rect.bottom - rect.top));
                String pic = pics[i];
                // Paths containing an http or https scheme go through Universal Image Loader with
                // placeholders for loading, empty and failed cases; anything else is decoded from
                // a local file on the calling thread.
                if (pic.contains("http://") || pic.contains("https://")) {
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                            .showImageOnLoading(R.drawable.default_picture_bg)
                            .showImageForEmptyUri(R.drawable.default_picture_bg)
                            .showImageOnFail(R.drawable.default_picture_bg)
                            .build();
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(getContext());
                    imageLoader.init(config);
                    imageLoader.displayImage(pic, image, options);
                } else {
                    // decodeFile gives null for an unreadable file, which leaves the image empty.
                    Bitmap bitmap = BitmapFactory.decodeFile(pic);
                    image.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (cellRects == null) {
            return;
        }

        // Only as many children as there are cells are placed; the rest keep their old positions
        // while hidden.
        for (int i = 0; i < getChildCount() && i < cellRects.length; i++) {
            Rect rect = cellRects[i];
            getChildAt(i).layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    /**
     * Null or empty resets the images and hides the view; otherwise the view is shown and the
     * layout rebuilt for the new count.
     */
    public void setPics(String[] pics) {
        this.pics = pics;
        if (this.pics == null || this.pics.length == 0) {
            resetImages();
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            updateLayout();
        }
    }

}
