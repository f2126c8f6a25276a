package com.pelbevik.butler.view.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter of cards: builds each row from the item layout (or the card's own layout) and lets
 * the subclass bind it in getView(int, View, CardData).
 */
public abstract class CardAdapter extends BaseAdapter {

	private Context context;
	private int itemLayout;

	public CardAdapter(Context context) {
		this.context = context;
	}

	public void setItemLayout(int itemLayout) {
		this.itemLayout = itemLayout;
	}

	public abstract CardItem getCardItem(int position);

	/**
	 * Binds the card to its row view, which is never null here.
	 */
	public abstract View getView(int position, View convertView, CardData cardData);

	@Override
	public Object getItem(int position) {
		return getCardItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CardData cardData = (CardData) getCardItem(position);
		if (convertView == null) {
			int layout = itemLayout != 0 ? itemLayout : cardData.getResourceLayout();
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		return getView(position, convertView, cardData);
	}
}
