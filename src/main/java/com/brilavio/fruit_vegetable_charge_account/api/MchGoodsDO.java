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
    public Double size;
    public String size_unit;
    public String size_big_unit;
    public Double price_sale;
    public Double price_cost;
    public String price_unit;
    public Double stock_count;
    public Double stock_sale_count;
    public String stock_unit;

    public boolean isHaveStock() {
        return stock_count != null;
    }
}
