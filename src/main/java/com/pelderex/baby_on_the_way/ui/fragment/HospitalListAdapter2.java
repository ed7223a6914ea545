/*
 * Shows hospital centers held in a NewsCenterListDto, together with the page number they came from
 * and a set of ids already shown. setData replaces the content after a refresh, appendData merges
 * a further page while skipping ids already loaded, and nextPageParam tells the pull listener
 * which page to request next. getView fills in the name, picture and star rating, and asks the
 * fragment's bitmapLoader for images with an Intent addressed to the fragment's broadcast
 * component. getCount also toggles the fragment's emptyLayout.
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

class HospitalListAdapter2 extends BaseAdapter {

    final HospListResultFragment fragment;
    private View.OnClickListener itemClickListener;
    private NewsCenterListDto data;
    /**
     * Holds the ids of every hospital added through setData or appendData and is used to drop
     * duplicates when pages overlap.
     */
    private Set loadedIds;

    protected HospitalListAdapter2(HospListResultFragment HospListResultFragment) {
        super();
        this.itemClickListener = new HospitalItemClickListener(this);
        this.data = new NewsCenterListDto();
        this.loadedIds = new HashSet();
        this.fragment = HospListResultFragment;
    }

    public HospitalDto getHospital(int i) {
        return (HospitalDto) data.getCenterList().get(i);
    }

    public void clear2(){
        // Page 0 makes nextPageParam return null, so the next load-more asks for the first page
        // again.
        data.setPage(0);
        data.getCenterList().clear();
        notifyDataSetChanged();
    }

    public void setData(NewsCenterListDto data) {
        // The given DTO becomes the adapter's backing object, and the id set is rebuilt from its
        // list so that later appends check for duplicates against it.
        this.data = data;
        this.loadedIds.clear();
        ArrayList<HospitalDto> centerList = data.getCenterList();
        for (HospitalDto dto: centerList) {
            this.loadedIds.add(dto.getId());
        }
        notifyDataSetChanged();
    }

    public String nextPageParam() {
        // Example: after page 2 has loaded this returns "3", and with page 0 it returns null.
        return this.data.getPage() == 0 ? null : String.valueOf(this.data.getPage() + 1);
    }

    public void appendData(NewsCenterListDto data) {
        // The page is taken from the incoming result even when every hospital in it is already
        // present, so paging still moves forward.
        this.data.setPage(data.getPage());
        ArrayList<HospitalDto> centerList = data.getCenterList();
        // Only add hospitals not already in the list
        for (HospitalDto dto: centerList) {
            // Example: with loaded ids {1,2,3} and an incoming page holding 3 and 4, only 4 is
            // added.
            if (!this.loadedIds.contains(dto.getId())) {
                this.loadedIds.add(dto.getId());
                this.data.getCenterList().add(dto);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list calls getCount when it lays out, so the empty layout shows exactly when there
        // are no hospitals.
        if (data.getCenterList().size() > 0)
            fragment.emptyLayout.setVisibility(View.GONE);
        else
            fragment.emptyLayout.setVisibility(View.VISIBLE);

        return data.getCenterList().size();
    }

    @Override
    public Object getItem(int position) {
        return getHospital(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(
                    R.layout.list_item_hospital_information, null);
            convertView.setTag(R.id.image_view_hospital, convertView.findViewById(R.id.image_view_hospital));
            convertView.setTag(R.id.tv_hospital_name_show, convertView.findViewById(R.id.tv_hospital_name_show));
            convertView.setTag(R.id.tv_hospital_rank_name, convertView.findViewById(R.id.tv_hospital_rank_name));
            convertView.setTag(R.id.image_view_rank_start, convertView.findViewById(R.id.image_view_rank_start));
            convertView.setTag(R.id.tv_hospital_rank_null, convertView.findViewById(R.id.tv_hospital_rank_null));
            // The listener and background are set only at inflation, and each row's position comes
            // from the tag written below on every bind.
            convertView.setOnClickListener(itemClickListener);
            convertView.setBackground(fragment.getResources().getDrawable(R.drawable.selector_list_item_bg));
        }

        // setTag(Object) uses a separate slot from the id-keyed tags that hold the child views, so
        // both are kept; the click listener reads this one as an Integer.
        convertView.setTag(position);
        HospitalDto dto = getHospital(position);
        ImageView imgHospital = (ImageView) convertView.getTag(R.id.image_view_hospital);
        TextView tvHospitalName = (TextView) convertView.getTag(R.id.tv_hospital_name_show);
        TextView tvHospitalRankName = (TextView) convertView.getTag(R.id.tv_hospital_rank_name);
        RatingBar starlevel = (RatingBar) convertView.getTag(R.id.image_view_rank_start);
        TextView tvHospitalRankEmpty = (TextView) convertView.getTag(R.id.tv_hospital_rank_null);

        // The Intent carries the broadcast component, the TAG_COMMENT_PHOTO tag and the row
        // position, and is passed to the loader with the picture url. A null bitmap falls back to
        // default_hospital_pic.
        if(!TextUtils.isEmpty(dto.getPicinfo())){
            Intent intent = new Intent();
            intent.setComponent(fragment.getBroadcastComponent());
            intent.putExtra("tag", "TAG_COMMENT_PHOTO");
            intent.putExtra("position", position);
            // Once the fragment's photoLoaded flag is set, the image view gets a white background
            // behind the picture.
            if (fragment.photoLoaded) {
                imgHospital.setBackgroundResource(R.color.white);
            }
            CrashLogger.log("devlog", " pos="+position+" url="+dto.getPicinfo());
            Bitmap bm = fragment.bitmapLoader.loadBitmap(intent, dto.getPicinfo());
            if(bm != null){
                imgHospital.setImageBitmap(bm);
            }else{
                imgHospital.setImageResource(R.drawable.default_hospital_pic);
            }
        }else{
            imgHospital.setImageResource(R.drawable.default_hospital_pic);
        }

        tvHospitalName.setText(dto.getName());
        tvHospitalRankName.setText("星级");
        CrashLogger.log("devlog", "hospitalDto.getStarlevel() = "+dto.getStarlevel());
        // A positive star level shows that many stars, with any fraction cut off by the int cast,
        // so 3.7 shows 3. A level of zero or less hides the bar and shows the empty-rank text.
        if (dto.getStarlevel()>0){
            starlevel.setVisibility(View.VISIBLE);
            starlevel.setNumStars((int)dto.getStarlevel());
            tvHospitalRankEmpty.setVisibility(View.GONE);
        } else {
            starlevel.setVisibility(View.GONE);
            tvHospitalRankEmpty.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
