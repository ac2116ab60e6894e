/*
 * Bottom menu of actions on the order shown on an order detail screen: record a payback, turn the
 * order into a debt, change the pay type, pick a customer, delete, print, re-run checkout, or
 * cancel. Each action reads the screen and its order through menuListener, opens a follow-up
 * dialog or activity with a callback that holds the picker, and then closes the menu. When
 * menuListener is null, every button only closes the menu.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.ui.CustomerSelectActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.OrderCustomerSelectedCallback;
import com.brilavio.fruit_vegetable_charge_account.ui.OrderDeleteClickListener;
import com.brilavio.fruit_vegetable_charge_account.ui.OrderDetailActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.OrderDetailCustomerPicker;
import com.brilavio.fruit_vegetable_charge_account.ui.OrderGoodsActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.fragment.SaleFragment;

import java.util.Objects;

import listener.OrderDebtCancelListener;
import app.listener.OrderDebtConfirmListener;
import listener.OrderDeleteCancelListener;
import app.listener.OrderCallbackHolder;
import listener.OrderPaybackCallback;
import app.listener.DialogCallbackAdapter;
import app.support.MchInfoStore;
import util.ToastUtil;
import dialog.ConfirmDialog;

public class OrderMenuDialog extends Dialog {

    public OrderMenuDialog(@NonNull Context context) {
        // Uses the MyMenuDialog style, unlike the centred dialogs here that use MyDialog.
        super(context, R.style.MyMenuDialog);
    }

    public interface OrderMenuListener {

    }

    /**
     * Every handler casts this to OrderDetailCustomerPicker, so any other implementation throws
     * ClassCastException on the first tap.
     */
    public OrderMenuListener menuListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_detail_menu_layout);
        findViewById(R.id.tv_payback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    OrderDetailCustomerPicker picker = (OrderDetailCustomerPicker) menuListener;
                    // Payback is offered only when debt is above zero: a money_debt of 12.5 opens
                    // PaybackDialog, while 0.0 shows a no-debt toast instead.
                    if (picker.activity.order.money_debt > 0.0) {
                        PaybackDialog paybackDialog = new PaybackDialog(picker.activity.activity);
                        paybackDialog.order = picker.activity.order;
                        paybackDialog.listener = new OrderPaybackCallback(picker);
                        paybackDialog.show();
                    } else {
                        ToastUtil.show("当前订单没有赊欠！");
                    }
                }
                // Runs even when menuListener is null, so this button closes the menu in either
                // case.
                dismiss();
            }
        });
        findViewById(R.id.tv_change_to_debt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    OrderDetailCustomerPicker picker = (OrderDetailCustomerPicker) menuListener;
                    ConfirmDialog confirmDialog = new ConfirmDialog(picker.activity.activity);
                    confirmDialog.title = "改为赊欠订单";
                    confirmDialog.message = "是否将此订单改为赊欠订单？\n\n此操作适用于在收银的时候误操作，将 赊欠中 的订单操作成 已结清 的订单。";
                    confirmDialog.positiveText = "确定";
                    // Confirm and cancel both go to listeners built around the picker.
                    confirmDialog.positiveListener = new OrderDebtConfirmListener(picker);
                    confirmDialog.negativeText = "取消";
                    confirmDialog.negativeListener = new OrderDebtCancelListener(picker);
                    confirmDialog.show();
                }
                // The confirm dialog outlives the menu: show() returns at once, and this dismiss
                // closes only the menu.
                dismiss();
            }
        });
        findViewById(R.id.tv_pay_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    OrderDetailCustomerPicker picker = (OrderDetailCustomerPicker) menuListener;
                    PayTypeDialog payTypeDialog = new PayTypeDialog(picker.activity.activity);
                    Integer payType = picker.activity.order.pay_type;
                    // selectedType is static, so it is shared by all PayTypeDialog instances; a
                    // null pay_type is stored as -1.
                    PayTypeDialog.selectedType = payType == null ? -1 : payType;
                    payTypeDialog.listener = new OrderCallbackHolder(picker);
                    payTypeDialog.show();
                }
                dismiss();
            }
        });
        findViewById(R.id.tv_select_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    OrderDetailCustomerPicker picker = (OrderDetailCustomerPicker) menuListener;
                    // The chosen customer comes back later through OrderCustomerSelectedCallback,
                    // after this menu has closed.
                    CustomerSelectActivity.open(picker.activity.activity, new OrderCustomerSelectedCallback(picker));
                }
                dismiss();
            }
        });
        findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    OrderDetailActivity activity = ((OrderDetailCustomerPicker) menuListener).activity;
                    // hasMchInfo is checked first, so isBoss is reached only when merchant info
                    // exists; everyone else gets a permission toast.
                    if (MchInfoStore.hasMchInfo() && MchInfoStore.isBoss()) {
                        ConfirmDialog confirmDialog = new ConfirmDialog(activity.activity);
                        confirmDialog.title = "删除提醒";
                        confirmDialog.message = "确定要删除此订单吗？删除后无法恢复，请确认是否删除？";
                        confirmDialog.positiveText = "确定";
                        // The delete and cancel handlers take the detail activity directly, not
                        // the picker.
                        confirmDialog.positiveListener = new OrderDeleteClickListener(activity);
                        confirmDialog.negativeText = "取消";
                        confirmDialog.negativeListener = new OrderDeleteCancelListener(activity);
                        confirmDialog.show();
                    } else {
                        ToastUtil.show("权限不足");
                    }
                }
                dismiss();
            }
        });
        findViewById(R.id.tv_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    OrderDetailCustomerPicker picker = (OrderDetailCustomerPicker) menuListener;
                    SelectPrinterDialog printDialog = new SelectPrinterDialog(picker.activity.activity);
                    // The printer choice is reported to DialogCallbackAdapter, which holds the
                    // picker.
                    printDialog.listener = new DialogCallbackAdapter(picker);
                    printDialog.show();
                }
                dismiss();
            }
        });
        findViewById(R.id.tv_chongxinshouyin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    OrderDetailCustomerPicker picker = (OrderDetailCustomerPicker) menuListener;
                    OrderDetailActivity activity = picker.activity;
                    // The detail screen's own order object is put in the static field, so the
                    // isReOrder flag set next lands on that same object.
                    SaleFragment.currentOrder = activity.order;
                    SaleFragment.currentOrder.isReOrder = true;
                    // Checkout is started from the detail screen's activity before the detail
                    // screen is finished.
                    OrderGoodsActivity.start(activity.activity);
                    picker.activity.finish();
                }
                dismiss();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // A missing window fails at once with NullPointerException.
        Objects.requireNonNull(window);
        Window window1 = window;
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;//位于底部
        // Bottom gravity, full width and wrap-content height pin the menu across the bottom of the
        // screen at the height of its content.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The changes take effect only when written back.
        getWindow().setAttributes(wl);
    }
}
