/*
 * Builds a full-screen, non-cancelable dialog whose theme and layout come from the DialogType in a
 * DialogParams. The constructor inflates that layout and then branches on the type. The message
 * types go through applyParams, which shows or hides the title, message and buttons and wires
 * OkClickListener and CancelClickListener to the DialogCallback. PUSH_OTHER first inserts a
 * caller-supplied view. The loading types only set an icon, and the Samsung variant also spins it
 * and shows the message. The callback must be on the params before construction, since applyParams
 * copies it once.
 */
package com.unionpay.mobile.pay.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;

/**
 * 提示信息框
 * 展示提示信息并有确认和取消按钮
 */
public class ConfirmDialog extends Dialog {

	public DialogParams.DialogType type;

	/**
	 * Set only by applyParams, so it stays null for the loading types; the click listeners read it
	 * on each click.
	 */
	public DialogCallback listener;

	/**
	 * Both methods receive the params' autoDismiss flag; nothing in this class dismisses the
	 * dialog, so acting on the flag is up to the callback.
	 */
	public interface DialogCallback {
		/**
		 * 点击确认的回调
		 */
		void onConfirm(boolean autoDismiss);

		/**
		 * 点击取消的回调
		 */
		void onCancel(boolean autoDismiss);
	}

	/**
	 * 提示性对话框参数
	 */
	public static final class DialogParams {

		/**
		 * Every constant uses the same dialog style, so only the layout resource differs between
		 * types.
		 */
		public enum DialogType {
			MESSAGE(R.style.UPDialog, R.layout.upmp_view_dialog), MESSAGE_UNION(R.style.UPDialog,
					R.layout.upmp_view_dialog_union), LOADING(R.style.UPDialog, R.layout.upmp_view_loading),
			LOADING_SAMSUNG(R.style.UPDialog, R.layout.upmp_view_loading_samsung), LOADING_MI(R.style.UPDialog,
					R.layout.upmp_view_loading_mi), PUSH_OTHER(R.style.UPDialog, R.layout.upmp_view_dialog_other);

			public int themeRes;

			public int layoutRes;

			DialogType(int themeRes, int layoutRes) {
				this.themeRes = themeRes;
				this.layoutRes = layoutRes;
			}
		}

		public CharSequence title, message;

		/**
		 * Used only by PUSH_OTHER with a custom view; if left null it becomes full-width,
		 * wrap-height params centred in the parent.
		 */
		public RelativeLayout.LayoutParams layoutParams;

		public DialogType type;

		public DialogCallback listener;

		public CharSequence okText;

		public CharSequence cancelText;

		/**
		 * Defaults to true and is passed unchanged to both callback methods.
		 */
		public boolean autoDismiss = true;

		public int iconRes;

		public String iconUrl;

		public View view;

		public static RelativeLayout.LayoutParams setLayoutParams(DialogParams params,
				RelativeLayout.LayoutParams layoutParams) {
			params.layoutParams = layoutParams;
			return layoutParams;
		}

		public static CharSequence getOkText(DialogParams params) {
			return params.okText;
		}

		public static CharSequence getCancelText(DialogParams params) {
			return params.cancelText;
		}

		public static View getView(DialogParams params) {
			return params.view;
		}

		public static int getIconRes(DialogParams params) {
			return params.iconRes;
		}

		public static String getIconUrl(DialogParams params) {
			return params.iconUrl;
		}

		/**
		 * Fills one DialogParams in place and has no build step, so callers read params directly;
		 * listener, icon, view and layout params are set on params itself.
		 */
		public static final class Builder {

			public DialogParams params = new DialogParams();

			public Builder setType(final DialogType type) {
				params.type = type;
				return this;
			}

			public Builder setCancelText(CharSequence cancelText) {
				params.cancelText = cancelText;
				return this;
			}

			public Builder setOkText(CharSequence okText) {
				params.okText = okText;
				return this;
			}

			public Builder setMessage(CharSequence message) {
				params.message = message;
				return this;
			}

			public Builder setTitle(CharSequence title) {
				params.title = title;
				return this;
			}
		}

		/**
		 * Call before constructing the dialog, because the constructor copies the listener only
		 * once through applyParams.
		 */
		public void setListener(DialogCallback listener) {
			this.listener = listener;
		}
	}

