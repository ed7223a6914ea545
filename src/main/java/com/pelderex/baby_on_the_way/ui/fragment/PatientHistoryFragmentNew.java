/*
 * Shows one patient's event history for a treatment cycle in a pull-to-refresh list, and turns
 * each event's stored data into the text and photo grids of its row. On creation the fragment
 * reads user, cycle and time range from its arguments, fills the adapter from the local EventDao
 * and wires up the title bar. Refresh and load-more results arrive as private broadcasts in
 * onReceive, where the refreshing and loadingMore flags decide whether the list is replaced or
 * extended. loadPage either starts the background task or posts a failure broadcast itself. The
 * builders for each event kind inflate one layout and append it to a LinearLayout that the caller
 * supplies.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.bean.EventBean;
import com.pelderex.baby_on_the_way.dao.EventDao;
import com.pelderex.baby_on_the_way.dto.EventDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.DateUtils2;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.PhotoWallView;
import shu.dong.shu.plugin.widget.PullListView;
import shu.dong.shu.plugin.widget.ScaleImageButton;
import shu.dong.shu.plugin.widget.ScaleLayout;

/**
 * When the cycle list is pushed on top, the fragment is hidden rather than removed, and
 * onHiddenChanged then frees or rebinds row photos.
 */
@SuppressWarnings("rawtypes")
public class PatientHistoryFragmentNew extends BasePersonFragment implements View.OnClickListener {
    /**
     * Name under which loadPage runs the background load, and which the send-mood-list broadcast
     * passes to shutdown.
     */
    private final String taskPatientList = "TASK_PATIENT_LIST";
    /**
     * Action of the result broadcasts: loadPage sends it with RESULT_CODE -1 when there is no
     * network, and onReceive handles it.
     */
    private final String actionRefreshPatientList = "ACTION_REFRESH_PATIENT_LIST";
    /**
     * Either tag in the "tag" extra of a BitmapLoader load-complete broadcast makes the list
     * rebind so that finished photos appear.
     */
    private final String tagPatientList = "TAG_PATIENT_LIST";
	private final String tagCommentPhoto = "TAG_COMMENT_PHOTO";
	
	/**
	 * Each instance keeps its own; onActivityCreated reads them from the arguments Bundle.
	 */
	String cycleId,startTime,endTime;
	boolean rightTextVisible;
	
	private TextView titleText,rightText,cycleStartText;
	private RelativeLayout rightLayout;
	private ImageButton backButton;
	private ScaleImageButton rightButton;
	
	private View emptyView;
	PullListView historyList;
	private HistoryEventNewAdapter historyAdapter;
	
	PhotoGridAdapter photoAdapter;
	/**
	 * Each photo-grid builder assigns a new adapter to its field, so each field holds only the
	 * adapter of the last row built of that kind.
	 */
	private PhotoGridAdapter ovipositPhotoAdapter, bcMonitorPhotoAdapter, pregnancyPhotoAdapter, itemResultPhotoAdapter;
	
	/**
	 * Created in onActivityCreated and scoped to userId.
	 */
	EventDao eventDao;
	@SuppressWarnings("unused")
	private Calendar calendar;
	
	String userId;
	
	/**
	 * Created in onActivityCreated; its cache is cleared in onDestroyView.
	 */
	BitmapLoader photoLoader;

	/**
	 * Starts at 1. loadPage takes its page as an argument and does not read this field.
	 */
	int page = 1;
	/**
	 * onReceive checks refreshing first and clears only the flag it acts on. If neither flag is
	 * set, a list result is ignored.
	 */
	boolean refreshing = false;
    boolean loadingMore = false;

    /**
     * The values go into the arguments Bundle, so they survive the fragment being recreated.
     */
    public static PatientHistoryFragmentNew newInstance(String user_id, String cycle_id,String start_time,String end_time,boolean rightTextVisible) {
        Bundle args = new Bundle();
        args.putString("user_id", user_id);
        args.putString("cycle_id", cycle_id);
        args.putString("start_time", start_time);
        args.putString("end_time", end_time);
        args.putBoolean("right_text_visible", rightTextVisible);
        PatientHistoryFragmentNew fragment = new PatientHistoryFragmentNew();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_patient_history;
    }

