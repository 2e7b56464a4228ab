// Stand-in for the app's backend (not served here): wallets (balance, pay password, ID card,
// Alipay account, records) and the payment orders whose parameters the pay paths hand out. No
// HTTP path pays an order: only BackendServer.confirmPayment, called from tests, settles one.
package backend;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static backend.BackendServer.*;

class Wallet {
    static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    final BackendServer s;
    final Map<Long, Rec> wallets = new HashMap<>();
    /** out_trade_no → what happens once it is paid. */
    final Map<String, Runnable> payments = new HashMap<>();
    final String paySecret = randomHex(20);

    Wallet(BackendServer s) {
        this.s = s;
        s.on("wallet/password/set", r -> {
            wallet(r.me()).put("password", payPassword(r));
            return "";
        });
        s.on("wallet/password/update", r -> {
            Rec w = wallet(r.me());
            check(w.get("password") != null, BAD_STATE);
            w.put("password", payPassword(r));
            return "";
        });
        s.on("wallet/password/check", r -> {
            Rec w = wallet(r.me());
            check(w.get("password") != null, BAD_STATE);
            check(w.s("password").equals(r.s("password")), BAD_PAY_PASSWORD);
            return "";
        });
        s.on("wallet/balance", r -> {
            Rec w = wallet(r.me());
            Map<String, String> data = new HashMap<>();
            data.put("balance", String.valueOf(w.l("balance")));
            data.put("hasPassword", String.valueOf(w.get("password") != null));
            return data;
        });
        s.on("wallet/recharge", r -> {
            long me = r.me(), money = r.l("money");
            check(money > 0, BAD_PARAM);
            Rec pay = payment("钱包充值", money, () -> {
                credit(me, money);
                record(me, "income", money, "充值", null, me, me);
            });
            return pay.s("params") + "&sign=" + pay.s("sign");
        });
        s.on("wallet/withdraw", r -> {
            long me = r.me(), money = r.l("money");
            Rec w = wallet(me);
            check(money > 0, BAD_PARAM);
            check(w.get("idno") != null, NEED_ID);
            check(w.get("alipay") != null, BAD_STATE);
            check(w.l("balance") >= money, NO_MONEY);
            credit(me, -money);
            record(me, "cost", money, "提现", null, me, 0).put("remark", w.s("alipay"));
            return "";
        });
        s.on("wallet/record/all", r -> records(r.me(), null));
        s.on("wallet/record/income", r -> records(r.me(), "income"));
        s.on("wallet/record/cost", r -> records(r.me(), "cost"));
        s.on("wallet/idcard/check", r -> {
            Rec w = wallet(r.me());
            check(w.get("idno") != null, NEED_ID);
            check(w.s("name").equals(r.s("name")) && w.s("idno").equalsIgnoreCase(r.s("idno")), ID_MISMATCH);
            return "";
        });
        s.on("wallet/idcard/add", r -> {
            check(wallet(r.me()).get("idno") == null, DONE_ALREADY);
            return setId(r);
        });
        s.on("wallet/idcard/update", r -> {
            check(wallet(r.me()).get("idno") != null, NEED_ID);
            return setId(r);
        });
        s.on("wallet/idcard/query", r -> idOf(r.me()));
        s.on("wallet/alipay/add", r -> {
            Rec w = wallet(r.me());
            check(w.get("alipay") == null, DONE_ALREADY);
            w.put("alipay", r.need("alipay"));
            return "";
        });
        s.on("wallet/alipay/update", r -> {
            Rec w = wallet(r.me());
            check(w.get("alipay") != null, BAD_STATE);
            w.put("alipay", r.need("alipay"));
            return "";
        });
        s.on("wallet/alipay/query", r -> {
            Map<String, String> data = new HashMap<>();
            data.put("alipay", wallet(r.me()).s("alipay"));
            return data;
        });
        s.on("assist/earn", r -> {
            long sum = 0;
            for (Rec x : wallet(r.me()).<List<Rec>>o("records")) {
                if ("income".equals(x.s("incomeOrCost")) && "举手之劳".equals(x.s("way")) && !"0".equals(x.s("fromDyuu"))) sum += x.l("money");
            }
            return String.valueOf(sum);
        });
    }

    Rec wallet(long dyuu) throws Fail {
        s.accounts.user(dyuu);
        return of(dyuu);
    }

    private Rec of(long dyuu) {
        return wallets.computeIfAbsent(dyuu, d -> Rec.of("balance", 0L, "records", new ArrayList<Rec>()));
    }

