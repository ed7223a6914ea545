/*
 * Shows a list of strings as a picker wheel of three, five, seven or nine equal-height rows, where
 * the middle row holds the selection. The list either stops at its ends or repeats without end.
 * setData fills the shared data list, which SingleAdapter reads and SingleItemView draws, each row
 * shrunk by its distance from the middle. onMeasure must run before rows are measured, because
 * rows take their size from listHeight and listWidth. Scroll callbacks rebind rows as the first
 * visible position moves and snap to a whole row when scrolling stops.
 */
package shu.dong.shu.plugin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import shu.dong.shu.plugin.Res;

public class SingleListView extends ListView implements AbsListView.OnScrollListener {

	static {
	    // Runs once when the class loads, so the Res.styleable ids are ready before any
	    // constructor reads them.
	    Res.init();
	}
	
	private SingleAdapter adapter;
	/**
	 * Backing strings shared with the adapter and the row views. In bounded mode it holds k empty
	 * strings on each side of the caller's list, where k is 1, 2, 3 or 4 for THREE, FIVE, SEVEN or
	 * NINE, so the first and last real items can reach the middle row.
	 */
	ArrayList data;
	/**
	 * Full measured height set in onMeasure; a row is listHeight over the row count, e.g. 500 px
	 * with FIVE gives 100 px rows.
	 */
	int listHeight;
	private Paint listPaint;
	/**
	 * Measured width minus horizontal padding, used as every row's width.
	 */
	int listWidth;
	/**
	 * Visible row count; the middle row sits k = ordinal + 1 rows below the first visible row.
	 */
	Number rowNumber;
	
	private OnItemSelectedListener onItemSelectedListener;
	
	private OnScrollStateChangedListener onScrollStateChangedListener;
	private boolean isCalendarStyle = false; 
	 
    /**
     * When true the adapter reports Integer.MAX_VALUE rows and maps each position into data by
     * modulo, so the list repeats.
     */
    boolean isUnlimited;
    /** 调整字体 */
    boolean needToScaleFont = false;
    
	/** 上一个画面的第一个view */
	private Rect firstViewRect = new Rect();
	/**
	 * First visible position at the last rebind done by onScroll; it changes only when that rebind
	 * happens.
	 */
	private int lastFirstPosition = 0;
	
	public SingleListView(Context context, AttributeSet attrs){
		super(context,attrs);
		
		TypedArray ta = context.obtainStyledAttributes(attrs,Res.styleable.SingleListView);
		// The attribute is an ordinal into Number, defaulting to 1 (FIVE); a value outside 0..3
		// throws ArrayIndexOutOfBoundsException.
		rowNumber = Number.values()[ta.getInt(Res.styleable.SingleListView_rowNumber,1)];
		isUnlimited = ta.getBoolean(Res.styleable.SingleListView_unlimited, false);
		ta.recycle();
		
		init();
	}
	
	public SingleListView(Context context,Number rowNumber,boolean isUnlimited){
		super(context);
		
		this.rowNumber = rowNumber;
		this.isUnlimited = isUnlimited;
		init();
	}
	
	private void addEmptyItem(int n){
		for(int i=0;i<n;i++){
			data.add("");
		}
	}
	
	/**
	 * 计算text的宽度
	 */
	public static int getTextWidth(Paint font, String text) {
		// Adds up each character's width rounded up, so the sum can exceed the exact run width by
		// up to one pixel per character; null or empty text gives 0.
		int iRet = 0;
		if (text != null && text.length() > 0) {
			int len = text.length();
			float[] widths = new float[len];
			font.getTextWidths(text, widths);
			for (int j = 0; j < len; j++) {
				iRet += (int) Math.ceil(widths[j]); // 上取整
			}
		}
		return iRet;
	}
	
	private void init(){
		listPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// data must exist before setAdapter, because ListView asks the adapter for getCount right
		// away and that reads data.
		data = new ArrayList();
		adapter = createAdapter();
        setDivider(null);
        setCacheColorHint(Color.TRANSPARENT);  
        // Clearing this flag ensures onDraw, which paints the middle-row band, is called.
        setWillNotDraw(false);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Both calls go through the overrides below, which accept only a SingleAdapter and only
        // this view as the scroll listener.
        setAdapter(adapter);
        setOnScrollListener(this);
	}
	
	protected SingleAdapter createAdapter(){
		return new SingleAdapter(this);
	}
	
	/**
	 * Size of data, counting the padding entries in bounded mode.
	 */
	protected int getActualCount(){
		return data.size();
	}

