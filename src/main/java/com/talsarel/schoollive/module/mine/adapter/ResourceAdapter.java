/*
 * Renders video resources as rows that carry a fixed in_teaching label and a content line. The
 * content line is built from the display names of the item's available URLs, followed by
 * input_time. Which names appear depends first on whether a panorama or mobile URL exists, then on
 * the video type, and then on which of the teacher, student and courseware URLs are set.
 */
package com.talsarel.schoollive.module.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.VideoInfo;
import com.drasalin.android.base.widget.BaseListAdapter;

/**
 * 资源列表适配器
 */
public class ResourceAdapter extends BaseListAdapter<VideoInfo> {
	public ResourceAdapter(Context context) {
		super(context);
	}

	private class ViewHolder {// 存放列表项控件的内部类
		TextView contentView;
		TextView labelView;
		ImageView iconView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.resource_item, null);

			holder.contentView = (TextView) convertView.findViewById(R.id.content);
			holder.labelView = (TextView) convertView.findViewById(R.id.remark);
			holder.iconView = (ImageView) convertView.findViewById(R.id.playIcon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VideoInfo video = items.get(position);
		String labelString = "";
		// The label text, its visibility and the hidden play icon are reset on every bind, so
		// these parts look the same on every row whatever the item holds.
		holder.labelView.setText(R.string.in_teaching);
		holder.labelView.setVisibility(View.VISIBLE);
		holder.iconView.setVisibility(View.GONE);
		
		String dropRateUrl = video.panorama_url;
		String moblefileUrl = video.mobile_url;
		String m_Teacherfilepath = video.teacher_url;
		String m_Coursewarefilepath = video.courseware_url;
		String m_Studentfilepath = video.student_url;

		// With neither a panorama nor a mobile URL, live videos show the stuffNo string plus
		// input_time. Other videos join the names of whichever teacher, student and courseware
		// URLs are set, in that order, and show only input_time if none is set.
		if (TextUtils.isEmpty(dropRateUrl) && TextUtils.isEmpty(moblefileUrl)) {
			if(video.videoType == VideoInfo.VIDEO_TYPE_LIVE){
				labelString = context.getString(R.string.review_controller_stuffNo);
				holder.contentView.setText(labelString + video.input_time);
			}else{
				StringBuilder sb = new StringBuilder();
				if (!TextUtils.isEmpty(m_Teacherfilepath)) {
					sb.append(video.teacher_url_name);
				}
				if (!TextUtils.isEmpty(m_Studentfilepath)) {
					sb.append(video.student_url_name);
				}
				if (!TextUtils.isEmpty(m_Coursewarefilepath)) {
					sb.append(video.courseware_url_name);
				}
				holder.contentView.setText(sb.toString() + video.input_time);
			}
		} else {
			// Both checks run, so when both URLs exist the panorama name, set second, replaces the
			// mobile name; for example, mobile name "M", panorama name "P" and input_time "T" show
			// "PT".
			if (!TextUtils.isEmpty(moblefileUrl)) {
				holder.contentView.setText(video.mobile_url_name +video.input_time);
			}
			if (!TextUtils.isEmpty(dropRateUrl)) {
				holder.contentView.setText(video.panorama_url_name + video.input_time);
			}
		}

		return convertView;
	}
	
}
