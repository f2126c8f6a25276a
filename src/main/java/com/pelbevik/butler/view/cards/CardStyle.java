package com.pelbevik.butler.view.cards;

/**
 * The look of a card (CardData.getCardStyle()).
 */
public interface CardStyle {
}
