/*
 * Wraps the merchant ledger server's endpoints as client methods built on the request and execute
 * helpers inherited from BaseApi. Each method resolves an endpoint path through UrlBuilder.build,
 * fills an HttpParams with string-valued fields, calls build on it, and hands it to request along
 * with a TypeReference that tells the parser which ApiResult payload type to produce. The
 * anonymous ApiCallback in each method forwards only onSuccess and onFail to the caller's nested
 * Callback, renaming onFail to onFial and doing nothing when the caller passed null; onResult is
 * left empty everywhere. Two methods call execute instead and get the ApiResult back directly. Api
 * keeps no fields, so the only outside state read is the merchant id from MchInfoStore and the
 * logged-in user from UserSession.
 */
package com.brilavio.fruit_vegetable_charge_account.api;

import app.support.MchInfoStore;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.privevia.network.api.smart.ApiResult;

import java.io.File;
import java.util.List;

import callback.ApiCallback;
import network.BaseApi;

import user.account.UserSession;

import app.network.HttpParams;

import url.UrlBuilder;

/**
 * Declares no fields of its own, so calls made on one instance never affect each other through Api
 * state; every method is an independent request built from its arguments plus, in three methods, a
 * value read from MchInfoStore or UserSession.
 */
public class Api extends BaseApi {

