/*
 * One page of results of type T, with paging counters and money totals for sale, debt, settled,
 * cost, profit and real profit.
 */
package com.brilavio.fruit_vegetable_charge_account.api;

import java.io.Serializable;
import java.util.List;

public class PageResultDO<T> implements Serializable {

    /**
     * Only totalSize has accessors; the other fields are set and read directly.
     */
    public int currentPageIndex;
    public long totalSize;
    public int totalpage;

    public double moneyOfSale;
    public double moneyOfSheqian;
    public double moneyOfYijieqing;
    public double moneyOfCost;
    public double moneyOfProfit;
    public double moneyOfRealProfit;

    public List<T> list;

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
