/*
 * Wraps an Order as card data for the list_item_order_card layout. Only the order and the layout
 * id carry values; every other CardData accessor returns null, -1 or false.
 */
package com.pelbevik.butler.view;

import android.graphics.drawable.Drawable;

import com.pelbevik.butler.R;
import com.pelbevik.butler.entity.Order;
import com.pelbevik.butler.view.cards.CardAction;
import com.pelbevik.butler.view.cards.CardData;
import com.pelbevik.butler.view.cards.CardStyle;

public class OrderCard implements CardData {

	private static final String TAG = OrderCard.class.getSimpleName();

	/**
	 * Null until setOrder is called; the card only holds the reference it is given.
	 */
	private Order order;

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public String getDecription() {
		return null;
	}

	@Override
	public Object getExtraData() {
		return null;
	}

	@Override
	public int getImageResId() {
		return -1;
	}

	@Override
	public Drawable getImageDrawable() {
		return null;
	}

	@Override
	public String getImagePath() {
		return null;
	}

	@Override
	public CardAction getCardAction() {
		return null;
	}

	@Override
	public CardStyle getCardStyle() {
		return null;
	}

	@Override
	public boolean isAvaliable() {
		return false;
	}

	@Override
	public boolean isSelected() {
		return false;
	}

	@Override
	public int getResourceLayout() {

		// Every OrderCard returns this same layout.
		return R.layout.list_item_order_card;
	}

}
