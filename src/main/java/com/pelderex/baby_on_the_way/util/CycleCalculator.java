/*
 * Builds a BabyCycle plan from a CycleRange. The person's age picks a bracket of per-stage day
 * counts, some fixed and some random, and the stages are summed into one cycle length that is then
 * placed on the calendar. createBabyCycle calls yearsBetween to get the age and
 * getConstellationIndex to label a projected birth date. When a sign is chosen, it instead draws a
 * birth date inside that sign's window and works backwards by 280 days plus the cycle length to a
 * start date that is not in the past. Each stage date is then chained from the one before it.
 */
package com.pelderex.baby_on_the_way.util;

import android.content.Context;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.sql.table.BabyCycle;
import com.pelderex.baby_on_the_way.sql.table.CycleRange;

import java.util.Calendar;
import java.util.Date;

public class CycleCalculator {
	// 根据日期返回星座序号，0为白羊座
	public static final int getConstellationIndex(Date date) {
		int index = 0;
		int month = date.getMonth() + 1;

		switch (month) {
		case 1:
			index = date.getDate() < 21 ? 9:10;
			break;
		case 2:
			index = date.getDate() < 20 ? 10:11;
			break;
		case 3:
			index = date.getDate() < 21 ? 11:0;
			break;
		case 4:
			index = date.getDate() < 21 ? 0:1;
			break;
		case 5:
			index = date.getDate() < 22 ? 1:2;
			break;
		case 6:
			index = date.getDate() < 22 ? 2:3;
			break;
		case 7:
			index = date.getDate() < 23 ? 3:4;
			break;
		case 8:
			index = date.getDate() < 23 ? 4:5;
			break;
		case 9:
			index = date.getDate() < 23 ? 5:6;
			break;
		case 10:
			index = date.getDate() < 24 ? 6:7;
			break;
		case 11:
			index = date.getDate() < 23 ? 7:8;
			break;
		case 12:
			index = date.getDate() < 22 ? 8:9;
			break;
		}
		return index;
	}

	// 日期距离几年
	public static int yearsBetween(Date birthDay, Date startDate) {

		Calendar cal = Calendar.getInstance();
		cal.setTime(startDate);
		if (cal.before(birthDay)) {
			throw new IllegalArgumentException(
					"The birthDay is before Now.It's unbelievable!");
		}

		// 结束日期
		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH);
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
		
