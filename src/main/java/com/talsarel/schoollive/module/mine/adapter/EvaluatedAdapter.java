/*
 * Binds evaluation items into reusable list rows: getView inflates the row layout once, caches its
 * child views in a ViewHolder stored as the row's tag, and on every call refills icon, title,
 * content, date and arrow from the item at that position. Every row's action button carries its
 * item as a tag and shares the one click listener given to the constructor, so that listener can
 * read which evaluation was tapped from the clicked view.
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

public class EvaluatedAdapter extends BaseListAdapter<EvaluationItem> {

	/**
	 * Shared by every row's action button and set once in the constructor.
	 */
	private View.OnClickListener clickListener;

	public EvaluatedAdapter(Context context, OnClickListener clickListener) {
		super(context);
		this.clickListener = clickListener;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null view means there is no row to reuse, so the layout is inflated and its children
		// looked up once; a reused row gets the cached holder back from its tag.
		if (null == view) {
			view = LayoutInflater.from(context).inflate(R.layout.common_listview_explain_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iconView = (ImageView) view.findViewById(R.id.roundImageView);
			viewHolder.titleView = (TextView) view.findViewById(com.drasalin.sdk.R.id.title);
			viewHolder.timeView = (TextView) view.findViewById(com.drasalin.sdk.R.id.time);
			viewHolder.actionButton = (TextView) view.findViewById(R.id.messageNum);
			viewHolder.contentView = (TextView) view.findViewById(com.tencent.wework.api.R.id.content);
			viewHolder.arrowView = (ImageView) view.findViewById(R.id.message);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Cycles three icons by position: positions 0, 1 and 2 give indices 1, 2 and 0, so rows 0,
		// 3 and 6 get icon_44, rows 1 and 4 get icon_46, and rows 2 and 5 get icon_49.
		int iconIndex = (position + 1) % 3;
		if (iconIndex == 1)
			viewHolder.iconView.setImageResource(R.drawable.icon_44);
		else if (iconIndex == 2)
			viewHolder.iconView.setImageResource(R.drawable.icon_46);
		else if (iconIndex == 0)
			viewHolder.iconView.setImageResource(R.drawable.icon_49);

		EvaluationItem evaluation = items.get(position);

		viewHolder.titleView.setText(evaluation.evaluating_name);
		viewHolder.contentView.setText(evaluation.templet_content);
		viewHolder.timeView.setText(String.format("%s    %s", evaluation.eYear, evaluation.eMD));
        // Both branches set visibility because a reused row may still show the arrow state of an
        // earlier item; INVISIBLE hides the arrow but keeps its space.
        if (evaluation.is_school.equals("1")) {
			viewHolder.arrowView.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.arrowView.setVisibility(View.VISIBLE);
		}
		viewHolder.actionButton.setText(R.string.see_evaluate);
		viewHolder.actionButton.setBackgroundResource(R.drawable.btn_rechargebtns);
		// The item is attached as the tag so the shared listener can find which evaluation was
		// tapped.
		viewHolder.actionButton.setTag(evaluation);
		viewHolder.actionButton.setOnClickListener(clickListener);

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
