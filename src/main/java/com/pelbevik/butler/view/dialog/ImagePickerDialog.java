package com.pelbevik.butler.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevik.butler.R;

/**
 * A titled list of choices; tapping one tells the OnChoiceSelectedListener and closes the dialog.
 * Made by ImagePickerDialogBuilder.
 */
public class ImagePickerDialog extends Dialog implements View.OnClickListener {

	private final String[] items;
	private OnChoiceSelectedListener choiceListener;

	ImagePickerDialog(Context context, String title, String[] items, Typeface typeface,
			int titleColor, int titleSize, int itemColor, int dividerColor) {
		super(context, R.style.dialog_untran);
		this.items = items;
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (16 * density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(titleColor);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
		titleView.setPadding(padding, padding, padding, padding);
		if (typeface != null)
			titleView.setTypeface(typeface);
		root.addView(titleView);

		for (int i = 0; i < items.length; i++) {
			View divider = new View(context);
			divider.setBackgroundColor(dividerColor);
			root.addView(divider, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

			TextView itemView = new TextView(context);
			itemView.setText(items[i]);
			itemView.setTag(i);
			itemView.setTextColor(itemColor);
			itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			itemView.setGravity(Gravity.CENTER_VERTICAL);
			itemView.setPadding(padding, padding, padding, padding);
			if (typeface != null)
				itemView.setTypeface(typeface);
			itemView.setOnClickListener(this);
			root.addView(itemView);
		}
		setContentView(root, new ViewGroup.LayoutParams((int) (280 * density),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setCanceledOnTouchOutside(true);
	}

	public void setOnChoiceListener(OnChoiceSelectedListener listener) {
		this.choiceListener = listener;
	}

	@Override
	public void onClick(View v) {
		int choice = (Integer) v.getTag();
		if (choiceListener != null)
			choiceListener.onChoiceSelected(choice, items, items[choice]);
		dismiss();
	}
}