    /**
     * Sends all seven customer fields unconditionally: mch_id and employee_id go through
     * String.valueOf, while name, phone, wechat, address and comment are put exactly as held, even
     * when null or empty. modMchCustomer, by contrast, leaves out the empty text fields.
     */
    public void addMchCustomer(MchCustomerDO mcdo, final Callback<Object> callback) {
        // The endpoint string is passed through UrlBuilder.build and the built result, not the
        // literal, is what HttpParams is constructed with; every method in this class follows the
        // same two steps.
        String url = UrlBuilder.build("http://api.ledger.example/aems/addMchCustomer");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", String.valueOf(mcdo.mch_id));
        params.put("employee_id", String.valueOf(mcdo.employee_id));
        params.put("name", mcdo.name);
        params.put("phone", mcdo.phone);
        params.put("wechat", mcdo.wechat);
        params.put("address", mcdo.address);
        params.put("comment", mcdo.comment);
        // In every method build follows the last put and precedes request or execute, so a new
        // field belongs above this call.
        params.build();
        // The empty anonymous subclass of fastjson's TypeReference keeps the full generic type
        // ApiResult<Object> available at runtime despite erasure, which is how the response can be
        // parsed into the right payload type; changing the payload means changing this type
        // argument and the ApiCallback's together.
        request(params, new TypeReference<ApiResult<Object>>() {}, new ApiCallback<Object>() {
            // Left empty, so the raw ApiResult never reaches the caller; the caller only ever sees
            // the parsed data or a code and message.
            @Override
            public void onResult(ApiResult<Object> result) {

            }

            @Override
            public void onSuccess(Object data) {
                // A null callback is accepted: the request is still sent and its outcome is simply
                // dropped, which lets callers fire an update without listening for the reply.
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    // The failure code and message from ApiCallback.onFail are passed on unchanged
                    // through the interface's onFial method.
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Same endpoint and the same seven fields as addMchCustomer, but sent through execute; the
     * returned ApiResult is discarded, so a caller of this method cannot learn whether the
     * customer was created or why it failed.
     */
    public void addMchCustomerSync(MchCustomerDO mcdo) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/addMchCustomer");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", String.valueOf(mcdo.mch_id));
        params.put("employee_id", String.valueOf(mcdo.employee_id));
        params.put("name", mcdo.name);
        params.put("phone", mcdo.phone);
        params.put("wechat", mcdo.wechat);
        params.put("address", mcdo.address);
        params.put("comment", mcdo.comment);
        params.build();
        execute(params, new TypeReference<ApiResult<Object>>() {});
    }

    /**
     * Every argument is a string that is forwarded as given, with no null or empty checks, so the
     * caller is responsible for formatting the amount and the debt time the way the server
     * expects.
     */
    public void addMchDebt(String mch_id, String employee_id, String type, String lender, String borrower, String amount, 
        String debt_time, String image, String comment, final Callback<MchDebtModel> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/addMchDebt");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", mch_id);
        params.put("employee_id", employee_id);
        params.put("type", type);
        params.put("lender", lender);
        params.put("borrower", borrower);
        // The amount argument travels under the key money, the same key updateMchDebt fills from
        // debt.money.
        params.put("money", amount);
        params.put("debt_time", debt_time);
        params.put("image", image);
        params.put("comment", comment);
        // A new debt always starts with status 0; no argument controls it, and updateMchDebt is
        // the method that sends any other status value.
        params.put("status", "0");
        params.build();
        // The response is parsed as a MchDebtModel, so on success the caller receives the stored
        // debt record rather than a bare acknowledgement.
        request(params, new TypeReference<ApiResult<MchDebtModel>>() {}, new ApiCallback<MchDebtModel>() {
            @Override
            public void onResult(ApiResult<MchDebtModel> result) {

            }

            @Override
            public void onSuccess(MchDebtModel data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * All five fields are sent as given, password included; no salary fields are set here, and
     * those are sent only through modMchEmployee or modMchEmployeeSalary.
     */
    public void addMchEmployee(String mchId, String name, String role, String phone, String password, final Callback<Object> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/addMchEmployee");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", mchId);
        params.put("name", name);
        params.put("role", role);
        params.put("phone", phone);
        params.put("password", password);
        params.build();
        request(params, new TypeReference<ApiResult<Object>>() {}, new ApiCallback<Object>() {
            @Override
            public void onResult(ApiResult<Object> result) {

            }

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Builds a create request in which the optional goods fields are left out when null or empty,
     * while name, type and the three price fields are always present. For example, with size null
     * and size_unit equal to the empty string, neither size nor size_unit appears in the request
     * at all.
     */
    public void addMchGoods(MchGoodsDO mgdo, final Callback<Object> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/addMchGoods");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", String.valueOf(mgdo.mch_id));
        params.put("repository_id", String.valueOf(mgdo.repository_id));
        params.put("name", mgdo.name);
        // TextUtils.isEmpty is true for both null and the empty string, so either case omits the
        // img key.
        if (!TextUtils.isEmpty(mgdo.img)) {
            params.put("img", mgdo.img);
        }
        // type and the prices are always sent through String.valueOf, with no null check, unlike
        // size and the stock counts below.
        params.put("type", String.valueOf(mgdo.type));
        // size is tested against null only, so a size of zero is still sent.
        if (mgdo.size != null ) {
            params.put("size", String.valueOf(mgdo.size));
        }
        if (!TextUtils.isEmpty(mgdo.size_unit)) {
            params.put("size_unit", mgdo.size_unit);
        }
        if (!TextUtils.isEmpty(mgdo.size_big_unit)) {
            params.put("size_big_unit", mgdo.size_big_unit);
        }
        // price_sale, price_cost and price_unit are unconditional here and in modMchGoods, so a
        // goods record always carries all three.
        params.put("price_sale", String.valueOf(mgdo.price_sale));
        params.put("price_cost", String.valueOf(mgdo.price_cost));
        params.put("price_unit", String.valueOf(mgdo.price_unit));
        // The two stock counts are omitted only when null; a zero count is still sent as its
        // string value.
        if (mgdo.stock_count != null) {
            params.put("stock_count", String.valueOf(mgdo.stock_count));
        }
        if (mgdo.stock_sale_count != null) {
            params.put("stock_sale_count", String.valueOf(mgdo.stock_sale_count));
        }
        if (!TextUtils.isEmpty(mgdo.stock_unit)) {
            params.put("stock_unit", mgdo.stock_unit);
        }
        params.build();
        request(params, new TypeReference<ApiResult<Object>>() {}, new ApiCallback<Object>() {
            @Override
            public void onResult(ApiResult<Object> result) {

            }

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Registers one description text for the merchant; this class reads the list back with
     * fetchMchMoneyAddDescList and removes a single entry by id with delMchMoneyAddDesc.
     */
    public void addMchMoneyAddDesc(String mchId, String desc, final Callback<Object> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/addMchMoneyAddDesc");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", mchId);
        params.put("desc", desc);
        params.build();
        request(params, new TypeReference<ApiResult<Object>>() {}, new ApiCallback<Object>() {
            @Override
            public void onResult(ApiResult<Object> result) {

            }

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * The reply is parsed as a MchPrinterDO, giving the caller the stored printer record. The sn
     * value sent here is the same key that delMchPrinter and printMchOrder use to pick a printer.
     */
    public void addMchPrinter(String mchId, String sn, String name, final Callback<MchPrinterDO> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/addMchPrinter");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", mchId);
        params.put("sn", sn);
        params.put("name", name);
        params.build();
        request(params, new TypeReference<ApiResult<MchPrinterDO>>() {}, new ApiCallback<MchPrinterDO>() {
            @Override
            public void onResult(ApiResult<MchPrinterDO> result) {

            }

            @Override
            public void onSuccess(MchPrinterDO data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Sends mch_id and name plus the stockUnit argument.
     */
    public void addMchRepository(String mchId, String name, String stockUnit, final Callback<Object> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/addMchRepository");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", mchId);
        params.put("name", name);
        // The stockUnit argument is put under the key type, the same key modMchRepository fills
        // from its type parameter.
        params.put("type", stockUnit);
        params.build();
        request(params, new TypeReference<ApiResult<Object>>() {}, new ApiCallback<Object>() {
            @Override
            public void onResult(ApiResult<Object> result) {

            }

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Creates the merchant for a user and returns it as a MchInfoDO. The employeeName argument is
     * sent alongside the merchant fields under employee_name.
     */
    public void createMchInfo(String userId, String name, String mchType, String address, String phone, String employeeName, final Callback<MchInfoDO> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/createMchInfo");
        HttpParams params = new HttpParams(url, 2);
        params.put("user_id", userId);
        params.put("employee_name", employeeName);
        params.put("name", name);
        params.put("type", mchType);
        params.put("address", address);
        // The phone argument travels under the key sale_phone; modMch sends no phone at all, so
        // this value is only set at creation.
        params.put("sale_phone", phone);
        // img_license and img receive fixed literal strings rather than caller-supplied values,
        // and modMch sends the same two literals.
        params.put("img_license", "营业执照");
        params.put("img", "商户门头图");
        params.build();
        request(params, new TypeReference<ApiResult<MchInfoDO>>() {}, new ApiCallback<MchInfoDO>() {
            @Override
            public void onResult(ApiResult<MchInfoDO> result) {

            }

            @Override
            public void onSuccess(MchInfoDO data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * The whole order is sent as one string under a single json key, so the caller must serialize
     * the order before calling; no other field is added here. The reply is parsed as the created
     * MchOrderDO.
     */
    public void createOrder(String json, final Callback<MchOrderDO> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/createOrder");
        HttpParams params = new HttpParams(url, 2);
        params.put("json", json);
        params.build();
        request(params, new TypeReference<ApiResult<MchOrderDO>>() {}, new ApiCallback<MchOrderDO>() {
            @Override
            public void onResult(ApiResult<MchOrderDO> result) {

            }

            @Override
            public void onSuccess(MchOrderDO data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Sends the same request as createOrder through execute and returns the created order.
     */
    public MchOrderDO createOrderSync(String json) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/createOrder");
        HttpParams params = new HttpParams(url, 2);
        params.put("json", json);
        params.build();
        ApiResult<MchOrderDO> ao = execute(params, new TypeReference<ApiResult<MchOrderDO>>() {});
        // Returns data only when a result came back and isSuccess holds; a null return therefore
        // covers a missing result, a failed result, and a successful result whose data field is
        // null alike.
        if (ao != null && ao.isSuccess()) {
            return ao.data;
        }
        return null;
    }

    /**
     * Identifies the customer by id alone; no merchant or employee id is sent with it.
     */
    public void delMchCustomer(String id, final Callback<Object> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/delMchCustomer");
        HttpParams params = new HttpParams(url, 2);
        params.put("id", id);
        params.build();
        request(params, new TypeReference<ApiResult<Object>>() {}, new ApiCallback<Object>() {
            @Override
            public void onResult(ApiResult<Object> result) {

            }

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * The debt is addressed by debtId under the key id, together with mch_id and employee_id, and
     * the reply is parsed as a MchDebtModel like addMchDebt's.
     */
    public void delMchDebt(String debtId, String mch_id, String employee_id, final Callback<MchDebtModel> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/delMchDebt");
        HttpParams params = new HttpParams(url, 2);
        params.put("id", debtId);
        params.put("mch_id", mch_id);
        params.put("employee_id", employee_id);
        params.build();
        request(params, new TypeReference<ApiResult<MchDebtModel>>() {}, new ApiCallback<MchDebtModel>() {
            @Override
            public void onResult(ApiResult<MchDebtModel> result) {

            }

            @Override
            public void onSuccess(MchDebtModel data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Parameters arrive as (mchId, id), but id is sent under the key user_id;
     * recoverDelMchEmployee sends the same two keys.
     */
    public void delMchEmployee(String mchId, String id, final Callback<Object> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/delMchEmployee");
        HttpParams params = new HttpParams(url, 2);
        params.put("user_id", id);
        params.put("mch_id", mchId);
        params.build();
        request(params, new TypeReference<ApiResult<Object>>() {}, new ApiCallback<Object>() {
            @Override
            public void onResult(ApiResult<Object> result) {

            }

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Only id, mch_id and repository_id are read from the goods object; every other field on it is
     * ignored by this request.
     */
    public void delMchGoods(MchGoodsDO mgdo, final Callback<Object> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/delMchGoods");
        HttpParams params = new HttpParams(url, 2);
        params.put("id", String.valueOf(mgdo.id));
        params.put("mch_id", String.valueOf(mgdo.mch_id));
        params.put("repository_id", String.valueOf(mgdo.repository_id));
        params.build();
        request(params, new TypeReference<ApiResult<Object>>() {}, new ApiCallback<Object>() {
            @Override
            public void onResult(ApiResult<Object> result) {

            }

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Removes one description entry by its id alone, without a merchant id.
     */
    public void delMchMoneyAddDesc(String id, final Callback<Object> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/delMchMoneyAddDesc");
        HttpParams params = new HttpParams(url, 2);
        params.put("id", id);
        params.build();
        request(params, new TypeReference<ApiResult<Object>>() {}, new ApiCallback<Object>() {
            @Override
            public void onResult(ApiResult<Object> result) {

            }

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * The printer is addressed by mch_id and sn rather than by a record id, matching the keys
     * addMchPrinter registered it with.
     */
    public void delMchPrinter(String mchId, String sn, final Callback<Object> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/delMchPrinter");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", mchId);
        params.put("sn", sn);
        params.build();
        request(params, new TypeReference<ApiResult<Object>>() {}, new ApiCallback<Object>() {
            @Override
            public void onResult(ApiResult<Object> result) {

            }

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Parameters arrive as (id, mchId); both are always sent with no empty check.
     */
    public void delMchRepository(String id, String mchId, final Callback<Object> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/delMchRepository");
        HttpParams params = new HttpParams(url, 2);
        params.put("id", id);
        params.put("mch_id", mchId);
        params.build();
        request(params, new TypeReference<ApiResult<Object>>() {}, new ApiCallback<Object>() {
            @Override
            public void onResult(ApiResult<Object> result) {

            }

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Sends no employee_id, so the request is scoped only by mch_id and month; the yearMonth
     * argument travels under the key month, as in the other salary methods.
     */
    public void deleteMchEmployeeSalary(String mchId, String yearMonth, final Callback<Object> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/deleteMchEmployeeSalary");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", mchId);
        params.put("month", yearMonth);
        params.build();
        request(params, new TypeReference<ApiResult<Object>>() {}, new ApiCallback<Object>() {
            @Override
            public void onResult(ApiResult<Object> result) {

            }

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * The arguments are taken as (mch_id, id) and sent under the matching keys id and mch_id, so
     * swapping them at a call site would not be caught here.
     */
    public void deleteOrder(String mch_id, String id, final Callback<Object> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/deleteOrder");
        HttpParams params = new HttpParams(url, 2);
        params.put("id", id);
        params.put("mch_id", mch_id);
        params.build();
        request(params, new TypeReference<ApiResult<Object>>() {}, new ApiCallback<Object>() {
            @Override
            public void onResult(ApiResult<Object> result) {

            }

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * @param employeeId 为空则查询所有
     */    
    public void exportMchEmployeeSalary(String mchId, String yearMonth, String employeeId, final Callback<String> callback) {
        // Sends the same filter shape as fetchMchEmployeeSalary, but the reply is parsed as a
        // single String rather than a list of salary records.
        String url = UrlBuilder.build("http://api.ledger.example/aems/exportMchEmployeeSalary");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", mchId);
        params.put("month", yearMonth);
        // TextUtils.isEmpty treats null and the empty string alike, so both leave the employee_id
        // key out of the request entirely.
        if (!TextUtils.isEmpty(employeeId)) {
            params.put("employee_id", employeeId);
        }
        params.build();
        request(params, new TypeReference<ApiResult<String>>() {}, new ApiCallback<String>() {
            @Override
            public void onResult(ApiResult<String> result) {

            }

            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * employee_id is always sent here, even when null or empty, unlike the salary and order list
     * methods, which drop an empty employee id.
     */
    public void fetchMchCustomerList(String mchId, String employeeId, final Callback<List<MchCustomerDO>> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/fetchMchCustomerList");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", mchId);
        params.put("employee_id", employeeId);
        params.build();
        request(params, new TypeReference<ApiResult<List<MchCustomerDO>>>() {}, new ApiCallback<List<MchCustomerDO>>() {
            @Override
            public void onResult(ApiResult<List<MchCustomerDO>> result) {

            }

            @Override
            public void onSuccess(List<MchCustomerDO> data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Filters by mch_id and month, with employee_id added only when non-empty; the reply is a list
     * of MchEmployeeSalaryDO.
     */
    public void fetchMchEmployeeSalary(String mchId, String yearMonth, String employeeId, final Callback<List<MchEmployeeSalaryDO>> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/fetchMchEmployeeSalary");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", mchId);
        params.put("month", yearMonth);
        // An empty employeeId leaves the key out, the same rule exportMchEmployeeSalary applies.
        if (!TextUtils.isEmpty(employeeId)) {
            params.put("employee_id", employeeId);
        }
        params.build();
        request(params, new TypeReference<ApiResult<List<MchEmployeeSalaryDO>>>() {}, new ApiCallback<List<MchEmployeeSalaryDO>>() {
            @Override
            public void onResult(ApiResult<List<MchEmployeeSalaryDO>> result) {

            }

            @Override
            public void onSuccess(List<MchEmployeeSalaryDO> data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Only mch_id is sent; the whole employee list for that merchant comes back as MchEmployeeDO
     * entries.
     */
    public void fetchMchEmployees(String mchId, final Callback<List<MchEmployeeDO>> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/fetchMchEmployees");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", mchId);
        params.build();
        request(params, new TypeReference<ApiResult<List<MchEmployeeDO>>>() {}, new ApiCallback<List<MchEmployeeDO>>() {
            @Override
            public void onResult(ApiResult<List<MchEmployeeDO>> result) {

            }

            @Override
            public void onSuccess(List<MchEmployeeDO> data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * The lookup is keyed only by the name text; no merchant id is sent, so this request is not
     * scoped to a merchant.
     */
    public void fetchMchGoodsImage(String name, final Callback<List<MchGoodsImageDO>> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/fetchMchGoodsImage");
        HttpParams params = new HttpParams(url, 2);
        params.put("name", name);
        params.build();
        request(params, new TypeReference<ApiResult<List<MchGoodsImageDO>>>() {}, new ApiCallback<List<MchGoodsImageDO>>() {
            @Override
            public void onResult(ApiResult<List<MchGoodsImageDO>> result) {

            }

            @Override
            public void onSuccess(List<MchGoodsImageDO> data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Both mch_id and repository_id are sent as given, so the list is scoped to one repository of
     * one merchant.
     */
    public void fetchMchGoodsList(String mchId, String repository_id, final Callback<List<MchGoodsDO>> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/fetchMchGoodsList");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", mchId);
        params.put("repository_id", repository_id);
        params.build();
        request(params, new TypeReference<ApiResult<List<MchGoodsDO>>>() {}, new ApiCallback<List<MchGoodsDO>>() {
            @Override
            public void onResult(ApiResult<List<MchGoodsDO>> result) {

            }

            @Override
            public void onSuccess(List<MchGoodsDO> data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Looks the merchant up by user_id rather than by a merchant id, and returns a single
     * MchInfoDO.
     */
    public void fetchMchInfo(String user_id, final Callback<MchInfoDO> callback){
        String url = UrlBuilder.build("http://api.ledger.example/aems/fetchMchInfo");
        HttpParams params = new HttpParams(url, 2);
        params.put("user_id", user_id);
        params.build();
        request(params, new TypeReference<ApiResult<MchInfoDO>>() {}, new ApiCallback<MchInfoDO>() {
            @Override
            public void onResult(ApiResult<MchInfoDO> result) {

            }

            @Override
            public void onSuccess(MchInfoDO data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Lists the description entries created through addMchMoneyAddDesc for one merchant.
     */
    public void fetchMchMoneyAddDescList(String mchId, final Callback<List<MchMoneyAddDescDO>> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/fetchMchMoneyAddDescList");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", mchId);
        params.build();
        request(params, new TypeReference<ApiResult<List<MchMoneyAddDescDO>>>() {}, new ApiCallback<List<MchMoneyAddDescDO>>() {
            @Override
            public void onResult(ApiResult<List<MchMoneyAddDescDO>> result) {

            }

            @Override
            public void onSuccess(List<MchMoneyAddDescDO> data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Takes a whole MchOrderDO but reads only its id and mch_id; the fresh order returned by the
     * server arrives as a separate object, and the argument is not modified.
     */
    public void fetchMchOrder(MchOrderDO mch_order_id, final Callback<MchOrderDO> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/fetchMchOrder");
        HttpParams params = new HttpParams(url, 2);
        params.put("id", String.valueOf(mch_order_id.id));
        params.put("mch_id", String.valueOf(mch_order_id.mch_id));
        params.build();
        request(params, new TypeReference<ApiResult<MchOrderDO>>() {}, new ApiCallback<MchOrderDO>() {
            @Override
            public void onResult(ApiResult<MchOrderDO> result) {

            }

            @Override
            public void onSuccess(MchOrderDO data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Sends only mch_id, whereas fetchMchCustomerList also sends employee_id; both replies are
     * parsed as lists of MchCustomerDO.
     */
    public void fetchMchOrderCustomerList(String mch_id, final Callback<List<MchCustomerDO>> callback){
        String url = UrlBuilder.build("http://api.ledger.example/aems/fetchMchOrderCustomerList");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", mch_id);
        params.build();
        request(params, new TypeReference<ApiResult<List<MchCustomerDO>>>() {}, new ApiCallback<List<MchCustomerDO>>() {
            @Override
            public void onResult(ApiResult<List<MchCustomerDO>> result) {

            }

            @Override
            public void onSuccess(List<MchCustomerDO> data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Returns every printer registered for the merchant as MchPrinterDO entries.
     */
    public void fetchMchPrinters(String mch_id, final Callback<List<MchPrinterDO>> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/fetchMchPrinters");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", mch_id);
        params.build();
        request(params, new TypeReference<ApiResult<List<MchPrinterDO>>>() {}, new ApiCallback<List<MchPrinterDO>>() {
            @Override
            public void onResult(ApiResult<List<MchPrinterDO>> result) {

            }

            @Override
            public void onSuccess(List<MchPrinterDO> data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Both ids are sent unchanged; the reply is one MchRepositoryStatisticsDO object, not a list.
     */
    public void fetchMchRepositoryStatistics(String mchId, String repositoryId, final Callback<MchRepositoryStatisticsDO> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/fetchMchRepositoryStatistics");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", mchId);
        params.put("repository_id", repositoryId);
        params.build();
        request(params, new TypeReference<ApiResult<MchRepositoryStatisticsDO>>() {}, new ApiCallback<MchRepositoryStatisticsDO>() {
            @Override
            public void onResult(ApiResult<MchRepositoryStatisticsDO> result) {

            }

            @Override
            public void onSuccess(MchRepositoryStatisticsDO data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Lists the merchant's repositories; the repository ids in the result are what
     * fetchMchGoodsList and fetchMchRepositoryStatistics take as repository_id.
     */
    public void fetchMchRepositorys(String mch_id, final Callback<List<MchRepositoryDO>> callback){
        String url = UrlBuilder.build("http://api.ledger.example/aems/fetchMchRepositorys");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", mch_id);
        params.build();
        request(params, new TypeReference<ApiResult<List<MchRepositoryDO>>>() {}, new ApiCallback<List<MchRepositoryDO>>() {
            @Override
            public void onResult(ApiResult<List<MchRepositoryDO>> result) {

            }

            @Override
            public void onSuccess(List<MchRepositoryDO> data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Sends only the page index and no merchant id; results come back wrapped in PageResultDO, and
     * the caller steps through pages by changing page_index.
     */
    public void fetchMchShareImageList(String page_index, final Callback<PageResultDO<MchShareImageDO>> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/fetchMchShareImageList");
        HttpParams params = new HttpParams(url, 2);
        params.put("page_index", page_index);
        params.build();
        request(params, new TypeReference<ApiResult<PageResultDO<MchShareImageDO>>>() {}, new ApiCallback<PageResultDO<MchShareImageDO>>() {
            @Override
            public void onResult(ApiResult<PageResultDO<MchShareImageDO>> result) {

            }

            @Override
            public void onSuccess(PageResultDO<MchShareImageDO> data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * @param employee_id 为空则查询所有
     */
    public void fetchOrderList(String mch_id, String employee_id, String status, String page_index, final Callback<PageResultDO<MchOrderDO>> callback) {
        // mch_id and page_index are always sent, while employee_id and status are each added only
        // when non-empty.
        String url = UrlBuilder.build("http://api.ledger.example/aems/fetchOrderList");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", mch_id);
        params.put("page_index", page_index);
        if (!TextUtils.isEmpty(employee_id)) {
            params.put("employee_id", employee_id);
        }
        // An empty status leaves the key out, so no status filter is applied for null or empty
        // input.
        if (!TextUtils.isEmpty(status)) {
            params.put("status", status);
        }
        params.build();
        request(params, new TypeReference<ApiResult<PageResultDO<MchOrderDO>>>() {}, new ApiCallback<PageResultDO<MchOrderDO>>() {
            @Override
            public void onResult(ApiResult<PageResultDO<MchOrderDO>> result) {

            }

            @Override
            public void onSuccess(PageResultDO<MchOrderDO> data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Same request as fetchOrderList with an extra no key that is always sent, even when the
     * caller passes null or an empty string.
     */
    public void fetchOrderListByNo(String mch_id, String employee_id, String status, String no, String page_index, final Callback<PageResultDO<MchOrderDO>> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/fetchOrderListByNo");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", mch_id);
        params.put("page_index", page_index);
        params.put("no", no);
        if (!TextUtils.isEmpty(employee_id)) {
            params.put("employee_id", employee_id);
        }
        if (!TextUtils.isEmpty(status)) {
            params.put("status", status);
        }
        params.build();
        request(params, new TypeReference<ApiResult<PageResultDO<MchOrderDO>>>() {}, new ApiCallback<PageResultDO<MchOrderDO>>() {
            @Override
            public void onResult(ApiResult<PageResultDO<MchOrderDO>> result) {

            }

            @Override
            public void onSuccess(PageResultDO<MchOrderDO> data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * All three values are sent unchanged; the date string is passed through as the caller
     * formatted it, and the reply is a single MchOrderSaleInfoDO.
     */
    public void fetchOrderSaleInfoByDate(String mchId, String employeeId, String date, final Callback<MchOrderSaleInfoDO> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/fetchOrderSaleInfoByDate");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", mchId);
        params.put("employee_id", employeeId);
        params.put("date", date);
        params.build();
        request(params, new TypeReference<ApiResult<MchOrderSaleInfoDO>>() {}, new ApiCallback<MchOrderSaleInfoDO>() {
            @Override
            public void onResult(ApiResult<MchOrderSaleInfoDO> result) {

            }

            @Override
            public void onSuccess(MchOrderSaleInfoDO data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Adds a type value to the same mch_id, employee_id and date triple that
     * fetchOrderSaleInfoByDate uses; the reply is a list of MchSaleStatisticsDO.
     */
    public void fetchOrderStatistics(String mchId, String employeeId, String date, String type, final Callback<List<MchSaleStatisticsDO>> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/fetchOrderStatistics");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", mchId);
        params.put("employee_id", employeeId);
        params.put("date", date);
        params.put("type", type);
        params.build();
        request(params, new TypeReference<ApiResult<List<MchSaleStatisticsDO>>>() {}, new ApiCallback<List<MchSaleStatisticsDO>>() {
            @Override
            public void onResult(ApiResult<List<MchSaleStatisticsDO>> result) {

            }

            @Override
            public void onSuccess(List<MchSaleStatisticsDO> data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Sends only the merchant and employee ids, with no date, and returns one MchSaleReportDO.
     */
    public void fetchSaleReport(String mchId, String employeeId, final Callback<MchSaleReportDO> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/fetchSaleReport");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", mchId);
        params.put("employee_id", employeeId);
        params.build();
        request(params, new TypeReference<ApiResult<MchSaleReportDO>>() {}, new ApiCallback<MchSaleReportDO>() {
            @Override
            public void onResult(ApiResult<MchSaleReportDO> result) {

            }

            @Override
            public void onSuccess(MchSaleReportDO data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    public void filterMchDebt(
        String mch_id, 
        String employee_id,
        Integer type,
        Integer status,
        String lender,
        String borrower,
        String page_index,
        final Callback<PageResultDO<MchDebtModel>> callback){
        // mch_id, employee_id and page_index are always sent, and the four filters below are each
        // optional.
        String url = UrlBuilder.build("http://api.ledger.example/aems/filterMchDebt");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", mch_id);
        params.put("employee_id", employee_id);
        // type and status are boxed Integers, so only null omits them and zero is sent as "0". For
        // example, type null with status 0 yields a request carrying status=0 and no type key.
        if (type != null) {
            params.put("type", String.valueOf(type));
        }
        if (status != null) {
            params.put("status", String.valueOf(status));
        }
        // lender and borrower are dropped when null or empty, so an empty search box applies no
        // name filter.
        if (!TextUtils.isEmpty(lender)) {
            params.put("lender", lender);
        }
        if (!TextUtils.isEmpty(borrower)) {
            params.put("borrower", borrower);
        }
        params.put("page_index", page_index);
        params.build();
        request(params, new TypeReference<ApiResult<PageResultDO<MchDebtModel>>>() {}, new ApiCallback<PageResultDO<MchDebtModel>>() {
            @Override
            public void onResult(ApiResult<PageResultDO<MchDebtModel>> result) {

            }

            @Override
            public void onSuccess(PageResultDO<MchDebtModel> data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * The merchant id comes from MchInfoStore.getMchId rather than from the filter object, so the
     * value stored there at call time decides which merchant is queried.
     */
    public void filterOrderList(OrderFilterDO ofdo, String page_index, final Callback<PageResultDO<MchOrderDO>> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/filterOrderList");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", MchInfoStore.getMchId());

        // Each filter field is added only when non-empty. For example, a filter with only
        // date_start and date_end set produces mch_id, date_start, date_end and page_index, and
        // nothing else.
        if (!TextUtils.isEmpty(ofdo.employee_id)) {
            params.put("employee_id", ofdo.employee_id);
        }
        if (!TextUtils.isEmpty(ofdo.customer_id)) {
            params.put("customer_id", ofdo.customer_id);
        }
        if (!TextUtils.isEmpty(ofdo.date_range)) {
            params.put("date_range", ofdo.date_range);
        }
        if (!TextUtils.isEmpty(ofdo.date_start)) {
            params.put("date_start", ofdo.date_start);
        }
        if (!TextUtils.isEmpty(ofdo.date_end)) {
            params.put("date_end", ofdo.date_end);
        }
        if (!TextUtils.isEmpty(ofdo.status)) {
            params.put("status", ofdo.status);
        }
        if (!TextUtils.isEmpty(ofdo.goods_id)) {
            params.put("goods_id", ofdo.goods_id);
        }
        if (!TextUtils.isEmpty(ofdo.repository_id)) {
            params.put("repository_id", ofdo.repository_id);
        }
        // keyword is a filter this method sends when non-empty; filterOrderListOfExportExcel does
        // not send a keyword key at all.
        if (!TextUtils.isEmpty(ofdo.keyword)) {
            params.put("keyword", ofdo.keyword);
        }

        // page_index is always added after the filters, even when null.
        params.put("page_index", page_index);
        params.build();

        request(params, new TypeReference<ApiResult<PageResultDO<MchOrderDO>>>() {}, new ApiCallback<PageResultDO<MchOrderDO>>() {
            @Override
            public void onResult(ApiResult<PageResultDO<MchOrderDO>> result) {

            }

            @Override
            public void onSuccess(PageResultDO<MchOrderDO> data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Uses the same stored merchant id as filterOrderList, but the reply is parsed as a single
     * String instead of a page of orders.
     */
    public void filterOrderListOfExportExcel(OrderFilterDO ofdo, final Callback<String> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/filterOrderListOfExportExcel");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", MchInfoStore.getMchId());

        // Unlike filterOrderList, every filter field is put unconditionally, including null or
        // empty ones, and there is no page_index, because the request covers the whole filtered
        // set.
        params.put("employee_id", ofdo.employee_id);       
        params.put("customer_id", ofdo.customer_id);
        params.put("date_range", ofdo.date_range);
        params.put("date_start", ofdo.date_start);
        params.put("date_end", ofdo.date_end);
        params.put("status", ofdo.status);
        params.put("goods_id", ofdo.goods_id);
        params.put("repository_id", ofdo.repository_id);

        params.build();

        request(params, new TypeReference<ApiResult<String>>() {}, new ApiCallback<String>() {
            @Override
            public void onResult(ApiResult<String> result) {

            }

            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Updates the merchant record by id; it sends the same two fixed image literals as
     * createMchInfo and adds show_profit, but carries no sale_phone.
     */
    public void modMch(String id, String name, String type, String address, String showProfit, final Callback<Object> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/modMch");
        HttpParams params = new HttpParams(url, 2);
        params.put("id", id);
        params.put("name", name);
        params.put("type", type);
        params.put("address", address);
        // These two keys always receive the same fixed literals used at creation, never a caller
        // value.
        params.put("img_license", "营业执照");
        params.put("img", "商户门头图");
        params.put("show_profit", showProfit);
        params.build();
        request(params, new TypeReference<ApiResult<Object>>() {}, new ApiCallback<Object>() {
            @Override
            public void onResult(ApiResult<Object> result) {

            }

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * The three ids are always sent through String.valueOf, and each text field only when
     * non-empty.
     */
    public void modMchCustomer(MchCustomerDO mcdo, final Callback<Object> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/modMchCustomer");
        HttpParams params = new HttpParams(url, 2);
        params.put("id", String.valueOf(mcdo.id));
        params.put("mch_id", String.valueOf(mcdo.mch_id));
        params.put("employee_id", String.valueOf(mcdo.employee_id));

        // An empty string leaves its key out rather than sending an empty value, so an empty name,
        // phone, wechat, address or comment is not sent to the server.
        if (!TextUtils.isEmpty(mcdo.name)) {
            params.put("name", mcdo.name);
        }
        if (!TextUtils.isEmpty(mcdo.phone)) {
            params.put("phone", mcdo.phone);
        }
        if (!TextUtils.isEmpty(mcdo.wechat)) {
            params.put("wechat", mcdo.wechat);
        }
        if (!TextUtils.isEmpty(mcdo.address)) {
            params.put("address", mcdo.address);
        }
        if (!TextUtils.isEmpty(mcdo.comment)) {
            params.put("comment", mcdo.comment);
        }
        params.build();
        request(params, new TypeReference<ApiResult<Object>>() {}, new ApiCallback<Object>() {
            @Override
            public void onResult(ApiResult<Object> result) {

            }

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * employee_id is sent under the key user_id, matching delMchEmployee. Name, role, phone and
     * password are always sent, and the three salary fields only when non-empty.
     */
    public void modMchEmployee(
        String mchId, 
        String employee_id, 
        String name, 
        String role, 
        String phone, 
        String password,
        String salary_base,
        String salary_percent_type,
        String salary_percent,
        final Callback<Object> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/modMchEmployee");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", mchId);
        params.put("user_id", employee_id);
        params.put("name", name);
        params.put("role", role);
        params.put("phone", phone);
        params.put("password", password);
        // A salary field passed as null or empty is simply omitted from the request, while any
        // non-empty string, "0" included, is sent.
        if (!TextUtils.isEmpty(salary_base)) {
            params.put("salary_base", salary_base);
        }
        if (!TextUtils.isEmpty(salary_percent_type)) {
            params.put("salary_percent_type", salary_percent_type);
        }
        if (!TextUtils.isEmpty(salary_percent)) {
            params.put("salary_percent", salary_percent);
        }
        params.build();
        request(params, new TypeReference<ApiResult<Object>>() {
        }, new ApiCallback<Object>() {
            @Override
            public void onResult(ApiResult<Object> result) {

            }

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Sends all six values unconditionally, unlike modMchEmployee, which drops empty salary
     * fields; yearMonth goes under month, as in the other salary endpoints.
     */
    public void modMchEmployeeSalary(
        String mchId,
        String employeeId,
        String yearMonth,
        String baseSalary,
        String percentType,
        String percent,
        final Callback<Object> callback
    ){
        String url = UrlBuilder.build("http://api.ledger.example/aems/modMchEmployeeSalary");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", mchId);
        params.put("employee_id", employeeId);
        params.put("month", yearMonth);
        params.put("salary_base", baseSalary);
        params.put("salary_percent_type", percentType);
        params.put("salary_percent", percent);
        params.build();
        request(params, new TypeReference<ApiResult<Object>>() {
        }, new ApiCallback<Object>() {
            @Override
            public void onResult(ApiResult<Object> result) {

            }

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Every goods key is always present, and a missing optional value is sent as the empty string
     * instead of being left out, the opposite of addMchGoods. For example, a null stock_count
     * becomes stock_count set to "".
     */
    public void modMchGoods(MchGoodsDO mgdo, final Callback<Object> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/modMchGoods");
        HttpParams params = new HttpParams(url, 2);
        params.put("id", String.valueOf(mgdo.id));
        params.put("mch_id", String.valueOf(mgdo.mch_id));
        params.put("repository_id", String.valueOf(mgdo.repository_id));
        params.put("name", mgdo.name);
        // img is put as held, with no empty-string substitution, unlike the other optional text
        // fields in this method.
        params.put("img", mgdo.img);
        params.put("type", String.valueOf(mgdo.type));
        // Null numbers and empty units both become "", so the server receives an explicit empty
        // value for each optional field.
        params.put("size", mgdo.size != null ? String.valueOf(mgdo.size) : "");
        params.put("size_unit", TextUtils.isEmpty(mgdo.size_unit) ? "" : mgdo.size_unit);
        params.put("size_big_unit", TextUtils.isEmpty(mgdo.size_big_unit) ? "" : mgdo.size_big_unit);
        params.put("price_sale", String.valueOf(mgdo.price_sale));
        params.put("price_cost", String.valueOf(mgdo.price_cost));
        params.put("price_unit", String.valueOf(mgdo.price_unit));
        params.put("stock_count", mgdo.stock_count != null ? String.valueOf(mgdo.stock_count) : "");
        params.put("stock_sale_count", mgdo.stock_sale_count != null ? String.valueOf(mgdo.stock_sale_count) : "");
        params.put("stock_unit", TextUtils.isEmpty(mgdo.stock_unit) ? "" : mgdo.stock_unit);
        params.build();
        request(params, new TypeReference<ApiResult<Object>>() {}, new ApiCallback<Object>() {
            @Override
            public void onResult(ApiResult<Object> result) {

            }

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * id and mch_id are always sent, and every other field only when set, so one call can change a
     * single field. The numeric fields are compared with null only, which means a zero amount is
     * sent while a null one leaves the stored value unchanged.
     */
    public void modMchOrder(MchOrderDO mchOrderDO, final Callback<Object> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/modMchOrder");
        HttpParams params = new HttpParams(url, 2);
        params.put("id", String.valueOf(mchOrderDO.id));
        params.put("mch_id", String.valueOf(mchOrderDO.mch_id));

        // The text fields no, money_add_desc and comment are skipped when empty, not just when
        // null.
        if (!TextUtils.isEmpty(mchOrderDO.no)) {
            params.put("no", mchOrderDO.no);
        }
        if (mchOrderDO.employee_id != null) {
            params.put("employee_id", String.valueOf(mchOrderDO.employee_id));
        }
        if (mchOrderDO.customer_id != null) {
            params.put("customer_id", String.valueOf(mchOrderDO.customer_id));
        }

        // The monetary fields are each added independently; this method does not check or
        // recompute how they relate, so the caller supplies consistent amounts.
        if (mchOrderDO.money_cost != null) {
            params.put("money_cost", String.valueOf(mchOrderDO.money_cost));
        }
        if (mchOrderDO.money_should != null) {
            params.put("money_should", String.valueOf(mchOrderDO.money_should));
        }
        if (mchOrderDO.money_add != null) {
            params.put("money_add", String.valueOf(mchOrderDO.money_add));
        }
        if (!TextUtils.isEmpty(mchOrderDO.money_add_desc)) {
            params.put("money_add_desc", mchOrderDO.money_add_desc);
        }
        if (mchOrderDO.money_discount != null) {
            params.put("money_discount", String.valueOf(mchOrderDO.money_discount));
        }
        if (mchOrderDO.money_real != null) {
            params.put("money_real", String.valueOf(mchOrderDO.money_real));
        }
        if (mchOrderDO.money_debt != null) {
            params.put("money_debt", String.valueOf(mchOrderDO.money_debt));
        }
        if (mchOrderDO.money_profit != null) {
            params.put("money_profit", String.valueOf(mchOrderDO.money_profit));
        }
        if (mchOrderDO.money_real_profit != null) {
            params.put("money_real_profit", String.valueOf(mchOrderDO.money_real_profit));
        }

        if (mchOrderDO.status != null) {
            params.put("status", String.valueOf(mchOrderDO.status));
        }
        if (!TextUtils.isEmpty(mchOrderDO.comment)) {
            params.put("comment", mchOrderDO.comment);
        }
        if (mchOrderDO.pay_type != null) {
            params.put("pay_type", String.valueOf(mchOrderDO.pay_type));
        }
        params.build();
        request(params, new TypeReference<ApiResult<Object>>() {}, new ApiCallback<Object>() {
            @Override
            public void onResult(ApiResult<Object> result) {

            }

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * All four values are sent unchanged; type here is the same key addMchRepository fills from
     * its stockUnit argument.
     */
    public void modMchRepository(String id, String mchId, String name, String type, final Callback<Object> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/modMchRepository");
        HttpParams params = new HttpParams(url, 2);
        params.put("id", id);
        params.put("mch_id", mchId);
        params.put("name", name);
        params.put("type", type);
        params.build();
        request(params, new TypeReference<ApiResult<Object>>() {}, new ApiCallback<Object>() {
            @Override
            public void onResult(ApiResult<Object> result) {

            }

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Scoped by mch_id, customer_id and employee_id only; no amount or order list is sent.
     */
    public void payAllDebtOrder(String mch_id, String employee_id, String customer_id, final Callback<Object> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/payAllDebtOrder");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", mch_id);
        params.put("customer_id", customer_id);
        params.put("employee_id", employee_id);
        params.build();
        request(params, new TypeReference<ApiResult<Object>>() {}, new ApiCallback<Object>() {
            @Override
            public void onResult(ApiResult<Object> result) {

            }

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * The order is identified by its no string and the printer by its sn, as registered through
     * addMchPrinter.
     */
    public void printMchOrder(String mch_id, String sn, String no, final Callback<Object> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/printMchOrder");
        HttpParams params = new HttpParams(url, 2);
        params.put("mch_id", mch_id);
        params.put("sn", sn);
        params.put("no", no);
        params.build();
        request(params, new TypeReference<ApiResult<Object>>() {}, new ApiCallback<Object>() {
            @Override
            public void onResult(ApiResult<Object> result) {

            }

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Sends the same user_id and mch_id keys as delMchEmployee; the arguments arrive as (mchId,
     * userId).
     */
    public void recoverDelMchEmployee(String mchId, String userId, final Callback<Object> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/recoverDelMchEmployee");
        HttpParams params = new HttpParams(url, 2);
        params.put("user_id", userId);
        params.put("mch_id", mchId);
        params.build();
        request(params, new TypeReference<ApiResult<Object>>() {}, new ApiCallback<Object>() {
            @Override
            public void onResult(ApiResult<Object> result) {

            }

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Unlike addMchDebt and delMchDebt, no mch_id or employee_id is sent; the debt is identified
     * by id alone. Every field, status included, is sent on each call, so the caller passes the
     * full debt record.
     */
    public void updateMchDebt(MchDebtModel debt, final Callback<Object> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/updateMchDebt");
        HttpParams params = new HttpParams(url, 2);
        params.put("id", String.valueOf(debt.id));
        params.put("type", String.valueOf(debt.type));
        params.put("lender", debt.lender);
        params.put("borrower", debt.borrower);
        // debt.money is sent under the same money key that addMchDebt uses for its amount
        // argument.
        params.put("money", String.valueOf(debt.money));
        params.put("debt_time", debt.debt_time);
        params.put("image", debt.image);
        params.put("comment", debt.comment);
        params.put("status", String.valueOf(debt.status));
        params.build();
        request(params, new TypeReference<ApiResult<Object>>() {}, new ApiCallback<Object>() {
            @Override
            public void onResult(ApiResult<Object> result) {

            }

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Sends the file as an upload part named image with the given file name, plus the current
     * user's id; the reply is parsed as a String.
     */
    public void uploadImage(File file, String fileName, final Callback<String> callback) {
        String url = UrlBuilder.build("http://api.ledger.example/aems/uploadImage");
        HttpParams params = new HttpParams(url, 2);
        params.putFile("image", file, fileName);
        // Requires a logged-in user, since if UserSession.getLoginUser returns null, reading its
        // id throws a NullPointerException before any request is built.
        params.put("user_id", String.valueOf(UserSession.getLoginUser().id));
        params.build();
        request(params, new TypeReference<ApiResult<String>>() {}, new ApiCallback<String>() {
            @Override
            public void onResult(ApiResult result) {

            }

            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFial(code, msg);
                }
            }
        });
    }

    /**
     * Caller-side outcome interface: every wrapper forwards the parsed payload to onSuccess and
     * the code and message from ApiCallback.onFail to onFial, and calls neither when the Callback
     * itself is null.
     */
    public interface Callback<T> {
        /**
         * Receives the code and message unchanged from ApiCallback.onFail.
         */
        void onFial(int code, String msg);
        /**
         * The type parameter matches the TypeReference payload of the wrapping method, for example
         * a List of MchEmployeeDO for fetchMchEmployees.
         */
        void onSuccess(T data);
    }
}
