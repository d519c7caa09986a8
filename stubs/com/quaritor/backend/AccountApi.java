/* Stand-in for the app's servers (backend stand-in): accounts, login, user centre, home, update, purchase, H5 pages. */
package com.quaritor.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Account host and main API endpoints, one method each. Callers and the beans they
 * parse: PhoneLoginModel (LoginBean, LoginInfoBean), AutoLoginModel, TokenLoginModel,
 * ThirdPartyLoginManager / ThirdLoginModel, UserInfoModel (UpdateInfoBean), ImageUploadModel,
 * MemberModel (MemberInfoBean, MemberSignBean, memberCount), FeedbackUploader, OcrConfigModel
 * (ConfigListBean), UpdateManager (CheckInfo/OtaInfo), BannerModel (HomeBannerBean),
 * PrivateAdSplash (AdSplashBean), PayHelper (pay_order data with payContent/payType).
 */
final class AccountApi {

    private static final long CODE_VALID_MS = 5 * 60 * 1000L;
    /** The VIP centre's commodities: id -> {name, price}. */
    private static final String[][] COMMODITIES = {
            {"vip_month", "月度会员", "18.00"},
            {"vip_quarter", "季度会员", "45.00"},
            {"vip_year", "年度会员", "98.00"},
    };

    private final BackendServer server;
    private final Store store;

    AccountApi(BackendServer server) {
        this.server = server;
        this.store = server.store();
        String path = store.putBlob("/files/static/banner1.png", "image/png",
                Images.placeholder(750, 300, 0xF5A623, "VIP"));
        store.banners.add(Reply.map("title", "会员中心", "imgUrl", server.baseUrl() + path,
                "jumpUrl", server.baseUrl() + "/h5/vip", "urlType", 1));
        store.defaultAvatar = server.baseUrl() + store.putBlob("/files/static/avatar.png", "image/png",
                Images.placeholder(120, 120, 0x7ED321, "User"));
    }

    void register(Map<String, BackendServer.Endpoint> r) {
        r.put("/sms/send_code", this::sendCode);
        r.put("/v1/login", this::login);
        r.put("/user/auto_login", this::autoLogin);
        r.put("/v1/login/auto_by_tel", this::autoByTel);
        r.put("/v1/login/wechat", this::wechatLogin);
        r.put("/v1/login/callback_wechat", this::wechatCallback);
        r.put("/v1/login/qq_by_app", this::qqLogin);
        r.put("/user/office_user_info", this::userInfo);
        r.put("/user/mod_info", this::modInfo);
        r.put("/user/upload_head_portrait", this::uploadHead);
        r.put("/user/member_info", this::memberInfo);
        r.put("/user/get_member_count", this::memberCount);
        r.put("/user/check_in", this::checkIn);
        r.put("/user/submit_feedback", this::feedback);
        r.put("/config/list", this::configList);
        r.put("/tool/version", this::toolVersion);
        r.put("/home/getBanner", this::banner);
        r.put("/home/openscreen", this::openScreen);
        r.put("/purchase/create_order", this::createOrder);
        r.put("/purchase/pay_order", this::payOrder);
        r.put("/wechat/authorize", this::wechatAuthorizePage);
        r.put("/h5/", this::h5Page);
        r.put("/files/", this::file);
    }

    // ---- login ----

