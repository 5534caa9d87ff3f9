/*
 * Feeds a grid of icon-plus-label cells from two parallel arrays, inflating dialog_grid_item only
 * when no recycled view is passed in. The item count comes from icons alone, so labels must be at
 * least as long or getView throws ArrayIndexOutOfBoundsException.
 */
package com.talsarel.schoollive.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.schoollive.R;

public class IconTextAdapter extends BaseAdapter {

	private Context context;

	private Integer[] icons;
	private String[] labels;

	public IconTextAdapter(Context context, Integer[] icons, String[] labels) {
		this.context = context;
		this.icons = icons;
		this.labels = labels;
	}

	@Override
	public int getCount() {
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		return icons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.dialog_grid_item, null);
		}
		// Tags the cell with its drawable id, so click handlers can identify the item from the
		// view itself instead of its position.
		convertView.setTag(icons[position]);
		ImageView iconImageView = (ImageView) convertView.findViewById(R.id.iconImageView);
		iconImageView.setBackgroundResource(icons[position]);
		TextView labelTextView = (TextView) convertView.findViewById(R.id.labelTextView);
		labelTextView.setText(labels[position]);
		return convertView;
	}

}
