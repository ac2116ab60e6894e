/*
 * Statistics for a set of repositories: a total count, counts for "dingzhuang" and "sanzhuang", a
 * remaining stock count, and cost and sale money totals. The sale money is split into overall,
 * already sold, and remaining. All fields are primitives that default to 0, so an unset figure
 * reads as zero rather than null. The class only stores values: no field is worked out from
 * another, and it does not implement Serializable, unlike the other holders beside it.
 */
package com.brilavio.fruit_vegetable_charge_account.api;

public class MchRepositoryStatisticsDO {

    /**
     * Nothing ties count to count_dingzhuang plus count_sanzhuang; each is set on its own.
     */
    public int count;

    public int count_dingzhuang;
    public int count_sanzhuang;

    /**
     * A plain int, so a fractional stock amount can't be stored here.
     */
    public int stock_left_count;
    /**
     * respository_money_* are the overall cost and sale totals; the saled and left variants below
     * are separate figures, and nothing keeps them summing to these.
     */
    public double respository_money_cost;
    public double respository_money_sale;
    /**
     * Money figures already sold, at cost and at sale price.
     */
    public double respository_saled_money_cost;
    public double respository_saled_money_sale;
    /**
     * Money figures for what remains, at cost and at sale price; each is set directly by callers.
     */
    public double respository_left_money_cost;
    public double respository_left_money_sale;

    public int getCount() {
        return count;
    }

    public int getCount_dingzhuang() {
        return count_dingzhuang;
    }

    public int getCount_sanzhuang() {
        return count_sanzhuang;
    }

    public double getRespository_left_money_cost() {
        return respository_left_money_cost;
    }

    public double getRespository_left_money_sale() {
        return respository_left_money_sale;
    }

    public double getRespository_money_cost() {
        return respository_money_cost;
    }

    public double getRespository_money_sale() {
        return respository_money_sale;
    }

    public double getRespository_saled_money_cost() {
        return respository_saled_money_cost;
    }

    public double getRespository_saled_money_sale() {
        return respository_saled_money_sale;
    }

    public int getStock_left_count() {
        return stock_left_count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCount_dingzhuang(int count_dingzhuang) {
        this.count_dingzhuang = count_dingzhuang;
    }

    public void setCount_sanzhuang(int count_sanzhuang) {
        this.count_sanzhuang = count_sanzhuang;
    }

    public void setRespository_left_money_cost(double respository_left_money_cost) {
        this.respository_left_money_cost = respository_left_money_cost;
    }

    public void setRespository_left_money_sale(double respository_left_money_sale) {
        this.respository_left_money_sale = respository_left_money_sale;
    }

    public void setRespository_money_cost(double respository_money_cost) {
        this.respository_money_cost = respository_money_cost;
    }

    public void setRespository_money_sale(double respository_money_sale) {
        this.respository_money_sale = respository_money_sale;
    }

    public void setRespository_saled_money_cost(double respository_saled_money_cost) {
        this.respository_saled_money_cost = respository_saled_money_cost;
    }

    public void setRespository_saled_money_sale(double respository_saled_money_sale) {
        this.respository_saled_money_sale = respository_saled_money_sale;
    }

    public void setStock_left_count(int stock_left_count) {
        this.stock_left_count = stock_left_count;
    }
}
