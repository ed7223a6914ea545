/*
 * Builds a horizontal time picker from two single-choice scrolling lists, one holding hours 00 to
 * 23 and one minutes 00 to 59, each showing seven rows. Each list position equals its value, so
 * the hour and minute getters and setters read and set positions directly. On the first measure
 * pass, padding of one fifth of the width pulls both columns toward the center.
 */
package shu.dong.shu.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TimePickerView extends LinearLayout {

    private SingleListView hourSelect;
    private SingleListView minuteSelect;

    private boolean isMeasureDone = false; // 只在第一次测量时设置一次子view的内边距

    public TimePickerView(Context context) {
        super(context);
        init();
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private List getHourData() {
        List list = new ArrayList();
        for (int i = 0; i < 24; ++i) {
            // "%02d" pads single digits, so 7 becomes "07"; index i always holds value i.
            list.add(String.format("%02d", i));
        }
        return list;
    }

    private List getMinuteData() {
        List list = new ArrayList();
        for (int i = 0; i < 60; ++i) {
            list.add(String.format("%02d", i));
        }
        return list;
    }

    private void init() {
        setOrientation(HORIZONTAL);
        hourSelect = new SingleListView(getContext(), SingleListView.Number.SEVEN, true);
        hourSelect.setData(getHourData());
        minuteSelect = new SingleListView(getContext(), SingleListView.Number.SEVEN, true);
        minuteSelect.setData(getMinuteData());
        // Equal weights of 1.0 split the width evenly between the two columns.
        addView(hourSelect, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f));
        addView(minuteSelect, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f));
    }

    public int getHour() {
        return hourSelect.getSelectedItemPosition();
    }

    public int getMinute() {
        return minuteSelect.getSelectedItemPosition();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isMeasureDone) {
            isMeasureDone = true;
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Width 500 gives 100 px of left padding on hours and 100 px of right padding on
            // minutes.
            hourSelect.setPadding(width / 5, 0, 0, 0);
            minuteSelect.setPadding(0, 0, width / 5, 0);
        }

        // Padding is set before the super call so the children are measured with it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHour(int hour) {
        // Out-of-range hours are ignored, leaving the current selection as it is.
        if (hour >= 0 && hour < 24)
            hourSelect.setPosition(hour);
    }

    public void setMinute(int minute) {
        // Out-of-range minutes are ignored in the same way.
        if (minute >= 0 && minute < 60)
            minuteSelect.setPosition(minute);
    }
}
