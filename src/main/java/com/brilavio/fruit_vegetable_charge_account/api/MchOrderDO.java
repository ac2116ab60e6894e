/*
 * Plain data holder for one sales order, with its line items, amounts, state codes and linked
 * customer and employee, plus helpers that turn the order into display and search text. The money
 * fields are Double values that callers set; the only sum worked out here is calculateSaleMoney,
 * which folds each line's getSaleMoney string through Cipher.add. The goods text helpers and
 * toStringForSearch all walk the same list and read each line's mchGoods. status and pay_type are
 * integer codes mapped to Chinese labels by getStatusStr, getPayTypeStr and toStringForSearch.
 * clear() resets the order for reuse but keeps its identity fields.
 */
package com.brilavio.fruit_vegetable_charge_account.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import calc.Cipher;

public class MchOrderDO implements Serializable {

    public Integer id, mch_id;
    public Integer customer_id;
    public Integer employee_id;
    public String no;
    public String create_time;
    public Double money_cost;
    public Double money_should;
    public Double money_add;
    public String money_add_desc;
    public Double money_discount;
    public Double money_real;
    public Double money_debt;
    public Double money_profit;
    public Double money_real_profit;
    public Integer status, pay_type;
    public String comment;

    // 是否选中
    public boolean isSelect;
    /**
     * Reset to false by clear(); nothing else in this class reads it.
     */
    public boolean isReOrder;

    /**
     * Line items, created empty so the loops below never see null; clear() empties it in place
     * instead of replacing it.
     */
    public List<MchOrderGoodsDO> list = new ArrayList<>();

    /**
     * May stay null; toStringForSearch then writes the label "临时" instead of customer details.
     */
    public MchCustomerDO customer = null;
    public MchEmployeeDO employee = null;

    /**
     * Starts from the string "0.00" and passes the running total and each line's getSaleMoney
     * result to Cipher.add, so an empty list returns "0.00" unchanged.
     */
    public String calculateSaleMoney() {
        String money_sale = "0.00";
        for (MchOrderGoodsDO direct : list) {
            String net_sale = direct.getSaleMoney();
            money_sale = Cipher.add(money_sale, net_sale);
        }
        return money_sale;
    }

    /**
     * Keeps id, mch_id, employee_id, no, create_time, isSelect and employee. It nulls status and
     * pay_type, so getStatusStr, getPay_type and toStringForSearch need those set again before
     * they are called.
     */
    public void clear(){
        customer_id = null;
        money_cost = null;
        money_should = null;
        money_add = null;
        money_add_desc = null;
        money_discount = null;
        money_real = null;
        money_debt = null;
        money_profit = null;
        money_real_profit = null;
        status = null;
        comment = null;
        pay_type = null;
        list.clear();
        customer = null;
        isReOrder = false;
    }

    public String getComment() {
        return comment;
    }

    public String getCreate_time() {
        return create_time;
    }

    public Integer getCustomer_id() {
        return customer_id;
    }

    public Integer getEmployee_id() {
        return employee_id;
    }