	public ConfirmDialog(Context context, DialogParams params) {
		// params.type must be non-null, because both the theme and the layout come from it.
		super(context, params.type.themeRes);
		setContentView(params.type.layoutRes);
		// Together these keep both the back press and an outside touch from closing the dialog.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		// Transparent status bar with dark status bar icons
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The translucent-status flag is cleared and system-bar drawing is enabled so that the
			// transparent colour applies; the light-icon flag needs API 23.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
		this.type = params.type;
		// There is no LOADING_MI branch, so that type gets only its inflated layout, with no icon
		// or text set.
		switch (type) {
		case MESSAGE:
		case MESSAGE_UNION:
			applyParams(params);
			break;
		case PUSH_OTHER:
            // The custom view is added before applyParams, so title and button handling still run
            // on the same layout afterwards.
            RelativeLayout root = (RelativeLayout)findViewById(R.id.view_dialog_other_container);
            if (DialogParams.getView(params) != null){
                if(params.layoutParams == null){
                    DialogParams.setLayoutParams(params,( new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)));
                    // The centring rule is added only to freshly created params; params supplied
                    // by the caller are used as given.
                    params.layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
                root.addView(DialogParams.getView(params), params.layoutParams);
            }
			applyParams(params);
			break;
		case LOADING:
			UPSmartImageView loadingImage = (UPSmartImageView)findViewById(R.id.iv_dialog_loading);
			if (loadingImage != null) {
				loadingImage.setImageResource(DialogParams.getIconRes(params));
				if (!TextUtils.isEmpty(DialogParams.getIconUrl(params))) {
					loadingImage.setImageUrl(DialogParams.getIconUrl(params));
				}
			}
			break;
		case LOADING_SAMSUNG:
			ImageView imageView = (ImageView)findViewById(R.id.iv_dialog_loading);
			if (imageView != null) {
				imageView.setImageResource(DialogParams.getIconRes(params));
				// A pivot at 0.5 of the view's own size turns the icon about its centre, one full
				// turn every 700 ms, repeating without end (-1) and eased at both ends of each
				// turn.
				RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimation.setDuration(700);
				rotateAnimation.setRepeatCount(-1);
				rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
				imageView.startAnimation(rotateAnimation);
			}
			TextView loadingDesc = (TextView)findViewById(R.id.tv_dialog_info);
			if (loadingDesc != null) {
				loadingDesc.setText(params.message);
			}
			break;
		}
	}

	/**
	 * Title and message follow three cases. If both are non-empty, both show. If only the title is
	 * set, the message view is hidden. Otherwise the title is hidden and the message shows even
	 * when empty; for example, title "Notice" with an empty message hides the message view.
	 */
	public final void applyParams(DialogParams params) {
		listener = params.listener;
		TextView titleView = (TextView)findViewById(R.id.tv_dialog_title);
		TextView messageView = (TextView)findViewById(R.id.tv_dialog_info);
		boolean hasTitle = !TextUtils.isEmpty(params.title), hasInfo = !TextUtils.isEmpty(params.message);
		if (hasTitle && hasInfo) {
			if (titleView != null) {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(params.title);
			}
			if (messageView != null) {
			    messageView.setVisibility(View.VISIBLE);
			    messageView.setText(params.message);
            }
		} else if (hasTitle) {
			if (titleView != null) {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(params.title);
			}
			if(messageView != null)	{
			    messageView.setVisibility(View.GONE);
            }
		} else {
            if(titleView != null)   {
                titleView.setVisibility(View.GONE);
            }
            if (messageView != null) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(params.message);
            }
        }

		// A null or empty button text hides both the button and its row, so leaving cancelText
		// unset gives a one-button dialog.
		boolean hasOk = !TextUtils.isEmpty(DialogParams.getOkText(params)), hasCancel = !TextUtils.isEmpty(DialogParams.getCancelText(params));
		TextView okView = (TextView)findViewById(R.id.btn_ok);
		View okLayout = findViewById(R.id.rl_ok);
		if (hasOk) {
			if (okView != null) {
				okView.setText(DialogParams.getOkText(params));
				okView.setVisibility(View.VISIBLE);
			}
            if(okLayout != null)    {
                okLayout.setVisibility(View.VISIBLE);
            }
			// Without a callback the button still shows, but this class attaches no click handler
			// to it.
			if (listener != null) {
				okView.setOnClickListener(new OkClickListener(this, params));
			}
		} else {
			if (okView != null) {
				okView.setVisibility(View.GONE);
			}
            if(okLayout != null)    {
                okLayout.setVisibility(View.GONE);
            }
		}
		TextView cancelView = (TextView)findViewById(R.id.btn_cancel);
		View cancelLayout = findViewById(R.id.rl_cancel);
		if (hasCancel) {
			if (cancelView != null) {
				cancelView.setText(DialogParams.getCancelText(params));
				cancelView.setVisibility(View.VISIBLE);
			}
			if(cancelLayout != null) {
                cancelLayout.setVisibility(View.VISIBLE);
            }
			if (listener != null) {
				cancelView.setOnClickListener(new CancelClickListener(this, params));
			}
		} else {
			if (cancelView != null) {
				cancelView.setVisibility(View.GONE);
			}
            if(cancelLayout != null)    {
                cancelLayout.setVisibility(View.GONE);
            }
		}
	}
}
