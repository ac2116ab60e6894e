package com.brilavio.fruit_vegetable_charge_account.api;

import java.io.Serializable;

/**
 * One employee's salary for a month (fetchMchEmployeeSalary): the base and commission settings
 * that apply that month, the month's orders, sales and profit, and the commission and total the
 * server works out from them. salary_percent_type 1 takes salary_percent of the profit, 2 of the
 * sales.
 */
public class MchEmployeeSalaryDO implements Serializable {
    public Integer id;
    public Integer mch_id;
    public Integer employee_id;
    public String employee_name;
    /**
     * The month as passed to the fetch; the salary screen sends "yyyy-MM".
     */
    public String month;
    public Double salary_base;
    public Integer salary_percent_type;
    public Double salary_percent;
    public Integer order_count;
    public Double sale_money;
    public Double profit_money;
    /**
     * Worked out by the server. The app shows it and never computes it itself.
     */
    public Double salary_percent_money;
    public Double salary_total;
}
