package com.brilavio.fruit_vegetable_charge_account.api;

import java.io.Serializable;

/**
 * A cloud printer bound to a merchant by serial number. status 0 offline, 1 online, 2 online with
 * a fault.
 */
public class MchPrinterDO implements Serializable {
    /**
     * The printer is bound by sn; name is only a label.
     */
    public String sn;
    public String name;
    public Integer status;

    public boolean isSelect;

    public String getName() {
        return name;
    }
}
