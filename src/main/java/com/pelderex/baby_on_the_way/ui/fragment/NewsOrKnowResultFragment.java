/*
 * Shows news or knowledge items found for a search string, and lets the user switch between the
 * two kinds. onActivityCreated reads the "type" and "search" arguments. An empty type shows the
 * type tabs and starts on news; any other type loads the list at once. loadInfoList checks the
 * network, shows a loading dialog and runs FetchInfoListAsyncTask with the search string, and
 * createItemView binds each row in the layout chosen by the current type. ShareSDK share callbacks
 * are turned into empty messages on a ShareResultHandler.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.NewsDao;
import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.ImageUtil;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.util.HashMap;

public class NewsOrKnowResultFragment extends AbsResultFragment implements PlatformActionListener {

	static final String TAG = NewsOrKnowResultFragment.class.getSimpleName();
	
	private final String infoListKey = "TASK_INFO_LIST";
    private final String fetchInfoAction = "ACTION_FETCH_INFO_LIST";
    private final String toFetchInfoAction = "ACTION_TO_FETCH_INFO_LIST";
    private final String infoIconTag = "TAG_INFO_ICON";
    
    private String search;
    String type;
    NewsDao newsDao;
    
	private boolean refreshing = false;
	private PlatformActionListener platformListener;
	Handler handler = new ShareResultHandler(this);

	@Override
	protected View createItemView(int position, View convertView, Object item) {
		// The item must be a NewsOrKnowDto; any other object throws ClassCastException here.
		NewsOrKnowDto dto = (NewsOrKnowDto) item;
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_news_or_know, null);
			// Each child view is cached as a tag keyed by its own id, so a recycled row can skip
			// findViewById.
			view.setTag(R.id.news_info_title, view.findViewById(R.id.news_info_title));
			view.setTag(R.id.news_info_description, view.findViewById(R.id.news_info_description));
			view.setTag(R.id.news_info_image, view.findViewById(R.id.news_info_image));
			view.setTag(R.id.news_info_share, view.findViewById(R.id.news_info_share));
			view.setTag(R.id.news_info_link, view.findViewById(R.id.news_info_link));
			view.setTag(R.id.news_info_time, view.findViewById(R.id.news_info_time));
		}
		// The listener is replaced on every bind, so a recycled row opens the item it now shows
		// and not the one it showed before.
		view.setOnClickListener(new ResultItemClickListener(this, dto));
		// The position goes in the plain tag slot, which is separate from the id-keyed tags set
		// above.
		view.setTag(Integer.valueOf(position));
		TextView title = (TextView) view.getTag(R.id.news_info_title);
		title.setText(dto.getTitle());

		TextView description = (TextView) view.getTag(R.id.news_info_description);
		description.setText(dto.getDescription());

		ImageView image_icon = (ImageView) view.getTag(R.id.news_info_image);
		// These two views are not cached as tags, so they are looked up on every bind.
		RelativeLayout stb = (RelativeLayout) view.findViewById(R.id.rl_useful_count);
		TextView stb_count = (TextView) view.findViewById(R.id.stb_count);
		// type must not be null. "information" selects the news layout; any other value, including
		// the empty string used for knowledge, selects the count layout. Both branches set all
		// four visibilities, so a row recycled from the other layout does not keep stale state.
		if(type.equals("information")){
			title.setLines(1);
			description.setVisibility(View.VISIBLE);
			stb.setVisibility(View.GONE);
			image_icon.setVisibility(View.VISIBLE);
			ImageUtil.showImage(getActivity(), dto.getPhotoUrl(), image_icon);
		}else{
			title.setLines(2);
			description.setVisibility(View.GONE);
			stb.setVisibility(View.VISIBLE);
			image_icon.setVisibility(View.GONE);
			stb_count.setText(dto.getUsefulcount()+"");
		}
		return view;
	}

	@Override
	public ComponentName getBroadcastComponent() {
		// Returns null while the fragment is detached, because building a ComponentName needs a
		// non-null context.
		return getActivity() == null ? null : new ComponentName(getActivity(), NewsOrKnowResultFragment.class);
	}

	@Override
	protected void selectNews() {
		super.selectNews();;
		// "information" marks news, while knowledge uses the empty string. An empty type in the
		// arguments is also what makes onActivityCreated show the tabs.
		type = "information";
		loadInfoList();
	}

	@Override
	protected void selectKnowledge() {
		super.selectKnowledge();
		type = "";
		loadInfoList();
	}

	@Override
	protected AbsSearchFragment getSearchFragment() {
		// The search screen gets the current type in its arguments, so it searches the same kind
		// of item.
		InfoSearchFragment fragment = new InfoSearchFragment();
		Bundle args = new Bundle();
		args.putString("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The SDK is initialised here, before any share can report back through this listener.
		ShareSDK.initSDK(getActivity());
		platformListener = this;
		newsDao = new NewsDao(getActivity());
		// The arguments must exist and hold "type"; otherwise the equals call below throws a
		// NullPointerException.
		type = getArguments().getString("type");
		search = getArguments().getString("search");
		Log.e("InfoResultFragment", "search:"+search);
		// On an empty type, selectNews sets the type to "information" and loads, so this path
		// starts only one load.
		if(type.equals("")){
			showTypeLayout();
			selectNews();
		} else {
			loadInfoList();
		}
	}

	private void loadInfoList() {
		// When offline, only a toast is shown: no dialog appears and no task starts.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			CommonUtils.showToast(getActivity(), R.string.say_net_not_contact);
		} else {
			LoadingDialog.showLoading(getActivity());
			// The thread-pool executor lets this task run alongside other AsyncTasks instead of
			// waiting in the serial queue.
			new FetchInfoListAsyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, search);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Results are posted to the handler, so they are processed on the handler's thread and not
		// on the SDK's callback thread. Code 4 marks cancel, 2 marks complete and 3 marks error.
		handler.sendEmptyMessage(4);
	}

	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> result) {
		Log.e("InfoResultFragment", "onComplete_i="+i);
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
		handler.sendEmptyMessage(3);
	}
}
