/*
 * Declares an empty final class with no fields or methods.
 */
package com.pelderex.baby_on_the_way;

public final class PlaceholderHolder {
}
