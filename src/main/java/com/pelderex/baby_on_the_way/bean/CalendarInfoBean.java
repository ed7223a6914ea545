/*
 * Builds the display attributes for one calendar day. The factory stores a LocalDate and runs
 * init, which asks DateUtils2 for the day's period number and its day count within that period.
 * init then uses the period number to pick one set of drawable ids, color ids and a label. Views
 * read the results through the getters, and the setters let callers overwrite any field after
 * init.
 */
package com.pelderex.baby_on_the_way.bean;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.DateUtils2;

import org.joda.time.LocalDate;

public class CalendarInfoBean {
	/**
	 * Input to init, so it must be set before init runs; the factory does this in that order.
	 */
	private LocalDate localDate;
	/**
	 * Drawable resource ids for the day in three sizes plus a selected state, always chosen
	 * together by period in init.
	 */
	private int bigBgResId;
	private int middleBgResId;
	private int smallBgResId;
	private int selectBgResId;

	/**
	 * These hold R.color resource ids, not resolved color values, so a view must resolve them
	 * through resources before use.
	 */
	private int mainTxtColor;
	private int assistantTxtColor;

	/**
	 * Label text, already resolved from a string resource when init runs.
	 */
	private String periodTxt;
	/**
	 * Value from DateUtils2; 1 through 8 each have their own resource set, and any other value
	 * gets the none set.
	 */
	private int period;

	/**
	 * Day count from DateUtils2 for this date within its period.
	 */
	private int daysInPeriod;

	/**
	 * A bean made with new and never given init keeps zero for every resource id and a null label.
	 */
	public static CalendarInfoBean getCalendarInfoBeanByDate(LocalDate localDate) {
		CalendarInfoBean calendarInfoBean = new CalendarInfoBean();
		calendarInfoBean.localDate = localDate;
		calendarInfoBean.init();
		return calendarInfoBean;
	}

	public int getAssistantTxtColor() {
		return assistantTxtColor;
	}

	public int getBigBgResId() {
		return bigBgResId;
	}

	public int getDaysInPeriod() {
		return daysInPeriod;
	}

	public int getMainTxtColor() {
		return mainTxtColor;
	}

	public int getMiddleBgResId() {
		return middleBgResId;
	}

	public int getPeriod() {
		return period;
	}

	public String getPeriodTxt() {
		return periodTxt;
	}

	public int getSelectBgResId() {
		return selectBgResId;
	}

	public int getSmallBgResId() {
		return smallBgResId;
	}

