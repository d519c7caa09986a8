/* Stand-in for the app's servers (backend stand-in): the old login's bind and unbind calls. */
package com.quaritor.backend;

import java.util.Map;

/**
 * v1/login/bind_third, unbind_third and bind_phone of the old login (busniess.login ThirdBindModel,
 * ThirdUnBindModel, PhoneBindModel), for the logged-in account. A third-party account (usertype +
 * openid) is bound to one account at a time; a phone is bound with the code sms/send_code sent.
 */
final class BindApi {

    private final Store store;

    BindApi(BackendServer server) {
        this.store = server.store();
    }

    void register(Map<String, BackendServer.Endpoint> r) {
        r.put("/v1/login/bind_third", this::bindThird);
        r.put("/v1/login/unbind_third", this::unbindThird);
        r.put("/v1/login/bind_phone", this::bindPhone);
    }

    private Reply bindThird(Exchange ex) throws ApiError {
        Store.Account a = ex.requireAccount();
        String type = ex.require("usertype", "usertype");
        String openId = ex.require("openid", "openid");
        for (Store.Account other : store.accounts.values()) {
            if (other != a && openId.equals(other.bindings.get(type))) {
                throw new ApiError(ApiError.FAILED, "该账号已绑定其他用户");
            }
        }
        a.bindings.put(type, openId);
        return Reply.ok("绑定成功", null);
    }

    private Reply unbindThird(Exchange ex) throws ApiError {
        Store.Account a = ex.requireAccount();
        String type = ex.require("usertype", "usertype");
        String openId = ex.param("openid");
        String bound = a.bindings.get(type);
        if (bound == null || (!openId.isEmpty() && !openId.equals(bound))) {
            throw new ApiError(ApiError.NOT_FOUND, "该账号未绑定");
        }
        a.bindings.remove(type);
        return Reply.ok("解绑成功", null);
    }

    /** tel, smsCode: the code sent to tel must match; the phone becomes the account's. */
    private Reply bindPhone(Exchange ex) throws ApiError {
        Store.Account a = ex.requireAccount();
        String phone = ex.require("tel", "手机号");
        String code = ex.require("smsCode", "验证码");
        if (!code.equals(store.pendingCodes.get(phone))) {
            throw new ApiError(ApiError.WRONG_CODE, "验证码错误");
        }
        Store.Account owner = store.accountByPhone(phone);
        if (owner != null && owner != a) {
            throw new ApiError(ApiError.FAILED, "该手机号已绑定其他账号");
        }
        store.pendingCodes.remove(phone);
        a.phone = phone;
        return Reply.ok("绑定成功", null);
    }
}
