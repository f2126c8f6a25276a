package com.pelbevik.butler.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Builds an ImagePickerDialog from a title string and a string-array of items; colours are colour
 * resource ids, the title size is in sp.
 */
public class ImagePickerDialogBuilder {

	private Context context;
	private String title;
	private String[] items;
	private Typeface typeface;
	private int titleColor = Color.BLACK;
	private int titleSize = 18;
	private int itemColor = Color.BLACK;
	private int dividerColor = Color.LTGRAY;

	public ImagePickerDialogBuilder(Context context, int titleStrId, int itemsArrayId) {
		this.context = context;
		this.title = context.getResources().getString(titleStrId);
		this.items = context.getResources().getStringArray(itemsArrayId);
	}

	public ImagePickerDialogBuilder setTypeface(Typeface typeface) {
		this.typeface = typeface;
		return this;
	}

	public ImagePickerDialogBuilder setTitleColor(int colorResId) {
		this.titleColor = context.getResources().getColor(colorResId);
		return this;
	}

	public ImagePickerDialogBuilder setTitleSize(int titleSize) {
		this.titleSize = titleSize;
		return this;
	}

	public ImagePickerDialogBuilder setItemColor(int colorResId) {
		this.itemColor = context.getResources().getColor(colorResId);
		return this;
	}

	public ImagePickerDialogBuilder setDividerColor(int colorResId) {
		this.dividerColor = context.getResources().getColor(colorResId);
		return this;
	}

	public ImagePickerDialog create() {
		return new ImagePickerDialog(context, title, items, typeface, titleColor, titleSize,
				itemColor, dividerColor);
	}
}