		// 开始日期
		cal.setTime(birthDay);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH);
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

		int yearMinus = yearNow - yearBirth;

		// Example: birth 1990-06-15 and start 2020-06-14 give 30 by year, but the months match and
		// 14 < 15, so the result is 29.
		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				if (dayOfMonthNow < dayOfMonthBirth)
					yearMinus--;
			} else {
				yearMinus--;
			}
		}

		return yearMinus;
	}
	
	/**
	 * Argument order matters: getEndDate is the birth date and getStartDate the reference date, so
	 * the bracket is chosen by the age on the start date. getOvulationDay, getPeriodDays,
	 * getLutealDays and getCycleLength are read as flags, indices or copied values below, not as
	 * day counts.
	 */
	public static final BabyCycle createBabyCycle(Context context, CycleRange cycleRange) {
		BabyCycle mBabyCycle = new BabyCycle();
		// 1到30 岁
		if (yearsBetween(cycleRange.getEndDate(), cycleRange.getStartDate()) <= 30) {
			// Within a bracket, getOvulationDay == 1 selects the branch with a non-zero JiangTiao
			// and a higher PeiTaiNum. getPeriodDays 0 takes the low fixed value, 1 takes a
			// RandomUtil value between the bounds, and any other value takes the high fixed value.
			if(cycleRange.getOvulationDay() == 1){
				mBabyCycle.setPeiTaiNum(RandomUtil.randomInt(9, 13));
				// 经期短
				if(cycleRange.getPeriodDays() == 0){
					mBabyCycle.setJiangTiao(11);
					mBabyCycle.setChuPaiLuan(8);
				// 经期普通
				} else if(cycleRange.getPeriodDays() == 1){
					mBabyCycle.setJiangTiao(RandomUtil.randomInt(11, 18));
					mBabyCycle.setChuPaiLuan(RandomUtil.randomInt(8, 12));
				// 经期长
				} else{
					mBabyCycle.setJiangTiao(18);
					mBabyCycle.setChuPaiLuan(12);
				}
				
			} else {
				mBabyCycle.setPeiTaiNum(RandomUtil.randomInt(6, 9));
				// 经期短
				if(cycleRange.getPeriodDays() == 0){
					mBabyCycle.setChuPaiLuan(7);
					
					// 经期普通
				} else if(cycleRange.getPeriodDays() == 1){
					mBabyCycle.setChuPaiLuan(RandomUtil.randomInt(7, 10));
					
					
					// 经期长
				} else{
					mBabyCycle.setChuPaiLuan(10);
				}
				// Without that flag JiangTiao lasts 0 days, so it adds nothing to the cycle and
				// its date equals the ChuPaiLuan date.
				mBabyCycle.setJiangTiao(0);
			}
			mBabyCycle.setQuLuanQuJing(2);
		// 31岁到33岁
		} else if (yearsBetween(cycleRange.getEndDate(), cycleRange.getStartDate()) <= 33) {
			if(cycleRange.getOvulationDay() == 1){
				mBabyCycle.setPeiTaiNum(RandomUtil.randomInt(7, 10));
				// 经期短
				if(cycleRange.getPeriodDays() == 0){
					mBabyCycle.setJiangTiao(12);
					mBabyCycle.setChuPaiLuan(9);
				// 经期普通
				} else if(cycleRange.getPeriodDays() == 1){
					mBabyCycle.setJiangTiao(RandomUtil.randomInt(12, 15));
					mBabyCycle.setChuPaiLuan(RandomUtil.randomInt(9, 14));
				// 经期长
				} else{
					mBabyCycle.setJiangTiao(15);
					mBabyCycle.setChuPaiLuan(14);
				}
			} else {
				mBabyCycle.setPeiTaiNum(RandomUtil.randomInt(5, 8));
				// 经期短
				if(cycleRange.getPeriodDays() == 0){
					mBabyCycle.setChuPaiLuan(8);
					// 经期普通
				} else if(cycleRange.getPeriodDays() == 1){
					mBabyCycle.setChuPaiLuan(RandomUtil.randomInt(8, 11));
					// 经期长
				} else{
					mBabyCycle.setChuPaiLuan(11);
				}
				mBabyCycle.setJiangTiao(0);
			}
			mBabyCycle.setQuLuanQuJing(2);
		// 34岁到36岁
		} else if (yearsBetween(cycleRange.getEndDate(), cycleRange.getStartDate()) <= 36) {
			if(cycleRange.getOvulationDay() == 1){
				mBabyCycle.setPeiTaiNum(RandomUtil.randomInt(6, 9));
				// 经期短
				if(cycleRange.getPeriodDays() == 0){
					mBabyCycle.setJiangTiao(12);
					mBabyCycle.setChuPaiLuan(9);
					// 经期普通
				} else if(cycleRange.getPeriodDays() == 1){
					mBabyCycle.setJiangTiao(RandomUtil.randomInt(12, 15));
					mBabyCycle.setChuPaiLuan(RandomUtil.randomInt(9, 14));
					// 经期长
				} else{
					mBabyCycle.setJiangTiao(15);
					mBabyCycle.setChuPaiLuan(14);
				}
			} else {
				mBabyCycle.setPeiTaiNum(RandomUtil.randomInt(4, 7));
				// 经期短
				if(cycleRange.getPeriodDays() == 0){
					mBabyCycle.setChuPaiLuan(8);
					// 经期普通
				} else if(cycleRange.getPeriodDays() == 1){
					mBabyCycle.setChuPaiLuan(RandomUtil.randomInt(8, 11));
					// 经期长
				} else{
					mBabyCycle.setChuPaiLuan(11);
				}
				mBabyCycle.setJiangTiao(0);
			}
			mBabyCycle.setQuLuanQuJing(2);
		// 37岁到39岁
		} else if (yearsBetween(cycleRange.getEndDate(), cycleRange.getStartDate()) <= 39) {
			if(cycleRange.getOvulationDay() == 1){
				mBabyCycle.setPeiTaiNum(RandomUtil.randomInt(5, 8));
				// 经期短
				if(cycleRange.getPeriodDays() == 0){
					mBabyCycle.setJiangTiao(14);
					mBabyCycle.setChuPaiLuan(11);
					// 经期普通
				} else if(cycleRange.getPeriodDays() == 1){
					mBabyCycle.setJiangTiao(RandomUtil.randomInt(14, 17));
					mBabyCycle.setChuPaiLuan(RandomUtil.randomInt(11, 16));	
					// 经期长
				} else{
					mBabyCycle.setJiangTiao(17);
					mBabyCycle.setChuPaiLuan(16);
				}
			} else {
				mBabyCycle.setPeiTaiNum(RandomUtil.randomInt(3, 6));
				// 经期短
				if(cycleRange.getPeriodDays() == 0){
					mBabyCycle.setChuPaiLuan(10);
					// 经期普通
				} else if(cycleRange.getPeriodDays() == 1){
					mBabyCycle.setChuPaiLuan(RandomUtil.randomInt(10, 13));		
					// 经期长
				} else{
					mBabyCycle.setChuPaiLuan(13);
				}
				mBabyCycle.setJiangTiao(0);
			}
			mBabyCycle.setQuLuanQuJing(3);
		// 40岁到42岁
		} else if (yearsBetween(cycleRange.getEndDate(), cycleRange.getStartDate()) <= 42) {
			// 有排卵且排卵是否正常，随机数大于等于0且随机数小于等于0.3
			double isOvulation = Math.random();
			// In this bracket the ovulation flag is not read. Math.random() returns a value in [0,
			// 1), so this branch is taken about 30% of the time.
			if(isOvulation >= 0 && isOvulation <= 0.3){
				mBabyCycle.setPeiTaiNum(RandomUtil.randomInt(3, 6));
				// 经期短
				if(cycleRange.getPeriodDays() == 0){
					mBabyCycle.setJiangTiao(12);
					mBabyCycle.setChuPaiLuan(11);
					// 经期普通
				} else if(cycleRange.getPeriodDays() == 1){
					mBabyCycle.setJiangTiao(RandomUtil.randomInt(12, 16));
					mBabyCycle.setChuPaiLuan(RandomUtil.randomInt(11, 16));
					// 经期长
				} else{
					mBabyCycle.setJiangTiao(16);
					mBabyCycle.setChuPaiLuan(16);
				}
			} else {
				mBabyCycle.setPeiTaiNum(RandomUtil.randomInt(2, 5));
				// 经期短
				if(cycleRange.getPeriodDays() == 0){
					mBabyCycle.setChuPaiLuan(7);
					// 经期普通
				} else if(cycleRange.getPeriodDays() == 1){
					mBabyCycle.setChuPaiLuan(RandomUtil.randomInt(7, 12));
					// 经期长
				} else{
					mBabyCycle.setChuPaiLuan(12);
				}
				mBabyCycle.setJiangTiao(0);	
			}
			mBabyCycle.setQuLuanQuJing(RandomUtil.randomInt(1, 2));
		// 43岁到44岁	
		} else  if (yearsBetween(cycleRange.getEndDate(), cycleRange.getStartDate()) <= 44) {
			// From 43 the ovulation flag no longer matters, and JiangTiao is always 0.
			mBabyCycle.setPeiTaiNum(RandomUtil.randomInt(1, 3));
			// 经期短
			if(cycleRange.getPeriodDays() == 0){
				mBabyCycle.setChuPaiLuan(9);
				// 经期普通
			} else if(cycleRange.getPeriodDays() == 1){
				mBabyCycle.setChuPaiLuan(RandomUtil.randomInt(9, 12));
				// 经期长
			} else{
				mBabyCycle.setChuPaiLuan(12);
			}
			mBabyCycle.setJiangTiao(0);
			mBabyCycle.setQuLuanQuJing(RandomUtil.randomInt(1, 2));
		// 45岁及以上	
		} else {
			mBabyCycle.setPeiTaiNum(RandomUtil.randomInt(1, 2));
			// 经期短
			int chuPaiLun;
			if(cycleRange.getPeriodDays() == 0){
				chuPaiLun = 28;
				// 经期普通
			} else if(cycleRange.getPeriodDays() == 1){
				chuPaiLun = RandomUtil.randomInt(28, 30);	
				// 经期长
			} else{
				chuPaiLun = 30;
			}
			// From 45 a total of 28 to 30 days is split: JiangTiao takes a random share and
			// ChuPaiLuan gets the rest, so the two always add up to chuPaiLun.
			mBabyCycle.setJiangTiao(RandomUtil.randomInt(0, chuPaiLun));
			mBabyCycle.setChuPaiLuan(chuPaiLun - mBabyCycle.getJiangTiao());
			mBabyCycle.setQuLuanQuJing(RandomUtil.randomInt(1, 2));
		}
		// 经期短
		if(cycleRange.getPeriodDays() == 0){
			// ZhunBei depends only on getPeriodDays, not on age: 22, a random value between 22 and
			// 30, or 30.
			mBabyCycle.setZhunBei(22);
			// 经期普通
        } else if(cycleRange.getPeriodDays() == 1){
        	mBabyCycle.setZhunBei(RandomUtil.randomInt(22, 30));		
            // 经期长
        } else {
        	mBabyCycle.setZhunBei(30);		
        }
		// The stages set here are fixed for every age; QuLuanQuJing was set per bracket above.
		mBabyCycle.setHCG(1);
		mBabyCycle.setTiWaiShouJing(2);
		mBabyCycle.setYiZhi(1);
		// hard code with 14
		mBabyCycle.setYanYunBaoTai(14);
		
		// Total length of all stages in days. Example for age 28, ovulation flag 1 and period 0:
		// 22 + 11 + 8 + 1 + 2 + 2 + 1 + 14 = 61.
		int cycleDay = mBabyCycle.getZhunBei() + mBabyCycle.getJiangTiao() + mBabyCycle.getChuPaiLuan() + 
				mBabyCycle.getHCG() + mBabyCycle.getQuLuanQuJing() + mBabyCycle.getTiWaiShouJing() + 
				mBabyCycle.getYiZhi() + mBabyCycle.getYanYunBaoTai();

		mBabyCycle.setCycleDay(cycleDay);

		// The 1000L makes the last multiply a long one. 61 days is 5,270,400,000 ms, which is
		// beyond int range.
		long beforBabyMillis = cycleDay * 24 * 3600 * 1000L;
		long childory = 0L;
		Date endAgeStartDate = null;
		Date pregRealDate = null;
		// 按所选星座随机生成宝宝生日，倒推开始日期，并保证开始日期不早于现在
		if(cycleRange.isActive()){
			mBabyCycle.setRespectConstellation(true);

			Date nowDate = Calendar.getInstance().getTime();
			// Date.getYear counts from 1900, hence the addition.
			int nowYear = nowDate.getYear();
			nowYear += 1900;
			int constellation = cycleRange.getLutealDays();
			
			switch (constellation) {
			// 白羊座03.21-04.20
			case 0:
				// Each case draws a random birth date between the sign's first and last day. Both
				// ends are formatted through the date_format resource from year, month and day.
				endAgeStartDate = RandomUtil.randomDate(String.format(context.getString(R.string.date_format), nowYear, 3, 21),
						String.format(context.getString(R.string.date_format), nowYear, 4, 20));
				break;
			// 金牛04.21-05.21
			case 1:
				endAgeStartDate = RandomUtil.randomDate(String.format(context.getString(R.string.date_format), nowYear, 4, 21),
						String.format(context.getString(R.string.date_format), nowYear, 5, 21));
				break;
			// 双子05.22-06.21
			case 2:
				endAgeStartDate = RandomUtil.randomDate(String.format(context.getString(R.string.date_format), nowYear, 5, 22),
						String.format(context.getString(R.string.date_format), nowYear, 6, 21));
				break;
			// 巨蟹06.22-07.22
			case 3:
				endAgeStartDate = RandomUtil.randomDate(String.format(context.getString(R.string.date_format), nowYear, 6, 22),
						String.format(context.getString(R.string.date_format), nowYear, 7, 22));
				break;
			// 狮子07.23-08.22
			case 4:
				endAgeStartDate = RandomUtil.randomDate(String.format(context.getString(R.string.date_format), nowYear, 7, 23),
						String.format(context.getString(R.string.date_format), nowYear, 8, 22));
				break;
			// 处女08.23-09.22
			case 5:
				endAgeStartDate = RandomUtil.randomDate(String.format(context.getString(R.string.date_format), nowYear, 8, 23),
						String.format(context.getString(R.string.date_format), nowYear, 9, 22));
				break;
			// 天秤09.23-10.23
			case 6:
				endAgeStartDate = RandomUtil.randomDate(String.format(context.getString(R.string.date_format), nowYear, 9, 23),
						String.format(context.getString(R.string.date_format), nowYear, 10, 23));
				break;
			// 天蝎10.24-11.22
			case 7:
				endAgeStartDate = RandomUtil.randomDate(String.format(context.getString(R.string.date_format), nowYear, 10, 24),
						String.format(context.getString(R.string.date_format), nowYear, 11, 22));
				break;
			// 射手11.23-12.21
			case 8:
				endAgeStartDate = RandomUtil.randomDate(String.format(context.getString(R.string.date_format), nowYear, 11, 23),
						String.format(context.getString(R.string.date_format), nowYear, 12, 21));
				break;
			// Index 9 crosses the new year, so its end uses next year; indices 10 and 11 fall
			// wholly in next year.
			case 9:
				endAgeStartDate = RandomUtil.randomDate(String.format(context.getString(R.string.date_format), nowYear, 12, 22),
						String.format(context.getString(R.string.date_format), nowYear + 1, 1, 20));
				break;
			// 水瓶01.21-02.19
			case 10:
				endAgeStartDate = RandomUtil.randomDate(String.format(context.getString(R.string.date_format), nowYear + 1, 1, 21),
						String.format(context.getString(R.string.date_format), nowYear + 1, 2, 19));
				break;
			// 双鱼02.20-03.20
			case 11:
				endAgeStartDate = RandomUtil.randomDate(String.format(context.getString(R.string.date_format), nowYear + 1, 2, 20),
						String.format(context.getString(R.string.date_format), nowYear + 1, 3, 20));
				break;
			}

			// Start date = birth date minus the cycle length minus 280 days, so a 61-day cycle
			// puts it 341 days before the birth date.
			pregRealDate = new Date(endAgeStartDate.getTime() - beforBabyMillis - (280 * 24 * 3600 * 1000L));
			// Both dates move forward one calendar year at a time until the start is no longer
			// before now. A birth date drawn this March with a start last April moves a year
			// later, and moves again if that April is still past.
			while (pregRealDate.getTime() < nowDate.getTime()) {
				pregRealDate.setYear(pregRealDate.getYear() + 1);
				endAgeStartDate.setYear(endAgeStartDate.getYear() + 1);
			}
			mBabyCycle.setConstellation(constellation);
			mBabyCycle.setStartDay(pregRealDate);
			// PregnantDay is the start plus the cycle length, which is where the last stage ends.
			childory = pregRealDate.getTime() + beforBabyMillis;
			mBabyCycle.setPregnantDay(new Date(childory));	
		}else{
			mBabyCycle.setRespectConstellation(false);
			
			// Without a sign, the given start date is kept. The birth date is projected 280 days
			// past the end of the stages and then labelled with its sign index.
			pregRealDate = cycleRange.getStartDate();
			mBabyCycle.setStartDay(pregRealDate);
			childory = pregRealDate.getTime() + beforBabyMillis;
			mBabyCycle.setPregnantDay(new Date(childory));
			endAgeStartDate = new Date(pregRealDate.getTime() + beforBabyMillis + (280 * 24 * 3600 * 1000L));
			mBabyCycle.setConstellation(CycleCalculator.getConstellationIndex(endAgeStartDate));
		}
		mBabyCycle.setBabyBirthDay(endAgeStartDate);
		// The remaining CycleRange values are copied across. The end date becomes the BirthDay
		// that was used for the age above.
		mBabyCycle.setSex(cycleRange.getCycleLength());
		mBabyCycle.setBirthDay(cycleRange.getEndDate());
		mBabyCycle.setMonsCycle(cycleRange.getOvulationDay());
		mBabyCycle.setRespectCycle(cycleRange.getPeriodDays());
		mBabyCycle.setRespectConstellation(cycleRange.isActive());
		
		// Date
		mBabyCycle.setZhunBeiDate(pregRealDate);
		mBabyCycle.setJiangTiaoDate(new Date(mBabyCycle.getZhunBeiDate().getTime() + mBabyCycle.getZhunBei() * 24
				* 3600 * 1000L));
		mBabyCycle.setChuPaiLuanDate(new Date(mBabyCycle.getJiangTiaoDate().getTime()
				+ mBabyCycle.getJiangTiao() * 24 * 3600 * 1000L));
		mBabyCycle.setHCGDate(new Date(mBabyCycle.getChuPaiLuanDate().getTime() + mBabyCycle.getChuPaiLuan()
				* 24 * 3600 * 1000L));
		mBabyCycle.setQuLuanQuJingDate(new Date(mBabyCycle.getHCGDate().getTime() + mBabyCycle.getHCG() * 24
				* 3600 * 1000L));
		mBabyCycle.setTiWaiShouJingDate(new Date(mBabyCycle.getQuLuanQuJingDate().getTime()
				+ mBabyCycle.getQuLuanQuJing() * 24 * 3600 * 1000L));
		mBabyCycle.setYiZhiDate(new Date(mBabyCycle.getTiWaiShouJingDate().getTime()
				+ mBabyCycle.getTiWaiShouJing() * 24 * 3600 * 1000L));
		// YanYunBaoTai is the last dated stage. Its 14 days end on the PregnantDay set earlier, at
		// 47 + 14 = 61 in the example.
		mBabyCycle.setYanYunBaoTaiDate(new Date(mBabyCycle.getYiZhiDate().getTime() + mBabyCycle.getYiZhi()
				* 24 * 3600 * 1000L));
				
		return mBabyCycle;
	}
}
