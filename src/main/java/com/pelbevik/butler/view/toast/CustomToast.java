package com.pelbevik.butler.view.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 自定义提示: an android Toast whose view is one rounded dark TextView; the text size can be set,
 * the duration is given in milliseconds.
 */
public class CustomToast {

	/**
	 * The toast is built once in the constructor, and setText, setTextSize and setDuration change
	 * this one toast before each show().
	 */
	private final Toast toast;
	private final TextView textView;

	/**
	 * Sizes are in dp times the screen density: at density 2 the padding is 32 by 20 px and the
	 * corner radius 12 px.
	 */
	public CustomToast(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		textView = new TextView(context);
		// Toast.setText writes into the view's android.R.id.message
		textView.setId(android.R.id.message);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		int padH = (int) (16 * density), padV = (int) (10 * density);
		textView.setPadding(padH, padV, padH, padV);
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xCC333333);
		background.setCornerRadius(6 * density);
		textView.setBackground(background);

		toast = new Toast(context);
		toast.setView(textView);
	}

	/**
	 * @param duration in milliseconds; 3500 or more shows the toast long, less shows it short
	 */
	public void setDuration(int duration) {
		// Toast takes only the two length constants, so 3000 ms shows short and 3500 ms shows
		// long.
		toast.setDuration(duration >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}

	/**
	 * @param size text size in sp
	 */
	public void setTextSize(int size) {
		// In sp, so the text follows the user's font scale.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setText(CharSequence text) {
		textView.setText(text);
		toast.setText(text);
	}

	public void show() {
		toast.show();
	}
}
