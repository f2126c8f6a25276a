package com.pelbevik.butler.view.switchbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.pelbevik.butler.StyleableIds;

/**
 * 开关按钮: a CompoundButton drawn as a rounded track (onColor when checked, offColor when not)
 * with a round thumb on the right or left; a click toggles it.
 */
public class SwitchButton extends CompoundButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private int onColor;
	private int offColor;
	private int thumbColor;
	private int thumbMargin;
	private final float density;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = context.getResources().getDisplayMetrics().density;
		TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.SwitchButton, defStyle, 0);
		onColor = typedArray.getColor(StyleableIds.SwitchButton_onColor, Color.parseColor("#4CD964"));
		offColor = typedArray.getColor(StyleableIds.SwitchButton_offColor, Color.parseColor("#CCCCCC"));
		thumbColor = typedArray.getColor(StyleableIds.SwitchButton_thumbColor, Color.WHITE);
		thumbMargin = typedArray.getDimensionPixelSize(StyleableIds.SwitchButton_thumb_margin, (int) (2 * density));
		typedArray.recycle();
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize((int) (50 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize((int) (28 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		track.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		float radius = track.height() / 2;
		paint.setColor(isChecked() ? onColor : offColor);
		canvas.drawRoundRect(track, radius, radius, paint);

		float thumbRadius = radius - thumbMargin;
		float cx = isChecked() ? track.right - radius : track.left + radius;
		paint.setColor(thumbColor);
		canvas.drawCircle(cx, track.centerY(), thumbRadius, paint);
	}
}