    /**
     * Needs rootView to exist and an arguments Bundle carrying user_id. This is where the DAO,
     * adapter and loader are created that later callbacks use.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        calendar = Calendar.getInstance();
        
        photoLoader = new BitmapLoader(this, 0.125f);
        
        userId = getArguments().getString("user_id");
        // Arguments are read only while startTime is null, so values already set on this instance
        // are kept. A missing start_time becomes an empty string, which lets the date check below
        // skip parsing.
        if (startTime == null) {
        	cycleId = getArguments().getString("cycle_id");
        	startTime = getArguments().getString("start_time", "");
        	endTime = getArguments().getString("end_time");
        	rightTextVisible = getArguments().getBoolean("right_text_visible");
        }

        eventDao = new EventDao(getActivity(), userId);
        
        historyAdapter = new HistoryEventNewAdapter(this);

        // The list, the empty view and the header views are all looked up under this title-bar
        // container, not directly under rootView.
        View titleBar = rootView.findViewById(R.id.sfl_patient_history);
        rightLayout = (RelativeLayout)titleBar.findViewById(R.id.rl_right);
        rightLayout.setVisibility(View.VISIBLE);
        rightText = (TextView)titleBar.findViewById(R.id.right_text);
        rightButton = (ScaleImageButton)titleBar.findViewById(R.id.title_bar_btn_right);
        // Only the text and its surrounding layout act as the right-hand control; the image button
        // is hidden.
        rightButton.setVisibility(View.GONE);
        titleText = (TextView)titleBar.findViewById(R.id.title_bar_text_name);
        backButton = (ImageButton)titleBar.findViewById(R.id.title_bar_btn_back);
    	titleText.setText(getString(R.string.e_journey));
    	rightText.setText(getString(R.string.history));
    	if(!rightTextVisible)
    		rightText.setVisibility(View.GONE);
        rightLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        
        cycleStartText = (TextView) titleBar.findViewById(R.id.tv_patient_cycle_start);
        // With an empty startTime the header shows today's date. Otherwise startTime must be epoch
        // milliseconds as a decimal string, and a non-numeric value throws NumberFormatException.
        // The month gets +1 because Calendar months start at 0.
        Calendar c = Calendar.getInstance();
        if(!startTime.equals("")){
        	c.setTimeInMillis(Long.parseLong(startTime));
        }
        cycleStartText.setText(getString(R.string.patient_history_start,c.get(Calendar.YEAR),c.get(Calendar.MONTH) + 1,c.get(Calendar.DAY_OF_MONTH)));

        emptyView = titleBar.findViewById(R.id.mood_list_empty);
        historyList = (PullListView)titleBar.findViewById(R.id.mood_list_view);
        historyList.setOnPullListChangeListener(pullListener);
        historyList.getListView().setVerticalScrollBarEnabled(false);
        historyList.getListView().setCacheColorHint(0);
        historyList.getListView().setDivider(null);
        historyList.getListView().setAdapter(historyAdapter);

        ArrayList<EventDto> eventList;
        // The cast requires filterEvents to return an ArrayList. An empty result leaves the
        // adapter as it was constructed.
        eventList = (ArrayList<EventDto>) eventDao.filterEvents(cycleId,startTime,endTime);
        if(eventList.size() > 0){
        	historyAdapter.setEvents(eventList);
        }
    }

    /**
     * Field initializers run during construction, so this listener exists before onActivityCreated
     * registers it on the list.
     */
    private PullListView.OnPullListChangeListener pullListener = new PullRefreshListener6(this);
    
