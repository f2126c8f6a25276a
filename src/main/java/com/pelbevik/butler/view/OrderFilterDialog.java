/*
 * Shows a full-width panel at the bottom of the screen with four filter rows and a button, all
 * handled by this dialog's onClick. A click maps the view id to a fixed code, 4 to 7 for the rows
 * in order and 8 for the button. The code goes to the listener set through
 * setOnFilterSelectedListener, and then the dialog is dismissed. Views are built in the
 * constructor, and the show listener plays the set animation, defaulting to Slidetop.
 */
package com.pelbevik.butler.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pelbevik.butler.R;
import com.pelbevik.butler.listener.FilterListener;
import com.pelbevik.butler.util.LogUtil;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ViewUtils;
import com.pelbevik.butler.view.animation.DialogAnimation;
import com.pelbevik.butler.view.animation.effects.DialogAnimator;

/**
 * Bottom sheet of order filters; each row sends a fixed code to the FilterListener and then closes.
 */
public class OrderFilterDialog extends Dialog implements DialogInterface,
		android.view.View.OnClickListener {

	/**
	 * Holds the dialog from the latest create() call and is replaced each time.
	 */
	private static OrderFilterDialog instance;

	private static final String TAG = OrderFilterDialog.class.getSimpleName();

	private View contentView;
	private Button okButton;
	private RelativeLayout firstRow, secondRow, thirdRow, fourthRow;

	private int offset = -1;
	private Context context;
	/**
	 * Must be set before any click: onClick calls it without a null check, so a click with no
	 * listener throws NullPointerException before dismiss runs.
	 */
	private FilterListener filterListener;

	public OrderFilterDialog(Context context, int theme) {
		super(context, theme);

		LogUtil.log(TAG, "_______WheelDialog____theme______");
		this.context = context;
		initViews();
	}

	public static OrderFilterDialog create(Context context) {
		instance = new OrderFilterDialog(context, R.style.dialog_untran);
		return instance;
	}

	private void initViews() {

		contentView = View.inflate(context,
				ResourceUtils.getLayoutId(context, "dialog_order_filter"),
				null);

		firstRow = (RelativeLayout) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(context, "order_filter_first_rl"));
		// Rows are found by resource name through ResourceUtils but matched in onClick by R.id
		// constants, so these names must be the ids behind those constants.
		firstRow.setOnClickListener(this);

		secondRow = (RelativeLayout) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(context, "order_filter_sec_rl"));
		secondRow.setOnClickListener(this);
		thirdRow = (RelativeLayout) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(context, "order_filter_third_rl"));
		thirdRow.setOnClickListener(this);
		fourthRow = (RelativeLayout) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(context, "order_filter_four_rl"));
		fourthRow.setOnClickListener(this);

		// The view with id "btn" sends code 8 when clicked.
		okButton = (Button) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(context, "btn"));
		okButton.setOnClickListener(this);

		setContentView(contentView);

		setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {

				if (animation == null)
					animation = DialogAnimation.Slidetop;
				applyAnimation(animation);
			}
		});
	}

	DialogAnimation animation;

	/**
	 * -1 means no offset; any other value is passed as its absolute value, so -20 and 20 both give
	 * 20.
	 */
	final void applyAnimation(DialogAnimation animation) {

		DialogAnimator animator = animation.getAnimator();
		if (offset != -1)
			animator.setOffset(Math.abs(offset));

		animator.start(contentView);
	}

	public OrderFilterDialog setOnFilterSelectedListener(FilterListener listener) {
		filterListener = listener;
		return this;
	}

	public OrderFilterDialog setAnimation(DialogAnimation animation) {
		this.animation = animation;
		return this;
	}

	@Override
	public void onClick(View v) {
		// Example: tapping the third row (order_filter_third_rl) sends 6 to the listener and then
		// closes the dialog.
		switch (v.getId()) {
		case R.id.order_filter_first_rl:

			filterListener.onFilterSelected(4);
			break;
		case R.id.order_filter_sec_rl:
			filterListener.onFilterSelected(5);
			break;
		case R.id.order_filter_third_rl:
			filterListener.onFilterSelected(6);
			break;
		case R.id.order_filter_four_rl:
			filterListener.onFilterSelected(7);
			break;
		case R.id.btn:
			filterListener.onFilterSelected(8);
			break;
		}
		// Runs for every click routed here, including ids outside the switch, so each click closes
		// the dialog.
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.log(TAG, "_______onCreate__________");
		// onCreate runs on the first show, after the content view is set; MATCH_PARENT width with
		// BOTTOM gravity places the dialog across the full width at the bottom edge.
		WindowManager.LayoutParams params = getWindow().getAttributes();

		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.BOTTOM);

	}

}
