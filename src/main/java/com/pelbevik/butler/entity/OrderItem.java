/*
 * Holds one order line: itemId, goodsId, goodsName, two counts, specification, unit, price, amount
 * and remark, each behind a plain getter and setter with no checks. Nothing here derives amount
 * from price and a count, so the caller sets every value itself.
 */
package com.pelbevik.butler.entity;

public class OrderItem {

    private long itemId;
    private long goodsId;
    private String goodsName;
    private int quantity;    //上传的数量
    /**
     * OrderPrinter prints this count, not quantity, in the receipt's quantity column.
     */
    private int unitCount;   //用户端购买的数量
    private String specification;
    private String unit;
    /**
     * OrderPrinter prints price, not amount, in the receipt's amount column. It formats the value
     * by string concatenation, so 12.5f prints as 12.5 and 12f prints as 12.0.
     */
    private float price;
    private float amount;
    private String remark;

    public long getItemId() {
        return itemId;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setUnitCount(int unitCount) {
        this.unitCount = unitCount;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public float getPrice() {
        return price;
    }

    public int getUnitCount() {
        return unitCount;
    }

    public float getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }

    public String getSpecification() {
        return specification;
    }

    public String getUnit() {
        return unit;
    }
}
