/*
 * Builds list rows for CourseInfo items from the teacher_course_item layout, showing teacher,
 * course, room and time, together with the teacher's photo. getView reads the item first, then
 * fills the four text fields of a reused or newly inflated row. It then asks the image loader for
 * the photo with a loading listener attached. Any exception thrown while starting that request is
 * caught and printed, so the row is still returned with its text filled.
 */
package com.talsarel.schoollive.module.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.talsarel.schoollive.ImageLoaderManager;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.CourseInfo;
import com.talsarel.schoollive.net.ServerUrls;
import com.drasalin.android.base.widget.BaseListAdapter;

public class TeacherCourseImageAdapter extends BaseListAdapter<CourseInfo> {
	
	public TeacherCourseImageAdapter(Context context) {
		super(context);
	}

	private static class ViewHolder {
		public TextView teacherNameView;
		public TextView courseNameView;
		public TextView roomView;
		public TextView timeView;
		public ImageView imageView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CourseInfo courseInfo = items.get(position);

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.teacher_course_item, null);
			viewHolder.teacherNameView = (TextView) convertView.findViewById(R.id.teacherName);
			viewHolder.courseNameView = (TextView) convertView.findViewById(R.id.courseName);
			viewHolder.roomView = (TextView) convertView.findViewById(R.id.roomName);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.teacherImage);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.courseTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.teacherNameView.setText(courseInfo.teacherName);
		viewHolder.courseNameView.setText(courseInfo.courseName);
		viewHolder.roomView.setText(courseInfo.roomName);
		viewHolder.timeView.setText(courseInfo.courseTime);

		String photoURL = courseInfo.teacher_pic;
		// The photo path is appended to the server's photo download base, so base B and
		// teacher_pic "p.jpg" give "Bp.jpg".
		String imageUrl = ServerUrls.getPhotoDownloadUrl() + photoURL;
		
		// Only exceptions thrown while starting the request are caught here; failures during the
		// asynchronous load itself reach the loading listener instead of being thrown.
		try {
			ImageLoader.getInstance().displayImage(imageUrl, viewHolder.imageView, ImageLoaderManager.getInstance().buildDisplayOptions(), new SimpleImageLoadingListener() {

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
