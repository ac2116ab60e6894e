/*
 * Dialog for recording a repayment against one order's outstanding debt, with an option to write
 * off whatever is left. The caller must set order, and may set listener, before the first show,
 * because onCreate reads order.money_debt at once. Editing the payback amount recomputes the
 * remaining debt, and the discount toggle zeroes it. Confirm updates the order's paid, debt,
 * discount and status fields, sends the order through the API, and undoes those changes locally if
 * the call fails.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.prefs.AppConfigUtil;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchOrderDO;
import util.DensityUtil;
import util.ToastUtil;
import loading.LoadingDialog;

import java.util.Objects;

public class PaybackDialog extends Dialog {
    public PaybackDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    public EditText debtLeftEdit;
    public EditText paybackMoneyEdit;
    public TextView discountButton;
    public TextView discountDescView;

    /**
     * Whether the remaining debt will be written off as a discount. Any edit of the payback amount
     * resets it to false.
     */
    public boolean discountApplied = false;

    /**
     * When applied, shows the amount being written off (only if it is above zero) and then sets
     * the remaining field to 0.00; writing to debtLeftEdit does not re-enter the watcher, which
     * listens only on paybackMoneyEdit. When not applied, recomputes remaining as money_debt minus
     * payback, so 100 minus 80 gives 20.0. An empty payback leaves the field as is.
     */
    public final void updatePaybackState() {
        if (discountApplied) {
            discountButton.setTextColor(Color.parseColor("#FFFFFF"));
            discountButton.setBackgroundColor(Color.parseColor("#1E9F71"));
            if (Double.parseDouble(debtLeftEdit.getText().toString()) > 0) {
                discountDescView.setVisibility(View.VISIBLE);
                discountDescView.setText(android.support.v4.media.d_2.d("已抹零 ")
                        .append(debtLeftEdit.getText().toString())
                        .append(" 元，将会以优惠的形式记录在订单中！")
                        .toString());
            }
            debtLeftEdit.setText("0.00");
        } else {
            discountButton.setTextColor(Color.parseColor("#80000000"));
            discountButton.setBackgroundColor(Color.parseColor("#99cccccc"));
            discountDescView.setVisibility(View.INVISIBLE);
            String paybackMoneyStr = paybackMoneyEdit.getText().toString();
            if (TextUtils.isEmpty(paybackMoneyStr)) {
                return;
            }
            double paybackMoney = Double.parseDouble(paybackMoneyStr);
            double debtLeft = AppConfigUtil.subtract(order.money_debt, paybackMoney);
            debtLeftEdit.setText(String.valueOf(debtLeft));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payback_money);

        EditText debtMoneyEdit = findViewById(R.id.et_money_debt);
        debtMoneyEdit.setText(String.valueOf(order.money_debt));

        paybackMoneyEdit = findViewById(R.id.et_money_debt_payback);
        // The payback amount starts at the full debt and the remaining field at 0.00. This setText
        // runs before the watcher is attached, so it does not fire it, and debtLeftEdit is bound
        // below before any user edit can.
        paybackMoneyEdit.setText(String.valueOf(order.money_debt));
        paybackMoneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String paybackMoneyStr = paybackMoneyEdit.getText().toString();
                // Empty or unparsable input, such as a lone decimal point, leaves the remaining
                // amount as it was.
                if (TextUtils.isEmpty(paybackMoneyStr)) {
                    return;
                }

                double paybackMoney;
                try {
                    paybackMoney = Double.parseDouble(paybackMoneyStr);
                } catch (NumberFormatException e) {
                    return;
                }
                double debtLeft = AppConfigUtil.subtract(order.money_debt, paybackMoney);
                debtLeftEdit.setText(String.valueOf(debtLeft));

                discountApplied = false;
                updatePaybackState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        debtLeftEdit = findViewById(R.id.et_money_debt_left);
        debtLeftEdit.setText("0.00");

        discountDescView = findViewById(R.id.tv_moling_desc);
        discountButton = findViewById(R.id.tv_moling);
        discountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String debtLeftStr = debtLeftEdit.getText().toString();
                // Ignores the tap when there is nothing to write off and no write-off is shown.
                // While a write-off is shown the description is visible, so the tap can still turn
                // it off.
                if ((TextUtils.isEmpty(debtLeftStr) || Double.parseDouble(debtLeftStr) == 0)
                        && discountDescView.getVisibility() == View.INVISIBLE) {
                    return;
                }

                discountApplied = !discountApplied;
                updatePaybackState();
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String paybackMoneyStr = paybackMoneyEdit.getText().toString();
                if (TextUtils.isEmpty(paybackMoneyStr)) {
                    ToastUtil.show("结账金额不得为空");
                    return;
                }
                double paybackMoney;
                try {
                    paybackMoney = Double.parseDouble(paybackMoneyStr);
                } catch (NumberFormatException e) {
                    return;
                }
                // Amounts above the debt are refused with a message. A parse failure above returns
                // without one.
                if (paybackMoney > order.money_debt) {
                    ToastUtil.show("结账金额不得大于赊欠金额");
                    return;
                }
                // Snapshot of the fields changed below, kept as boxed values so that a null
                // money_discount is restored as null if the request fails.
                final Double oldReal = order.money_real;
                final Double oldDebt = order.money_debt;
                final Double oldDiscount = order.money_discount;
                final Integer oldStatus = order.status;
                // Worked case: debt 100 and payback 80, so paid grows by 80 and debtLeft is 20.
                // With the write-off, debt becomes 0 and 20 is added to the discount; otherwise
                // debt becomes 20.
                order.money_real = AppConfigUtil.add(order.money_real, paybackMoney);
                double debtLeft = AppConfigUtil.subtract(order.money_debt, paybackMoney);
                if (discountApplied) {
                    order.money_debt = 0.00;
                    if (order.money_discount == null) {
                        order.money_discount = 0.00;
                    }
                    order.money_discount = AppConfigUtil.add(order.money_discount, debtLeft);
                } else {
                    order.money_debt = debtLeft;
                }
                // Status is 0 while any debt remains and 1 once it is zero, so a write-off always
                // yields 1.
                if (order.money_debt > 0) {
                    order.status = 0;
                } else {
                    order.status = 1;
                }

                LoadingDialog loading = new LoadingDialog(getContext());
                // The changed order is passed to modMchOrder, so its fields must be updated before
                // the call, which is why the snapshot is taken first.
                android.support.v4.media.d_2.a(loading).modMchOrder(order, new Api.Callback<Object>() {
                    @Override
                    public void onFial(int code, String msg) {
                        loading.dismiss();
                        order.money_real = oldReal;
                        order.money_debt = oldDebt;
                        order.money_discount = oldDiscount;
                        order.status = oldStatus;
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        loading.dismiss();
                        // The listener fires only after the server accepts the change. On failure
                        // order is restored locally and the dialog stays open.
                        if (listener != null) {
                            listener.onDismiss();
                        }
                        PaybackDialog.this.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void show() {
        // Centered and full width, with 24dp padding on each side of the decor view, applied after
        // super.show() creates the window.
        super.show();
        WindowManager.LayoutParams params =
                Objects.requireNonNull(getWindow()).getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(
                DensityUtil.dp2px(24.0F), 0,
                DensityUtil.dp2px(24.0F), 0
        );
        getWindow().setAttributes(params);
    }

    /**
     * Must be set before show. It is read in onCreate, changed in place on confirm, and restored
     * if the request fails.
     */
    public MchOrderDO order;
    /**
     * May be null, in which case a successful payback just closes the dialog.
     */
    public PaybackListener listener;

    public interface PaybackListener {
        void onDismiss();
    }
}
