/*
 * Shows a pull-to-refresh list of delivery-centre hospitals for one region, optionally keeping
 * only hospitals whose star level equals a chosen rank. The region code, star rank and keyword
 * come from the fragment arguments and later from the ACTION_INFO_BROADCAST intent, and
 * showHospitalList2 uses them to pick between a delayed pull refresh, filtering the nationwide
 * data read from NewsDao, or a background match task. Network checks and background tasks report
 * back through intents handled in onReceive, keyed by action and a RESULT_CODE of -1 (no network),
 * 0 (success) or anything else (server error). The refreshing and loadingMore flags and the reused
 * centerList container are shared across these paths, and onActivityCreated must run before any
 * result arrives because it creates the adapter and looks up the views.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.NewsDao;
import com.pelderex.baby_on_the_way.dto.HospitalDto;
import com.pelderex.baby_on_the_way.dto.NewsCenterListDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.util.ArrayList;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.PullListView;

/**
 * 分娩中心列表
 * 
 * */
public class NewsCenterFragment extends BaseNewsFragment {


    public static final String TAG = NewsCenterFragment.class.getSimpleName();

    /** 医院分娩中心匹配列表任务ID */
    private final String matchHospitalListTask = "MATCH_HOSPITAL_LIST1";
    /** 获取分院分娩中心列表广播Action */
    private final String newsCenterListAction = "ACTION_GET_NEWS_CENTER_LIST1";
    
    /** 获取全国分娩中心信息任务ID */
    private final String centerListAllTask = "TASK_CENTER_LIST_ALL";
    /** 获取全国分娩中心信息Action */
    private final String fetchCenterListAllAction = "ACTION_FETCH_CENTER_LIST_ALL";
    
    
    /** 分娩中心信息总广播Action */
    private final String infoBroadcastAction = "ACTION_INFO_BROADCAST";
    /** 全国的地区编码 */
    private final String wholeChinaCode = "WHOLE_CHINA";
    
    /** 地区编码 */
    String regionCode;
    /** 关键字搜索，暂时不用 */
    String keyword;

    /** Adapter加载头像 */
    BitmapLoader bitmapLoader;
    /** 列表上拉下拉 */
    PullListView pullListView;
    /** 列表界面Adapter */
    HospitalListAdapter3 adapter;
    /** 本地数据库对象 */
    NewsDao newsDao;
    /** 本地数据库对象（存全国数据） */
    private NewsDao allNewsDao;
    /** 头像是否加载的记录 */
    boolean photoLoaded = false;

    /** 数据显示布局：空布局 */
    View emptyLayout;
    /** 图标 */
    private ImageView emptyPicView;
    /** 文字说明 */
    private TextView emptyTipText;
    /** 星级筛选条件，0 表示不筛选 */
    private int rankStar;

    /** 根据Star筛选过的数据列表 */
    private ArrayList filteredList;
    /** 延迟消息Handler */
    private NewsCenterHandler handler = new NewsCenterHandler(this);
    /** 分娩中心数据展示的中枢 */
    private NewsCenterListDto centerList;
    /** 全国的数据 */
    NewsCenterListDto allCenterList;
    /** 地区的数据 */
    NewsCenterListDto regionCenterList;

    /** 是否正在下拉 */
    boolean refreshing = false;
    /** 是否正在上拉 */
    boolean loadingMore = false;

    /** 下拉上拉监听 */
    private PullListView.OnPullListChangeListener pullListener = new NewsCenterPullListener(this);

    /** 统一放在广播接收中使用 */
    @Override
    public ComponentName getBroadcastComponent() {
        // The no-network intents built in this class carry this component before
        // sendPrivateBroadcast is called, so their results come back into onReceive here.
        return new ComponentName(getActivity(), NewsCenterFragment.class);
    }

    /** 核心逻辑 */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The empty-tip text and picture are looked up on the activity, not on rootView, so the
        // fragment layout must already be attached to the activity when this runs.
        super.onActivityCreated(savedInstanceState);
        // Two separate NewsDao instances are created; allNewsDao is only used below to read the
        // nationwide list.
        newsDao = new NewsDao(getActivity());
        allNewsDao = new NewsDao(getActivity());

