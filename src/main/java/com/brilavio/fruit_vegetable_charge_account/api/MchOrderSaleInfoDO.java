/*
 * Holds the sale figures for an order summary: counts and money for a date range, split into debt
 * and "yijieqing" orders, plus today's sale, debt and profit totals. Every field is a nullable
 * boxed value that callers fill in. Nothing here computes or checks the figures against each
 * other.
 */
package com.brilavio.fruit_vegetable_charge_account.api;

import java.io.Serializable;

public class MchOrderSaleInfoDO implements Serializable {

    /**
     * The date* fields come in count and money pairs for the same set of orders; setting one of a
     * pair does not update the other.
     */
    public Integer dateSaleCount;
    public Double dateSaleMoney;
    public Integer dateDebtCount;
    public Double dateDebtMoney;
    public Integer dateYijieqingCount;
    public Double dateYijieqingMoney;
    public Double todaySaleMoney;
    public Double todayDebtMoney;
    /**
     * todayProfitMoney and todayRealProfitMoney have no getter or setter, so code must use the
     * public fields to reach them.
     */
    public Double todayProfitMoney;
    public Double todayRealProfitMoney;

    public Integer getDateDebtCount() {
        return dateDebtCount;
    }

    public Double getDateDebtMoney() {
        return dateDebtMoney;
    }

    public Integer getDateSaleCount() {
        return dateSaleCount;
    }

    public Double getDateSaleMoney() {
        return dateSaleMoney;
    }

    public Integer getDateYijieqingCount() {
        return dateYijieqingCount;
    }

    public Double getDateYijieqingMoney() {
        return dateYijieqingMoney;
    }

    public Double getTodayDebtMoney() {
        return todayDebtMoney;
    }

    public Double getTodaySaleMoney() {
        return todaySaleMoney;
    }

    public void setDateDebtCount(Integer dateDebtCount) {
        this.dateDebtCount = dateDebtCount;
    }

    public void setDateDebtMoney(Double dateDebtMoney) {
        this.dateDebtMoney = dateDebtMoney;
    }

    public void setDateSaleCount(Integer dateSaleCount) {
        this.dateSaleCount = dateSaleCount;
    }

    public void setDateSaleMoney(Double dateSaleMoney) {
        this.dateSaleMoney = dateSaleMoney;
    }

    public void setDateYijieqingCount(Integer dateYijieqingCount) {
        this.dateYijieqingCount = dateYijieqingCount;
    }

    public void setDateYijieqingMoney(Double dateYijieqingMoney) {
        this.dateYijieqingMoney = dateYijieqingMoney;
    }

    public void setTodayDebtMoney(Double todayDebtMoney) {
        this.todayDebtMoney = todayDebtMoney;
    }

    public void setTodaySaleMoney(Double todaySaleMoney) {
        this.todaySaleMoney = todaySaleMoney;
    }
}