    /** sms/send_code (tel, type): makes a 6-digit code, remembers it for 5 minutes and logs it. */
    private Reply sendCode(Exchange ex) throws ApiError {
        String phone = ex.param("tel");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(ApiError.BAD_PARAM, "请输入正确的手机号");
        }
        String code = Store.randomDigits(6);
        store.pendingCodes.put(phone, code);
        store.lastCodes.put(phone, code);
        store.codeTimes.put(phone, System.currentTimeMillis());
        // No text message goes out; the code reaches only the server log and the store.
        BackendServer.log("sms code phone=" + phone + " code=" + code);
        return Reply.ok("验证码已发送", null);
    }

    /** v1/login/ (phone, smsCode): the code sent to that phone logs in (account made on first login). */
    private Reply login(Exchange ex) throws ApiError {
        String phone = ex.param("phone");
        String code = ex.param("smsCode");
        if (phone.isEmpty() || code.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAM, "请输入手机号和验证码");
        }
        String expected = store.pendingCodes.get(phone);
        Long sent = store.codeTimes.get(phone);
        if (expected == null || sent == null || System.currentTimeMillis() - sent > CODE_VALID_MS) {
            throw new ApiError(ApiError.WRONG_CODE, "验证码已失效，请重新获取");
        }
        if (!expected.equals(code)) {
            throw new ApiError(ApiError.WRONG_CODE, "验证码错误");
        }
        store.pendingCodes.remove(phone);
        boolean isNew = store.accountByPhone(phone) == null;
        Store.Account a = store.accountFor("tel:" + phone, "用户" + phone.substring(phone.length() - 4));
        a.phone = phone;
        return loginReply(a, isNew);
    }

    private Reply loginReply(Store.Account a, boolean isNew) {
        return Reply.ok("登录成功", Reply.map("loginStatus", isNew ? "1" : "0", "token", store.issueToken(a)));
    }

    /** user/auto_login (token): a token the server issued stays valid and is answered back; any other gets 410. */
    private Reply autoLogin(Exchange ex) throws ApiError {
        String token = ex.param("token");
        if (token.isEmpty() || store.accountByToken(token) == null) {
            throw new ApiError(ApiError.LOGIN_EXPIRED, "登录已失效，请重新登录");
        }
        return Reply.ok(Reply.map("loginStatus", "0", "token", token));
    }

    /**
     * v1/login/auto_by_tel (authToken): one-click login needs the carrier to vouch for the token;
     * the one-click SDK is not available here, so no token can be verified.
     */
    private Reply autoByTel(Exchange ex) throws ApiError {
        ex.require("authToken", "authToken");
        throw new ApiError("1006", "一键登录校验失败，请使用验证码登录");
    }

    /** v1/login/wechat: hands out an authorisation URL whose state parameter the app passes to WeChat. */
    private Reply wechatLogin(Exchange ex) {
        String state = Store.randomHex(8);
        store.wechatStates.add(state);
        // The authorisation URL leads to this server's own /wechat/authorize page, not to WeChat's
        // OAuth service.
        return Reply.ok(server.baseUrl() + "/wechat/authorize?appid=stand-in&response_type=code&scope=snsapi_userinfo&state=" + state + "#wechat_redirect");
    }

    /**
     * v1/login/callback_wechat (code, state): the stand-in takes the code as the WeChat identity
     * (the same code gives the same account) and logs it in. A state must be one it handed out,
     * when one is sent.
     */
    private Reply wechatCallback(Exchange ex) throws ApiError {
        String code = ex.require("code", "code");
        String state = ex.param("state");
        if (!state.isEmpty() && !store.wechatStates.contains(state)) {
            throw new ApiError(ApiError.BAD_PARAM, "微信授权状态无效");
        }
        boolean isNew = !store.accounts.containsKey("wx:" + code);
        Store.Account a = store.accountFor("wx:" + code, "微信用户" + code.substring(0, Math.min(4, code.length())));
        return loginReply(a, isNew);
    }

    /** v1/login/qq_by_app (openId, unionId, nickname, headImgUrl, sex): the QQ account by open id. */
    private Reply qqLogin(Exchange ex) throws ApiError {
        String openId = ex.require("openId", "openId");
        boolean isNew = !store.accounts.containsKey("qq:" + openId);
        String nick = ex.param("nickname");
        Store.Account a = store.accountFor("qq:" + openId, nick.isEmpty() ? "QQ用户" : nick);
        if (isNew && !ex.param("headImgUrl").isEmpty()) {
            a.imgUrl = ex.param("headImgUrl");
        }
        return loginReply(a, isNew);
    }

    // ---- user centre ----

    /** user/office_user_info: LoginInfoBean.Data of the token's account. */
    private Reply userInfo(Exchange ex) throws ApiError {
        Store.Account a = ex.requireAccount();
        return Reply.ok(Reply.map("id", a.id, "imgUrl", a.imgUrl, "name", a.name, "passId", a.passId,
                "token", ex.token(), "accId", a.accId, "createTime", a.createTime));
    }

    /** user/mod_info (nickname, headImgUrl): changes what is sent; data true (UpdateInfoBean). */
    private Reply modInfo(Exchange ex) throws ApiError {
        Store.Account a = ex.requireAccount();
        String nickname = ex.param("nickname");
        String head = ex.param("headImgUrl");
        if (nickname.isEmpty() && head.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAM, "没有要修改的信息");
        }
        if (nickname.length() > 20) {
            throw new ApiError(ApiError.BAD_PARAM, "昵称不能超过20个字");
        }
        if (!nickname.isEmpty()) {
            a.name = nickname;
        }
        if (!head.isEmpty()) {
            a.imgUrl = head;
        }
        return Reply.ok("修改成功", true);
    }

    /** user/upload_head_portrait (base64Img): keeps the picture and serves it; data {url}. */
    private Reply uploadHead(Exchange ex) throws ApiError {
        Store.Account a = ex.requireAccount();
        byte[] img = Exchange.decodeBase64(ex.require("base64Img", "base64Img"));
        String path = store.putBlob("/files/avatar/" + a.id + "_" + store.nextSeq() + Images.extension(img),
                Images.mimeType(img), img);
        return Reply.ok(Reply.map("url", server.baseUrl() + path));
    }

    /**
     * user/member_info: MemberInfoBean. Orders are never paid through the app here; an order a
     * test marked paid (Store.markPaid) makes its account a member until the order's term ends.
     */
    private Reply memberInfo(Exchange ex) throws ApiError {
        Store.Account a = ex.requireAccount();
        String until = "";
        boolean year = false;
        for (Store.Order o : store.orders.values()) {
            if (o.accountId == a.id && "PAID".equals(o.status) && o.paidUntil.compareTo(until) > 0) {
                until = o.paidUntil;
                year = "vip_year".equals(o.commodityId);
            }
        }
        boolean member = until.compareTo(Store.today()) >= 0;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("isMember", member ? "1" : "0");
        m.put("isExpire", "0");
        m.put("expireDate", member ? until : "");
        m.put("isYearMember", member && year);
        m.put("usedSpace", String.format(java.util.Locale.US, "%.2f", a.usedBytes() / (1024.0 * 1024.0)));
        m.put("totalSpace", String.valueOf(a.spaceMb));
        m.put("isCheckIn", Store.today().equals(a.checkInDay));
        m.put("eveExpire", false);
        return Reply.ok(m);
    }

    /** user/get_member_count: data {memberCount} = the number of accounts registered. */
    private Reply memberCount(Exchange ex) {
        int n = 0;
        for (Store.Account a : store.accounts.values()) {
            if (!a.guest) n++;
        }
        return Reply.ok(Reply.map("memberCount", String.valueOf(n)));
    }

    /** user/check_in: once a day; each check-in adds one recognition to the balance. */
    private Reply checkIn(Exchange ex) throws ApiError {
        Store.Account a = ex.requireAccount();
        String today = Store.today();
        if (today.equals(a.checkInDay)) {
            throw new ApiError("1003", "今日已签到，明天再来吧");
        }
        a.checkInDay = today;
        a.ocrBalance++;
        return Reply.ok(Reply.map("message", "签到成功，获得1次文字识别"));
    }

    /** user/submit_feedback (content, phone, imageBase64s joined by '#'; the pig feedback sends reasons): kept in the store. */
    private Reply feedback(Exchange ex) throws ApiError {
        Store.Account a = ex.account();
        String content = ex.param("content");
        String images = ex.param("imageBase64s");
        if (!ex.param("reasons").isEmpty()) { // the pig feedback: chosen reason tags, then the remark
            content = ("reasons=" + ex.param("reasons") + " " + content).trim();
        }
        if (content.isEmpty() && images.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAM, "请填写反馈内容");
        }
        Store.Feedback f = new Store.Feedback(a == null ? 0 : a.id, content, ex.param("phone"));
        if (!images.isEmpty()) {
            for (String one : images.split("#")) {
                if (!one.trim().isEmpty()) {
                    f.images.add(Exchange.decodeBase64(one));
                }
            }
        }
        store.feedbacks.add(f);
        return Reply.ok("感谢您的反馈", Reply.map("id", store.feedbacks.size()));
    }

    // ---- config, update, home ----

    private Reply configList(Exchange ex) {
        return Reply.ok(new LinkedHashMap<>(store.config));
    }

    /** tool/version: the update entry a test set (OtaInfo), or data null when there is none. */
    private Reply toolVersion(Exchange ex) {
        if (store.update == null) {
            return Reply.ok("当前已是最新版本", null);
        }
        return Reply.ok(new LinkedHashMap<>(store.update));
    }

    /** home/getBanner: HomeBannerBean {duration, list}. */
    private Reply banner(Exchange ex) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> b : store.banners) list.add(new LinkedHashMap<>(b));
        return Reply.ok(Reply.map("duration", store.bannerDuration, "list", list));
    }

    /** home/openscreen: AdSplashBean, or data null when none is set. */
    private Reply openScreen(Exchange ex) {
        return Reply.ok(store.openScreen == null ? null : new LinkedHashMap<>(store.openScreen));
    }

    // ---- purchase ----

    /** purchase/create_order (commodityId): an unpaid order of the logged-in account. */
    private Reply createOrder(Exchange ex) throws ApiError {
        Store.Account a = ex.requireAccount();
        String id = ex.param("commodityId");
        if (id.isEmpty()) {
            id = ex.param("productId");
        }
        for (String[] c : COMMODITIES) {
            if (c[0].equals(id)) {
                String orderId = "O" + System.currentTimeMillis() + store.nextSeq();
                Store.Order o = new Store.Order(orderId, c[0], c[1], c[2], a.id);
                store.orders.put(orderId, o);
                return Reply.ok(orderJson(o));
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "商品不存在");
    }

    private static Map<String, Object> orderJson(Store.Order o) {
        return Reply.map("orderId", o.orderId, "commodityId", o.commodityId, "commodityName", o.commodityName,
                "price", o.price, "status", o.status, "createTime", o.createTime);
    }

    /**
     * purchase/pay_order (payment WXPAY/ALIPAY, orderId): the payment request for the order's pay
     * SDK (payContent; WeChat fields as JSON text, Alipay an order string). The order stays unpaid:
     * no payment ever reaches this server.
     */
    private Reply payOrder(Exchange ex) throws Exception {
        Store.Account a = ex.requireAccount();
        String payment = ex.require("payment", "payment");
        Store.Order o = store.orders.get(ex.require("orderId", "orderId"));
        if (o == null || o.accountId != a.id) {
            throw new ApiError(ApiError.NOT_FOUND, "订单不存在");
        }
        o.payment = payment;
        String nonce = Store.randomHex(8);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        if ("WXPAY".equals(payment)) {
            String prepay = "wx" + Store.randomHex(12);
            // WeChat Pay signs these fields with the merchant's key over the sorted key=value
            // pairs; here sign is a plain SHA-256 hex of order id, prepay id, nonce and timestamp
            // run together, so WeChat would not accept it.
            Map<String, Object> wx = Reply.map("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", prepay,
                    "package", "Sign=WXPay", "noncestr", nonce, "timestamp", timestamp,
                    "sign", sha256(o.orderId + prepay + nonce + timestamp));
            return Reply.ok(Reply.map("payType", "1", "payContent", Reply.GSON.toJson(wx)));
        }
        if ("ALIPAY".equals(payment)) {
            // Alipay's order string has URL-encoded values and is signed with the merchant's RSA
            // private key; here subject goes in unencoded and sign is a SHA-256 hex of order id,
            // price and timestamp.
            String content = "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + o.orderId
                    + "&total_amount=" + o.price + "&subject=" + o.commodityName + "&timestamp=" + timestamp
                    + "&sign=" + sha256(o.orderId + o.price + timestamp);
            return Reply.ok(Reply.map("payType", "1", "payContent", content));
        }
        throw new ApiError(ApiError.BAD_PARAM, "不支持的支付方式");
    }

    private static String sha256(String s) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    // ---- pages and files ----

    private Reply wechatAuthorizePage(Exchange ex) {
        return Reply.html(page("微信授权", "<p>WeChat authorisation is done by the WeChat app; state "
                + esc(ex.param("state")) + ".</p>"));
    }

    /** The H5 pages the app opens (user agreement, privacy, VIP centre, ...) as plain pages. */
    private Reply h5Page(Exchange ex) throws ApiError {
        String name = ex.path.substring("/h5/".length());
        switch (name) {
            case "agreement":
                return Reply.html(page("用户协议", "<p>本协议是您与扫描应用之间关于使用本应用服务的约定。"
                        + "使用本应用即表示您同意本协议。</p><p>1. 账号：您可用手机号、微信或QQ登录。</p>"
                        + "<p>2. 云同步：登录后文档会保存到云端空间。</p><p>3. 会员：会员服务以订单支付完成为准。</p>"));
            case "privacy":
                return Reply.html(page("隐私政策", "<p>我们只收集提供服务所需的信息：手机号（登录）、设备标识（统计与免费次数）、"
                        + "您上传的文档图片（云同步、文字识别、证件照）。</p><p>您可随时在设置中注销账号。</p>"));
            case "vip":
                return Reply.html(vipPage(ex));
            case "order": {
                Store.Order o = store.orders.get(ex.param("orderId"));
                return Reply.html(page("订单详情", o == null ? "<p>订单不存在</p>"
                        : "<p>订单号：" + esc(o.orderId) + "</p><p>商品：" + esc(o.commodityName) + "</p><p>金额：￥"
                        + esc(o.price) + "</p><p id='status'>状态：" + ("UNPAID".equals(o.status) ? "未支付" : esc(o.status)) + "</p>"));
            }
            case "about":
                return Reply.html(page("关于我们", "<p>文档扫描、文字识别、证件照。</p>"));
            case "pay":
                return Reply.html(page("支付协议", "<p>会员费用在支付完成后生效，未支付的订单不开通会员。</p>"));
            case "task_center":
                return Reply.html(page("任务中心", "<p>每日签到可获得1次文字识别。</p>"));
            case "service":
                return Reply.html(page("在线客服", "<p>请在“意见反馈”中留言，我们会尽快回复。</p>"));
            case "complaint":
                return Reply.html(page("投诉", "<p>请在“意见反馈”中提交投诉内容。</p>"));
            case "logout":
                return Reply.html(page("注销账号", "<p>注销后账号数据将被清除。</p>"));
            case "receive":
                return Reply.html(page("领取", "<p>暂无可领取的奖励。</p>"));
            default:
                throw new ApiError(ApiError.NOT_FOUND, "页面不存在");
        }
    }

    private String vipPage(Exchange ex) {
        StringBuilder items = new StringBuilder();
        for (String[] c : COMMODITIES) {
            items.append("<li><span>").append(c[1]).append(" ￥").append(c[2])
                    .append("</span> <button onclick=\"buy('").append(c[0]).append("')\">开通</button></li>");
        }
        String script = "<script>"
                + "function param(k){var m=new RegExp('[?&]'+k+'=([^&#]*)').exec(location.search);return m?decodeURIComponent(m[1]):'';}"
                + "function buy(id){var x=new XMLHttpRequest();x.open('POST','/purchase/create_order');"
                + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');x.setRequestHeader('token',param('token'));"
                + "x.onload=function(){var r=JSON.parse(x.responseText);if(r.code!=='0'){document.getElementById('result').textContent=r.message;return;}"
                + "var o=r.data;window.OCR_JSToNative.postMessage(JSON.stringify({method:'toAppPurchase',callback:'onPayResult',"
                + "params:{orderId:o.orderId,commodityName:o.commodityName,price:o.price}}));};x.send('commodityId='+id);}"
                + "function onPayResult(s){document.getElementById('result').textContent=s;}"
                + "</script>";
        return page("会员中心", "<p>开通会员：不限次文字识别、更大云空间。</p><ul id='commodities'>" + items
                + "</ul><p id='result'></p>" + script);
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                + "<title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
    }

    /** Files the server keeps and serves: avatars, banners, update packages, ID photos, conversion results. */
    private Reply file(Exchange ex) throws ApiError {
        return Reply.file(store.blob(ex.path));
    }
}
