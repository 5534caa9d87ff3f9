/*
 * Lists past course-listening records and lets the screen reorder them. getView formats the
 * course, score, college-and-dorm and listen-time lines from string resources, and tints the part
 * of the course line that follows the course name. sortByScore and sortByListenTime sort the list
 * returned by getItems() in place, then call notifyDataSetChanged so the list redraws in the new
 * order.
 */
package com.talsarel.schoollive.module.mine.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.CourseRecord;
import com.drasalin.android.base.widget.BaseListAdapter;
import com.drasalin.android.util.ListUtil;

import java.util.Collections;

/**
 * 历史听课记录适配器
 */
public class ListenRecordAdapter extends BaseListAdapter<CourseRecord> {

	public ListenRecordAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_listen_class_item, null);
			holder.courseView = (TextView)convertView.findViewById(R.id.course);
			holder.scoreView = (TextView)convertView.findViewById(R.id.score);
			holder.dormView = (TextView)convertView.findViewById(R.id.dorm);
			holder.timeView = (TextView)convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CourseRecord courseRecord = items.get(position);
		// listen_item_course is filled with the course name first and the teacher name second.
		String courseStr = context.getResources().getString(R.string.listen_item_course, courseRecord.courseName,courseRecord.teacherName);
		// The colour span runs from the end of the course name to the end of the string, which
		// assumes the formatted text begins with the course name; for example, a 4-character
		// course name in a 12-character string colours indices 4 to 11.
		int sIndex = courseRecord.courseName.length();
		int eIndex = courseStr.length();
		
		SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(courseStr);
		mSpannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dark_blue)), sIndex, eIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		holder.courseView.setText(mSpannableStringBuilder);
		
		// The score line is filled with evalScore, while sorting uses the separate fEvalScore
		// field.
		String scoreStr = context.getResources().getString(R.string.listen_item_score,courseRecord.evalScore);
		holder.scoreView.setText(scoreStr);
		
		String dormStr = context.getResources().getString(R.string.listen_item_dorm, courseRecord.collegeName,courseRecord.dormName);
		holder.dormView.setText(dormStr);
		
		holder.timeView.setText(courseRecord.listenTime.toString());
		return convertView;
	}

	private static class ViewHolder {
		TextView courseView;
		TextView scoreView;
		TextView dormView;
		TextView timeView;
	}

	/**
	 * 评分排序， 1正序，2倒序
	 */
	public void sortByScore(int sort){
		// A null or empty list returns at once, without triggering a redraw.
		if(ListUtil.isNullOrEmpty(getItems())){
			return;
		}
		// Collections.sort is stable, so records with equal scores keep their relative order. A
		// sort value other than 1 or 2 leaves the order unchanged but still triggers a redraw.
		if(1==sort){

			Collections.sort(getItems(),(o1, o2) -> Float.compare(o1.fEvalScore, o2.fEvalScore));
		}else if(2==sort){
			Collections.sort(getItems(),(o1, o2) -> Float.compare(o2.fEvalScore, o1.fEvalScore));
		}
		notifyDataSetChanged();
	}

	/**
	 * 听课时间排序， 1正序，2倒序
	 */
	public void sortByListenTime(int sort){
		if(ListUtil.isNullOrEmpty(getItems())){
			return;
		}
		if(1==sort){
			// Every item must have a non-null listenTime because compareTo is called on it; order
			// 2 swaps the operands to sort in descending order.
			Collections.sort(getItems(),(o1, o2) -> o1.listenTime.compareTo(o2.listenTime));
		}else if(2==sort){
			Collections.sort(getItems(),(o1, o2) -> o2.listenTime.compareTo(o1.listenTime));
		}
		notifyDataSetChanged();
	}

}
