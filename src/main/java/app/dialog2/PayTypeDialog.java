/*
 * Centered dialog for choosing one payment method out of five, stored in the static selectedType,
 * and writing it to the host order on confirm. Tapping a method's TextView in onClick toggles
 * selectedType between that method's code and -1, then updateSelection repaints all five views so
 * that at most the selected one shows its activated icon, green text and green outline. Because
 * selectedType is static, the choice carries over into the next PayTypeDialog and is repainted in
 * its onCreate. The confirm button dismisses, copies selectedType into the order's pay_type and
 * sends the order through Api.modMchOrder with an OrderRefreshCallback.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;

import java.util.Objects;

import app.listener.OrderCallbackHolder;
import app.listener.OrderRefreshCallback;
import util.DensityUtil;

/**
 * 选择支付方式
 */
public class PayTypeDialog extends Dialog implements View.OnClickListener {

    /**
     * Has no methods; the confirm handler casts the listener to OrderCallbackHolder to reach the
     * order, so any other implementation throws a ClassCastException on confirm.
     */
    public interface PayTypeListener {

    }

    /**
     * When null, confirm only dismisses and the order is neither changed nor sent.
     */
    public PayTypeListener listener;

    /**
     * One view per method; each is the click target for its code in onClick and is restyled by
     * updateSelection.
     */
    public TextView wechatView;
    public TextView alipayView;
    public TextView cashView;
    public TextView unionpayView;
    public TextView otherTypeView;
    // 1 微信 2 支付宝 3 现金 4 银联 0 其他 -1 未选择
    public static int selectedType = -1;

