/*
 * Builds a full-width dialog anchored to the bottom of the screen, holding a single-choice list
 * and two buttons, and reports changes of the selected row through an IntListener. The constructor
 * inflates the layout, fills the list and checks row 0 straight away, so the setters can be
 * chained at any point after construction. The show listener plays the entry animation on the
 * content view. It uses Slidetop when no animation was set.
 */
package com.pelbevik.butler.view.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.pelbevik.butler.R;
import com.pelbevik.butler.Adapter.WheelTextAdapter;
import com.pelbevik.butler.listener.IntListener;
import com.pelbevik.butler.view.animation.DialogAnimation;
import com.pelbevik.butler.view.animation.effects.DialogAnimator;

import java.util.List;

/**
 * 滚轮选择框: a scrolling list of the given texts (the first one selected at start), a confirm and
 * a cancel button. Each newly selected index goes to the IntListener.
 */
public class WheelDialog extends Dialog implements DialogInterface,
		AdapterView.OnItemClickListener {

	private View contentView;
	private ListView wheelView;
	private Button confirmButton, cancelButton;
	private Context context;
	private IntListener valueListener;
	/**
	 * Last index reported as selected. It starts at 0 to match the row checked in initViews, so a
	 * first click on row 0 sends no event.
	 */
	private int selectedIndex = 0;
	/**
	 * Read only when the dialog is shown. If it is still null at that point, onShow stores
	 * Slidetop here.
	 */
	DialogAnimation animation;

	public WheelDialog(Context context, int theme, List<String> items) {
		super(context, theme);
		this.context = context;
		initViews(items);
	}

	public static WheelDialog create(Context context, List<String> items) {
		return new WheelDialog(context, R.style.dialog_untran, items);
	}

	private void initViews(List<String> items) {
		contentView = View.inflate(context, R.layout.dialog_wheel, null);
		wheelView = (ListView) contentView.findViewById(R.id.wheel_list);
		confirmButton = (Button) contentView.findViewById(R.id.btn_wheel_confirm);
		cancelButton = (Button) contentView.findViewById(R.id.btn_wheel_cancel);

		wheelView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		wheelView.setAdapter(new WheelTextAdapter(context, items));
		wheelView.setItemChecked(selectedIndex, true);
		wheelView.setOnItemClickListener(this);

		setContentView(contentView);
		setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				if (animation == null)
					animation = DialogAnimation.Slidetop;
				DialogAnimator animator = animation.getAnimator();
				animator.start(contentView);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked row is always checked, but the listener fires only on a change. Starting at
		// 0, a click on row 3 sends 3, and a second click on row 3 sends nothing.
		wheelView.setItemChecked(position, true);
		if (position != selectedIndex) {
			selectedIndex = position;
			if (valueListener != null)
				valueListener.onValueChanged(position);
		}
	}

	/**
	 * Call this before show() for it to have any effect, since onShow reads the field at that
	 * moment.
	 */
	public WheelDialog setAnimation(DialogAnimation animation) {
		this.animation = animation;
		return this;
	}

	public WheelDialog setTouchOutsideCancelable(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	public WheelDialog setOnValueChangedListener(IntListener listener) {
		this.valueListener = listener;
		return this;
	}

	/**
	 * Replaces any earlier click listener on the confirm button. This works right after
	 * construction because initViews has already found the button.
	 */
	public WheelDialog setConfirmClickListener(View.OnClickListener listener) {
		confirmButton.setOnClickListener(listener);
		return this;
	}

	public WheelDialog setCancelClickListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes the window span the screen width, take the content's height and sit at the bottom.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.BOTTOM);
	}
}
