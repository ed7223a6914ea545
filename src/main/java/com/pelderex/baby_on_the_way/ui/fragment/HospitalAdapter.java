/*
 * Keeps a paged, in-memory list of hospital centers and binds it to list rows. append stores the
 * latest page number and adds the new entries after the old ones. clear4 resets the page to 0 and
 * empties the list, and getNextPage derives the page to request from the stored number. Rows show
 * a picture, name and star rating, and one shared click listener finds each row's hospital through
 * its position tag.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.HospitalDto;
import com.pelderex.baby_on_the_way.dto.NewsCenterListDto;
import com.pelderex.baby_on_the_way.util.CrashLogger;

/**
 * 数据适配器
 * 管理本地缓存的医院列表数据和视图层绑定
 */
class HospitalAdapter extends BaseAdapter 
{
    final NewsSearchCenterFragment fragment;
    /**
     * Starts empty. Its stored page number drives getNextPage.
     */
    private NewsCenterListDto centerList = new NewsCenterListDto();

    /**
	 * 	全局唯一的点击事件监听器，用于OnClick事件响应
	 *  1.获取当前点击的元素在列表中的位置
	 *  2.根据该位置获取医院dto
	 *  3.启动web浏览页面
	 */
    private View.OnClickListener clickListener = new HospitalClickListener3(this);

    protected HospitalAdapter(NewsSearchCenterFragment fragment)
    {
        this.fragment = fragment;
    }

    public HospitalDto getHospital(int position)
    {
        // The position indexes straight into the cached list, so a position past its size throws.
        return (HospitalDto) centerList.getCenterList().get(position);
    }

    /**
	 * 清除本地缓存的所有数据，重置分页索引
	 */
    public void clear4()
    {
        // Page 0 makes getNextPage return null, which FetchCenterListTask2 treats as a first
        // request.
        centerList.setPage(0);
        centerList.getCenterList().clear();
        this.notifyDataSetChanged();
    }

    /**
	 * 后台返回最新的医院数据，在本地缓存上执行附加
	 */
    public void append(NewsCenterListDto latest)
    {
        // The page number is replaced while the rows accumulate. For example, appending page 1
        // with 10 rows and then page 2 with 10 rows leaves page 2 and 20 rows.
        centerList.setPage(latest.getPage());
        centerList.getCenterList().addAll(latest.getCenterList());
        
        this.notifyDataSetChanged();
    }

    /**
	 * 获取下一页的分页索引
	 * 当前页为0时返回null
	 */
    public String getNextPage()
    {
        // The Integer and 1 are added before the empty string is concatenated, so stored page 2
        // gives "3", not "21". Stored page 0 gives null.
        return Integer.valueOf(centerList.getPage()) == 0 ? null : Integer.valueOf(centerList.getPage()) + 1 + "";
    }

    @Override
    public int getCount()
    {	
        return centerList.getCenterList().size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.getHospital(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.list_item_hospital_information, null);
            // Child views are cached under their own ids as keyed tags, so rebinding a recycled
            // row needs no findViewById. Keyed tags are separate from the plain tag that holds the
            // position.
            convertView.setTag(R.id.image_view_hospital, convertView.findViewById(R.id.image_view_hospital));
            convertView.setTag(R.id.tv_hospital_name_show, convertView.findViewById(R.id.tv_hospital_name_show));
            convertView.setTag(R.id.tv_hospital_rank_name, convertView.findViewById(R.id.tv_hospital_rank_name));
            convertView.setTag(R.id.image_view_rank_start, convertView.findViewById(R.id.image_view_rank_start));
            // 在创建视图层时，绑定全局唯一的OnClick事件监听器
            convertView.setOnClickListener(clickListener);
            // The listener and background are set only when a row is inflated. The position tag is
            // rewritten on every bind, so a click on a recycled row opens the hospital it now
            // shows.
            convertView.setBackground(fragment.getResources().getDrawable(R.drawable.selector_list_item_bg));
        }
        // 设置当前元素在列表中的位置标识，用于在OnClick中根据position索引查询对应的记录
        convertView.setTag(position);
        // 从医院列表中取出指定position的医院
        HospitalDto hospital = this.getHospital(position);
        ImageView imageViewHospital = (ImageView) convertView.getTag(R.id.image_view_hospital);
        TextView tvHospitalNameShow = (TextView) convertView.getTag(R.id.tv_hospital_name_show);
        TextView tvHospitalRankName = (TextView) convertView.getTag(R.id.tv_hospital_rank_name);
        RatingBar ImageViewRankStart = (RatingBar) convertView.getTag(R.id.image_view_rank_start);
        if (!TextUtils.isEmpty(hospital.getPicinfo())) {
            // The intent handed to the image loader carries the fragment's broadcast target, the
            // tag TAG_COMMENT_PHOTO and this row's position, which identify the row the picture
            // belongs to.
            Intent params = new Intent();
            params.setComponent(fragment.getBroadcastComponent());
            params.putExtra("tag", "TAG_COMMENT_PHOTO");
            params.putExtra("position", position);
			// 按标志清除图片视图的占位背景
			if (fragment.photoLoaded) {
                // When fragment.photoLoaded is false, the placeholder background is left in place.
                imageViewHospital.setBackgroundResource(R.color.white);
            }
			CrashLogger.log("devlog"," pos="+position+" url="+hospital.getPicinfo());
			// 优化ListView图片加载
            Bitmap bmp = fragment.imageLoader.loadBitmap(params, hospital.getPicinfo());
            if (bmp != null) {
				// 图片已经缓存到内存中，可以立即填充缩略图
                imageViewHospital.setImageBitmap(bmp);
            } else {
				// 先用默认图片填充，后台线程负责填充Dto对应的事实图片
                imageViewHospital.setImageResource(R.drawable.default_hospital_pic);
            }
        } else {
            imageViewHospital.setImageResource(R.drawable.default_hospital_pic);
        }
        tvHospitalNameShow.setText(hospital.getName());
        tvHospitalRankName.setText("星级");
        // The star level is truncated to a whole number first, e.g. 3.7 shows 3 stars.
        ImageViewRankStart.setRating((int)hospital.getStarlevel());

        return convertView;
    }

}
