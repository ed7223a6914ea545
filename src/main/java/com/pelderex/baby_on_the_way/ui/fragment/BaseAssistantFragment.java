/*
 * Declares no members; it only adds an abstract type between BaseFragment and its subclasses.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.base.BaseFragment;

public abstract class BaseAssistantFragment extends BaseFragment {
}
