/*
 * Renders one calendar day cell: a day number, a small indicator image and two background images,
 * of which setBackground shows only one. bind stores the DateItem and redraws through updateView,
 * which picks a look by the role set with setStyle: main style matches the cell's period against a
 * given one, assistant style checks whether the cell has a period, and doctor style uses the
 * online and edit flags. Role and flags must be set before bind, and onFinishInflate must already
 * have found the child views.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.bean.CalendarInfoBean;
import com.pelderex.baby_on_the_way.ui.widget.calendar.pager.DateItem;
import com.pelderex.baby_on_the_way.ui.widget.calendar.pager.UserRole;

public class MyDayView extends RelativeLayout {
	private UserRole style = UserRole.MAIN;
	TextView dayText; // 日期
	ImageView eventIndicate; // 下方表示
	ImageView normalBgView; // 背景区域
	ImageView selectBgView; // 背景区域
	private boolean doctorOnLine; // 标识是否在线
	private boolean doctorEdit; // 编辑模式
	private boolean current; // 当前日期
	private DateItem dayInfo;

	public MyDayView(Context context) {
		super(context);

	}

	public MyDayView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public MyDayView(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}

	public void updateDoctorStyle() {
		// In edit mode, days in the month or not past show as online or rest tiles; only the other
		// past days fall back to a plain look, where the indicator marks online days.
		boolean isDayInMonth = dayInfo.isInMonth(); //在一个月
		if (isDoctorEditable()) {
			if (isDayInMonth || isNotPast()) { //在一个月内或不是过去时间
				eventIndicate.setVisibility(View.GONE);
				if (doctorOnLine) {
					setBackground(false, R.drawable.doctor_online_bg);
					dayText.setTextColor(getResources().getColor(R.color.white));
				} else {
					setBackground(false, R.drawable.doctor_rest_bg);
					dayText.setTextColor(getResources().getColor(
							R.color.doctor_date_blue));
				}
			} else { //不在一个月内且是过去时间
				if (doctorOnLine) {
					eventIndicate.setVisibility(View.VISIBLE); //显示表示
					eventIndicate.setImageResource(R.drawable.event_indicate_normal);
				} else {
					eventIndicate.setVisibility(View.GONE);
				}
				setBackground(false, R.drawable.transparent_bg);
				dayText.setTextColor(getResources().getColor(
						R.color.doctor_calendar_font_default));
			}

		} else {
			// Outside edit mode the indicator marks online days; an unselected online day picks a
			// future or past icon through isNotPast.
			if (dayInfo.isSelected()) //选择
			{
				setBackground(true, R.drawable.date_period_none_select);
				dayText.setTextColor(getResources().getColor(R.color.white));
				if (doctorOnLine) {
					eventIndicate.setVisibility(View.VISIBLE);
					eventIndicate
							.setImageResource(R.drawable.event_indicate_selected);
				} else {
					eventIndicate.setVisibility(View.GONE);
				}

			} else {
				setBackground(false, R.drawable.transparent_bg);
				dayText.setTextColor(getResources().getColor(
						R.color.doctor_calendar_font_default));
				if (doctorOnLine) {
					eventIndicate.setVisibility(View.VISIBLE);
					if (isNotPast()) {
						eventIndicate.setImageResource(R.drawable.online_future);
					} else {
						eventIndicate
								.setImageResource(R.drawable.event_indicate_normal);
					}
				} else {
					eventIndicate.setVisibility(View.GONE);
				}
			}
		}
	}

	public void updateView(int day, boolean checkEvent) {
		dayText.setText(this.dayInfo.getDateText()); //设置文本
		// Any role other than these three updates the text and leaves the styling as it was.
		if (getStyle() == UserRole.MAIN)
			updateMainStyle(day, checkEvent);
		else if (getStyle() == UserRole.ASSISTANT)
			updateAssistantStyle(checkEvent);
		else if (getStyle() == UserRole.DOCTOR)
			updateDoctorStyle();
	}
	

	public void bind(DateItem dateItem, int day, boolean checkEvent) {
		this.dayInfo = dateItem;
		//更新view
		updateView(day, checkEvent);
	}

	public void updateAssistantStyle(boolean showIndicate) {
		boolean isSelected = dayInfo.isSelected(); //是否被选中
		CalendarInfoBean calendarInfo = CalendarInfoBean
				.getCalendarInfoBeanByDate(this.dayInfo.getDate());
		// Period from the day's CalendarInfoBean; above 0 the bean supplies background and text
		// colour, otherwise fixed none-period ones are used.
		int currentDayPeriod = calendarInfo.getPeriod();
		if (showIndicate) {
			eventIndicate.setVisibility(View.VISIBLE);
		} else {
			eventIndicate.setVisibility(View.GONE);
		}

		if (currentDayPeriod > 0) {
			if (isSelected) {
				setBackground(true, calendarInfo.getSelectBgResId());
				dayText.setTextColor(getResources().getColor(R.color.white));
				eventIndicate.setSelected(true);
			} else {
				setBackground(false, R.drawable.transparent_bg);
				dayText.setTextColor(getResources().getColor(
						calendarInfo.getAssistantTxtColor()));
				eventIndicate.setSelected(false);
			}
		} else {
			if (isSelected) {
				setBackground(true, R.drawable.date_period_none_select);
				dayText.setTextColor(getResources().getColor(R.color.white));
				eventIndicate.setSelected(true);
			} else {
				setBackground(false, R.drawable.transparent_bg);
				dayText.setTextColor(getResources().getColor(
						R.color.ass_period_none));
				eventIndicate.setSelected(false);
			}
		}
	}

	/**
	 * select decides which image view shows bgResId; the other one is hidden, so a cell never
	 * shows both backgrounds.
	 */
	public void setBackground(boolean select, int bgResId) {
		if (select) {
			normalBgView.setVisibility(View.GONE);
			selectBgView.setVisibility(View.VISIBLE);
			selectBgView.setImageResource(bgResId);
		} else {
			selectBgView.setVisibility(View.GONE);
			normalBgView.setVisibility(View.VISIBLE);
			normalBgView.setImageResource(bgResId);
		}
	}
	

	public void updateMainStyle(int day, boolean checkEvent) {
		boolean isSelected = dayInfo.isSelected();
		CalendarInfoBean calendarInfo = CalendarInfoBean
				.getCalendarInfoBeanByDate(this.dayInfo.getDate());
		int currentDayPeriod = calendarInfo.getPeriod();
		if (checkEvent) {
			eventIndicate.setVisibility(View.VISIBLE);
		} else {
			eventIndicate.setVisibility(View.GONE);
		}

		// Traced: day 3 with a period of 3 takes the bean's backgrounds; day 3 with period 2, or
		// any unselected cell, takes the transparent one; a selected cell with day 0 or -1 falls
		// to the last branch. A day of 0 never matches, even against a period of 0.
		if (day != 0 && day == currentDayPeriod) {
			if (isSelected) {
				setBackground(true, calendarInfo.getSelectBgResId());
			} else {
				setBackground(false, calendarInfo.getSmallBgResId());
			}

			dayText.setTextColor(getResources().getColor(
					calendarInfo.getMainTxtColor()));
			eventIndicate.setSelected(true);
		} else if (day > 0 || !isSelected) {
			// Puts the transparent image on the select view, unlike the other transparent cases,
			// so the normal background stays hidden.
			setBackground(true, R.drawable.transparent_bg);
			dayText.setTextColor(getResources().getColor(
					R.color.main_calendar_default));
			eventIndicate.setSelected(false);
		} else {
			setBackground(true, R.drawable.date_period_none_select);
			dayText.setTextColor(getResources().getColor(
					R.color.ass_period_none));
			eventIndicate.setSelected(true);
		}
	}

	public boolean isNotPast() { //不是过去时间
		// A date equal to the helper's value counts as not past.
		return dayInfo.getDate().compareTo(
				AppContext.getInstance().getCalendarHelper()) >= 0;
	}
	
	public boolean isDoctorEditable(){
		return doctorEdit;
	}

	public UserRole getStyle() {
		return this.style;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child lookups run once after inflation; the update methods read these fields, so bind
		// must not run before this.
		this.dayText = ((TextView) findViewById(R.id.tv_day));
		this.eventIndicate = ((ImageView) findViewById(R.id.iv_has_event_indicate));
		this.normalBgView = ((ImageView) findViewById(R.id.lv_event_cell_bg_normal));
		this.selectBgView = ((ImageView) findViewById(R.id.lv_event_cell_bg_select));
	}

	public void setCurrent(boolean paramBoolean) {
		// Refreshes the drawable state only when the flag actually changes.
		if (this.current != paramBoolean) {
			this.current = paramBoolean;
			refreshDrawableState();
		}
	}

	public void setDoctorEdit(boolean paramBoolean) {
		this.doctorEdit = paramBoolean;
	}

	public void setDoctorOnLine(boolean paramBoolean) {
		this.doctorOnLine = paramBoolean;
	}

	public void setStyle(UserRole role) {
		this.style = role;
	}

	public void setText(String paramString) {
		this.dayText.setText(paramString);
	}
	
	


}
