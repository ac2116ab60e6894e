package com.privevia.user.api.domain;

import java.io.Serializable;

/**
 * One user who signed up with a share code: what they paid, the commission it earned, and
 * whether that commission was cashed out (cashed: 0 no, 1 yes).
 */
public class UserShareListDO implements Serializable {
    public Integer user_id;
    public String user_phone;
    public String create_time;
    public double pay_money;
    public double gen_share_money;
    /**
     * An int, so an unset value is 0 and reads as not cashed.
     */
    public int cashed;

    public int getCashed() {
        return cashed;
    }
}