	/**
	 * Back pops the fragment back stack if it has entries, and otherwise finishes the activity.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_btn_back:
			if(getFragmentManager().getBackStackEntryCount() > 0){
				getFragmentManager().popBackStack();
			}else {
				getActivity().finish();
			}
			break;
		case R.id.rl_right:
			// Hiding instead of replacing keeps this fragment's views and list position. The
			// back-stack entry lets back reveal it again, which calls onHiddenChanged(false).
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.hide(this);
			ft.add(R.id.fragment_container, PatientHistoryCycleFragment.newInstance(userId));
			ft.addToBackStack(null);
			ft.commit();
		default:
			break;
		}
	}
    
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	
    	photoLoader.clearCache();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
    	
    	// While hidden, photo walls are emptied so their bitmaps can be released. Showing the
    	// fragment again rebinds the rows through the adapter.
    	if (hidden) {
    		clearPhotoWalls();
    	} else {
    		historyAdapter.notifyDataSetChanged();
    	}
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    }
    
    /**
     * Only rows currently attached to the ListView are visited. Each PhotoWallView found under
     * photo_record gets the same empty list.
     */
    private void clearPhotoWalls() {
    	ArrayList photoList = new ArrayList();
    	for (int i = 0; i < historyList.getListView().getChildCount(); i++) {
    		View view = historyList.getListView().getChildAt(i).findViewById(R.id.photo_record);
    		if (view != null && view instanceof PhotoWallView) {
    			((PhotoWallView)view).setBitmapList(photoList);
    		}
    	}
    }
    
