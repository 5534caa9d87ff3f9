/*
 * Shows course sign-in records as list rows and can sort them by sign-in rate. getView reuses
 * inflated rows through a ViewHolder tag and fills text fields with fallback strings for empty or
 * unparsable values. compare reads the sign-in rate of each item. sortBy sets the direction used
 * by compare, sorts the adapter's list in place, then refreshes the list.
 */
package com.talsarel.schoollive.module.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.schoollive.ImageLoaderManager;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.CourseSignInfo;
import com.talsarel.schoollive.module.base.widget.roundedimageview.RoundedImageView;
import com.talsarel.schoollive.net.ServerUrls;
import com.drasalin.android.base.widget.BaseListAdapter;
import com.drasalin.android.util.ListUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

class SearchResultAdapter extends BaseListAdapter<CourseSignInfo> implements Comparator<CourseSignInfo> {
    /**
     * "1" sorts ascending, "0" sorts descending, and any other value, including null, leaves the
     * order unchanged.
     */
    private String sortOrder;

    SearchResultAdapter(Context context) {
        super(context, null);
    }

    SearchResultAdapter(Context context,
                        ArrayList<CourseSignInfo> items) {
        super(context, items);
    }

    /**
     * Turns any missing or unparsable rate into 0, so sorting never throws. For example, "0.85"
     * gives 0.85, while "" and "abc" both give 0.
     */
    private float parseRate(String rate) {
        if (TextUtils.isEmpty(rate)) {
            return 0f;
        }
        float v;
        try {
            v = Float.parseFloat(rate);
        } catch (NumberFormatException e) {
            v = 0f;
        }
        return v;
    }

    @Override
    public int compare(CourseSignInfo left, CourseSignInfo right) {
        float r1 = parseRate(left.qiandaolv);
        float r2 = parseRate(right.qiandaolv);
        if ("1".equals(sortOrder)) {
            // Float.compare is used rather than subtraction, so small differences such as 0.1
            // against 0.15 are not cut to 0 by an int cast.
            return Float.compare(r1, r2);
        } else if ("0".equals(sortOrder)) {
            return -Float.compare(r1, r2);
        }

        // Every pair compares equal, and Collections.sort is stable, so an unrecognised order
        // keeps the current row order.
        return 0;
    }

    void sortBy(String order) {
        sortOrder = order;
        if (!ListUtil.isNullOrEmpty(items)) {
            // Sorts the adapter's own list in place, so whichever list object was passed to the
            // constructor is reordered too.
            Collections.sort(items, this);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise its holder comes
        // back from the tag set here.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.search_item, null);
            holder = new ViewHolder();
            holder.teacherText = (TextView) convertView.findViewById(R.id.tv_teacher);
            holder.courseText = (TextView) convertView.findViewById(R.id.tv_course);
            holder.roomText = (TextView) convertView.findViewById(R.id.tv_room);
            holder.avatarView = (RoundedImageView) convertView.findViewById(R.id.head_iv);
            holder.expectedText = (TextView) convertView.findViewById(R.id.tv_expected);
            holder.signedText = (TextView) convertView.findViewById(R.id.tv_sign_in);
            holder.deviceIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CourseSignInfo item = items.get(pos);
        if (TextUtils.isEmpty(item.teacherName)) {
            holder.teacherText.setText(R.string.notice_no_teacher);
        } else {
            holder.teacherText.setText(context.getString(R.string.notice_fmt_teacher, item.teacherName));
        }
        if (TextUtils.isEmpty(item.classRoom)) {
            holder.roomText.setText(R.string.unknown_room);
        } else {
            holder.roomText.setText(context.getString(R.string.field_src, item.classRoom));
        }
        if (TextUtils.isEmpty(item.courseName)) {
            holder.courseText.setText(R.string.unknown_course);
        } else {
            holder.courseText.setText(context.getString(R.string.field_courseName, item.courseName));
        }
        // A null, non-numeric or non-positive expected count hides the field with INVISIBLE. The
        // field keeps its space, so the row layout does not shift.
        try {
            if (Integer.parseInt(item.yingdaoNum) <= 0) {
                holder.expectedText.setVisibility(View.INVISIBLE);
            } else {
                holder.expectedText.setVisibility(View.VISIBLE);
                holder.expectedText.setText(context.getString(R.string.notice_fmt_expected, item.yingdaoNum));
            }
        } catch (NumberFormatException e) {
            holder.expectedText.setVisibility(View.INVISIBLE);
        }
        // Any count that is not a positive integer, including null, shows the not-signed-in text.
        // For example, "0" and "x" both do, while "12" shows the formatted count.
        try {
            if (Integer.parseInt(item.shidaoNum) <= 0) {
                holder.signedText.setText(R.string.notice_not_sign_in);
            } else {
                holder.signedText.setText(context.getString(R.string.notice_fmt_signed_in, item.shidaoNum));
            }
        } catch (NumberFormatException e) {
            holder.signedText.setText(R.string.notice_not_sign_in);
        }
        if (item.haveDevice()) {
            holder.deviceIcon.setImageResource(R.mipmap.icon_monitor);
        } else {
            holder.deviceIcon.setImageResource(R.mipmap.icon_gray_monitor);
        }
        // The avatar address is the photo download base followed directly by teacher_pic, with no
        // separator added. A null teacher_pic is appended as the text "null".
        String imageUrl = ServerUrls.getPhotoDownloadUrl() + item.teacher_pic;
        ImageLoader.getInstance().displayImage(imageUrl, holder.avatarView, ImageLoaderManager.getInstance().buildDisplayOptions());
        return convertView;
    }

    private class ViewHolder {
        private TextView teacherText;
        private TextView courseText;
        private TextView roomText;
        private RoundedImageView avatarView;
        private TextView expectedText;
        private TextView signedText;
        private ImageView deviceIcon;
    }
}
