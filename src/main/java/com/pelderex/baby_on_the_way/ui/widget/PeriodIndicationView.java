/*
 * Legend of eight labelled icons in two rows of four. When inflation finishes, onFinishInflate
 * makes the view vertical and non-interactive, then fills each row through createItem, which pairs
 * the icon and label at the same index of two parallel arrays. Both arrays must keep the same
 * order and hold eight entries, because indexes 0 to 7 are requested in turn.
 */
package com.pelderex.baby_on_the_way.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;

public class PeriodIndicationView extends LinearLayout {
    /**
     * Entry i here goes with entry i of nameResIds.
     */
    private int[] iconResIds = {R.drawable.date_period_zhunbei_small, R.drawable.date_period_jiangdiao_small, R.drawable.date_period_chupai_small,
            R.drawable.date_period_hcg_small, R.drawable.date_period_quluan_small, R.drawable.date_period_rengongshoujing_small,
            R.drawable.date_period_yizhi_small, R.drawable.date_period_yanyun_small};
    private int[] nameResIds = {R.string.period_one, R.string.period_two, R.string.period_three, R.string.period_four, R.string.period_five, R.string.period_six, R.string.period_seven,
            R.string.period_eight};


    public PeriodIndicationView(Context context) {
        super(context);
    }

    public PeriodIndicationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeriodIndicationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates one item without a parent, fills icon and label for index i, and gives it weight 1
     * so the four items in a row share its width equally.
     */
    public View createItem(int i) {
        View v = inflate(getContext(), R.layout.period_indication_item, null);
        ImageView iv_period_icon = v.findViewById(R.id.iv_period_icon);
        TextView tv_period_name = v.findViewById(R.id.tv_period_name);
        iv_period_icon.setImageResource(iconResIds[i]);
        tv_period_name.setText(nameResIds[i]);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        v.setLayoutParams(layoutParams);
        return v;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setClickable(false);
        setFocusable(false);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // One params object is shared by both rows.
        LinearLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        LinearLayout line1 = new LinearLayout(getContext());
        line1.setOrientation(LinearLayout.HORIZONTAL);
        line1.setLayoutParams(params);
        line1.addView(createItem(0));
        line1.addView(createItem(1));
        line1.addView(createItem(2));
        line1.addView(createItem(3));

        LinearLayout line2 = new LinearLayout(getContext());
        line2.setOrientation(LinearLayout.HORIZONTAL);
        line2.setLayoutParams(params);
        line2.addView(createItem(4));
        line2.addView(createItem(5));
        line2.addView(createItem(6));
        line2.addView(createItem(7));

        // Rows are added in order, so items 0 to 3 sit above items 4 to 7.
        addView(line1);
        addView(line2);

    }

}
