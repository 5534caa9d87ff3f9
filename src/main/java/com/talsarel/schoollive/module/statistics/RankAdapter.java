/*
 * Shows NameCount items as ranking cells, each with the rank_item_bg background and a count
 * formatted through activity_count_format. All cells share one cached LayoutParams whose width is
 * the screen width split evenly by the number of items, so together the cells span the screen.
 */
package com.talsarel.schoollive.module.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.NameCount;
import com.drasalin.android.base.util.ScreenUtils;
import com.drasalin.android.base.widget.SelectableRecyclerAdapter;

class RankAdapter extends SelectableRecyclerAdapter<NameCount, RankViewHolder> {

    /**
     * Built on the first onCreateViewHolder and reused after that, so it is not recomputed if the
     * item count changes later.
     */
    private LinearLayout.LayoutParams itemLayoutParams;

    RankAdapter(Context context) {
        super(context);
    }

    /**
     * 屏幕宽度按条目数平分
     */
    private LinearLayout.LayoutParams getItemLayoutParams() {
        if (itemLayoutParams == null) {
            // The division is done in integers before the float multiply, so the remainder is
            // dropped. For example, 1080 pixels over 4 items gives 270, and over 7 items gives
            // 154.
            int width = (int) (ScreenUtils.getScreenSize(context)[0] / items.size() * 1f);
            itemLayoutParams = new LinearLayout.LayoutParams(width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return itemLayoutParams;
    }

    @Override
    public void onBindViewHolder(RankViewHolder holder, int position) {
        NameCount nameCount = items.get(position);
        // Concatenating with "" turns the int count into the string argument of the format.
        String countText = context.getString(R.string.activity_count_format, "" + nameCount.num);
        holder.numView.setText(countText);
        holder.nameView.setText(nameCount.name);
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rank_name_count, parent,
                false);
        view.setBackgroundResource(R.drawable.rank_item_bg);
        view.setLayoutParams(getItemLayoutParams());
        RankViewHolder viewHolder = new RankViewHolder(view);
        return viewHolder;
    }
}
