/*
 * Fragment that hosts a CollapseCalendarView and passes calls through to a CalendarPageManager
 * presenter. setPresenter and initViews may run in either order, and whichever comes second wires
 * the presenter into the view. Methods that use the presenter need setPresenter first, and they
 * skip view updates until the view is built.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar;

import android.content.ComponentName;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.ui.widget.calendar.widget.CalendarPageManager;
import com.pelderex.baby_on_the_way.ui.widget.calendar.widget.CollapseCalendarView;

public class DateFragment extends BaseFragment {

	private CalendarPageManager presenter;

	public CollapseCalendarView calendarView;

	@Override
	protected int getLayoutResId()
	{
		return R.layout.fragment_date;
	}

	public DateFragment()
	{
	}

	public void setPresenter(CalendarPageManager presenter)
	{
		this.presenter = presenter;

		if (calendarView != null)
		{
			calendarView.setManager(presenter);
		}
	}

	/**
	 * Sets edit mode on both the presenter and the view, then redraws.
	 */
	public void setEditable(boolean editable)
	{
		presenter.setDoctorEdit(editable);

		if (calendarView != null)
		{
			calendarView.setDoctorEdit(editable);
			calendarView.refresh();
		}
	}

	@Override
	protected void initViews()
	{
		super.initViews();

		calendarView = (CollapseCalendarView) rootView.findViewById(R.id.calendar);
		if (presenter != null)
		{
			calendarView.setManager(presenter);
		}
	}

	public void refreshCalendar()
	{
		if (calendarView != null)
		{
			calendarView.refresh();
		}
	}

	@Override
	public ComponentName getBroadcastComponent()
	{
		// The component names this fragment class within the activity's package.
		return new ComponentName(getActivity(), DateFragment.class);
	}

	public void refreshEvents()
	{
		// Events are reloaded into the presenter first, then its list is handed to the view.
		presenter.loadEvents();

		if (calendarView != null)
		{
			calendarView.setEventList(presenter.getEventList());
			calendarView.refresh();
		}
	}

	/**
	 * 返回false时更新医生在线列表并刷新日历
	 *
	 * @return
	 */
	public boolean loadDoctorOnLine()
	{
		// The check result is returned unchanged, whether or not the view exists.
		boolean load = presenter.checkDoctorOnLine();

		if (!load && calendarView != null)
		{
			calendarView.setDoctorOnLineList(presenter.getDoctorOnLineList());
			calendarView.refresh();
		}

		return load;
	}

	public String getTitle()
	{
		return presenter.getTitle();
	}
}
