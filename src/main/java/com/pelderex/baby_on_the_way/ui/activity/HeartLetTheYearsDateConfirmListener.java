/*
 * Checks the birthday picked in the date picker dialog and, if accepted, stores it on the
 * activity's calendar, its birthday text and birthdayStamp.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

class HeartLetTheYearsDateConfirmListener implements View.OnClickListener{
	final HeartLetTheYearsCompleteActivity activity;
	HeartLetTheYearsDateConfirmListener(HeartLetTheYearsCompleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Each date is parsed as yyyy-MM-dd at local midnight, so the times are compared by day. A
		// ParseException is only printed and leaves every field unchanged.
		try {
			//把选择的日期转换成时间戳
			long selectedTime = new SimpleDateFormat("yyyy-MM-dd").parse(activity.datePickerView.getYear() + "-" + activity.datePickerView.getMonth() + "-"
					+ activity.datePickerView.getDay()).getTime();
			//把当前时间往前推100年
			long currentMinTime = new SimpleDateFormat("yyyy-MM-dd").parse((activity.year - 100) + "-" + activity.month + "-" + activity.day).getTime();
			//当前时间
			long currentTime = new SimpleDateFormat("yyyy-MM-dd").parse(activity.year + "-" + activity.month + "-" + activity.day).getTime();
			CrashLogger.log("mira", "select = " + activity.datePickerView.getYear()
					+ " " + activity.datePickerView.getMonth()
					+ " " + activity.datePickerView.getDay()
					);
			// The accepted range is inclusive at both ends. If today is year Y, month M, day D,
			// then picking today or Y-100/M/D is accepted, while picking the next day or the day
			// before Y-100/M/D brings up the out-of-range toast and leaves the dialog open.
			if(currentTime >= selectedTime && selectedTime >= currentMinTime){			
				activity.datePickerDialog.dismiss();
				activity.calendar.set(Calendar.YEAR, activity.datePickerView.getYear());
				// The picker's month is 1-based, while Calendar.MONTH is 0-based, hence the minus
				// 1. The text below adds the 1 back and pads the date, for example 7 becomes 07.
				activity.calendar.set(Calendar.MONTH, activity.datePickerView.getMonth() - 1);
				activity.calendar.set(Calendar.DAY_OF_MONTH, activity.datePickerView.getDay());
				activity.birthDayText.setText(String.format("%04d-%02d-%02d",
						activity.calendar.get(Calendar.YEAR),
						activity.calendar.get(Calendar.MONTH) + 1,
						activity.calendar.get(Calendar.DAY_OF_MONTH)));
				//时间转换成时间戳
				activity.birthdayStamp = String.valueOf(selectedTime);
				CrashLogger.log("mira", "时间戳 = " + activity.birthdayStamp);
			}
			else{
				Toast.makeText(activity, activity.getResources().getString(R.string.toast_time_out_of_date), Toast.LENGTH_LONG).show();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