    Rec idOf(long dyuu) throws Fail {
        Rec w = wallet(dyuu);
        return w.get("idno") == null ? null : Rec.of("name", w.s("name"), "idno", w.s("idno"));
    }

    void credit(long dyuu, long fen) {
        Rec w = of(dyuu);
        w.put("balance", w.l("balance") + fen);
    }

    /** Adds a finished record to a wallet; from "0" marks a refund. */
    Rec record(long owner, String incomeOrCost, long money, String way, String serviceTitle, long from, long to) {
        Rec x = Rec.of("id", String.valueOf(s.nextId()), "fromDyuu", String.valueOf(from), "toDyuu", String.valueOf(to),
                "money", money, "incomeOrCost", incomeOrCost, "state", 1, "type", incomeOrCost, "way", way,
                "serviceTitle", serviceTitle, "overTime", iso(now()));
        of(owner).<List<Rec>>o("records").add(x);
        return x;
    }

    private List<Rec> records(long me, String kind) throws Fail {
        List<Rec> list = select(wallet(me).<List<Rec>>o("records"), x -> kind == null || kind.equals(x.s("incomeOrCost")), x -> x);
        Collections.reverse(list);
        return list;
    }

    private static String payPassword(Req r) throws Fail {
        String password = r.need("password");
        check(password.matches("\\d{6}"), BAD_PARAM);
        return password;
    }

    /** Takes the name and ID number when the number is a valid one nobody else holds; 3 failures use up the tries. */
    private Object setId(Req r) throws Fail {
        long me = r.me();
        Rec w = wallet(me);
        String name = r.need("name").trim(), idno = r.need("idno").trim().toUpperCase(Locale.US);
        check(w.l("idFails") < 3, NO_TRIES);
        for (Map.Entry<Long, Rec> e : wallets.entrySet()) check(e.getKey() == me || !idno.equals(e.getValue().s("idno")), ID_TAKEN);
        if (!validId(idno)) {
            w.put("idFails", w.l("idFails") + 1);
            throw new Fail(ID_MISMATCH);
        }
        w.with("name", name).put("idno", idno);
        return null;
    }

    /** An 18-character resident ID number with a valid check character. */
    static boolean validId(String idno) {
        if (!idno.matches("\\d{17}[\\dX]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (idno.charAt(i) - '0') * ID_WEIGHTS[i];
        return "10X98765432".charAt(sum % 11) == idno.charAt(17);
    }

    // ---------------------------------------------------------------- payment orders

    /**
     * A payment order: Alipay order string (params) with its sign, and the WeChat request (map) with
     * wxSign. The money moves only when confirmPayment (tests only) settles it.
     */
    Rec payment(String subject, long fen, Runnable onPaid) {
        String tradeNo = "P" + s.nextId();
        payments.put(tradeNo, onPaid);
        String biz = GSON.toJson(Rec.of("out_trade_no", tradeNo, "total_amount", String.format(Locale.US, "%.2f", fen / 100.0),
                "subject", subject, "product_code", "QUICK_MSECURITY_PAY"));
        // Alipay accepts only RSA2 or RSA as the sign_type of this order string, but this stub
        // signs it with HMAC-SHA256 under paySecret, a key drawn at random for each Wallet, so
        // Alipay would not verify the string.
        String params = "app_id=standin&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay&notify_url="
                + enc(s.baseUrl() + "pay/notify") + "&sign_type=HMAC-SHA256&timestamp="
                + enc(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())) + "&version=1.0";
        Map<String, String> wx = new TreeMap<>();
        wx.put("appid", "standin");
        wx.put("partnerid", "standin");
        wx.put("prepayid", tradeNo);
        wx.put("package", "Sign=WXPay");
        wx.put("noncestr", randomHex(8));
        wx.put("timestamp", String.valueOf(now() / 1000));
        StringBuilder wxContent = new StringBuilder();
        for (Map.Entry<String, String> e : wx.entrySet()) wxContent.append(e.getKey()).append('=').append(e.getValue()).append('&');
        return Rec.of("outTradeNo", tradeNo, "params", params, "sign", sign(params), "map", wx, "wxSign", sign(wxContent.toString()));
    }

    private String sign(String content) {
        return Base64.getEncoder().encodeToString(Accounts.hmac("HmacSHA256", paySecret, content));
    }

    boolean paid(String tradeNo) {
        Runnable onPaid = payments.remove(tradeNo);
        if (onPaid != null) onPaid.run();
        return onPaid != null;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