    /**
     * Lines whose mchGoods is null are skipped entirely. Each kept line adds name, then num joined
     * to the unit, then a space; a Double num of 2 prints as "2.0", so a line with unit "斤" adds
     * "2.0斤".
     */
    public String getGoodsNameNumStr(){
        StringBuilder sb = new StringBuilder();
        for (MchOrderGoodsDO item : list){
            MchGoodsDO goods = item.mchGoods;
            if(goods != null){
                String price_unit = goods.price_unit;
                sb.append(goods.getName());
                sb.append(item.num + price_unit);
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * Keeps one entry per line, in list order: a deleted or unloaded goods record shows as "已删除"
     * rather than being dropped.
     */
    public String getGoodsNameStrFull(){
        StringBuilder sb = new StringBuilder();
        for (MchOrderGoodsDO item : list){
            MchGoodsDO goods = item.mchGoods;
            if(goods != null){
                sb.append(goods.getName());
                sb.append(" ");
            }
            else{
                sb.append("已删除");
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * The length check runs before each line is appended, so the text can go past 15 characters
     * before "..." is added and the loop stops. With three lines of "10.0斤 " (6 characters each),
     * the check sees 0, 6 and then 12, so all three are appended (18 characters) and no "..."
     * follows. A line with no goods record shows its number with no unit.
     */
    public String getGoodsNumStr(){
        StringBuilder sb = new StringBuilder();
        for (MchOrderGoodsDO item : list){
            if(sb.toString().length() > 15){
                sb.append("...");
                break;
            }

            MchGoodsDO goods = item.mchGoods;
            String price_unit = "";
            if(goods != null){
                price_unit = goods.price_unit;
            }
            sb.append(item.num + price_unit);
            sb.append(" ");
        }
        return sb.toString();
    }

    public Integer getId() {
        return id;
    }

    public Integer getMch_id() {
        return mch_id;
    }

    public Double getMoney_add() {
        return money_add;
    }

    public String getMoney_add_desc() {
        return money_add_desc;
    }

    public Double getMoney_cost() {
        return money_cost;
    }

    public Double getMoney_debt() {
        return money_debt;
    }

    public Double getMoney_discount() {
        return money_discount;
    }

    public Double getMoney_profit() {
        return money_profit;
    }

    public Double getMoney_real() {
        return money_real;
    }

    public Double getMoney_real_profit() {
        return money_real_profit;
    }

    public Double getMoney_should() {
        return money_should;
    }

    public String getNo() {
        return no;
    }

    /**
     * -1 and null both give "无". Codes 0 to 4 have labels, and any other code falls through to the
     * initial "无".
     */
    public String getPayTypeStr(){
        String str = "无";
        if(pay_type == null || pay_type == -1){
            return "无";
        }
        if(pay_type == 0){
            str = "其他方式";
        }
        else if (pay_type == 1){
            str = "微信收款";
        }
        else if (pay_type == 2){
            str = "支付宝收款";
        }
        else if (pay_type == 3){
            str = "现金收款";
        }
        else if (pay_type == 4){
            str = "银联收款";
        }
        return str;
    }

    /**
     * Unboxes the Integer field, so pay_type must be non-null here, for example after clear().
     */
    public int getPay_type() {
        return pay_type;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Only -1 and 0 are checked; every other code, including 1, reads as "已结清". status must be
     * non-null, since the comparison unboxes it.
     */
    public String getStatusStr(){
        String info;
        if(status == -1){
            info = "作废删除";
        }
        else if(status == 0){
            info = "赊欠中";
        }
        else {
            info = "已结清";
        }
        return info;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCustomer_id(Integer customer_id) {
        this.customer_id = customer_id;
    }

    public void setEmployee_id(Integer employee_id) {
        this.employee_id = employee_id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMch_id(Integer mch_id) {
        this.mch_id = mch_id;
    }

    public void setMoney_add(Double money_add) {
        this.money_add = money_add;
    }

    public void setMoney_add_desc(String money_add_desc) {
        this.money_add_desc = money_add_desc;
    }

    public void setMoney_cost(Double money_cost) {
        this.money_cost = money_cost;
    }

    public void setMoney_debt(Double money_debt) {
        this.money_debt = money_debt;
    }

    public void setMoney_discount(Double money_discount) {
        this.money_discount = money_discount;
    }

    public void setMoney_profit(Double money_profit) {
        this.money_profit = money_profit;
    }

    public void setMoney_real(Double money_real) {
        this.money_real = money_real;
    }

    public void setMoney_real_profit(Double money_real_profit) {
        this.money_real_profit = money_real_profit;
    }

    public void setMoney_should(Double money_should) {
        this.money_should = money_should;
    }

    public void setNo(String no) {
        this.no = no;
    }

    /**
     * Overloaded with setPay_type(Integer) below; this one cannot set null, while the Integer one
     * can.
     */
    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Joins fields with "|" into one string for keyword matching; null values are written as the
     * text "null". Status gets a label only for 0 or 1, and pay_type only for 0 to 4. Here code 0
     * is written "其他方式收款", not the "其他方式" from getPayTypeStr. Both status and pay_type must be
     * non-null, since they are unboxed for comparison.
     */
    public String toStringForSearch(){
        StringBuilder sb = new StringBuilder();
        sb.append(no);
        sb.append("|");
        sb.append(comment);
        sb.append("|");
        sb.append(money_should);
        sb.append("|");
        sb.append(money_add);
        sb.append("|");
        sb.append(money_add_desc);
        sb.append("|");
        sb.append(money_discount);
        sb.append("|");
        sb.append(money_real);
        sb.append("|");
        sb.append(money_debt);
        sb.append("|");
        sb.append(money_profit);
        sb.append("|");
        if(status == 0){
            sb.append("赊欠");
            sb.append("|");
        }
        else if(status == 1){
            sb.append("已结清");
            sb.append("|");
        }

        if(pay_type == 1){
            sb.append("微信收款");
            sb.append("|");
        }
        else if(pay_type == 2){
            sb.append("支付宝收款");
            sb.append("|");
        }
        else if(pay_type == 3){
            sb.append("现金收款");
            sb.append("|");
        }
        else if(pay_type == 4){
            sb.append("银联收款");
            sb.append("|");
        }
        else if(pay_type == 0){
            sb.append("其他方式收款");
            sb.append("|");
        }

        sb.append(getGoodsNameStrFull());
        sb.append("|");

        if(customer != null){
            sb.append(customer.toStringForSearch());
            sb.append("|");
        }
        else{
            sb.append("临时");
            sb.append("|");
        }

        return sb.toString();
    }

    /**
     * Accepts null, unlike the int overload; a null stored here makes getPay_type throw when it
     * unboxes.
     */
    public void setPay_type(Integer pay_type) {
        this.pay_type = pay_type;
    }
}
