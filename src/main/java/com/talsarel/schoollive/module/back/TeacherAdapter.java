/*
 * Binds each TeacherInfo to a grid cell showing the teacher's name and photo. Cells are reused,
 * and each keeps a ViewHolder in its tag so the child views are looked up only when the cell is
 * inflated. Photos are loaded by Universal Image Loader from the server photo base URL followed by
 * teacher_pic, and load failures are only logged.
 */
package com.talsarel.schoollive.module.back;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.schoollive.ImageLoaderManager;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.TeacherInfo;
import com.talsarel.schoollive.net.ServerUrls;
import com.drasalin.android.base.widget.BaseListAdapter;
import com.drasalin.android.util.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

class TeacherAdapter extends BaseListAdapter<TeacherInfo> {
    TeacherAdapter(Context context) {
        super(context);
    }

    TeacherAdapter(Context context, ArrayList<TeacherInfo> items) {
        super(context, items);
    }

    private static class ViewHolder {
        ImageView imageView;
        TextView nameView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.teacher_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.teacher_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.teacher_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TeacherInfo info = items.get(position);
        // The photo URL is the server's download base followed by the item's teacher_pic, with
        // nothing in between.
        String url = ServerUrls.getPhotoDownloadUrl() + info.teacher_pic;
        // set name
        if (!TextUtils.isEmpty(info.cpersonname)) {
            holder.nameView.setText(info.cpersonname);
        } else {
            holder.nameView.setText(R.string.unknown);
        }
        // set image
        Object tag = holder.imageView.getTag();
        if (tag != null) {
            if (!tag.equals(url)) {
                holder.imageView.setImageResource(R.drawable.teacher_default_header);
            }
        }
        holder.imageView.setTag(url);
        // display image
        DisplayImageOptions options = ImageLoaderManager.getInstance().buildDisplayOptions();
        ImageLoader.getInstance().displayImage(url, holder.imageView, options, imageLoadListener);
        return convertView;
    }

    /**
     * One listener is shared by all cells; it only logs failed or cancelled loads and leaves the
     * image as it is.
     */
    private ImageLoadingListener imageLoadListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            Logger.error("onLoadingFailed");
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            Logger.error("onLoadingCancelled");
        }
    };
}
