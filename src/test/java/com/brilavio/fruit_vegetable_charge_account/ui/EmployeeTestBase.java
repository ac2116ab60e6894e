package com.brilavio.fruit_vegetable_charge_account.ui;

import org.junit.Before;

import testsupport.BackendTestBase;

/** What the employee and printer tests share: a signed-in boss of a new merchant. */
public abstract class EmployeeTestBase extends BackendTestBase {

    @Before
    public void signInBoss() {
        createMch(signIn("13800000020", "secret20").getString("id"), "老周果蔬");
    }

    protected int addEmployee(String name, String phone) {
        return post("/aems/addMchEmployee", "mch_id", mch(), "name", name, "role", "1", "phone", phone, "password", "123456")
                .getIntValue("id");
    }
}
