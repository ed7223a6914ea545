/*
 * Provides input checks for login forms: whether a field is blank, and whether its text fails a
 * caller-supplied regular expression.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.widget.EditText;

import com.pelderex.baby_on_the_way.base.BaseFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseLoginFragment extends BaseFragment {	
	
	/**
	 * A null field or text that is only whitespace counts as empty.
	 */
	public boolean isEmpty2(EditText editText) {
		if (editText == null) {
			return true;
		}
		return editText.getText().toString().trim().isEmpty();
		
	}

	/**
	 * Uses find, so an unanchored pattern may match anywhere in the text. For example, "@" against
	 * "a@b" matches and the method returns false. The pattern is compiled on every call.
	 */
	public boolean doesNotMatch(EditText email,String firstMatch) {
		final String emailRegex = firstMatch;
		Pattern p = Pattern.compile(emailRegex);
		Matcher emailMatcher = p.matcher(email.getText().toString());
		return !emailMatcher.find();

	}

	
}
