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
    public Integer orderCount;
}
