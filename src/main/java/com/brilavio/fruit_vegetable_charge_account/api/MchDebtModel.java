package com.brilavio.fruit_vegetable_charge_account.api;

import java.io.Serializable;

/**
 * An IOU (欠条). type 1 the merchant lent, 2 the merchant borrowed; status 0 open, 1 settled
 * (pay_time set by the server), -1 void. image is the URL of a photo of the note.
 */
public class MchDebtModel implements Serializable {
    public Integer id;
    public Integer type;
    public String lender;
    public String borrower;
    public Double money;
    public String debt_time;
    public String image;
    public String comment;
    public Integer status;
    public String pay_time;
}
