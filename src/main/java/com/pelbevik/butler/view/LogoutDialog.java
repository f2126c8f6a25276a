/*
 * Builds the logout confirmation dialog from a layout looked up by name. Its OK and Cancel buttons
 * are wired through chained setters that return the dialog, and views are found in the
 * constructor, so the setters work before show(). The show listener plays the chosen animation,
 * defaulting to Slidetop, on the content view. onCreate sizes the window to wrap its content and
 * makes its background transparent, and create() records the newest dialog in the static instance.
 */
package com.pelbevik.butler.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelbevik.butler.R;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ViewUtils;
import com.pelbevik.butler.view.animation.DialogAnimation;
import com.pelbevik.butler.view.animation.effects.DialogAnimator;

public class LogoutDialog extends Dialog implements DialogInterface {

	/**
	 * Replaced on every create(); a dialog built with the constructor directly is not recorded
	 * here.
	 */
	public static LogoutDialog instance;
	private static final String TAG = LogoutDialog.class.getSimpleName();

	private View contentView;
	private Button okButton, cancelButton;
	/**
	 * Both views are looked up but given no text here, so they show whatever the layout holds.
	 */
	private TextView titleView, messageView;
	/**
	 * -1 means no offset; any other value is passed as its absolute value, so -30 gives an offset
	 * of 30.
	 */
	private int offset = -1;
	private Context context;

	public LogoutDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		// Must run before any setter, because the setters dereference the buttons found here.
		initViews();
	}

	public static LogoutDialog create(Context context) {
		instance = new LogoutDialog(context, R.style.dialog_untran);
		return instance;
	}

	private void initViews() {

		contentView = View.inflate(context,
				ResourceUtils.getLayoutId(context, "dialog_logout"), null);
		okButton = (Button) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(context, "btn_ok"));
		cancelButton = (Button) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(context, "btn_cancel"));
		titleView = (TextView) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(context, "logout_title_tv"));
		messageView = (TextView) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(context, "logout_msg_tv"));

		setContentView(contentView);
		setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {

				// The default is stored back into the field, so later shows reuse Slidetop unless
				// setAnimation changes it.
				if (animation == null)
					animation = DialogAnimation.Slidetop;
				applyAnimation(animation);
			}
		});
	}

	DialogAnimation animation;

	private void applyAnimation(DialogAnimation animation) {

		DialogAnimator animator = animation.getAnimator();
		if (offset != -1)
			animator.setOffset(Math.abs(offset));

		animator.start(contentView);
	}

	/**
	 * Clicking OK only calls this listener, so dismissing the dialog is up to the caller, as with
	 * Cancel.
	 */
	public LogoutDialog setOkListener(View.OnClickListener listener) {
		okButton.setOnClickListener(listener);
		return this;
	}

	public LogoutDialog setAnimation(DialogAnimation animation) {
		this.animation = animation;
		return this;
	}

	public LogoutDialog setTouchOutsideCancelable(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	/**
	 * With no listener set, the Cancel button does nothing, not even dismiss the dialog.
	 */
	public LogoutDialog setCancelListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
		return this;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams params = getWindow().getAttributes();

		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
		
        // With a transparent window background, only the inflated layout is painted, not the
        // window's default background.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

	}
}
