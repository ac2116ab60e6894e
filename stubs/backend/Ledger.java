/*
 * Stands in for the ledger server http://api.ledger.example/aems/* (merchants, employees, customers,
 * repositories, goods, orders, debts, printers, surcharge texts, salaries, statistics, exports,
 * image uploads). Part of the backend stand-in; see BackendServer.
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
import static backend.BackendServer.today;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class Ledger {

    private static final String[] GOODS_FIELDS_TEXT = {"img", "size_unit", "size_big_unit", "price_unit", "stock_unit"};
    private static final String[] GOODS_FIELDS_NUM = {"size", "price_sale", "price_cost", "stock_count", "stock_sale_count"};
    private static final String[] ORDER_MONEY = {"money_should", "money_add", "money_discount", "money_real", "money_debt"};

    private final BackendServer s;
    private final AtomicInteger orderSeq = new AtomicInteger();

    Ledger(BackendServer s) {
        this.s = s;
        // merchant
        on("createMchInfo", this::createMchInfo);
        on("fetchMchInfo", r -> {
            JSONObject e = activeEmployment(r.needInt("user_id"));
            return e == null ? new JSONObject() : mchInfo(e);
        });
        on("modMch", this::modMch);
        // employees
        on("addMchEmployee", this::addMchEmployee);
        on("modMchEmployee", this::modMchEmployee);
        on("delMchEmployee", r -> setEmployeeDeleted(r, 1));
        on("recoverDelMchEmployee", r -> setEmployeeDeleted(r, 0));
        on("fetchMchEmployees", r -> {
            int mch = mchId(r);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject e : s.where("employees", e -> same(e.get("mch_id"), mch))) out.add(employeeView(e));
            return out;
        });
        // customers
        on("addMchCustomer", this::addMchCustomer);
        on("modMchCustomer", this::modMchCustomer);
        on("delMchCustomer", r -> {
            JSONObject c = need("customers", r.needInt("id"), "客户不存在");
            s.t("customers").remove(c);
            return c;
        });
        on("fetchMchCustomerList", r -> customers(r, false));
        on("fetchMchOrderCustomerList", r -> customers(r, true));
        // repositories and goods
        on("addMchRepository", this::addMchRepository);
        on("modMchRepository", this::modMchRepository);
        on("delMchRepository", this::delMchRepository);
        on("fetchMchRepositorys", r -> {
            int mch = mchId(r);
            return copies(s.where("repositories", o -> same(o.get("mch_id"), mch)));
        });
        on("fetchMchRepositoryStatistics", this::repositoryStatistics);
        on("addMchGoods", r -> saveGoods(r, null));
        on("modMchGoods", r -> saveGoods(r, need("goods", r.needInt("id"), "商品不存在")));
        on("delMchGoods", r -> {
            int mch = mchId(r);
            JSONObject g = need("goods", r.needInt("id"), "商品不存在");
            if (!same(g.get("mch_id"), mch)) throw fail(1, "商品不存在");
            s.t("goods").remove(g);
            return g;
        });
        on("fetchMchGoodsList", r -> {
            int mch = mchId(r);
            Integer repo = r.i("repository_id");
            return copies(s.where("goods", g -> same(g.get("mch_id"), mch) && (repo == null || same(g.get("repository_id"), repo))));
        });
        on("fetchMchGoodsImage", this::goodsImages);
        on("uploadImage", r -> {
            BackendServer.Upload up = r.files.get("image");
            if (up == null) throw fail(1, "没有收到图片");
            return s.saveFile(up.fileName, up.bytes, up.contentType);
        });
        // surcharge texts
        on("addMchMoneyAddDesc", r -> s.insert("money_add_descs", obj("mch_id", mchId(r), "desc", r.need("desc"), "create_time", now())));
        on("delMchMoneyAddDesc", r -> {
            JSONObject d = need("money_add_descs", r.needInt("id"), "加收说明不存在");
            s.t("money_add_descs").remove(d);
            return d;
        });
        on("fetchMchMoneyAddDescList", r -> {
            int mch = mchId(r);
            return copies(s.where("money_add_descs", o -> same(o.get("mch_id"), mch)));
        });
        // printers
        on("addMchPrinter", this::addMchPrinter);
        on("delMchPrinter", r -> {
            JSONObject p = printer(mchId(r), r.need("sn"));
            s.t("printers").remove(p);
            return p;
        });
        on("fetchMchPrinters", r -> {
            int mch = mchId(r);
            return copies(s.where("printers", o -> same(o.get("mch_id"), mch)));
        });
        on("printMchOrder", this::printMchOrder);
        // orders
        on("createOrder", this::createOrder);
        on("fetchMchOrder", r -> orderView(order(r)));
        on("modMchOrder", this::modMchOrder);
        on("deleteOrder", r -> {
            JSONObject o = order(r);
            if (o.getIntValue("status") != -1) restock(o);
            s.t("order_goods").removeAll(lines(o));
            s.t("orders").remove(o);
            return o;
        });
        on("payAllDebtOrder", this::payAllDebtOrder);
        on("fetchOrderList", r -> orderPage(filterOrders(r, null), r));
        on("fetchOrderListByNo", r -> orderPage(filterOrders(r, r.need("no")), r));
        on("filterOrderList", r -> orderPage(filterOrders(r, null), r));
        on("filterOrderListOfExportExcel", this::exportOrders);
        // figures
        on("fetchOrderSaleInfoByDate", this::saleInfo);
        on("fetchOrderStatistics", this::statistics);
        on("fetchSaleReport", this::saleReport);
        // debts
        on("addMchDebt", this::addMchDebt);
        on("updateMchDebt", this::updateMchDebt);
        on("delMchDebt", r -> {
            JSONObject d = need("debts", r.needInt("id"), "欠条不存在");
            s.t("debts").remove(d);
            return d;
        });
        on("filterMchDebt", this::filterMchDebt);
        // salaries
        on("fetchMchEmployeeSalary", r -> salaries(r));
        on("modMchEmployeeSalary", this::modSalary);
        on("deleteMchEmployeeSalary", r -> {
            int mch = mchId(r);
            String month = month(r.need("month"));
            List<JSONObject> gone = s.where("salaries", o -> same(o.get("mch_id"), mch) && month.equals(o.getString("month")));
            s.t("salaries").removeAll(gone);
            return gone.size();
        });
        on("exportMchEmployeeSalary", this::exportSalaries);
        // share posters
        on("fetchMchShareImageList", r -> {
            List<JSONObject> all = copies(s.t("share_images"));
            Collections.reverse(all);
            return page(all, r.i("page_index"));
        });
    }

    private void on(String name, BackendServer.Handler h) {
        s.route("/aems/" + name, h);
    }

    // ---- merchants and VIP ------------------------------------------------------------------

    private Object createMchInfo(BackendServer.Req r) {
        int uid = r.needInt("user_id");
        JSONObject user = need("users", uid, "用户不存在");
        if (activeEmployment(uid) != null) throw fail(2, "该账号已加入商户");
        String name = r.need("name");
        JSONObject mch = s.insert("mchs", obj("name", name, "type", r.i("type") == null ? 0 : r.i("type"),
                "address", r.s("address", ""), "sale_phone", r.s("sale_phone"), "img_license", r.s("img_license"),
                "img", r.s("img"), "show_profit", 1, "user_id", uid, "create_time", now()));
        JSONObject e = s.insert("employees", obj("mch_id", mch.getInteger("id"), "user_id", uid,
                "name", r.s("employee_name", name + "老板"), "role", 0, "delete", 0, "create_time", now()));
        if (user.getString("nickname") == null) user.put("nickname", e.getString("name"));
        return mchInfo(e);
    }

    private Object modMch(BackendServer.Req r) {
        JSONObject m = need("mchs", r.needInt("id"), "商户不存在");
        for (String k : new String[]{"name", "address", "img_license", "img"}) {
            if (r.s(k) != null) m.put(k, r.s(k));
        }
        if (r.i("type") != null) m.put("type", r.i("type"));
        if (r.i("show_profit") != null) m.put("show_profit", r.i("show_profit"));
        return copy(m);
    }

    JSONObject mchInfo(JSONObject employee) {
        int mch = employee.getIntValue("mch_id");
        JSONObject vip = s.first("vips", v -> same(v.get("mch_id"), mch) && v.getIntValue("delete") == 0
                && v.getString("vip_end").compareTo(today()) >= 0);
        return obj("mchModel", copy(s.byId("mchs", mch)), "employeeModel", employeeView(employee),
                "mchVipModel", vip == null ? null : copy(vip));
    }

    void grantVip(int mchId, int years) {
        if (s.byId("mchs", mchId) == null) throw new IllegalArgumentException("no merchant " + mchId);
        JSONObject vip = s.first("vips", v -> same(v.get("mch_id"), mchId));
        LocalDate from = LocalDate.now();
        if (vip == null) {
            vip = s.insert("vips", obj("mch_id", mchId, "vip_year", 0, "create_time", now(), "vip_start", from.toString(), "delete", 0));
        } else if (vip.getString("vip_end").compareTo(from.toString()) >= 0) {
            from = LocalDate.parse(vip.getString("vip_end"));
        }
        vip.put("vip_year", vip.getIntValue("vip_year") + years);
        vip.put("vip_end", from.plusYears(years).toString());
        vip.put("delete", 0);
    }

    private int mchId(BackendServer.Req r) {
        int id = r.needInt("mch_id");
        need("mchs", id, "商户不存在");
        return id;
    }

    // ---- employees --------------------------------------------------------------------------

    JSONObject activeEmployment(int userId) {
        return s.first("employees", e -> same(e.get("user_id"), userId) && e.getIntValue("delete") == 0);
    }

    private JSONObject employeeView(JSONObject e) {
        JSONObject v = copy(e);
        JSONObject user = s.byId("users", e.getInteger("user_id"));
        if (user != null) {
            set(v, "phone", user.getString("phone"));
            set(v, "password", user.getString("password"));
        }
        return v;
    }

    private JSONObject employee(BackendServer.Req r, int mch) {
        int uid = r.needInt("user_id");
        JSONObject e = s.first("employees", o -> same(o.get("mch_id"), mch) && same(o.get("user_id"), uid));
        if (e == null) throw fail(1, "员工不存在");
        return e;
    }

    private Object addMchEmployee(BackendServer.Req r) {
        int mch = mchId(r);
        String name = r.need("name");
        String phone = r.need("phone");
        JSONObject user = s.accounts.userByPhone(phone);
        if (user == null) {
            String password = r.need("password");
            user = s.accounts.newUser(phone, password);
            user.put("nickname", name);
        } else if (activeEmployment(user.getIntValue("id")) != null) {
            throw fail(2, "该手机号已加入商户");
        }
        int uid = user.getIntValue("id");
        JSONObject e = s.first("employees", o -> same(o.get("mch_id"), mch) && same(o.get("user_id"), uid));
        if (e == null) e = s.insert("employees", obj("mch_id", mch, "user_id", uid, "create_time", now()));
        e.put("name", name);
        e.put("role", r.i("role") == null ? 1 : r.i("role"));
        e.put("delete", 0);
        return employeeView(e);
    }

    private Object modMchEmployee(BackendServer.Req r) {
        int mch = mchId(r);
        JSONObject e = employee(r, mch);
        JSONObject user = need("users", e.getInteger("user_id"), "用户不存在");
        if (r.s("name") != null) e.put("name", r.s("name"));
        if (r.i("role") != null) e.put("role", r.i("role"));
        String phone = r.s("phone");
        if (phone != null && !phone.equals(user.getString("phone"))) {
            if (s.accounts.userByPhone(phone) != null) throw fail(2, "该手机号已被使用");
            user.put("phone", phone);
        }
        if (r.s("password") != null) user.put("password", r.s("password"));
        set(e, "salary_base", r.d("salary_base"));
        set(e, "salary_percent_type", r.i("salary_percent_type"));
        set(e, "salary_percent", r.d("salary_percent"));
        return employeeView(e);
    }

    private Object setEmployeeDeleted(BackendServer.Req r, int deleted) {
        int mch = mchId(r);
        JSONObject e = employee(r, mch);
        if (deleted == 1 && e.getIntValue("role") == 0) throw fail(3, "不能删除老板账号");
        if (deleted == 0) {
            JSONObject other = activeEmployment(e.getIntValue("user_id"));
            if (other != null && other != e) throw fail(2, "该员工已加入其他商户");
        }
        e.put("delete", deleted);
        return employeeView(e);
    }

    // ---- customers --------------------------------------------------------------------------

    private Object addMchCustomer(BackendServer.Req r) {
        int mch = mchId(r);
        JSONObject c = obj("mch_id", mch, "employee_id", r.i("employee_id"), "name", r.need("name"),
                "phone", r.s("phone"), "wechat", r.s("wechat"), "address", r.s("address"),
                "comment", r.s("comment"), "create_time", now());
        return s.insert("customers", c);
    }

    private Object modMchCustomer(BackendServer.Req r) {
        JSONObject c = need("customers", r.needInt("id"), "客户不存在");
        for (String k : new String[]{"name", "phone", "wechat", "address", "comment"}) {
            if (r.s(k) != null) c.put(k, r.s(k));
        }
        return customerView(c);
    }

    private JSONObject customerView(JSONObject c) {
        JSONObject v = copy(c);
        int id = c.getIntValue("id");
        v.put("orderCount", s.where("orders", o -> same(o.get("customer_id"), id) && o.getIntValue("status") != -1).size());
        return v;
    }

    private Object customers(BackendServer.Req r, boolean withOrdersOnly) {
        int mch = mchId(r);
        Integer emp = r.i("employee_id");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : s.where("customers", c -> same(c.get("mch_id"), mch) && (emp == null || same(c.get("employee_id"), emp)))) {
            JSONObject v = customerView(c);
            if (!withOrdersOnly || v.getIntValue("orderCount") > 0) out.add(v);
        }
        return out;
    }

    // ---- repositories and goods -------------------------------------------------------------

    private Object addMchRepository(BackendServer.Req r) {
        int mch = mchId(r);
        return s.insert("repositories", obj("mch_id", mch, "name", r.need("name"),
                "type", r.i("type") == null ? 1 : r.i("type"), "create_time", now()));
    }

    private Object modMchRepository(BackendServer.Req r) {
        int mch = mchId(r);
        JSONObject repo = repository(r.needInt("id"), mch);
        if (r.s("name") != null) repo.put("name", r.s("name"));
        if (r.i("type") != null) repo.put("type", r.i("type"));
        return copy(repo);
    }

    private Object delMchRepository(BackendServer.Req r) {
        int mch = mchId(r);
        JSONObject repo = repository(r.needInt("id"), mch);
        int id = repo.getIntValue("id");
        if (s.first("goods", g -> same(g.get("repository_id"), id)) != null) throw fail(3, "仓库中还有商品，不能删除");
        s.t("repositories").remove(repo);
        return repo;
    }

    private JSONObject repository(Integer id, int mch) {
        JSONObject repo = s.byId("repositories", id);
        if (repo == null || !same(repo.get("mch_id"), mch)) throw fail(1, "仓库不存在");
        return repo;
    }

    private Object saveGoods(BackendServer.Req r, JSONObject g) {
        int mch = mchId(r);
        JSONObject repo = repository(r.needInt("repository_id"), mch);
        if (g == null) g = s.insert("goods", obj("mch_id", mch, "create_time", now()));
        else if (!same(g.get("mch_id"), mch)) throw fail(1, "商品不存在");
        g.put("repository_id", repo.getInteger("id"));
        g.put("name", r.need("name"));
        set(g, "type", r.i("type"));
        for (String k : GOODS_FIELDS_TEXT) set(g, k, r.s(k));
        for (String k : GOODS_FIELDS_NUM) set(g, k, r.d(k));
        return copy(g);
    }

    private Object goodsImages(BackendServer.Req r) {
        String name = r.s("name", "");
        Map<String, JSONObject> byName = new LinkedHashMap<>();
        for (JSONObject g : s.t("goods")) {
            String n = g.getString("name");
            if (n != null && g.getString("img") != null && n.contains(name) && !byName.containsKey(n)) {
                byName.put(n, obj("name", n, "image", g.getString("img")));
            }
        }
        return new ArrayList<>(byName.values());
    }

    private Object repositoryStatistics(BackendServer.Req r) {
        int mch = mchId(r);
        Integer repo = r.i("repository_id");
        int count = 0, packed = 0, bulk = 0, left = 0;
        double cost = 0, sale = 0, soldCost = 0, soldSale = 0, leftCost = 0, leftSale = 0;
        for (JSONObject g : s.where("goods", g -> same(g.get("mch_id"), mch) && (repo == null || same(g.get("repository_id"), repo)))) {
            count++;
            if (g.getIntValue("type") == 2) packed++;
            else if (g.getIntValue("type") == 1) bulk++;
            double stock = num(g, "stock_count"), sold = num(g, "stock_sale_count");
            if (stock > 0) left++;
            double perStock = stockFactor(g);
            double pc = num(g, "price_cost") * perStock, ps = num(g, "price_sale") * perStock;
            soldCost += sold * pc;
            soldSale += sold * ps;
            leftCost += stock * pc;
            leftSale += stock * ps;
        }
        cost = soldCost + leftCost;
        sale = soldSale + leftSale;
        return obj("count", count, "count_dingzhuang", packed, "count_sanzhuang", bulk, "stock_left_count", left,
                "respository_money_cost", r2(cost), "respository_money_sale", r2(sale),
                "respository_saled_money_cost", r2(soldCost), "respository_saled_money_sale", r2(soldSale),
                "respository_left_money_cost", r2(leftCost), "respository_left_money_sale", r2(leftSale));
    }

    /** Price units per stock unit: stock counted in the big unit and priced in the small one, or the reverse. */
    private static double stockFactor(JSONObject g) {
        String stock = g.getString("stock_unit"), price = g.getString("price_unit");
        String small = g.getString("size_unit"), big = g.getString("size_big_unit");
        double size = num(g, "size");
        if (size <= 0 || stock == null || price == null) return 1;
        if (stock.equals(big) && price.equals(small)) return size;
        if (stock.equals(small) && price.equals(big)) return 1 / size;
        return 1;
    }

    // ---- printers ---------------------------------------------------------------------------

    private Object addMchPrinter(BackendServer.Req r) {
        int mch = mchId(r);
        String sn = r.need("sn");
        if (s.first("printers", p -> same(p.get("mch_id"), mch) && sn.equals(p.getString("sn"))) != null) {
            throw fail(2, "该打印机已添加");
        }
        return copy(s.insert("printers", obj("mch_id", mch, "sn", sn, "name", r.s("name", sn), "status", 1, "create_time", now())));
    }

    private JSONObject printer(int mch, String sn) {
        JSONObject p = s.first("printers", o -> same(o.get("mch_id"), mch) && sn.equals(o.getString("sn")));
        if (p == null) throw fail(1, "打印机不存在");
        return p;
    }

    private Object printMchOrder(BackendServer.Req r) {
        int mch = mchId(r);
        JSONObject p = printer(mch, r.need("sn"));
        if (p.getIntValue("status") != 1) throw fail(3, "打印机不在线");
        String no = r.need("no");
        JSONObject o = s.first("orders", x -> same(x.get("mch_id"), mch) && no.equals(x.getString("no")));
        if (o == null) throw fail(1, "订单不存在");
        JSONObject v = orderView(o);
        StringBuilder sb = new StringBuilder();
        sb.append(s.byId("mchs", mch).getString("name")).append('\n');
        sb.append("单号：").append(no).append('\n').append("时间：").append(o.getString("create_time")).append('\n');
        if (v.get("customer") != null) sb.append("客户：").append(v.getJSONObject("customer").getString("name")).append('\n');
        for (Object l : v.getJSONArray("list")) {
            JSONObject line = (JSONObject) l;
            JSONObject goods = line.getJSONObject("mchGoods");
            sb.append(goods == null ? "已删除" : goods.getString("name")).append(' ').append(num(line, "num"))
                    .append(goods == null || goods.getString("price_unit") == null ? "" : goods.getString("price_unit"))
                    .append(" × ").append(num(line, "price")).append('\n');
        }
        sb.append("应收：").append(r2(due(o))).append("  实收：").append(num(o, "money_real"))
                .append("  赊欠：").append(num(o, "money_debt")).append('\n');
        return s.insert("print_jobs", obj("mch_id", mch, "sn", p.getString("sn"), "no", no, "content", sb.toString(), "create_time", now()));
    }

    // ---- orders -----------------------------------------------------------------------------

    private Object createOrder(BackendServer.Req r) {
        JSONObject in = r.json != null ? r.json : r.s("json") != null ? JSON.parseObject(r.s("json")) : null;
        if (in == null) throw fail(1, "缺少订单数据");
        Integer mch = in.getInteger("mch_id");
        if (mch == null || s.byId("mchs", mch) == null) throw fail(1, "商户不存在");
        JSONArray list = in.getJSONArray("list");
        if (list == null || list.isEmpty()) throw fail(1, "订单中没有商品");
        Integer customerId = in.getInteger("customer_id");
        if (customerId == null && in.getJSONObject("customer") != null) customerId = in.getJSONObject("customer").getInteger("id");
        Integer employeeId = in.getInteger("employee_id");
        if (employeeId == null && in.getJSONObject("employee") != null) employeeId = in.getJSONObject("employee").getInteger("id");
        List<JSONObject> lines = new ArrayList<>();
        double saleSum = 0;
        for (Object item : list) {
            JSONObject l = (JSONObject) item;
            Integer goodsId = l.getInteger("goods_id");
            if (goodsId == null && l.getJSONObject("mchGoods") != null) goodsId = l.getJSONObject("mchGoods").getInteger("id");
            JSONObject goods = s.byId("goods", goodsId);
            if (goods == null || !same(goods.get("mch_id"), mch)) throw fail(1, "商品不存在");
            Double qty = l.getDouble("num");
            if (qty == null) throw fail(1, "缺少商品数量");
            JSONObject line = obj("goods_id", goodsId, "num", qty, "num_loss", l.getDouble("num_loss"),
                    "price", l.getDouble("price") != null ? l.getDouble("price") : goods.getDouble("price_sale"),
                    "price_cost", l.getDouble("price_cost") != null ? l.getDouble("price_cost") : goods.getDouble("price_cost"),
                    "stock_num", l.getDouble("stock_num"));
            double sold = qty - (num(line, "num_loss") > 0 ? num(line, "num_loss") : 0);
            saleSum += sold * num(line, "price");
            lines.add(line);
        }
        JSONObject o = obj("mch_id", mch, "employee_id", employeeId, "customer_id", customerId,
                "no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", orderSeq.incrementAndGet() % 10000),
                "create_time", now(), "money_add_desc", in.getString("money_add_desc"), "comment", in.getString("comment"),
                "pay_type", in.getInteger("pay_type"), "status", in.getInteger("status"));
        for (String k : ORDER_MONEY) set(o, k, in.getDouble(k));
        if (!o.containsKey("money_should")) o.put("money_should", r2(saleSum));
        s.insert("orders", o);
        for (JSONObject line : lines) {
            line.put("order_id", o.getInteger("id"));
            s.insert("order_goods", line);
            JSONObject goods = s.byId("goods", line.getInteger("goods_id"));
            double stock = num(line, "stock_num");
            if (stock > 0 && goods.get("stock_count") != null) {
                goods.put("stock_count", r2(num(goods, "stock_count") - stock));
                goods.put("stock_sale_count", r2(num(goods, "stock_sale_count") + stock));
            }
        }
        settle(o, !o.containsKey("status"));
        return orderView(o);
    }

    /** Fills the derived money: debt and status (when asked), cost, profit and real profit. */
    private void settle(JSONObject o, boolean deriveStatus) {
        double due = due(o);
        if (!o.containsKey("money_real")) o.put("money_real", r2(Math.max(0, due - num(o, "money_debt"))));
        if (!o.containsKey("money_debt")) o.put("money_debt", r2(Math.max(0, due - num(o, "money_real"))));
        if (deriveStatus) o.put("status", num(o, "money_debt") > 0 ? 0 : 1);
        double cost = 0;
        for (JSONObject l : lines(o)) cost += num(l, "num") * num(l, "price_cost");
        o.put("money_cost", r2(cost));
        o.put("money_profit", r2(due - cost));
        o.put("money_real_profit", r2(Math.min(num(o, "money_real"), due) - cost));
    }

    static double due(JSONObject o) {
        return num(o, "money_should") + num(o, "money_add") - num(o, "money_discount");
    }

    private List<JSONObject> lines(JSONObject o) {
        int id = o.getIntValue("id");
        return s.where("order_goods", l -> same(l.get("order_id"), id));
    }

    private void restock(JSONObject o) {
        for (JSONObject l : lines(o)) {
            JSONObject goods = s.byId("goods", l.getInteger("goods_id"));
            double stock = num(l, "stock_num");
            if (goods != null && stock > 0 && goods.get("stock_count") != null) {
                goods.put("stock_count", r2(num(goods, "stock_count") + stock));
                goods.put("stock_sale_count", r2(num(goods, "stock_sale_count") - stock));
            }
        }
    }

    private JSONObject order(BackendServer.Req r) {
        int mch = mchId(r);
        JSONObject o = s.byId("orders", r.needInt("id"));
        if (o == null || !same(o.get("mch_id"), mch)) throw fail(1, "订单不存在");
        return o;
    }

    private JSONObject orderView(JSONObject o) {
        JSONObject v = copy(o);
        JSONArray list = new JSONArray();
        for (JSONObject l : lines(o)) {
            JSONObject lv = copy(l);
            JSONObject goods = s.byId("goods", l.getInteger("goods_id"));
            set(lv, "mchGoods", goods == null ? null : copy(goods));
            list.add(lv);
        }
        v.put("list", list);
        JSONObject c = s.byId("customers", o.getInteger("customer_id"));
        set(v, "customer", c == null ? null : customerView(c));
        JSONObject e = s.byId("employees", o.getInteger("employee_id"));
        set(v, "employee", e == null ? null : employeeView(e));
        return v;
    }

    private Object modMchOrder(BackendServer.Req r) {
        JSONObject o = order(r);
        int before = o.getIntValue("status");
        for (String k : ORDER_MONEY) {
            if (r.d(k) != null) o.put(k, r.d(k));
        }
        for (String k : new String[]{"employee_id", "customer_id", "status", "pay_type"}) {
            if (r.i(k) != null) o.put(k, r.i(k));
        }
        if (r.s("money_add_desc") != null) o.put("money_add_desc", r.s("money_add_desc"));
        if (r.s("comment") != null) o.put("comment", r.s("comment"));
        if (before != -1 && o.getIntValue("status") == -1) restock(o);
        settle(o, false);
        return orderView(o);
    }

    private Object payAllDebtOrder(BackendServer.Req r) {
        int mch = mchId(r);
        int customer = r.needInt("customer_id");
        Integer emp = r.i("employee_id");
        double paid = 0;
        List<JSONObject> open = s.where("orders", o -> same(o.get("mch_id"), mch) && same(o.get("customer_id"), customer)
                && o.getIntValue("status") == 0 && (emp == null || same(o.get("employee_id"), emp)));
        for (JSONObject o : open) {
            paid += num(o, "money_debt");
            o.put("money_real", r2(num(o, "money_real") + num(o, "money_debt")));
            o.put("money_debt", 0.0);
            o.put("status", 1);
            settle(o, false);
        }
        return obj("count", open.size(), "money", r2(paid));
    }

    /** Orders of the merchant matching the request's filters, newest first. */
    private List<JSONObject> filterOrders(BackendServer.Req r, String no) {
        int mch = mchId(r);
        Integer emp = r.i("employee_id"), customer = r.i("customer_id"), status = r.i("status");
        Integer goodsId = r.i("goods_id"), repo = r.i("repository_id");
        String range = r.s("date_range"), start = day(r.s("date_start")), end = day(r.s("date_end"));
        String keyword = r.s("keyword");
        LocalDate now = LocalDate.now();
        String from = "today".equals(range) ? now.toString() : "last_week".equals(range) ? now.minusDays(6).toString()
                : "last_month".equals(range) ? now.minusDays(29).toString() : null;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : s.t("orders")) {
            if (!same(o.get("mch_id"), mch)) continue;
            if (emp != null && !same(o.get("employee_id"), emp)) continue;
            if (customer != null && !same(o.get("customer_id"), customer)) continue;
            if (status != null && !same(o.get("status"), status)) continue;
            if (no != null && !o.getString("no").contains(no)) continue;
            String d = o.getString("create_time").substring(0, 10);
            if (from != null && d.compareTo(from) < 0) continue;
            if (start != null && d.compareTo(start) < 0) continue;
            if (end != null && d.compareTo(end) > 0) continue;
            if (goodsId != null || repo != null) {
                boolean hit = false;
                for (JSONObject l : lines(o)) {
                    JSONObject g = s.byId("goods", l.getInteger("goods_id"));
                    hit |= (goodsId == null || same(l.get("goods_id"), goodsId))
                            && (repo == null || (g != null && same(g.get("repository_id"), repo)));
                }
                if (!hit) continue;
            }
            if (keyword != null && !searchText(o).contains(keyword)) continue;
            out.add(o);
        }
        Collections.reverse(out);
        return out;
    }

    private static String day(String d) {
        if (d == null) return null;
        return d.length() == 8 && d.indexOf('-') < 0 ? d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6) : d;
    }

    private String searchText(JSONObject o) {
        StringBuilder sb = new StringBuilder();
        sb.append(o.getString("no")).append('|').append(o.getString("comment")).append('|')
                .append(o.getString("money_add_desc")).append('|').append(num(o, "money_real")).append('|')
                .append(num(o, "money_debt")).append('|').append(statusText(o.getIntValue("status"))).append('|');
        JSONObject c = s.byId("customers", o.getInteger("customer_id"));
        sb.append(c == null ? "临时" : c.getString("name") + "|" + c.getString("phone")).append('|');
        for (JSONObject l : lines(o)) {
            JSONObject g = s.byId("goods", l.getInteger("goods_id"));
            sb.append(g == null ? "已删除" : g.getString("name")).append('|');
        }
        return sb.toString();
    }

    private static String statusText(int status) {
        return status == -1 ? "作废删除" : status == 0 ? "赊欠" : "已结清";
    }

    private static String payTypeText(Integer t) {
        if (t == null) return "无";
        switch (t) {
            case 0: return "其他方式";
            case 1: return "微信收款";
            case 2: return "支付宝收款";
            case 3: return "现金收款";
            case 4: return "银联收款";
            default: return "无";
        }
    }

    private JSONObject orderPage(List<JSONObject> all, BackendServer.Req r) {
        Figures f = figures(all);
        List<JSONObject> views = new ArrayList<>();
        JSONObject p = page(all, r.i("page_index"));
        for (Object o : (List<?>) p.get("list")) views.add(orderView((JSONObject) o));
        p.put("list", views);
        p.put("moneyOfSale", r2(f.sale));
        p.put("moneyOfSheqian", r2(f.debt));
        p.put("moneyOfYijieqing", r2(f.settled));
        p.put("moneyOfCost", r2(f.cost));
        p.put("moneyOfProfit", r2(f.profit));
        p.put("moneyOfRealProfit", r2(f.realProfit));
        return p;
    }

    private Object exportOrders(BackendServer.Req r) {
        List<JSONObject> orders = filterOrders(r, null);
        StringBuilder csv = new StringBuilder("\uFEFF订单号,时间,客户,员工,商品,应收,加收,优惠,实收,赊欠,成本,利润,状态,支付方式,备注\n");
        for (JSONObject o : orders) {
            JSONObject c = s.byId("customers", o.getInteger("customer_id"));
            JSONObject e = s.byId("employees", o.getInteger("employee_id"));
            StringBuilder goods = new StringBuilder();
            for (JSONObject l : lines(o)) {
                JSONObject g = s.byId("goods", l.getInteger("goods_id"));
                goods.append(g == null ? "已删除" : g.getString("name")).append(num(l, "num"))
                        .append(g == null || g.getString("price_unit") == null ? "" : g.getString("price_unit")).append(' ');
            }
            csv.append(cells(o.getString("no"), o.getString("create_time"), c == null ? "临时" : c.getString("name"),
                    e == null ? "" : e.getString("name"), goods.toString().trim(), num(o, "money_should"), num(o, "money_add"),
                    num(o, "money_discount"), num(o, "money_real"), num(o, "money_debt"), num(o, "money_cost"),
                    num(o, "money_profit"), statusText(o.getIntValue("status")), payTypeText(o.getInteger("pay_type")),
                    o.getString("comment")));
        }
        return s.saveFile("orders-" + r.s("mch_id") + "-" + today() + ".csv", csv.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    private static String cells(Object... values) {
        StringBuilder sb = new StringBuilder();
        for (Object v : values) {
            String t = v == null ? "" : String.valueOf(v);
            if (t.contains(",") || t.contains("\"") || t.contains("\n")) t = "\"" + t.replace("\"", "\"\"") + "\"";
            if (sb.length() > 0) sb.append(',');
            sb.append(t);
        }
        return sb.append('\n').toString();
    }

    // ---- figures ----------------------------------------------------------------------------

    private static final class Figures {
        int count, debtCount, settledCount;
        double sale, debt, settled, cost, profit, realProfit;
    }

    /** Sums over orders that are not void: sale = due money, debt = open credit, settled = due money of settled orders. */
    private static Figures figures(List<JSONObject> orders) {
        Figures f = new Figures();
        for (JSONObject o : orders) {
            int status = o.getIntValue("status");
            if (status == -1) continue;
            f.count++;
            f.sale += due(o);
            f.cost += num(o, "money_cost");
            f.profit += num(o, "money_profit");
            f.realProfit += num(o, "money_real_profit");
            if (status == 0) {
                f.debtCount++;
                f.debt += num(o, "money_debt");
            } else {
                f.settledCount++;
                f.settled += due(o);
            }
        }
        return f;
    }

    /** Orders of the merchant (and employee, when given) whose day starts with the prefix "yyyy", "yyyy-MM" or "yyyy-MM-dd". */
    private List<JSONObject> ordersOn(int mch, Integer emp, String prefix) {
        return s.where("orders", o -> same(o.get("mch_id"), mch) && (emp == null || same(o.get("employee_id"), emp))
                && o.getString("create_time").startsWith(prefix));
    }

    private static String dashed(String date) {
        if (date.length() == 8) return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
        if (date.length() == 6) return date.substring(0, 4) + "-" + date.substring(4);
        return date;
    }

    private Object saleInfo(BackendServer.Req r) {
        int mch = mchId(r);
        Integer emp = r.i("employee_id");
        Figures d = figures(ordersOn(mch, emp, dashed(r.need("date").replace("-", ""))));
        Figures t = figures(ordersOn(mch, emp, today()));
        return obj("dateSaleCount", d.count, "dateSaleMoney", r2(d.sale), "dateDebtCount", d.debtCount,
                "dateDebtMoney", r2(d.debt), "dateYijieqingCount", d.settledCount, "dateYijieqingMoney", r2(d.settled),
                "todaySaleMoney", r2(t.sale), "todayDebtMoney", r2(t.debt), "todayProfitMoney", r2(t.profit),
                "todayRealProfitMoney", r2(t.realProfit));
    }

    private Object statistics(BackendServer.Req r) {
        int mch = mchId(r);
        Integer emp = r.i("employee_id");
        String date = r.need("date").replace("-", "");
        int type = r.needInt("type");
        List<String> days = new ArrayList<>();
        LocalDate now = LocalDate.now();
        if (date.length() == 8) {
            days.add(dashed(date));
        } else if (date.length() == 6) {
            YearMonth ym = YearMonth.parse(dashed(date));
            int last = ym.equals(YearMonth.from(now)) ? now.getDayOfMonth() : ym.isAfter(YearMonth.from(now)) ? 0 : ym.lengthOfMonth();
            for (int i = 1; i <= last; i++) days.add(ym.atDay(i).toString());
        } else if (date.length() == 4) {
            int year = Integer.parseInt(date);
            int last = year == now.getYear() ? now.getMonthValue() : year > now.getYear() ? 0 : 12;
            for (int m = 1; m <= last; m++) days.add(String.format("%04d-%02d", year, m));
        } else {
            throw fail(1, "参数格式错误：date");
        }
        List<JSONObject> out = new ArrayList<>();
        for (String d : days) {
            Figures f = figures(ordersOn(mch, emp, d));
            int count = type == 3 || type == 4 ? f.debtCount : f.count;
            double money = type == 3 || type == 4 ? f.debt : type == 5 ? f.profit : type == 6 ? f.realProfit : f.sale;
            String label = d.length() == 10 ? LocalDate.parse(d).format(DateTimeFormatter.ofPattern("MM-dd")) : d;
            out.add(obj("date", label, "count", count, "money", r2(money)));
        }
        return out;
    }

    private Object saleReport(BackendServer.Req r) {
        int mch = mchId(r);
        Integer emp = r.i("employee_id");
        String today = today();
        List<JSONObject> goods = copies(s.where("goods", g -> same(g.get("mch_id"), mch)));
        goods.sort((a, b) -> Double.compare(num(b, "stock_sale_count"), num(a, "stock_sale_count")));
        return obj("listGoods", goods, "today", report(ordersOn(mch, emp, today)),
                "month", report(ordersOn(mch, emp, today.substring(0, 7))), "year", report(ordersOn(mch, emp, today.substring(0, 4))));
    }

    private static JSONObject report(List<JSONObject> orders) {
        Figures f = figures(orders);
        return obj("saleCount", f.count, "saleMoney", r2(f.sale), "saleMoneyOfSheqian", r2(f.debt),
                "saleMoneyOfYijieqing", r2(f.settled), "saleMoneyOfCost", r2(f.cost),
                "saleMoneyOfProfit", r2(f.profit), "saleMoneyOfRealProfit", r2(f.realProfit));
    }

    // ---- debts ------------------------------------------------------------------------------

    private Object addMchDebt(BackendServer.Req r) {
        int mch = mchId(r);
        Double money = r.d("money");
        if (money == null) throw fail(1, "缺少参数：money");
        JSONObject d = obj("mch_id", mch, "employee_id", r.i("employee_id"), "type", r.i("type") == null ? 1 : r.i("type"),
                "lender", r.s("lender"), "borrower", r.s("borrower"), "money", money, "debt_time", r.s("debt_time", today()),
                "image", r.s("image"), "comment", r.s("comment"), "status", r.i("status") == null ? 0 : r.i("status"),
                "create_time", now());
        if (d.getIntValue("status") == 1) d.put("pay_time", now());
        return copy(s.insert("debts", d));
    }

    private Object updateMchDebt(BackendServer.Req r) {
        JSONObject d = need("debts", r.needInt("id"), "欠条不存在");
        int before = d.getIntValue("status");
        for (String k : new String[]{"lender", "borrower", "debt_time", "image", "comment"}) {
            if (r.s(k) != null) d.put(k, r.s(k));
        }
        if (r.i("type") != null) d.put("type", r.i("type"));
        if (r.d("money") != null) d.put("money", r.d("money"));
        if (r.i("status") != null) d.put("status", r.i("status"));
        int after = d.getIntValue("status");
        if (after == 1 && before != 1) d.put("pay_time", now());
        if (after != 1) d.remove("pay_time");
        return copy(d);
    }

    private Object filterMchDebt(BackendServer.Req r) {
        int mch = mchId(r);
        Integer emp = r.i("employee_id"), type = r.i("type"), status = r.i("status");
        String lender = r.s("lender"), borrower = r.s("borrower");
        List<JSONObject> all = new ArrayList<>();
        double open = 0, settled = 0, total = 0;
        for (JSONObject d : s.t("debts")) {
            if (!same(d.get("mch_id"), mch) || (emp != null && !same(d.get("employee_id"), emp))) continue;
            if ((type != null && !same(d.get("type"), type)) || (status != null && !same(d.get("status"), status))) continue;
            if (lender != null && (d.getString("lender") == null || !d.getString("lender").contains(lender))) continue;
            if (borrower != null && (d.getString("borrower") == null || !d.getString("borrower").contains(borrower))) continue;
            all.add(copy(d));
            int st = d.getIntValue("status");
            if (st != -1) total += num(d, "money");
            if (st == 0) open += num(d, "money");
            if (st == 1) settled += num(d, "money");
        }
        Collections.reverse(all);
        JSONObject p = page(all, r.i("page_index"));
        p.put("moneyOfSale", r2(total));
        p.put("moneyOfSheqian", r2(open));
        p.put("moneyOfYijieqing", r2(settled));
        return p;
    }

    // ---- salaries ---------------------------------------------------------------------------

    private static String month(String m) {
        String plain = m.replace("-", "");
        if (plain.length() != 6) throw fail(1, "参数格式错误：month");
        return plain.substring(0, 4) + "-" + plain.substring(4);
    }

    private List<JSONObject> salaries(BackendServer.Req r) {
        int mch = mchId(r);
        String month = month(r.need("month"));
        Integer only = r.i("employee_id");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : s.where("employees", e -> same(e.get("mch_id"), mch) && e.getIntValue("delete") == 0)) {
            int emp = e.getIntValue("id");
            if (only != null && only != emp) continue;
            JSONObject override = s.first("salaries", o -> same(o.get("employee_id"), emp) && month.equals(o.getString("month")));
            JSONObject src = override != null ? override : e;
            Figures f = figures(ordersOn(mch, emp, month));
            double percent = num(src, "salary_percent");
            int percentType = src.getIntValue("salary_percent_type");
            double commission = (percentType == 1 ? f.profit : percentType == 2 ? f.sale : 0) * percent / 100;
            out.add(obj("id", override == null ? null : override.getInteger("id"), "mch_id", mch, "employee_id", emp,
                    "employee_name", e.getString("name"), "month", month, "salary_base", num(src, "salary_base"),
                    "salary_percent_type", percentType, "salary_percent", percent, "order_count", f.count,
                    "sale_money", r2(f.sale), "profit_money", r2(f.profit), "salary_percent_money", r2(commission),
                    "salary_total", r2(num(src, "salary_base") + commission)));
        }
        return out;
    }

    private Object modSalary(BackendServer.Req r) {
        int mch = mchId(r);
        int emp = r.needInt("employee_id");
        JSONObject e = s.byId("employees", emp);
        if (e == null || !same(e.get("mch_id"), mch)) throw fail(1, "员工不存在");
        String month = month(r.need("month"));
        JSONObject row = s.first("salaries", o -> same(o.get("employee_id"), emp) && month.equals(o.getString("month")));
        if (row == null) row = s.insert("salaries", obj("mch_id", mch, "employee_id", emp, "month", month));
        set(row, "salary_base", r.d("salary_base"));
        set(row, "salary_percent_type", r.i("salary_percent_type"));
        set(row, "salary_percent", r.d("salary_percent"));
        return copy(row);
    }

    private Object exportSalaries(BackendServer.Req r) {
        StringBuilder csv = new StringBuilder("\uFEFF月份,员工,底薪,提成方式,提成比例(%),订单数,销售额,利润,提成,合计\n");
        for (JSONObject row : salaries(r)) {
            int type = row.getIntValue("salary_percent_type");
            csv.append(cells(row.getString("month"), row.getString("employee_name"), num(row, "salary_base"),
                    type == 1 ? "按利润" : type == 2 ? "按销售额" : "无", num(row, "salary_percent"), row.getIntValue("order_count"),
                    num(row, "sale_money"), num(row, "profit_money"), num(row, "salary_percent_money"), num(row, "salary_total")));
        }
        return s.saveFile("salary-" + r.s("mch_id") + "-" + month(r.need("month")) + ".csv", csv.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    // ---- helpers ----------------------------------------------------------------------------

    private JSONObject need(String table, Integer id, String missing) {
        JSONObject o = s.byId(table, id);
        if (o == null) throw fail(1, missing);
        return o;
    }

    private static List<JSONObject> copies(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : rows) out.add(copy(o));
        return out;
    }
}
