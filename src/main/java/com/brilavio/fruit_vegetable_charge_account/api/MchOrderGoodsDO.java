/*
 * One goods line of an order: its quantity, loss quantity, sale price and cost price, and an
 * optional link to the goods record. getSaleMoney and getCostMoney turn these Doubles into strings
 * with String.valueOf and pass them to Cipher.multiply. MchOrderDO sums the getSaleMoney results
 * for the order.
 */
package com.brilavio.fruit_vegetable_charge_account.api;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import calc.Cipher;

public class MchOrderGoodsDO implements Serializable {

    @JSONField
    public Integer id;
    @JSONField
    public Integer order_id;
    @JSONField
    public Integer goods_id;
    @JSONField
    public Double num;
    @JSONField
    public Double num_loss;   // 损耗的数量
    @JSONField
    public Double price;      // 售价
    @JSONField
    public Double price_cost;   // 成本价
    @JSONField
    public Double stock_num;

    /**
     * May be null; getCostMoney reads it only when price_cost is null, and the order's text
     * helpers check it before use.
     */
    public MchGoodsDO mchGoods;

    /**
     * Uses the line's own price_cost when set and falls back to the goods record's price_cost
     * otherwise; the fallback needs mchGoods to be non-null.
     */
    public String getCostMoney(){
        String mchGoodsMoneyCost;
        if(price_cost != null){
            mchGoodsMoneyCost = Cipher.multiply(String.valueOf(num), String.valueOf(price_cost));
        }
        else{
            mchGoodsMoneyCost = Cipher.multiply(String.valueOf(num), String.valueOf(mchGoods.price_cost));
        }
        return mchGoodsMoneyCost;
    }

    public Integer getGoods_id() {
        return goods_id;
    }

    public Integer getId() {
        return id;
    }

    public Double getNum() {
        return num;
    }

    public Double getNum_loss() {
        return num_loss;
    }

    public Integer getOrder_id() {
        return order_id;
    }

    public Double getPrice() {
        return price;
    }

    public Double getPrice_cost() {
        return price_cost;
    }

    /**
     * Loss is taken off only when it is set and positive. For num 10.0, num_loss 1.5 and price
     * 3.0, "8.5" and "3.0" go to Cipher.multiply. num must be non-null, since it is unboxed into a
     * double.
     */
    public String getSaleMoney() {
        double num_sale = num;
        if(num_loss != null && num_loss > 0){
            num_sale = num - num_loss;
        }
        return Cipher.multiply(String.valueOf(num_sale), String.valueOf(price));
    }

    public Double getStock_num() {
        return stock_num;
    }

    public void setGoods_id(Integer goods_id) {
        this.goods_id = goods_id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setNum(Double num) {
        this.num = num;
    }

    public void setNum_loss(Double num_loss) {
        this.num_loss = num_loss;
    }

    public void setOrder_id(Integer order_id) {
        this.order_id = order_id;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setPrice_cost(Double price_cost) {
        this.price_cost = price_cost;
    }

    public void setStock_num(Double stock_num) {
        this.stock_num = stock_num;
    }
}
