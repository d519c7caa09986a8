/* Stand-in for the app's servers (backend stand-in): the pig screens' mall, mails, tasks and sign-in. */
package com.quaritor.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pig endpoints, per account (a logged-out caller counts as its device's guest): a gold-bean
 * balance, the mall and its exchanges, mails whose reward is claimed once, the day/week tasks and
 * the daily sign-in. Callers and the beans they parse: MallPresenter (MallBean, MallExchangeBean),
 * ExchangeGDTHistoryActivity (ExchangeGDTHistoryBean), MailListPresenter (EmailInfo),
 * MailRewardRequester (EmailRewardBean), TaskPresenter (TaskInfo, PigResult).
 */
final class PigApi {

    /** The mall: id, name, price in gold beans. */
    private static final String[][] GOODS = {
            {"g1", "话费 10 元", "300"},
            {"g2", "视频会员月卡", "800"},
            {"g3", "京东卡 50 元", "1500"},
    };

    /** The state of one account. */
    static final class Pig {
        int balance = 500;
        final List<Map<String, Object>> exchanged = new ArrayList<>();
        final Map<String, Map<String, Object>> mails = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> tasks = new LinkedHashMap<>();
        String signDay = "";
    }

    private final BackendServer server;
    private final Map<Integer, Pig> pigs = new HashMap<>();

    PigApi(BackendServer server) {
        this.server = server;
    }

    void register(Map<String, BackendServer.Endpoint> r) {
        r.put("/pig/mall/list", this::mallList);
        r.put("/pig/mall/exchange", this::exchange);
        r.put("/pig/mall/exchange_history", this::exchangeHistory);
        r.put("/pig/mail/list", this::mailList);
        r.put("/pig/mail/reward", this::mailReward);
        r.put("/pig/task/list", this::taskList);
        r.put("/pig/task/reward", this::taskReward);
        r.put("/pig/task/sign_in", this::signIn);
    }

    private Pig pig(Exchange ex) throws ApiError {
        Store.Account a = ex.subject();
        Pig p = pigs.get(a.id);
        if (p == null) {
            p = new Pig();
            p.mails.put("m1", mail("m1", "0", "0", "新手奖励", "欢迎来到金豆商城，领取你的新手金豆。", 100));
            p.mails.put("m2", mail("m2", "1", "0", "活动奖励", "恭喜你获得活动奖励。", 50));
            p.tasks.put("sign", task("sign", "sign", "每日签到", 10, "", 0, true));
            p.tasks.put("scan", task("scan", "task", "扫描一份文档", 20, server.baseUrl() + "/h5/task", 0, true));
            p.tasks.put("share", task("share", "task", "分享一次文档", 30, "", 1, true));
            p.tasks.put("week", task("week", "task", "本周签到 5 天", 100, "", 1, false));
            pigs.put(a.id, p);
        }
        return p;
    }

    private static Map<String, Object> mail(String id, String type, String gowhere, String title, String content, int coins) {
        Map<String, Object> m = Reply.map("mail_id", id, "mail_type", type, "title", title, "content", content,
                "gowhere", gowhere, "send_time", Store.now(), "is_read", "0", "actentryid", "", "materialid", "");
        m.put("coins", coins);
        return m;
    }

    private static Map<String, Object> task(String id, String kind, String title, int reward, String url, int status, boolean day) {
        Map<String, Object> t = Reply.map("task_id", id, "kind", kind, "title", title, "reward", "+" + reward + " 金豆",
                "url", url, "status", status);
        t.put("coins", reward);
        t.put("day", day);
        return t;
    }

    /** A copy of m without the server's own keys. */
    private static Map<String, Object> shown(Map<String, Object> m, String... own) {
        Map<String, Object> c = new LinkedHashMap<>(m);
        for (String k : own) {
            c.remove(k);
        }
        return c;
    }

    // ---- mall ----

    private Reply mallList(Exchange ex) throws ApiError {
        Pig p = pig(ex);
        List<Object> goods = new ArrayList<>();
        for (String[] g : GOODS) {
            goods.add(Reply.map("type", 1, "id", g[0], "name", g[1], "icon", "", "price", g[2]));
        }
        List<Object> info = new ArrayList<>();
        info.add(Reply.map("title", "热门兑换", "list", goods));
        return Reply.ok(Reply.map("balance", String.valueOf(p.balance), "info", info));
    }

    /** goods_id: takes its price off the balance and records the exchange. */
    private Reply exchange(Exchange ex) throws ApiError {
        Pig p = pig(ex);
        String id = ex.require("goods_id", "goods_id");
        for (String[] g : GOODS) {
            if (g[0].equals(id)) {
                int price = Integer.parseInt(g[2]);
                if (p.balance < price) {
                    throw new ApiError(ApiError.USED_UP, "金豆不足");
                }
                p.balance -= price;
                p.exchanged.add(Reply.map("order_id", "P" + Store.randomDigits(10), "name", g[1], "icon", "",
                        "price", g[2], "time", Store.now(), "status", "已兑换"));
                return Reply.ok("兑换成功", Reply.map("balance", String.valueOf(p.balance)));
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "商品不存在");
    }

    private Reply exchangeHistory(Exchange ex) throws ApiError {
        Pig p = pig(ex);
        return Reply.ok(Reply.map("ordering", new ArrayList<>(), "ordered", new ArrayList<>(p.exchanged)));
    }

    // ---- mails ----

    private Reply mailList(Exchange ex) throws ApiError {
        Pig p = pig(ex);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> m : p.mails.values()) {
            list.add(shown(m, "coins"));
        }
        return Reply.ok(Reply.map("list", list));
    }

    /** mail_id: adds the mail's gold beans once and marks it read. */
    private Reply mailReward(Exchange ex) throws ApiError {
        Pig p = pig(ex);
        Map<String, Object> m = p.mails.get(ex.require("mail_id", "mail_id"));
        if (m == null) {
            throw new ApiError(ApiError.NOT_FOUND, "邮件不存在");
        }
        if ("1".equals(m.get("is_read"))) {
            throw new ApiError(ApiError.USED_UP, "奖励已领取");
        }
        int coins = (Integer) m.get("coins");
        m.put("is_read", "1");
        p.balance += coins;
        List<Object> rewards = new ArrayList<>();
        rewards.add(Reply.map("name", "金豆", "num", String.valueOf(coins)));
        return Reply.ok(Reply.map("content", "领取成功", "list", rewards));
    }

    // ---- tasks and sign-in ----

    private Reply taskList(Exchange ex) throws ApiError {
        Pig p = pig(ex);
        if (p.signDay.length() > 0 && !p.signDay.equals(Store.today())) {
            p.tasks.get("sign").put("status", 0); // a new day: sign in again
        }
        List<Object> day = new ArrayList<>();
        List<Object> week = new ArrayList<>();
        for (Map<String, Object> t : p.tasks.values()) {
            (Boolean.TRUE.equals(t.get("day")) ? day : week).add(shown(t, "coins", "day"));
        }
        return Reply.ok(Reply.map("day", day, "week", week));
    }

    /** task_id of the sign-in task: once a day, adds its gold beans. */
    private Reply signIn(Exchange ex) throws ApiError {
        Pig p = pig(ex);
        Map<String, Object> t = p.tasks.get(ex.require("task_id", "task_id"));
        if (t == null || !"sign".equals(t.get("kind"))) {
            throw new ApiError(ApiError.NOT_FOUND, "签到任务不存在");
        }
        if (Store.today().equals(p.signDay)) {
            throw new ApiError(ApiError.USED_UP, "今天已签到");
        }
        p.signDay = Store.today();
        t.put("status", 2);
        p.balance += (Integer) t.get("coins");
        return Reply.ok("签到成功，获得" + t.get("coins") + "金豆", null);
    }

    /** task_id of a finished task (status 1): adds its gold beans once. */
    private Reply taskReward(Exchange ex) throws ApiError {
        Pig p = pig(ex);
        Map<String, Object> t = p.tasks.get(ex.require("task_id", "task_id"));
        if (t == null) {
            throw new ApiError(ApiError.NOT_FOUND, "任务不存在");
        }
        if (!Integer.valueOf(1).equals(t.get("status"))) {
            throw new ApiError(ApiError.FAILED, Integer.valueOf(2).equals(t.get("status")) ? "奖励已领取" : "任务未完成");
        }
        t.put("status", 2);
        p.balance += (Integer) t.get("coins");
        return Reply.ok("领取成功，获得" + t.get("coins") + "金豆", null);
    }
}
