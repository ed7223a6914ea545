/*
 * Displays a month as a six-row, seven-column grid of day cells under a row of weekday titles,
 * with a dot on days that have events. The view keeps viewDate for the shown month and
 * selectedDate for the chosen day; each navigation method changes them and then calls
 * updateCalendar, which reassigns every cell's date and states and reports the grid range to the
 * listener. Cells read colors, event days and duration starts from the parent while drawing, so
 * changing those collections and invalidating refreshes them. Children are the title bar at index
 * 0 followed by 42 cells, an order that layout, update and click handling rely on.
 */
package shu.dong.shu.plugin.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import shu.dong.shu.plugin.Res;

/**
 * 自定义的日历显示组件, 用于显示日期日历
 *
 */
public class CalendarView extends ViewGroup {
	static {
		// Runs once when the class loads, before any constructor reads the Res ids used below.
		Res.init();
	}

	/**
	 * 获取该日期是几号
	 * 
	 * @param date
	 * @return
	 */
	final int getDayOfMonth(long date) {
		// Overwrites the shared defaultCalendar, so any caller holding a time in it must set it
		// again afterwards.
		defaultCalendar.setTimeInMillis(date);
		return defaultCalendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 获取一个简单的日期
	 * 
	 * @param date
	 * @return
	 */
	final int getSimpleDate(long date) {
		defaultCalendar.setTimeInMillis(date);
		// Packs the day into one integer so that two times on the same calendar day compare equal
		// whatever their time of day; for the fifth day of the third month of year Y it yields
		// Y*10000 + 300 + 5. Integer order also follows calendar order, which the past-day test in
		// CalendarCell.onDraw depends on.
		return defaultCalendar.get(Calendar.YEAR) * 10000 + (1 + defaultCalendar.get(Calendar.MONTH)) * 100 + defaultCalendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 表示视图当前的时间
	 */
	private long viewDate;
	/**
	 * 用于日期计算的日历
	 */
	private Calendar defaultCalendar;
	/**
	 * 当前周起始的日期, 如星期天为第一天, 或者星期一为第一天
	 */
	private Week firstDay;
	/**
	 * 当前视图显示的日历的结束时间
	 */
	private long endDate;
	/**
	 * 当前视图显示的日历的起始时间
	 */
	private long startDate;

	/**
	 * 标题栏
	 */
	private TitleBar titleBar;
	/**
	 * 用于表示用户选择的日期
	 */
	long selectedDate;
	/**
	 * 表示当前选择了哪一个日期
	 */
	CalendarCell selectedCell;

	/**
	 * 内置的日历事件触发接口
	 */
	private OnCalenderChangeListener onCalenderChangeListener;
	/**
	 * 用于保存日历上有事件的时间
	 */
	HashSet eventList;
	/**
	 * 用于保存有效期起始的日期
	 */
	List dateList;
	/**
	 * 用于储存有效期的时间
	 */
	Map durationList;
	
	/**
	 * 设置初始化完成后, 初始化自身参数
	 */
	private void init() {
		this.viewDate = this.selectedDate = System.currentTimeMillis();
		this.eventList = new HashSet();
		this.dateList = new ArrayList();
		this.durationList = new HashMap();
		this.titleColorList = getResources().getColorStateList(Res.color.selector_calendar_title);
		this.textColorList = getResources().getColorStateList(Res.color.selector_calendar_text);
		this.backgroundColorList = getResources().getColorStateList(Res.color.selector_calendar_background);
		this.circleColorList = getResources().getColorStateList(Res.color.selector_calendar_circle);
		this.defaultCalendar = Calendar.getInstance();
		// The title bar is added first so it is child 0; the loops in onLayout and updateCalendar
		// start at 1 to reach only cells.
		this.titleBar = new TitleBar(this, getContext());
		this.addView(titleBar);
		// Six rows of seven cells always cover a whole month, whatever weekday it starts on.
		for (int i = 0; i < 7 * 6; i++) {
			CalendarCell cell = new CalendarCell(this, getContext());
			this.addView(cell);
		}
	}

	/**
	 * 日期标题栏的颜色
	 */
	ColorStateList titleColorList;
	/**
	 * 正文的颜色
	 */
	ColorStateList textColorList;
	/**
	 * 背景的颜色
	 */
	ColorStateList backgroundColorList;
	/**
	 * 圆点的颜色
	 */
	ColorStateList circleColorList;

	/**
	 * 构造函数.
	 * 
	 * @param context
	 */
	public CalendarView(Context context) {
		super(context);
		// init must run before setFirstDay, because setFirstDay writes into the title bar and
		// updateCalendar walks the cells that init creates.
		init();
		setFirstDay(Week.Sunday);
	}

	/**
	 * 构造函数.
	 * 
	 * @param context
	 * @param attrs
	 */
	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		TypedArray typedArray = context.obtainStyledAttributes(attrs, Res.styleable.CalendarView);
		// An attribute value of 1 selects Monday; any other value, including a missing attribute,
		// falls back to Sunday.
		switch (typedArray.getInt(Res.styleable.CalendarView_firstDay, 0)) {
		case 1:
			setFirstDay(Week.Monday);
			break;
		default:
			setFirstDay(Week.Sunday);
			break;
		}
		typedArray.recycle();
	}

	/**
	 * 通知监听器日历发生改变, 如果datechange为true, 同时触发日期显示的变化
	 * 
	 * @param datechange
	 */
	final void notifyCalendarChange(boolean datechange) {
		if (this.onCalenderChangeListener != null) {
			// onDateChange always arrives before onSelectedChange, so a listener can rebuild for
			// the new range before reacting to the selection.
			if (datechange) {
				this.onCalenderChangeListener.onDateChange(viewDate, startDate, endDate);
			}
			this.onCalenderChangeListener.onSelectedChange(selectedDate);
		}
	}

	/**
	 * 获取一周的起始日
	 * 
	 * @return
	 */
	public Week getFirstDay() {
		return firstDay;
	}

	/**
	 * 跳转到指定时间
	 * 
	 * @param date
	 */
	public void jumpToDate(long date) {
		// Moving viewDate to the same day guarantees the selected day lies in the shown month, so
		// updateCalendar finds a cell for it.
		this.selectedDate = date;
		this.viewDate = date;
		updateCalendar();
	}

	/**
	 * 切换到上一个月
	 */
	public void lastMonth() {
		// Both dates move together so the selection keeps its day number; Calendar.add clamps it
		// when needed, so day 31 moved to a 30-day month lands on day 30.
		this.defaultCalendar.setTimeInMillis(viewDate);
		this.defaultCalendar.add(Calendar.MONTH, -1);
		this.viewDate = this.defaultCalendar.getTimeInMillis();
		this.defaultCalendar.setTimeInMillis(selectedDate);
		this.defaultCalendar.add(Calendar.MONTH, -1);
		this.selectedDate = this.defaultCalendar.getTimeInMillis();
		updateCalendar();
	}

	/**
	 * 切换到上一年
	 */
	public void lastYear() {
		this.defaultCalendar.setTimeInMillis(viewDate);
		this.defaultCalendar.add(Calendar.YEAR, -1);
		this.viewDate = this.defaultCalendar.getTimeInMillis();
		this.defaultCalendar.setTimeInMillis(selectedDate);
		this.defaultCalendar.add(Calendar.YEAR, -1);
		this.selectedDate = this.defaultCalendar.getTimeInMillis();
		updateCalendar();
	}

	/**
	 * 切换到下一个月
	 */
	public void nextMonth() {
		this.defaultCalendar.setTimeInMillis(viewDate);
		this.defaultCalendar.add(Calendar.MONTH, 1);
		this.viewDate = this.defaultCalendar.getTimeInMillis();
		this.defaultCalendar.setTimeInMillis(selectedDate);
		this.defaultCalendar.add(Calendar.MONTH, 1);
		this.selectedDate = this.defaultCalendar.getTimeInMillis();
		updateCalendar();
	}

	/**
	 * 切换到下一年
	 */
	public void nextYear() {
		this.defaultCalendar.setTimeInMillis(viewDate);
		this.defaultCalendar.add(Calendar.YEAR, 1);
		this.viewDate = this.defaultCalendar.getTimeInMillis();
		this.defaultCalendar.setTimeInMillis(selectedDate);
		this.defaultCalendar.add(Calendar.YEAR, 1);
		this.selectedDate = this.defaultCalendar.getTimeInMillis();
		updateCalendar();
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		titleBar.layout(0, 0, titleBar.getMeasuredWidth(), titleBar.getMeasuredHeight());
		for (int i = 1; i < this.getChildCount(); i++) {
			View cell = this.getChildAt(i);
			// Child i is cell i-1 in row-major order: child 9 is cell 8, which lands in column 1
			// of row 1.
			final int x = ((i - 1) % 7) * cell.getMeasuredWidth();
			final int y = titleBar.getMeasuredHeight() + ((i - 1) / 7) * cell.getMeasuredHeight();
			cell.layout(x, y, x + cell.getMeasuredWidth(), y + cell.getMeasuredHeight());
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < this.getChildCount(); i++) {
			View cell = this.getChildAt(i);
			measureChild(cell, widthMeasureSpec, heightMeasureSpec);
		}
		int w = MeasureSpec.getSize(widthMeasureSpec);
		// The height matches what the children ask for: title w/14 plus six cell rows of w*2/21
		// gives w*9/14, so with w = 840 the title is 60, each row 80, and the total 540.
		int h = w * 9 / 14;
		this.setMeasuredDimension(w, h);
	}

	public void setFirstDay(Week day) {
		this.firstDay = day;
		// A null day throws at this switch; the default branch only covers enum values added
		// later.
		switch (day) {
		case Monday:
			titleBar.setData(new int[] { Res.string.calendar_title_monday, Res.string.calendar_title_tuesday, Res.string.calendar_title_wednesday,
					Res.string.calendar_title_thursday, Res.string.calendar_title_friday, Res.string.calendar_title_saturday, Res.string.calendar_title_sunday });
			invalidate();
			break;
		case Sunday:
			titleBar.setData(new int[] { Res.string.calendar_title_sunday, Res.string.calendar_title_monday, Res.string.calendar_title_tuesday,
					Res.string.calendar_title_wednesday, Res.string.calendar_title_thursday, Res.string.calendar_title_friday, Res.string.calendar_title_saturday });
			invalidate();
			break;
		default:
			break;
		}
		// Runs even when nothing changed so the grid start is recomputed for the new first
		// weekday.
		updateCalendar();
	}

	/**
	 * 设置日历按钮内置触发接口
	 * 
	 * @param onCalenderChangeListener
	 */
	public void setOnCalenderChangeListener(OnCalenderChangeListener onCalenderChangeListener) {
		this.onCalenderChangeListener = onCalenderChangeListener;
		// Sends the current state at once, so a new listener does not wait for the next change to
		// learn it.
		notifyCalendarChange(true);
	}

	/**
	 * 更新日历状态
	 */
	public void updateCalendar() {
		// A private Calendar is used because getSimpleDate inside the loop overwrites
		// defaultCalendar and would disturb the walk.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(viewDate);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		final int month = calendar.get(Calendar.MONTH);
		final int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		final long today = System.currentTimeMillis();
		switch (firstDay) {
		case Monday:
			// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so (d + 5) % 7 steps back to the
			// Monday on or before day 1: a Monday gives 0, a Sunday 6 and a Saturday 5.
			calendar.add(Calendar.DATE, -(firstDayOfWeek + 5) % 7);
			break;
		default:
			// For a Sunday start, d - 1 is how far day 1 sits from Sunday; a Saturday first day
			// steps back six days.
			calendar.add(Calendar.DATE, -(firstDayOfWeek - 1));
			break;
		}
		this.startDate = calendar.getTimeInMillis();
		for (int i = 1; i < this.getChildCount(); i++) {
			CalendarCell cell = (CalendarCell) this.getChildAt(i);
			cell.setOnClickListener(onCellClickListener);
			cell.setDate(calendar.getTimeInMillis());
			cell.setStateFocus(month == calendar.get(Calendar.MONTH));
			if (getSimpleDate(calendar.getTimeInMillis()) == getSimpleDate(selectedDate)) {
				// Exactly one visible day matches the selection day, so this keeps selectedCell
				// pointing at it for the click handler.
				selectedCell = cell;
				selectedCell.setStateSelected(true);
			} else {
				cell.setStateSelected(false);
			}
			if (getSimpleDate(calendar.getTimeInMillis()) == getSimpleDate(today)) {
				cell.setStateActive(true);
			} else {
				cell.setStateActive(false);
			}
			calendar.add(Calendar.DATE, 1);
		}
		// After the loop the calendar stands one day past the last cell, so endDate is startDate
		// plus 42 days.
		this.endDate = calendar.getTimeInMillis();
		notifyCalendarChange(true);
	}
	/**
	 * 日期点击事件
	 */
	private View.OnClickListener onCellClickListener = new OnClickListener() {
		public void onClick(View v) {
			CalendarCell cell = (CalendarCell) v;
			// The focused state marks days of the shown month; clicking a day from a neighbouring
			// month jumps to that month instead of just selecting it.
			if (cell.isStateFocus()) {
				if (cell != selectedCell) {
					selectedCell.setStateSelected(false);
					selectedCell = cell;
					selectedCell.setStateSelected(true);
					selectedDate = selectedCell.getDate();
					// false because the grid range is unchanged, so only onSelectedChange is sent.
					notifyCalendarChange(false);
				}
			} else {
				jumpToDate(cell.getDate());
			}
		}
	};
	public void updateEventList(Collection input) {
		this.eventList.clear();
		for (Iterator i = input.iterator(); i.hasNext();) {
			// Each element must be a Long time; it is stored as a day key so any time on a day
			// marks that whole day.
			long date = (Long) i.next();
			eventList.add(getSimpleDate(date));
		}
		invalidate();
	}
	
	public void updateDurationEvent(Map input) {
		this.durationList = input;
		// dateList is rebuilt by the cells as they redraw, so it is emptied here and every child
		// is invalidated to refill it.
		dateList.clear();
		for (int i = 0; i < this.getChildCount(); i++) {
			this.getChildAt(i).invalidate();
		}
	}

	/**
	 * 用于绘制每一个星期里面的一天的每一格
	 */
	static class CalendarCell extends View {
		
		/**
		 * Entries are focused, selected and active in that order; a negated id stands for the
		 * state being off when the selectors are matched.
		 */
		private int[] currentState = { 
				android.R.attr.state_focused, 
				-android.R.attr.state_selected,
				-android.R.attr.state_active
				};

		final CalendarView calendarView;
		private long date;
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public CalendarCell(CalendarView calendarView, Context context) {
			super(context);
			this.calendarView = calendarView;
		}

		final boolean isStateFocus(){
			return currentState[0] == android.R.attr.state_focused;
		}
		
		final void setStateActive(boolean active) {
			if (active) {
				currentState[2] = android.R.attr.state_active;
			} else {
				currentState[2] = -android.R.attr.state_active;
			}
			this.invalidate();
		}
		
		final void setStateFocus(boolean focus) {
			if (focus) {
				currentState[0] = android.R.attr.state_focused;
			} else {
				currentState[0] = -android.R.attr.state_focused;
			}
			this.invalidate();
		}

		final void setStateSelected(boolean selected) {
			if (selected) {
				currentState[1] = android.R.attr.state_selected;
			} else {
				currentState[1] = -android.R.attr.state_selected;
			}
			this.invalidate();
		}
		
		/**
		 * 获取该文本框代表的日期
		 * @return
		 */
		public long getDate(){
			return this.date;
		}
		
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// The smaller side is used so the background circle fits a cell of any shape; its
			// radius is 3/7 of that side.
			int radius = (getWidth() > getHeight()) ? getHeight() : getWidth();
			//绘制背景
			if (isStateFocus()) {
				paint.setColor(calendarView.backgroundColorList.getColorForState(currentState, 0));
				canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 3 / 7f, paint);
			}
			//绘制正文
			paint.setColor(calendarView.textColorList.getColorForState(currentState, 0));
			paint.setTextSize(getHeight() / 2f);
			paint.setTextAlign(Paint.Align.CENTER);
			// Subtracting half of ascent plus descent moves the baseline so the digits are centred
			// vertically on the cell.
			canvas.drawText(String.valueOf(calendarView.getDayOfMonth(date)), getWidth() / 2f, getHeight() / 2f - (paint.ascent() + paint.descent()) / 2f, paint);
			//绘制圆点
			if (calendarView.eventList.contains(calendarView.getSimpleDate(date))) {
				//绘制当前日期是否是开始日期
				
				if(calendarView.durationList.size() > 0){
					// Forcing the focused state picks the in-month dot color even for cells
					// outside the shown month.
					int[] durState = {
							android.R.attr.state_focused, 
							currentState[1],
							currentState[2]
							};
					paint.setColor(calendarView.circleColorList.getColorForState(durState, 0));
					Iterator iter = calendarView.durationList.keySet().iterator();
					int currentDate = calendarView.getSimpleDate(date);
					for (;iter.hasNext();) {
						long durDate = (Long) iter.next();
						final int startDay = calendarView.getSimpleDate(durDate);
						// A day that starts a duration is recorded in dateList and its number is
						// drawn again in the dot color.
						if(startDay == currentDate){
							calendarView.dateList.add(startDay);
							canvas.drawText(String.valueOf(calendarView.getDayOfMonth(date)), getWidth() / 2f, getHeight() / 2f - (paint.ascent() + paint.descent()) / 2f, paint);
						}
					}
				}
				
				//设置圆点的颜色
				if (calendarView.getSimpleDate(date) < calendarView.getSimpleDate(System.currentTimeMillis())) {
					if(calendarView.dateList.contains(calendarView.getSimpleDate(date))){
						int[] durState = {
								android.R.attr.state_focused, 
								currentState[1],
								currentState[2]
								};
						paint.setColor(calendarView.circleColorList.getColorForState(durState, 0));
					}
					else{
						int[] durState = {
								-android.R.attr.state_focused, 
								currentState[1],
								currentState[2]
								};
						paint.setColor(calendarView.circleColorList.getColorForState(durState, 0));
					}
				} else {
					int[] curState = {
							android.R.attr.state_focused, 
							currentState[1],
							currentState[2]
							};
					paint.setColor(calendarView.circleColorList.getColorForState(curState, 0));
				}
				// The dot sits at four fifths of the cell height, below the day number, with a
				// radius of one fifteenth of the height.
				canvas.drawCircle(getWidth() / 2f, getHeight() * 4 / 5f, getHeight() / 15f, paint);
			}
		}

		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int w = MeasureSpec.getSize(widthMeasureSpec) / 7;
			// Height is two thirds of the cell width, taken from the width passed down, so six
			// rows plus the title match the parent height.
			int h = MeasureSpec.getSize(widthMeasureSpec) * 2 / 21;
			setMeasuredDimension(w, h);
		}

		public void setDate(long date) {
			this.date = date;
		}
	}

	/**
	 * 当日历视图出现改变时的触发接口
	 */
	public interface OnCalenderChangeListener {

		/**
		 * 日期显示出现了变化, 同时更新日期选择
		 * @param viewDate
		 * @param startDate
		 * @param endDate
		 */
		void onDateChange(long viewDate, long startDate, long endDate);

		/**
		 * 只发生了更新日期<br>
		 * 如果发生了日期跳转或更新日期, 那么同时触发了dateChange
		 * @param selectedDate
		 */
		void onSelectedChange(long selectedDate);

	}

	/**
	 * 用于绘制日历表中的标题
	 */
	static class TitleBar extends View {

		final CalendarView calendarView;
		private ArrayList data;
		private Paint paint;

		protected TitleBar(CalendarView calendarView, Context context) {
			super(context);
			this.data = new ArrayList();
			this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			this.calendarView = calendarView;
		}

		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			paint.setTextSize(getHeight() * 2 / 3f);
			paint.setColor(calendarView.titleColorList.getColorForState(this
					.getDrawableState(), 0));
			paint.setTextAlign(Paint.Align.CENTER);
			// Adding the height to minus ascent minus descent and halving centres the titles
			// vertically; each x at (i + 0.5)/7 of the width is the middle of column i.
			float y = -paint.ascent() - paint.descent() + getHeight();
			y /= 2f;
			for (int i = 0; i < data.size(); i++) {
				float x = getWidth() * (i + 0.5f) / 7;
				canvas.drawText((String) data.get(i), x, y, paint);
			}
		}

		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int w = MeasureSpec.getSize(widthMeasureSpec);
			// One fourteenth of the width, the share left after six rows of cells in the parent
			// height.
			int h = w / 14;
			setMeasuredDimension(w, h);
		}

		protected void setData(int[] resId) {
			data.clear();
			for (int e : resId) {
				data.add(this.getContext().getString(e));
			}
			this.invalidate();
		}
	}

	/**
	 * 用于表示一周的开始日期
	 */
	public enum Week {
		Monday, Sunday
	}
}