        adapter = new HospitalListAdapter3(this);
        bitmapLoader = new BitmapLoader(this, 0.125f);
        View rootView = getActivity().findViewById(R.id.news_center_fragment_layout);
        
        emptyTipText = (TextView) getActivity().findViewById(R.id.tv_not_result_tip2);
        // Until a result arrives, the empty area shows a "please wait" text with the picture
        // hidden; every failure or empty branch in onReceive makes the picture visible again.
        emptyTipText.setText(getResources().getString(R.string.please_wait_for_data));
        emptyPicView = (ImageView) getActivity().findViewById(R.id.iv_not_result_pic);
        emptyPicView.setVisibility(View.GONE);
        emptyLayout = rootView.findViewById(R.id.layout_news_center_empty);
        
        pullListView = (PullListView) rootView.findViewById(R.id.news_center_list);
        pullListView.setOnPullListChangeListener(pullListener);

        pullListView.getListView().setVerticalScrollBarEnabled(false);
        pullListView.getListView().setCacheColorHint(0);
        pullListView.getListView().setDivider(null);

        pullListView.getListView().setAdapter(adapter);
        // getArguments must be non-null here. Bundle.getInt returns 0 for a missing "rankStar",
        // which every later check treats as "no star filter".
        Bundle bundle = getArguments();
        regionCode = bundle.getString("regionCode");
        rankStar = bundle.getInt("rankStar");
        keyword = bundle.getString("keywordStr");

