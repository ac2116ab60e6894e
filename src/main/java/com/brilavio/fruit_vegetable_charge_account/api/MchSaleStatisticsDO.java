package com.brilavio.fruit_vegetable_charge_account.api;

import java.io.Serializable;

/**
 * One point of the sales chart: a day (yyyyMMdd) or month (yyyyMM) with its count and money.
 */
public class MchSaleStatisticsDO implements Serializable {
    /**
     * The length gives the granularity: yyyyMMdd is 8 characters, yyyyMM is 6.
     */
    public String date;
    public int count;
    public double money;
}
