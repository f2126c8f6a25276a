/*
 * Holds one operator's account record: operatorId, operatorType, mobileNumber, shopId,
 * operatorName, operatorPassword, accessToken and the bbsLoginName and bbsPassword pair. Each
 * field is public and tagged with a TableColumn storage type: INTEGER for the three numeric fields
 * and TEXT for the six strings. Each field also has a getter and a setter that read or write that
 * same field with no checks, so the direct and the accessor paths always agree. The class extends
 * BaseBean and overrides its toJSON, cursorToBean, parseJSON and beanToValues methods.
 */
package com.pelbevik.butler.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelbevik.butler.db.TableColumn;
import com.pelbevik.butler.db.bean.BaseBean;

import org.json.JSONObject;

public class Operator extends BaseBean {

    /**
     * Leaves every field at its Java default: 0 for operatorId, operatorType and shopId, and null
     * for the six strings. Callers fill the object through the setters or by writing the fields
     * directly.
     */
    public Operator() {
        super();
    }

    /**
     * Copies all nine arguments into the matching fields without validation, so null strings and
     * any numeric value are stored as given.
     */
    public Operator(long operatorId, int operatorType, String mobileNumber,
                    long shopId, String operatorName, String operatorPassword,
                    String accessToken, String bbsLoginName, String bbsPassword) {
        super();
        this.operatorId = operatorId;
        this.operatorType = operatorType;
        this.mobileNumber = mobileNumber;
        this.shopId = shopId;
        this.operatorName = operatorName;
        this.operatorPassword = operatorPassword;
        this.accessToken = accessToken;
        this.bbsLoginName = bbsLoginName;
        this.bbsPassword = bbsPassword;
    }

    /**
     * Both id fields are primitive long, so an id that was never set reads as 0 rather than null,
     * and a caller cannot tell a missing id from id 0.
     */
    @TableColumn(type = TableColumn.Types.INTEGER)
    public long operatorId;

    @TableColumn(type = TableColumn.Types.INTEGER)
    public int operatorType;

    @TableColumn(type = TableColumn.Types.TEXT)
    public String mobileNumber;

    /**
     * Links the operator to a shop by id. It is primitive like operatorId, so it stays 0 when
     * never set.
     */
    @TableColumn(type = TableColumn.Types.INTEGER)
    public long shopId;

    @TableColumn(type = TableColumn.Types.TEXT)
    public String operatorName;

    @TableColumn(type = TableColumn.Types.TEXT)
    public String operatorPassword;

    @TableColumn(type = TableColumn.Types.TEXT)
    public String accessToken;

    @TableColumn(type = TableColumn.Types.TEXT)
    public String bbsLoginName;

    @TableColumn(type = TableColumn.Types.TEXT)
    public String bbsPassword;

    public long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(long operatorId) {
        this.operatorId = operatorId;
    }

    public int getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(int operatorType) {
        this.operatorType = operatorType;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOperatorPassword() {
        return operatorPassword;
    }

    public void setOperatorPassword(String operatorPassword) {
        this.operatorPassword = operatorPassword;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getBbsLoginName() {
        return bbsLoginName;
    }

    public void setBbsLoginName(String bbsLoginName) {
        this.bbsLoginName = bbsLoginName;
    }

    public String getBbsPassword() {
        return bbsPassword;
    }

    public void setBbsPassword(String bbsPassword) {
        this.bbsPassword = bbsPassword;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public Operator cursorToBean(Cursor c) {
        return null;
    }

    @Override
    public Operator parseJSON(JSONObject json) {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

}
