/*
 * Shows a forum circle's post list, with a header holding circle info, a notice list and a top
 * list, and a title bar with search, add-post and message buttons. The factory methods pack mode
 * flags, circles or a post into the arguments. onActivityCreated reads those arguments, wires the
 * views, shows cached posts from CircleDao and schedules a refresh; for a specified type it
 * fetches the circle first. Background jobs start through runOnOtherThread under named task keys,
 * and onReceive handles the results by intent action: it updates adapters, ends the pull list's
 * refresh or load state through the refreshing and loadingMore flags, or shows a toast. Title bar
 * buttons hide this fragment and stack another on top, or open login when there is no user id.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.dao.MainDao;
import com.pelderex.baby_on_the_way.dto.MyCircleDto;
import com.pelderex.baby_on_the_way.dto.MyPostDto;
import com.pelderex.baby_on_the_way.dto.MyPostListDto;
import com.pelderex.baby_on_the_way.ui.activity.LoginModuleActivity;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.utils.RelativeDateFormat;
import shu.dong.shu.plugin.widget.PullListView;
import shu.dong.shu.plugin.widget.RoundImageButton;
import shu.dong.shu.plugin.widget.ScaleLinearLayout;

/**
 * runOnOtherThread, shutdown, the progress dialog calls, getUserId and the onReceive hook are
 * inherited rather than defined here; this fragment is also the click listener for the title bar
 * buttons.
 */
public class BbsPostListFragment extends BaseBbsFragment implements View.OnClickListener {

    public final static String className = BbsPostListFragment.class.getSimpleName();
    
    //当前圈子是否特指某类
    String specifyType;
    
    //当前list是否是唯一的（查看全部）
    boolean unique;
    
    //当前页面的帖子列表是否属于一个复合型的圈子，某个父圈子下有某个子圈子
    boolean multiCircle;
    //父圈子
    MyCircleDto parentCircle;
    //子圈子
    MyCircleDto subCircle;
    
    //是否正在刷新
    boolean refreshing = false;
    //是否正在加载更多
    boolean loadingMore = false;
    
    CircleDao circleDao;
    BitmapLoader bitmapLoader;
    RelativeDateFormat dateFormat;

    private ScaleLinearLayout circleLayout;//圈子信息Layout
    private RoundImageButton circlePhoto;//圈子照片
    private TextView circleName;//圈子名称
    private TextView circleDescription;//圈子描述
    private TextView circlePostNum;//圈子中帖子的数量

    private TextView titleName;
    private TextView titleSubName;
    private ImageView moreButton;
    
    /**
     * Pull-to-refresh wrapper; its inner ListView carries the header built in onActivityCreated
     * and then postAdapter.
     */
    PullListView postList;
    BbsPostAdapter postAdapter;
    
    // NoticeList&TopList Adapter
    private PostListAdapter2 noticeAdapter;
    private TopPostAdapter topAdapter;
    
    //PullListView的监听器
    private PullListView.OnPullListChangeListener pullListener = new PostListChangeListener(this);

    //刷新当前展示的帖子列表
    final void refreshPostList() {
        // Uses taskPostList, the same key as loadMorePosts and loadPostList, so
        // shutdown(taskPostList) addresses whichever of these jobs was started.
        runOnOtherThread(taskPostList, new FetchTopPostListTask(this));
    }

    //加载当前展示的帖子列表的更多内容
    final void loadMorePosts() {
        // Shares the taskPostList key with the refresh and list fetches.
        runOnOtherThread(taskPostList, new FetchNoticePostListTask(this));
    }

    //删除当前页面帖子列表中所有图片的缓存
    private void clearImageCache() {
        // Nulls the header photo and the photo of each row currently attached to the ListView
        // before clearing the loader cache, so no view keeps a bitmap the loader has dropped; a
        // child with no ImageView under item_post_photo is skipped.
        circlePhoto.setImageBitmap(null);
        for (int i=0; i < postList.getListView().getChildCount(); i++) {
            View layout = postList.getListView().getChildAt(i);
            View photoView = layout.findViewById(R.id.item_post_photo);
            if (photoView != null && photoView instanceof ImageView) {
                ((ImageView)photoView).setImageBitmap(null);
            }
        }
        bitmapLoader.clearCache();
    }

