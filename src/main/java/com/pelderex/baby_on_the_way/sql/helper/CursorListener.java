/*
 * Callbacks reporting that a tracked database cursor opened or closed.
 */
package com.pelderex.baby_on_the_way.sql.helper;

public interface CursorListener {
	void cursorOpened();
	void cursorClosed();
}
