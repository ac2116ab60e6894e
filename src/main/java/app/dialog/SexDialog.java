/*
 * A two-option radio dialog that picks a sex code, 1 or 2, and applies the choice as soon as it is
 * tapped, with no confirm step. selectedSex must be set before the dialog is created if one button
 * should start checked. On a change, a set listener is cast to SexSelectListener. The code then
 * updates its activity's draft profile and two labels, calls updateFriendInfo, and sends the value
 * through UserApi with a SexUpdateCallback. The dialog closes itself half a second later.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privevia.user.friend.SexSelectListener;
import com.privevia.user.friend.SexUpdateCallback;
import com.brilavio.fruit_vegetable_charge_account.R;

import util.DensityUtil;

import java.util.Objects;

import util.UiHandler;

import user.account.UserSession;

import app.api.callback.UserApi;

public class SexDialog extends Dialog {
    /**
     * Holds 1 or 2 for the two radio buttons. The default of 0 leaves neither button pre-checked.
     */
    public int selectedSex;
    public SexListener listener;

    public RadioGroup sexGroup;
    public RadioButton maleButton;
    public RadioButton femaleButton;

    /**
     * Declares no methods. The change handler downcasts the listener field to SexSelectListener to
     * reach its activity.
     */
    public interface SexListener{

    }
    public SexDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sex_select_layout);
        // 控件
        TextView titleView = findViewById(R.id.tv_title);

        maleButton = findViewById(R.id.radiobutton_nan);
        femaleButton = findViewById(R.id.radiobutton_nv);
        sexGroup = findViewById(R.id.radiogroup_sex);
        // Pre-checking happens before the change listener is attached, so it triggers no update or
        // network call.
        if (selectedSex == 1) {
            maleButton.setChecked(true);
            femaleButton.setChecked(false);
        } else if (selectedSex == 2) {
            femaleButton.setChecked(true);
            maleButton.setChecked(false);
        }
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // An id matching neither button leaves selectedSex unchanged, so the previous code
                // is reused below.
                if (i == R.id.radiobutton_nan) {
                    selectedSex = 1;
                } else if (i == R.id.radiobutton_nv) {
                    selectedSex = 2;
                }
                if (null != listener) {
                    // For example, tapping the second button gives sex 2. That value is written to
                    // profileDraft.sex, shown in both labels, and sent as "2" for the "sex" field
                    // of the logged-in user.
                    int sex = selectedSex;
                    SexSelectListener listener = (SexSelectListener) SexDialog.this.listener;
                    listener.activity.profileDraft.sex = sex;
                    if(sex==1){
                        listener.activity.sexLabel.setText("男");
                        listener.activity.sexLabel2.setText("男");
                    }else if(sex==2){
                        listener.activity.sexLabel.setText("女");
                        listener.activity.sexLabel2.setText("女");
                    }
                    // Only the fourth argument carries the new value; the others are passed as
                    // empty strings.
                    listener.activity.updateFriendInfo("","","",String.valueOf(sex),"", "");
                    new UserApi().updateUserInfo(UserSession.getLoginUser().getId(),  "sex",  String.valueOf(sex),  new SexUpdateCallback(listener));
                }
                // The 500 ms delay lets the new check show before the dialog closes. Dismissal is
                // scheduled whether or not a listener is set.
                UiHandler.postDelayed(() -> {
                    dismiss();
                }, 500);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        Objects.requireNonNull(window);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Side padding of 24dp matches InputDialog, so both dialogs appear at the same width.
        getWindow().getDecorView().setPadding(DensityUtil.dp2px(24),0,DensityUtil.dp2px(24),0);
        getWindow().setAttributes(params);
    };
}
