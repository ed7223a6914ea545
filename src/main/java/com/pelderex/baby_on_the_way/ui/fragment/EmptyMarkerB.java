/*
 * Empty interface with no members, so an implementing class takes on no obligations.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

public interface EmptyMarkerB {
}
