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
}
