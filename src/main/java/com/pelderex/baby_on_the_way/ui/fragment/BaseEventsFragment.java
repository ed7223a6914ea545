/*
 * Turns event DTOs into list rows. Each row gets a localized title, a current icon and a past
 * icon, and a selected flag that is true when the event has any photo attached. It also holds the
 * task and action names, the DAO, the date format, the item list and the reference date that
 * subclasses share. The reference date is today by default and can be replaced with setClock.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.bean.EventBean;
import com.pelderex.baby_on_the_way.dao.EventDao;
import com.pelderex.baby_on_the_way.dto.EventDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.joda.time.LocalDate;

public abstract class BaseEventsFragment extends BaseFragment {
	/** 查询数据 主任务名*/
	protected final String taskName = "TASK_EVENT";
	/** 查询数据 广播名*/
	protected final String actionName = "ACTION_REFRESH_CURRENT_EVENTS";
	
	protected EventDao eventDao;
	protected SimpleDateFormat dateFormat;
	protected ArrayList items;
	/**
	 * Set to today's date when the instance is created; setClock replaces it.
	 */
	protected LocalDate clock = LocalDate.now();
		
	/**
	 * Fragments need a public no-argument constructor so the system can re-create them.
	 */
	public BaseEventsFragment(){
		
	}

	/** 把 ArrayList<EventDto> events 里面数据转换到 ArrayList<EventItem>
	 *  里面,并且加图标 */
	public ArrayList convertToItems(ArrayList events) {
		// Produces exactly one item per input element, in the same order; an empty input gives an
		// empty list. Each element must be an EventDto, otherwise the cast below throws
		// ClassCastException.
		ArrayList items = new ArrayList();
		for (Iterator iterator = events.iterator(); iterator.hasNext();) {
			EventDto dto = (EventDto) iterator.next();
			EventItem item = new EventItem();
			item.setType(dto.getType());
			item.setTime(dto.getRealDate());
			// The generic photo URL and path lists are counted together. For example, 0 URLs plus
			// 2 local paths gives 2 > 0, so the item is selected.
			if (dto.getPhotoUrlList().size()+dto.getPhotoPathList().size()>0) {
				item.setSelected(true);
			}else {
				item.setSelected(false);
			}
			// The bean is read only in the PREGNANT, INSEMINATION, OTHER and BLOOD cases.
			EventBean eventBean = dto.getEventBean();
			// A type without a case here still yields an item, but with no title or icons. A null
			// type throws NullPointerException at this switch.
			switch (dto.getType()) {
			case MEDICINE:
				item.setTitle(getString(R.string.event_name_medicine));
				// setIcons receives the normal drawable first, then its "_past" variant.
				item.setIcons(getResources().getDrawable(
						R.drawable.button_icon_event_medicine), getResources()
						.getDrawable(
								R.drawable.button_icon_event_medicine_past));
				break;
			case ULTRASONIC:
				item.setTitle(getString(R.string.event_name_ultrasonic));
				item.setIcons(getResources().getDrawable(
						R.drawable.button_icon_event_ultrasonic), getResources()
						.getDrawable(
								R.drawable.button_icon_event_ultrasonic_past));
				break;
			case INJECTION:
				item.setTitle(getString(R.string.event_name_injection));
				item.setIcons(getResources().getDrawable(
						R.drawable.button_icon_event_injection), getResources()
						.getDrawable(
								R.drawable.button_icon_event_injection_past));
				break;
			case OVUM:
				item.setTitle(getString(R.string.event_name_ovum));
				item.setIcons(getResources().getDrawable(
						R.drawable.button_icon_event_ovum), getResources()
						.getDrawable(
								R.drawable.button_icon_event_ovum_past));
				break;
			case SPERM:
				item.setTitle(getString(R.string.event_name_sperm));
				item.setIcons(getResources().getDrawable(
						R.drawable.button_icon_event_sperm), getResources()
						.getDrawable(
								R.drawable.button_icon_event_sperm_past));
				break;
			case EMBRYO:
				item.setTitle(getString(R.string.event_name_embryo));
				item.setIcons(getResources().getDrawable(
						R.drawable.button_icon_event_embryo), getResources()
						.getDrawable(
								R.drawable.button_icon_event_embryo_past));
				break;
			case PREGNANT:
				item.setTitle(getString(R.string.event_name_pregnancy));
				item.setIcons(getResources().getDrawable(
						R.drawable.button_icon_event_pregnancy), getResources()
						.getDrawable(
								R.drawable.button_icon_event_pregnancy_past));
				// Pregnancy test and blood result photos are checked only when the generic photo
				// lists were empty. For example, with no generic photos but 1 blood result URL,
				// the sum is 1 and the item is selected.
				if (!(item.selected)) {
					if (eventBean.getPregnancyTestPhotoPathList().size()+eventBean.getPregnancyTestPhotoUrlList().size()+eventBean.getBloodResultPhotoUrlList().size()
							+eventBean.getBloodResultPhotoPathList().size()>0) {
						item.setSelected(true);
					}
				}
				break;
			case INSEMINATION:
				item.setTitle(getString(R.string.event_name_insemination));
				item.setIcons(getResources().getDrawable(
						R.drawable.button_icon_event_insemination), getResources()
						.getDrawable(
								R.drawable.button_icon_event_insemination_past));
				// Insemination also counts oviposit and BC monitor photos, again only when no
				// generic photo was found.
				if (!(item.selected)) {
					if (eventBean.getOvipositPhotoPathList().size()+eventBean.getOvipositPhotoUrlList().size()+eventBean.getBCMonitorPhotoUrlList().size()
							+eventBean.getBCMonitorPhotoPathList().size()>0) {
						item.setSelected(true);
					}
				}
				break;
			case LUTEUM:
				item.setTitle(getString(R.string.event_name_luteum));
				item.setIcons(getResources().getDrawable(
						R.drawable.button_icon_event_luteum), getResources()
						.getDrawable(
								R.drawable.button_icon_event_luteum_past));
				break;
			case OTHER:
				item.setTitle(getString(R.string.event_name_other));
				item.setIcons(getResources().getDrawable(
						R.drawable.button_icon_event_more), getResources()
						.getDrawable(
								R.drawable.button_icon_event_more_past));
				// OTHER and BLOOD both fall back to the item result photo lists.
				if (!(item.selected)) {
					if (eventBean.getItemResultPhotoUrlList().size()+eventBean.getItemResultPhotoPathList().size()>0) {
						item.setSelected(true);
					}
				}
				break;
			case BLOOD:
				item.setTitle(getString(R.string.event_name_blood));
				item.setIcons(getResources().getDrawable(
						R.drawable.button_icon_event_blood), getResources()
						.getDrawable(
								R.drawable.button_icon_event_blood_past));
				if (!(item.selected)) {
					if (eventBean.getItemResultPhotoUrlList().size()+eventBean.getItemResultPhotoPathList().size()>0) {
						item.setSelected(true);
					}
				}
				break;
			}
			items.add(item);
		}
		return items;
	}
	
	public void setClock(LocalDate clock) {
		this.clock = clock;
	}
			
}
