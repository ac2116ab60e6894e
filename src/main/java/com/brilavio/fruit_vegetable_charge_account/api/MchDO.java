/*
 * Serializable record of one merchant with public fields; only name, address and type have
 * setters, and show_profit, read through its getter, is an Integer that may be null.
 */
package com.brilavio.fruit_vegetable_charge_account.api;

import java.io.Serializable;

/**
 * A merchant (shop). show_profit 1 lets the boss see profit figures.
 */
public class MchDO implements Serializable {
    public Integer id;
    public String name;
    public Integer type;
    public String address;
    public Integer show_profit;

    public Integer getShow_profit() {
        return show_profit;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
