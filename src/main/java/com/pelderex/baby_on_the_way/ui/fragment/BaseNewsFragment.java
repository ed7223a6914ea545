/*
 * Builds news titles decorated with inline "hot" and "picture" flag images. It also keeps the
 * current user id, read from UserDao when the fragment attaches and read again on each start.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.dao.UserDao;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shu.dong.shu.plugin.widget.ScaleLayout;

public abstract class BaseNewsFragment  extends BaseFragment{
	
	private UserDao userDao;
	private String userId;
	
	/**
	 * isPicture is a bit mask: bit value 1 adds the hot flag before the title and bit value 2 adds
	 * the picture flag after it. A value of 3 adds both, and 0 adds neither. The title is
	 * ellipsized to 96% of the content width before the markers are added.
	 */
	public SpannableStringBuilder buildTitleWithFlags(String title, float textSize, int isPicture) {
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		CharSequence charSequence = TextUtils.ellipsize(title, paint, ScaleLayout.getContentWidth()*0.96f, TextUtils.TruncateAt.END);
		// Each flag is a square whose side is the text size rounded to the nearest whole number;
		// for example, 15.6 gives 16.
		int flagWidth = Math.round(textSize);
		if ((isPicture & 1) > 0) {
			// The text markers are placeholders that the image spans below cover visually.
			charSequence = "[@hot] " + charSequence;
		}
		if ((isPicture & 2) > 0) {
			charSequence = charSequence + " [@pic]";
		}
		Drawable hotDrawable = getResources().getDrawable(R.drawable.img_flag_hot);
		hotDrawable.setBounds(0, 0, flagWidth, flagWidth);
		ImageSpan hotImgSpan = new ImageSpan(hotDrawable,ImageSpan.ALIGN_BASELINE);
		Drawable picDrawable = getResources().getDrawable(R.drawable.img_flag_pic);
		picDrawable.setBounds(0, 0, flagWidth, flagWidth);
		ImageSpan picImgSpan = new ImageSpan(picDrawable,ImageSpan.ALIGN_BASELINE);
		
		SpannableStringBuilder span = new SpannableStringBuilder(charSequence);
		// The regex matches "[@hot]" and "[@pic]" anywhere in the text, so a title that already
		// contains such a token also gets an image there.
		String regex = "\\[@(hot|pic)]";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(charSequence);
		while (matcher.find()) {
			if (matcher.group(1).equals("hot")) {
				span.setSpan(hotImgSpan, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}else if (matcher.group(1).equals("pic")) {
				span.setSpan(picImgSpan, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}

		return span;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		userDao = new UserDao(activity);
		userId = userDao.getUserId();
	}


	@Override
	public void onStart() {
		super.onStart();
		// The id is read again on each start, so a change made while the fragment was stopped is
		// picked up.
		userId = userDao.getUserId();
	}

	public String getUserId() {
		return userId;
	}

}
