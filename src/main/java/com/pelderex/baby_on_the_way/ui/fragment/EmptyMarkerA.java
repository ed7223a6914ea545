/*
 * Empty interface that declares no methods or constants, so implementing it adds nothing.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

public interface EmptyMarkerA {
}
