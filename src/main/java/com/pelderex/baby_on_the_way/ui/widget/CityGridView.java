/*
 * Arranges one RegionLabelView per region in a grid of four columns with fixed-height rows.
 * setRegionList rebuilds the children, tagging each with its index in regions. All labels share
 * one RegionClickListener built from this view. The listener and province code are only stored
 * here through their setters.
 */
package com.pelderex.baby_on_the_way.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pelderex.baby_on_the_way.dto.RegionDto;

import java.util.ArrayList;

import shu.dong.shu.plugin.widget.ScaleLayout;

public class CityGridView extends ViewGroup {
    ArrayList<RegionDto> regions = new ArrayList<RegionDto>();
    OnRegionSelectListener regionListener;
    String provinceCode;

    public CityGridView(Context context) {
        super(context);
    }

    public CityGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for(int i=0;i<getChildCount();i++){
            View v = getChildAt(i);
            // Child i goes to column i%4 and row i/4, so i = 6 sits in column 2 of row 1.
            int left = v.getMeasuredWidth()*(i%4);
            int top = v.getMeasuredHeight()*(i/4);
            v.layout(left,top,left+v.getMeasuredWidth(),top+v.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Row count is size/4 rounded up: 9 regions give 2 + min(1, 1) = 3 rows, each one tenth of
        // ScaleLayout's content width tall.
        int height = (int)((regions.size()/4 +  Math.min(1,regions.size()%4))*ScaleLayout.getContentWidth()*0.1f);
        // Every cell is exactly a quarter of the available width, whatever its label length.
        int itemMeasureSpec = View.MeasureSpec.makeMeasureSpec(width/4, View.MeasureSpec.EXACTLY);
        int cellHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int)(ScaleLayout.getContentWidth()*0.1f), View.MeasureSpec.EXACTLY);
        for(int i=0;i<getChildCount();i++){
            getChildAt(i).measure(itemMeasureSpec,cellHeightMeasureSpec);
        }
        setMeasuredDimension(width,height);
    }

    private View.OnClickListener clickListener = new RegionClickListener(this);

    public void setOnRegionSelectedListener(OnRegionSelectListener listener){
        regionListener = listener;
    }

    public void setProvinceCode(String code){
        provinceCode = code;
    }

    /**
     * The raw list must hold only RegionDto items, or regions.get(i) throws ClassCastException.
     * The tag is the index into regions, which stays valid until the next call replaces the list.
     */
    public void setRegionList(ArrayList list){
        regions.clear();
        regions.addAll(list);
        removeAllViews();
        for(int i=0;i<regions.size();i++) {
            RegionDto r = regions.get(i);
            RegionLabelView v = new RegionLabelView(this, getContext());
            v.setLabel(r.getName());
            v.setTag(Integer.valueOf(i));
            v.setOnClickListener(clickListener);
            addView(v);
        }
    }
}
