/*
 * Draws its drawable stretched to the view and then cuts it to the alpha of a mask bitmap supplied
 * by a subclass. onDraw renders into an offscreen layer and draws the mask over it with DST_IN, so
 * only pixels where the mask is opaque remain. It then restores the layer onto the canvas. The
 * mask is created on the first draw and rebuilt only if it has been recycled.
 */
package com.pelbevik.butler.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that can be masked using an alpha bitmap.
 */
public abstract class MaskedImage extends ImageView {

	/**
	 * DST_IN keeps the destination, the image already in the layer, scaled by the alpha of the
	 * source, the mask.
	 */
	private static final Xfermode maskMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

	private Bitmap maskBitmap;
	private Paint paint;

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Called from onDraw when no usable mask exists; the bitmap is drawn at 0,0 unscaled, so it
	 * needs to match the view size.
	 */
	public abstract Bitmap createMaskBitmap();

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			try {
				if (paint == null) {
					paint = new Paint();
					paint.setFilterBitmap(false);
					paint.setXfermode(maskMode);
				}

				// A separate layer is needed so DST_IN cuts only this image and not what is
				// already on the canvas beneath it.
				int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
						Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
								| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
								| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
								| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
				// Bounds are reset on every draw, so the image fills the whole view whatever the
				// scaleType.
				drawable.setBounds(0, 0, getWidth(), getHeight());
				drawable.draw(canvas);

				if (maskBitmap == null || maskBitmap.isRecycled()) {
					maskBitmap = createMaskBitmap();
				}

				canvas.drawBitmap(maskBitmap, 0f, 0f, paint);
				// Restoring to the saved count merges the masked layer back onto the canvas.
				canvas.restoreToCount(saveCount);
			} catch (Exception ex) {
				// Any exception is caught here, not just one about a recycled bitmap; it is
				// printed to standard output and the rest of that frame's drawing is skipped.
				StringBuilder message = new StringBuilder()
						.append("Attempting to draw with recycled bitmap. View ID = ").append(getId())
						.append(", ").append(ex);
				System.out.println("localStringBuilder==" + message);
			}
		}
	}
}
