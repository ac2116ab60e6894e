/*
 * Order-menu listener that only holds the order-detail activity, which
 * OrderCustomerSelectedCallback reaches through it to change and reload the order.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import app.dialog2.OrderMenuDialog;

public class OrderDetailCustomerPicker implements OrderMenuDialog.OrderMenuListener {

    public final OrderDetailActivity activity;
    public OrderDetailCustomerPicker(OrderDetailActivity activity) {
        this.activity = activity;
    }
}
