/*
 * Holds an mch_id and a vip_year as primitive ints, each 0 until set.
 */
package com.brilavio.fruit_vegetable_charge_account.api;

import java.io.Serializable;

public class VipExtraDO implements Serializable {
    public int mch_id;
    public int vip_year;
}
