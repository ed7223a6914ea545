/*
 * Backs the hospital picker list for BbsSelectHospitalFragment. setHospitals and clear replace the
 * contents and trigger a redraw. getCount also shows or hides the fragment's tip layout and sets
 * its empty text, so that tip follows the list each time the list asks for its size. getView
 * checks the row whose name matches the fragment's currentHospital, and HospitalClickListener
 * changes that selection.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.HospitalDto;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.util.ArrayList;

import shu.dong.shu.plugin.widget.ScaleCheckBox;

class HospitalListAdapter extends BaseAdapter {
    /**
     * One listener is shared by all rows. It tells rows apart only by the integer tag that getView
     * refreshes on each bind.
     */
    private View.OnClickListener itemClickListener = new HospitalClickListener(this);
    /**
     * A raw list of HospitalDto. getHospital casts each element back.
     */
    private ArrayList hospitals = new ArrayList();
    final BbsSelectHospitalFragment fragment;

    protected HospitalListAdapter(BbsSelectHospitalFragment bbsselecthospitalfragment)
    {
        super();
        fragment = bbsselecthospitalfragment;
    }

    public HospitalDto getHospital(int i)
    {
        return (HospitalDto)hospitals.get(i);
    }

    /**
     * Shows the tip layout at once, rather than waiting for getCount to run during the redraw.
     */
    public void clear()
    {
        hospitals.clear();
        notifyDataSetChanged();
        fragment.tipLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the elements into this adapter's own list, so later changes to the argument list are
     * not seen here.
     */
    public void setHospitals(ArrayList arraylist)
    {
        hospitals.clear();
        hospitals.addAll(arraylist);
        notifyDataSetChanged();
    }

    /**
     * Has side effects each time the list asks for the size. A non-empty list hides the tip
     * layout. An empty list shows it with please_wait_for_data while firstLoad is true, or
     * search_empty otherwise.
     */
    public int getCount()
    {
        if(hospitals.size() > 0) {
            fragment.tipLayout.setVisibility(View.GONE);
        } else {
            if(fragment.firstLoad == false) {
                fragment.emptyView.setText(fragment.getResources().getString(R.string.search_empty));
            } else {
                fragment.emptyView.setText(fragment.getResources().getString(R.string.please_wait_for_data));
            }
            CrashLogger.log("jomira", "data.size() = 0");
            fragment.tipLayout.setVisibility(View.VISIBLE);
        }

        return hospitals.size();
    }

    public Object getItem(int i)
    {
        return getHospital(i);
    }

    public long getItemId(int i)
    {
        return (long)i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        if(view == null)
        {
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.list_item_bbs_my_circle_select, null);
            // The checkbox is cached under its own id key. The plain tag stays free to hold the
            // row position.
            view.setTag(R.id.item_bbs_select_check_box, view.findViewById(R.id.item_bbs_select_check_box));
            view.setOnClickListener(itemClickListener);
        }
        // Recycled views move between positions, so the position tag is reset on every bind, not
        // only when the row is first inflated.
        view.setTag(Integer.valueOf(i));
        HospitalDto hospitaldto = getHospital(i);
        ScaleCheckBox scalecheckbox = (ScaleCheckBox)view.getTag(R.id.item_bbs_select_check_box);
        scalecheckbox.setText(hospitaldto.getName());
        // Matching is by name, not by object, so a fresh DTO with the same name still shows as
        // checked. If currentHospital is null, every row is unchecked.
        if(fragment.currentHospital != null && hospitaldto.getName().equals(fragment.currentHospital.getName()))
        {
            scalecheckbox.setChecked(true);
        } else
        {
            scalecheckbox.setChecked(false);
        }
        // Rows alternate in colour: even indices (0, 2, 4 and so on) get item_background_black,
        // and odd ones get white.
        if(i % 2 == 0)
        {
            view.setBackgroundColor(fragment.getResources().getColor(R.color.item_background_black));
        } else
        {
            view.setBackgroundColor(fragment.getResources().getColor(R.color.white));
        }
        return view;
    }
}
