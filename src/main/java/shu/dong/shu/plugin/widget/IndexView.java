/*
 * Draws a vertical strip of 27 index labels, "#" then A to Z, and turns a touch drag along it into
 * a selected label. A press fills a translucent pill-shaped backdrop behind the strip. It also
 * adds a floating PopupView window through the WindowManager that shows the current label. An
 * OnIndexChangeListener is told only when the label under the finger changes, and release or
 * cancel clears the selection and removes the window. onMeasure sets the text size and builds the
 * backdrop path that onDraw fills, so drawing relies on a measure pass having run first.
 */
package shu.dong.shu.plugin.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import shu.dong.shu.plugin.Res;
import shu.dong.shu.plugin.Res.styleable;

public class IndexView extends View
{
	private int backgroundColor;
	/**
	 * Package-private, as is textColorPopup, so the inner PopupView can read it when it paints.
	 */
	int backgroundColorPopup;
	private DisplayMetrics displayMetrics;
	
	private String[] indexArray;
	
	private boolean isPressed;
	private OnIndexChangeListener onIndexChangeListener;
	
	private Paint paint;
	private Path path;
	private PopupView popupView;
	/**
	 * Label under the finger, or null when not pressed. updatePopupView compares against it to
	 * suppress repeat notifications, and onDraw uses it to pick the highlight colour.
	 */
	private String selectIndex;
	private int textColor;

	private int textColorHighlight;
	int textColorPopup;
	private WindowManager wm;
	
	/**
	 * Runs once when the class loads, ahead of either constructor's use of the Res styleable ids.
	 */
	static
	{
		Res.init();
	}
	
	public IndexView(Context context)
	{
		super(context);
		
		isPressed = false;
		selectIndex = null;
		
		// Creates the paint, path, label array and popup that onMeasure, onDraw and onTouchEvent
		// all use.
		init();
		
		// setBackgroundColor is overridden below to store only the pressed-backdrop colour, so the
		// view's own background is not painted here.
		setBackgroundColor(Color.argb(128, 0, 0, 0));
		setBackgroundColorPopup(Color.argb(128, 0, 0, 0));
		setTextColor(Color.BLACK);
		setTextColorHighlight(Color.WHITE);
		setTextColorPopup(Color.WHITE);
	}
	
	public IndexView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		isPressed = false;
		selectIndex = null;
		
		init();
		
		// The fallback colours match the ones the single-argument constructor applies.
		TypedArray typedArray= context.obtainStyledAttributes(attrs, styleable.IndexView);
		
		int backgroundColor =
				typedArray.getColor(styleable.IndexView_backgroundColor, Color.argb(128, 0, 0, 0));
		
		int backgroundColorPopup =
				typedArray.getColor(styleable.IndexView_backgroundColorPopup, Color.argb(128, 0, 0, 0));
		
		int textColor =
				typedArray.getColor(styleable.IndexView_textColor, Color.BLACK);
		
		int textColorHighlight =
				typedArray.getColor(styleable.IndexView_textColorHighlight, Color.WHITE);
		
		int textColorPopup =
				typedArray.getColor(styleable.IndexView_textColorPopup, Color.WHITE);
		
		setBackgroundColor(backgroundColor);
		setBackgroundColorPopup(backgroundColorPopup);
		setTextColor(textColor);
		setTextColorHighlight(textColorHighlight);
		setTextColorPopup(textColorPopup);
		
