/*
 * Serializable record of one kind of goods, with public fields and bean accessors. Loose goods are
 * priced per price_unit, while packed goods also use size with its small and big unit. Whether
 * stock is counted at all depends on stock_count alone, which isHaveStock reads.
 */
package com.brilavio.fruit_vegetable_charge_account.api;

import java.io.Serializable;

/**
 * One kind of goods in a repository. type 1 is sold loose (散装, priced per price_unit); type 2 is
 * packed (定装): one size_big_unit holds `size` size_unit. Stock is tracked only when stock_count
 * is set, in stock_unit.
 */
public class MchGoodsDO implements Serializable {
    public Integer id;
    public Integer mch_id;
    public Integer repository_id;
    public String name;
    public String img;
    public Integer type;
    /**
     * Used for packed goods: a size of 12 means one size_big_unit holds 12 size_unit.
     */
    public Double size;
    public String size_unit;
    public String size_big_unit;
    public Double price_sale;
    public Double price_cost;
    public String price_unit;
    /**
     * Null means stock is not tracked for these goods; 0.0 means it is tracked and none is left.
     */
    public Double stock_count;
    public Double stock_sale_count;
    public String stock_unit;

    /**
     * Tests only for null, not for a positive count, so a stock_count of 0.0 still returns true.
     */
    public boolean isHaveStock() {
        return stock_count != null;
    }

    public String getName() {
        return name;
    }

    public Double getPrice_cost() {
        return price_cost;
    }

    public Double getPrice_sale() {
        return price_sale;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public String getSize_big_unit() {
        return size_big_unit;
    }

    public String getSize_unit() {
        return size_unit;
    }

    public String getStock_unit() {
        return stock_unit;
    }

    public Integer getType() {
        return type;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setMch_id(Integer mch_id) {
        this.mch_id = mch_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice_cost(Double price_cost) {
        this.price_cost = price_cost;
    }

    public void setPrice_sale(Double price_sale) {
        this.price_sale = price_sale;
    }

    public void setPrice_unit(String price_unit) {
        this.price_unit = price_unit;
    }

    public void setRepository_id(Integer repository_id) {
        this.repository_id = repository_id;
    }

    public void setSize(Double size) {
        this.size = size;
    }

    public void setSize_big_unit(String size_big_unit) {
        this.size_big_unit = size_big_unit;
    }

    public void setSize_unit(String size_unit) {
        this.size_unit = size_unit;
    }

    /**
     * Passing null here turns stock tracking off as far as isHaveStock is concerned.
     */
    public void setStock_count(Double stock_count) {
        this.stock_count = stock_count;
    }

    public void setStock_sale_count(Double stock_sale_count) {
        this.stock_sale_count = stock_sale_count;
    }

    public void setStock_unit(String stock_unit) {
        this.stock_unit = stock_unit;
    }

    /**
     * Setting 2 makes size, size_unit and size_big_unit apply; type 1 goods go by price_unit.
     */
    public void setType(Integer type) {
        this.type = type;
    }
}
