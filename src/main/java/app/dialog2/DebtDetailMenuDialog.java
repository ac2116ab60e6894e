/*
 * Bottom-sheet menu of actions on the debt shown by a detail screen. The listener must be a
 * DebtDetailHolder: every action item casts it to reach the holder's activity, its debt and its
 * self context for a loading dialog. Delete sends delMchDebt with the debt id and the ids from
 * MchInfoStore.getMchId and getEmployeeId; the three status items write 1, 0 or -1 into the debt
 * and send it through Api.updateMchDebt, each with its own callback class taking the holder and
 * loading dialog.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;

import java.util.Objects;

import android.support.v4.media.d_2;
import app.listener.DebtDetailHolder;
import app.listener.DebtDetailMarkCallback;
import app.listener.DebtDetailPayCallback;
import app.listener.DebtDetailSettleCallback;
import app.listener.MyDebtSaveCallback;
import app.support.MchInfoStore;
import loading.LoadingDialog;

public class DebtDetailMenuDialog extends Dialog {

    /**
     * Declared as the empty DebtMenuListener, but the action handlers cast it to DebtDetailHolder,
     * so any other implementation throws ClassCastException.
     */
    public DebtMenuListener listener;

    public DebtDetailMenuDialog(@NonNull Context context) {
        super(context, R.style.MyMenuDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_debt_detail_menu_layout);

        findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除
                if (null != listener){
                    DebtDetailHolder holder = (DebtDetailHolder) listener;
                    LoadingDialog dialogBase = new LoadingDialog(holder.activity.self);
                    // The numeric debt id goes out as a String, with the other two ids read from
                    // MchInfoStore at click time.
                    d_2.a(dialogBase).delMchDebt(String.valueOf(holder.activity.debt.id), MchInfoStore.getMchId(), MchInfoStore.getEmployeeId(), new MyDebtSaveCallback(holder, dialogBase));
                }
                // The menu closes after the request starts, and also when no listener is set.
                dismiss();
            }
        });

        findViewById(R.id.tv_huanqing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener){
                    DebtDetailHolder holder = (DebtDetailHolder) listener;
                    LoadingDialog dialogBase = new LoadingDialog(holder.activity.self);
                    dialogBase.show();
                    // The status is changed on the activity's own debt object before the update is
                    // sent, so the screen's copy already holds the new value.
                    holder.activity.debt.setStatus(1);
                    Api api_debt = new Api();
                    api_debt.updateMchDebt(holder.activity.debt, new DebtDetailSettleCallback(holder, dialogBase));
                }
                dismiss();
            }
        });

        findViewById(R.id.tv_sheqian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用设为赊欠接口
                if (null != listener){
                    DebtDetailHolder holder = (DebtDetailHolder) listener;
                    LoadingDialog dialogBase = new LoadingDialog(holder.activity.self);
                    dialogBase.show();
                    // Same update request as the item above with status 0; only the callback class
                    // differs.
                    holder.activity.debt.setStatus(0);
                    Api api_debt = new Api();
                    api_debt.updateMchDebt(holder.activity.debt, new DebtDetailMarkCallback(holder, dialogBase));
                }
                dismiss();
            }
        });

        findViewById(R.id.tv_zuofei).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //作废
                if (null != listener){
                    DebtDetailHolder holder = (DebtDetailHolder) listener;
                    LoadingDialog dialogBase = new LoadingDialog(holder.activity.self);
                    dialogBase.show();
                    // Status -1 goes through the same update path, reported to
                    // DebtDetailPayCallback.
                    holder.activity.debt.setStatus(-1);
                    Api api_debt = new Api();
                    api_debt.updateMchDebt(holder.activity.debt, new DebtDetailPayCallback(holder, dialogBase));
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
        Objects.requireNonNull(getWindow());
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Anchored to the bottom at full width and content height, with no side padding unlike the
        // input dialogs.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Empty marker type; callers supply a DebtDetailHolder through it.
     */
    public interface DebtMenuListener {

    }
}
