/*
 * List adapter for news or knowledge items found by a search. addItems appends pages, clear
 * empties the list, and updateCollected flips one item's collected flag. getView builds rows whose
 * title is ellipsized to the layout width and may carry an inline hot-marker image through
 * buildTitleSpan, and it switches the layout on fragment.type: "information" rows show a
 * description and thumbnail, while other rows show a useful count. Rows and share buttons are
 * tagged with their position so the shared listeners can look items up with getNews.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shu.dong.shu.plugin.widget.ScaleLayout;

class NewsOrKnowListAdapter extends BaseAdapter{
	final NewsOrKnowSearchFragment fragment;
	/**
	 * Bit flags combined into the TYPE argument of buildTitleSpan; getView in this class passes
	 * flagHot or 0.
	 */
	private final int flagHot    = 0x0001;
	private final int flagPic    = 0x0002;
	private ArrayList items;
	private View.OnClickListener itemClickListener;
	private View.OnClickListener shareClickListener;
	private View.OnClickListener shareUrlClickListener;
	/**
	 * One formatter per adapter, used from getView on the UI thread.
	 */
	private SimpleDateFormat dateFormat;
	protected NewsOrKnowListAdapter(NewsOrKnowSearchFragment fragment) {
		this.fragment = fragment;
		itemClickListener = new NewsDetailClickListener(this);
		shareClickListener = new ShareClickListener2(this);
		shareUrlClickListener = new ShareUrlClickListener(this);
		items = new ArrayList();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	}
	
	/**构造Title字符串*/
	public SpannableStringBuilder buildTitleSpan(final String TITLE, final float TEXT_SIZE, final int TYPE) {
		// Paint at the title's own pixel size, so ellipsizing measures text as it will be drawn.
		TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(TEXT_SIZE);

		// 根据宽度调整字符串到适当的长度
		CharSequence s = TextUtils.ellipsize(TITLE, textPaint,
				ScaleLayout.getContentWidth() * 0.96f, TextUtils.TruncateAt.END);

		// 焦点新闻
		if ((TYPE & flagHot) > 0) 
			s = "[@hot] " + s;
		
		// 包含图片的新闻
		if ((TYPE & flagPic) > 0)
			s = s + " [@pic]";
		
		// 图片标记
		final int IMAGE_SIZE = Math.round(TEXT_SIZE);
		
		// [@hot] 标记
		Drawable dictText = fragment.getResources().getDrawable(R.drawable.img_flag_hot);
		// Markers are square at the rounded text size, e.g. 36.6 px text gives 37x37 px icons.
		dictText.setBounds(0, 0, IMAGE_SIZE, IMAGE_SIZE);
		ImageSpan dictImage = new ImageSpan(dictText, ImageSpan.ALIGN_BASELINE);
		
		// [@pic] 标记
		Drawable clockFaceText = fragment.getResources().getDrawable(
				R.drawable.img_flag_pic);
		clockFaceText.setBounds(0, 0, IMAGE_SIZE, IMAGE_SIZE);
		ImageSpan clockFaceImage = new ImageSpan(clockFaceText,
				ImageSpan.ALIGN_BASELINE);
		// Marker text is added after ellipsizing, so the ellipsis never cuts a marker off.
		// Example: TYPE 1 and title "Foo" give "[@hot] Foo", and the match at 0..6 is drawn as the
		// hot image.
		SpannableStringBuilder builder = new SpannableStringBuilder(s);
		// Matches the literal "[@hot]" or "[@pic]"; group 1 picks which image span covers the
		// match.
		Matcher matcher = Pattern.compile("\\[@(hot|pic)]").matcher(s);
		while (matcher.find()) {
			if (matcher.group(1).equals("hot"))
				builder.setSpan(dictImage, matcher.start(), matcher.end(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			else if (matcher.group(1).equals("pic"))
				builder.setSpan(clockFaceImage, matcher.start(), matcher.end(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
	
	public NewsOrKnowDto getNews(final int position) {
		return (NewsOrKnowDto) items.get(position);
	}
	
	/**清除所有项*/
	public void clear(){
		items.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * 标记为收藏
	 */
	public void updateCollected(String id, boolean collected){
		// Linear search by id that updates only the first match and does not call
		// notifyDataSetChanged, so visible rows change on their next bind.
		for (Object item : items) {
			NewsOrKnowDto dto = (NewsOrKnowDto)item;
			if(dto.getId().equals(id)){
				dto.setCollected(collected);
				break;
			}
		}
		
	}
	
	/**添加新项*/
	public void addItems(ArrayList s) {
		// Appends without clearing, which suits paged loading; clear resets the list.
		items.addAll(s);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getNews(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// New rows cache their child views as id-keyed tags, which the getTag(id) calls below read
		// back.
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity())
					.inflate(R.layout.list_item_news_or_know, null);
			convertView.setTag(R.id.news_info_title, convertView
					.findViewById(R.id.news_info_title));
			convertView.setTag(R.id.news_info_description,
					convertView.findViewById(R.id.news_info_description));
			convertView.setTag(R.id.news_info_image,
					convertView.findViewById(R.id.news_info_image));
			convertView.setTag(R.id.news_info_share,
					convertView.findViewById(R.id.news_info_share));
			convertView.setTag(R.id.news_info_link,
					convertView.findViewById(R.id.news_info_link));
			convertView.setTag(R.id.news_info_time,
					convertView.findViewById(R.id.news_info_time));
			
			convertView.setOnClickListener(itemClickListener);
		}
		// Position tag for NewsDetailClickListener; it does not disturb the id-keyed tags.
		convertView.setTag(position);
		// 数据
		final NewsOrKnowDto ITEM = getNews(position);
		// Only the hot flag is derived from the item here.
		final int TYPE = ITEM.isHot() ? flagHot : 0;

		TextView title = (TextView) convertView.getTag(R.id.news_info_title);
		// getTextSize returns pixels, which is what buildTitleSpan expects.
		title.setText(buildTitleSpan(ITEM.getTitle(), title.getTextSize(), TYPE));
		
		TextView description = (TextView) convertView.getTag(R.id.news_info_description);
		description.setText(ITEM.getDescription());

		TextView share = (TextView) convertView.getTag(R.id.news_info_share);
		share.setOnClickListener(shareClickListener);
		// The share button carries its own position for ShareClickListener2.
		share.setTag(position);

		TextView time = (TextView) convertView.getTag(R.id.news_info_time);
		time.setText(dateFormat.format(ITEM.getTimeStamp()));
		
		ImageView image = (ImageView) convertView.getTag(R.id.news_info_image);
		// These two views are not in the tag cache and are looked up on every bind.
		RelativeLayout rl1 = (RelativeLayout) convertView.findViewById(R.id.rl_useful_count);
		TextView useful_count = (TextView)convertView.findViewById(R.id.stb_count);
		
		// Intent for the image loader, aimed at the fragment's broadcast component and tagged
		// "TAG_INFO_ICON".
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(fragment.getBroadcastComponent());
		intent.putExtra("tag", "TAG_INFO_ICON");
		// Visibility is set only in the branch that needs it; which branch runs depends on
		// fragment.type.
		if(fragment.type.equals("information")){
			title.setLines(1);
			description.setVisibility(View.VISIBLE);
			image.setImageBitmap(fragment.imageLoader.loadThumb(intent, ITEM.getPhotoUrl()));
		}else{
			title.setLines(2);
			rl1.setVisibility(View.VISIBLE);
			description.setVisibility(View.GONE);
			image.setVisibility(View.GONE);
			useful_count.setText(ITEM.getUsefulcount()+"");
		}
		return convertView;
	}

}
