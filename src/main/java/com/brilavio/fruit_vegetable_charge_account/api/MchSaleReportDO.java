/*
 * Sales report holding a goods list and three SaleReportData blocks for today, the month and the
 * year. Each block carries the same count, money and profit fields, which callers fill in.
 */
package com.brilavio.fruit_vegetable_charge_account.api;

import java.io.Serializable;
import java.util.List;

public class MchSaleReportDO implements Serializable {

    public List<MchGoodsDO> listGoods;

    public SaleReportData today;
    public SaleReportData month;
    public SaleReportData year;

    /**
     * Static, so a block can be built and filled without an outer report instance.
     */
    public static class SaleReportData{

        public Integer saleCount;   // 卖货次数
        public Double saleMoney;    // 售货金额
        public Double saleMoneyOfSheqian;
        public Double saleMoneyOfYijieqing;
        public Double saleMoneyOfCost;  // 成本
        public Double saleMoneyOfProfit; // 利润
        public Double saleMoneyOfRealProfit; // 净利润
    }
}
