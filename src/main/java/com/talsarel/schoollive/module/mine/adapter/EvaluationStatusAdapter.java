/*
 * Shows evaluation items whose action button reflects status_time. The values 1, 2 and 3 each
 * select a label and background, and only status 2 makes the button clickable. Rows use the
 * explain-item layout and are reused through a ViewHolder kept in the view tag. Each getView call
 * rewrites the row from the item at its position.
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

public class EvaluationStatusAdapter extends BaseListAdapter<EvaluationItem> {

	/**
	 * Attached only to the buttons of rows whose status_time is "2".
	 */
	private OnClickListener  clickListener;
	
	public EvaluationStatusAdapter(Context context,OnClickListener clickListener) {
		super(context);
		this.clickListener = clickListener;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if (null == view) {
			view = LayoutInflater.from(context).inflate(R.layout.common_listview_explain_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iconView = (ImageView)view.findViewById(R.id.roundImageView);
	    	viewHolder.titleView = (TextView)view.findViewById(com.drasalin.sdk.R.id.title);
	    	viewHolder.timeView = (TextView)view.findViewById(com.drasalin.sdk.R.id.time);
	    	viewHolder.actionButton = (TextView)view.findViewById(R.id.messageNum);
            viewHolder.contentView = (TextView)view.findViewById(com.tencent.wework.api.R.id.content);

            viewHolder.arrowView = (ImageView)view.findViewById(R.id.message);
	    	
	    	view.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder)view.getTag();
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
    	
    	EvaluationItem e = items.get(position);
    	// status_time controls both the button's look and whether it accepts clicks; it must be
    	// non-null because equals is called on it below.
    	String status = e.status_time;
    	
    	viewHolder.titleView.setText(e.evaluating_name);
    	viewHolder.contentView.setText(e.templet_content);
    	viewHolder.timeView.setText(String.format("%s    %s", e.eYear, e.eMD));
        if (e.is_school.equals("1")) {
            viewHolder.arrowView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.arrowView.setVisibility(View.VISIBLE);
        }

    	// Status 1 and status 3 share the orange_apply_time background and differ only in their
    	// label; status 2 uses btn_rechargebtns with the no_top label.
    	if (status.equals("1")) {
    		viewHolder.actionButton.setText(R.string.top);
    		viewHolder.actionButton.setBackgroundResource(R.drawable.orange_apply_time);
		}else if (status.equals("2")) {
			viewHolder.actionButton.setText(R.string.no_top);
			viewHolder.actionButton.setBackgroundResource(R.drawable.btn_rechargebtns);
		}else if (status.equals("3")) {
			viewHolder.actionButton.setText(R.string.evaluate_over);
			viewHolder.actionButton.setBackgroundResource(R.drawable.orange_apply_time);
		}
    	

		// Clearing the listener for other statuses matters because a recycled button may still
		// hold the listener set for an earlier status-2 row; the tag is refreshed only when the
		// button is clickable.
		if (status.equals("2")) {
			viewHolder.actionButton.setOnClickListener(clickListener);
    		viewHolder.actionButton.setTag(e);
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
        ImageView arrowView;
	}
}
