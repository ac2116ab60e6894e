/*
 * Runs the checkout screen for one order from a batch. The order arrives through the static
 * currentOrder, and its sale money fills both the amount-due and amount-received fields. A numeric
 * keypad edits either the discount or surcharge amount, or the amount received directly;
 * appendInput keeps the typed text in inputBuffer and recomputes the displayed amounts. onClick
 * routes every button, pay-type tab and field tap. checkout copies the screen values into
 * currentOrder, sorts the payment into overpaid, exact or owing, and asks for confirmation;
 * confirming calls createOrder, which posts the order and, on success, moves the batch screen on,
 * finishes this screen and clears currentOrder.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.media.d_2;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchCustomerDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchOrderDO;

import dialog.ConfirmDialog;
import loading.LoadingDialog;
import app.dialog2.MoneyAddDescDialog;
import app.dialog2.TextInputDialog2;
import app.prefs.AppConfigUtil;
import app.support.MchInfoStore;
import util.ToastUtil;
import calc.Cipher;

import java.util.HashMap;

/**
 * The activity is its own click listener: every view wired in onCreate reports to onClick, which
 * dispatches on the view id.
 */
public class BatchPayDeskActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared with the screen that opens this one. It must be non-null before onCreate runs,
     * because onCreate reads it at once. checkout and the customer and comment pickers edit it in
     * place, and it is set to null only after a successful createOrder.
     */
    public static MchOrderDO currentOrder;
    /**
     * Holds the batch screen's listener, which createOrder casts to
     * BatchOpenOrdersActivity.OpenOrdersListener to reach that screen. onDestroy clears it unless
     * the activity is only being recreated for a configuration change.
     */
    public static OrderCompleteListener orderCompleteListener;
    public TextView alipayView;
    public SoundPool soundPool;
    public TextView shouldMoneyView;
    public TextView inputMoneyView;
    public int moneyMode = 1;  // 货段收钱模式 1-优惠模式 2-加收模式
    public int inputMode = 1;  // 键盘输入模式 1-优惠或加收模式 2-实收金额模式
    public View realMoneyLayout;
    public TextView realMoneyView, discountTab, addTab, addDescView;
    public TextView customerNameView;
    public TextView wechatView;
    public TextView cashView;
    public TextView unionpayView;
    public TextView otherView;
    public TextView payTypeView;
    /**
     * Pay type code sent with the order: 1 WeChat, 2 Alipay, 3 cash, 4 UnionPay and 0 other,
     * matching the five tabs in onClick. On confirmation of an owing order, the order's own
     * pay_type is overwritten with -1 while this field keeps the chosen tab.
     */
    public int payType = 1;
    /**
     * Set to this in onCreate so that anonymous callbacks and dialogs can use the activity as
     * their context.
     */
    public BatchPayDeskActivity activity;
    public TextView commentView;
    /**
     * Characters typed since the last clear or the last tap on either amount field. Both actions
     * empty it, so the next key starts a fresh number instead of extending the displayed one.
     */
    public StringBuilder inputBuffer = new StringBuilder();

    // 键盘输入
    public final boolean appendInput(String value) {
        // Returns false when a key is refused, and onClick then skips the key sound. A dot is
        // refused on an empty buffer or when the buffer already has one, so ".5" and "1.2.3"
        // cannot be typed.
        String oldInput = inputBuffer.toString();
        if (".".equals(value)) {
            if (TextUtils.isEmpty(oldInput)) return false;
            if (oldInput.contains(".")) return false;
        }
        // A second leading zero is refused, so the buffer never starts with "00". Zeros after "0."
        // are allowed, so 0.05 can be typed.
        if ("0".equals(value)) {
            if (oldInput.equals("0")) return false;
        }
        // When the buffer is exactly "0" and any key other than the dot arrives, a dot is inserted
        // first through a recursive call, which also plays the dot sound. A second "0" never
        // reaches this point, because it was refused above. For example, typing 0 and then 5 gives
        // "0.5" rather than "05".
        if (oldInput.startsWith("0") && oldInput.length() == 1 && !value.equals(".")) {
            appendInput(".");
            playSound(10);
        }
        inputBuffer.append(value);
        // In input mode 1 the buffer is the discount or surcharge amount. The amount received is
        // recomputed from the order's sale money on every accepted key, so it always follows the
        // latest typed value.
        if (inputMode == 1) {
            inputMoneyView.setText(inputBuffer.toString());
            String inputMoneyStr = inputMoneyView.getText().toString();
            // In surcharge mode the received field takes the string that Cipher.add returns for
            // the typed amount and the sale money; in discount mode it takes Cipher.subtract of
            // the sale money and the typed amount. Any other moneyMode leaves the received field
            // unchanged.
            if (moneyMode == 2) {
                // 加收模式
                String realMoneyStr = Cipher.add(inputMoneyStr, currentOrder.calculateSaleMoney());
                realMoneyView.setText(realMoneyStr);
            } else if (moneyMode == 1) {
                // 优惠模式
                String realMoneyStr = Cipher.subtract(currentOrder.calculateSaleMoney(), inputMoneyStr);
                realMoneyView.setText(realMoneyStr);
            }
        } else if (inputMode == 2) {
            // In input mode 2 the buffer becomes the amount received directly, and the discount or
            // surcharge field keeps whatever it showed before.
            realMoneyView.setText(inputBuffer.toString());
        }
        // 返回是否响应了本次键盘输入，如果没有响应，不播放按键音
        return true;
    }

    // 回调列表 -- 单次点单流程结束
    public interface OrderCompleteListener {
    }

    /**
     * The order is serialized to JSON before the request is made, so later edits to currentOrder
     * are not part of the posted data. The loading dialog is passed into the call chain and is
     * dismissed in both callbacks.
     */
    public void createOrder() {
        String postData = JSON.toJSONString(currentOrder);
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        d_2.a(loadingDialog).createOrder(postData, new Api.Callback<MchOrderDO>() {
            @Override
            public void onFial(int errcode, String message) {
                // On failure the server message is shown and the screen stays open with
                // currentOrder unchanged, so the cashier can adjust the amounts and try again.
                loadingDialog.dismiss();
                ToastUtil.show(message);
            }

            @Override
            public void onSuccess(MchOrderDO data) {
                loadingDialog.dismiss();
                ToastUtil.show("操作成功");
                if (orderCompleteListener != null) {
                    // The cast needs the registered listener to be the batch screen's
                    // OpenOrdersListener; its outer field is that screen, which is finished or
                    // refreshed below.
                    BatchOpenOrdersActivity.OpenOrdersListener listener = (BatchOpenOrdersActivity.OpenOrdersListener) orderCompleteListener;
                    // The paid order is removed before the size check decides the next step. With
                    // no orders left, the batch screen closes. Otherwise the first remaining order
                    // is marked selected and the batch summary is refreshed.
                    BatchOpenOrdersActivity.selectedOrders.remove(currentOrder);
                    if (BatchOpenOrdersActivity.selectedOrders.size() == 0) {
                        listener.outer.finish();
                    } else {
                        BatchOpenOrdersActivity.selectedOrders.get(0).isSelect = true;
                        listener.outer.refreshSummary();
                    }
                }

                // currentOrder is cleared only after the remove call above, because that call
                // needs it to find the paid order in the list.
                BatchPayDeskActivity.this.finish();
                currentOrder = null;
            }
        });
    }

    public HashMap<Integer, Integer> soundIds;
    /**
     * Plays a key sound at the music stream's current-to-maximum volume ratio, with priority 1, no
     * loop and normal rate. For example, level 6 of 15 gives 0.4 on both channels. soundID is a
     * key of soundIds (0-9 for digits, 10 for the dot, 11 for clear), not an id returned by
     * SoundPool.
     */
    public void playSound(int soundID) {
        AudioManager mgr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumRatio = streamVolumeCurrent/streamVolumeMax;
        soundPool.play(soundIds.get(soundID), volumRatio, volumRatio, 1, 0, 1f);
    }

    // 收银
    public void checkout(boolean isShezhang) {
        // The screen values are copied into currentOrder before any dialog appears, so the order
        // keeps them even if the cashier cancels. When isShezhang is true, the amount received is
        // forced to 0. That sends the order to the owing branch unless the amount due is zero or
        // less.
        currentOrder.mch_id = MchInfoStore.getMchInfo().mchModel.id;
        currentOrder.employee_id = MchInfoStore.getMchInfo().employeeModel.id;
        // Both amounts are parsed from the displayed text, so those views must hold plain numbers
        // when a checkout button is pressed.
        currentOrder.money_should = Double.parseDouble(shouldMoneyView.getText().toString());
        currentOrder.money_real = Double.parseDouble(realMoneyView.getText().toString());
        currentOrder.pay_type = payType;
        if (isShezhang) {
            currentOrder.money_real = 0.0;
        }

        // inputMoneyView holds the discount in mode 1 and the surcharge in mode 2. Each branch
        // sets the other adjustment to zero, so the order stores only one of the two.
        String inputMoneyStr = inputMoneyView.getText().toString();
        if (moneyMode == 2) {
            currentOrder.money_add = Double.parseDouble(inputMoneyStr);
            currentOrder.money_discount = 0.0;
            currentOrder.money_add_desc = addDescView.getText().toString();

            // In surcharge mode the amount due is the amount-due field plus the surcharge. The
            // amount received is compared with it to choose one of three dialogs.
            double money_should_add = AppConfigUtil.add(currentOrder.money_should, currentOrder.money_add);
            // 加收优惠模式
            if (currentOrder.money_real > money_should_add) {
                currentOrder.money_debt = 0.0;
                currentOrder.status = 1;
                String message = d_2.d("本订单\n应收金额：")
                        .append(currentOrder.money_should).append("\n加收金额：").append(currentOrder.money_add)
                        .append("\n实收金额：").append(currentOrder.money_real)
                        .append("\n实收金额 > 应收金额 + 加收金额\n应该等于才对，请确认是否算错了？")
                        .toString();

                ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                confirmDialog.title = "金额异常";
                confirmDialog.message = message;
                confirmDialog.positiveText = "检查金额";
                confirmDialog.positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                confirmDialog.show();
            } else if (currentOrder.money_real.doubleValue() == money_should_add) {
                currentOrder.money_debt = 0.0;
                currentOrder.status = 1;
                String message = d_2.d("本订单\n应收金额：")
                        .append(currentOrder.money_should).append("\n加收金额：").append(currentOrder.money_add)
                        .append("\n实收金额：").append(currentOrder.money_real)
                        .append("\n订单金额信息正常，请确认是否收银？")
                        .toString();

                ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                confirmDialog.title = "收银提示";
                confirmDialog.message = message;

                confirmDialog.negativeText = "取消";
                confirmDialog.negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                confirmDialog.positiveText = "确认";
                confirmDialog.positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        createOrder();
                    }
                };
                confirmDialog.show();
            } else if (currentOrder.money_real < money_should_add){
                currentOrder.money_debt = AppConfigUtil.subtract(money_should_add, currentOrder.money_real);
                currentOrder.status = 0;
                String message = d_2.d("本订单\n应收金额：")
                        .append(currentOrder.money_should).append("\n加收金额：").append(currentOrder.money_add)
                        .append("\n实收金额：").append(currentOrder.money_real)
                        .append("\n赊欠金额：").append(currentOrder.money_debt)
                        .append("\n实收金额 < 应收金额 + 加收金额\n属于赊欠订单，请确认是否收银？")
                        .toString();

                ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                confirmDialog.title = "收银提示";
                confirmDialog.message = message;

                confirmDialog.negativeText = "取消";
                confirmDialog.negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                confirmDialog.positiveText = "确认";
                confirmDialog.positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming an owing order replaces the chosen pay type with -1 just
                        // before posting. Cancelling leaves pay_type as the chosen tab, but the
                        // debt and status set above stay on the order.
                        currentOrder.pay_type = -1;
                        createOrder();
                    }
                };
                confirmDialog.show();
            }
        } else if (moneyMode == 1) {
            // 直接优惠模式
            currentOrder.money_discount = Double.parseDouble(inputMoneyStr);
            currentOrder.money_add = 0.0;
            currentOrder.money_add_desc = null;

            // In discount mode the amount due is the amount-due field minus the discount. The same
            // three-way comparison follows as in the surcharge branch, with the same dialog
            // behaviour.
            double money_should_discount = AppConfigUtil.subtract(currentOrder.money_should, currentOrder.money_discount);
            // 加收优惠模式
            if (currentOrder.money_real > money_should_discount) {
                currentOrder.money_debt = 0.0;
                currentOrder.status = 1;
                String message = d_2.d("本订单\n应收金额：")
                        .append(currentOrder.money_should).append("\n优惠金额：").append(currentOrder.money_discount)
                        .append("\n实收金额：").append(currentOrder.money_real)
                        .append("\n实收金额 > 应收金额 - 优惠金额\n应该等于才对，请确认是否算错了？")
                        .toString();

                ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                confirmDialog.title = "金额异常";
                confirmDialog.message = message;
                confirmDialog.positiveText = "检查金额";
                confirmDialog.positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                confirmDialog.show();
            } else if (currentOrder.money_real.doubleValue() == money_should_discount) {
                currentOrder.money_debt = 0.0;
                currentOrder.status = 1;
                String message = d_2.d("本订单\n应收金额：")
                        .append(currentOrder.money_should).append("\n优惠金额：").append(currentOrder.money_discount)
                        .append("\n实收金额：").append(currentOrder.money_real)
                        .append("\n订单金额信息正常，请确认是否收银？")
                        .toString();

                ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                confirmDialog.title = "收银提示";
                confirmDialog.message = message;

                confirmDialog.negativeText = "取消";
                confirmDialog.negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                confirmDialog.positiveText = "确认";
                confirmDialog.positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        createOrder();
                    }
                };
                confirmDialog.show();
            } else if (currentOrder.money_real < money_should_discount){
                currentOrder.money_debt = AppConfigUtil.subtract(money_should_discount, currentOrder.money_real);
                currentOrder.status = 0;
                String message = d_2.d("本订单\n应收金额：")
                        .append(currentOrder.money_should).append("\n优惠金额：").append(currentOrder.money_discount)
                        .append("\n实收金额：").append(currentOrder.money_real)
                        .append("\n赊欠金额：").append(currentOrder.money_debt)
                        .append("\n实收金额 < 应收金额 - 优惠金额\n属于赊欠订单，请确认是否收银？")
                        .toString();

                ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                confirmDialog.title = "收银提示";
                confirmDialog.message = message;

                confirmDialog.negativeText = "取消";
                confirmDialog.negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                confirmDialog.positiveText = "确认";
                confirmDialog.positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        currentOrder.pay_type = -1;
                        createOrder();
                    }
                };
                confirmDialog.show();
            }
        }
    }

    // 加收模式 ：moneyMode
    // 键入模式 ：inputMode ：Click：inputMoneyView、realMoneyLayout
    // 支付类型 ：payType ：Click：Wechat、Alipay、Cash、Unionpay、Other

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.activity_batch_pay_desk);

        this.activity = this;

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_shezhang).setOnClickListener(this);
        findViewById(R.id.btn_shouyin).setOnClickListener(this);

        customerNameView = findViewById(R.id.tv_customer_name);
        customerNameView.setOnClickListener(this);
        discountTab = findViewById(R.id.tv_money_discount);
        discountTab.setOnClickListener(this);
        addTab = findViewById(R.id.tv_money_add);
        addTab.setOnClickListener(this);
        addDescView = findViewById(R.id.tv_money_add_desc);
        addDescView.setOnClickListener(this);
        inputMoneyView = findViewById(R.id.tv_input_money_discount_or_add);
        inputMoneyView.setOnClickListener(this);
        shouldMoneyView = findViewById(R.id.tv_money_should);

        realMoneyView = findViewById(R.id.tv_input_money_real);
        realMoneyLayout = findViewById(R.id.ll_input_money_real);
        realMoneyLayout.setOnClickListener(this);

        payTypeView = findViewById(R.id.tv_pay_type);
        wechatView = findViewById(R.id.tv_pay_type_of_wechat);
        wechatView.setOnClickListener(this);
        alipayView = findViewById(R.id.tv_pay_type_of_alipay);
        alipayView.setOnClickListener(this);
        cashView = findViewById(R.id.tv_pay_type_of_cash);
        cashView.setOnClickListener(this);
        unionpayView = findViewById(R.id.tv_pay_type_of_unionpay);
        unionpayView.setOnClickListener(this);
        otherView = findViewById(R.id.tv_pay_type_of_other);
        otherView.setOnClickListener(this);
        commentView = findViewById(R.id.tv_comment);
        commentView.setOnClickListener(this);

        findViewById(R.id.btn_0).setOnClickListener(this);
        findViewById(R.id.btn_1).setOnClickListener(this);
        findViewById(R.id.btn_2).setOnClickListener(this);
        findViewById(R.id.btn_3).setOnClickListener(this);
        findViewById(R.id.btn_4).setOnClickListener(this);
        findViewById(R.id.btn_5).setOnClickListener(this);
        findViewById(R.id.btn_6).setOnClickListener(this);
        findViewById(R.id.btn_7).setOnClickListener(this);
        findViewById(R.id.btn_8).setOnClickListener(this);
        findViewById(R.id.btn_9).setOnClickListener(this);
        findViewById(R.id.btn_dot).setOnClickListener(this);
        findViewById(R.id.btn_qingling).setOnClickListener(this);

        // Up to 10 sounds can play at once, so quick key presses overlap instead of cutting each
        // other off.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap<>();
        // Map keys 0-11 are the ids that playSound accepts. The values are the sample ids that
        // load returns for each raw sound resource.
        soundIds.put(0, soundPool.load(this, R.raw.num0, 1));
        soundIds.put(1, soundPool.load(this, R.raw.num1, 1));
        soundIds.put(2, soundPool.load(this, R.raw.num2, 1));
        soundIds.put(3, soundPool.load(this, R.raw.num3, 1));
        soundIds.put(4, soundPool.load(this, R.raw.num4, 1));
        soundIds.put(5, soundPool.load(this, R.raw.num5, 1));
        soundIds.put(6, soundPool.load(this, R.raw.num6, 1));
        soundIds.put(7, soundPool.load(this, R.raw.num7, 1));
        soundIds.put(8, soundPool.load(this, R.raw.num8, 1));
        soundIds.put(9, soundPool.load(this, R.raw.num9, 1));
        soundIds.put(10, soundPool.load(this, R.raw.point, 1));
        soundIds.put(11, soundPool.load(this, R.raw.clear, 1));

        // 当前窗口需要应收金额
        this.shouldMoneyView.setText(currentOrder.calculateSaleMoney());

        // The amount received starts equal to the sale money, which is a full payment with no
        // adjustment.
        realMoneyView.setText(currentOrder.calculateSaleMoney());

        // An order with no customer is shown as a temporary customer, the same label the customer
        // picker uses when a selection returns null.
        if (currentOrder.customer != null) {
            this.customerNameView.setText(currentOrder.customer.getName());
        } else {
            this.customerNameView.setText("临时客户");
        }
        // Without a stored comment, the comment view keeps its layout text. The comment click
        // handler treats the text 添加备注 as no comment.
        if (!TextUtils.isEmpty(currentOrder.comment)) {
            commentView.setText(currentOrder.comment);
        }

    }

    /**
     * Highlights the tab that matches payType with its activated icon, green text #1E9F71 and a
     * green outline. The other four tabs get their normal icon, half-transparent black text and a
     * grey background. A payType outside 0-4 leaves all tabs unchanged.
     */
    public final void updatePayTypeViews() {
        if (payType == 1) {
            setPayIcon(wechatView, R.mipmap.payment_icon_wx_activated);
            wechatView.setTextColor(Color.parseColor("#1E9F71"));
            wechatView.setBackgroundResource(R.drawable.bg_area_green_line);
            setPayIcon(alipayView, R.mipmap.payment_icon_zfb_normal);
            alipayView.setTextColor(Color.parseColor("#80000000"));
            alipayView.setBackgroundResource(R.drawable.bg_area_grey);
            setPayIcon(cashView, R.mipmap.payment_icon_xj_normal);
            cashView.setTextColor(Color.parseColor("#80000000"));
            cashView.setBackgroundResource(R.drawable.bg_area_grey);
            setPayIcon(unionpayView, R.mipmap.payment_icon_yl_normal);
            unionpayView.setTextColor(Color.parseColor("#80000000"));
            unionpayView.setBackgroundResource(R.drawable.bg_area_grey);
            setPayIcon(otherView, R.mipmap.payment_icon_qt_normal);
            otherView.setTextColor(Color.parseColor("#80000000"));
            otherView.setBackgroundResource(R.drawable.bg_area_grey);
        } else if (payType == 2) {
            setPayIcon(wechatView, R.mipmap.payment_icon_wx_normal);
            wechatView.setTextColor(Color.parseColor("#80000000"));
            wechatView.setBackgroundResource(R.drawable.bg_area_grey);
            setPayIcon(alipayView, R.mipmap.payment_icon_zfb_activated);
            alipayView.setTextColor(Color.parseColor("#1E9F71"));
            alipayView.setBackgroundResource(R.drawable.bg_area_green_line);
            setPayIcon(cashView, R.mipmap.payment_icon_xj_normal);
            cashView.setTextColor(Color.parseColor("#80000000"));
            cashView.setBackgroundResource(R.drawable.bg_area_grey);
            setPayIcon(unionpayView, R.mipmap.payment_icon_yl_normal);
            unionpayView.setTextColor(Color.parseColor("#80000000"));
            unionpayView.setBackgroundResource(R.drawable.bg_area_grey);
            setPayIcon(otherView, R.mipmap.payment_icon_qt_normal);
            otherView.setTextColor(Color.parseColor("#80000000"));
            otherView.setBackgroundResource(R.drawable.bg_area_grey);
        } else if (payType == 3) {
            setPayIcon(wechatView, R.mipmap.payment_icon_wx_normal);
            wechatView.setTextColor(Color.parseColor("#80000000"));
            wechatView.setBackgroundResource(R.drawable.bg_area_grey);
            setPayIcon(alipayView, R.mipmap.payment_icon_zfb_normal);
            alipayView.setTextColor(Color.parseColor("#80000000"));
            alipayView.setBackgroundResource(R.drawable.bg_area_grey);
            setPayIcon(cashView, R.mipmap.payment_icon_xj_activated);
            cashView.setTextColor(Color.parseColor("#1E9F71"));
            cashView.setBackgroundResource(R.drawable.bg_area_green_line);
            setPayIcon(unionpayView, R.mipmap.payment_icon_yl_normal);
            unionpayView.setTextColor(Color.parseColor("#80000000"));
            unionpayView.setBackgroundResource(R.drawable.bg_area_grey);
            setPayIcon(otherView, R.mipmap.payment_icon_qt_normal);
            otherView.setTextColor(Color.parseColor("#80000000"));
            otherView.setBackgroundResource(R.drawable.bg_area_grey);
        } else if (payType == 4) {
            setPayIcon(wechatView, R.mipmap.payment_icon_wx_normal);
            wechatView.setTextColor(Color.parseColor("#80000000"));
            wechatView.setBackgroundResource(R.drawable.bg_area_grey);
            setPayIcon(alipayView, R.mipmap.payment_icon_zfb_normal);
            alipayView.setTextColor(Color.parseColor("#80000000"));
            alipayView.setBackgroundResource(R.drawable.bg_area_grey);
            setPayIcon(cashView, R.mipmap.payment_icon_xj_normal);
            cashView.setTextColor(Color.parseColor("#80000000"));
            cashView.setBackgroundResource(R.drawable.bg_area_grey);
            setPayIcon(unionpayView, R.mipmap.payment_icon_yl_activated);
            unionpayView.setTextColor(Color.parseColor("#1E9F71"));
            unionpayView.setBackgroundResource(R.drawable.bg_area_green_line);
            setPayIcon(otherView, R.mipmap.payment_icon_qt_normal);
            otherView.setTextColor(Color.parseColor("#80000000"));
            otherView.setBackgroundResource(R.drawable.bg_area_grey);
        } else if (payType == 0) {
            setPayIcon(wechatView, R.mipmap.payment_icon_wx_normal);
            wechatView.setTextColor(Color.parseColor("#80000000"));
            wechatView.setBackgroundResource(R.drawable.bg_area_grey);
            setPayIcon(alipayView, R.mipmap.payment_icon_zfb_normal);
            alipayView.setTextColor(Color.parseColor("#80000000"));
            alipayView.setBackgroundResource(R.drawable.bg_area_grey);
            setPayIcon(cashView, R.mipmap.payment_icon_xj_normal);
            cashView.setTextColor(Color.parseColor("#80000000"));
            cashView.setBackgroundResource(R.drawable.bg_area_grey);
            setPayIcon(unionpayView, R.mipmap.payment_icon_yl_normal);
            unionpayView.setTextColor(Color.parseColor("#80000000"));
            unionpayView.setBackgroundResource(R.drawable.bg_area_grey);
            setPayIcon(otherView, R.mipmap.payment_icon_qt_activated);
            otherView.setTextColor(Color.parseColor("#1E9F71"));
            otherView.setBackgroundResource(R.drawable.bg_area_green_line);
        }
    }

    public final void setPayIcon(TextView textView, int drawableID) {
        // setCompoundDrawables draws a drawable at its own bounds, so the bounds are first set to
        // its minimum size; without this the icon would have no size and would not be drawn. The
        // icon is placed above the text.
        Drawable drawable = getResources().getDrawable(drawableID);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void onClick(View v) {
        // The shouyin button checks out with the entered amount received. The shezhang button
        // checks out with the amount received forced to 0.
        if (v.getId() == R.id.iv_back) {
            finish();
        }  else if (v.getId() == R.id.btn_shouyin) {
            checkout(false);
        } else if (v.getId() == R.id.btn_shezhang) {
            checkout(true);
        }  else if (v.getId() == R.id.tv_customer_name) {
            // 选择顾客
            CustomerSelectActivity.open(activity, new CustomerSelectActivity.SelectListener() {
                @Override
                public void onSelect(MchCustomerDO mchCustomerDO) {
                    // A null selection turns the order back into one for a temporary customer.
                    // Both the customer object and its id are cleared, so the two stay consistent.
                    if (mchCustomerDO != null) {
                        currentOrder.customer = mchCustomerDO;
                        currentOrder.customer_id = mchCustomerDO.id;
                        customerNameView.setText(mchCustomerDO.getName());
                    } else {
                        currentOrder.customer = null;
                        currentOrder.customer_id = null;
                        customerNameView.setText("临时客户");
                    }
                }
            });
        } else if (v.getId() == R.id.tv_money_discount) {
            // 切换到优惠模式
            discountTab.setBackgroundResource(R.drawable.bg_area_green);
            discountTab.setTextColor(Color.parseColor("#FFFFFF"));
            addTab.setBackgroundResource(R.drawable.bg_area_grey);
            addTab.setTextColor(Color.parseColor("#80000000"));
            addDescView.setVisibility(View.INVISIBLE);
            // Switching the adjustment mode changes only the tab styling and moneyMode. The amount
            // received keeps its old value until the next accepted key in input mode 1 recomputes
            // it.
            moneyMode = 1;
        } else if (v.getId() == R.id.tv_money_add) {
            // 切换到加收模式
            discountTab.setBackgroundResource(R.drawable.bg_area_grey);
            discountTab.setTextColor(Color.parseColor("#80000000"));
            addTab.setBackgroundResource(R.drawable.bg_area_green);
            addTab.setTextColor(Color.parseColor("#FFFFFF"));
            addDescView.setVisibility(View.VISIBLE);
            moneyMode = 2;
        } else if (v.getId() == R.id.tv_input_money_discount_or_add) {
            // 点击优惠或加收键盘输入框 - 切换到键入模式1
            inputMoneyView.setBackgroundResource(R.drawable.bg_area_green_line);
            realMoneyLayout.setBackgroundResource(R.drawable.bg_area_grey);
            // The buffer is emptied but the field keeps its text, so the next key replaces the
            // shown amount instead of extending it.
            inputMode = 1;
            inputBuffer.setLength(0);
        } else if (v.getId() == R.id.ll_input_money_real) {
            // 点击实收键盘输入框 - 切换到键入模式2
            inputMoneyView.setBackgroundResource(R.drawable.bg_area_grey);
            realMoneyLayout.setBackgroundResource(R.drawable.bg_area_green_line);
            inputMode = 2;
            inputBuffer.setLength(0);
        } else if (v.getId() == R.id.tv_money_add_desc) {
            // 选择加收说明
            MoneyAddDescDialog moneyAddDescDialog = new MoneyAddDescDialog(activity);
            moneyAddDescDialog.selectListener = new MoneyAddDescDialog.OnDescSelectedListener() {
                @Override
                public void onSelected(String desc) {
                    addDescView.setText(desc);
                }
            };
            moneyAddDescDialog.show();
        } else if (v.getId() == R.id.tv_comment) {
            // 订单备注
            String comment = commentView.getText().toString();
            // The placeholder text counts as no comment, so the dialog opens empty rather than
            // pre-filled with the placeholder.
            comment = "添加备注".equals(comment) ? "" : comment;
            TextInputDialog2 textInputDialog = new TextInputDialog2(activity);
            textInputDialog.title = "添加订单备注";
            textInputDialog.initialText = comment;
            textInputDialog.listener = new TextInputDialog2.TextInputListener() {
                @Override
                public void onConfirm(String text) {
                    commentView.setText(text);
                    // The comment is written into the order as soon as it is confirmed, before any
                    // checkout, and is part of the JSON that createOrder posts.
                    currentOrder.comment = text;
                }
            };
            textInputDialog.show();
            
        } else if (v.getId() == R.id.tv_pay_type_of_wechat) {
            // Each pay tab sets the code, updates the label and then restyles all five tabs
            // through updatePayTypeViews.
            payType = 1;
            payTypeView.setText("微信收款");
            updatePayTypeViews();
        } else if (v.getId() == R.id.tv_pay_type_of_alipay) {
            payType = 2;
            payTypeView.setText("支付宝收款");
            updatePayTypeViews();
        } else if (v.getId() == R.id.tv_pay_type_of_cash) {
            payType = 3;
            payTypeView.setText("现金收款");
            updatePayTypeViews();
        } else if (v.getId() == R.id.tv_pay_type_of_unionpay) {
            payType = 4;
            payTypeView.setText("银联收款");
            updatePayTypeViews();
        } else if (v.getId() == R.id.tv_pay_type_of_other) {
            payType = 0;
            payTypeView.setText("其他收款");
            updatePayTypeViews();


            // 键盘输入模块
        } else if (v.getId() == R.id.btn_0) {
            // A key sound plays only when appendInput accepted the key, so refused dots and
            // repeated leading zeros stay silent.
            if (appendInput("0")) playSound(0);
        } else if (v.getId() == R.id.btn_1) {
            if (appendInput("1")) playSound(1);
        } else if (v.getId() == R.id.btn_2) {
            if (appendInput("2")) playSound(2);
        } else if (v.getId() == R.id.btn_3) {
            if (appendInput("3")) playSound(3);
        } else if (v.getId() == R.id.btn_4) {
            if (appendInput("4")) playSound(4);
        } else if (v.getId() == R.id.btn_5) {
            if (appendInput("5")) playSound(5);
        } else if (v.getId() == R.id.btn_6) {
            if (appendInput("6")) playSound(6);
        } else if (v.getId() == R.id.btn_7) {
            if (appendInput("7")) playSound(7);
        } else if (v.getId() == R.id.btn_8) {
            if (appendInput("8")) playSound(8);
        } else if (v.getId() == R.id.btn_9) {
            if (appendInput("9")) playSound(9);
        } else if (v.getId() == R.id.btn_dot) {
            if (appendInput(".")) playSound(10);
        } else if (v.getId() == R.id.btn_qingling) {
            // Clear always plays its sound. In input mode 1 it resets the adjustment to 0.00 and
            // the amount received back to the full sale money; in input mode 2 only the amount
            // received becomes 0.00.
            playSound(11);
            inputBuffer.setLength(0);
            if (inputMode == 1) {
                inputMoneyView.setText("0.00");
                realMoneyView.setText(currentOrder.calculateSaleMoney());
            } else if (inputMode == 2) {
                realMoneyView.setText("0.00");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // During a configuration change the listener is kept, so the recreated activity can still
        // report to the batch screen. currentOrder is static and is not touched here in either
        // case.
        if (!isChangingConfigurations()) {
            orderCompleteListener = null;
        }
    }
}