    //判断是否有消息，以便设置不同的按钮状态
    private void refreshMoreState() {
        // getUserId is tested first, so MainDao is only queried for a logged-in user; one or more
        // messages selects the button, which uses the selector_button_msg drawable.
        if (getUserId()!=null && new MainDao(getActivity()).getMsgNum(getUserId()) > 0) {
            moreButton.setSelected(true);
        } else {
            moreButton.setSelected(false);
        }
    }
    
    //创建当前Fragment，特指圈子“查看全部”
    public static BbsPostListFragment createUnique(boolean unique) {
        // Stores no circles and no specifyType, so in onActivityCreated the unique flag decides
        // the path.
        Bundle args = new Bundle();
        args.putBoolean("isMultiCircle", false);
        args.putBoolean("isUnique", unique);
        BbsPostListFragment fragment = new BbsPostListFragment();
        fragment.setArguments(args); 
        return fragment;
    }
 // 创建当前Fragment，特指圈子“查看全部”,并带有一个帖子对象

    public static BbsPostListFragment createUniqueWithPost(boolean unique,
	    MyPostDto data) {
	// Same as createUnique plus a post under "data", which showPostDetail opens on first creation.
	Bundle args = new Bundle();
	args.putBoolean("isMultiCircle", false);
	args.putBoolean("isUnique", unique);
	args.putParcelable("data", data);
	BbsPostListFragment fragment = new BbsPostListFragment();
	fragment.setArguments(args);
	return fragment;
    } 
    //创建当前Fragment，特指某些类型的圈子
    public static BbsPostListFragment createWithSpecifyType(String specifyType) {
        // The only factory that sets specifyType, so it is the only one that leads to
        // loadSpecifiedPostList.
        Bundle args = new Bundle();
        args.putBoolean("isMultiCircle", false);
        args.putString("specifyType", specifyType);
        BbsPostListFragment fragment = new BbsPostListFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    //创建当前Fragment，帖子属于一个普通的圈子
    public static BbsPostListFragment createWithParentCircle(MyCircleDto parentCircle) {
        // Parent circle only; with multiCircle false the parent drives the title, the cache key
        // and the search scope.
        Bundle args = new Bundle();
        args.putBoolean("isMultiCircle", false);
        args.putParcelable("KEY_PARENT_CIRCLE", parentCircle);
        BbsPostListFragment fragment = new BbsPostListFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    //创建当前Fragment，帖子属于复合型圈子，即已经选择具体的子圈子
    public static BbsPostListFragment createWithCircles(MyCircleDto parentCircle, MyCircleDto subCircle) {
        // Both circles; showCircle then puts the parent's name in the title and the sub circle's
        // name in the subtitle.
        Bundle args = new Bundle();
        args.putBoolean("isMultiCircle", true);
        args.putParcelable("KEY_PARENT_CIRCLE", parentCircle);
        args.putParcelable("KEY_SUB_CIRCLE", subCircle);
        BbsPostListFragment fragment = new BbsPostListFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    /*
     * 请求服务器获取特定圈子的帖子列表
     */
    void loadPostList(String specifyType) {
        // Passes the type to FetchPostListTask under the shared taskPostList key.
        runOnOtherThread(taskPostList, new FetchPostListTask(this, specifyType));
    }    
    
    //请求服务器获取特定类型的圈子
    private void loadSpecifiedPostList() {
        runOnOtherThread(taskPostList, new FetchSpecifyCircleTask(this));
        
        // Cancelling the dialog stops the fetch and finishes the activity, because in this mode
        // parentCircle only arrives with the actionFetchSpecifyCircle result; that result also
        // dismisses the dialog.
        showProgressDialog(getString(R.string.dialog_hold_on), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                shutdown(taskPostList);
                getActivity().finish();
            }
        });
    }
    
    //显示当前圈子的相关信息
    void showCircle(MyCircleDto circle) {
        // In multi mode the argument is taken as the sub circle and parentCircle must be non-null
        // for the title; otherwise the subtitle is hidden and the circle's own name is the title.
        if (multiCircle) {
            titleName.setText(parentCircle.getName());
            titleSubName.setText(circle.getName());
            titleSubName.setVisibility(View.VISIBLE);
        } else {
            titleName.setText(circle.getName());
            titleSubName.setVisibility(View.GONE);
        }
        
        // The intent carries tagCircleIcon so that the loader's completion broadcast is routed in
        // onReceive to the circle photo.
        Intent intent = new Intent();
        intent.setComponent(getBroadcastComponent());
        intent.putExtra("tag", tagCircleIcon);
        // Kept in a field so onHiddenChanged can reload the thumbnail after clearImageCache has
        // emptied it.
        photoUrl = circle.getPhotoUrl();
        circlePhoto.setImageBitmap(bitmapLoader.loadThumb(intent, photoUrl));
            
        circleName.setText(circle.getName());
        circleDescription.setText(circle.getDescription());
        circlePostNum.setText(getString(R.string.main_circle_post_num, circle.getPostNum()));
    }
    
    //刷新论坛主页
    private void refreshBbsMain() {
        // Uses its own task key, so cancelling its dialog shuts down only this job and leaves
        // taskPostList alone; completion arrives as actionRefreshBbsMain.
        runOnOtherThread(taskRefreshBbsMain, new RefreshBbsMainTask(this));
        showProgressDialog(getString(R.string.dialog_hold_on), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                shutdown(taskRefreshBbsMain);
            }
        });
    }

    //查看帖子详细信息
    public void showPostDetail() {
	// Acts only when the arguments carry a post under "data", which only createUniqueWithPost
	// sets; the detail is added on top with a back stack entry, so back returns to this list.
	MyPostDto data = getArguments().getParcelable("data");
	if (data != null) {
	    FragmentTransaction trans = getFragmentManager()
		    .beginTransaction();
	    trans.hide(this);
	    trans.add(R.id.fragment_container,
		    BbsPostDetailFragment.newInstance(data));
	    trans.addToBackStack(null);
	    trans.commit();
	}

    }
    @Override
    public ComponentName getBroadcastComponent() {
        // Set as the component on the intents this fragment passes to BitmapLoader.
        return new ComponentName(getActivity(), BbsPostListFragment.class);
    }

    //初始化相关变量和监听器
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Every mode field comes from the factory arguments; a key the factory did not set reads
        // as false or null.
        multiCircle = getArguments().getBoolean("isMultiCircle");
        specifyType = getArguments().getString("specifyType");
        unique = getArguments().getBoolean("isUnique");
        parentCircle = getArguments().getParcelable("KEY_PARENT_CIRCLE");
        subCircle = getArguments().getParcelable("KEY_SUB_CIRCLE");
        
        circleDao = new CircleDao(getActivity());
        bitmapLoader = new BitmapLoader(this, 0.125f);
        dateFormat = new RelativeDateFormat(getActivity());
        postAdapter = new BbsPostAdapter(BbsPostListFragment.this);
	noticeAdapter = new PostListAdapter2(this);
	topAdapter = new TopPostAdapter(this);

        // The header inflates with no parent; each inner list shows its empty view while its
        // adapter has no items.
        View bbsPostListHeader=LayoutInflater.from(getActivity()).inflate(R.layout.list_header_post_list, null);
        circleLayout=(ScaleLinearLayout) bbsPostListHeader.findViewById(R.id.list_header_circle_layout);
        circlePhoto=(RoundImageButton) bbsPostListHeader.findViewById(R.id.list_header_circle_photo);
        circleName=(TextView) bbsPostListHeader.findViewById(R.id.list_header_circle_name);
        circleDescription=(TextView) bbsPostListHeader.findViewById(R.id.list_header_circle_description);
        circlePostNum=(TextView)bbsPostListHeader.findViewById(R.id.list_header_circle_post_num);
        View noticeListEmptyView = bbsPostListHeader.findViewById(R.id.list_header_circle_notice_empty);
        View topListEmptyView = bbsPostListHeader.findViewById(R.id.list_header_circle_top_empty);
        ListView noticeList = (ListView)bbsPostListHeader.findViewById(R.id.list_header_circle_notice_list);        
	noticeList.setEmptyView(noticeListEmptyView);
	noticeList.setAdapter(noticeAdapter);
	ListView topList = (ListView)bbsPostListHeader.findViewById(R.id.list_header_circle_top_list);        
	topList.setEmptyView(topListEmptyView);
	topList.setAdapter(topAdapter);
        
        // The title bar and the list are looked up through the activity, which relies on the
        // layout from onCreateView already being attached, as it is by onActivityCreated.
        View fragmentView = getActivity().findViewById(R.id.bbs_post_list_fragment_layout);
        
        fragmentView.findViewById(R.id.title_bar_btn_back).setVisibility(View.GONE);
        fragmentView.findViewById(R.id.title_bar_btn_search).setOnClickListener(this);
        fragmentView.findViewById(R.id.title_bar_btn_add_post).setOnClickListener(this);
        titleName = (TextView)fragmentView.findViewById(R.id.title_bar_text_name);
        titleSubName = (TextView)fragmentView.findViewById(R.id.title_bar_text_sub_name);
        moreButton = (ImageView)fragmentView.findViewById(R.id.title_bar_btn_more); 
        moreButton.setImageResource(R.drawable.selector_button_msg); 
        moreButton.setOnClickListener(this);
        
        postList = (PullListView)fragmentView.findViewById(R.id.bbs_post_list_list);
        postList.setOnPullListChangeListener(pullListener);
        postList.getListView().setVerticalScrollBarEnabled(true);
        // A zero (transparent) cache color hint stops the default background fill while scrolling.
        postList.getListView().setCacheColorHint(0);
        postList.getListView().setDivider(null);
        // The header is added before setAdapter, which older ListView versions require; it then
        // takes position 0.
        postList.getListView().addHeaderView(bbsPostListHeader);
        postList.getListView().setAdapter(postAdapter);
        
        // Three start modes: unique shows the "uniqueBBS" cache; with no specifyType the sub or
        // parent circle is shown with posts cached under its id; otherwise the circle is fetched
        // first and the refresh is started from onReceive.
        if (unique) {
            titleName.setText(getString(R.string.bbs_btn_communion_circle));
            
            //从数据库加载帖子缓存
            MyPostListDto postListDto = circleDao.loadPostCache("uniqueBBS");
            // In unique mode the header's circle comes only from the cache, so with no cache it
            // stays unset while the title shows the fixed string.
            if (postListDto != null) {
                showCircle(postListDto.getMyCircleDto());
                postAdapter.setPostList(postListDto);
            }
            
            // Cached posts appear at once, and a pull refresh is triggered after a delay of 200.
            postList.toDelayRefresh(200);
            
        } else if (specifyType == null) {
            
            if (multiCircle) {
                showCircle(subCircle);
                
                MyPostListDto postListDto = circleDao.loadPostCache(subCircle.getId());
                if (postListDto != null) {
                    postAdapter.setPostList(postListDto);
                }
            } else {
                showCircle(parentCircle);
                
                MyPostListDto postListDto = circleDao.loadPostCache(parentCircle.getId());
                if (postListDto != null) {
                    postAdapter.setPostList(postListDto);
                }
            }
            
            postList.toDelayRefresh(200);
        }
        else {
            loadSpecifiedPostList();
        }
        
	// A null state means first creation; after recreation the FragmentManager restores the detail
	// fragment from the back stack, so adding it again would create a duplicate.
	if (savedInstanceState == null) {
	    showPostDetail();//查看单个帖子的详细信息
	}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_btn_back:
                // With back stack entries and a BbsMainFragment present, refreshBbsMain runs and
                // its result pops the stack; with entries but no such fragment it pops now; with
                // an empty stack the activity finishes.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    if (getFragmentManager().findFragmentByTag(BbsMainFragment.class.getSimpleName()) != null){
                        refreshBbsMain();
                    } else {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.title_bar_btn_search:
                // Search scope follows the mode: all circles when unique, else the sub circle in
                // multi mode, else the parent.
                FragmentTransaction trans = getFragmentManager().beginTransaction();
                trans.hide(this);
                if (unique) {
                    trans.add(R.id.fragment_container, BbsPostSearchFragment.newInstance(true));
                }
                else if (multiCircle) {
                    trans.add(R.id.fragment_container, BbsPostSearchFragment.newInstance(subCircle));
                } else {
                    trans.add(R.id.fragment_container, BbsPostSearchFragment.newInstance(parentCircle));
                }
                trans.addToBackStack(null);
                trans.commit();
                break;
            case R.id.title_bar_btn_add_post:
        		// Add-post and messages both send a user with no id to LoginModuleActivity
        		// instead.
        		if (getUserId() == null) {
        		    startActivity(new Intent(getActivity(), LoginModuleActivity.class));
        		} else {
        		    if (unique){
        			trans = getFragmentManager().beginTransaction();
                                trans.hide(this);
                                trans.add(R.id.fragment_container, BbsAddPostFragmentNew.newInstance(getUserId(), true, false));
                                trans.addToBackStack(null);
                                trans.commit();
        		    } else {
            			trans = getFragmentManager().beginTransaction();
            			trans.hide(this);
            			// A circle-bound new post goes to the sub circle in multi mode, otherwise
            			// to the parent.
            			trans.add(R.id.fragment_container, BbsAddPostFragmentNew.newInstance(getUserId(), multiCircle ? subCircle : parentCircle));
            			trans.addToBackStack(null);
            			trans.commit();
        		    }
        		}	
                break;
            case R.id.title_bar_btn_more:
                if (getUserId() == null) {
                    startActivity(new Intent(getActivity(), LoginModuleActivity.class));
                } else {
                    trans = getFragmentManager().beginTransaction();
                    trans.hide(this);
                    trans.add(R.id.fragment_container, BbsMessageFragment.newInstance(getUserId()));
                    trans.addToBackStack(null);
                    trans.commit();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates the layout; all binding happens in onActivityCreated.
        return inflater.inflate(R.layout.fragment_bbs_post_list, container, false);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached bitmaps are dropped together with the view.
        bitmapLoader.clearCache();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding, which happens when another fragment is added on top, drops images; showing again
        // re-checks the message state, reloads the circle thumbnail from photoUrl and redraws the
        // post rows.
        if (hidden) {
            clearImageCache();
        } else {
            refreshMoreState();
            Intent intent = new Intent();
            intent.setComponent(getBroadcastComponent());
            intent.putExtra("tag", tagCircleIcon);
            // bitmapLoader is only assigned in onActivityCreated, so it is null before that runs.
            if (bitmapLoader != null) {
                circlePhoto.setImageBitmap(bitmapLoader.loadThumb(intent, photoUrl));
            }
            postAdapter.notifyDataSetChanged();
        }
    }
    
    private String photoUrl;
    /**
     * Task keys name jobs for runOnOtherThread and shutdown; action strings are matched against
     * incoming intent actions in onReceive; tags tell which image a loader completion belongs to.
     */
    private final String taskPostList = "TASK_POST_LIST";
    private final String actionFetchSpecifyCircle = "ACTION_FETCH_SPECIFY_CIRCLE";
    private final String actionFetchPostList = "ACTION_FETCH_POST_LIST";
    private final String actionFetchTopPostList = "ACTION_FETCH_TOP_POST_LIST";
    private final String actionFetchNoticePostList = "ACTION_FETCH_NOTICE_POST_LIST";
    private final String actionSelectSubCircle = "ACTION_SELECT_SUB_CIRCLE";
    private final String tagCircleIcon = "TAG_CIRCLE_ICON";
    private final String tagPostIcon = "TAG_POST_ICON";
    private final String taskRefreshBbsMain = "TASK_REFRESH_BBS_MAIN";
    private final String actionRefreshBbsMain = "ACTION_REFRESH_BBS_MAIN";

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        
        // Loader completions are split by tag: a post icon redraws the list, and the circle icon
        // is set from the key_bitmap extra.
        if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
            if (tagPostIcon.equals(intent.getStringExtra("tag"))) {
                postAdapter.notifyDataSetChanged();
            } else if (tagCircleIcon.equals(intent.getStringExtra("tag"))) {
                Bitmap bitmap = intent.getParcelableExtra("key_bitmap");
                circlePhoto.setImageBitmap(bitmap);
            }
        } else if (actionFetchPostList.equals(intent.getAction())) {
            // RESULT_CODE defaults to 1, so a missing code counts as failure; 0 is the only
            // success.
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
            case 0:
                MyPostListDto postListDto = intent.getParcelableExtra(MyPostListDto.TAG);
                // A refresh replaces the posts and a load-more appends them; with neither flag set
                // the result is dropped.
                if (refreshing) {
                    refreshing = false;
                    postList.refreshFinish();
                    postAdapter.setPostList(postListDto);
                } else if (loadingMore) {
                    loadingMore = false;
                    postList.loadFinish();
                    postAdapter.appendPosts(postListDto);
                }
                break;
            default:
                // On failure the same flag is cleared to end the pull indicator, then the toast
                // shows MSG through bbs_task_failed, or the generic no-response text when MSG is
                // null or empty.
                if (refreshing) {
                    refreshing = false;
                    postList.refreshFinish();
                } else if (loadingMore) {
                    loadingMore = false;
                    postList.loadFinish();
                }
                if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                    CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                }else{
        	    CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
                }
            }
        }
        else if (actionFetchTopPostList.equals(intent.getAction())) {
            // Top and notice results fill the header's inner lists and leave the refresh flags
            // untouched.
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
            case 0:
                MyPostListDto postListDto = intent.getParcelableExtra(MyPostListDto.TAG);
                topAdapter.setPostList(postListDto);
                break;
            default:
                if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                    CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                }else{
        	    CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
                }
            }
        }
        else if (actionFetchNoticePostList.equals(intent.getAction())) {
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
            case 0:
                MyPostListDto postListDto = intent.getParcelableExtra(MyPostListDto.TAG);
                noticeAdapter.setPosts(postListDto);
                break;
            default:               
                if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                    CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                }else{
        	    CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
                }
            }
        }  
        else if (actionFetchSpecifyCircle.equals(intent.getAction())) {
            // The dialog from loadSpecifiedPostList closes on either outcome; success stores the
            // circle as parentCircle and refreshes at once, and failure finishes the activity
            // since there is no circle to show.
            dismissProgressDialog();
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
            case 0:
                parentCircle = intent.getParcelableExtra(MyCircleDto.TAG);
                showCircle(parentCircle);
                postList.toRefresh();
                break;
            default:
                if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                    CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                }
                else {
                    CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
                }
                getActivity().finish();
            }
        } else if (actionSelectSubCircle.equals(intent.getAction())) {
            // Switching sub circle updates the header and shuts down the running list job;
            // clearing the flags below also makes onReceive drop any late actionFetchPostList
            // result, since results are applied only while a flag is set.
            subCircle = intent.getParcelableExtra("KEY_SUB_CIRCLE");
            showCircle(subCircle);

            shutdown(taskPostList);
            
            if (refreshing) {
                refreshing = false;
                postList.refreshFinish();
            } else if (loadingMore) {
                loadingMore = false;
                postList.loadFinish();
            }
            
            // getCount includes the header, so with the header attached this is true and the list
            // scrolls back to position 0.
            if (postList.getListView().getCount() > 0) {
                postList.getListView().setSelection(0);
            }
            
            postList.toDelayRefresh(500);
        }  else if ("com.pelderex.baby.action_add_new_post".equals(intent.getAction())
                || "com.pelderex.baby.action_refresh_post_list".equals(intent.getAction())) {
            if (refreshing) {
                refreshing = false;
                postList.refreshFinish();
            } else if (loadingMore) {
                loadingMore = false;
                postList.loadFinish();
            }
            postList.toDelayRefresh(500);
        } else if (actionRefreshBbsMain.equals(intent.getAction())) {
            // Completes refreshBbsMain: its dialog closes and the back stack is popped.
            dismissProgressDialog();
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
	// onHiddenChanged only covers hide and show, so the message state is also re-checked each time
	// the fragment starts.
	refreshMoreState();
    }
 
}
