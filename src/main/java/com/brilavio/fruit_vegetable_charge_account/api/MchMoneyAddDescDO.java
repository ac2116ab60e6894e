package com.brilavio.fruit_vegetable_charge_account.api;

import java.io.Serializable;

/**
 * A saved reason for an extra charge on an order (money_add_desc).
 */
public class MchMoneyAddDescDO implements Serializable {
    public Integer id;
    /**
     * The reason text itself, offered again when adding a charge.
     */
    public String desc;
}
