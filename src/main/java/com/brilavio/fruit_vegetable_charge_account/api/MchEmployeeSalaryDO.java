package com.brilavio.fruit_vegetable_charge_account.api;

import java.io.Serializable;

/**
 * One employee's salary sheet for a month (fetchMchEmployeeSalary); no field is read by the app.
 */
public class MchEmployeeSalaryDO implements Serializable {
}