    @Override
    public void onReceive(Intent intent) {
    	super.onReceive(intent);

    	// A rebind after a photo finishes loading lets rows pick up the newly cached bitmap.
    	if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
    		if (tagPatientList.equals(intent.getStringExtra("tag")) || tagCommentPhoto.equals(intent.getStringExtra("tag"))) {
    			historyAdapter.notifyDataSetChanged();
    		}
    	} else if (actionRefreshPatientList.equals(intent.getAction())) {
    		// A missing RESULT_CODE defaults to 1, so anything other than an explicit 0 takes the
    		// failure path.
    		switch (intent.getIntExtra("RESULT_CODE", 1)) {
    		case 0:
                @SuppressWarnings("unchecked")
				ArrayList<EventDto> eventList = intent.getParcelableArrayListExtra(EventDto.TAG);
                // After a pull-to-refresh the received events replace the list; after a load-more
                // they are appended. The matching spinner is stopped in both cases.
                if (refreshing) {
                	refreshing = false;
                	historyList.refreshFinish();
                	historyAdapter.setEvents(eventList);
                } else if (loadingMore) {
                	loadingMore = false;
                	historyList.loadFinish();
                	historyAdapter.appendEvents(eventList);
                }
                break;
    		default:
                if (refreshing) {
                	refreshing = false;
                	historyList.refreshFinish();
                	// The toast embeds the MSG extra, which loadPage fills with the no-network
                	// text.
                	CommonUtils.showToast(getActivity(), getString(R.string.person_setting_refresh_mood_failed, intent.getStringExtra("MSG")));
                } else if (loadingMore) {
                	loadingMore = false;
                	historyList.loadFinish();
                	CommonUtils.showToast(getActivity(), getString(R.string.person_setting_load_mood_failed, intent.getStringExtra("MSG")));
                }
                break;
    		}
    	} else if ("com.pelderex.baby.action_send_mood_list".equals(intent.getAction())) {
    		// Stops the running load, ends any pending spinner without applying data, scrolls to
    		// the top if rows exist, then starts a fresh refresh after a delay of 500.
    		shutdown(taskPatientList);
    		if (refreshing) {
    			refreshing = false;
    			historyList.refreshFinish();
    		} else if (loadingMore) {
    			loadingMore = false;
    			historyList.loadFinish();
    		}
    		if (historyList.getListView().getCount() > 0) {
    			historyList.getListView().setSelection(0);
    		}
    		historyList.toDelayRefresh(500);
    	} else if ("com.pelderex.baby.action_delete_mood_list".equals(intent.getAction())) {
    		String moodId = intent.getStringExtra("mood_id");
    	}
    }

    /**
     * Addresses the private broadcasts that loadPage sends to this class, so they come back to
     * onReceive. A subclass overrides this to receive its own.
     */
    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), PatientHistoryFragmentNew.class);
    }
    
	/**
	 * Without a network, the failure goes through the same broadcast as a failed load, so the
	 * spinner and flag reset happen only in onReceive. Otherwise LoadMoodListTask runs for the
	 * given page under taskPatientList.
	 */
	public void loadPage(int page) {
    	if (!NetworkUtils.isNetworkAvailable(getActivity())) {
    		Intent intent = new Intent(actionRefreshPatientList);
    		intent.setComponent(getBroadcastComponent());
    		intent.putExtra("RESULT_CODE", -1);
    		intent.putExtra("MSG", getString(R.string.say_net_not_contact));
    		sendPrivateBroadcast(intent);
    	} else {
    		runOnOtherThread(taskPatientList, new LoadMoodListTask(this, page));
    	}
    }
    
	/**
	 * Strips the User_input_pre@ prefix from each value and joins the values with "/". For
	 * example, ["A", "User_input_pre@B"] gives "A/B". A null or empty list gives "".
	 */
	private String joinValues(ArrayList<String> values) {
		StringBuilder builder = new StringBuilder();

		if (values != null) { 
			for (String value : values) {
				if (value.startsWith("User_input_pre@")) {
					value = value.substring("User_input_pre@".length());
				}
				builder.append(value).append("/");
			}
		}
		
		// Drops the one trailing separator left by the loop.
		if (builder.length() > 0) {
			builder.delete(builder.length() - 1, builder.length());
		}
		
		return builder.toString();
	}
	
    /**
     * Sizes the grid to its full content height so it does not scroll inside a list row. A grid
     * without an adapter is left unchanged.
     */
    void setGridHeight(GridView gridview) {
        ListAdapter adapter = gridview.getAdapter();
        if (adapter == null) {
            return;
        }
        // The row count (count - 1) / 3 + 1 is the ceiling for three columns: 7 photos give 6 / 3
        // + 1 = 3 rows. Each row is measured from one unconstrained item view. An empty adapter
        // would still yield 1 row, so callers hide empty grids instead of calling this.
        int totalHeight = 0;
        // 每行按一个条目的高度累加
        for (int i = 0; i < (adapter.getCount() - 1) / 3 + 1; i++) {
            View listItem = adapter.getView(i, null, gridview);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // 获取gridview的布局参数
        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        //数目除以3，向上取整
        params.height = totalHeight + gridview.getVerticalSpacing() * ((adapter.getCount() - 1) / 3 + 1);
        gridview.setLayoutParams(params);
    }
    
    /**
     * Appends one inflated medicine row whose text comes from medicineSummary.
     */
    void addMedicineItem(LinearLayout layout, EventDto event) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		LinearLayout item = (LinearLayout) inflater.inflate(R.layout.list_item_history_medicine, null);
		
		TextView medicineView = (TextView) item.findViewById(R.id.item_event_medicine);
        medicineView.setText(medicineSummary(event));
		
		layout.addView(item);
	}
	
	/**
	 * Named medicines appear as name/unit, followed by custom entries with their prefix stripped,
	 * all separated by "、". For example, named A with unit mg plus custom "User_input_pre@B" gives
	 * "A/mg、B".
	 */
	private String medicineSummary(EventDto event) {
    	StringBuilder builder = new StringBuilder();
    	
    	ArrayList<EventDto.Medicine> medicineList = event.getMedicineList();
    	for (EventDto.Medicine medicine: medicineList) {
    		builder.append(medicine.getName()).append("/").append(medicine.getUnit()).append("、");
    	}
    	if(event.getEventBean().getMedicineList() != null){
	    	ArrayList<String> customMedicineList = event.getEventBean().getMedicineList();
	    	for (String medicine : customMedicineList) {
	    		if (medicine.startsWith("User_input_pre@")) {
	    			medicine = medicine.substring("User_input_pre@".length());
	    		}
	    		
	    		builder.append(medicine).append("、");
	    	}
    	}
    	if (builder.length() > 0) {
    		builder.delete(builder.length() - 1, builder.length());
    	}
    	return builder.toString();
	}
	
    /**
     * Fills both follicle summaries and the intima value as stored, then appends the row.
     */
    final void addFollicleItem(LinearLayout layout, EventDto event) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		LinearLayout item = (LinearLayout) inflater.inflate(R.layout.list_item_history_2, null);

		TextView leftFollicleView = (TextView) item.findViewById(R.id.item_event_left_follicle);
        TextView rightFollicleView = (TextView) item.findViewById(R.id.item_event_right_follicle);
        TextView intimaView = (TextView) item.findViewById(R.id.item_event_intima);

        leftFollicleView.setText(leftFollicleText(event));
        rightFollicleView.setText(rightFollicleText(event));
        intimaView.setText(event.getEventBean().getIntima());

		layout.addView(item);
	}
	
	/**
	 * Each follicle pair is written as leftXright, with a null side left blank, and pairs are
	 * separated by "、". For example, (12, 10) and (null, 8) give "12X10、X8". A null list gives "".
	 */
	private String leftFollicleText(EventDto event) {
		StringBuilder builder = new StringBuilder();
		
		ArrayList<EventBean.TwoSelectModel> leftFollicleList = event.getEventBean().getLeftFollicleList();
		if (leftFollicleList == null) {
			return "";
		}
		
		for (EventBean.TwoSelectModel item : leftFollicleList) {
			builder.append(item.getLeftValue() == null ? "" : item.getLeftValue())
					.append("X")
					.append(item.getRightValue() == null ? "" : item.getRightValue())
					.append("、");
		}
		if (builder.length() > 0) {
			builder.delete(builder.length() - 1, builder.length());
		}
		
		return builder.toString();
	}
    
    final void addEmptyRecordItem(LinearLayout layout, EventDto event) {}
	
	/**
	 * Same format as leftFollicleText, applied to the right follicle list.
	 */
	private String rightFollicleText(EventDto event) {
		StringBuilder builder = new StringBuilder();
		
		ArrayList<EventBean.TwoSelectModel> rightFollicleList = event.getEventBean().getRightFollicleList();
		if (rightFollicleList == null) {
			return "";
		}
		
		for (EventBean.TwoSelectModel item : rightFollicleList) {
			builder.append(item.getLeftValue() == null ? "" : item.getLeftValue())
					.append("X")
					.append(item.getRightValue() == null ? "" : item.getRightValue())
					.append("、");
		}
		if (builder.length() > 0) {
			builder.delete(builder.length() - 1, builder.length());
		}
		
		return builder.toString();
	}
	
	/**
	 * Builds the ovulation row: two three-column photo grids with spacing at 2.5% of the content
	 * width, plus the menstruation start date, temperature and insemination time.
	 */
	final void addOvulationItem(LinearLayout layout, EventDto event) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		LinearLayout item = (LinearLayout) inflater.inflate(R.layout.list_item_history_4, null);

		TextView startTimeView = (TextView) item.findViewById(R.id.item_event_menstruation_start_time);
		TextView temperatureView = (TextView) item.findViewById(R.id.item_event_temperature);

		GridView ovipositPhotoView = (GridView) item.findViewById(R.id.photo_oviposit_test_paper);
		ovipositPhotoView.setNumColumns(3);
		ovipositPhotoView.setHorizontalSpacing((int)(ScaleLayout.getContentWidth() * 0.025f));
		// This grid lists local paths before URLs, while the other photo grids put URLs first.
		ArrayList<String> ovipositPhotoPathList = new ArrayList<String>();
		ovipositPhotoPathList.addAll(event.getEventBean().getOvipositPhotoPathList());
		ovipositPhotoPathList.addAll(event.getEventBean().getOvipositPhotoUrlList());
		ovipositPhotoAdapter = new PhotoGridAdapter(this, ovipositPhotoPathList);
		ovipositPhotoView.setAdapter(ovipositPhotoAdapter);
		// An empty grid is hidden rather than sized, because setGridHeight would still count one
		// row.
		if (ovipositPhotoPathList.size() == 0) {
			ovipositPhotoView.setVisibility(View.GONE);
		} else {
			setGridHeight(ovipositPhotoView);
		}

		GridView bcMonitorPhotoView = (GridView) item.findViewById(R.id.photo_bc_monitor);
		bcMonitorPhotoView.setNumColumns(3);
		bcMonitorPhotoView.setHorizontalSpacing((int)(ScaleLayout.getContentWidth() * 0.025f));
		ArrayList<String> bcMonitorPhotoPathList = new ArrayList<String>();
		bcMonitorPhotoPathList.addAll(event.getEventBean().getBCMonitorPhotoUrlList());
		bcMonitorPhotoPathList.addAll(event.getEventBean().getBCMonitorPhotoPathList());
		bcMonitorPhotoAdapter = new PhotoGridAdapter(this, bcMonitorPhotoPathList);
		bcMonitorPhotoView.setAdapter(bcMonitorPhotoAdapter);
		if (bcMonitorPhotoPathList.size() == 0) {
			bcMonitorPhotoView.setVisibility(View.GONE);
		} else {
			setGridHeight(bcMonitorPhotoView);
		}

		TextView inseminationTimeView = (TextView) item.findViewById(R.id.item_event_insemination_time);
		
		// A time of zero or below means unset and shows blank.
		if (event.getEventBean().getMenstruationStartTime() <= 0) {
			startTimeView.setText("");
		} else {
			startTimeView.setText(DateUtils2.formatDate(event.getEventBean().getMenstruationStartTime()));
		}
		
		temperatureView.setText(event.getEventBean().getTemperature());

		if (event.getEventBean().getInseminationTime() <= 0) {
			inseminationTimeView.setText("");
		} else {
			// Only the hour and minute of the insemination time are shown.
			inseminationTimeView.setText(DateUtils2.formatDate(event.getEventBean().getInseminationTime(), "HH:mm"));
		}
		
		layout.addView(item);
	}
	
    /**
     * Named medicines are joined with "、" as name/unit, but custom entries are followed by "/".
     * For example, named A with unit u plus custom B and C gives "A/u、B/C".
     */
    private String luteumMedicineText(EventDto event) {
    	StringBuilder builder = new StringBuilder();
    	
    	ArrayList<EventDto.Medicine> luteumMedicineList = event.getLuteumMedicineList();
    	for (EventDto.Medicine medicine: luteumMedicineList) {
    		builder.append(medicine.getName()).append("/").append(medicine.getUnit()).append("、");
    	}
    	
    	if(event.getEventBean().getLuteumSupportMedicineList() != null){
	    	ArrayList<String> customMedicineList = event.getEventBean().getLuteumSupportMedicineList();
	    	for (String medicine : customMedicineList) {
	    		if (medicine.startsWith("User_input_pre@")) {
	    			medicine = medicine.substring("User_input_pre@".length());
	    		}
	    		
	    		builder.append(medicine).append("/");
	    	}
    	}
    	if (builder.length() > 0) {
    		builder.delete(builder.length() - 1, builder.length());
    	}
    	return builder.toString();
	}
	
	/**
	 * A negative follicle count leaves the text from the inflated layout in place.
	 */
	final void addFollicleCountItem(LinearLayout layout, EventDto event) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		LinearLayout item = (LinearLayout) inflater.inflate(R.layout.list_item_history_5, null);

		TextView followView = (TextView) item.findViewById(R.id.item_event_follicle_count);
        if (event.getEventBean().getFollicleCount() >= 0) {
            followView.setText("" + event.getEventBean().getFollicleCount());
        }

		layout.addView(item);
	}
	
    /**
     * Custom check items, with the prefix stripped, joined by "、". A null list gives "".
     */
    private String checkItemText(EventDto event) {
    	StringBuilder builder = new StringBuilder();
    	
    	if(event.getEventBean().getCheckItemList() != null){
	    	ArrayList<String> checkItemList = event.getEventBean().getCheckItemList();
	    	for (String item : checkItemList) {
	    		if (item.startsWith("User_input_pre@")) {
	    			item = item.substring("User_input_pre@".length());
	    		}
	    		
	    		builder.append(item).append("、");
	    	}
    	}
    	
    	if (builder.length() > 0) {
    		builder.delete(builder.length() - 1, builder.length());
    	}
    	return builder.toString();
	}
	
    final void addEmptyCheckRecordItem(LinearLayout layout, EventDto event) {}
    
	/**
	 * Blank transplant date when zero or below. Each negative count leaves its view's layout text
	 * unchanged.
	 */
	final void addTransplantItem(LinearLayout layout, EventDto event) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		LinearLayout item = (LinearLayout) inflater.inflate(R.layout.list_item_history_7, null);

		TextView transplantTimeView = (TextView) item.findViewById(R.id.item_event_transplant_embryo_time);
		TextView embryoCountView = (TextView) item.findViewById(R.id.item_event_embryo_count);
		TextView transplantCountView = (TextView) item.findViewById(R.id.item_event_transplant_count);
		TextView freezingEmbryoCountView = (TextView) item.findViewById(R.id.item_event_freezing_embryo_count);
		TextView blastaeaCountView = (TextView) item.findViewById(R.id.item_event_blastaea_count);

		if (event.getEventBean().getTransplantEmbryoDate() <= 0) {
			transplantTimeView.setText("");
		} else {
			transplantTimeView.setText(DateUtils2.formatDate(event.getEventBean().getTransplantEmbryoDate()));
		}

		if (event.getEventBean().getEmbryoCount() >= 0) {
			embryoCountView.setText("" + event.getEventBean().getEmbryoCount());
		}
		
		if (event.getEventBean().getTransplantCount() >= 0) {
			transplantCountView.setText("" + event.getEventBean().getTransplantCount());
		}
		
		if (event.getEventBean().getFreezingEmbryoCount() >= 0) {
			freezingEmbryoCountView.setText("" + event.getEventBean().getFreezingEmbryoCount());
		}
		
		if (event.getEventBean().getBlastaeaCount() >= 0) {
			blastaeaCountView.setText("" + event.getEventBean().getBlastaeaCount());
		}
		
		layout.addView(item);
	}

	/**
	 * Builds the pregnancy-test photo grid, hidden when empty, and the gestation result text.
	 */
	final void addPregnancyTestItem(LinearLayout layout, EventDto event) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		LinearLayout item = (LinearLayout) inflater.inflate(R.layout.list_item_history_8, null);

		GridView pregnancyPhotoView = (GridView) item.findViewById(R.id.photo_pregnancy_test);
		pregnancyPhotoView.setNumColumns(3);
		pregnancyPhotoView.setHorizontalSpacing((int)(ScaleLayout.getContentWidth() * 0.025f));
		ArrayList<String> pregnancyPhotoPathList = new ArrayList<String>();
		pregnancyPhotoPathList.addAll(event.getEventBean().getPregnancyTestPhotoUrlList());
		pregnancyPhotoPathList.addAll(event.getEventBean().getPregnancyTestPhotoPathList());
		pregnancyPhotoAdapter = new PhotoGridAdapter(this, pregnancyPhotoPathList);
		pregnancyPhotoView.setAdapter(pregnancyPhotoAdapter);
		if (pregnancyPhotoPathList.size() == 0) {
			pregnancyPhotoView.setVisibility(View.GONE);
		} else {
			setGridHeight(pregnancyPhotoView);
		}

		TextView gestationResultView = (TextView) item.findViewById(R.id.item_event_gestation_result);
		gestationResultView.setText(event.getEventBean().getGestationResult());

		layout.addView(item);
	}

	/**
	 * The medicine text comes from luteumMedicineText. A start time of zero or below shows blank.
	 */
	final void addLuteumSupportItem(LinearLayout layout, EventDto event) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		LinearLayout item = (LinearLayout) inflater.inflate(R.layout.list_item_history_9, null);

		TextView supportView = (TextView) item.findViewById(R.id.item_event_luteum_support);
		TextView startView = (TextView) item.findViewById(R.id.item_event_luteum_start_time);
        supportView.setText(luteumMedicineText(event));
        if (event.getEventBean().getLuteumStartTime() <= 0) {
        	startView.setText("");
        } else {
        	startView.setText(DateUtils2.formatDate(event.getEventBean().getLuteumStartTime()));
        }
		
		layout.addView(item);
	}
	
	/**
	 * Builds the check-result photo grid, the check item list and the check date. The date is
	 * blank when zero or below.
	 */
	final void addCheckItem(LinearLayout layout, EventDto event) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		LinearLayout item = (LinearLayout) inflater.inflate(R.layout.list_item_history_10, null);

		TextView itemView = (TextView) item.findViewById(R.id.item_event_check_item);

		GridView itemResultPhotoView = (GridView) item.findViewById(R.id.photo_item_result);
		itemResultPhotoView.setNumColumns(3);
		itemResultPhotoView.setHorizontalSpacing((int)(ScaleLayout.getContentWidth() * 0.025f));
		ArrayList<String> itemResultPhotoPathList = new ArrayList<String>();
		itemResultPhotoPathList.addAll(event.getEventBean().getItemResultPhotoUrlList());
		itemResultPhotoPathList.addAll(event.getEventBean().getItemResultPhotoPathList());
		itemResultPhotoAdapter = new PhotoGridAdapter(this, itemResultPhotoPathList);
		itemResultPhotoView.setAdapter(itemResultPhotoAdapter);
		if (itemResultPhotoPathList.size() == 0) {
			itemResultPhotoView.setVisibility(View.GONE);
		} else {
			setGridHeight(itemResultPhotoView);
		}

		TextView checkDateView = (TextView) item.findViewById(R.id.item_event_check_date);
        itemView.setText(checkItemText(event));
		if (event.getEventBean().getCheckDate() <= 0) {
			checkDateView.setText("");
		} else {
			checkDateView.setText(DateUtils2.formatDate(event.getEventBean().getCheckDate()));
		}
		
		layout.addView(item);
	}

	/**
	 * Blood check items are joined with "/" through joinValues, unlike the "、" used by
	 * checkItemText.
	 */
	final void addBloodCheckItem(LinearLayout layout, EventDto event) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		LinearLayout item = (LinearLayout) inflater.inflate(R.layout.list_item_history_11, null);
		
		TextView checkItemView = (TextView) item.findViewById(R.id.item_event_check_item);
		checkItemView.setText(joinValues(event.getEventBean().getCheckBloodItemList()));
		
		layout.addView(item);
	}
    
    public static final String TAG = PatientHistoryFragmentNew.class.getSimpleName();

	/**
	 * Reused buffers for remindText, cleared at the start of each call. The returned String is
	 * built fresh each time.
	 */
	private List remindIndexes = new ArrayList();
	private ArrayList remindTexts = new ArrayList();
    /**
     * Reminder values above 0 are used as indexes into R.array.remind_list, first reminder first.
     * For example, remind 2 with secRemind 0 gives only the array's element at index 2.
     */
    public String remindText(EventDto event) {
    	int remind = event.getRemind();
    	int remind2 = event.getSecRemind();
    	remindIndexes.clear();
    	remindTexts.clear();
    	if(remind > 0)
    		remindIndexes.add(remind);
    	if(remind2 > 0)
    		remindIndexes.add(remind2);
    	for(int i = 0;i < remindIndexes.size();i++){
    		remindTexts.add(getResources().getStringArray(R.array.remind_list)[(Integer)remindIndexes.get(i)]);
    	}
        return joinValues(remindTexts);
    }

    View.OnClickListener clickListener = new OpenDetailClickListener(this);
}