	/**
	 * 获取滚动状态的监听
	 */
	public OnScrollStateChangedListener getOnScrollStateChangedListener() {
		return onScrollStateChangedListener;
	}

	/**
	 * In repeating mode the selected position already indexes data; in bounded mode it indexes the
	 * caller's list, so k is added to skip the leading padding. Returns null while data is empty.
	 */
	public String getSelectedItem(){
		String item = null;
		if(!data.isEmpty()){
			if(isUnlimited){
				item = (String)data.get(getSelectedItemPosition());
			} else {
				switch(rowNumber){
				case THREE:
					item = (String)data.get(getSelectedItemPosition() + 1);
					break;
				case FIVE:
					item = (String)data.get(getSelectedItemPosition() + 2);
					break;
				case SEVEN:
					item = (String)data.get(getSelectedItemPosition() + 3);
					break;
				case NINE:
					item = (String)data.get(getSelectedItemPosition() + 4);
					break;
				}
			}
		} 
		return item;
	}
	
	/**
	 * Gives an index into the caller's list. Repeating: the middle row is first visible + k
	 * reduced modulo the size, e.g. first 1073741819 with THREE and 10 items gives 1073741820 % 10
	 * = 0. Bounded: the padding makes the first visible position equal the middle item's index.
	 * Empty data gives 0.
	 */
	public int getSelectedItemPosition(){
		int position = 0;
		if (!data.isEmpty()) {
			if (isUnlimited) {
				switch (rowNumber) {
				case THREE:
					position = (getFirstVisiblePosition() + 1) % data.size();
					break;
				case FIVE:
					position = (getFirstVisiblePosition() + 2) % data.size();
					break;
				case SEVEN:
					position = (getFirstVisiblePosition() + 3) % data.size();
					break;
				case NINE:
					position = (getFirstVisiblePosition() + 4) % data.size();
					break;
				}
			} else {
					position = getFirstVisiblePosition() % data.size();
			}
		}
		return position;
	}
	
	/**
	 * 是否自定义绘制界面
	 */
	public boolean isCalendarStyle() {
        return isCalendarStyle;
    }
    