	/**
	 * Period is computed first because calculateDaysInPeriod takes it as an argument. Calling init
	 * again recomputes everything from the current localDate and replaces any values set through
	 * the setters.
	 */
	public void init() {
		period = DateUtils2.calculatePeriod(localDate);
		daysInPeriod = DateUtils2.calculateDaysInPeriod(localDate, period);
		// For example, period 3 selects the chupai drawables, color ids period_three and
		// ass_period_three, and string period_three. A period of 0 or 9 selects the none set.
		switch (period) {
		case 1:
			setBigBgResId(R.drawable.date_period_zhunbei_big);
			setMiddleBgResId(R.drawable.date_period_zhunbei_middle);
			setSmallBgResId(R.drawable.date_period_zhunbei_small);
			setSelectBgResId(R.drawable.date_period_zhunbei_select);
			setMainTxtColor(R.color.period_one);
			setAssistantTxtColor(R.color.ass_period_one);
			setPeriodTxtResId(R.string.period_one);
			break;
		case 2:
			setBigBgResId(R.drawable.date_period_jiangdiao_big);
			setMiddleBgResId(R.drawable.date_period_jiangdiao_middle);
			setSmallBgResId(R.drawable.date_period_jiangdiao_small);
			setSelectBgResId(R.drawable.date_period_jiangdiao_select);
			setMainTxtColor(R.color.period_two);
			setAssistantTxtColor(R.color.ass_period_two);
			setPeriodTxtResId(R.string.period_two);
			break;
		case 3:
			setBigBgResId(R.drawable.date_period_chupai_big);
			setMiddleBgResId(R.drawable.date_period_chupai_middle);
			setSmallBgResId(R.drawable.date_period_chupai_small);
			setSelectBgResId(R.drawable.date_period_chupai_selected);
			setMainTxtColor(R.color.period_three);
			setAssistantTxtColor(R.color.ass_period_three);
			setPeriodTxtResId(R.string.period_three);
			break;
		case 4:
			setBigBgResId(R.drawable.date_period_hcg_big);
			setMiddleBgResId(R.drawable.date_period_hcg_middle);
			setSmallBgResId(R.drawable.date_period_hcg_small);
			setSelectBgResId(R.drawable.date_period_hcg_selected);
			setMainTxtColor(R.color.period_four);
			setAssistantTxtColor(R.color.ass_period_four);
			setPeriodTxtResId(R.string.period_four);
			break;
		case 5:
			setBigBgResId(R.drawable.date_period_quluan_big);
			setMiddleBgResId(R.drawable.date_period_quluan_middle);
			setSmallBgResId(R.drawable.date_period_quluan_small);
			setSelectBgResId(R.drawable.date_period_quluan_select);
			setMainTxtColor(R.color.period_five);
			setAssistantTxtColor(R.color.ass_period_five);
			setPeriodTxtResId(R.string.period_five);
			break;
		case 6:
			setBigBgResId(R.drawable.date_period_rengongshoujing_big);
			setMiddleBgResId(R.drawable.date_period_rengongshoujing_middle);
			setSmallBgResId(R.drawable.date_period_rengongshoujing_small);
			setSelectBgResId(R.drawable.date_period_rengongshoujing_select);
			setMainTxtColor(R.color.period_six);
			setAssistantTxtColor(R.color.ass_period_six);
			setPeriodTxtResId(R.string.period_six);
			break;
		case 7:
			setBigBgResId(R.drawable.date_period_yizhi_big);
			setMiddleBgResId(R.drawable.date_period_yizhi_middle);
			setSmallBgResId(R.drawable.date_period_yizhi_small);
			setSelectBgResId(R.drawable.date_period_yizhi_select);
			setMainTxtColor(R.color.period_seven);
			setAssistantTxtColor(R.color.ass_period_seven);
			setPeriodTxtResId(R.string.period_seven);
			break;
		case 8:
			setBigBgResId(R.drawable.date_period_yanyun_big);
			setMiddleBgResId(R.drawable.date_period_yanyun_middle);
			setSmallBgResId(R.drawable.date_period_yanyun_small);
			setSelectBgResId(R.drawable.date_period_yanyun_select);
			setMainTxtColor(R.color.period_eight);
			setAssistantTxtColor(R.color.ass_period_eight);
			setPeriodTxtResId(R.string.period_eight);
			break;

		// Catch-all for any period outside 1 to 8.
		default:
			setBigBgResId(R.drawable.date_period_none_big);
			setMiddleBgResId(R.drawable.date_period_none_middle);
			setSmallBgResId(R.drawable.date_period_none_small);
			setSelectBgResId(R.drawable.date_period_none_select);
			setMainTxtColor(R.color.period_none);
			setAssistantTxtColor(R.color.ass_period_none);
			setPeriodTxtResId(R.string.period_none);
			break;
		}
	}

	public void setAssistantTxtColor(int assistantTxtColor) {
		this.assistantTxtColor = assistantTxtColor;
	}

	public void setBigBgResId(int bigBgResId) {
		this.bigBgResId = bigBgResId;
	}

	/**
	 * Replaces only the count, leaving period and every resource id as init set them.
	 */
	public void setDaysInPeriod(int daysInPeriod) {
		this.daysInPeriod = daysInPeriod;
	}

	public void setMainTxtColor(int mainTxtColor) {
		this.mainTxtColor = mainTxtColor;
	}

	public void setMiddleBgResId(int middleBgResId) {
		this.middleBgResId = middleBgResId;
	}

	/**
	 * Changes only the number, so the resource ids and label still reflect the period init
	 * computed until init runs again.
	 */
	public void setPeriod(int period) {
		this.period = period;
	}

	public void setPeriodTxt(String periodTxt) {
		this.periodTxt = periodTxt;
	}

	/**
	 * Package-private; looks up the text for resId through the AppContext singleton when called,
	 * so that instance must exist before any bean is initialised.
	 */
	void setPeriodTxtResId(int resId) {
		setPeriodTxt(AppContext.getInstance().getString(resId));
	}

	public void setSelectBgResId(int selectBgResId) {
		this.selectBgResId = selectBgResId;
	}

	public void setSmallBgResId(int smallBgResId) {
		this.smallBgResId = smallBgResId;
	}
}
