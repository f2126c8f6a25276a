package com.pelbevik.butler.view.cards;

/**
 * An entry of a CardAdapter's list.
 */
public interface CardItem {
}
