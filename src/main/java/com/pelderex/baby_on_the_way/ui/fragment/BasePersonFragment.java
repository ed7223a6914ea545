/*
 * Adds nothing to BaseFragment; it only serves as a shared abstract supertype.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.base.BaseFragment;

public abstract class BasePersonFragment extends BaseFragment{

}
