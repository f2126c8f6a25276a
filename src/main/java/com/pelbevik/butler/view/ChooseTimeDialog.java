/*
 * Builds a time-choosing dialog from a layout looked up by name. Its OK button and radio group are
 * reached through chained setters that return the dialog. Views are inflated in the constructor,
 * so the setters work before show(). When the dialog shows, the chosen animation, or Slidetop if
 * none was set, plays on the content view. onCreate sizes the window to wrap its content, and
 * create() stores the newest dialog in the static instance field.
 */
package com.pelbevik.butler.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelbevik.butler.R;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ViewUtils;
import com.pelbevik.butler.view.animation.DialogAnimation;
import com.pelbevik.butler.view.animation.effects.DialogAnimator;

public class ChooseTimeDialog extends Dialog implements DialogInterface {

	/**
	 * Overwritten by every create() call and not cleared here; a dialog built with the constructor
	 * directly is not stored.
	 */
	public static ChooseTimeDialog instance;

	private static final String TAG = ChooseTimeDialog.class.getSimpleName();

	private View contentView;
	private Button okButton;
	private TextView titleView;
	/**
	 * -1 means no offset; any other value is passed as its absolute value, so -30 and 30 both give
	 * an offset of 30.
	 */
	private int offset = -1;
	private Context context;
	private RadioGroup radioGroup;

	public ChooseTimeDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		// Runs before any setter can be called, so okButton and radioGroup already exist when
		// listeners are attached.
		initViews();
	}

	public static ChooseTimeDialog create(Context context) {
		instance = new ChooseTimeDialog(context, R.style.dialog_untran);
		return instance;
	}

	private void initViews() {

		// Layout and view ids are resolved at run time by resource name through ResourceUtils
		// rather than through R constants.
		contentView = View.inflate(context, ResourceUtils.getLayoutId(context,
				"dialog_accept_order_choose_time"), null);
		okButton = (Button) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(context, "ok"));
		titleView = (TextView) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(context, "choose_time_title_tv"));
		radioGroup = (RadioGroup) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(context, "radioGroup"));
		setContentView(contentView);
		setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {

				// The default is written back into the field, so later shows keep Slidetop unless
				// setAnimation changes it.
				if (animation == null)
					animation = DialogAnimation.Slidetop;
				applyAnimation(animation);
			}
		});
	}

	/**
	 * Null until setAnimation or the first show; read by the show listener each time the dialog
	 * appears.
	 */
	DialogAnimation animation;

	final void applyAnimation(DialogAnimation animation) {

		DialogAnimator animator = animation.getAnimator();
		if (offset != -1)
			animator.setOffset(Math.abs(offset));

		animator.start(contentView);
	}

	/**
	 * Chainable, for example create(ctx).setOkListener(l).setAnimation(a).show(); the button only
	 * calls the listener, so any dismissing is up to it.
	 */
	public ChooseTimeDialog setOkListener(View.OnClickListener listener) {
		okButton.setOnClickListener(listener);
		return this;
	}

	public ChooseTimeDialog setTimeCheckedListener(
			RadioGroup.OnCheckedChangeListener timeCheckedListener) {

		radioGroup.setOnCheckedChangeListener(timeCheckedListener);
		return this;
	}

	public ChooseTimeDialog setAnimation(DialogAnimation animation) {
		this.animation = animation;
		return this;
	}

	public ChooseTimeDialog setTouchOutsideCancelable(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Dialog.onCreate runs on the first show, after setContentView, so the window attributes
		// are changed here rather than in the constructor.
		WindowManager.LayoutParams params = getWindow().getAttributes();

		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);

	}
}
