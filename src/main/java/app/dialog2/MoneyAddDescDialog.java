/*
 * Dialog for entering a description, either typed or picked from a server-held list of saved
 * descriptions for the current merchant. onCreate builds the list adapter, wires the confirm
 * button and then loads the list through loadDescList. Tapping a saved item copies its text into
 * the input. Long-pressing an item asks for confirmation, deletes it on the server and reloads the
 * list. Confirming hands the typed text to selectListener, and saves it to the server when the
 * loaded list lacks it.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchMoneyAddDescDO;

import java.util.List;
import java.util.Objects;

import util.DensityUtil;
import app.support.MchInfoStore;
import app.strings.Texts;
import util.ToastUtil;
import dialog.ConfirmDialog;

public class MoneyAddDescDialog extends Dialog {

    public MoneyAddDescDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    /**
     * Set by the caller before confirming; if it is null the text is still saved but no one is
     * told.
     */
    public OnDescSelectedListener selectListener;

    public interface OnDescSelectedListener {
        void onSelected(String desc);
    }

    public EditText inputEdit;
    public DescAdapter descAdapter;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_money_add_desc);
        RecyclerView rv = (RecyclerView) findViewById(R.id.recyclerview);
        // Created before loadDescList runs, since its success callback writes into descAdapter.
        descAdapter = new DescAdapter(getContext());
        rv.setAdapter(descAdapter);
        this.inputEdit = (EditText) findViewById(R.id.et_input);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, so it also closes on empty input; the EditText keeps
                // its text and is still read below.
                dismiss();
                final String desc = inputEdit.getText().toString();
                // Empty input ends here: no callback and nothing sent to the server.
                if (TextUtils.isEmpty(desc))  return;
                if (selectListener != null) {
                    selectListener.onSelected(desc);
                }
                // Exact, case-sensitive match against the currently loaded items; e.g. with "rent"
                // saved, typing "rent " is not found and is posted as a new entry.
                boolean exist = false;
                for (MchMoneyAddDescDO descDO : descAdapter.items) {
                    if (descDO.desc.equals(desc)) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    // The merchant id is sent in string form.
                    String mchId = MchInfoStore.getMchInfo().mchModel.id + "";
                    Api api = new Api();
                    api.addMchMoneyAddDesc(mchId, desc, new Api.Callback<Object>() {
                        @Override
                        public void onFial(int code, String message) {
                            ToastUtil.show( message );
                        }

                        @Override
                        public void onSuccess(Object o) {
                        }
                    });
                }
            }
        });
        loadDescList();
    }


    /**
     * As an inner class it reads inputEdit and the dialog's context, and calls loadDescList after
     * a delete.
     */
    public class DescAdapter extends ListBaseAdapter<MchMoneyAddDescDO> {
        @Override
        public int getLayoutId() {
            return R.layout.item_money_add_desc;
        }

        public DescAdapter( Context context) {
            super(context);
        }

        @Override
        public void bindItem(SuperViewHolder h, final int itemPosition) {
            final MchMoneyAddDescDO descDO = items.get(itemPosition);
            TextView tvDesc = (TextView) h.getView( R.id.tv_desc);
            tvDesc.setText(descDO.desc);
            tvDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fills the input only; the user still has to press confirm.
                    inputEdit.setText(descDO.desc);
                }
            });
            tvDesc.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(MoneyAddDescDialog.this.getContext());
                    confirmDialog.title = "温馨提示";
                    confirmDialog.message = Texts.appendTwo(android.support.v4.media.d_2.d("确定要删除 "), descDO.desc, " 吗？");
                    confirmDialog.negativeText = "取消";
                    confirmDialog.negativeListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    };
                    confirmDialog.positiveText = "确定";
                    confirmDialog.positiveListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Api api = new Api();
                            // Deletion is by the item's server id; only a successful delete
                            // reloads the list, and a failure just shows the server message.
                            api.delMchMoneyAddDesc(descDO.id + "", new Api.Callback<Object>() {
                                @Override
                                public void onFial(int code, String message) {
                                    ToastUtil.show( message );
                                }

                                @Override
                                public void onSuccess(Object o) {
                                    ToastUtil.show( "已删除" );
                                    loadDescList();
                                }
                            });
                        }
                    };
                    confirmDialog.show();
                    // Returning true consumes the long press, so the plain click that fills the
                    // input does not also fire.
                    return true;
                }
            });
        }
    }

    public final void loadDescList() {
        String mchId = MchInfoStore.getMchInfo().mchModel.id + "";
        Api api = new Api();
        // Asynchronous: the list appears whenever the callback returns, and each success replaces
        // all adapter items.
        api.fetchMchMoneyAddDescList(mchId, new Api.Callback() {
            @Override
            public void onFial(int code, String message) {
                ToastUtil.show( message );
            }

            @Override
            public void onSuccess(Object o) {
                // The raw callback result is taken to be a list of MchMoneyAddDescDO.
                List<MchMoneyAddDescDO> lst = (List<MchMoneyAddDescDO>) o;
                descAdapter.setItems(lst);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // A missing window fails at once with NullPointerException instead of later.
        Objects.requireNonNull(window);
        Window window1 = window;
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Full width plus 24dp of decor padding on the left and right keeps the centred dialog
        // 24dp in from each screen edge.
        getWindow().getDecorView().setPadding(DensityUtil.dp2px(24.0F),0,DensityUtil.dp2px(24.0F),0);
        // The edited params take effect only once written back here.
        getWindow().setAttributes(wl);
    }
}
