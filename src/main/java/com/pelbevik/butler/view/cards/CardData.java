package com.pelbevik.butler.view.cards;

import android.graphics.drawable.Drawable;

/**
 * The data a card shows.
 */
public interface CardData extends CardItem {

	String getName();

	String getDecription();

	Object getExtraData();

	int getImageResId();

	Drawable getImageDrawable();

	String getImagePath();

	CardAction getCardAction();

	CardStyle getCardStyle();

	boolean isAvaliable();

	boolean isSelected();

	/**
	 * The layout a card is drawn with when the adapter has no item layout set.
	 */
	int getResourceLayout();
}
