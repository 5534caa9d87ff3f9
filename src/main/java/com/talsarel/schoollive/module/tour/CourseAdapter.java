/*
 * Binds each classroom schedule entry to a list row, reusing inflated cells through a holder kept
 * in the view's tag. Rows alternate between two background colours by position. An entry with an
 * empty course_id swaps the course details for a "no course" label and gets its own placeholder
 * cover. A device flag switches the camera icon between open and closed.
 */
package com.talsarel.schoollive.module.tour;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talsarel.schoollive.ImageLoaderManager;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.ClassRoomSchedule;
import com.drasalin.android.base.widget.BaseListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

class CourseAdapter extends BaseListAdapter<ClassRoomSchedule> {

    /**
     * Resolved once per adapter from the context field set through BaseListAdapter's constructor;
     * rows at even positions use this colour and rows at odd positions use the next one.
     */
    private int evenRowColor = ContextCompat.getColor(context, R.color.color_E5E9F2);
    private int oddRowColor = ContextCompat.getColor(context, R.color.color_F7F8FA);

    CourseAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Cells are inflated only when no recycled view is passed in. Every branch below sets each
        // view's state, so a recycled row never keeps data or visibility from its last entry.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.view_cell_zhibo, null);
            viewHolder.roomView = convertView.findViewById(R.id.text1);
            viewHolder.coverView = convertView.findViewById(R.id.play_pic);
            viewHolder.teacherView = convertView.findViewById(R.id.teacher_name);
            viewHolder.courseView = convertView.findViewById(R.id.course_name);
            viewHolder.classView = convertView.findViewById(R.id.class_name);
            viewHolder.courseInfoLayout = convertView.findViewById(R.id.course_info);
            viewHolder.gradeView = convertView.findViewById(R.id.grade_name);
            viewHolder.emptyView = convertView.findViewById(R.id.no_course);
            viewHolder.deviceIcon = convertView.findViewById(R.id.iv_device);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ClassRoomSchedule schedule = items.get(position);
        // This one flag drives both the fallback cover image and which of courseInfoLayout and
        // emptyView is shown.
        boolean empty = TextUtils.isEmpty(schedule.course_id);
        if (!TextUtils.isEmpty(schedule.img_path)) {
            ImageLoader.getInstance().displayImage(schedule.img_path, viewHolder.coverView, ImageLoaderManager.getInstance().buildDisplayOptions());
        } else {
            // Only used when there is no remote image: an entry without a course gets
            // ytht_keshang, and any other entry gets bg_place_holder.
            viewHolder.coverView.setImageResource(empty ? R.drawable.ytht_keshang : R.drawable.bg_place_holder);
        }
        // For example, positions 0 and 2 get evenRowColor and position 1 gets oddRowColor.
        int backgroundColor = position % 2 == 0 ? evenRowColor : oddRowColor;
        viewHolder.roomView.setBackgroundColor(backgroundColor);
        bindText(schedule.room_name, viewHolder.roomView);
        bindText(schedule.teacher_name, viewHolder.teacherView);
        bindText(schedule.course_name, viewHolder.courseView);
        bindText(schedule.grade_name, viewHolder.gradeView);
        bindText(schedule.class_name, viewHolder.classView);
        if (empty) {
            viewHolder.courseInfoLayout.setVisibility(View.GONE);
            viewHolder.emptyView.setVisibility(View.VISIBLE);
            // The no-course label takes the row colour as its text colour, matching the room
            // label's background.
            viewHolder.emptyView.setTextColor(backgroundColor);
        } else {
            viewHolder.emptyView.setVisibility(View.GONE);
            viewHolder.courseInfoLayout.setVisibility(View.VISIBLE);
        }
        if (schedule.haveDevice()) {
            viewHolder.deviceIcon.setImageResource(R.drawable.camera_open);
        } else {
            viewHolder.deviceIcon.setImageResource(R.drawable.camera_close);
        }
        return convertView;
    }

    private static class ViewHolder {

        TextView roomView;
        ImageView coverView;
        TextView gradeView;
        TextView teacherView;
        TextView courseView;
        TextView classView;
        LinearLayout courseInfoLayout;
        TextView emptyView;
        ImageView deviceIcon;
    }
}
