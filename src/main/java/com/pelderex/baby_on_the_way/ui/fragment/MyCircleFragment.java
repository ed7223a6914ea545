/*
 * Lists the user's circles and sends each tap to a screen chosen by the circle's description or
 * name. The circles come either from MyCircleLoadTask, when the "IS_CIRCLE_UPDATED" preference is
 * false, or straight from CircleDao2. Hospital and interact circles first need a city. If it is
 * missing, a region picker is started for a result (request code 0 for hospital, 1 for interact),
 * and onActivityResult saves the pick to AppPrefs before moving on. Age and birthday circles open
 * a chooser until a circle name is saved. onResume redraws the list because those saved values can
 * change while the fragment is away.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.CircleDao2;
import com.pelderex.baby_on_the_way.dto.RegionDto;
import com.pelderex.baby_on_the_way.sql.table.Circle;
import com.pelderex.baby_on_the_way.ui.activity.CirclePostListActivity;
import com.pelderex.baby_on_the_way.ui.activity.ConditionListActivity;
import com.pelderex.baby_on_the_way.ui.activity.RegionListActivity;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;
import com.pelderex.baby_on_the_way.util.AppPrefs;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCircleFragment extends Fragment
    implements android.widget.AdapterView.OnItemClickListener
{

    private ListView listView;
    MyCircleAdapter2 adapter;
    /**
     * Set true by the constructor and by onResume, and false by onStop.
     */
    boolean isResumed;
    List circles;

    public MyCircleFragment()
    {
        isResumed = true;
    }

    @Override
    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        circles = new ArrayList();
        boolean flag = AppPrefs.getBoolean(getActivity(), "IS_CIRCLE_UPDATED");
        // On the first run the circles are loaded by the task on the thread pool behind a loading
        // dialog. Until then, circles stays empty.
        if (!flag)
        {
            LoadingDialog.showLoading(getActivity());
            (new MyCircleLoadTask(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else
        {
            circles = CircleDao2.queryCircles(getActivity(), true);
        }
        listView = (ListView)getActivity().findViewById(R.id.lv_my_circle);
        adapter = new MyCircleAdapter2(this);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // -1 is Activity.RESULT_OK, so a cancelled picker changes nothing.
        if (resultCode == -1)
        {
            switch (requestCode)
            {
            default:
                break;

            case 0:
                RegionDto hospitalRegion = (RegionDto)intent.getParcelableExtra(RegionDto.TAG);
                String hospitalCityName = hospitalRegion.getName();
                String hospitalCityCode = hospitalRegion.getCode();
                // Stores the city under the keys spelled "hosptial_...", the same keys that
                // onItemClick reads.
                AppPrefs.putString(getActivity(), "hosptial_city", hospitalCityName);
                AppPrefs.putString(getActivity(), "hosptial_city_code", hospitalCityCode);
                // Redraws the list so it shows the newly saved city.
                adapter.notifyDataSetChanged();
                // After the city is picked, the flow goes to the hospital list rather than to
                // posts. The hospital id and circle name that onItemClick also requires are not
                // set here.
                Intent hospitalIntent = new Intent(getActivity(), ConditionListActivity.class);
                hospitalIntent.setAction(HosptialListFragment.class.getSimpleName());
                startActivity(hospitalIntent);
                return;

            case 1:
                RegionDto interactRegion = (RegionDto)intent.getParcelableExtra(RegionDto.TAG);
                String interactCityName = interactRegion.getName();
                String interactCityCode = interactRegion.getCode();
                AppPrefs.putString(getActivity(), "interact_city", interactCityName);
                AppPrefs.putString(getActivity(), "interact_city_code", interactCityCode);
                adapter.notifyDataSetChanged();
                Intent interactIntent = new Intent(getActivity(), CirclePostListActivity.class);
                // Unlike the hospital case, a saved city is enough, so the flow goes straight to
                // the interact posts.
                interactIntent.setAction("CIRCLE_POST_INTERACT");
                startActivity(interactIntent);
                return;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        return layoutinflater.inflate(R.layout.fragment_my_circle, null);
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The checks run in a fixed order: hospital description, then the interact circle's
        // display name compared with the string resource, then age, then birthday. Anything else
        // shows "not open". Position i must index the same circles list the adapter shows.
        if (((Circle)circles.get(i)).getDescription().equals("byHospital"))
        {
            String hospitalCircleName = AppPrefs.getString(getActivity(), "hosptial_circle_name");
            String hospitalCity = AppPrefs.getString(getActivity(), "hosptial_city");
            String hospitalId = AppPrefs.getString(getActivity(), "HOSPITAL_ID");
            // All three hospital values must be set. If any one is empty, the region picker is
            // started with request code 0.
            if (TextUtils.isEmpty(hospitalCity) || TextUtils.isEmpty(hospitalId) || TextUtils.isEmpty(hospitalCircleName))
            {
                startActivityForResult(new Intent(getActivity(), RegionListActivity.class), 0);
            } else
            {
                Intent hospitalIntent = new Intent(getActivity(), CirclePostListActivity.class);
                hospitalIntent.setAction("CIRCLE_POST_HOSPITAL");
                startActivity(hospitalIntent);
                return;
            }
        } else
        if (((Circle)circles.get(i)).getCircleName().equals(getString(R.string.circle_interact)))
        {
            // Only the saved city decides this. When it is empty, the region picker is started
            // with request code 1.
            if (TextUtils.isEmpty(AppPrefs.getString(getActivity(), "interact_city")))
            {
                startActivityForResult(new Intent(getActivity(), RegionListActivity.class), 1);
            } else
            {
                Intent interactIntent = new Intent(getActivity(), CirclePostListActivity.class);
                interactIntent.setAction("CIRCLE_POST_INTERACT");
                startActivity(interactIntent);
                return;
            }
        } else
        if (((Circle)circles.get(i)).getDescription().equals("byAge"))
        {
            String motherCircleName = AppPrefs.getString(getActivity(), "mother_circle_name");
            // Without a saved circle name the age chooser opens, and it is picked by the
            // fragment's simple class name used as the action.
            if (TextUtils.isEmpty(motherCircleName))
            {
                Intent chooseIntent = new Intent(getActivity(), ConditionListActivity.class);
                chooseIntent.setAction(MotherAgeFragment.class.getSimpleName());
                startActivity(chooseIntent);
            } else
            {
                Intent postIntent = new Intent(getActivity(), CirclePostListActivity.class);
                postIntent.setAction("CIRCLE_POST_MOTHER_SAME_AGE");
                startActivity(postIntent);
                return;
            }
        } else
        if (((Circle)circles.get(i)).getDescription().equals("byBirthday"))
        {
            String babyCircleName = AppPrefs.getString(getActivity(), "baby_circle_name");
            // This mirrors the age case, using the baby circle name and the BabyAgeFragment
            // chooser.
            if (TextUtils.isEmpty(babyCircleName))
            {
                Intent chooseIntent = new Intent(getActivity(), ConditionListActivity.class);
                chooseIntent.setAction(BabyAgeFragment.class.getSimpleName());
                startActivity(chooseIntent);
            } else
            {
                Intent postIntent = new Intent(getActivity(), CirclePostListActivity.class);
                postIntent.setAction("CIRCLE_POST_BABY_SAME_AGE");
                startActivity(postIntent);
                return;
            }
        } else
        {
            CommonUtils.showToast(getActivity(), R.string.circle_is_not_open);
            return;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        isResumed = true;
        // The adapter is guarded for null before the redraw picks up any circle or city values
        // saved while the fragment was away.
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        isResumed = false;
    }
}
