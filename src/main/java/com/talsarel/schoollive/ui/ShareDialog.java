/*
 * Bottom-anchored, full-width dialog showing a grid of four share targets. Tapping one shares the
 * stored url and description as a web link titled with the app name, then cancels the dialog.
 * Callers set url and description through the chainable setters; unset values are passed as null.
 * Icons are fixed, but labels come from the share_names resource, so that resource must list names
 * in shareIcons order.
 */
package com.talsarel.schoollive.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talsarel.schoollive.R;
import com.drasalin.android.util.ScreenSizeUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog {

	private Context context;

	private GridView gridView;
	private List<Integer> iconList = new ArrayList<Integer>();
	private List<String> labelList = new ArrayList<String>();
	private String url;
	private String description;
	
	private static final Integer[] shareIcons = new Integer[] {
		R.drawable.share_icon_sina,
		R.drawable.share_icon_qq,
		R.drawable.share_icon_wx,
		R.drawable.share_icon_qqz
	};
	private static String[] shareLabels = new String[] {
		"新浪微博",
		"QQ",
		"微信",
		"QQ空间"
	};
	
	public ShareDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}
	
	private void initView(Context context) {
		this.context = context;

		Resources res = context.getResources();
		// Replaces the static default labels with the resource array; because the field is static,
		// all instances share the last loaded array.
		shareLabels = res.getStringArray(R.array.share_names);
		
		setContentView(R.layout.dialog_share);
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams wl = window.getAttributes();
			// Uses element 0 of ScreenSizeUtil's result as the window width.
			wl.width = ScreenSizeUtil.getScreenSize(this.context)[0];
			window.setAttributes(wl);
		}
		for (int i = 0; i < shareIcons.length; i++) {
			iconList.add(shareIcons[i]);
		}
		for (int i = 0; i < shareLabels.length; i++) {
			labelList.add(shareLabels[i]);
		}
		gridView = (GridView) findViewById(R.id.gridView1);
		IconTextAdapter gridAdapter = new IconTextAdapter(this.context,
				iconList.toArray(new Integer[iconList.size()]),
				labelList.toArray(new String[labelList.size()]));
		gridView.setAdapter(gridAdapter);
		setItemClickListener();
	}
	
	private void setItemClickListener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tag is the drawable id set by IconTextAdapter; unboxing makes each
				// comparison a numeric match on resource ids.
				int icon = (Integer) view.getTag();
				if (icon == shareIcons[0]) {
					shareTo(SHARE_MEDIA.SINA, description, url);
				} else if (icon == shareIcons[1]) {
					shareTo(SHARE_MEDIA.QQ, description, url);
				} else if (icon == shareIcons[2]) {
					shareTo(SHARE_MEDIA.WEIXIN, description, url);
				} else if (icon == shareIcons[3]) {
					shareTo(SHARE_MEDIA.QZONE, description, url);
				}
				// Runs after any tap, even one matching no icon.
				cancel();
			}
		});
	}

	// 分享到第三方
	private void shareTo(SHARE_MEDIA platform, String content, String url) {
		// The context is cast to Activity for ShareAction, so this dialog must be built with an
		// Activity context or sharing throws ClassCastException.
		UMWeb web = new UMWeb(url);
		web.setTitle(context.getString(R.string.app_name));
		web.setThumb(new UMImage(context, R.drawable.app_icon));
		web.setDescription(content);
		/* 分享 */
		new ShareAction((Activity) context).setPlatform(platform).withMedia(web).share();
	}
	
	public ShareDialog setUrl(String url) {
		this.url = url;
		return this;
	}
	
	public ShareDialog setDescription(String description) {
		this.description = description;
		return this;
	}
	
}
