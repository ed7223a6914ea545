/*
 * Shows a user's history events as a pull-to-refresh list, with comment text, medicine lines and
 * photo thumbnails. loadPage runs RefreshMoodListTask in the background, or, with no network,
 * posts a failed result to itself. Either way the outcome arrives in onReceive as
 * ACTION_REFRESH_PATIENT_LIST, where the refreshing and loadingMore flags decide whether the items
 * replace or extend the adapter's list and which spinner stops. The package-visible helpers turn
 * events into joined text, day groups, sorted keys and inflated record rows, and they share one
 * Calendar created in onActivityCreated. Thumbnail loads reply with the list tag, which triggers a
 * redraw.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.EventDao;
import com.pelderex.baby_on_the_way.dto.EventDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.PhotoWallView;
import shu.dong.shu.plugin.widget.PullListView;
import shu.dong.shu.plugin.widget.ScaleImageButton;
import shu.dong.shu.plugin.widget.ScaleLinearLayout;

public class PatientHistoryFragment extends BasePersonFragment implements View.OnClickListener {
    private final String taskName = "TASK_PATIENT_LIST";

    private final String actionName = "ACTION_REFRESH_PATIENT_LIST";

    private final String tagName = "TAG_PATIENT_LIST";
    public static final String TAG = PatientHistoryFragment.class.getSimpleName();
    private RelativeLayout rightLayout;
    private TextView rightText;
    private ScaleImageButton rightButton;
    private TextView titleView;
    private ImageButton backButton;
    /**
     * Static, so the text given to the latest newInstance call is shared by every instance of this
     * fragment.
     */
    static String title;
    String userId;
    EventDao eventDao;
    private HistoryDayAdapter adapter;
    private BitmapLoader bitmapLoader;
    PullListView listView;
    View emptyView;
    private Calendar calendar;
    /**
     * Paging starts at page 1.
     */
    int pageIndex = 1;
    /**
     * Marks which kind of request is in flight. onReceive applies a list result only when one of
     * these is set, clearing it and stopping the matching spinner; with both false the result is
     * dropped.
     */
    boolean refreshing = false;
    boolean loadingMore = false;

    private PullListView.OnPullListChangeListener pullListener = new PullRefreshListener5(this);

    private View.OnClickListener recordClickListener = new EventItemClickListener(this);

    public PatientHistoryFragment() {}

    /**
     * Encodes the day of a timestamp as one int, 10000*year + 100*(month index + 1) + day, so
     * month index 2 and day 5 add 305 to ten thousand times the year. It reuses the shared
     * calendar field, so onActivityCreated must have run first.
     */
    private int toDateKey(long paramLong) {
        this.calendar.setTimeInMillis(paramLong);
        return 10000 * this.calendar.get(Calendar.YEAR) + 100 * (1 + this.calendar.get(Calendar.MONTH)) + this.calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static PatientHistoryFragment newInstance(String userId, String paramString) {
        title = paramString;
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        PatientHistoryFragment fragment = new PatientHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds one line: each Medicine as name/unit followed by a space, then each bean medicine
     * string with its user-input prefix stripped and a slash appended, and finally the last
     * character is cut. Example: a Medicine A with unit mg and a bean entry "User_input_pre@X"
     * give "A/mg X/" and return "A/mg X".
     */
    String medicineText(EventDto paramEvent) {
        ArrayList localArrayList = paramEvent.getMedicineList();
        StringBuilder localStringBuilder = new StringBuilder();
        Iterator localIterator1 = localArrayList.iterator();
        while (localIterator1.hasNext()) {
            EventDto.Medicine medicine = (EventDto.Medicine)localIterator1.next();
            localStringBuilder.append(medicine.getName());
            localStringBuilder.append("/");
            localStringBuilder.append(medicine.getUnit());
            localStringBuilder.append(" ");
        }
        // The bean list may be null, in which case only the Medicine entries appear.
        if (paramEvent.getEventBean().getMedicineList() != null) {
            Iterator localIterator2 = paramEvent.getEventBean().getMedicineList().iterator();
            while (localIterator2.hasNext()) {
                String str = (String)localIterator2.next();
                if (str.startsWith("User_input_pre@")) {
                    str = str.substring("User_input_pre@".length());
                }
                localStringBuilder.append(str);
                localStringBuilder.append("/");
            }
        }
        // Drops the single trailing space or slash; an empty builder stays an empty string.
        if (localStringBuilder.length() > 0) {
            localStringBuilder.delete(-1 + localStringBuilder.length(), localStringBuilder.length());
        }
        return localStringBuilder.toString();
    }

    /**
     * Keeps, in order, the events that have a non-empty comment or at least one photo URL; events
     * with neither are dropped.
     */
    List filterValidEvents(List paramList) {
        ArrayList localArrayList = new ArrayList();
        for (int i = 0; i < paramList.size(); i++) {
            if ((!TextUtils.isEmpty(((EventDto)paramList.get(i)).getComment())) || (((EventDto)paramList.get(i)).getPhotoUrlList().size() > 0)) {
                localArrayList.add(paramList.get(i));
            }
        }
        return localArrayList;
    }

    /**
     * Rebuilds the given layout from scratch with one inflated row per event. The comment view is
     * removed when the comment is empty and the photo wall when there are no photos. Each row's
     * tag is its event, and clicks go to recordClickListener.
     */
    final void fillRecordLayout(Context paramContext, List paramList, ScaleLinearLayout paramScaleLinearLayout) {
        if (paramScaleLinearLayout.getChildCount() > 0)
            paramScaleLinearLayout.removeAllViews();

        for (int i = 0; i < paramList.size(); i++) {
            ScaleLinearLayout view = (ScaleLinearLayout)LayoutInflater.from(paramContext).inflate(R.layout.list_item_history_record, null);
            TextView txtRecord = (TextView)view.findViewById(R.id.txt_record_content);
            PhotoWallView localPhotoWallView = (PhotoWallView)view.findViewById(R.id.photo_record);
            boolean flag = false;

            if (!TextUtils.isEmpty(((EventDto)paramList.get(i)).getComment())) {
                flag = true;
                txtRecord.setText(((EventDto)paramList.get(i)).getComment());
            }

            ArrayList bitmapLst = new ArrayList();
            Iterator localIterator = ((EventDto)paramList.get(i)).getPhotoUrlList().iterator();
            while (localIterator.hasNext()) {
                String str = (String)localIterator.next();
                Intent localIntent = new Intent();
                localIntent.setComponent(getBroadcastComponent());
                localIntent.putExtra("tag", tagName);
                // Each thumbnail request carries tagName, so its completion reaches onReceive and
                // redraws the adapter; the wall gets whatever loadThumb returns at this moment.
                bitmapLst.add(bitmapLoader.loadThumb(localIntent, str));
            }

            if (!flag) {
                view.removeView(txtRecord);
            }

            if (((EventDto)paramList.get(i)).getPhotoUrlList().size() == 0) {
                view.removeView(localPhotoWallView);
            }

            localPhotoWallView.setBitmapList(bitmapLst);
            // Index i keeps the rows in the same order as the event list.
            paramScaleLinearLayout.addView(view, i);
            view.setTag(paramList.get(i));
            view.setOnClickListener(this.recordClickListener);
        }
    }

    /**
     * Sets the list's height to the sum of all item heights plus the dividers between items,
     * measuring each item with unspecified specs. Example: three items of 100 px with a 2 px
     * divider give 300 + 2*2 = 304.
     */
    void adjustListViewHeight(ListView paramListView) {
        ListAdapter localListAdapter = paramListView.getAdapter();
        if (localListAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < localListAdapter.getCount(); i++) {
                View localView = localListAdapter.getView(i, null, paramListView);
                localView.measure(0, 0);
                totalHeight += localView.getMeasuredHeight();
            }
            ViewGroup.LayoutParams localLayoutParams = paramListView.getLayoutParams();
            int dividerH = paramListView.getDividerHeight();
            int listCount = localListAdapter.getCount();
            int lastDivideTotalH = (listCount -1) * dividerH;
            localLayoutParams.height = (lastDivideTotalH + totalHeight);
            paramListView.setLayoutParams(localLayoutParams);
        }
    }

    /**
     * Returns the map's keys in descending order using an exchange sort that swaps whenever an
     * earlier key is smaller. Example: 3,7,5 becomes 7,3,5 after the first swap and then 7,5,3.
     */
    Long[] sortDateKeys(Map paramMap) {
        Long[] arrayOfLong = new Long[paramMap.size()];
        paramMap.keySet().toArray(arrayOfLong);
        int i = 0;
        while (i < paramMap.size()) {
            int j = i + 1;
            while (j < paramMap.size()) {
                if (arrayOfLong[i] < arrayOfLong[j]) {
                    long l = arrayOfLong[i];
                    arrayOfLong[i] = arrayOfLong[j];
                    arrayOfLong[j] = l;
                }
                j++;
            }
            i++;
        }
        return arrayOfLong;
    }

    /**
     * Joins the luteum support medicine strings with slashes after stripping the user-input
     * prefix; a null list gives an empty string.
     */
    String luteumText(EventDto paramEvent) {
        StringBuilder localStringBuilder = new StringBuilder();
        if (paramEvent.getEventBean().getLuteumSupportMedicineList() != null) {
            Iterator localIterator = paramEvent.getEventBean().getLuteumSupportMedicineList().iterator();
            while (localIterator.hasNext()) {
                String str = (String)localIterator.next();
                if (str.startsWith("User_input_pre@")) {
                    str = str.substring("User_input_pre@".length());
                }
                localStringBuilder.append(str);
                localStringBuilder.append("/");
            }

            if (localStringBuilder.length() > 0) {
                localStringBuilder.delete(-1 + localStringBuilder.length(), localStringBuilder.length());
            }
        }
        return localStringBuilder.toString();
    }

    /**
     * Groups events by calendar day. Each map key is the start time in millis of the first event
     * of a day, and its value lists that event and every later event on the same day, in input
     * order. Events with a positive duration first get their start date replaced by their real
     * date, which changes the caller's objects.
     */
    Map groupEventsByDate(List paramList) {
        ArrayList dates = new ArrayList();
        Map hashMap = new HashMap();
        for (int i = 0; i < paramList.size(); i++)
        {
            List list = new ArrayList();
            int date;
            if (((EventDto)paramList.get(i)).getDuration() > 0) {
                ((EventDto)paramList.get(i)).setStartDate(((EventDto)paramList.get(i)).getRealDate());
            }
            date = toDateKey(((EventDto)paramList.get(i)).getStartDate());
            // dates holds the start times of events already placed as later members of a group, so
            // those events do not open a group of their own. Example: A and B on one day and C on
            // another map A's time to [A, B] and C's time to [C], and B is skipped on its own
            // turn.
            if (!dates.contains(((EventDto)paramList.get(i)).getStartDate())) {
                list.add(paramList.get(i));
                for (int j = i + 1; j < paramList.size(); j++) {
                    if (((EventDto)paramList.get(j)).getDuration() > 0) {
                        ((EventDto)paramList.get(j)).setStartDate(((EventDto)paramList.get(j)).getRealDate());
                    }
                    if (date == this.toDateKey(((EventDto)paramList.get(j)).getStartDate())) {
                        list.add(paramList.get(j));
                        dates.add(Long.valueOf(((EventDto)paramList.get(j)).getStartDate()));
                    }
                }
                hashMap.put(Long.valueOf(((EventDto)paramList.get(i)).getStartDate()), list);
            }
        }

        return hashMap;
    }

    /**
     * Same joining as luteumText, applied to the check item list.
     */
    final String checkItemText(EventDto paramEvent) {
        StringBuilder localStringBuilder = new StringBuilder();
        if (paramEvent.getEventBean().getCheckItemList() != null) {
            Iterator localIterator = paramEvent.getEventBean().getCheckItemList().iterator();
            while (localIterator.hasNext()) {
                String str = (String)localIterator.next();
                if (str.startsWith("User_input_pre@"))
                    str = str.substring("User_input_pre@".length());
                localStringBuilder.append(str);
                localStringBuilder.append("/");
            }

            if (localStringBuilder.length() > 0) {
                localStringBuilder.delete(-1 + localStringBuilder.length(), localStringBuilder.length());
            }
        }
        return localStringBuilder.toString();
    }

    /**
     * Empties the photo wall of each currently attached row so their bitmaps are no longer held
     * while the fragment is hidden.
     */
    private void releasePhotoWalls() {
        ArrayList emptyList = new ArrayList();
        for (int i = 0; i < this.listView.getListView().getChildCount(); i++) {
            View view = this.listView.getListView().getChildAt(i).findViewById(R.id.photo_record);
            if ((view != null) && ((view instanceof PhotoWallView))) {
                ((PhotoWallView)view).setBitmapList(emptyList);
            }
        }
    }

    /**
     * With no network, a failure with code -1 is broadcast privately back to this fragment, so it
     * takes the same onReceive path as a task failure and stops the active spinner.
     */
    public void loadPage(int page) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Intent intent = new Intent("ACTION_REFRESH_PATIENT_LIST");
            intent.setComponent(getBroadcastComponent());
            intent.putExtra("RESULT_CODE", -1);
            intent.putExtra("MSG", getString(R.string.say_net_not_contact));
            sendPrivateBroadcast(intent);
        }
        else {
            runOnOtherThread("TASK_PATIENT_LIST", new RefreshMoodListTask(this, page));
        }
    }

    @Override
    public ComponentName getBroadcastComponent() {
        ComponentName componentName = new ComponentName(getActivity(), PatientHistoryFragment.class);
        return componentName;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created before any list work, since toDateKey and groupEventsByDate use it.
        this.calendar = Calendar.getInstance();
        this.bitmapLoader = new BitmapLoader(this, 0.125F);

        this.userId = getArguments().getString("user_id");
        this.eventDao = new EventDao(getActivity(), this.userId);
        /// Adapter
        this.adapter = new HistoryDayAdapter(this);

        View rootView = getActivity().findViewById(R.id.sfl_patient_history);
        // 标题栏
        this.rightLayout = ((RelativeLayout)rootView.findViewById(R.id.rl_right));
        this.rightText = ((TextView)rootView.findViewById(R.id.right_text));
        this.rightButton = ((ScaleImageButton)rootView.findViewById(R.id.title_bar_btn_right));
        this.titleView = ((TextView)rootView.findViewById(R.id.title_bar_text_name));
        this.backButton = ((ImageButton)rootView.findViewById(R.id.title_bar_btn_back));
        this.rightLayout.setOnClickListener(this);
        this.backButton.setOnClickListener(this);


        // 缺省列表
        this.emptyView = rootView.findViewById(R.id.mood_list_empty);
        this.listView = ((PullListView)rootView.findViewById(R.id.mood_list_view));


        this.listView.setOnPullListChangeListener(this.pullListener);
        this.listView.getListView().setVerticalScrollBarEnabled(false);
        // A cache color hint of 0 is transparent.
        this.listView.getListView().setCacheColorHint(0);
        this.listView.getListView().setDivider(null);


        listView.getListView().setAdapter(this.adapter);
        // A delayed refresh is requested only after the adapter and pull listener are in place.
        listView.toDelayRefresh(200L);
    }

    /**
     * 操作处理
     * @param paramView
     */
    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.title_bar_btn_back:
                // Leaves by popping the back stack, or finishes the activity when nothing is
                // stacked.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
                else {
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_patient_history, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.bitmapLoader.clearCache();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding drops the bitmaps held by visible rows; showing again makes the adapter rebind
        // its rows.
        if (hidden)
            releasePhotoWalls();
        else
            this.adapter.notifyDataSetChanged();

    }

    @Override
    public void onReceive(Intent paramIntent) {
        super.onReceive(paramIntent);
        if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(paramIntent.getAction())) {
            // Only thumbnail loads tagged by fillRecordLayout trigger a redraw.
            if (this.tagName.equals(paramIntent.getStringExtra("tag"))) {
                this.adapter.notifyDataSetChanged();
            }
        }
        else if ("ACTION_REFRESH_PATIENT_LIST".equals(paramIntent.getAction()))
        {
            // A missing code defaults to 1, which is failure; the no-network path in loadPage
            // sends -1.
            switch (paramIntent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    ArrayList items = paramIntent.getParcelableArrayListExtra(EventDto.TAG);
                    if (this.refreshing) {
                        this.refreshing = false;
                        this.listView.refreshFinish();
                        // A refresh replaces the adapter items; a load-more appends to them.
                        adapter.setItems(items);
                    } else if (this.loadingMore) {
                        this.loadingMore = false;
                        this.listView.loadFinish();
                        adapter.appendItems(items);
                    }
                    break;
                default:
                    if (this.refreshing) {
                        this.refreshing = false;
                        this.listView.refreshFinish();
                        CommonUtils.showToast(getActivity(), getString(R.string.person_setting_refresh_mood_failed, paramIntent.getStringExtra("MSG")));
                    }
                    else if (this.loadingMore) {
                        this.loadingMore = false;
                        this.listView.loadFinish();
                        CommonUtils.showToast(getActivity(), getString(R.string.person_setting_load_mood_failed, paramIntent.getStringExtra("MSG")));
                    }
            }

        }
        else if ("com.pelderex.baby.action_send_mood_list".equals(paramIntent.getAction())){
            // An updated event list cancels any running list task, ends whichever spinner is
            // active, scrolls to the top and schedules a new refresh.
            shutdown("TASK_PATIENT_LIST");
            if (refreshing) {
                refreshing = false;
                listView.refreshFinish();
            }
            else if (loadingMore) {
                loadingMore = false;
                listView.loadFinish();
            }
            if (this.listView.getListView().getCount() > 0) {
                this.listView.getListView().setSelection(0);
            }

            this.listView.toDelayRefresh(500L);

        }
        else if ("com.pelderex.baby.action_delete_mood_list".equals(paramIntent.getAction())){
            String moodId = paramIntent.getStringExtra("mood_id");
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

}
