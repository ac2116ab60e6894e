/*
 * Order filter conditions sent as strings: a date range with start and end, status, customer,
 * employee, goods and repository ids, and a keyword.
 */
package com.brilavio.fruit_vegetable_charge_account.api;

import java.io.Serializable;

/**
 * 订单筛选条件
 */
public class OrderFilterDO implements Serializable {

    /**
     * Every filter field starts as "" except keyword, which starts as null.
     */
    public String date_range = "";
    // 开始时间
    public String date_start = "";
    // 结束时间
    public String date_end = "";
    // 状态
    public String status = "";
    // 客户
    public String customer_id = "";
    public String employee_id = "";
    // 商品种类
    public String goods_id = "";
    // 仓库
    public String repository_id = "";

    // 模糊查找
    public String keyword;
}
