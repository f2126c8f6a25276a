/*
 * Holds one shop's profile, from shopId, shopName and bussinessTimePeriod through status, contact
 * and text fields to isInvoice. Each field is public and tagged with a TableColumn storage type:
 * INTEGER, TEXT, or REAL for upSendAmount. Each field also has a getter and a setter that read or
 * write the same field. Every numeric field is boxed, so any of them can be null, unlike Operator,
 * whose numbers default to 0. OrderPrinter reads shopName and bussinessTimePeriod from the
 * instance that ShopApi.findShop returns.
 */
package com.pelbevik.butler.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelbevik.butler.db.TableColumn;
import com.pelbevik.butler.db.bean.BaseBean;

import org.json.JSONObject;

public class ShopBean extends BaseBean {

    /**
     * Leaves every field null, since all of them are reference types.
     */
    public ShopBean() {
        super();
    }

    /**
     * Assigns every argument as given, so nulls pass straight into the fields. Several
     * neighbouring parameters share the String type, so swapping two arguments still compiles; the
     * call must follow the parameter order exactly.
     */
    public ShopBean(Long shopId, String shopName, String bussinessTimePeriod,
                    String marketCircleName, String shopAddress, Integer shopStatus,
                    String closeReason, String logoUrl, String shopTel,
                    Float upSendAmount, String shortIntroduction,
                    String promotionTitle, String remark, Integer isInvoice) {
        super();
        this.shopId = shopId;
        this.shopName = shopName;
        this.bussinessTimePeriod = bussinessTimePeriod;
        this.marketCircleName = marketCircleName;
        this.shopAddress = shopAddress;
        this.shopStatus = shopStatus;
        this.closeReason = closeReason;
        this.logoUrl = logoUrl;
        this.shopTel = shopTel;
        this.upSendAmount = upSendAmount;
        this.shortIntroduction = shortIntroduction;
        this.promotionTitle = promotionTitle;
        this.remark = remark;
        this.isInvoice = isInvoice;
    }

    /**
     * Boxed Long, so auto-unboxing getShopId() into a long throws NullPointerException when the id
     * was never set.
     */
    @TableColumn(type = TableColumn.Types.INTEGER)
    public Long shopId;
    @TableColumn(type = TableColumn.Types.TEXT)
    public String shopName;
    @TableColumn(type = TableColumn.Types.TEXT)
    public String bussinessTimePeriod;
    @TableColumn(type = TableColumn.Types.TEXT)
    public String marketCircleName;
    @TableColumn(type = TableColumn.Types.TEXT)
    public String shopAddress;
    /**
     * An Integer code with no constants defined here; because it is boxed, it can hold null as
     * well as any numeric value.
     */
    @TableColumn(type = TableColumn.Types.INTEGER)
    public Integer shopStatus;
    @TableColumn(type = TableColumn.Types.TEXT)
    public String closeReason;
    @TableColumn(type = TableColumn.Types.TEXT)
    public String logoUrl;
    @TableColumn(type = TableColumn.Types.TEXT)
    public String shopTel;
    /**
     * The only field tagged REAL; it is boxed, so it can hold null.
     */
    @TableColumn(type = TableColumn.Types.REAL)
    public Float upSendAmount;
    @TableColumn(type = TableColumn.Types.TEXT)
    public String shortIntroduction;
    @TableColumn(type = TableColumn.Types.TEXT)
    public String promotionTitle;
    @TableColumn(type = TableColumn.Types.TEXT)
    public String remark;
    @TableColumn(type = TableColumn.Types.INTEGER)
    public Integer isInvoice;

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    /**
     * OrderPrinter prints this centred at the top of the receipt, formatted into the
     * print_shopName string.
     */
    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * OrderPrinter prints this on the second centred receipt line through
     * print_bussinessTimePeriod.
     */
    public String getBussinessTimePeriod() {
        return bussinessTimePeriod;
    }

    public void setBussinessTimePeriod(String bussinessTimePeriod) {
        this.bussinessTimePeriod = bussinessTimePeriod;
    }

    public String getMarketCircleName() {
        return marketCircleName;
    }

    public void setMarketCircleName(String marketCircleName) {
        this.marketCircleName = marketCircleName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public Integer getShopStatus() {
        return shopStatus;
    }

    public void setShopStatus(Integer shopStatus) {
        this.shopStatus = shopStatus;
    }

    public String getCloseReason() {
        return closeReason;
    }

    public void setCloseReason(String closeReason) {
        this.closeReason = closeReason;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getShopTel() {
        return shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }

    public Float getUpSendAmount() {
        return upSendAmount;
    }

    public void setUpSendAmount(Float upSendAmount) {
        this.upSendAmount = upSendAmount;
    }

    public String getShortIntroduction() {
        return shortIntroduction;
    }

    public void setShortIntroduction(String shortIntroduction) {
        this.shortIntroduction = shortIntroduction;
    }

    public String getPromotionTitle() {
        return promotionTitle;
    }

    public void setPromotionTitle(String promotionTitle) {
        this.promotionTitle = promotionTitle;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the stored Integer unchanged; no code here maps it to a boolean.
     */
    public Integer getIsInvoice() {
        return isInvoice;
    }

    public void setIsInvoice(Integer isInvoice) {
        this.isInvoice = isInvoice;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public ShopBean cursorToBean(Cursor c) {
        return null;
    }

    @Override
    public ShopBean parseJSON(JSONObject json) {
        return null;
    }
}
