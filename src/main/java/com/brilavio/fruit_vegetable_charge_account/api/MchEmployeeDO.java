package com.brilavio.fruit_vegetable_charge_account.api;

import java.io.Serializable;

/**
 * A person working for a merchant. role 0 is the boss; salary_percent_type 1 takes
 * salary_percent of the profit, 2 of the sales. delete 1 marks a removed employee.
 */
public class MchEmployeeDO implements Serializable {
    public Integer id;
    /**
     * A primitive int, unlike the other ids, so a missing value reads as 0 rather than null.
     */
    public int user_id;
    public Integer mch_id;
    public String name;
    public String phone;
    public String password;
    public Integer role;
    public Double salary_base;
    public Integer salary_percent_type;
    public Double salary_percent;
    public Integer delete;

    public boolean isSelect;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public Double getSalary_base() {
        return salary_base;
    }

    public Double getSalary_percent() {
        return salary_percent;
    }

    /** "老板" for the boss (role 0), "员工" for everyone else. */
    public String getRoleName() {
        // The null check comes first because unboxing a null role would throw. A null role counts
        // as 员工.
        return role != null && role == 0 ? "老板" : "员工";
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }
}