    /**
     * Views are created only in onCreate, so updateSelection must not be called before the dialog
     * is first shown.
     */
    public PayTypeDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    /**
     * Each branch restyles all five views, giving the selected one the activated icon, #1E9F71
     * text and green outline, and every other one the normal icon, half-transparent black
     * #80000000 text and grey background. For -1 all five get the normal style; a selectedType
     * outside -1 to 4 matches no branch and leaves the views as they were.
     */
    public final void updateSelection(){
       if(selectedType==1){
           setIconDrawable(wechatView, R.mipmap.payment_icon_wx_activated);
           wechatView.setTextColor(Color.parseColor("#1E9F71"));
           wechatView.setBackgroundResource(R.drawable.bg_area_green_line);

           setIconDrawable(alipayView, R.mipmap.payment_icon_zfb_normal);
           alipayView.setTextColor(Color.parseColor("#80000000"));
           alipayView.setBackgroundResource(R.drawable.bg_area_grey);

           setIconDrawable(cashView, R.mipmap.payment_icon_xj_normal);
           cashView.setTextColor(Color.parseColor("#80000000"));
           cashView.setBackgroundResource(R.drawable.bg_area_grey);

           setIconDrawable(unionpayView, R.mipmap.payment_icon_yl_normal);
           unionpayView.setTextColor(Color.parseColor("#80000000"));
           unionpayView.setBackgroundResource(R.drawable.bg_area_grey);

           setIconDrawable(otherTypeView, R.mipmap.payment_icon_qt_normal);
           otherTypeView.setTextColor(Color.parseColor("#80000000"));
           otherTypeView.setBackgroundResource(R.drawable.bg_area_grey);
       }else if(selectedType == 2){
           setIconDrawable(wechatView, R.mipmap.payment_icon_wx_normal);
           wechatView.setTextColor(Color.parseColor("#80000000"));
           wechatView.setBackgroundResource(R.drawable.bg_area_grey);

           setIconDrawable(alipayView, R.mipmap.payment_icon_zfb_activated);
           alipayView.setTextColor(Color.parseColor("#1E9F71"));
           alipayView.setBackgroundResource(R.drawable.bg_area_green_line);

           setIconDrawable(cashView, R.mipmap.payment_icon_xj_normal);
           cashView.setTextColor(Color.parseColor("#80000000"));
           cashView.setBackgroundResource(R.drawable.bg_area_grey);

           setIconDrawable(unionpayView, R.mipmap.payment_icon_yl_normal);
           unionpayView.setTextColor(Color.parseColor("#80000000"));
           unionpayView.setBackgroundResource(R.drawable.bg_area_grey);

           setIconDrawable(otherTypeView, R.mipmap.payment_icon_qt_normal);
           otherTypeView.setTextColor(Color.parseColor("#80000000"));
           otherTypeView.setBackgroundResource(R.drawable.bg_area_grey);
       }else if(selectedType == 3){
           setIconDrawable(wechatView, R.mipmap.payment_icon_wx_normal);
           wechatView.setTextColor(Color.parseColor("#80000000"));
           wechatView.setBackgroundResource(R.drawable.bg_area_grey);

           setIconDrawable(alipayView, R.mipmap.payment_icon_zfb_normal);
           alipayView.setTextColor(Color.parseColor("#80000000"));
           alipayView.setBackgroundResource(R.drawable.bg_area_grey);

           setIconDrawable(cashView, R.mipmap.payment_icon_xj_activated);
           cashView.setTextColor(Color.parseColor("#1E9F71"));
           cashView.setBackgroundResource(R.drawable.bg_area_green_line);

           setIconDrawable(unionpayView, R.mipmap.payment_icon_yl_normal);
           unionpayView.setTextColor(Color.parseColor("#80000000"));
           unionpayView.setBackgroundResource(R.drawable.bg_area_grey);

           setIconDrawable(otherTypeView, R.mipmap.payment_icon_qt_normal);
           otherTypeView.setTextColor(Color.parseColor("#80000000"));
           otherTypeView.setBackgroundResource(R.drawable.bg_area_grey);
       }else if(selectedType == 4){
           setIconDrawable(wechatView, R.mipmap.payment_icon_wx_normal);
           wechatView.setTextColor(Color.parseColor("#80000000"));
           wechatView.setBackgroundResource(R.drawable.bg_area_grey);

           setIconDrawable(alipayView, R.mipmap.payment_icon_zfb_normal);
           alipayView.setTextColor(Color.parseColor("#80000000"));
           alipayView.setBackgroundResource(R.drawable.bg_area_grey);

           setIconDrawable(cashView, R.mipmap.payment_icon_xj_normal);
           cashView.setTextColor(Color.parseColor("#80000000"));
           cashView.setBackgroundResource(R.drawable.bg_area_grey);

           setIconDrawable(unionpayView, R.mipmap.payment_icon_yl_activated);
           unionpayView.setTextColor(Color.parseColor("#1E9F71"));
           unionpayView.setBackgroundResource(R.drawable.bg_area_green_line);

           setIconDrawable(otherTypeView, R.mipmap.payment_icon_qt_normal);
           otherTypeView.setTextColor(Color.parseColor("#80000000"));
           otherTypeView.setBackgroundResource(R.drawable.bg_area_grey);
       }else if (selectedType == 0){
           setIconDrawable(wechatView, R.mipmap.payment_icon_wx_normal);
           wechatView.setTextColor(Color.parseColor("#80000000"));
           wechatView.setBackgroundResource(R.drawable.bg_area_grey);

           setIconDrawable(alipayView, R.mipmap.payment_icon_zfb_normal);
           alipayView.setTextColor(Color.parseColor("#80000000"));
           alipayView.setBackgroundResource(R.drawable.bg_area_grey);

           setIconDrawable(cashView, R.mipmap.payment_icon_xj_normal);
           cashView.setTextColor(Color.parseColor("#80000000"));
           cashView.setBackgroundResource(R.drawable.bg_area_grey);

           setIconDrawable(unionpayView, R.mipmap.payment_icon_yl_normal);
           unionpayView.setTextColor(Color.parseColor("#80000000"));
           unionpayView.setBackgroundResource(R.drawable.bg_area_grey);

           setIconDrawable(otherTypeView, R.mipmap.payment_icon_qt_activated);
           otherTypeView.setTextColor(Color.parseColor("#1E9F71"));
           otherTypeView.setBackgroundResource(R.drawable.bg_area_green_line);
       }else if (selectedType == -1){
           setIconDrawable(wechatView, R.mipmap.payment_icon_wx_normal);
           wechatView.setTextColor(Color.parseColor("#80000000"));
           wechatView.setBackgroundResource(R.drawable.bg_area_grey);

           setIconDrawable(alipayView, R.mipmap.payment_icon_zfb_normal);
           alipayView.setTextColor(Color.parseColor("#80000000"));
           alipayView.setBackgroundResource(R.drawable.bg_area_grey);

           setIconDrawable(cashView, R.mipmap.payment_icon_xj_normal);
           cashView.setTextColor(Color.parseColor("#80000000"));
           cashView.setBackgroundResource(R.drawable.bg_area_grey);

           setIconDrawable(unionpayView, R.mipmap.payment_icon_yl_normal);
           unionpayView.setTextColor(Color.parseColor("#80000000"));
           unionpayView.setBackgroundResource(R.drawable.bg_area_grey);

           setIconDrawable(otherTypeView, R.mipmap.payment_icon_qt_normal);
           otherTypeView.setTextColor(Color.parseColor("#80000000"));
           otherTypeView.setBackgroundResource(R.drawable.bg_area_grey);
       }
    }

