/*
 * Lists courses with their teacher, room and time, and loads each teacher photo asynchronously
 * through the shared image loader. Rows are inflated once and reused through a ViewHolder kept in
 * the tag. Each bind rewrites the four text fields and starts a new image request for the current
 * item's photo.
 */
package com.talsarel.schoollive.module.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.talsarel.schoollive.ImageLoaderManager;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.CourseEvaluation;
import com.talsarel.schoollive.net.ServerUrls;
import com.drasalin.android.base.widget.BaseListAdapter;

public class TeacherCourseAdapter extends BaseListAdapter<CourseEvaluation> {

    public TeacherCourseAdapter(Context context) {
		super(context);
	}

	 private static class ViewHolder {
	        TextView teacherName;
	        TextView courseName;
	        TextView roomName;
	        TextView courseTime;
	        ImageView teacherImage ;
	    }
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.common_listview_evaluation_item2, null);
			holder.teacherName = (TextView)convertView.findViewById(R.id.teacherName);
			holder.courseName = (TextView)convertView.findViewById(R.id.courseName);
			holder.roomName = (TextView)convertView.findViewById(R.id.roomName);
			holder.teacherImage = (ImageView)convertView.findViewById(R.id.teacherImage);
			holder.courseTime = (TextView)convertView.findViewById(R.id.courseTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CourseEvaluation mCourseEvaluation = items.get(position);

		holder.teacherName.setText(mCourseEvaluation.teacherName);
		holder.courseName.setText(mCourseEvaluation.courseName);
		holder.roomName.setText(mCourseEvaluation.roomName);
		holder.courseTime.setText(mCourseEvaluation.courseTime);

		String photoURL = mCourseEvaluation.teacher_pic;
		// The photo path is appended to the server's photo download base, so base B and
		// teacher_pic "p.jpg" give "Bp.jpg"; teacher_pic must therefore be relative to that base.
		String imageUrl = ServerUrls.getPhotoDownloadUrl()+photoURL;

		// displayImage loads the image off the main thread and sets it into this row's ImageView,
		// using display options built by ImageLoaderManager.
		ImageLoader.getInstance().displayImage(imageUrl, holder.teacherImage, ImageLoaderManager.getInstance().buildDisplayOptions());
	
		return convertView;
	}

}
