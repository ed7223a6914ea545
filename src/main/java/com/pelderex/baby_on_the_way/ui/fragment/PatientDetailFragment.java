/*
 * Shows the detail of one recorded event: weekday, month.day, comment text and up to four photos.
 * newInstance packs the user id and the event into the arguments, and onActivityCreated reads them
 * back and fills the views. It also asks BitmapLoader to load each photo URL, with a reply intent
 * addressed to this fragment's own component. Replies come back through onReceive: a load-complete
 * intent carrying the picture tag reveals and fills the view at its position, and a delete-result
 * intent either pops the back stack or shows an error toast. The loader's cache is cleared when
 * the view is destroyed.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.EventDao;
import com.pelderex.baby_on_the_way.dto.EventDto;
import com.pelderex.baby_on_the_way.dto.MoodDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import shu.dong.shu.plugin.ui.BitmapLoader;

public class PatientDetailFragment extends BasePersonFragment implements View.OnClickListener {
    public static final String TAG = PatientDetailFragment.class.getSimpleName();

    /**
     * Names tied to deleting this event; onReceive matches the delete action by its literal
     * string, so the literal and this field must stay equal.
     */
    private final String taskName = "TASK_DEL_MOOD";
    private final String actionName = "ACTION_DELETE_MOOD_ITEM";
    /**
     * Tag put on every photo-load request; onReceive ignores load-complete intents with any other
     * tag, so results meant for other screens are not drawn here.
     */
    private final String pictureTag = "TAG_MOOD_PICTURE";

    private EventDto eventDto;
    private BitmapLoader bitmapLoader;

    private EventDao eventDao;

    private ImageView photoView1;
    private ImageView photoView2;
    private ImageView photoView3;
    private ImageView photoView4;
    /**
     * The four photo views in display order; index i here matches the position extra sent with
     * photo i.
     */
    private List photoViews = new ArrayList();
    private View.OnClickListener photoClickListener = new PhotoClickListener3(this);

    public PatientDetailFragment() {}

    /**
     * The event is stored under MoodDto.TAG and read back with that same key in onActivityCreated,
     * so the fragment must be built through this method to have arguments to read.
     */
    public static PatientDetailFragment newInstance(String userId, EventDto paramMood) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putParcelable(MoodDto.TAG, paramMood);
        PatientDetailFragment fragment = new PatientDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public ComponentName getBroadcastComponent() {
        // Target component for the loader's reply intents, so load results are routed back to this
        // fragment class.
        return new ComponentName(getActivity(), PatientDetailFragment.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String userId = getArguments().getString("user_id");
        this.eventDto = ((EventDto)getArguments().getParcelable(MoodDto.TAG));
        this.eventDao = new EventDao(getActivity(), userId);
        this.bitmapLoader = new BitmapLoader(this, 0.125F);


        Calendar calendar = Calendar.getInstance();
        // The calendar is set to the event's start time and drives the weekday and date labels
        // below.
        calendar.setTimeInMillis(this.eventDto.getStartDate());

        View rootView = getActivity().findViewById(R.id.mood_detail_fragment_layout);
        // 标题栏
        TextView title = (TextView) rootView.findViewById(R.id.title_bar_text_name);
        title.setText(R.string.person_setting_title_mood_detail);
        View backButton = rootView.findViewById(R.id.title_bar_btn_back);
        backButton.setOnClickListener(this);
        ImageView rightImage = (ImageView) rootView.findViewById(R.id.title_bar_btn_right);
        rightImage.setOnClickListener(this);
        rightImage.setImageResource(R.drawable.button_icon_title_del);
        // The delete icon is set but the button stays hidden, so back is the only title-bar click
        // handled.
        rightImage.setVisibility(View.GONE);

        ((TextView)rootView.findViewById(R.id.mood_detail_week)).setText(getResources().getStringArray(R.array.long_week_list)[(calendar.get(7) - 1)]);
        ((TextView)rootView.findViewById(R.id.mood_detail_date)).setText(String.format("%d.%d", calendar.get(2) + 1, calendar.get(5)));
        ((TextView)rootView.findViewById(R.id.mood_detail_content)).setText(this.eventDto.getComment());

        photoView1 = ((ImageView)rootView.findViewById(R.id.mood_detail_img_01));
        photoView2 = ((ImageView)rootView.findViewById(R.id.mood_detail_img_02));
        photoView3 = ((ImageView)rootView.findViewById(R.id.mood_detail_img_03));
        photoView4 = ((ImageView)rootView.findViewById(R.id.mood_detail_img_04));
        photoViews.add(photoView1);
        photoViews.add(photoView2);
        photoViews.add(photoView3);
        photoViews.add(photoView4);
        photoView1.setOnClickListener(photoClickListener);
        photoView2.setOnClickListener(photoClickListener);
        photoView3.setOnClickListener(photoClickListener);
        photoView4.setOnClickListener(photoClickListener);

        ArrayList photos = this.eventDto.getPhotoUrlList();

        // One load request per photo URL, each carrying its index as position so the reply can
        // find its view. Photos past the fourth are still requested, but only positions 0 to 3 get
        // a view tag or are shown in onReceive.
        for (int i = 0; i < photos.size(); i++) {
            Intent intent = new Intent();
            intent.setComponent(getBroadcastComponent());
            intent.putExtra("tag", pictureTag);
            intent.putExtra("position", i);

            // The guard keeps the tag step inside the four-view list; each of those views ends up
            // holding its photo URL as its tag.
            if (i < photoViews.size()) {
                ((ImageView)photoViews.get(i)).setTag(photos.get(i));
            }

            bitmapLoader.loadBitmap(intent, (String)photos.get(i));
        }
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.title_bar_btn_back:
                getFragmentManager().popBackStack();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mood_detail, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases bitmaps held by the loader once the views they fed are gone.
        bitmapLoader.clearCache();
    }

    @Override
    public void onReceive(Intent paramIntent) {
        super.onReceive(paramIntent);
        if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(paramIntent.getAction()))
        {
            String tag = paramIntent.getStringExtra("tag");
            if (this.pictureTag.equals(tag)) {
                Bitmap bitmap = (Bitmap)paramIntent.getParcelableExtra("key_bitmap");
                // A missing position defaults to 0. Each view stays hidden until its bitmap
                // arrives and then becomes visible; positions outside 0 to 3 match no case and are
                // ignored.
                int position = paramIntent.getIntExtra("position", 0);
                switch (position) {
                    case 0:
                        photoView1.setVisibility(View.VISIBLE);
                        photoView1.setImageBitmap(bitmap);
                        break;
                    case 1:
                        photoView2.setVisibility(View.VISIBLE);
                        photoView2.setImageBitmap(bitmap);
                        break;
                    case 2:
                        photoView3.setVisibility(View.VISIBLE);
                        photoView3.setImageBitmap(bitmap);
                        break;
                    case 3:
                        photoView4.setVisibility(View.VISIBLE);
                        photoView4.setImageBitmap(bitmap);
                        break;
                }
            }
        }
        else if ("ACTION_DELETE_MOOD_ITEM".equals(paramIntent.getAction()))
        {
            // The progress dialog is dismissed before the result is checked, so it closes on both
            // success and failure.
            dismissProgressDialog();
            // A missing result code defaults to 1 and counts as failure; only 0 means the delete
            // succeeded, which leaves this screen.
            int resultCode = paramIntent.getIntExtra("RESULT_CODE", 1);
            switch (resultCode){
                case 0:
                    getFragmentManager().popBackStack();

                    break;
                default:
                    CommonUtils.showToast(getActivity(), getString(R.string.person_setting_delete_mood_failed, paramIntent.getStringExtra("MSG")));
                    break;
            }

        }
    }
}
