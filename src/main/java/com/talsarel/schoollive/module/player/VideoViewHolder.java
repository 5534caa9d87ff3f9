/*
 * Holds the thumbnail, time and name views of one video tile. They are looked up once, when the
 * holder is created, so binding does not search the layout again.
 */
package com.talsarel.schoollive.module.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsarel.schoollive.R;

class VideoViewHolder extends RecyclerView.ViewHolder {

  ImageView thumbnail;
  TextView timeText;
  TextView nameText;

  VideoViewHolder(View v) {
    super(v);
    thumbnail = (ImageView) v.findViewById(R.id.back_img);
    timeText = (TextView) v.findViewById(R.id.state_tv);
    nameText = (TextView) v.findViewById(R.id.name_tv);
  }
}
