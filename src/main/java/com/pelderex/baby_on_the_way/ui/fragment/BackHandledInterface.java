/*
 * Callback through which a fragment is reported as the selected one.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

public interface BackHandledInterface {
	public abstract void setSelectedFragment(final BackHandledFragment selectedFragment);
}
