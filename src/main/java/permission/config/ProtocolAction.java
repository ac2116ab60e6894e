/*
 * Turns a JSON object's "name" string into actions, one per semicolon-separated command, each
 * holding what a.a returned for the command and the arguments inside its outermost parentheses;
 * handleTidAction then uses an action only when it has exactly three arguments and the first is
 * "tid".
 */
package permission.config;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.m.v.a;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.store.JobSource;

public class ProtocolAction {
    public ProtocolAction(String msg, a protocol) {
        this.protocol = protocol;
    }

    public String[] args;
    public a protocol;

    public static List<ProtocolAction> parseActions(JSONObject dataJson) {
        List<ProtocolAction> actionList = new ArrayList<>();
        if (dataJson == null) {
            return actionList;
        }

        // 先用分号区分是多组命令，再解析命令名与括号内的参数
        String msg = dataJson.optString("name", "");
        String[] arr = null;
        if (!TextUtils.isEmpty(msg)) {
            arr = msg.split(";");
        }
        if (arr == null) {
            return actionList;
        }
        for (int i = 0; i < arr.length; i++) {
            a protocol = a.a(arr[i]);
            // Commands for which a.a returns the constant named None are dropped and never reach
            // the list.
            if (protocol == a.valueOf("None")) {
                continue;
            }

            ProtocolAction action = new ProtocolAction(arr[i], protocol);
            action.args = null;

            // 取出参数列表
            String error = arr[i];
            String params = null;
            List<String> list = new ArrayList<>();
            int left = error.indexOf('(');
            int right = error.lastIndexOf(')');

            // Arguments are taken only when both parentheses exist and are in order; a command
            // such as "bar" with none leaves args null rather than empty.
            if ((-1 != left) && (-1 != right) && (right > left)) {
                params = error.substring(left + 1, right);
                // Example: "foo('a', 'b')" gives params "'a', 'b'", splitting on quote-comma-quote
                // with optional spaces yields "'a" and "b'", and stripping the quotes leaves a and
                // b; empty parentheses give one empty argument.
                String[] splitParams = params.split("' *, *'", -1);
                for (String item : splitParams) {
                    list.add(item.trim().replaceAll("\'", "").replaceAll("\"", ""));
                }
                String[] temp = new String[]{""};
                action.args = list.toArray(temp);
            }
            actionList.add(action);
        }

        return actionList;
    }

    public static void handleTidAction(ProtocolAction action) {
        String[] args = action.args;
        if (args.length != 3) {
            return;
        }
        if (TextUtils.equals("tid", args[0])) {
            com.alipay.sdk.m.x.a prefs = com.alipay.sdk.m.x.a.a((Context) JobSource.getDeviceInstance().target);
            if (!TextUtils.isEmpty(args[1]) && !TextUtils.isEmpty(args[2])) {
                prefs.a(args[1], args[2]);
            }
        }
    }

}
