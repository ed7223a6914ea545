/*
 * Backs a flat list with one card per event for PatientHistoryFragmentNew. setEvents replaces and
 * appendEvents extends the adapter's own copy of the events. getView inflates a fresh card, fills
 * date, optional duration, reminder text, comment and a photo grid, then passes the card's content
 * container to a fragment method chosen by event type, which adds that type's detail views. Each
 * card carries its EventDto as tag and shares the fragment's click listener, which
 * OpenDetailClickListener uses to open the detail screen.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.EventDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import shu.dong.shu.plugin.widget.ScaleLayout;

class HistoryEventNewAdapter extends BaseAdapter {
    final PatientHistoryFragmentNew fragment;
    private List events = new ArrayList();
    /**
     * Pattern gives a two-digit year, month and day, the weekday name in the default locale, then
     * 24-hour time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd E HH:mm");

    public HistoryEventNewAdapter(PatientHistoryFragmentNew fragment) {
        this.fragment = fragment;
    }

    /**
     * Elements are copied into the adapter's list, so later changes to the caller's list do not
     * alter the rows until it is passed in again.
     */
    void setEvents(List events) {
        this.events.clear();
        this.events.addAll(events);
        notifyDataSetChanged();
    }

    /**
     * An empty batch is ignored without a redraw.
     */
    final void appendEvents(List addedEvents) {
        if (addedEvents.size() > 0) {
            events.addAll(addedEvents);
            notifyDataSetChanged();
        }
    }

    public EventDto getEvent(int position) {
        return (EventDto) events.get(position);
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return getEvent(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventDto event = getEvent(position);

        getEvent(position).getType();
        // convertView is never reused; each call builds a new card, so the visibility changes
        // below need no reset branch.
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.list_item_history_event_new, null);

        TextView tvTime = (TextView) view.findViewById(R.id.item_event_time);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.item_event_icon);
        TextView tvName = (TextView) view.findViewById(R.id.item_event_name);
        LinearLayout llAddEventPesistRoot = (LinearLayout) view.findViewById(R.id.ll_add_event_persist_root);
        TextView tvDurationShow = (TextView) view.findViewById(R.id.item_event_duration);
        TextView tvRemindShow = (TextView) view.findViewById(R.id.item_event_remind);
        TextView tvWriteShow = (TextView) view.findViewById(R.id.item_event_write);
        GridView gvPhotoList = (GridView) view.findViewById(R.id.photo_write);
        // Horizontal spacing is 3/120 of the content width; with a 720 px width that is 18 px
        // between columns.
        gvPhotoList.setNumColumns(3);
        // 间隔
        gvPhotoList.setHorizontalSpacing((int) (ScaleLayout.getContentWidth() * (3f / 120f)));

        // Remote URLs come first, then local paths, so grid position 0 is the first URL when any
        // exist.
        ArrayList arr_pic = new ArrayList();
        arr_pic.addAll(event.getPhotoUrlList());
        arr_pic.addAll(event.getPhotoPathList());

        // The fragment's photoAdapter field is replaced on every bind, so afterwards it refers to
        // the grid of the card bound most recently.
        fragment.photoAdapter = new PhotoGridAdapter(fragment, arr_pic);
        gvPhotoList.setAdapter(fragment.photoAdapter);
        // The grid is hidden when there are no photos; otherwise the fragment sets its height to
        // fit the rows.
        if (arr_pic.size() == 0) {
            gvPhotoList.setVisibility(View.GONE);
        } else {
            fragment.setGridHeight(gvPhotoList);
        }

        LinearLayout llContent = (LinearLayout) view.findViewById(R.id.layout_event_content);
        tvTime.setText(dateFormat.format(event.getRealDate()));
        // Only these three types show the persistence block with duration; all others hide it.
        if (event.getType() == EventDto.Type.MEDICINE || event.getType() == EventDto.Type.ULTRASONIC
                || event.getType() == EventDto.Type.LUTEUM) {
            llAddEventPesistRoot.setVisibility(View.VISIBLE);
            // 持续天数
            if (event.getDuration() == 0) {
                tvDurationShow.setText(fragment.getString(R.string.dialog_select_current_day));
            } else {
                // Duration 0 shows the current-day text above; any other value is shown plus one,
                // so a duration of 2 displays as 3 days.
                tvDurationShow.setText(fragment.getString(R.string.dialog_select_duration_day, event.getDuration() + 1));
            }

        } else {
            llAddEventPesistRoot.setVisibility(View.GONE);
        }
        // 提醒设置
        tvRemindShow.setText(fragment.remindText(event));
        tvWriteShow.setText(event.getComment());
        // Each case sets icon and name and calls a different fragment builder that appends that
        // type's detail rows into llContent.
        switch (event.getType()) {
            case MEDICINE:
                ivIcon.setImageResource(R.drawable.button_icon_event_medicine);
                tvName.setText(R.string.event_name_medicine);
                fragment.addMedicineItem(llContent, event);
                break;

            case INJECTION:
                ivIcon.setImageResource(R.drawable.button_icon_event_injection);
                tvName.setText(R.string.event_name_injection);
                fragment.addEmptyRecordItem(llContent, event);
                break;

            case OVUM:
                ivIcon.setImageResource(R.drawable.button_icon_event_ovum);
                tvName.setText(R.string.event_name_ovum);
                fragment.addFollicleCountItem(llContent, event);
                break;

            case SPERM:
                ivIcon.setImageResource(R.drawable.button_icon_event_sperm);
                tvName.setText(R.string.event_name_sperm);
                fragment.addEmptyCheckRecordItem(llContent, event);
                break;

            case EMBRYO:
                ivIcon.setImageResource(R.drawable.button_icon_event_embryo);
                tvName.setText(R.string.event_name_embryo);
                fragment.addTransplantItem(llContent, event);
                break;

            case PREGNANT:
                ivIcon.setImageResource(R.drawable.button_icon_event_pregnancy);
                tvName.setText(R.string.event_name_pregnancy);
                fragment.addPregnancyTestItem(llContent, event);
                break;

            case INSEMINATION:
                ivIcon.setImageResource(R.drawable.button_icon_event_insemination);
                tvName.setText(R.string.event_name_insemination);
                fragment.addOvulationItem(llContent, event);
                break;

            case ULTRASONIC:
                ivIcon.setImageResource(R.drawable.button_icon_event_ultrasonic);
                tvName.setText(R.string.event_name_ultrasonic);
                fragment.addFollicleItem(llContent, event);
                break;

            case LUTEUM:
                ivIcon.setImageResource(R.drawable.button_icon_event_luteum);
                tvName.setText(fragment.getString(R.string.event_name_luteum));
                fragment.addLuteumSupportItem(llContent, event);
                break;

            case OTHER:
                ivIcon.setImageResource(R.drawable.button_icon_event_more);
                tvName.setText(fragment.getString(R.string.event_name_other));
                fragment.addCheckItem(llContent, event);
                break;


            case BLOOD:
                ivIcon.setImageResource(R.drawable.button_icon_event_blood);
                tvName.setText(fragment.getString(R.string.event_name_blood));
                fragment.addBloodCheckItem(llContent, event);
                break;
        }

        if (position == events.size() - 1) {
            view.findViewById(R.id.item_event_divder).setVisibility(View.GONE);
        }
        // The tag is the event itself, which OpenDetailClickListener casts back from the tapped
        // view.
        view.setTag(event);
        view.setOnClickListener(fragment.clickListener);
        return view;
    }

}
