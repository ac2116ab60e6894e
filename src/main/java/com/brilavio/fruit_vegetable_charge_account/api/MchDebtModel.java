package com.brilavio.fruit_vegetable_charge_account.api;

import java.io.Serializable;

import app.support.ChineseAmountFormatter;

/**
 * An IOU (欠条). type 1 the merchant lent, 2 the merchant borrowed; status 0 open, 1 settled
 * (pay_time set by the server), -1 void. image is the URL of a photo of the note.
 */
public class MchDebtModel implements Serializable {
    public Integer id;
    public Integer type;
    public String lender;
    public String borrower;
    /**
     * Boxed and may be null. It is passed unchanged to ChineseAmountFormatter.
     */
    public Double money;
    public String debt_time;
    public String image;
    public String comment;
    public Integer status;
    /**
     * Filled by the server when status becomes 1. There is no setter, so the app never sets it.
     */
    public String pay_time;

    public String getImage() {
        return image;
    }

    public String getPay_time() {
        return pay_time;
    }

    /** The amount in capital Chinese numerals, e.g. 壹佰元整. */
    public String getMoneyDaxie() {
        // Worked out from money on every call, not stored, so it always follows setMoney.
        return ChineseAmountFormatter.formatAmount(money);
    }

    public void setBorrower(String borrower) {
        this.borrower = borrower;
    }

    public void setDebt_time(String debt_time) {
        this.debt_time = debt_time;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLender(String lender) {
        this.lender = lender;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
