/*
 * Stand-in server (see StandInServer): the wallet. The balance (User.balance) and the withdrawal
 * password flag, the withdrawal records (paged), the banks that a card may belong to, the user's
 * bank cards (list, add with an SMS code, delete), withdrawals (checked against the withdrawal
 * password and the balance) and the withdrawal password (set or reset with an SMS code, change).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.StandInServer.User;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;

public class BankRoutes {
    public static class Card {
        public int id;
        public String bankname, banknum, cardHolder, identityNum, mobile;
    }

    public static class Record {
        public long createTime;
        /** 0 提现中 1 已审核 2 已提现 3 提现失败 */
        public int status;
        public String price;
    }

    /** The banks that /bank/getBank offers: bankName, thumb. */
    public final JsonArray banks;
    /** Each user's bank cards, by user id. */
    public final Map<Integer, List<Card>> cards = new HashMap<>();
    /** Each user's withdrawal records, newest first, by user id. */
    public final Map<Integer, List<Record>> records = new HashMap<>();
    /** Each user's six-digit withdrawal password, by user id (none: not set). */
    public final Map<Integer, String> withdPwd = new HashMap<>();
    private int nextCardId = 1;

    public BankRoutes(final StandInServer s) {
        JsonObject seed = StandInServer.seed("bank");
        banks = seed.getAsJsonArray("banks");
        for (JsonElement e : seed.getAsJsonArray("cards")) {
            JsonObject o = e.getAsJsonObject();
            addCard(s.userByMobile(o.get("mobile").getAsString()), o.get("bankname").getAsString(),
                    o.get("banknum").getAsString(), o.get("cardHolder").getAsString(),
                    o.get("identityNum").getAsString(), o.get("mobile").getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("withdPwd")) {
            JsonObject o = e.getAsJsonObject();
            withdPwd.put(s.userByMobile(o.get("mobile").getAsString()).id, o.get("pwd").getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("records")) {
            JsonObject o = e.getAsJsonObject();
            Record r = new Record();
            r.createTime = StandInServer.now() - o.get("daysAgo").getAsLong() * 86400;
            r.status = o.get("status").getAsInt();
            r.price = o.get("price").getAsString();
            records(s.userByMobile(o.get("mobile").getAsString())).add(r);
        }

        s.on("GET /bank/getBalance", req -> {
            User u = req.user();
            JsonObject list = new JsonObject();
            list.addProperty("balance", money(u.balance));
            list.addProperty("isPwd", withdPwd.containsKey(u.id) ? 1 : 0);
            return ok(list);
        });
        s.on("GET /bank/getRecord", req -> {
            List<Record> all = records(req.user());
            int page = Math.max(1, req.i("page")), size = Math.max(1, req.i("pageNum"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                JsonObject o = new JsonObject();
                o.addProperty("createTime", all.get(i).createTime);
                o.addProperty("status", all.get(i).status);
                o.addProperty("price", all.get(i).price);
                list.add(o);
            }
            if (list.size() > 0) return ok(list);
            return page == 1 ? reply("2", "暂无记录", null) : reply("3", "没有更多了", null);
        });
        s.on("GET /bank/getBank", req -> {
            req.user();
            return ok(banks);
        });
        s.on("GET /bank/getList", req -> {
            JsonArray list = new JsonArray();
            for (Card c : cards(req.user())) {
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                o.addProperty("bankname", c.bankname);
                o.addProperty("banknum", c.banknum);
                list.add(o);
            }
            return ok(list);
        });
        s.on("POST /bank/deletes", req -> {
            Card c = card(req.user(), req.i("id"));
            if (c == null) return fail("银行卡不存在");
            cards(req.user()).remove(c);
            return reply("1", "删除成功", null);
        });
        s.on("POST /bank/addBank", req -> {
            User u = req.user();
            String num = req.q("bankNum").replace(" ", "");
            if (req.q("cardHolder").trim().isEmpty()) return fail("请输入持卡人姓名");
            if (!num.matches("\\d{16,19}")) return fail("银行卡号不正确");
            if (!bankNames().contains(req.q("bankName"))) return fail("请选择开户行");
            if (!req.q("identityNum").matches("\\d{17}[\\dXx]")) return fail("身份证号不正确");
            if (!s.checkSms(req.q("mobile"), req.q("code"))) return fail("验证码错误");
            for (Card c : cards(u)) if (c.banknum.equals(num)) return fail("该银行卡已添加");
            addCard(u, req.q("bankName"), num, req.q("cardHolder").trim(), req.q("identityNum"), req.q("mobile"));
            return reply("1", "添加成功", null);
        });
        s.on("POST /bank/apply", req -> {
            User u = req.user();
            if (!withdPwd.containsKey(u.id)) return fail("请先设置提现密码");
            if (card(u, req.i("id")) == null) return fail("请选择银行卡");
            if (!withdPwd.get(u.id).equals(req.q("passWord"))) return fail("提现密码错误");
            double price;
            try {
                price = Double.parseDouble(req.q("price"));
            } catch (NumberFormatException e) {
                return fail("提现金额不正确");
            }
            if (price <= 0) return fail("提现金额不正确");
            if (price > u.balance + 0.001) return fail("余额不足");
            u.balance = Math.round((u.balance - price) * 100) / 100.0;
            Record r = new Record();
            r.createTime = StandInServer.now();
            r.status = 0;
            r.price = money(price);
            records(u).add(0, r);
            return reply("1", "提现申请已提交", null);
        });
        s.on("POST /bank/setWithd", req -> {
            User u = req.user();
            String bad = badPwd(req.q("newPwd"), req.q("nextPwd"));
            if (bad != null) return fail(bad);
            if (!u.mobile.equals(req.q("mobile"))) return fail("请输入本账号绑定的手机号");
            if (!s.checkSms(req.q("mobile"), req.q("code"))) return fail("验证码错误");
            withdPwd.put(u.id, req.q("newPwd"));
            return reply("1", "提现密码设置成功", null);
        });
        s.on("POST /bank/renWithd", req -> {
            User u = req.user();
            if (!withdPwd.containsKey(u.id)) return fail("请先设置提现密码");
            if (!withdPwd.get(u.id).equals(req.q("oldPwd"))) return fail("原密码错误");
            String bad = badPwd(req.q("newPwd"), req.q("nextPwd"));
            if (bad != null) return fail(bad);
            withdPwd.put(u.id, req.q("newPwd"));
            return reply("1", "提现密码修改成功", null);
        });
    }

    public List<Card> cards(User u) {
        return cards.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    public List<Record> records(User u) {
        return records.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    private Card card(User u, int id) {
        for (Card c : cards(u)) if (c.id == id) return c;
        return null;
    }

    private void addCard(User u, String bankname, String banknum, String holder, String identityNum, String mobile) {
        Card c = new Card();
        c.id = nextCardId++;
        c.bankname = bankname;
        c.banknum = banknum;
        c.cardHolder = holder;
        c.identityNum = identityNum;
        c.mobile = mobile;
        cards(u).add(c);
    }

    private List<String> bankNames() {
        List<String> names = new ArrayList<>();
        for (JsonElement e : banks) names.add(e.getAsJsonObject().get("bankName").getAsString());
        return names;
    }

    /** What is wrong with a new withdrawal password and its repeat, or null. */
    private static String badPwd(String pwd, String next) {
        if (!pwd.matches("\\d{6}")) return "提现密码须为6位数字";
        if (!pwd.equals(next)) return "两次输入的密码不一致";
        return null;
    }

    static String money(double yuan) {
        return String.format(Locale.US, "%.2f", yuan);
    }
}
