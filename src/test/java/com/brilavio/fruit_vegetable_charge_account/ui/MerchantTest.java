/*
 * Walks one boss through creating a merchant and then editing it. After each save it checks both
 * the rows on the test server and what MchInfoStore keeps locally. Creation is also expected to
 * add an employee row for the boss, named after the merchant with role 0, and to mark the
 * signed-in user as that merchant's boss. The edit screen starts from the stored merchant, so its
 * name field and profit setting show what creation saved.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.MchInfoDO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.support.MchInfoStore;
import testsupport.BackendTestBase;

/** Creating a merchant, then editing it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest extends BackendTestBase {

    @Test
    public void createsTheMerchantThenEditsIt() {
        // Signing in stores the session the create screen posts under; no merchant exists yet.
        signIn("13800000001", "123456");

        // 创建商户, as the home screen's dialog opens it
        MchCreateActivity create = Robolectric.buildActivity(MchCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MchCreateActivity.class)).setup().get();
        ((EditText) create.findViewById(R.id.et_name)).setText("绿源果蔬");
        ((EditText) create.findViewById(R.id.et_address)).setText("城南批发市场12号");
        // This business-type option is what later shows up as type 5 on the merchant row.
        create.findViewById(R.id.tv_shuiguodianzhu).performClick();
        // The invitation field is filled only when the layout shows it, so the test holds whether
        // or not that field is visible.
        if (create.findViewById(R.id.ll_yaoqing).getVisibility() == View.VISIBLE) {
            ((EditText) create.findViewById(R.id.et_sale_phone)).setText("YQ2024");
        }
        create.findViewById(R.id.btn_create).performClick();
        // Saving runs in the background; the screen finishing is the sign that the request
        // completed.
        waitFor(create::isFinishing);

        List<JSONObject> mchs = server.rows("mchs");
        assertEquals(1, mchs.size());
        assertEquals("绿源果蔬", mchs.get(0).getString("name"));
        assertEquals(5, mchs.get(0).getIntValue("type"));
        assertEquals("城南批发市场12号", mchs.get(0).getString("address"));
        JSONObject boss = server.rows("employees").get(0);
        assertEquals("绿源果蔬老板", boss.getString("name"));
        assertEquals(0, boss.getIntValue("role"));
        assertTrue(MchInfoStore.hasMchInfo());
        assertTrue(MchInfoStore.isBoss());
        assertEquals(mchs.get(0).getString("id"), MchInfoStore.getMchId());

        // 商行管理, as the Me tab opens it
        MchModActivity mod = Robolectric.buildActivity(MchModActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MchModActivity.class)).setup().get();
        EditText name = mod.findViewById(R.id.et_name);
        assertEquals("绿源果蔬", name.getText().toString());
        // Profit is shown by default after creation, which the switch to hide below must turn into
        // show_profit 0.
        assertTrue(((RadioButton) mod.findViewById(R.id.rb_profit_show)).isChecked());
        name.setText("绿源果蔬行");
        // This option is expected to store type 2.
        mod.findViewById(R.id.tv_huozhu).performClick();
        ((RadioButton) mod.findViewById(R.id.rb_profit_hide)).setChecked(true);
        mod.findViewById(R.id.btn_mod).performClick();
        waitFor(mod::isFinishing);

        JSONObject mch = server.rows("mchs").get(0);
        assertEquals("绿源果蔬行", mch.getString("name"));
        assertEquals(2, mch.getIntValue("type"));
        assertEquals(0, mch.getIntValue("show_profit"));
        // The local copy must follow the edit too, not only the server row.
        MchInfoDO stored = MchInfoStore.getMchInfo();
        assertEquals("绿源果蔬行", stored.mchModel.name);
        assertEquals(Integer.valueOf(0), stored.mchModel.show_profit);
    }
}