        // The nationwide list is read from local storage once. If it has no rows, a network fetch
        // is started, but allCenterList itself is not reassigned anywhere in this class.
        allCenterList = allNewsDao.getCenterList();
        CrashLogger.log("devlog", "newsCenterListDtoAll.getCenterList().size() = " + allCenterList.getCenterList().size());
        // 本地没有全国数据时先去请求
        if (allCenterList.getCenterList().size() == 0) {
            fetchAllCenterList();
        }
        // A fresh container is created that showCenterList and updateRankedList fill with filtered
        // rows before handing it to the adapter.
        centerList = new NewsCenterListDto();
        showHospitalList2();
        // Posts message 100 to NewsCenterHandler with a 100 ms delay; what that message does is
        // decided by the handler.
        handler.sendEmptyMessageDelayed(100, 100);
    }

    /** 按星级筛选并显示列表数据 */
    private void showCenterList(NewsCenterListDto newsCenterListDto) {
        // filteredList is rebuilt on every call, so the rows shown never mix with an earlier
        // filter result.
        filteredList = new ArrayList();
        int size = newsCenterListDto.getCenterList().size();
        CrashLogger.log("devlog", "newsCenterListDto.getCenterList().size() = " + size);
        // A hospital is kept only when its star level, cast to int, equals rankStar. If the level
        // is fractional, the cast truncates it: 4.5 becomes 4, so it matches rankStar 4 but not
        // rankStar 5.
        if (rankStar > 0) {
                for (int p = 0; p < size; p++) {
                    HospitalDto dto = (HospitalDto) newsCenterListDto.getCenterList().get(p);
                    if (rankStar == ((int) (dto.getStarlevel()))) {
                        filteredList.add(dto);                        
                    }
            }
            CrashLogger.log("devlog", "list.size() = " + filteredList.size());
            // When no hospital matches, the adapter is emptied and the "no matching hospital" tip
            // and picture are shown. Any running pull animation is left as it is.
            if (filteredList.size() == 0) {
                adapter.clear();                
                // 中文：该地区没有符合要求的医院
                emptyLayout.setVisibility(View.VISIBLE);
                emptyPicView.setVisibility(View.VISIBLE);
                emptyTipText.setText(getResources().getString(R.string.hospital_list_selected_not_data));
            } else {
                // The adapter first receives centerList. A running pull-down then stops its
                // spinner and sets centerList again, while a pull-up stops its spinner and appends
                // the list exactly as it was passed in.
                centerList.setCenterList(filteredList);
                // 在列表视图显示筛选后的数据
                adapter.setData(centerList);
                if (refreshing) {
                    refreshing = false;
                    pullListView.refreshFinish();
                    adapter.setData(centerList);
                } else if (loadingMore) {
                    loadingMore = false;
                    pullListView.loadFinish();
                    adapter.appendData(newsCenterListDto);
                }
            }
        }
        // 不筛选，直接显示
        else {
            // rankStar of 0 (or anything not above 0) lands here, and every incoming row is copied
            // into filteredList.
            filteredList.addAll(newsCenterListDto.getCenterList());
            centerList.setCenterList(filteredList);
            // 在listView对象里面设置数据，并予以显示
            adapter.setData(centerList);

            // 若是下拉，则刷新，上拉，则加载更多
            if (refreshing) {
                // For a pull-down, the adapter is reset to the incoming list object itself rather
                // than to centerList.
                refreshing = false;
                pullListView.refreshFinish();
                adapter.setData(newsCenterListDto);
            } else if (loadingMore) {
                loadingMore = false;
                pullListView.loadFinish();
                adapter.appendData(newsCenterListDto);
            }
        }
    }

    /** 在后台请求分娩中心列表 */
    void fetchRegionList(String regionCode) {
        // The log reads the field this.regionCode, not the parameter, and the field must be
        // non-null for equals to be called.
        CrashLogger.log("devlog", "RegionC is WHOLE_CHINA?  " + this.regionCode.equals(wholeChinaCode));
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(getActivity());
        // Offline, no task is started. Instead, a RESULT_CODE -1 intent with a message is sent
        // under ACTION_FETCH_CENTER_LIST, so onReceive applies the same no-network UI as for a
        // failed task.
        if (!networkAvailable) {
            Intent intent = new Intent("ACTION_FETCH_CENTER_LIST");
            intent.setComponent(getBroadcastComponent());
            intent.putExtra("RESULT_CODE", -1);
            intent.putExtra("MSG", getString(R.string.say_net_not_contact));
            sendPrivateBroadcast(intent);
            return;
        }
        
        // The task id string here matches the centerListTask field's value.
        runOnOtherThread("TASK_CENTER_LIST", new FetchCenterListPageTask(this, regionCode));
        
    }

    /**
     * 描述：更新筛选列表数据
     * */
    private void updateRankedList(NewsCenterListDto newsCenterListDto) {
        // Unlike showCenterList, this method changes the adapter only while a pull-down or pull-up
        // is active. If neither flag is set, matching rows are stored in centerList but not
        // displayed.
        filteredList = new ArrayList();
        int size = newsCenterListDto.getCenterList().size();
        CrashLogger.log("devlog", "newsCenterListDto.getCenterList().size() = " + size);
        if (rankStar > 0) {
                for (int p = 0; p < size; p++) {
                    HospitalDto dto = (HospitalDto) newsCenterListDto.getCenterList().get(p);
                    if (rankStar == ((int) (dto.getStarlevel()))) {
                        filteredList.add(dto);
                    }
            }
            CrashLogger.log("devlog", "list.size() = " + filteredList.size());
            // A pull-up that yields no matching rows only stops the load spinner, so the rows
            // already on screen stay.
            if (filteredList.size() == 0 && loadingMore) {
                loadingMore = false;
                pullListView.loadFinish();
            } else if (filteredList.size() == 0) {
                adapter.clear();                
                // 中文：该地区没有符合要求的医院
                emptyLayout.setVisibility(View.VISIBLE);
                emptyPicView.setVisibility(View.VISIBLE);
                emptyTipText.setText(getResources().getString(R.string.hospital_list_selected_not_data));
                
                refreshing = false;
                pullListView.refreshFinish();
                loadingMore = false;
                pullListView.loadFinish();
                
            } else {
                // The filtered rows go into centerList. A pull-down replaces the adapter contents
                // with them, and a pull-up appends them.
                centerList.setCenterList(filteredList);
                if (refreshing) {
                    refreshing = false;
                    pullListView.refreshFinish();
                    adapter.setData(centerList);
                } else if (loadingMore) {
                    loadingMore = false;
                    pullListView.loadFinish();
                    adapter.appendData(centerList);
                }
            }
        }
        // 不筛选，直接显示
        else {
            // With no star filter, all incoming rows are copied. A pull-down replaces the adapter
            // data and a pull-up appends it.
            filteredList.addAll(newsCenterListDto.getCenterList());
            centerList.setCenterList(filteredList);

            // 若是下拉，则刷新，上拉，则加载更多
            if (refreshing) {
                refreshing = false;
                pullListView.refreshFinish();
                adapter.setData(centerList);
            } else if (loadingMore) {
                loadingMore = false;
                pullListView.loadFinish();
                adapter.appendData(centerList);
            }
        }
    }
    
    /** 获取全部省份医院的数据 */
    private void fetchAllCenterList() {
        // Offline, a RESULT_CODE -1 intent under ACTION_FETCH_CENTER_LIST_ALL is sent so onReceive
        // shows the no-network tip instead of starting the task.
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(getActivity());
        if (!networkAvailable) {
            Intent intent = new Intent("ACTION_FETCH_CENTER_LIST_ALL");
            intent.setComponent(getBroadcastComponent());
            intent.putExtra("RESULT_CODE", -1);
            intent.putExtra("MSG", getString(R.string.say_net_not_contact));
            sendPrivateBroadcast(intent);
            return;
        }

        // Runs under the task id held in centerListAllTask; its result comes back under
        // ACTION_FETCH_CENTER_LIST_ALL.
        runOnOtherThread(centerListAllTask, new FetchCenterListAllTask(this));
    }
    
    
    /** 根据地区编码和星级显示医院列表 */
    private void showHospitalList2() {
        // regionCode must be non-null, since equals is called on it directly below.
        CrashLogger.log("devlog", "NewsCenterFragment --> showHospitalList() --> = "+ regionCode + " , " + rankStar);
        // Three cases are handled. For example, "WHOLE_CHINA" with rank 0 goes to a pull refresh,
        // "WHOLE_CHINA" with rank 3 filters the local nationwide list, and any other region code,
        // whatever its rank, goes to the background match task.
        if (regionCode.equals(wholeChinaCode) && rankStar == 0) {
            // 全国范围且不筛选：直接触发下拉刷新
            CrashLogger.log("devlog", "regionCode.equals(WHOLE_CHINA) && rankStar==0");
            // Starts a pull-down refresh after 500 ms, which goes through pullListener; its result
            // is then handled in onReceive with refreshing set.
            pullListView.toDelayRefresh(500);
        } else if (regionCode.equals(wholeChinaCode) && rankStar > 0) {
            // 全国范围且筛选星级：直接从全国数据中筛选显示
            CrashLogger.log("devlog", "regionCode.equals(WHOLE_CHINA) && rankStar > 0");
            // Filters the nationwide rows read at start-up. If that read was empty, the filter
            // finds nothing and the empty tip is shown.
            showCenterList(allCenterList);
        } else {
            fetchMatchHospitalList();
        }
    }
    
    /** 获取医院列表 */
    private void fetchMatchHospitalList() {
        // Offline, the failure is sent under ACTION_FETCH_CENTER_LIST, so the no-network UI comes
        // from that branch of onReceive rather than from the ACTION_GET_NEWS_CENTER_LIST1 branch.
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(getActivity());
        if (!networkAvailable) {
            Intent intent = new Intent("ACTION_FETCH_CENTER_LIST");
            intent.setComponent(getBroadcastComponent());
            intent.putExtra("RESULT_CODE", -1);
            intent.putExtra("MSG", getString(R.string.say_net_not_contact));
            sendPrivateBroadcast(intent);
            return;
        }
        // The match task's results are handled in the ACTION_GET_NEWS_CENTER_LIST1 branch of
        // onReceive.
        runOnOtherThread(matchHospitalListTask, new FetchNewsCenterListTask(this));
    }

    /** 创建视图-返回Layout布局 */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_news_center, container, false);
    }

    /** 重要的消息传递 */
    @Override
    public void onReceive(Intent intent) {
        // The base class handles the intent first; the branches below then pick by action string.
        super.onReceive(intent);

        if ("ACTION_FETCH_CENTER_LIST".equals(intent.getAction())) {
            // A missing RESULT_CODE defaults to 1, which falls into the server-error branch.
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                // No network: only the active spinner (pull-down takes precedence) is stopped, the
                // list is cleared, and a toast shows the MSG text inside the task-failed string.
                case -1:
                    // 显示不能联网的图标与说明文字
                    emptyPicView.setVisibility(View.VISIBLE);
                    emptyTipText.setText(getResources().getString(R.string.news_center_not_network));
                    // 表现为刷新操作了，但是请求网络失败
                    if (refreshing) {
                        CrashLogger.log("devlog", "下拉，统一放在广播接收中");
                        refreshing = false;
                        pullListView.refreshFinish();
                    } else if (loadingMore) {
                        CrashLogger.log("devlog", "上拉，统一放在广播接收中");
                        loadingMore = false;
                        pullListView.loadFinish();
                    }
                    //动画先停掉，再显示提示消息
                    adapter.clear();
                    
                    CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));

                    break;
                case 0:
                    // The result list travels as a Parcelable stored under NewsCenterListDto.TAG.
                    NewsCenterListDto newsCenterListDto = (NewsCenterListDto) intent
                                    .getParcelableExtra(NewsCenterListDto.TAG);

                    CrashLogger.log("devlog", "size() = " + newsCenterListDto.getCenterList().size()
                            + ", regionCode.equals(WHOLE_CHINA) =" + regionCode.equals(wholeChinaCode));
                    // An empty result behaves differently per gesture. A pull-down clears the list
                    // and shows the "no matching hospital" tip, while a pull-up only stops its
                    // spinner and keeps the existing rows.
                    if (newsCenterListDto.getCenterList().size() == 0) {
                        // 这种情况下显示{该地区无可显示的医院信息}
                        if (refreshing) {
                            adapter.clear();
                            emptyPicView.setVisibility(View.VISIBLE);
                            emptyTipText.setText(getResources().getString(R.string.hospital_list_selected_not_data));
                            
                            refreshing = false;
                            pullListView.refreshFinish();
                        } else if (loadingMore) {
                            loadingMore = false;
                            pullListView.loadFinish();
                        }
                    } else {
                         // Star filtering is handed to updateRankedList. Otherwise the rows go to
                         // the adapter directly, replaced on pull-down and appended on pull-up.
                         if (rankStar > 0) {
                             updateRankedList(newsCenterListDto);
                        // 不筛选，则只显示在界面即可
                        } else {
                            // If neither pull flag is set, a successful result changes nothing on
                            // screen.
                            if (refreshing) {
                                refreshing = false;
                                pullListView.refreshFinish();
                                adapter.setData(newsCenterListDto);
                            } else if (loadingMore) {
                                CrashLogger.log("devlog", "正在加载...");
                                loadingMore = false;
                                pullListView.loadFinish();
                                adapter.appendData(newsCenterListDto);
                            }
                        }
                    }
                    break;

                // Any other code is treated as a server error: spinners stop, the list is cleared,
                // and the server-error tip is shown.
                default:
                    // 服务器返回了错误
                    if (refreshing) {
                        refreshing = false;
                        pullListView.refreshFinish();
                    } else if (loadingMore) {
                        loadingMore = false;
                        pullListView.loadFinish();
                    }
                    adapter.clear();
                    emptyPicView.setVisibility(View.VISIBLE);
                    emptyTipText.setText(getResources().getString(R.string.news_center_server_error));
                    // A null or empty MSG falls back to the generic "server did not respond"
                    // toast.
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        CommonUtils.showToast(getActivity(),
                                            getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                    } else {
                        CommonUtils.showToast(getActivity(),getResources().getString(R.string.server_not_response_null));
                    }
                    break;
            }
        } else if ("ACTION_FETCH_CENTER_LIST_ALL".equals(intent.getAction())) {
            // Results of the nationwide fetch are handled here; the -1 case mirrors the no-network
            // handling above.
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case -1:
                    
                    emptyPicView.setVisibility(View.VISIBLE);
                    emptyTipText.setText(getResources().getString(R.string.news_center_not_network));
                    // 表现为刷新操作了，但是请求网络失败
                    if (refreshing) {
                        CrashLogger.log("devlog", "下拉，统一放在广播接收中");
                        refreshing = false;
                        pullListView.refreshFinish();
                    } else if (loadingMore) {
                        CrashLogger.log("devlog", "上拉，统一放在广播接收中");
                        loadingMore = false;
                        pullListView.loadFinish();
                    }
                    //动画先停掉，再显示提示消息
                    adapter.clear();
                    
                    CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));

                    break;
                case 0:
                    // Success only logs the size of allCenterList, which still holds what was read
                    // from the DAO in onActivityCreated.
                    CrashLogger.log("devlog", "第一次获取全国信息 newsCenterListDtoAll（size） = " + allCenterList.getCenterList().size());

                    break;

                // A server error for the nationwide fetch only shows a toast; the list and the
                // empty tip are left unchanged.
                default:
                    // 服务器返回了错误
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        CommonUtils.showToast(getActivity(),
                                            getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                    } else {
                        CommonUtils.showToast(getActivity(),getResources().getString(R.string.server_not_response_null));
                    }
                    break;
            }

        } else if ("ACTION_GET_NEWS_CENTER_LIST1".equals(intent.getAction())) {
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    // The success case reads the regionCenterList field rather than an intent
                    // extra. A null list or an empty list both show the "no matching hospital"
                    // tip.
                    if (regionCenterList == null || regionCenterList.getCenterList() == null) {
                        CrashLogger.log("devlog", "newsCenterListDtoRegion == null || newsCenterListDtoRegion.getCenterList() == null");
                        adapter.clear();
                        emptyPicView.setVisibility(View.VISIBLE);
                        emptyTipText.setText(getResources().getString(R.string.hospital_list_selected_not_data));
                        
                    } else {
                        if(regionCenterList.getCenterList().size() == 0){
                            adapter.clear();                           
                            emptyPicView.setVisibility(View.VISIBLE);
                            emptyTipText.setText(getResources().getString(R.string.hospital_list_selected_not_data));
                        }else{
                            if (rankStar > 0) {
                                // 根据Star筛选后显示
                                showCenterList(regionCenterList);

                            } else {
                                // centerList now refers to the same object as regionCenterList, so
                                // later setCenterList calls in showCenterList or updateRankedList
                                // also change regionCenterList's rows.
                                centerList = regionCenterList;
                                adapter.setData(centerList);
                            }

                        }
                    }
                    break;

                // Same no-network handling as the other actions: the tip is shown, the active
                // spinner stops, the list is cleared, and a toast appears.
                case -1:
                    emptyPicView.setVisibility(View.VISIBLE);
                    emptyTipText.setText(getResources().getString(R.string.news_center_not_network));
                    
                    // 表现为刷新操作了，但是请求网络失败
                    if (refreshing) {
                        CrashLogger.log("devlog", "下拉，统一放在广播接收中");
                        refreshing = false;
                        pullListView.refreshFinish();
                    } else if (loadingMore) {
                        CrashLogger.log("devlog", "上拉，统一放在广播接收中");
                        loadingMore = false;
                        pullListView.loadFinish();
                    }
                    //动画先停掉，再显示提示消息
                    adapter.clear();
                    
                    CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));

                    break;

                // Unlike the ACTION_FETCH_CENTER_LIST server-error branch, this one does not stop
                // a running pull spinner.
                default:

                    // 服务器返回了错误
                    adapter.clear();
                    emptyPicView.setVisibility(View.VISIBLE);
                    emptyTipText.setText(getResources().getString(R.string.news_center_server_error));
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        CommonUtils.showToast(getActivity(),
                                            getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                    } else {
                        CommonUtils.showToast(getActivity(),getResources().getString(R.string.server_not_response_null));
                    }
                    break;
            }
        } else if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {

            // Only image-load completions tagged with commentPhotoTag count; other tags are
            // ignored.
            if (commentPhotoTag.equals(intent.getStringExtra("tag"))) {
                photoLoaded = true;
                // photoLoaded is set before the adapter is told to redraw its rows.
                adapter.notifyDataSetChanged();
            }
        } else if (infoBroadcastAction.equals(intent.getAction())) {
            CrashLogger.log("devlog", "ACTION_INFO_BROADCAST");
            // Replaces the region, star and keyword filters with the broadcast values and reruns
            // the same routing as at start-up.
            Bundle bundle = intent.getExtras();
            regionCode = bundle.getString("regionCode");
            rankStar = bundle.getInt("rankStar");
            keyword = bundle.getString("keywordStr");
            showHospitalList2();
        }
    }

    /**
     * This instance field is initialised when the fragment is constructed, so onReceive can use it
     * even though it is declared after that method.
     */
    private final String commentPhotoTag = "TAG_COMMENT_PHOTO";

    /**
     * These hold the same strings that fetchRegionList and onReceive write as literals.
     */
    private final String centerListTask = "TASK_CENTER_LIST";
    private final String fetchCenterListAction = "ACTION_FETCH_CENTER_LIST";

}
