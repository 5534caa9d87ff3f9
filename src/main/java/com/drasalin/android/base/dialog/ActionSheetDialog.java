/*
 * Builds a bottom-anchored choice sheet. ActionSheetBuilder collects the title, row color and
 * cancel flags, and create() inflates the layout in the private constructor. Callers then pass a
 * list to setItems, which turns each element into a text row tagged with the element itself and
 * caps the scrolling area at 40% of screen height. A row tap dismisses the sheet and reports the
 * tagged element and its list index to the registered ItemClickListener, while the cancel row only
 * dismisses. setItems needs the content view to be set already, which the constructor does.
 */
package com.drasalin.android.base.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drasalin.android.base.R;
import com.drasalin.android.base.util.ScreenUtils;

import java.util.ArrayList;

/**
 * 仿IOS底部弹出
 */
public class ActionSheetDialog<T> extends Dialog {

    private ItemClickListener<T> listener;
    private ArrayList<T> items;
    private ActionSheetBuilder builder;
    /**
     * Dismisses first whether or not a listener is set; the element comes back from the tapped
     * row's tag, not from the list.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            if (listener != null) {
                final Object tag = v.getTag();
                @SuppressWarnings("unchecked") final T item = (T) tag;
                // indexOf compares with equals and returns the first match, so for items [A, B, A]
                // a tap on the third row reports index 0.
                final int index = indexOfItem(tag);
                listener.onItemClick(item, index);
            }
        }
    };

    /**
     * Holds options that the constructor reads once, so changing them after create() does not
     * restyle a built dialog. The exception is color, which populateItems reads again on each
     * setItems call.
     */
    public static class ActionSheetBuilder {
        Context context;
        String title;
        ActionSheetColor color;
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;

        public ActionSheetBuilder(Context context) {
            this.context = context;
        }

        /**
         * Returns a wildcard type, so callers need a cast to bind T before calling setItems or
         * setting the listener.
         */
        public ActionSheetDialog<?> create() {
            return new ActionSheetDialog<>(context, this);
        }

        public ActionSheetBuilder setTitleRes(int resId) {
            title = context.getString(resId);
            return this;
        }

    }

    private int indexOfItem(Object item) {
        return items.indexOf(item);
    }

    private int getScreenHeight(Context context) {
        return ScreenUtils.getScreenSize(context)[1];
    }

    private int getScreenWidth(Context context) {
        return ScreenUtils.getScreenSize(context)[0];
    }

    private void applyBottomLayout() {
        final Window window = getWindow();
        // Bottom-left gravity with zero offsets pins the window to the screen's lower-left corner.
        // Together with the content's minimum width set in setupView, this lays the sheet along
        // the bottom edge.
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        window.setAttributes(wl);
    }

    private void populateItems() {
        final Window dialogWindow = getWindow();
        // Returns silently when the dialog has no window, leaving existing rows untouched.
        if (dialogWindow == null) {
            return;
        }
        final View decorView = dialogWindow.getDecorView();
        final ScrollView sv_content = decorView.findViewById(R.id.sv_content);
        final LinearLayout ll_content = decorView.findViewById(R.id.ll_content);

        // Rows from an earlier call go first, so a null or empty list leaves none.
        ll_content.removeAllViews();
        if (items == null || items.size() <= 0) {
            return;
        }

        //动态添加条目
        for (int i = 0, size = items.size(); i < size; i++) {
            // Each row is a freshly inflated TextView whose text is the element's toString().
            TextView itemView = (TextView) View.inflate(getContext(), R.layout.base_item_actionsheet, null);
            itemView.setText(items.get(i).toString());
            // Without a builder color, the row keeps the layout's text color; with one, the enum's
            // string goes through Color.parseColor for every row.
            if (builder.color != null) {
                itemView.setTextColor(Color.parseColor(builder.color.getColorValue()));
            }

            itemView.setOnClickListener(itemClickListener);
            // The tag holds the element itself, so the click handler can return it directly.
            itemView.setTag(items.get(i));

            ll_content.addView(itemView);
        }

        //重新设置scrollview 高度
        ll_content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //获取ll_content的高度
        final int contentViewHeight = ll_content.getMeasuredHeight();
        //屏幕的2/5 高度
        final int maxContentHeight = (int) (getScreenHeight(getContext()) * 0.4f);
        final LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) sv_content.getLayoutParams();
        // The ScrollView takes the rows' natural height up to the cap. On a 2000 px tall screen
        // the cap is 800, so 1200 px of rows scroll inside 800 px, while 300 px of rows get
        // exactly 300 px.
        llp.height = contentViewHeight >= maxContentHeight ? maxContentHeight : contentViewHeight;
        sv_content.setLayoutParams(llp);
    }

    @SuppressLint("InflateParams")
    private void setupView(ActionSheetBuilder builder) {
        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.base_actionsheet_dialog, null);
        // A minimum width equal to the screen width stretches the sheet from edge to edge.
        contentView.setMinimumWidth(getScreenWidth(getContext()));
        //标题
        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        // An empty title leaves the title view with the visibility set in the layout.
        if (!TextUtils.isEmpty(builder.title)) {
            tvTitle.setText(builder.title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        //注册取消事件
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Both cancel flags default to true in the builder, so back presses and outside taps close
        // the sheet unless they are turned off.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);

        setContentView(contentView);

        // Window attributes are applied after setContentView, once the layout is attached.
        applyBottomLayout();
    }

    /**
     * Keeps a reference to the caller's list, and indexOfItem later searches that same list, so
     * later edits to it change the reported indexes. Each call rebuilds all rows.
     */
    public void setItems(ArrayList<T> items) {
        this.items = items;
        populateItems();
    }

    public void setOnItemSelectedListener(ItemClickListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Each constant carries a hex color string handed to Color.parseColor, which accepts both the
     * six- and eight-digit forms used here.
     */
    public enum ActionSheetColor {

        Blue("#037BFF"), Red("#FD4A2E"), ACTIONSHEET_GRAY("#8F8F8F"),
        DARK_GREY("#ff666666"), GREY("#ff999999");

        private String colorValue;

        ActionSheetColor(String colorValue) {
            this.colorValue = colorValue;
        }

        public String getColorValue() {
            return colorValue;
        }
    }

    /**
     * Receives the tapped element and the position that indexOf finds for it.
     */
    public interface ItemClickListener<T> {

        void onItemClick(T t, int index);
    }

    /**
     * Private, so instances come only from ActionSheetBuilder.create(). The layout is built here,
     * before any setItems call.
     */
    private ActionSheetDialog(Context context, ActionSheetBuilder builder) {
        super(context, R.style.ActionSheetDialogStyle);
        this.builder = builder;
        setupView(builder);
    }

}
