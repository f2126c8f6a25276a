package com.pelbevik.butler.view.cards;

/**
 * The action a card offers (CardData.getCardAction()).
 */
public interface CardAction {
}
