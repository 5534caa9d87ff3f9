/*
 * Custom title bar that inflates a layout with a centre message, an ok button and a cancel button,
 * and passes their clicks to listeners the caller registers. Most setters do not touch the views
 * directly. They pack their arguments into a Bundle and post a Message to handler, whose callback
 * later applies text, icons, sizing and gravity on the thread that built the view. Queued updates
 * run in the order they were posted. setMessage(int) and the two visibility setters change views
 * immediately, so mixing the two kinds makes the final state depend on call order.
 */
package com.talsarel.schoollive.module.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.util.StorageUtils;

/**
 * 头部视图栏
 * 
 */
public class TitleNavBarView extends LinearLayout implements
		android.view.View.OnClickListener {
	private View rootView;

	private TextView messageTextView;

	private LinearLayout okContainer;

	private TextView okTextView;

	private RelativeLayout cancelContainer;

	private TextView cancelTextView;

	private TextView cancelIconView;

	private LinearLayout cancelBackground;

	private OnClickListener okClickListener;

	private OnClickListener cancelClickListener;

	private Context context;

	private OnClickListener messageClickListener;

	/**
	 * Built with the Looper of the thread that constructs the view, so every queued update runs
	 * there. msg.what selects the update: 0 is the message text, 1 the ok button, 2 and 3 the two
	 * cancel styles, and 4 the message alignment.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				messageTextView.setText(msg.getData().getString("messageString"));
				// A missing key yields -1, as with setMessage(String), and -1 means no icon.
				// Otherwise the drawable goes in the right slot (the arguments are left, top,
				// right, bottom) with 1dp spacing.
				int titleLeftImageId = msg.getData().getInt("titleLeftImageId",
						-1);
				if (titleLeftImageId != -1) {
					messageTextView.setCompoundDrawablesWithIntrinsicBounds(0,
							0, titleLeftImageId, 0);
					messageTextView.setCompoundDrawablePadding(StorageUtils
							.dpToPx(context, 1));
				}
				messageTextView.requestFocus();
				break;
			case 1: {
				String okString = msg.getData().getString("okString");
				int imageIdOk = msg.getData().getInt("imageId");
				if (okString != null) {
					// Size and padding follow text length. Four characters get 12sp with 9dp on
					// each side, two characters get 15sp with 7dp, and any other length gets 12sp
					// with 5dp. For example, "OK" has length 2, so it is shown at 15sp.
					if (okString.length() == 4) {
						okTextView.setTextSize(12);
						okTextView.setPadding(
								StorageUtils.dpToPx(context, 9), 0,
								StorageUtils.dpToPx(context, 9), 0);
					} else if (okString.length() == 2) {
						okTextView.setTextSize(15);
						okTextView.setPadding(
								StorageUtils.dpToPx(context, 7), 0,
								StorageUtils.dpToPx(context, 7), 0);
					} else {
						okTextView.setTextSize(12);
						okTextView.setPadding(
								StorageUtils.dpToPx(context, 5), 0,
								StorageUtils.dpToPx(context, 5), 0);
					}
					okTextView.setText(okString);
					if (okContainer.getVisibility() != View.VISIBLE) {
						okContainer.setVisibility(View.VISIBLE);
					}
				}

				// Callers pass -1 for no icon. setCompoundDrawablesRelative draws with the
				// drawable's current bounds, so the bounds are first set to its minimum size; the
				// icon sits on the start side.
				if (imageIdOk != -1) {
					Drawable drawableOkIcon = ContextCompat.getDrawable(
							context, imageIdOk);
					drawableOkIcon.setBounds(0, 0,
							drawableOkIcon.getMinimumWidth(),
							drawableOkIcon.getMinimumHeight());
					okTextView.setCompoundDrawablesRelative(drawableOkIcon, null,null, null);
					if (okContainer.getVisibility() != View.VISIBLE) {
						okContainer.setVisibility(View.VISIBLE);
					}
				}
			}
				break;
			case 2:
				String cancelString = msg.getData().getString("cancelString");
				int imageIdCancel = msg.getData().getInt("imageId");
				// Null or empty text leaves the current label. Showing cancelContainer is left to
				// setCancelButtonVisibility.
				if (!TextUtils.isEmpty(cancelString)) {
					cancelTextView.setText(cancelString);
					if (cancelContainer.getVisibility() != View.VISIBLE) {
					}
				}
				if (-1 != imageIdCancel) {
					cancelIconView.setBackgroundResource(imageIdCancel);
					if (cancelContainer.getVisibility() != View.VISIBLE) {
					}
				}
				break;
			case 3:
				cancelString = msg.getData().getString("cancelString");
				int imageIdCancelForeground = msg.getData().getInt(
						"foregroundImageId");
				int imageIdCancelBackground = msg.getData().getInt(
						"backgroundImageId");
				// Unlike case 2, only null is skipped here, so an empty string clears the label.
				if (cancelString != null) {
					cancelTextView.setText(cancelString);
					if (cancelContainer.getVisibility() != View.VISIBLE) {
					}
				}
				// The images are applied only when neither is -1: the foreground goes on the label
				// and the background on its container.
				if (-1 != imageIdCancelForeground
						&& -1 != imageIdCancelBackground) {
					cancelTextView.setBackgroundResource(imageIdCancelForeground);
					cancelBackground
							.setBackgroundResource(imageIdCancelBackground);
					if (cancelContainer.getVisibility() != View.VISIBLE) {
					}
				}
				break;
			case 4:
				// msg.obj must be a non-null Alignment, because switching on null throws
				// NullPointerException. The message view is set to fill both ways so that gravity
				// decides where the text sits.
				Alignment alignment = (Alignment) msg.obj;
				ViewGroup.LayoutParams layoutParams = messageTextView
						.getLayoutParams();
				layoutParams.height = LinearLayout.LayoutParams.FILL_PARENT;
				layoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
				switch (alignment) {
				case CENTER: {
					messageTextView.setGravity(Gravity.CENTER);
				}
					break;
				case LEFT: {
					messageTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				}
					break;
				}
				break;
			}
			// Returning false lets Handler fall through to its own handleMessage, which does
			// nothing for a plain Handler.
			return false;
		}
	});

	public TitleNavBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflation is skipped in the layout editor, where isInEditMode is true; the one-argument
		// constructor always inflates.
		if (!isInEditMode()) {
			init(context);
		}
	}

	public TitleNavBarView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 资源初始化工作
	 */
	private void init(Context context) {
		this.context = context;
		// With attachToRoot true, the layout becomes children of this view and inflate returns
		// this view itself, so rootView lookups search this bar.
		rootView = LayoutInflater.from(context).inflate(R.layout.head_view,
				TitleNavBarView.this, true);
		okContainer = (LinearLayout) rootView.findViewById(R.id.ll_ok);
		okContainer.setOnClickListener(this);
		okTextView = (TextView) rootView.findViewById(R.id.tv_ok);

		cancelContainer = (RelativeLayout) rootView.findViewById(R.id.rl_cancel);
		cancelContainer.setOnClickListener(this);
		// The cancel button starts hidden. Neither setCancelButton overload shows it; only
		// setCancelButtonVisibility does.
		cancelContainer.setVisibility(View.INVISIBLE);
		cancelTextView = (TextView) rootView.findViewById(R.id.tv_cancel);
		cancelIconView = (TextView) rootView.findViewById(R.id.item_close);
		cancelBackground = (LinearLayout) rootView.findViewById(R.id.ll_cancel_income);
		messageTextView = (TextView) rootView.findViewById(R.id.tv_message);
		messageTextView.setOnClickListener(this);
	}

	public TextView getMessageTextView() {
		return messageTextView;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. A click on a part with no registered listener is
		// ignored.
		switch (v.getId()) {
		case R.id.ll_ok:
			if (okClickListener != null) {
				okClickListener.onClick(v);
			}
			break;
		case R.id.rl_cancel:
			if (cancelClickListener != null) {
				cancelClickListener.onClick(v);
			}
			break;
		case R.id.tv_message:
			if (messageClickListener != null) {
				messageClickListener.onClick(v);
			}
			break;
		}
	}

	public void setCancelButton(String cancelString, int imageId,
			OnClickListener cancelClickListener) {
		// A null listener keeps the previously registered one rather than clearing it.
		if (cancelClickListener != null) {
			this.cancelClickListener = cancelClickListener;
			if (cancelContainer.getVisibility() != View.VISIBLE) {
			}
		}
		// The text and icon are applied later by handler case 2.
		Message msg = handler.obtainMessage(2);
		Bundle data = new Bundle();
		data.putString("cancelString", cancelString);
		data.putInt("imageId", imageId);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	public void setCancelButton(String cancelString, int foregroundImageId,
			int backgroundImgId, OnClickListener cancelClickListener) {
		if (cancelClickListener != null) {
			this.cancelClickListener = cancelClickListener;
			if (cancelContainer.getVisibility() != View.VISIBLE) {
			}
		}
		// Applied later by handler case 3. Passing -1 for either image id leaves both backgrounds
		// unchanged.
		Message msg = handler.obtainMessage(3);
		Bundle data = new Bundle();
		data.putString("cancelString", cancelString);
		data.putInt("foregroundImageId", foregroundImageId);
		data.putInt("backgroundImageId", backgroundImgId);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	public void setCancelButtonVisibility(int visibility) {
		// GONE is turned into INVISIBLE so the button keeps its space, and disabling the container
		// stops clicks while it is hidden. This runs at once, not through handler.
		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			cancelContainer.setVisibility(View.INVISIBLE);
			cancelContainer.setEnabled(false);
		} else {
			cancelContainer.setVisibility(View.VISIBLE);
			cancelContainer.setEnabled(true);
		}
	}

	public void setMessage(int resId) {
		messageTextView.setText(resId);
	}

	public void setMessage(String message) {
		// A null message is ignored. The text is set later by handler case 0, so a setMessage(int)
		// made before the queue drains is overwritten when this runs.
		if (message == null) {
			return;
		}
		Message msg = handler.obtainMessage(0);
		Bundle data = new Bundle();
		data.putString("messageString", message);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	public void setMessage(String message, int titleLeftImageId,
			OnClickListener messageClickListener) {
		// The listener is stored even when message is null and nothing is posted.
		this.messageClickListener = messageClickListener;
		if (message == null) {
			return;
		}
		Message msg = handler.obtainMessage(0);
		Bundle data = new Bundle();
		data.putInt("titleLeftImageId", titleLeftImageId);
		data.putString("messageString", message);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	public void setMessage(String message, Alignment horizontalAlignment) {
		// Case 0 is posted before case 4 and both are handled in that order, so the text is set
		// before the gravity.
		setMessage(message);
		handler.sendMessage(handler.obtainMessage(4, horizontalAlignment));
	}

	public void setOkButton(String okString, int imageId,
			OnClickListener okClickListener) {
		// A non-null listener also shows the ok container right away. The text and icon follow in
		// handler case 1, which shows the container again whenever okString is non-null.
		if (okClickListener != null) {
			this.okClickListener = okClickListener;
			if (okContainer.getVisibility() != View.VISIBLE) {
				okContainer.setVisibility(View.VISIBLE);
			}
		}
		Message msg = handler.obtainMessage(1);
		Bundle data = new Bundle();
		data.putString("okString", okString);
		data.putInt("imageId", imageId);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	public void setOkButtonVisibility(int visibility) {
		// Same mapping as setCancelButtonVisibility. A setOkButton message still in the queue
		// shows the container again when it is handled.
		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			okContainer.setVisibility(View.INVISIBLE);
			okContainer.setEnabled(false);
		} else {
			okContainer.setVisibility(View.VISIBLE);
			okContainer.setEnabled(true);
		}
	}

	/**
	 * Horizontal placement of the message text, applied by handler case 4. LEFT means left and
	 * vertically centred; CENTER centres both ways.
	 */
	public static enum Alignment {
		LEFT, CENTER
	}

}
