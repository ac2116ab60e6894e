package com.brilavio.fruit_vegetable_charge_account.api;

import java.io.Serializable;

/**
 * What the logged-in user is in the ledger: the merchant, the user's employee record there, and
 * the merchant's VIP record (null when not VIP).
 */
public class MchInfoDO implements Serializable {
    public MchDO mchModel;
    public MchEmployeeDO employeeModel;
    /**
     * Null when the merchant is not VIP, so check it before reading.
     */
    public MchVipDO mchVipModel;

    public MchDO getMchModel() {
        return mchModel;
    }
}
