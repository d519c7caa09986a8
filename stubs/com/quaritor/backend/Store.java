/* Stand-in for the app's servers (backend stand-in): the in-memory state of the server. */
package com.quaritor.backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Everything the server knows, kept in memory for the life of the server: accounts (by phone,
 * WeChat code, QQ open id; guests by device id), the tokens issued, the sms codes sent, orders,
 * feedback, the files served under /files/, and the settings a test may change (update entry,
 * banners, open-screen entry, config, default counts). Endpoints run one at a time under this
 * object's lock.
 */
public final class Store {

    public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** One user of the server (or the guest record of a logged-out device). */
    public static final class Account {
        public final int id;
        public final String key;
        public final boolean guest;
        public String accId;
        public String phone = "";
        public String name = "";
        public String imgUrl = "";
        public String passId = "";
        public String createTime;
        /** Free recognitions left and bought recognitions left (OCR, picture to Excel). */
        public int ocrFree;
        public int ocrBalance;
        /** ID photo saves left. */
        public int photoSaves;
        /** Cloud space in MB. */
        public int spaceMb;
        public String checkInDay = "";
        public final List<String> tokens = new ArrayList<>();
        public final Map<Integer, Doc> docs = new LinkedHashMap<>();
        /** Uploaded page pictures (server name -> bytes) and their edited versions (same key). */
        public final Map<String, byte[]> originals = new LinkedHashMap<>();
        public final Map<String, byte[]> edits = new LinkedHashMap<>();
        /** Recognised text per page file, as the app stores it (JSON list of OcrImageToTextBean). */
        public final Map<String, String> texts = new LinkedHashMap<>();
        /** Files sent for conversion (server name -> bytes, original name). */
        public final Map<String, byte[]> uploads = new LinkedHashMap<>();
        public final Map<String, String> uploadNames = new HashMap<>();
        /** Conversion history, newest last (ChangeHistoryBean fields). */
        public final List<Map<String, Object>> conversions = new ArrayList<>();
        /** ID photo choices recorded (size, colour, garment, beauty) in request order. */
        public final List<String> photoChoices = new ArrayList<>();
        /** Third-party accounts bound by v1/login/bind_third: usertype -> openid. */
        public final Map<String, String> bindings = new LinkedHashMap<>();
        long lastQuery;

        Account(int id, String key, boolean guest) {
            this.id = id;
            this.key = key;
            this.guest = guest;
        }

        public long usedBytes() {
            long n = 0;
            for (byte[] b : originals.values()) n += b.length;
            for (byte[] b : edits.values()) n += b.length;
            return n;
        }
    }

    /** A synced document of an account. */
    public static final class Doc {
        public final int docId;
        public String name;
        /** The document time as the app sends it ("yyyy-MM-dd HH:mm:ss"). */
        public String time;
        public final List<String> fileNames = new ArrayList<>();
        public boolean recycled;
        long changedAt;

        Doc(int docId) {
            this.docId = docId;
        }

        /** Marks a change: the document takes the given time, and changedAt the moment of the change. */
        void touch(String time) {
            this.time = time;
            changedAt = System.currentTimeMillis();
        }
    }

    /** An order: created by purchase/create_order; pay_order records the payment asked for; it stays unpaid. */
    public static final class Order {
        public final String orderId;
        public final String commodityId;
        public final String commodityName;
        public final String price;
        public final int accountId;
        public String payment = "";
        public String status = "UNPAID";
        /** The last day ("yyyy-MM-dd") of the membership a paid order gives. */
        public String paidUntil = "";
        public final String createTime = now();

        Order(String orderId, String commodityId, String commodityName, String price, int accountId) {
            this.orderId = orderId;
            this.commodityId = commodityId;
            this.commodityName = commodityName;
            this.price = price;
            this.accountId = accountId;
        }
    }

    /** A feedback message as received. */
    public static final class Feedback {
        public final int accountId;
        public final String content;
        public final String contact;
        public final List<byte[]> images = new ArrayList<>();
        public final String time = now();

        Feedback(int accountId, String content, String contact) {
            this.accountId = accountId;
            this.content = content;
            this.contact = contact;
        }
    }

    /** A served file. */
    static final class Blob {
        final String type;
        final byte[] data;

