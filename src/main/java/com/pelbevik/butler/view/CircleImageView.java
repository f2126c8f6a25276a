package com.pelbevik.butler.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.pelbevik.butler.StyleableIds;

/**
 * 圆形头像: the image is masked to a circle, with an optional ring border (attrs border_width,
 * border_color, border_overlay).
 */
public class CircleImageView extends MaskedImage {

	private int borderWidth;
	private int borderColor = Color.BLACK;
	/** true: the border lies over the image; false: the image is shrunk inside the border */
	private boolean borderOverlay;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.CircleImageView, defStyle, 0);
		borderWidth = typedArray.getDimensionPixelSize(StyleableIds.CircleImageView_border_width, 0);
		borderColor = typedArray.getColor(StyleableIds.CircleImageView_border_color, Color.BLACK);
		borderOverlay = typedArray.getBoolean(StyleableIds.CircleImageView_border_overlay, false);
		typedArray.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	public Bitmap createMaskBitmap() {
		int width = Math.max(getWidth(), 1);
		int height = Math.max(getHeight(), 1);
		Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		float radius = Math.min(width, height) / 2f - (borderOverlay ? 0 : borderWidth);
		canvas.drawCircle(width / 2f, height / 2f, radius, paint);
		return mask;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (borderWidth > 0) {
			float radius = (Math.min(getWidth(), getHeight()) - borderWidth) / 2f;
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, borderPaint);
		}
	}
}
