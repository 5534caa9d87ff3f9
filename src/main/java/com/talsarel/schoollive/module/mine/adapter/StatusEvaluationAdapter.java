/*
 * Shows evaluation items in the teacher-item layout with two buttons. A status button appears on
 * every row and uses the first listener, while an action button takes its visibility, label and
 * clickability from status_time. Status 1 hides the action button, status 2 shows a clickable
 * go_to_evaluate button tied to the second listener, and status 3 shows an evaluate_over button
 * with no listener. Both buttons carry the row's item as a tag so each listener can identify the
 * tapped evaluation.
 */
package com.talsarel.schoollive.module.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.EvaluationItem;
import com.drasalin.android.base.widget.BaseListAdapter;

public class StatusEvaluationAdapter extends BaseListAdapter<EvaluationItem> {

	/**
	 * firstClickListener serves every row's status button, while secondClickListener serves only
	 * the action buttons of status-2 rows.
	 */
	private OnClickListener firstClickListener, secondClickListener;

	public StatusEvaluationAdapter(Context context, OnClickListener firstClickListener, OnClickListener secondClickListener) {
		super(context);
		this.firstClickListener = firstClickListener;
		this.secondClickListener = secondClickListener;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder viewHolder;
		if (null == view) {
			view = LayoutInflater.from(context).inflate(R.layout.common_listview_teacher_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iconView = (ImageView) view.findViewById(R.id.roundImageView);
			viewHolder.titleView = (TextView) view.findViewById(com.drasalin.sdk.R.id.title);
			viewHolder.timeView = (TextView) view.findViewById(com.drasalin.sdk.R.id.time);
			viewHolder.actionButton = (TextView) view.findViewById(R.id.messageNum);
			viewHolder.contentView = (TextView) view.findViewById(com.tencent.wework.api.R.id.content);
			// In this layout the arrow image is the teacher_time view, and the template text goes
			// into the teacher_course view.
			viewHolder.arrowView = (ImageView) view.findViewById(R.id.teacher_time);
			viewHolder.courseView = (TextView) view.findViewById(R.id.teacher_course);
			viewHolder.statusButton = (TextView) view.findViewById(R.id.apply_time);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Three-icon cycle: positions 0, 1 and 2 get icon_44, icon_46 and icon_49, and the pattern
		// repeats every three rows.
		int iconIndex = (position + 1) % 3;
		if (iconIndex == 1)
			viewHolder.iconView.setImageResource(R.drawable.icon_44);
		else if (iconIndex == 2)
			viewHolder.iconView.setImageResource(R.drawable.icon_46);
		else if (iconIndex == 0)
			viewHolder.iconView.setImageResource(R.drawable.icon_49);
    	
    	EvaluationItem e = items.get( position);
    	// status_time must be non-null because equals is called on it in each status check below.
    	String status = e.status_time;
    	viewHolder.titleView.setText(e.evaluating_name);
    	viewHolder.courseView.setText(e.templet_content);
    	
    	viewHolder.contentView.setText(String.format("%s-%s", e.course_name, e.teacher_name));
    	viewHolder.timeView.setText(String.format("%s    %s", e.eYear, e.eMD));
    	if (e.is_school.equals("1")) {
			viewHolder.arrowView.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.arrowView.setVisibility(View.VISIBLE);
		}
    	
    	// GONE rather than INVISIBLE, so a status-1 row also gives up the button's space; every
    	// other status makes the button visible again, which a recycled row that was status 1
    	// needs.
    	if (status.equals("1")) {
    		viewHolder.actionButton.setVisibility(View.GONE);
		} else {
			viewHolder.actionButton.setVisibility(View.VISIBLE);
			if (status.equals("2")) {
				viewHolder.actionButton.setText(R.string.go_to_evaluate);
				viewHolder.actionButton.setBackgroundResource(R.drawable.btn_rechargebtns);
			}else if (status.equals("3")) {
				viewHolder.actionButton.setText(R.string.evaluate_over);
				viewHolder.actionButton.setBackgroundResource(R.drawable.orange_apply_time);
			}
		}
    	
    	// The status button is wired on every row, whatever the status.
    	viewHolder.statusButton.setTag(e);
    	viewHolder.statusButton.setOnClickListener(firstClickListener);
    	
    	// Clearing the listener matters for recycled rows that were status 2; the tag is refreshed
    	// only for status 2.
    	if (status.equals("2")) {
    		viewHolder.actionButton.setTag(e);
        	viewHolder.actionButton.setOnClickListener(secondClickListener);
		}else {
			viewHolder.actionButton.setOnClickListener(null);
		}

		return view;
	}

	class ViewHolder {
		ImageView iconView;
		TextView titleView;
		TextView timeView;
		TextView actionButton;
		TextView contentView;
		TextView statusButton;
		ImageView arrowView;
        TextView courseView;
	}
	
}
