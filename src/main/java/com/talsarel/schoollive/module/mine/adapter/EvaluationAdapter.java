/*
 * Fills two-button evaluation rows from EvaluationItem data, looking up each row's views once and
 * reusing them through the holder kept in the row's tag. Beside the title, template text,
 * course-and-teacher line and date, every row has a bottom button wired to the first listener and
 * an action button wired to the second. Both buttons are tagged with the row's item, so one
 * listener can serve all rows and still tell them apart.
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

public class EvaluationAdapter extends BaseListAdapter<EvaluationItem> {

	/**
	 * firstClickListener goes to every row's bottom button, and secondClickListener goes to every
	 * row's action button.
	 */
	private OnClickListener firstClickListener, secondClickListener;

	public EvaluationAdapter(Context context, OnClickListener firstClickListener, OnClickListener secondClickListener) {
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
			viewHolder.actionView = (TextView) view.findViewById(R.id.messageNum);
			viewHolder.contentView = (TextView) view.findViewById(com.tencent.wework.api.R.id.content);
			// In this layout the arrow image is the teacher_time view, and the template text goes
			// into the teacher_course view.
			viewHolder.arrowView = (ImageView) view.findViewById(R.id.teacher_time);
			viewHolder.templetView = (TextView) view.findViewById(R.id.teacher_course);

			viewHolder.bottomButtonView = (TextView) view.findViewById(R.id.apply_time);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The same three-icon cycle by position: (position + 1) % 3 maps positions 0, 1 and 2 to
		// icon_44, icon_46 and icon_49, then repeats.
		int iconIndex = (position + 1) % 3;
		if (iconIndex == 1)
			viewHolder.iconView.setImageResource(R.drawable.icon_44);
		else if (iconIndex == 2)
			viewHolder.iconView.setImageResource(R.drawable.icon_46);
		else if (iconIndex == 0)
			viewHolder.iconView.setImageResource(R.drawable.icon_49);

    	EvaluationItem evaluation = items.get( position);
    	
    	viewHolder.titleView.setText(evaluation.evaluating_name);
    	viewHolder.templetView.setText(evaluation.templet_content);

    	// Course and teacher are joined with a hyphen, so course_name "A" and teacher_name "B"
    	// give "A-B".
    	viewHolder.contentView.setText(String.format("%s-%s", evaluation.course_name, evaluation.teacher_name));
    	// Year and month-day are separated by four spaces, so eYear X and eMD Y show as "X    Y".
    	viewHolder.timeView.setText(String.format("%s    %s", evaluation.eYear, evaluation.eMD));
        // is_school must be non-null because equals is called on it; both branches are needed so a
        // recycled row does not keep the previous arrow state.
        if (evaluation.is_school.equals("1")) {
			viewHolder.arrowView.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.arrowView.setVisibility(View.VISIBLE);
		}
    	// Text, tag and listener are set on every bind, not only at inflation, because a recycled
    	// row would otherwise keep the previous item's tag and report the wrong evaluation when
    	// tapped.
    	viewHolder.bottomButtonView.setText(R.string.go_to_evaluate_not);
    	viewHolder.bottomButtonView.setTag(evaluation);
    	viewHolder.bottomButtonView.setOnClickListener(firstClickListener);
    	
    	viewHolder.actionView.setText(R.string.see_evaluate);
    	viewHolder.actionView.setBackgroundResource(R.drawable.btn_rechargebtns);
    	viewHolder.actionView.setTag(evaluation);
    	viewHolder.actionView.setOnClickListener(secondClickListener);

		return view;
	}

	class ViewHolder {
		ImageView iconView;
		TextView titleView;
		TextView timeView;
		TextView actionView;
		TextView contentView;
		TextView bottomButtonView;
        ImageView arrowView;
        TextView templetView;
	}

}