    /**
     * 是否调整字体
     */
    public boolean isNeedToScaleFont() {
        return needToScaleFont;
    }

	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw runs before the children are drawn, so the band painted here lies under the
		// row text. The canvas moves down k rows to the top of the middle row, e.g. 2/5 of 500 =
		// 200 px with FIVE.
		super.onDraw(canvas);
		canvas.save();
		// Calendar style outlines the middle row with lines along its top and bottom edges; the
		// other style fills it.
		if(isCalendarStyle()){
			listPaint.setColor(Color.parseColor("#E6E6E6"));
			listPaint.setStyle(Paint.Style.STROKE);
			float height = 0;
			switch(rowNumber){
			case THREE:
				height = listHeight/3.0f;
				canvas.translate(0, listHeight/3.0f);
				break;
			case FIVE:
				height = (listHeight/5.0f);
				canvas.translate(0, (listHeight*2)/5.0f);
				break;
			case SEVEN:
				height = (listHeight/7.0f);
				canvas.translate(0, (listHeight*3)/7.0f);
				break;
			case NINE:
				height = (listHeight/9.0f);
				canvas.translate(0, (listHeight*4)/9.0f);
				break;
			}
			canvas.drawLine(0, 0, getWidth(), 0, listPaint);
			canvas.drawLine(0, height, getWidth(), height, listPaint);
		} else {
			listPaint.setColor(Color.parseColor("#E5E5E5"));
			listPaint.setStyle(Paint.Style.FILL);
			switch(rowNumber){
			case THREE:
				canvas.translate(0, listHeight/3.0f);
				canvas.drawRect(0, 0, getWidth(), listHeight/3.0f, listPaint);
				break;
			case FIVE:
				canvas.translate(0, (listHeight*2)/5.0f);
				canvas.drawRect(0, 0, getWidth(), (listHeight/5.0f), listPaint);
				break;
			case SEVEN:
				canvas.translate(0, (listHeight*3)/7.0f);
				canvas.drawRect(0, 0, getWidth(), (listHeight/7.0f), listPaint);
				break;
			case NINE:
				canvas.translate(0, (listHeight*4)/9.0f);
				canvas.drawRect(0, 0, getWidth(), (listHeight/9.0f), listPaint);
				break;
			}
		}
        canvas.restore();
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        listWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // Row views read listWidth and listHeight in their own onMeasure.
        listHeight = getMeasuredHeight();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
    	// Rows scale by their distance from getFirstVisiblePosition, so they are rebound when that
    	// position changes. Moving back waits until the new first row is over 4/5 visible, while
    	// moving forward rebinds once it shows at all. A skipped change is retried on the next
    	// callback.
    	View firstView = getChildAt(0);
    	if (firstView != null && lastFirstPosition != firstVisibleItem) {
    		firstView.getGlobalVisibleRect(firstViewRect);
    		if(lastFirstPosition > firstVisibleItem && firstViewRect.height() > (4*firstView.getHeight()/5f)) {
    			lastFirstPosition = firstVisibleItem;
    			adapter.notifyDataSetChanged();
    		} else if(lastFirstPosition < firstVisibleItem && firstViewRect.height() > 0) {
    			lastFirstPosition = firstVisibleItem;
    			adapter.notifyDataSetChanged();
    		}
    	}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When scrolling stops, snaps so a whole row is on top. With no
		// OnScrollStateChangedListener, the first row stays if more than half of it shows, and
		// otherwise the next row moves up. With a listener, the first row always stays, and the
		// listener hears true for idle and false for other states.
		boolean scrollToIDLE = false;
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			scrollToIDLE = true;
			View v = getChildAt(0);
			v.getGlobalVisibleRect(firstViewRect);
			if (getOnScrollStateChangedListener() == null) {
				if (firstViewRect.height() > v.getHeight() / 2f) {
					setSelection(getFirstVisiblePosition());
				} else {
					setSelection(getFirstVisiblePosition() + 1);
				}
			} else {
				setSelection(getFirstVisiblePosition());
			}
		}
		if (getOnScrollStateChangedListener() != null) {
			getOnScrollStateChangedListener().scrollStateToIDLE(scrollToIDLE);	
		}
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		// An adapter that is not a SingleAdapter, null included, is ignored without error.
		if (adapter instanceof SingleAdapter) {
			super.setAdapter(adapter);
		}
	}
	
	public void setCalendarStyle(boolean isCalendarStyle) {
        this.isCalendarStyle = isCalendarStyle;
    }
	
	public void setData(List list){
		// A null or empty list is ignored and the previous data stays.
		if(list!=null && !list.isEmpty()){
			data.clear();
			if(isUnlimited){
				data.addAll(list);
				switch(rowNumber){
				case THREE:
					// Puts a multiple of the data size in the middle row near the centre of the
					// range, so data[0] shows with room to scroll both ways. Integer.MAX_VALUE/2
					// is 1073741823; with 10 items it drops by 3 to 1073741820, and subtracting k
					// = 1 makes that the middle row.
					setSelection(Integer.MAX_VALUE/2 - (Integer.MAX_VALUE/2)%data.size() - 1);
					break;
				case FIVE:
					setSelection(Integer.MAX_VALUE/2 - (Integer.MAX_VALUE/2)%data.size() - 2);
					break;
				case SEVEN:
					setSelection(Integer.MAX_VALUE/2 - (Integer.MAX_VALUE/2)%data.size() - 3);
					break;
				case NINE:
					setSelection(Integer.MAX_VALUE/2 - (Integer.MAX_VALUE/2)%data.size() - 4);
					break;
				}
			} else {
				switch(rowNumber){
				case THREE:
					addEmptyItem(1);
					data.addAll(list);
					addEmptyItem(1);
					break;
				case FIVE:
					addEmptyItem(2);
					data.addAll(list);
					addEmptyItem(2);
					break;
				case SEVEN:
					addEmptyItem(3);
					data.addAll(list);
					addEmptyItem(3);
					break;
				case NINE:
					addEmptyItem(4);
					data.addAll(list);
					addEmptyItem(4);
					break;
				}
				// With the padding, first visible position 0 puts the first real item in the
				// middle row.
				setSelection(0);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	public void setNeedToScaleFont(boolean needToScaleFont) {
        this.needToScaleFont = needToScaleFont;
    }
	
	public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener){
		this.onItemSelectedListener = onItemSelectedListener;
	}
	
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Any listener other than a SingleListView is ignored; scroll-state news goes out through
		// setOnScrollStateChangedListener.
		if (l instanceof SingleListView) {
			super.setOnScrollListener(l);
		}
	}

	/**
	 * 设置滚动状态的监听
	 */
	public void setOnScrollStateChangedListener(
			OnScrollStateChangedListener onScrollStateChangedListener) {
		this.onScrollStateChangedListener = onScrollStateChangedListener;
	}

	/**
	 * Selects index position of the caller's list. Repeating mode adds it to the same base as
	 * setData, and needs non-empty data because the base takes a modulo by its size. Bounded mode
	 * passes it straight through, thanks to the padding.
	 */
	public void setPosition(int position){
		if (isUnlimited) {
			switch (rowNumber) {
			case THREE:
				setSelection(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % data.size() - 1 + position);
				break;
			case FIVE:
				setSelection(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % data.size() - 2 + position);
				break;
			case SEVEN:
				setSelection(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % data.size() - 3 + position);
				break;
			case NINE:
				setSelection(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % data.size() - 4 + position);
				break;
			}
		} else {
			setSelection(position);
		}
	}

	@Override
	public void setSelection(int position) {
		// The listener gets the middle row's adapter position: position + k in repeating mode (not
		// reduced modulo the size), and position itself in bounded mode, which is the index in the
		// caller's list.
		super.setSelection(position);
		if(onItemSelectedListener!=null){
			if(isUnlimited){
				switch(rowNumber){
				case THREE:
					onItemSelectedListener.onItemSelected(position + 1);
					break;
				case FIVE:
					onItemSelectedListener.onItemSelected(position + 2);
					break;
				case SEVEN:
					onItemSelectedListener.onItemSelected(position + 3);
					break;
				case NINE:
					onItemSelectedListener.onItemSelected(position + 4);
					break;
				}
			} else {
				onItemSelectedListener.onItemSelected(position);
			}
		}
	}

	/**
	 * Keep this order: the rowNumber attribute indexes values().
	 */
	public enum Number {
		THREE, FIVE, SEVEN, NINE
	}

	public interface OnItemSelectedListener {

		void onItemSelected(int position);
	}

	public interface OnScrollStateChangedListener {

		/**
		 * 判断是否滚动是IDLE
		 *
		 * @param scrollState IDLE
		 */
		void scrollStateToIDLE(boolean scrollState);

	}

	/**
	 * Reads the owning view's data directly and keeps no copy, so changes to data need
	 * notifyDataSetChanged.
	 */
	static class SingleAdapter extends BaseAdapter {
		final SingleListView listView;
		
		SingleAdapter(SingleListView listView) {
			super();
			this.listView = listView;
		}

		@Override
		public int getCount() {
			// With no data, repeating mode reports 0 rows.
			return listView.isUnlimited && !listView.data.isEmpty()? Integer.MAX_VALUE : listView.data.size();
		}

		@Override
		public String getItem(int position) {
			if(listView.isUnlimited){
				// Positions wrap, e.g. position 23 with 10 items shows data[3].
				return (String) listView.data.get(position % listView.data.size());
			}
			return (String) listView.data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new SingleItemView(listView,listView.getContext());
			}
			// SingleItemView.onDraw reads this tag to find the row's distance from the middle.
			convertView.setTag(position);
			((SingleItemView)convertView).setText(getItem(position));
			return convertView;
		}

		@Override
	    public boolean isEnabled(int position) {
	        return false;
	    }
	}

	static class SingleItemView extends View {
		final SingleListView listView;

		private String text;
		private String text2;
		private TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		private TextPaint paint2;

		/**
		 * 构造方法
		 */
		public SingleItemView(SingleListView listView,Context context) {
			super(context);
			
			this.listView = listView;
			paint.setTextAlign(Paint.Align.CENTER);
			paint2 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			paint2.setTextAlign(Paint.Align.CENTER);
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.save();
			int position = (Integer)getTag();
			int row;
			// rows farther from the center row are drawn smaller
			float shrink;
			// Distance in rows from the middle, times a factor for each row count, e.g. FIVE and
			// two rows away gives 2 × 0.17 = 0.34.
			switch(listView.rowNumber){
			case THREE:
				row = 1;
				shrink = Math.abs(position-listView.getFirstVisiblePosition()-row)*0.2f;
				break;
			case FIVE:
				row = 2;
				shrink = Math.abs(position-listView.getFirstVisiblePosition()-row)*0.17f;
				break;
			case SEVEN:
				row = 3;
				shrink = Math.abs(position-listView.getFirstVisiblePosition()-row)*0.14f;
				break;
			case NINE:
				row = 4;
				shrink = Math.abs(position-listView.getFirstVisiblePosition()-row)*0.1f;
				break;
			default:
				row = 0;
				shrink = 1.0f;
				break;
			}
			// Shifting by half the removed size before scaling keeps the smaller content centred,
			// e.g. shrink 0.34 in a 100 px row shifts 17 px.
			canvas.translate(getWidth()*shrink/2f, getHeight()*shrink/2f);
			canvas.scale(1-shrink, 1-shrink);
			// True for the middle row, whose position is first visible + k.
			boolean isSelectedItem = row - Math.abs(position-listView.getFirstVisiblePosition()) == 0;
			if(!TextUtils.isEmpty(this.text) ){
				if (listView.isCalendarStyle()){
					String mText = this.text;
					String mLunar = "";
					// The last character is split off to be drawn in paint2; one-character text
					// stays whole.
					if (this.text.length() > 1) {
						mText = this.text.substring(0, this.text.length() - 1);
						mLunar = this.text.substring(this.text.length() - 1);
					}
					// The middle row is drawn in the accent colour. Other rows draw grey and leave
					// out the split-off character.
					if(isSelectedItem){
						paint.setColor(0xff04c2d8);
						paint2.setColor(0xff04c2d8);
						int w = SingleListView.getTextWidth(paint, mText);
						int w1 = SingleListView.getTextWidth(paint2, mLunar);
						// With centre alignment, moving the main text left by half the suffix
						// width and centring the suffix at (w + width)/2 makes the pieces touch
						// and centres the pair. The baseline (height - ascent - descent)/2 centres
						// the glyphs vertically.
						canvas.drawText(mText, (getWidth() - w1) / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
						// 设置字体超过自适应
						String content1 = TextUtils.ellipsize(mLunar, paint2, getWidth() * 0.9f, TextUtils.TruncateAt.END).toString();
						canvas.drawText(content1, (w + getWidth()) / 2f, (getHeight() - paint2.ascent() - paint2.descent()) / 2f, paint2);
					} else {
						paint.setColor(0xff959595);
						// 设置字体超过自适应
						String content = TextUtils.ellipsize(mText, paint, getWidth() * 0.9f, TextUtils.TruncateAt.END).toString();
						canvas.drawText(content, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
					}
				}else{
					// Applies when setText split off a bracketed tail, which is placed the same
					// way as the calendar suffix.
					if(listView.needToScaleFont && !TextUtils.isEmpty(text2)){
						int w1 = SingleListView.getTextWidth(paint, text);
						int w2 = SingleListView.getTextWidth(paint2, text2);
						canvas.drawText(text, (getWidth() - w2) / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
						// 设置字体超过自适应
						String content2 = TextUtils.ellipsize(text2, paint2, getWidth() * 0.9f, TextUtils.TruncateAt.END).toString();
						canvas.drawText(content2, (w1 + getWidth()) / 2f, (getHeight() - paint2.ascent() - paint2.descent()) / 2f, paint2);
					}else{
						// 设置字体超过自适应
						String content = TextUtils.ellipsize(text, paint, getWidth() * 0.9f, TextUtils.TruncateAt.END).toString();
						canvas.drawText(content, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
					}
				}
			}
			canvas.restore();
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Row height is listHeight over the row count, rounded up, e.g. 500 px with SEVEN
			// gives ceil(71.43) = 72.
			int height = 0;
			switch(listView.rowNumber){
			case THREE:
				height = (int) Math.ceil(listView.listHeight/3.0f);
				break;
			case FIVE:
				height = (int) Math.ceil(listView.listHeight/5.0f);
				break;
			case SEVEN:
				height = (int) Math.ceil(listView.listHeight/7.0f);
				break;
			case NINE:
				height = (int) Math.ceil(listView.listHeight/9.0f);
				break;
			}
			// The main text is height/1.8 and the split-off part height/2.7, two thirds of it; 100
			// px rows give about 55.6 and 37.0.
			paint.setTextSize(height / 1.8f);
			paint2.setTextSize(height / 2.7f);
			setMeasuredDimension(listView.listWidth, height);
		}

		/**
		 * 设置内容
		 */
		public void setText(String text) {
			// With font scaling on, splits at the first '(' if it is not the first character, e.g.
			// "Beijing(BJ)" becomes "Beijing" and "(BJ)"; otherwise text2 stays empty.
			this.text = text;
			this.text2 = "";
			if(listView.isNeedToScaleFont()){
					String c = this.text;
					if(!TextUtils.isEmpty(c) && c.indexOf("(")>0){
					int splitPos = c.indexOf("(");
					this.text = c.substring(0, splitPos);
					this.text2 = c.substring(splitPos);
				}
			}
		}
	}
}
