package com.pelbevik.butler.entity;

/**
 * Price tier entry. The prices are boxed Floats and may be null.
 */
public class PriceRecord {

	private int level;
	private Float salePrice;
	private int sequence;


	Float originalPrice;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setSalePrice(Float salePrice) {
		this.salePrice = salePrice;
	}

	/**
	 * Takes an Integer that is unboxed into an int, so passing null throws.
	 */
	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public Float getSalePrice() {
		return salePrice;
	}


	public void setOriginalPrice(Float originalPrice) {
		this.originalPrice = originalPrice;
	}

	/**
	 * Boxes the stored int, so this never returns null.
	 */
	public Integer getSequence() {
		return sequence;
	}

	public Float getOriginalPrice() {
		return originalPrice;
	}
}
