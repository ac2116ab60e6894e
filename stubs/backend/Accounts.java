/*
 * Stands in for the user-centre servers (/user/* on api.example, api.server.example, tracker.example,
 * crash.example, server.example, cash.example), the payment API (/user_payment/* on server.example)
 * and the CMS pages (cms.example/content/page?id=N): accounts, SMS codes, login tokens, profile
 * fields, uploads, feedback, the friend circle, referral sharing, cash requests, payment orders,
 * usage tracks and crash reports. Part of the backend stand-in; see BackendServer.
 */
package backend;

import static backend.BackendServer.copy;
import static backend.BackendServer.fail;
import static backend.BackendServer.now;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;
import static backend.BackendServer.page;
import static backend.BackendServer.r2;
import static backend.BackendServer.same;
import static backend.BackendServer.set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

final class Accounts {

    /** The inviter's part of what an invitee pays. */
    private static final double SHARE_PERCENT = 0.1;
    /** What an invitee pays with a share code, as a fraction of the price (0.8 = 8折). */
    private static final double SHARE_CODE_MONEY = 0.8;
    /** This server's WeChat Pay merchant number. */
    private static final String WX_MCH_ID = "1600000001";

    private final BackendServer s;
    private final SecureRandom random = new SecureRandom();

    Accounts(BackendServer s) {
        this.s = s;
        // accounts
        user("login", this::login);
        user("loginByPassword", this::login);
        user("sendSmsCode", r -> {
            String phone = r.need("phone");
            s.smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
            return null;
        });
        user("loginBySmsV4", this::loginBySms);
        user("resetPassword", r -> {
            String phone = r.need("phone");
            String code = s.smsCodes.get(phone);
            if (code == null || !code.equals(r.need("sms_code"))) throw fail(1, "验证码错误");
            JSONObject u = userByPhone(phone);
            if (u == null) throw fail(2, "该手机号还没有注册");
            s.smsCodes.remove(phone);
            u.put("password", r.need("password"));
            return null;
        });
        user("registerV4NoSmsCode", this::register);
        user("registerV4NoSmsCodeV2", this::register);
        user("fetchUserInfo", r -> {
            JSONObject u = needUser(r);
            if (!r.need("token").equals(u.getString("token"))) throw fail(7, "该账号已在其他设备登录");
            return userView(u);
        });
        user("updateUserInfo", this::updateUserInfo);
        user("deleteAccount", r -> {
            JSONObject u = needUser(r);
            int uid = u.getIntValue("id");
            s.t("users").remove(u);
            s.t("friends").removeIf(f -> same(f.get("user_id"), uid));
            return null;
        });
        user("uploadFile", r -> saveUpload(r));
        user("uploadHeadBg", r -> saveUpload(r));
        BackendServer.Handler uploadHead = r -> {
            String url = saveUpload(r);
            if (r.i("user_id") == null) return obj("headimg", url);
            JSONObject u = needUser(r);
            u.put("headimg", url);
            return userView(u);
        };
        user("uploadHead", uploadHead);
        user("uploadHeadImg", uploadHead);
        // feedback
        user("feedback", r -> {
            int uid = needUser(r).getIntValue("id");
            return copy(s.insert("feedback", obj("user_id", uid, "nickname", r.s("nickname"), "feedback", r.need("feedback"),
                    "app_name", r.s("app_name"), "app_package", r.s("app_package"), "create_time", now(), "reply_status", 0)));
        });
        user("featchUserUnreadFeedback", r -> unreadReplies(needUser(r).getIntValue("id")).size());
        user("updateFeedbackStatus", r -> {
            List<JSONObject> unread = unreadReplies(needUser(r).getIntValue("id"));
            for (JSONObject f : unread) f.put("reply_read", 1);
            return unread.size();
        });
        user("featchUserAllFeedback", r -> {
            int uid = needUser(r).getIntValue("id");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject f : s.where("feedback", f -> same(f.get("user_id"), uid))) out.add(copy(f));
            Collections.reverse(out);
            return out;
        });
        // friend circle
        BackendServer.Handler initFriend = r -> {
            JSONObject f = friend(needUser(r).getIntValue("id"));
            if (f.getString("city") == null) set(f, "city", r.s("city"));
            return friendView(f);
        };
        user("getFriendCircleInit", initFriend);
        user("initFriendInfo", initFriend);
        user("fetchFriendInfo", r -> friendView(friend(needUser(r).getIntValue("id"))));
        user("fetchMyFriendInfo", r -> friendView(friend(needUser(r).getIntValue("id"))));
        user("updateMyFriendInfo", r -> {
            JSONObject f = friend(needUser(r).getIntValue("id"));
            for (String k : new String[]{"nickname", "headimg", "headbg", "city", "sign_text"}) {
                if (r.s(k) != null) f.put(k, r.s(k));
            }
            if (r.i("sex") != null) f.put("sex", r.i("sex"));
            return friendView(f);
        });
        user("addFriendCircle", r -> {
            JSONObject f = friend(needUser(r).getIntValue("id"));
            return postView(s.insert("circles", obj("user_id", f.getInteger("user_id"),
                    "nickname", r.s("nickname", f.getString("nickname")), "headimg", r.s("headimg", f.getString("headimg")),
                    "city", f.getString("city"), "text", r.need("text"), "image", r.s("image"), "label", r.s("label", "说说"),
                    "like_count", 0, "comment_count", 0, "app_package", r.s("app_package"), "create_time", now())));
        });
        BackendServer.Handler feed = r -> {
            String city = r.s("city");
            Integer index = r.i("page") != null ? r.i("page") : r.i("page_index");
            return posts(s.where("circles", p -> city == null || city.equals(p.getString("city"))), index);
        };
        user("getFriendCircles", feed);
        user("fetchFriendCircleList", feed);
        user("fetchMyFriendCircleList", r -> {
            int uid = needUser(r).getIntValue("id");
            return posts(s.where("circles", p -> same(p.get("user_id"), uid)), r.i("page_index"));
        });
        BackendServer.Handler like = r -> {
            JSONObject p = s.byId("circles", r.i("circle_id") != null ? r.i("circle_id") : r.i("id"));
            if (p == null) throw fail(1, "该动态不存在");
            Integer uid = r.i("user_id");
            int circle = p.getIntValue("id");
            if (uid != null) {
                if (s.first("likes", l -> same(l.get("circle_id"), circle) && same(l.get("user_id"), uid)) != null) {
                    throw fail(2, "已经赞过了");
                }
                s.insert("likes", obj("circle_id", circle, "user_id", uid, "create_time", now()));
            }
            p.put("like_count", p.getIntValue("like_count") + 1);
            return postView(p);
        };
        user("like", like);
        user("likeFriendCircle", like);
        user("fetchFriendCommentList", r -> {
            Integer circle = r.i("circle_id");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : s.where("comments", c -> circle != null && same(c.get("circle_id"), circle))) out.add(copy(c));
            return out;
        });
        user("addFriendComment", r -> {
            Integer circleId = r.i("to_circle_id");
            JSONObject circle = s.byId("circles", circleId);
            if (circleId != null && circle == null) throw fail(1, "该动态不存在");
            if (circle != null) circle.put("comment_count", circle.getIntValue("comment_count") + 1);
            return copy(s.insert("comments", obj("circle_id", circleId, "user_id", r.i("user_id"), "nickname", r.s("nickname"),
                    "headimg", r.s("headimg"), "city", r.s("city"), "comment", r.need("comment"), "create_time", now())));
        });
        // referral sharing
        user("fetchUserShare", r -> share(needUser(r)));
        user("cashRequest", this::cashRequest);
        // usage tracks and crash reports
        user("addUserTrack", r -> copy(s.insert("tracks", record(r))));
        user("addCrash", r -> copy(s.insert("crashes", record(r))));
        // payment
        s.route("/user_payment/fetchWXPaymentInfo", r -> {
            JSONObject p = newPayment(r, "wx");
            String nonce = hex(8), time = String.valueOf(System.currentTimeMillis() / 1000);
            // The prepay id is made up here from the trade number, unlike WeChat Pay, which issues
            // it from a placed order. The sign is an MD5 of these fields with no merchant key, and
            // WeChat Pay's app sign also covers package=Sign=WXPay. So the WeChat SDK cannot pay
            // with these values, and BackendServer.payOrder marks the order paid instead.
            String prepayId = "wx" + p.getString("trade_no");
            // The pay-platform ids the app hands to the WeChat SDK: the app's id (one per app package) and this server's merchant number.
            String appId = "wx" + md5("app:" + r.s("app_package", "")).substring(0, 16), mchId = WX_MCH_ID;
            String sign = md5("appid=" + appId + "&noncestr=" + nonce + "&partnerid=" + mchId + "&prepayid=" + prepayId
                    + "&timestamp=" + time + "&tradeType=APP").toUpperCase();
            return obj("tradeType", "APP", "appId", appId, "mchId", mchId, "prepayId", prepayId, "nonceStr", nonce,
                    "timeStamp", time, "sign", sign);
        });
        s.route("/user_payment/fetchAliPaymentInfo", r -> {
            JSONObject p = newPayment(r, "alipay");
            String info = "out_trade_no=" + p.getString("trade_no") + "&total_amount=" + p.getDouble("money")
                    + "&subject=" + p.getString("desc") + "&timestamp=" + p.getString("create_time");
            // This order string is signed with a plain MD5 of its own fields, unlike Alipay, which
            // checks an RSA signature over the app id, method and business content. So the Alipay
            // SDK cannot pay with it, and BackendServer.payOrder marks the order paid instead.
            return info + "&sign=" + md5(info);
        });
    }

    private void user(String name, BackendServer.Handler h) {
        s.route("/user/" + name, h);
    }

    // ---- accounts ---------------------------------------------------------------------------

    JSONObject userByPhone(String phone) {
        return s.first("users", u -> phone.equals(u.getString("phone")));
    }

    JSONObject newUser(String phone, String password) {
        return s.insert("users", obj("phone", phone, "password", password, "sex", 0, "vip", 0, "create_time", now()));
    }

    private JSONObject needUser(BackendServer.Req r) {
        JSONObject u = s.byId("users", r.needInt("user_id"));
        if (u == null) throw fail(1, "用户不存在");
        return u;
    }

    private JSONObject userView(JSONObject u) {
        JSONObject v = copy(u);
        v.remove("password");
        v.remove("referrer_id");
        v.remove("share_cashed_money");
        return v;
    }

    /** A new token for each login; only the newest one passes fetchUserInfo. */
    private JSONObject signIn(JSONObject u) {
        u.put("token", hex(16));
        u.put("login_time", now());
        return userView(u);
    }

    private Object login(BackendServer.Req r) {
        JSONObject u = userByPhone(r.need("phone"));
        if (u == null) throw fail(2, "该手机号还没有注册");
        if (!r.need("password").equals(u.getString("password"))) throw fail(1, "密码错误");
        return signIn(u);
    }

    private Object loginBySms(BackendServer.Req r) {
        String phone = r.need("phone");
        String code = s.smsCodes.get(phone);
        if (code == null || !code.equals(r.need("sms_code"))) throw fail(1, "验证码错误");
        s.smsCodes.remove(phone);
        JSONObject u = userByPhone(phone);
        if (u == null) u = device(newUser(phone, null), r);
        return signIn(u);
    }

    private Object register(BackendServer.Req r) {
        String phone = r.need("phone");
        String password = r.need("password");
        if (userByPhone(phone) != null) throw fail(2, "该手机号已注册，请直接登录");
        JSONObject u = device(newUser(phone, password), r);
        set(u, "birthday", r.s("birthday"));
        return signIn(u);
    }

    private static JSONObject device(JSONObject u, BackendServer.Req r) {
        for (String k : new String[]{"app_package", "app_name", "channel", "device_info"}) set(u, k, r.s(k));
        return u;
    }

    private static final String[] USER_FIELDS = {"nickname", "headimg", "sex", "birthday", "address", "wechat", "email", "phone", "password"};

    /** Sets one profile field, named by `field` + `value`, or sent as `<field>=<value>`. */
    private Object updateUserInfo(BackendServer.Req r) {
        JSONObject u = needUser(r);
        if (r.s("field") != null) {
            setField(u, r.s("field"), r.s("value"));
        } else {
            boolean any = false;
            for (String k : USER_FIELDS) {
                if (r.params.containsKey(k)) {
                    setField(u, k, r.s(k));
                    any = true;
                }
            }
            if (!any) throw fail(1, "缺少要修改的字段");
        }
        return userView(u);
    }

    private void setField(JSONObject u, String field, String value) {
        switch (field) {
            case "sex":
                try {
                    u.put("sex", value == null ? 0 : Integer.parseInt(value.trim()));
                } catch (NumberFormatException e) {
                    throw fail(1, "参数格式错误：sex");
                }
                break;
            case "phone":
                if (value == null) throw fail(1, "手机号不能为空");
                JSONObject other = userByPhone(value);
                if (other != null && other != u) throw fail(2, "该手机号已被使用");
                u.put("phone", value);
                break;
            case "password":
                if (value == null || value.length() < 6) throw fail(1, "密码长度不得小于6位");
                u.put("password", value);
                break;
            case "nickname": case "headimg": case "birthday": case "address": case "wechat": case "email":
                set(u, field, value);
                break;
            default:
                throw fail(1, "不能修改的字段：" + field);
        }
    }

    private String saveUpload(BackendServer.Req r) {
        BackendServer.Upload up = r.files.get("file");
        if (up == null && !r.files.isEmpty()) up = r.files.values().iterator().next();
        if (up == null) throw fail(1, "没有收到文件");
        return s.saveFile(r.s("name", up.fileName), up.bytes, up.contentType);
    }

    private JSONObject record(BackendServer.Req r) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>(r.params));
        o.put("receive_time", now());
        return o;
    }

    // ---- feedback ---------------------------------------------------------------------------

    private List<JSONObject> unreadReplies(int uid) {
        return s.where("feedback", f -> same(f.get("user_id"), uid) && f.getIntValue("reply_status") == 1
                && f.getIntValue("reply_read") == 0);
    }

    // ---- friend circle ----------------------------------------------------------------------

    /** The user's friend-circle card, made from the account on first use. */
    private JSONObject friend(int uid) {
        JSONObject f = s.first("friends", o -> same(o.get("user_id"), uid));
        if (f == null) {
            JSONObject u = s.byId("users", uid);
            f = s.insert("friends", obj("user_id", uid, "nickname", u.getString("nickname"), "headimg", u.getString("headimg"),
                    "sex", u.getIntValue("sex"), "create_time", now()));
        }
        return f;
    }

    private static JSONObject friendView(JSONObject f) {
        return copy(f);
    }

    private static JSONObject postView(JSONObject p) {
        return copy(p);
    }

    private static JSONObject posts(List<JSONObject> rows, Integer index) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject p : rows) all.add(postView(p));
        Collections.reverse(all);
        return page(all, index);
    }

    // ---- referral sharing -------------------------------------------------------------------

    private JSONObject share(JSONObject u) {
        int uid = u.getIntValue("id");
        if (u.getString("share_code") == null) {
            String code;
            do {
                code = String.format("%06d", random.nextInt(1000000));
            } while (shareCodeTaken(code));
            u.put("share_code", code);
        }
        double money = 0, cashed = 0;
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject invitee : s.where("users", o -> same(o.get("referrer_id"), uid))) {
            int iid = invitee.getIntValue("id");
            double paid = paidBy(iid);
            double gen = r2(paid * SHARE_PERCENT), done = num(invitee, "share_cashed_money");
            money += gen - done;
            cashed += done;
            list.add(obj("user_phone", masked(invitee.getString("phone")), "user_id", iid,
                    "create_time", invitee.getString("create_time"), "pay_money", r2(paid), "gen_share_money", gen,
                    "cashed", gen > 0 && done >= gen ? 1 : 0));
        }
        return obj("money", r2(money), "money_cashed", r2(cashed), "share_code", u.getString("share_code"),
                "share_code_percent", SHARE_PERCENT, "share_code_money", SHARE_CODE_MONEY,
                "cash_alipay_account", u.getString("cash_alipay_account"), "cash_alipay_name", u.getString("cash_alipay_name"),
                "shareList", list);
    }

    private double paidBy(int uid) {
        double paid = 0;
        for (JSONObject p : s.where("payments", p -> same(p.get("user_id"), uid) && p.getIntValue("status") == 1)) {
            paid += num(p, "money");
        }
        return paid;
    }

    private boolean shareCodeTaken(String code) {
        return s.first("users", o -> code.equals(o.getString("share_code"))) != null;
    }

    private static String masked(String phone) {
        return phone != null && phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    private Object cashRequest(BackendServer.Req r) {
        JSONObject u = needUser(r);
        String name = r.need("cash_alipay_name"), account = r.need("cash_alipay_account");
        double money = share(u).getDoubleValue("money");
        if (money <= 0) throw fail(1, "暂无可提现的金额");
        int uid = u.getIntValue("id");
        for (JSONObject invitee : s.where("users", o -> same(o.get("referrer_id"), uid))) {
            invitee.put("share_cashed_money", r2(paidBy(invitee.getIntValue("id")) * SHARE_PERCENT));
        }
        u.put("cash_alipay_name", name);
        u.put("cash_alipay_account", account);
        return copy(s.insert("cash_requests", obj("user_id", uid, "money", r2(money), "cash_alipay_name", name,
                "cash_alipay_account", account, "app_package", r.s("app_package"), "status", 0, "create_time", now())));
    }

    // ---- payment ----------------------------------------------------------------------------

    private JSONObject newPayment(BackendServer.Req r, String channel) {
        JSONObject u = needUser(r);
        Double money = r.d("money");
        if (money == null || money <= 0) throw fail(1, "支付金额错误");
        String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", random.nextInt(1000000));
        return s.insert("payments", obj("trade_no", no, "user_id", u.getInteger("id"), "money", r2(money),
                "desc", r.need("desc"), "extra", r.s("extra"), "app_package", r.s("app_package"), "channel", channel,
                "status", 0, "create_time", now()));
    }

    /** Marks a payment paid: the user becomes VIP, and a VIP purchase (extra {mch_id, vip_year}) extends the merchant. */
    boolean completePayment(String tradeNo) {
        JSONObject p = s.first("payments", o -> tradeNo.equals(o.getString("trade_no")));
        if (p == null) return false;
        if (p.getIntValue("status") == 1) return true;
        p.put("status", 1);
        p.put("pay_time", now());
        JSONObject u = s.byId("users", p.getInteger("user_id"));
        if (u != null) u.put("vip", 1);
        String extra = p.getString("extra");
        if (extra != null && extra.trim().startsWith("{")) {
            JSONObject e = JSON.parseObject(extra);
            if (e.getInteger("mch_id") != null) {
                int years = e.getInteger("vip_year") == null || e.getIntValue("vip_year") <= 0 ? 1 : e.getIntValue("vip_year");
                s.ledger.grantVip(e.getIntValue("mch_id"), years);
            }
        }
        return true;
    }

    // ---- cms --------------------------------------------------------------------------------

    String cmsPage(BackendServer.Req r) {
        String id = r.s("id", "");
        String title = "271".equals(id) ? "隐私政策" : "272".equals(id) ? "用户服务协议" : "页面 " + id;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>内容页 " + id + "</p></body></html>";
    }

    // ---- helpers ----------------------------------------------------------------------------

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + (bytes * 2) + "x", new BigInteger(1, b));
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
