package com.brilavio.fruit_vegetable_charge_account.api;

import java.io.Serializable;

/**
 * A person working for a merchant. role 0 is the boss; salary_percent_type 1 takes
 * salary_percent of the profit, 2 of the sales. delete 1 marks a removed employee.
 */
public class MchEmployeeDO implements Serializable {
    public Integer id;
    public Integer user_id;
    public Integer mch_id;
    public String name;
    public String phone;
    public String password;
    public Integer role;
    public Double salary_base;
    public Integer salary_percent_type;
    public Double salary_percent;
    public Integer delete;
}
