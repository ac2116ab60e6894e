package com.privevia.user.api.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A user's referral account: the balance and what was cashed out, the share code with its
 * commission rate (share_code_percent, a fraction) and its price for the invitee
 * (share_code_money; below 1 it is a discount rate), the Alipay account for cash-outs, and the
 * invited users.
 */
public class UserShareDO implements Serializable {
    public double money;
    public double money_cashed;
    public String share_code;
    /**
     * A fraction: 0.1 stands for 10%.
     */
    public double share_code_percent;
    /**
     * Read two ways: 1 or more is a price, below 1 a discount rate.
     */
    public double share_code_money;
    public String cash_alipay_account;
    public String cash_alipay_name;
    public List<UserShareListDO> shareList;

    public double getMoney() {
        return money;
    }

    public double getMoney_cashed() {
        return money_cashed;
    }

    public double getShare_code_money() {
        return share_code_money;
    }
}
