package com.pelderex.baby_on_the_way.ui.widget.calendar.pager;

/**
 * CalendarController gives DOCTOR its own today from AppContext; every role is also passed to each
 * CalendarManager.
 */
public enum UserRole
{
	// 主要角色(自己)
	MAIN,
	// 助手角色（主要角色的助手）
	ASSISTANT,
	// 医生角色（自己是医生）
	DOCTOR
}
