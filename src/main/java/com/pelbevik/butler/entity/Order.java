/*
 * Holds one order as private fields behind getters and setters. The fields cover identifiers,
 * creation time as text, customer and shop notes, counts, float money amounts, integer codes for
 * status, payment, order type and pickup mode, the address, the contact phone and the line items.
 * Each setter stores its argument as given and each getter returns the stored field. Nothing here
 * computes totals or keeps itemCount, totalAmount and items consistent with each other, so whoever
 * fills the order must do that. OrderPrinter reads these values when it prints a receipt.
 */
package com.pelbevik.butler.entity;

import android.util.SparseArray;

/**
 * 本类对应一个订单信息
 */
public class Order {

    /**
     * 订单ID
     */
    private long orderId;

    /**
     * 订单编号
     */
    private String orderNo;

    /**
     * 订单创建时间
     */
    private String createTime;

    /**
     * 顾客姓名
     */
    private String customerName;

    /**
     * 顾客留言
     */
    private String customerNote;

    /**
     * 商家备注
     */
    private String merchantNote;

    /**
     * 取消原因
     */
    private String cancelNote;

    /**
     * 订单中菜品数量
     */
    private int itemCount;

    /**
     * 商品合计
     */
    private float totalAmount;

    /**
     * 优惠金额
     */
    private float discount;

    /**
     * 配送费
     */
    private float deliveryFee;

    /**
     * 起送费用
     */
    private float shippingFee;

    /**
     * 业务流水号
     */
    private String note;

    /**
     * 订单状态
     */
    private int status;

    /**
     * 支付方式
     */
    private int payType;

    /**
     * 订单项
     */
    private SparseArray items;


    /**
     * 配送地址
     */
    private String address;


    /**
     * 是否已支付
     */
    private boolean paid;

    /**
     * 订单类型
     */
    private int orderType;

    /**
     * 取餐方式
     */
    private int pickupMode;

    /**
     * 联系电话
     */
    private String contactPhone;

    /**
     * 外卖备注
     */
    private String customerRemark;

    /**
     * 商家备注
     */
    private String shopRemark;

    /**
     * 退款原因
     */
    private String refundReason;

    public long getOrderId() {
        return orderId;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    /**
     * Stores the array reference itself, so later changes the caller makes to that array show up
     * through getItems().
     */
    public void setItems(SparseArray items) {
        this.items = items;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * Returned as the stored string without parsing; OrderPrinter prints it unchanged as the
     * creation time.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setShippingFee(float shippingFee) {
        this.shippingFee = shippingFee;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDeliveryFee(float deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    /**
     * Returns the stored total; it is not recomputed from the items. OrderPrinter prints this
     * value as the order total.
     */
    public float getTotalAmount() {
        return totalAmount;
    }

    public void setPickupMode(int pickupMode) {
        this.pickupMode = pickupMode;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Set independently of items, so it can differ from getItems().size(). OrderPrinter prints
     * this value as the total count.
     */
    public int getItemCount() {
        return itemCount;
    }

    public float getDiscount() {
        return discount;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getPayType() {
        return payType;
    }

    public void setCustomerNote(String customerNote) {
        this.customerNote = customerNote;
    }

    /**
     * OrderPrinter treats 1 as the case that uses customerRemark and every other value as the case
     * that uses shopRemark.
     */
    public int getOrderType() {
        return orderType;
    }

    public void setMerchantNote(String merchantNote) {
        this.merchantNote = merchantNote;
    }

    public String getAddress() {
        return address;
    }

    public void setCancelNote(String cancelNote) {
        this.cancelNote = cancelNote;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setCustomerRemark(String customerRemark) {
        this.customerRemark = customerRemark;
    }

    public String getNote() {
        return note;
    }

    public void setShopRemark(String shopRemark) {
        this.shopRemark = shopRemark;
    }

    public float getShippingFee() {
        return shippingFee;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerNote() {
        return customerNote;
    }

    public String getMerchantNote() {
        return merchantNote;
    }

    public String getCancelNote() {
        return cancelNote;
    }


    /**
     * Returns an untyped SparseArray. OrderPrinter casts each entry to OrderItem and reads keys 0
     * to size()-1, so the entries must be OrderItem instances stored under consecutive keys from
     * 0. An empty array makes OrderPrinter stop after the column header.
     */
    public SparseArray getItems() {
        return items;
    }

    /**
     * When StringUtil.isEmpty reports this remark empty, OrderPrinter prints the no_order_remark
     * text instead.
     */
    public String getCustomerRemark() {
        return customerRemark;
    }

    /**
     * Used by OrderPrinter in place of customerRemark whenever orderType is not 1.
     */
    public String getShopRemark() {
        return shopRemark;
    }

    public String getRefundReason() {
        return refundReason;
    }
}
