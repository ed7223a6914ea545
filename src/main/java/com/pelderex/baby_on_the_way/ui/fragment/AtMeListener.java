/*
 * Empty interface that declares no methods, constants or supertypes.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

public interface AtMeListener {
}
