/*
 * Builds the rows of the clinic doctor page list from fragment.doctPages, which it casts to
 * DoctPage. Each row shows a head image, a name line, a title, a doctor name, an update time and a
 * strip of pictures. Rows reuse their child views through DoctorPageViewHolder, which is stored as
 * the row tag. Each bind attaches fresh click listeners: the head opens the doctor's special page
 * for that position, the inquiry area opens the clinic inquiry screen, and the talk area opens the
 * special page.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.sql.table.DoctPage;
import com.pelderex.baby_on_the_way.sql.table.Photo;
import com.pelderex.baby_on_the_way.ui.widget.HeadView;
import com.pelderex.baby_on_the_way.ui.widget.TimelinePicsView;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.List;

class DoctorPageAdapter extends BaseAdapter {

    DoctorPageAdapter(DoctorPageFragment doctorpagefragment) {
        super();
        fragment = doctorpagefragment;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        DoctorPageViewHolder mHolder = null;
        // A row is inflated and its views looked up only when no recycled view is passed in.
        // Otherwise the holder is read back from the tag.
        if (convertView == null) {
            mHolder = new DoctorPageViewHolder(this);
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.clinic_doctor_fragment_list_item, null);
            mHolder.headView = (HeadView) convertView.findViewById(R.id.iv_clinic_doctor_head);
            mHolder.nameView = (TextView) convertView.findViewById(R.id.tv_clinic_doctor_name);
            mHolder.inquiryView = convertView.findViewById(R.id.rl_clinic_doctor_inquiry);
            mHolder.talkRightView = convertView.findViewById(R.id.ll_clinic_doctor_talk_right);
            mHolder.appointDayView = (TextView) convertView.findViewById(R.id.tv_clinic_doctor_appoint_day);
            mHolder.appointPeriodView = (TextView) convertView.findViewById(R.id.tv_clinic_doctor_appoint_period);
            mHolder.appointNumView = (TextView) convertView.findViewById(R.id.tv_clinic_doctor_appoint_num);
            mHolder.talkTitleView = (TextView) convertView.findViewById(R.id.tv_clinic_doctor_talk_title);
            mHolder.talkTimestampView = (TextView) convertView.findViewById(R.id.tv_clinic_doctor_talk_timestamp);
            mHolder.picsView = (TimelinePicsView) convertView.findViewById(R.id.layPicturs);
            mHolder.talkContentView = (TextView) convertView.findViewById(R.id.tv_clinic_doctor_talk_content);
            convertView.setTag(mHolder);
        } else {
            mHolder = (DoctorPageViewHolder) convertView.getTag();
        }
        // The striping is the reverse of the article list: here even rows use the divider colour
        // and odd rows are white.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(fragment.getResources().getColor(R.color.divider));
        } else {
            convertView.setBackgroundColor(Color.WHITE);
        }
        String path = ((DoctPage) fragment.doctPages.get(position)).getImageUrl();
        if (!path.contains("http://") && !path.contains("https://")) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(new File(((DoctPage) fragment.doctPages.get(position)).getImageUrl()));
                Bitmap b = BitmapFactory.decodeStream(in);
                mHolder.headView.setImageBitmap(b);
            } catch (Exception e) {
                // If opening or decoding the file throws, the stack trace is printed and the head
                // image is not reset, so the row keeps whatever image it had before.
                e.printStackTrace();
            } finally {
                // The stream is closed in finally so that it is released both after a successful
                // decode and after a failed one.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            mHolder.headView.setImageBitmap(null);
        }
        // "HH" is the 24-hour clock, so 14:05 shows as "14:05".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String updateDate = simpleDateFormat.format(((DoctPage) fragment.doctPages.get(position)).getUpdateDate());
        // The name line joins the page content with the clinic_page string resource. The talk
        // content line shows the doctor name.
        mHolder.nameView.setText(((DoctPage) fragment.doctPages.get(position)).getContent() + fragment.getString(R.string.clinic_page));
        mHolder.talkTitleView.setText(((DoctPage) fragment.doctPages.get(position)).getTitle());
        mHolder.talkContentView.setText(((DoctPage) fragment.doctPages.get(position)).getDoctorName());
        mHolder.talkTimestampView.setText(updateDate);
        // Picture paths come from each item's getCreateTime, cast to Photo, in list order. A page
        // with no items passes an empty array to setPics.
        List images = ((DoctPage) fragment.doctPages.get(position)).getItems();
        String photos[] = new String[images.size()];
        for (int i = 0; i < photos.length; i++) {
            photos[i] = ((Photo) images.get(i)).getCreateTime();
        }
        mHolder.picsView.setPics(photos);
        // New listeners are created on every bind, so a recycled row's head click uses the
        // position it now shows and not the one it was first built for.
        mHolder.headView.setOnClickListener(new OpenDoctorSpecialPageClickListener(this, position));
        mHolder.inquiryView.setOnClickListener(new OpenClinicInquiryClickListener(this));
        mHolder.talkRightView.setOnClickListener(new DoctorTalkSpecialPageClickListener(this));
        return convertView;
    }

    public int getCount() {
        return fragment.doctPages.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }


    /**
     * The fragment that owns doctPages, the resources and the activity. The click listeners reach
     * the fragment through this field.
     */
    final DoctorPageFragment fragment;
}