        Blob(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private int nextId = 10001;
    private int nextDocId = 1;
    private int seq = 1;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Account> tokens = new HashMap<>();
    /** phone -> code still valid; the last code sent per phone stays readable for tests. */
    final Map<String, String> pendingCodes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    final Map<String, Long> codeTimes = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Feedback> feedbacks = new ArrayList<>();
    final Map<String, Blob> blobs = new HashMap<>();
    /** WeChat states handed out by v1/login/wechat. */
    final List<String> wechatStates = new ArrayList<>();

    // ---- settings a test may change ----
    public int defaultOcrFree = 5;
    public int guestOcrFree = 3;
    public int defaultPhotoSaves = 3;
    public int defaultSpaceMb = 1024;
    /** The avatar URL every new account gets (a plain picture the server serves), as the app's server gives one. */
    String defaultAvatar = "";
    /** The update entry of tool/version (OtaInfo fields), null = no update. */
    public Map<String, Object> update;
    /** Banners of home/getBanner (BasePicBean fields). */
    public final List<Map<String, Object>> banners = new ArrayList<>();
    public int bannerDuration = 3000;
    /** The entry of home/openscreen (AdSplashBean fields), null = none. */
    public Map<String, Object> openScreen;
    /** config/list (ConfigListBean fields). */
    public final Map<String, Object> config = new LinkedHashMap<>();

    Store() {
        config.put("picture_size", 2048);
        config.put("limit_size", 1600);
        config.put("h5_version", "1");
        config.put("limited", "");
    }

    static String now() {
        return new SimpleDateFormat(TIME_PATTERN, Locale.US).format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    int nextSeq() {
        return seq++;
    }

    int nextDocId() {
        return nextDocId++;
    }

    // ---- accounts and tokens ----

    /** The account under key ("tel:...", "wx:...", "qq:..."), made on first use. */
    Account accountFor(String key, String defaultName) {
        Account a = accounts.get(key);
        if (a == null) {
            a = new Account(nextId++, key, false);
            a.accId = String.valueOf(a.id);
            a.passId = "p" + a.id;
            a.name = defaultName;
            a.imgUrl = defaultAvatar;
            a.createTime = now();
            a.ocrFree = defaultOcrFree;
            a.photoSaves = defaultPhotoSaves;
            a.spaceMb = defaultSpaceMb;
            accounts.put(key, a);
        }
        return a;
    }

    /** The guest record of a logged-out device (made on first use with guestOcrFree recognitions). */
    public Account guest(String deviceId) {
        String key = "guest:" + deviceId;
        Account a = accounts.get(key);
        if (a == null) {
            a = new Account(nextId++, key, true);
            a.accId = "";
            a.createTime = now();
            a.ocrFree = guestOcrFree;
            a.photoSaves = defaultPhotoSaves;
            accounts.put(key, a);
        }
        return a;
    }

    String issueToken(Account a) {
        String t = randomHex(16);
        a.tokens.add(t);
        tokens.put(t, a);
        return t;
    }

    // ---- served files ----

    String putBlob(String path, String type, byte[] data) {
        blobs.put(path, new Blob(type, data));
        return path;
    }

    Blob blob(String path) {
        return blobs.get(path);
    }

    // ---- test access ----

    public Account accountByPhone(String phone) {
        return accounts.get("tel:" + phone);
    }

    public Account accountByToken(String token) {
        return tokens.get(token);
    }

    public String lastSmsCode(String phone) {
        return lastCodes.get(phone);
    }

    public List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    public List<Feedback> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /**
     * Only a test calls this: the order counts as paid (no payment reaches this server otherwise),
     * giving its account membership for the order's term (month 30, quarter 90, year 365 days).
     */
    public void markPaid(String orderId) {
        Order o = orders.get(orderId);
        int days = "vip_year".equals(o.commodityId) ? 365 : "vip_quarter".equals(o.commodityId) ? 90 : 30;
        o.status = "PAID";
        o.paidUntil = java.time.LocalDate.now().plusDays(days).toString();
    }

    /** Forgets a token, as if it had expired on the server: the next request with it gets 507. */
    public void revokeToken(String token) {
        Account a = tokens.remove(token);
        if (a != null) {
            a.tokens.remove(token);
        }
    }
}
