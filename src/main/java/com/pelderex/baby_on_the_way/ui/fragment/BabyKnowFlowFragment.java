/*
 * Shows an eight-stage flow as a list backed by BabyKnowFlowAdapter. bindStage fills a row holder
 * for positions 0 to 7 with a sequence number, a title, a decoded stage icon and a click listener
 * per icon. Only position 4 shows a second icon with its own listener; all other positions reset
 * that icon to a placeholder and hide it. Positions outside 0 to 7 leave the holder unchanged.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelderex.baby_on_the_way.R;

public class BabyKnowFlowFragment extends Fragment {

    private static final String TAG = "" + BabyKnowFlowFragment.class.getSimpleName();

    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_know_flow, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = (ListView) getActivity().findViewById(R.id.lv_know_flow_list);
        listView.setAdapter(new BabyKnowFlowAdapter(this));
        listView.setDivider(null);
    }

    /**
     * Decodes the resource with default options each time it is called, so every bind of a row
     * decodes its icons again.
     */
    private Bitmap loadBitmap(int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        return BitmapFactory.decodeResource(getResources(), id, options);
    }

    /**
     * The holder's views may be reused across rows, which is why each case sets every view's
     * content again instead of relying on what was there before.
     */
    final void bindStage(int position, final FlowItemViewHolder holder) {
        switch (position) {
            case 0:
                // The sequence text is always position + 1, so positions 0 to 7 show "1" to "8".
                holder.sequenceView.setText("1");
                holder.titleView.setText(R.string.know_flow_prepared);
                holder.logo1View.setImageBitmap(loadBitmap(R.drawable.icon_know_flow_stage_prepared));
                // The second icon is reset to the placeholder and hidden, so that an icon left
                // over from position 4 does not show in a reused row.
                holder.logo2View.setImageResource(R.drawable.default_picture_bg);
                holder.logo2View.setVisibility(View.GONE);
                holder.logo1View.setOnClickListener(new BabyFlowTab0ClickListener(this));
                break;
            case 1:
                holder.sequenceView.setText("2");
                holder.titleView.setText(R.string.know_flow_decrease);
                holder.logo1View.setImageBitmap(loadBitmap(R.drawable.icon_know_flow_stage_decrease));
                holder.logo2View.setImageResource(R.drawable.default_picture_bg);
                holder.logo2View.setVisibility(View.GONE);
                holder.logo1View.setOnClickListener(new BabyFlowTab1ClickListener(this));
                break;
            case 2:
                holder.sequenceView.setText("3");
                holder.titleView.setText(R.string.know_flow_prompt_ovulation);
                holder.logo1View.setImageBitmap(loadBitmap(R.drawable.icon_know_flow_stage_prompt));
                holder.logo2View.setImageResource(R.drawable.default_picture_bg);
                holder.logo2View.setVisibility(View.GONE);
                holder.logo1View.setOnClickListener(new BabyFlowTab2ClickListener(this));
                break;
            case 3:
                holder.sequenceView.setText("4");
                holder.titleView.setText(R.string.know_flow_hcg);
                holder.logo1View.setImageBitmap(loadBitmap(R.drawable.icon_know_flow_stage_hcg));
                holder.logo2View.setImageResource(R.drawable.default_picture_bg);
                holder.logo2View.setVisibility(View.GONE);
                holder.logo1View.setOnClickListener(new BabyFlowTab3ClickListener(this));
                break;
            case 4:
                holder.sequenceView.setText("5");
                holder.titleView.setText(R.string.know_flow_oocyte_sperm_retrival);
                holder.logo1View.setImageBitmap(loadBitmap(R.drawable.icon_know_flow_stage_oocyte_retrival));
                // Position 4 is the only stage with two icons, and each icon gets its own listener
                // below.
                holder.logo2View.setImageBitmap(loadBitmap(R.drawable.icon_know_flow_stage_sperm_retrival));
                // The second icon is shifted 19 pixels to the left, since translation is measured
                // in pixels.
                holder.logo2View.setTranslationX(-19);
                holder.logo2View.setVisibility(View.VISIBLE);
                holder.logo1View.setOnClickListener(new BabyFlowTab4ClickListener(this));
                holder.logo2View.setOnClickListener(new BabyFlowTab5ClickListener(this));
                break;
            case 5:
                holder.sequenceView.setText("6");
                holder.titleView.setText(R.string.know_flow_adosculation);
                holder.logo1View.setImageBitmap(loadBitmap(R.drawable.icon_know_flow_stage_adosculation));
                holder.logo2View.setImageResource(R.drawable.default_picture_bg);
                holder.logo2View.setVisibility(View.GONE);
                holder.logo1View.setOnClickListener(new BabyFlowTab6ClickListener(this));
                break;
            case 6:
                holder.sequenceView.setText("7");
                holder.titleView.setText(R.string.know_flow_transplant);
                holder.logo1View.setImageBitmap(loadBitmap(R.drawable.icon_know_flow_stage_transplant));
                holder.logo2View.setImageResource(R.drawable.default_picture_bg);
                holder.logo2View.setVisibility(View.GONE);
                holder.logo1View.setOnClickListener(new BabyFlowTab7ClickListener(this));
                break;
            case 7:
                holder.sequenceView.setText("8");
                holder.titleView.setText(R.string.know_flow_tocolytic);
                holder.logo1View.setImageBitmap(loadBitmap(R.drawable.icon_know_flow_stage_tocolytic));
                holder.logo2View.setImageResource(R.drawable.default_picture_bg);
                holder.logo2View.setVisibility(View.GONE);
                holder.logo1View.setOnClickListener(new BabyFlowTab8ClickListener(this));
                break;
        }
    }

}
