/*
 * Stores deliveryState, deliveryRange, deliveryPrice and startPrice with plain accessors. The two
 * prices stay boxed and pass null through unchanged.
 */
package com.pelbevik.butler.entity;

/**
 * A shop's delivery setting. The prices are boxed Floats and may be null.
 */
public class PriceRecord {

	private int deliveryState;
	private Float deliveryPrice;
	private int deliveryRange;


	/**
	 * Package-private, unlike the other fields, so classes in this package can read or write it
	 * without the accessors.
	 */
	Float startPrice;

	public int getDeliveryState() {
		return deliveryState;
	}

	public void setDeliveryState(int deliveryState) {
		this.deliveryState = deliveryState;
	}

	public void setDeliveryPrice(Float deliveryPrice) {
		this.deliveryPrice = deliveryPrice;
	}

	public void setDeliveryRange(Integer deliveryRange) {
		this.deliveryRange = deliveryRange;
	}

	public Float getDeliveryPrice() {
		return deliveryPrice;
	}


	public void setStartPrice(Float startPrice) {
		this.startPrice = startPrice;
	}

	public Integer getDeliveryRange() {
		return deliveryRange;
	}

	public Float getStartPrice() {
		return startPrice;
	}
}