    /**
     * Puts the icon above the text. setCompoundDrawables uses the drawable's existing bounds, so
     * they are set to its minimum width and height first; without that the icon would keep empty
     * bounds.
     */
    public final void setIconDrawable(TextView targetView,int iconId){
        Drawable topDrawable = getContext().getResources().getDrawable(iconId);
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        targetView.setCompoundDrawables(null, topDrawable, null, null);
    }

    /**
     * Shared by all five method views. Tapping the selected method clears the choice to -1;
     * tapping any other switches straight to its code. For example, with 2 selected, tapping the
     * cash view sets 3, and tapping the 2 view again sets -1. Ids not listed here are ignored.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_pay_type_of_wechat){
            if(selectedType==1){
                selectedType = -1;
            }else {
                selectedType = 1;
            }
            updateSelection();
        }else if (view.getId() == R.id.tv_pay_type_of_alipay){
            if(selectedType==2){
                selectedType = -1;
            }else {
                selectedType = 2;
            }
            updateSelection();
        }else if (view.getId() == R.id.tv_pay_type_of_cash){
            if(selectedType==3){
                selectedType = -1;
            }else {
                selectedType = 3;
            }
            updateSelection();
        }else if (view.getId() == R.id.tv_pay_type_of_unionpay){
            if(selectedType==4){
                selectedType = -1;
            }else {
                selectedType = 4;
            }
            updateSelection();
        }else if (view.getId() == R.id.tv_pay_type_of_other){
            if(selectedType==0){
                selectedType = -1;
            }else {
                selectedType = 0;
            }
            updateSelection();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_paytype);
        // Every method view routes its taps to this dialog's onClick.
        wechatView = (TextView) findViewById(R.id.tv_pay_type_of_wechat);
        wechatView.setOnClickListener(this);

        alipayView = (TextView) findViewById(R.id.tv_pay_type_of_alipay);
        alipayView.setOnClickListener(this);

        cashView = (TextView) findViewById(R.id.tv_pay_type_of_cash);
        cashView.setOnClickListener(this);

        unionpayView = (TextView) findViewById(R.id.tv_pay_type_of_unionpay);
        unionpayView.setOnClickListener(this);

        otherTypeView = (TextView) findViewById(R.id.tv_pay_type_of_other);
        otherTypeView.setOnClickListener(this);

        // Paints the current static selection, so a choice made in an earlier dialog shows at
        // once.
        updateSelection();

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before the request, so the dialog closes whether or not a listener is
                // set. The current selectedType, including -1 when nothing is chosen, is written
                // to the host activity's order before that order is sent with modMchOrder;
                // OrderRefreshCallback receives the holder for the result.
                dismiss();
                if (listener != null) {
                    int payType = selectedType;
                    PayTypeDialog.PayTypeListener payTypeListener = listener;
                    OrderCallbackHolder holder = (OrderCallbackHolder) payTypeListener;
                    holder.dialogHost.activity.order.pay_type = payType;
                    Api api = new Api();
                    api.modMchOrder(holder.dialogHost.activity.order, new OrderRefreshCallback(holder));
                }
            }
        });
    }

    @Override
    public void show() {
        // Window attributes are adjusted after super.show(), which creates the dialog's content;
        // the dialog is centered at full width and inset 24dp on each side by the decor view
        // padding.
        super.show();
        Window window = getWindow();
        Objects.requireNonNull(window);
        //设置窗口位置
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        //设置窗口宽度为充满全屏
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口高度为包裹内容
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗体
        getWindow().getDecorView().setPadding(DensityUtil.dp2px(24.0F), 0, DensityUtil.dp2px(24.0F), 0);
        // Writing the params back is what makes the gravity and size changes take effect.
        getWindow().setAttributes(params);
    }
}
