/*
 * Stand-in server (see StandInServer): programmes and orders. The subjects of the project and their
 * three plans (过, 良, 优 with their target scores and prices) come from seed/shop.json, with the
 * seeded users' paid orders. An order is made from chosen plan ids (/order/orderSn); it is paid at
 * once when the wallet's balance covers it (/order/noPayBuyPlans), while a WeChat or Alipay payment
 * is only prepared (/order/buyPlans, /order/aliBuyPlans) and the order stays unpaid: no payment
 * service reports to this server. A paid order adds its subjects
 * to User.bought and sets User.isBuyPlans; an upgrade costs the plan's price less what the user
 * already paid for that subject.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import standin.StandInServer.Req;
import standin.StandInServer.User;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

public class ShopRoutes {
    static final String[] TIERS = {"过", "良", "优"};

    public static class Plan {
        public int id, subId, target;
        public String name, targetName;
        public float price;

        Plan copy(float price) {
            Plan p = new Plan();
            p.id = id;
            p.subId = subId;
            p.target = target;
            p.name = name;
            p.targetName = targetName;
            p.price = price;
            return p;
        }
    }

    public static class Order {
        public int id, userId;
        public String orderSn, pay = "";
        public long time;
        /** The plans bought, each with the price asked for it in this order. */
        public final List<Plan> plans = new ArrayList<>();
        public float total, payPrice, deduct;
        public boolean paid;
    }

    /** Subject names by id, in the seed's order. */
    public final Map<Integer, String> subjects = new LinkedHashMap<>();
    /** Every plan by id. */
    public final Map<Integer, Plan> plans = new LinkedHashMap<>();
    public final List<Order> orders = new ArrayList<>();
    private final StandInServer s;

    public ShopRoutes(final StandInServer s) {
        this.s = s;
        JsonObject seed = StandInServer.seed("shop");
        for (JsonElement e : seed.getAsJsonArray("subjects")) {
            JsonObject o = e.getAsJsonObject();
            int subId = o.get("id").getAsInt();
            subjects.put(subId, o.get("name").getAsString());
            JsonArray ps = o.getAsJsonArray("plans");
            for (int i = 0; i < ps.size(); i++) {
                Plan p = StandInServer.GSON.fromJson(ps.get(i), Plan.class);
                p.subId = subId;
                p.name = subjects.get(subId);
                p.targetName = TIERS[i];
                plans.put(p.id, p);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            List<Plan> chosen = new ArrayList<>();
            for (JsonElement id : o.getAsJsonArray("plans")) chosen.add(plans.get(id.getAsInt()));
            Order order = order(s.userByMobile(o.get("mobile").getAsString()), chosen, o.get("time").getAsLong());
            order.pay = "seed";
            order.paid = true;
        }

        s.on("GET /order/getIsBuy", req -> {
            User u = req.user();
            JsonArray isBuy = new JsonArray(), unBuy = new JsonArray();
            for (Map.Entry<Integer, String> sub : subjects.entrySet()) {
                JsonObject o = new JsonObject();
                if (u.bought.contains(sub.getKey())) {
                    Plan own = owned(u, sub.getKey());
                    o.addProperty("subId", sub.getKey());
                    o.addProperty("name", sub.getValue());
                    o.addProperty("targetName", own == null ? TIERS[0] : own.targetName);
                    o.addProperty("payPrice", paid(u, sub.getKey()));
                    isBuy.add(o);
                } else {
                    o.addProperty("id", sub.getKey());
                    o.addProperty("name", sub.getValue());
                    unBuy.add(o);
                }
            }
            JsonObject list = new JsonObject();
            list.add("isBuy", isBuy);
            list.add("unBuy", unBuy);
            return ok(list);
        });
        // the upgrade: the bought subjects below the top plan, A their scores, B their plans
        s.on("GET /order/getPlans", req -> {
            User u = req.user();
            JsonArray a = new JsonArray(), b = new JsonArray();
            for (int subId : u.bought) {
                Plan own = owned(u, subId);
                if (own != null && TIERS[2].equals(own.targetName)) continue;
                int score = score(u, subId);
                a.add(named(subId, "score", score < 0 ? "" : String.valueOf(score)));
                JsonObject o = named(subId, "isBuy", own == null ? "" : String.valueOf(own.target));
                o.add("plans", plansOf(u, subId));
                b.add(o);
            }
            JsonObject list = new JsonObject();
            list.add("A", a);
            list.add("B", b);
            return ok(list);
        });
        // choosing plans: the subjects not bought yet, with the user's test score of each
        s.on("GET /order/getChoPlans", req -> {
            User u = req.user();
            JsonArray subList = new JsonArray(), plansList = new JsonArray();
            for (int subId : subjects.keySet()) {
                if (u.bought.contains(subId)) continue;
                subList.add(named(subId, "score", String.valueOf(score(u, subId))));
                JsonObject o = named(subId, null, null);
                o.add("plans", plansOf(u, subId));
                plansList.add(o);
            }
            if (plansList.size() == 0) return fail("您已购买全部方案");
            JsonObject list = new JsonObject();
            list.add("subList", subList);
            list.add("plansList", plansList);
            return ok(list);
        });
        s.on("POST /order/orderSn", req -> {
            User u = req.user();
            JsonElement ids;
            try {
                ids = new JsonParser().parse(req.q("ids"));
            } catch (RuntimeException e) {
                return fail("请选择方案");
            }
            if (!ids.isJsonArray()) return fail("请选择方案");
            List<Plan> chosen = new ArrayList<>();
            for (JsonElement id : ids.getAsJsonArray()) {
                if (id.isJsonNull()) continue;
                Plan p = plans.get(id.getAsInt());
                if (p == null) return fail("方案不存在");
                Plan own = owned(u, p.subId);
                if (own != null && own.target >= p.target) return fail("已购买该方案");
                chosen.add(p);
            }
            if (chosen.isEmpty()) return fail("请选择方案");
            Order o = order(u, chosen, StandInServer.now());
            JsonObject list = new JsonObject();
            list.addProperty("orderSn", o.orderSn);
            list.addProperty("orderTime", o.time);
            list.addProperty("balance", String.format("%.2f", u.balance));
            list.add("plans", StandInServer.GSON.toJsonTree(o.plans));
            return ok(list);
        });
        s.on("POST /order/noPayBuyPlans", req -> {
            User u = req.user();
            Order o = payable(req, u);
            if (o.payPrice > 0) return fail("请选择支付方式");
            o.pay = "balance";
            pay(o);
            return ok(null);
        });
        // WeChat: a prepay order for the app to hand to WeChat
        s.on("POST /order/buyPlans", req -> {
            Order o = payable(req, req.user());
            o.pay = "wx";
            Map<String, String> p = new TreeMap<>();
            p.put("prepayid", "wx" + o.orderSn);
            p.put("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
            p.put("timestamp", String.valueOf(StandInServer.now()));
            p.put("package", "Sign=WXPay");
            JsonObject list = new JsonObject();
            list.addProperty("prepayId", p.get("prepayid"));
            list.addProperty("noncestr", p.get("noncestr"));
            list.addProperty("sign", StandInServer.sign(p));
            list.addProperty("timesTamp", Integer.parseInt(p.get("timestamp")));
            return ok(list);
        });
        // Alipay: the signed order string for PayTask
        s.on("POST /order/aliBuyPlans", req -> {
            Order o = payable(req, req.user());
            o.pay = "ali";
            Map<String, String> p = new TreeMap<>();
            p.put("out_trade_no", o.orderSn);
            p.put("total_amount", String.format("%.2f", o.payPrice));
            p.put("subject", "学习方案");
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : p.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            JsonObject list = new JsonObject();
            list.addProperty("orderId", o.id);
            list.addProperty("orderSn", o.orderSn);
            list.addProperty("orderString", sb.append("sign=").append(StandInServer.sign(p)).toString());
            return ok(list);
        });
    }

    /** Marks the order paid: takes the deduction from the balance, gives the plans. */
    public void pay(Order o) {
        User u = s.userById(o.userId);
        u.balance -= o.deduct;
        for (Plan p : o.plans) u.bought.add(p.subId);
        u.isBuyPlans = 1;
        o.paid = true;
    }

    /** The plan of the subject with the highest target among the user's paid orders. */
    public Plan owned(User u, int subId) {
        Plan best = null;
        for (Order o : orders) {
            if (o.userId != u.id || !o.paid) continue;
            for (Plan p : o.plans) if (p.subId == subId && (best == null || p.target > best.target)) best = p;
        }
        return best;
    }

    /** What the user has paid for the subject's plans. */
    public float paid(User u, int subId) {
        float sum = 0;
        for (Order o : orders) {
            if (o.userId != u.id || !o.paid) continue;
            for (Plan p : o.plans) if (p.subId == subId) sum += p.price;
        }
        return sum;
    }

    private Order order(User u, List<Plan> chosen, long time) {
        Order o = new Order();
        o.id = orders.size() + 1;
        o.userId = u.id;
        o.time = time;
        o.orderSn = String.format("%d%04d%04d", time, u.id, o.id);
        for (Plan p : chosen) {
            Plan bought = p.copy(Math.max(0, p.price - paid(u, p.subId)));
            o.plans.add(bought);
            o.total += bought.price;
        }
        orders.add(o);
        return o;
    }

    private Order find(User u, String orderSn) {
        for (Order o : orders) if (o.userId == u.id && o.orderSn.equals(orderSn)) return o;
        return null;
    }

    /** The user's unpaid order of the request, with the amounts it sends checked against it. */
    private Order payable(Req req, User u) {
        Order o = find(u, req.q("orderSn"));
        if (o == null) throw new StandInServer.Answer(fail("订单不存在"));
        if (o.paid) throw new StandInServer.Answer(fail("订单已支付"));
        float payPrice = number(req.q("payPrice")), deduct = number(req.q("deductAmount"));
        if (deduct > u.balance + 0.005) throw new StandInServer.Answer(fail("余额不足"));
        if (Math.abs(payPrice + deduct - o.total) > 0.01) throw new StandInServer.Answer(fail("支付金额有误"));
        o.payPrice = payPrice;
        o.deduct = deduct;
        return o;
    }

    private static float number(String v) {
        try {
            return Float.parseFloat(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The subject's three plans at the price this user would pay now. */
    private JsonArray plansOf(User u, int subId) {
        JsonArray a = new JsonArray();
        for (Plan p : plans.values()) {
            if (p.subId != subId) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", p.id);
            o.addProperty("target", p.target);
            o.addProperty("price", Math.max(0, p.price - paid(u, subId)));
            a.add(o);
        }
        return a;
    }

    /** The user's score (0-100) in the subject from the answers the server scored, or -1 without any. */
    private int score(User u, int subId) {
        int all = 0, right = 0;
        for (StandInServer.Answer1 a : s.answers) {
            if (a.userId != u.id || a.subjectId != subId) continue;
            all++;
            if (a.right) right++;
        }
        return all == 0 ? -1 : Math.round(100f * right / all);
    }

    /** {"id": subId, "name": the subject's name} plus one more property when key is given. */
    private JsonObject named(int subId, String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("id", subId);
        o.addProperty("name", subjects.get(subId));
        if (key != null) o.addProperty(key, value);
        return o;
    }
}
