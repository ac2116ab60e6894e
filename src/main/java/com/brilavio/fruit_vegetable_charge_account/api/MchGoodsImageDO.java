package com.brilavio.fruit_vegetable_charge_account.api;

import java.io.Serializable;

/**
 * A stock picture of a kind of goods, found by name.
 */
public class MchGoodsImageDO implements Serializable {
    public String name;
    public String image;

    /**
     * A selection flag for picker lists, kept on the client.
     */
    public boolean isSelect;
}
