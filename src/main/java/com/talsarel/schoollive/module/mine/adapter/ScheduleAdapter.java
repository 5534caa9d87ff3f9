/*
 * Lists scheduled classes, turning the raw teach date and the begin and end times into short
 * display strings, and hides each row's detail area. Each row's whole item layout is clickable and
 * uses the one shared listener. The row's ClassInfo2 is stored as that layout's tag, so the
 * listener can tell which class was chosen.
 */
package com.talsarel.schoollive.module.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.ClassInfo2;
import com.drasalin.android.base.widget.BaseListAdapter;

public class ScheduleAdapter extends BaseListAdapter<ClassInfo2> {

	private OnClickListener clickListener ;
	
	public ScheduleAdapter(Context context , OnClickListener clickListener) {
		super(context);
		this.clickListener = clickListener;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.course_schedule_item, null);
			holder.dateView = (TextView)convertView.findViewById(R.id.time);
			holder.actionView = (TextView)convertView.findViewById(R.id.action_view);
			holder.weekDayView = (TextView)convertView.findViewById(R.id.week_day);
			holder.timeRangeView = (TextView)convertView.findViewById(R.id.point);
			holder.iconView = (ImageView)convertView.findViewById(R.id.liveIcon);
			holder.clickableLayout = (LinearLayout)convertView.findViewById(R.id.item_layout);
			holder.detailLayout = (LinearLayout)convertView.findViewById(R.id.arror);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ClassInfo2 classInfo = items.get(position);
		
		// detailLayout is hidden on every bind, so this adapter never shows it.
		holder.detailLayout.setVisibility(View.GONE);
		String yearMonthDay = classInfo.teachTime;
		String date = "";
		// A null or empty teachTime shows an empty date. A non-empty value must split on '-' into
		// at least three parts, so yyyy-MM-dd becomes MM.dd; with yyyy-MM-dd HH:mm, the time stays
		// attached to the day part.
		if (!"".equals(yearMonthDay) && yearMonthDay != null) {
			String [] dates = yearMonthDay.split("-");
			date = dates[1]+"."+dates[2];
		}
		holder.dateView.setText(date);
		
		holder.iconView.setBackgroundResource(R.drawable.teachinglive);
		holder.actionView.setText(R.string.in_teaching);
		
		String weekDay = classInfo.weekDay;
		// The week day is cleared when it is missing, so a reused row drops the previous item's
		// day.
		if (weekDay != null && !"".equals(weekDay)) {
			holder.weekDayView.setText(classInfo.weekDay);
		}else {
			holder.weekDayView.setText("");
		}
		// For a timestamp shaped like yyyy-MM-dd HH:mm:ss, substring(10, 16) takes the space at
		// index 10 plus HH:mm, so the range reads like " 08:00 - 09:40". Both times need at least
		// 16 characters, and classEndTime is read whenever classBeginTime is set.
		if(classInfo.classBeginTime!=null && !"".equals(classInfo.classBeginTime)){
			String beginTime = classInfo.classBeginTime.substring(10,16);
			String endTime = classInfo.classEndTime.substring(10, 16);
			holder.timeRangeView.setText(beginTime+" -"+endTime);
		}else{
			holder.timeRangeView.setText("");
		}

		// The listener and tag are reset on every bind so that a recycled layout reports its
		// current item.
		holder.clickableLayout.setOnClickListener(clickListener);
		holder.clickableLayout.setTag(items.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView dateView;
		TextView weekDayView;
		TextView timeRangeView;
		LinearLayout clickableLayout;
		LinearLayout detailLayout;
		ImageView iconView;
		TextView actionView;
	}
}
