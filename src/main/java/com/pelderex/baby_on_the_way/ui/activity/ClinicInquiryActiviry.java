/*
 * Shows a clinic inquiry form with a text field, cancel and confirm buttons and a list of related
 * special-page items. initViews, called from onCreate after setContentView, sets the title, hides
 * the reply button, binds the buttons and fills the container. It builds each item with the static
 * createRelativePageItem, which any Context can call. Both buttons close the screen.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.ui.widget.HeadView;
import com.pelderex.baby_on_the_way.util.DimenUtil;

public class ClinicInquiryActiviry extends Activity implements
        View.OnClickListener {

	private LinearLayout specialPageContainer;
	private Button cancelButton;
	private Button confirmButton;
	private EditText contentEdit;


	/**
	 * 创建相关专栏子项
	 * @param text -- 项的标题文字
	 * @param logoResId -- 项图标资源
	 */
	public static View createRelativePageItem(String text, int logoResId, Context context) {
		// The view is inflated without a parent, so the layout params below are set explicitly.
		// They give full width, wrapped height, and 10dp left and 20dp right margins converted to
		// pixels by DimenUtil.
		View v = LayoutInflater.from(context).inflate(R.layout.list_item_relative_page, null);
		TextView textView = (TextView) v.findViewById(R.id.tv_relative_page_list_item_name);
		HeadView logoImageView = (HeadView) v.findViewById(R.id.iv_relative_page_list_item_logo);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// 设置左右间距
		layoutParams.leftMargin = DimenUtil.dpToPx(context, 10.0F);
		layoutParams.rightMargin = DimenUtil.dpToPx(context, 20.0F);
		
		v.setLayoutParams(layoutParams);
		
		textView.setText(text);
		logoImageView.setImageResource(logoResId);
		
		// 设置点击事件
		v.setOnClickListener(new SpecialPageClickListener(context));
		return v;
	}


    /**
     * Must run after setContentView, since every findViewById call here reads the inflated layout.
     */
    private void initViews() {
    	// 标题
    	((TextView)findViewById(R.id.tv_favor_title)).setText(R.string.clinic_title);
    	findViewById(R.id.btn_favor_post_reply).setVisibility(View.GONE);
    			
    	// The container is filled at the end of this method with three items in a fixed order,
    	// each using the app logo and its own SpecialPageClickListener.
    	this.specialPageContainer = (LinearLayout) findViewById(R.id.ll_clinic_relative_special_page);

        this.cancelButton = (Button) findViewById(R.id.btn_clinic_inquiry_cancle);
        this.confirmButton = (Button) findViewById(R.id.btn_clinic_inquiry_confirm);
        this.contentEdit = (EditText) findViewById(R.id.et_clinic_inquiry_content);

        this.cancelButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);

        // 创建专栏子项
		View item1 = createRelativePageItem("古道者专栏", R.drawable.app_logo, this);
		View item2 = createRelativePageItem("辣妈专栏", R.drawable.app_logo, this);
		View item3 = createRelativePageItem("好宝宝专栏", R.drawable.app_logo, this);
		
		// 添加到列表中
		this.specialPageContainer.addView(item1);
		this.specialPageContainer.addView(item2);
		this.specialPageContainer.addView(item3);
    }
    
    @Override
    public void onClick(View view) {
        // Cancel and confirm both end with finish(); any other id does nothing.
        switch (view.getId()) {
            // 取消
            case R.id.btn_clinic_inquiry_cancle:
            	finish();
                break;
            
            // 确定
            case R.id.btn_clinic_inquiry_confirm:
                contentEdit.getText().toString();

                finish();
                break;

            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry);
        initViews();
    }

    /**
     * Closes the screen; the View argument is not read.
     */
    public void onFinish(View view) {
    	finish();
    }
}
