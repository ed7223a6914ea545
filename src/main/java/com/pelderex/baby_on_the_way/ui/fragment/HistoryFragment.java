/*
 * Hosts two history tabs, patient and person, as child fragments inside
 * fragment_container_history. The title and the add button change to match the selected tab.
 * onActivityCreated reads the starting tab from the arguments, removes any restored children,
 * creates fresh children for the current user and shows one tab. Each tab switch is a single child
 * transaction that adds the target on first use or shows it, and hides the other child if it was
 * added. The add button opens AddMoodFragment in the outer container on top of this fragment.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.UserDao;

import java.util.List;

import shu.dong.shu.plugin.widget.ScaleImageButton;
import shu.dong.shu.plugin.widget.ScaleTextButton;

public class HistoryFragment extends BasePersonFragment implements
        View.OnClickListener {
    private ScaleTextButton patientButton, personButton;
    private ScaleImageButton addButton;
    private TextView titleView;

    /**
     * 0 selects the patient tab; any other value selects the person tab.
     */
    private int tabIndex = 0;
    private UserDao userDao;
    PatientHistoryFragment patientFragment;
    PersonHistoryFragment personFragment;

    public static HistoryFragment newInstance(int tabIndexIn) {
        Bundle args = new Bundle();
        args.putInt("tag", tabIndexIn);
        HistoryFragment historyFragment = new HistoryFragment();
        historyFragment.setArguments(args);
        return historyFragment;
    }

    /**
     * Needs patientFragment and personFragment to exist already, which onActivityCreated ensures
     * before the first call. The add button is hidden here and shown only on the person tab.
     */
    private void showPatientTab() {
        personButton.setSelected(false);
        patientButton.setSelected(true);
        addButton.setVisibility(View.GONE);
        titleView.setText(R.string.history_patient);
        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        // Adding a child on first use and showing it afterwards keeps its state across tab
        // switches. The other child is hidden only if it was ever added.
        if (patientFragment.isAdded()) {
            trans.show(patientFragment);
        } else {
            trans.add(R.id.fragment_container_history,  patientFragment);
        }
        if (personFragment.isAdded()) {
            trans.hide(personFragment);
        }
        trans.commit();
    }

    private void showPersonTab() {
        personButton.setSelected(true);
        patientButton.setSelected(false);
        addButton.setVisibility(View.VISIBLE);
        titleView.setText(R.string.history_person);
        FragmentTransaction trans =  getChildFragmentManager().beginTransaction();
        if (personFragment.isAdded()) {
            trans.show(personFragment);
        } else {
            trans.add(R.id.fragment_container_history,
                    personFragment);
        }
        if (patientFragment.isAdded()) {
            trans.hide(patientFragment);
        }
        trans.commit();
    }

    private void openAddMood() {
        // Uses the parent fragment manager, not the child one, so AddMoodFragment fills the outer
        // fragment_container. Hiding this fragment and using the back stack lets back return to
        // the tabs.
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        transaction.hide(HistoryFragment.this);
        transaction.add(R.id.fragment_container,
                AddMoodFragment.newInstance(userDao.getUserId()));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), HistoryFragment.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments must be non-null, as newInstance ensures; a missing tag key gives 0, the
        // patient tab.
        tabIndex = getArguments().getInt("tag");
        View contentView = getActivity().findViewById(R.id.sll_history);
        patientButton = (ScaleTextButton) contentView
                .findViewById(R.id.btn_patient_history);
        personButton = (ScaleTextButton) contentView
                .findViewById(R.id.btn_person_history);
        addButton = (ScaleImageButton) contentView
                .findViewById(R.id.title_bar_btn_right);
        titleView = (TextView) contentView
                .findViewById(R.id.title_bar_text_name);
        contentView.findViewById(R.id.title_bar_btn_back).setOnClickListener(
                this);
        patientButton.setOnClickListener(this);
        personButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        addButton.setImageResource(R.drawable.button_icon_title_add);

        userDao = new UserDao(getActivity());
        if (savedInstanceState != null) 
        {
            // seems activity destroyed, should clear up children fragments
        	FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        	List<Fragment> childs = getChildFragmentManager().getFragments();
        	for(Fragment child:childs)
        	{
        		trans.remove(child);
        	}
            trans.commit();
        }
        // Both children are built for the stored user id; the patient child also gets an empty
        // second argument.
        patientFragment = PatientHistoryFragment.newInstance(userDao.getUserId(),"");
        personFragment = PersonHistoryFragment
    			.newInstance(userDao.getUserId());
        if (tabIndex == 0) 
        {
            showPatientTab();
        } 
        else 
        {
            showPersonTab();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
		case R.id.title_bar_btn_back:
			 // Pops this screen when the back stack has entries, otherwise closes the activity.
			 if (getFragmentManager().getBackStackEntryCount() > 0) 
			 {
                 getFragmentManager().popBackStack();                 
             } else 
             {
                 getActivity().finish();             
             }
			break;
		case R.id.btn_person_history:
			showPersonTab();
			break;
		case R.id.btn_patient_history:
			showPatientTab();
			break;

		case R.id.title_bar_btn_right:
			openAddMood();
			break;
		default:
			break;
		}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onHiddenChanged(boolean show) {
        super.onHiddenChanged(show);
        // Only the selected tab's child is told, and it receives the same hidden flag the
        // framework passed in.
        if (patientButton.isSelected()) 
        {
        	patientFragment.onHiddenChanged(show);
        } 
        else if(personButton.isSelected())
        {
        	personFragment.onHiddenChanged(show);
        }
    }
}
