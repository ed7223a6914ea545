/*
 * Lays out bitmaps as a photo grid. One photo keeps its own aspect ratio, four form a 2×2 grid,
 * and any other count fills rows of three. setBitmapList copies the bitmaps into bitmapList and
 * rebuilds one PhotoView child per bitmap, each holding only its position. Each child reads its
 * bitmap back from the shared list when it draws. onMeasure picks the cell size and total height
 * from the child count, and onLayout places the cells with a step of 24/70 and a size of 22/70 of
 * the width.
 */
package shu.dong.shu.plugin.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PhotoWallView extends ViewGroup
{
	/**
	 * Children index into this by position, so it must stay in step with the child views;
	 * setBitmapList changes both together.
	 */
	ArrayList bitmapList;
	
	public PhotoWallView(Context context)
	{
		super(context);
		
		init();
	}
	
	public PhotoWallView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		init();
	}
	
	private void init()
	{
		bitmapList= new ArrayList();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		if(getChildCount() == 1)
		{
			// A lone child fills the size onMeasure already fitted to its bitmap.
			getChildAt(0).layout(
				0, 
				0,
				getMeasuredWidth(),
				getMeasuredHeight());
		}
		else if(getChildCount() == 4)
		{
			for(int i= 0; i < getChildCount(); i++)
			{
				// For a width of 700 the step is 240 and the cell 220, so columns start at 0 and
				// 240 with a 20 px gap.
				int l= i % 2 * (getMeasuredWidth() * 24 / 70);
				int t= i / 2 * (getMeasuredWidth() * 24 / 70);
				int r= l + getMeasuredWidth() * 22 / 70;
				int b= t + getMeasuredWidth() * 22 / 70;
				
				getChildAt(i).layout(
					l, 
					t,
					r,
					b);
			}
		}
		else
		{
			for(int i= 0; i < getChildCount(); i++)
			{
				// Three columns at 0, 240 and 480 with 220 px cells end exactly at 700, the full
				// width.
				int l= i % 3 * (getMeasuredWidth() * 24 / 70);
				int t= i / 3 * (getMeasuredWidth() * 24 / 70);
				int r= l + getMeasuredWidth() * 22 / 70;
				int b= t + getMeasuredWidth() * 22 / 70;
				
				getChildAt(i).layout(
					l, 
					t,
					r,
					b);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int baseWidth= 0;
		int width= 0, height= 0;
		int measuredWidth= 0, measuredHeight= 0;
		
		if(getChildCount() == 0)
		{
			// An empty wall measures as zero by zero.
			width= 0;
			height= 0;
			baseWidth= 0;
		}
		else
		{
			width= baseWidth= MeasureSpec.getSize(widthMeasureSpec);
			
	        if(getChildCount() == 1)
	        {
	        	// A single photo keeps its aspect ratio within two thirds of the width
	        	Bitmap bitmap= (Bitmap)bitmapList.get(0);
	        	
	        	if(bitmap != null && !bitmap.isRecycled())
	        	{
		        	// The photo is fitted inside a square two thirds of the width. With a width of
		        	// 900 and a 1200×800 bitmap, the scale is min(0.5, 0.75) = 0.5, giving
		        	// 600×400.
		        	float scale= Math.min(
		            	width * 2.0f / 3 / bitmap.getWidth(), 
		            	width * 2.0f / 3 / bitmap.getHeight());
		        	
		        	width= (int)(scale * bitmap.getWidth());
		        	height= (int)(scale * bitmap.getHeight());
	        	}
	        	else
	        	{
		        	// A missing or recycled bitmap falls back to a square two thirds of the width.
		        	width= baseWidth * 2 / 3;
		        	height= baseWidth * 2 / 3;
	        	}
	        	
	        	measuredWidth= width;
	        	measuredHeight= height;
	        }
	        else
	        {
	        	// Height follows the row count. For a width of 700, seven or more children get
	        	// 700, four to six get 460 (two rows), and two or three get 220.
	        	if(getChildCount() > 6)
		        {
		        	measuredHeight= baseWidth;
		        }
		        else if(getChildCount() > 3)
		        {
		        	measuredHeight= baseWidth * 46 / 70;
		        }
		        else
		        {
		        	measuredHeight= baseWidth * 22 / 70;
		        }
	        	
	        	// Every grid cell is measured as a 22/70 square, matching the size onLayout gives
	        	// it.
	        	width= baseWidth * 22 / 70;
	        	height= baseWidth * 22 / 70;
	        	
	        	measuredWidth= baseWidth;
	        }
		}
        
        for(int i= 0; i < getChildCount(); i++)
        {
        	// EXACTLY specs make each PhotoView adopt the size chosen here.
        	getChildAt(i).measure(
    			MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 
    			MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        
        setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	public void refreshDrawableState()
	{
		super.refreshDrawableState();
        
        // Redraws when the drawable state changes, for example a press.
        invalidate();
	}
	
	public void setBitmapList(List listIn)
	{
		bitmapList.clear();
		bitmapList.addAll(listIn);
		
		removeAllViews();
		
		// A one-item list gets a solo child, so it is drawn fitted rather than cropped.
		if(bitmapList.size() == 1)
		{
			PhotoView photoView= new PhotoView(getContext());
			photoView.setPosition(0);
			photoView.setSolo(true);
			addView(photoView);
		}
		else
		{
			for(int i= 0; i < bitmapList.size(); i++)
			{
				PhotoView photoView= new PhotoView(getContext());
				photoView.setPosition(i);
				photoView.setSolo(false);
				addView(photoView);
			}
		}
	}
	
	@SuppressLint("ViewConstructor") 
	class PhotoView extends View
	{
		private boolean isSolo;
		private int position;
		private Matrix matrix= new Matrix();
		private Paint paint= new Paint(Paint.ANTI_ALIAS_FLAG);
		
		public PhotoView(Context context)
		{
			super(context);
			
			setSolo(false);
		}
		
		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			
			// A pressed photo is drawn into a half-transparent layer (alpha 128); the restore at
			// the end pops either layer.
			if(isPressed())
			{
				canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 128, Canvas.ALL_SAVE_FLAG);
			}
			else
			{
				canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 255, Canvas.ALL_SAVE_FLAG);
			}
			
			Bitmap bitmap= (Bitmap)bitmapList.get(position);
			
			if(bitmap != null && !bitmap.isRecycled())
			{
				if(isSolo)
				{
					// Solo mode fits the whole bitmap from the top-left. The parent already sized
					// the view to the bitmap's aspect, so a 600×400 view and a 1200×800 bitmap
					// scale by 0.5 to fill it.
					float scale= Math.min(
						(float)getWidth() / bitmap.getWidth(), 
						(float)getHeight() / bitmap.getHeight());
					
					matrix.reset();
					matrix.setScale(scale, scale);
					
					canvas.drawBitmap(bitmap, matrix, paint);
				}
				else
				{
					// Grid mode scales to cover the cell and centres the overflow. A 220 cell and
					// a 1200×800 bitmap give a scale of 0.275 and a 330×220 image shifted left by
					// 55.
					float scale= Math.max(
						(float)getWidth() / bitmap.getWidth(), 
						(float)getHeight() / bitmap.getHeight());
					
					matrix.reset();
					matrix.setScale(scale, scale);
					matrix.postTranslate(
						(getWidth()- bitmap.getWidth() * scale) / 2,
						(getHeight()- bitmap.getHeight() * scale) / 2);
					
					canvas.drawBitmap(bitmap, matrix, paint);
				}
			}
			
			canvas.restore();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			// The parent passes EXACTLY specs, so the spec size is the cell size.
			int width= MeasureSpec.getSize(widthMeasureSpec);
			int height= MeasureSpec.getSize(heightMeasureSpec);
			
			setMeasuredDimension(width, height);
		}
		
		@Override
		public void refreshDrawableState()
		{
			super.refreshDrawableState();
	        
	        invalidate();
		}
		
		public void setPosition(int position)
		{
			this.position= position;
		}
		
		public void setSolo(boolean isSolo)
		{
			this.isSolo= isSolo;
		}
	}
}