		typedArray.recycle();
	}
	
	private void init()
	{
		paint= new Paint(Paint.ANTI_ALIAS_FLAG);
		
		path= new Path();
		
		indexArray= new String[]
		{
			"#", 
			"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
		};
		
		// One popup is created per view and reused for every press.
		popupView= new PopupView(getContext());
		
		displayMetrics= getResources().getDisplayMetrics();
		
		wm= (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
	}

	private void updatePopupView(float y)
	{
		// Maps the touch y to an equal-height slot. With a content height of 540 and 27 entries each slot
		// is 20 px, so y = 45 below the top padding gives index 2 ("B"). floor keeps y above the content negative, so
		// touches outside the strip fall out of range and are ignored.
		int index= (int)Math.floor((y- getPaddingTop()) * indexArray.length / (getHeight()- getPaddingTop()- getPaddingBottom()));
		
		// Moves that stay inside the same slot fail the equality check, so the listener fires once
		// per label change.
		if(index >= 0 && index < indexArray.length && !indexArray[index].equals(selectIndex))
		{
			selectIndex= indexArray[index];
			
			popupView.setText(selectIndex);
			
			if(onIndexChangeListener != null)
			{
				onIndexChangeListener.onIndexChange(selectIndex);
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// The path and every label position below are relative to the content box inside the
		// padding.
		canvas.translate(getPaddingLeft(), getPaddingTop());
		
		if(isPressed)
		{
			paint.setColor(backgroundColor);
			
			canvas.drawPath(path, paint);
		}
		
		// Each label gets an equal slot: a content height of 540 gives 540 / 27 = 20 px per label.
		float textHeight= (float)(getHeight()- getPaddingTop()-  getPaddingBottom()) / indexArray.length;
		// Half the content width is the horizontal centre, because onMeasure sets centre alignment
		// on the paint.
		float textWidth= (getWidth()- getPaddingLeft()- getPaddingRight()) / 2.0f;
		// ascent is negative, so this baseline centres the glyphs vertically within a slot.
		float textPadding= (textHeight- paint.ascent()- paint.descent()) / 2.0f;
		
		for(String text: indexArray)
		{
			if(text.equals(selectIndex))
			{
				paint.setColor(textColorHighlight);
			}
			else
			{
				paint.setColor(textColor);
			}
			
			canvas.drawText(text, textWidth, textPadding, paint);
			
			// Moving the canvas down one slot per label lets every label draw at the same local y.
			canvas.translate(0, textHeight);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width= MeasureSpec.getSize(widthMeasureSpec)- getPaddingLeft()- getPaddingRight();
		int height= MeasureSpec.getSize(heightMeasureSpec)- getPaddingTop()- getPaddingBottom();
		
		// height / indexArray.length is integer division: a content height of 550 gives 20, so the
		// text size is 10.
		paint.setTextSize(height / indexArray.length / 2.0f);
		paint.setTextAlign(Paint.Align.CENTER);
		
		// Rounded background shape, rebuilt for the current size
		path.reset();
		// A half-circle of diameter width caps the top and the right edge runs straight down. The
		// bottom half-circle then curves back, and close draws the left edge, giving a pill as
		// wide as the content.
		path.addArc(new RectF(0, 0, width, width), 180, 180);
		path.lineTo(width, height- width / 2.0f);
		path.arcTo(new RectF(0, height- width, width, height), 0, 180);
		path.close();
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@SuppressLint("ClickableViewAccessibility") 
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			isPressed= true;
			
			updatePopupView(event.getY());
			
    		// The popup is a square a quarter of the screen width, so 1080 px gives 270 × 270. Not
    		// focusable and not touchable, so the gesture keeps reaching this view.
    		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();        
    		lp.width = displayMetrics.widthPixels / 4;
    		lp.height = displayMetrics.widthPixels / 4;
    		lp.format=PixelFormat.TRANSLUCENT;
    		lp.windowAnimations= 0;
    		lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN; 

    		// Added on each down and removed on up or cancel, so the two must stay paired.
    		wm.addView(popupView, lp);
    		
    		invalidate();
			break;
			
		case MotionEvent.ACTION_MOVE:
			updatePopupView(event.getY());
			
            invalidate();
            break;
            
		// Cancel is handled like release so the popup window is removed either way.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			isPressed= false;
			selectIndex= null;
            wm.removeView(popupView);
            invalidate();
        	break;
			
		default:
			break;
		}
		
		// Consuming every event keeps move and up events coming for the whole gesture.
		return true;
	}
	
	@Override
	public void setBackgroundColor(int color)
	{
		backgroundColor= color;
	}
	
	public void setBackgroundColorPopup(int color)
	{
		backgroundColorPopup= color;
	}
	
	public void setOnIndexChangeListener(OnIndexChangeListener listener)
	{
		onIndexChangeListener= listener;
	}
	
	public void setTextColor(int color)
	{
		textColor= color;
	}
	
	public void setTextColorHighlight(int color)
	{
		textColorHighlight= color;
	}

	public void setTextColorPopup(int color)
	{
		textColorPopup= color;
	}
	
	public interface OnIndexChangeListener
	{
		void onIndexChange(String name);
	}
	
	/**
	 * Inner, non-static class, so it reads the outer view's popup colours each time it draws.
	 */
	@SuppressLint("ViewConstructor") 
	class PopupView extends View
	{
		private String text;
		private Paint paint= new Paint(Paint.ANTI_ALIAS_FLAG);
		private RectF rectF= new RectF();
		
		public PopupView(Context context)
		{
			super(context);
		}
		
		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			
			rectF.set(0, 0, getWidth(), getHeight());
			paint.setColor(backgroundColorPopup);
			canvas.drawRoundRect(rectF, 10, 10, paint);
			
			paint.setColor(textColorPopup);
			paint.setTextAlign(Paint.Align.CENTER);
			// Text is half the popup width: a 270 px popup draws 135 px glyphs.
			paint.setTextSize(getWidth() / 2.0f);
			
			if(text != null)
			{
				// Same vertical-centring rule as the strip labels, applied to the whole popup
				// height.
				canvas.drawText(text, getWidth() / 2.0f, (getHeight()- paint.ascent()- paint.descent()) / 2.0f, paint);
			}
		}
		
		public void setText(String text)
		{
			this.text= text;
			
			invalidate();
		}
	}
}
