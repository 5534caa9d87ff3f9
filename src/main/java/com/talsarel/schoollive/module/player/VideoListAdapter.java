/*
 * Recycler adapter that shows media items as fixed-width tiles, each with a time label, a name and
 * a thumbnail loaded through Universal Image Loader. setItems replaces the list and records the
 * last item's time, which picks the time format for every row. The selected position lives in the
 * base adapter; setSelectedIndex sets it, and binding marks that tile's thumbnail as selected.
 */
package com.talsarel.schoollive.module.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talsarel.schoollive.ImageLoaderManager;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.MediaItem;
import com.drasalin.android.base.util.ScreenUtils;
import com.drasalin.android.base.widget.SelectableRecyclerAdapter;
import com.drasalin.android.util.DateUtil;
import com.drasalin.android.util.ListUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class VideoListAdapter extends SelectableRecyclerAdapter<MediaItem, VideoViewHolder> {

  /**
   * Time of the last item. Below 3600, every row uses the minutes format; otherwise every row uses
   * the seconds format.
   */
  private int lastItemTime;
  private LinearLayout.LayoutParams itemParams;

  VideoListAdapter(Context ctx, OnItemClickListener<MediaItem> onItemClickListener) {
    super(ctx, onItemClickListener);
  }

  /**
   * Keeps the previous value when the list is null or empty.
   */
  private void updateLastItemTime() {
    if (!ListUtil.isNullOrEmpty(items)) {
      int lastIndex = items.size() - 1;
      MediaItem lastItem = items.get(lastIndex);
      lastItemTime = lastItem.time;
    }
  }

  /**
   * Computed once and shared by every tile: a quarter of the screen width after 16 px are taken
   * off. For example, a width of 1080 gives (1080 - 16) / 4 = 266.
   */
  private LinearLayout.LayoutParams itemLayoutParams() {
    if (itemParams == null) {
      int screenWidth = ScreenUtils.getScreenSize(context)[0];
      int width = (int) ((screenWidth - 16) / 4f);
      itemParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    return itemParams;
  }

  @Override
  public void onBindViewHolder(VideoViewHolder holder, int position) {
    MediaItem item = items.get(position);

    String timeDisplay;
    if (lastItemTime < 3600) {
      timeDisplay = DateUtil.formatMinutesToTime(item.time);
    } else {
      timeDisplay = DateUtil.formatSecondsToTime(item.time);
    }

    holder.timeText.setText(timeDisplay);

    if (!TextUtils.isEmpty(item.name)) {
      holder.nameText.setText(item.name);
    } else {
      holder.nameText.setText(R.string.anonymous_name);
    }

    // The tag holds the item that was last bound. The default icon is shown only when the item
    // changes, so rebinding the same item does not flash.
    if (holder.thumbnail.getTag() != item) {
      holder.thumbnail.setImageResource(R.drawable.item_default_icon);
    }
    holder.thumbnail.setTag(item);
    holder.thumbnail.setOnClickListener(this);

    ImageLoader.getInstance().displayImage(
            item.pic,
            holder.thumbnail,
            ImageLoaderManager.getInstance().buildDisplayOptions());

    if (selectedPosition == position) {
      holder.thumbnail.setSelected(true);
    } else {
      holder.thumbnail.setSelected(false);
    }
  }

  @Override
  public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = View.inflate(context, R.layout.layout_play_video_item, null);
    v.setLayoutParams(itemLayoutParams());
    return new VideoViewHolder(v);
  }


  /**
   * Uses a full refresh, so both the old and the new selection redraw.
   */
  void setSelectedIndex(int position) {
    selectedPosition = position;
    notifyDataSetChanged();
  }

  @Override
  public void setItems(ArrayList<MediaItem> items) {
    // The list is stored as given, and the last item's time is read before the refresh so every
    // row binds with the new format.
    this.items = items;
    updateLastItemTime();
    notifyDataSetChanged();
  }

}
