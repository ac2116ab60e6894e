package com.brilavio.fruit_vegetable_charge_account.api;

import java.io.Serializable;

/**
 * A merchant's customer. phone may hold several numbers joined by ";". orderCount is the number
 * of the customer's orders, filled by the server in lists.
 */
public class MchCustomerDO implements Serializable {
    public Integer id;
    public Integer mch_id;
    public Integer employee_id;
    public String name;
    public String phone;
    public String wechat;
    public String address;
    public String comment;
    /**
     * Null outside list answers, so readers must allow for null.
     */
    public Integer orderCount;

    /**
     * A selection flag kept beside the server fields for list screens.
     */
    public boolean isSelect;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getWechat() {
        return wechat;
    }

    public String getAddress() {
        return address;
    }

    public String getComment() {
        return comment;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMch_id(Integer mch_id) {
        this.mch_id = mch_id;
    }

    public void setEmployee_id(Integer employee_id) {
        this.employee_id = employee_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    /**
     * Name, phone, WeChat, address and comment joined with "|" for keyword matching; a missing
     * field adds an empty segment.
     */
    public String toStringForSearch() {
        // Every field is followed by "|". For example, name "Li" with the other four fields null
        // gives "Li" followed by five "|".
        StringBuilder sb = new StringBuilder();
        // The order is fixed. A phone holding several numbers joined by ";" stays one segment.
        for (String field : new String[]{name, phone, wechat, address, comment}) {
            sb.append(field == null ? "" : field).append("|");
        }
        return sb.toString();
    }
}
