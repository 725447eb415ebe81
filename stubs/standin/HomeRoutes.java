/*
 * Stand-in server (see StandInServer): the home tab and what hangs off it. Banner, daily figures,
 * ranking per subject, messages (list, unread, delete, and the pages they link to under /h5/...),
 * the study analysis (/intelg/...), the learning-style survey scored from the submitted choices,
 * and the sign-ins with their calendar and reminder setting (/card/...). Study figures come from
 * the seeded study days of seed/home.json plus every answer the user sent (s.answers).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import standin.StandInServer.User;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;

public class HomeRoutes {
    public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    /** One message of a user's message centre. */
    public static class Msg {
        public int id, type;
        public String title, content, url;
        public boolean read;
    }

    /** One day of study: minutes and, per subject id, {right, total} answers. */
    public static class Day {
        public int minutes;
        public final Map<Integer, int[]> subjects = new TreeMap<>();
    }

    /** A submitted survey: the "yes" count per style id, and when it was sent. */
    public static class Survey {
        public final Map<Integer, Integer> yes = new TreeMap<>();
        public long createtime;
    }

    public final List<String> banners = new ArrayList<>();
    /** Messages of each user by user id, newest first. */
    public final Map<Integer, List<Msg>> messages = new HashMap<>();
    /** Signed days ("yyyy/MM/dd") of each user. */
    public final Map<Integer, TreeSet<String>> signs = new HashMap<>();
    /** Seeded study days of each user, by date. */
    public final Map<Integer, Map<String, Day>> study = new HashMap<>();
    /** Reminder of each user: {cardStatus "yes"/"no", remindTime "H:mm"}. */
    public final Map<Integer, String[]> cards = new HashMap<>();
    public final Map<Integer, Survey> surveys = new HashMap<>();

    private final StandInServer s;
    private final JsonObject seed = StandInServer.seed("home");
    private final int minutesPerAnswer = seed.get("minutesPerAnswer").getAsInt();
    private int nextMsgId = 1;

    public HomeRoutes(final StandInServer s) {
        this.s = s;
        for (JsonElement e : seed.getAsJsonArray("banners")) banners.add(e.getAsString());

        s.on("GET /system/banner", req -> {
            JsonArray list = new JsonArray();
            for (String b : banners) {
                JsonObject o = new JsonObject();
                o.addProperty("thumb", b);
                list.add(o);
            }
            return ok(list);
        });
        s.on("GET /index/getInfo", req -> {
            User u = req.user();
            int minutes = 0;
            for (Day d : days(u).values()) minutes += d.minutes;
            int plan = seed.get("tasksPerSubject").getAsInt() * u.bought.size();
            String today = today();
            int done = 0;
            for (StandInServer.Answer1 a : s.answers) {
                if (a.userId == u.id && "task".equals(a.source) && date(a.time).equals(today)) done++;
            }
            int dayOfYear = LocalDate.now().getDayOfYear();
            JsonArray verses = seed.getAsJsonArray("verses");
            List<Integer> bought = new ArrayList<>(u.bought);
            JsonObject list = new JsonObject();
            list.addProperty("useTimes", minutes);
            list.addProperty("nowPlan", plan);
            list.addProperty("surPlan", Math.max(0, plan - done));
            list.addProperty("verse", verses.get(dayOfYear % verses.size()).getAsString());
            list.addProperty("name", bought.isEmpty() ? "" : name(bought.get(dayOfYear % bought.size())));
            return ok(list);
        });
        s.on("GET /index/rankList", req -> {
            User u = req.user();
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("subjects")) {
                int sub = e.getAsJsonObject().get("id").getAsInt();
                boolean bought = u.bought.contains(sub);
                int mine = mastery(days(u), sub);
                int rank = 1;
                for (JsonElement o : seed.getAsJsonObject("others").getAsJsonArray("" + sub)) {
                    if (o.getAsInt() > mine) rank++;
                }
                for (User other : s.users) {
                    if (other != u && other.bought.contains(sub) && mastery(days(other), sub) > mine) rank++;
                }
                JsonObject o = new JsonObject();
                o.addProperty("name", name(sub));
                o.addProperty("masteryNum", bought ? rank : 0);
                o.addProperty("masteryRate", bought ? mine + "%" : "");
                o.addProperty("status", bought ? 1 : 0);
                list.add(o);
            }
            return ok(list);
        });

        // messages
        s.on("GET /msg/getUnreadCounts", req -> {
            int n = 0;
            for (Msg m : msgs(req.user())) if (!m.read) n++;
            JsonObject list = new JsonObject();
            list.addProperty("unreadCount", n);
            return ok(list);
        });
        s.on("GET /msg/getList", req -> {
            List<Msg> all = msgs(req.user());
            int size = Math.max(1, req.i("pageNum"));
            int from = Math.max(0, req.i("page") - 1) * size;
            if (from >= all.size()) return reply("2", "没有更多消息了", null);
            List<Msg> page = new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
            for (Msg m : page) m.read = true;
            return ok(page);
        });
        s.on("GET /msg/getUnReadList", req -> {
            List<Msg> unread = new ArrayList<>();
            for (Msg m : msgs(req.user())) if (!m.read) unread.add(m);
            return unread.isEmpty() ? reply("2", "暂无未读消息", null) : ok(unread);
        });
        s.on("DELETE /msg/deletes", req -> {
            List<Msg> all = msgs(req.user());
            int before = all.size();
            for (String id : req.q("mid").split(",")) {
                for (Iterator<Msg> it = all.iterator(); it.hasNext(); ) {
                    if (id.trim().equals(String.valueOf(it.next().id))) it.remove();
                }
            }
            return all.size() == before ? fail("消息不存在") : ok(null);
        });
        s.on("GET /h5/*", req -> {
            String url = s.url() + req.path;
            for (List<Msg> list : messages.values()) {
                for (Msg m : list) {
                    if (url.equals(m.url)) {
                        String html = "<html><body><h3>" + m.title + "</h3><p>" + m.content + "</p></body></html>";
                        return new StandInServer.Binary("text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            return new StandInServer.Binary("text/html;charset=utf-8", "<html><body>活动已结束</body></html>".getBytes(StandardCharsets.UTF_8));
        });

        // study analysis
        s.on("GET /intelg/curve", req -> {
            Map<String, Day> days = days(req.user());
            LocalDate now = LocalDate.now();
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("subjects")) {
                int sub = e.getAsJsonObject().get("id").getAsInt();
                JsonArray curve = new JsonArray();
                for (int m = 1; m <= now.getMonthValue(); m++) {
                    String prefix = String.format("%d/%02d/", now.getYear(), m);
                    Map<String, Day> month = new TreeMap<>();
                    for (Map.Entry<String, Day> d : days.entrySet()) {
                        if (d.getKey().startsWith(prefix)) month.put(d.getKey(), d.getValue());
                    }
                    curve.add(mastery(month, sub));
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", sub);
                o.add("progCurve", curve);
                list.add(o);
            }
            return ok(list);
        });
        s.on("GET /intelg/weekRate", req -> {
            Map<String, Day> days = days(req.user());
            int sub = req.i("subId");
            if (name(sub) == null) return fail("科目不存在");
            JsonArray list = new JsonArray();
            for (int i = 6; i >= 0; i--) {
                LocalDate d = LocalDate.now().minusDays(i);
                Map<String, Day> one = new TreeMap<>();
                if (days.containsKey(d.format(DAY))) one.put("", days.get(d.format(DAY)));
                JsonObject o = new JsonObject();
                o.addProperty("name", d.getMonthValue() + "月" + d.getDayOfMonth() + "日");
                o.addProperty("rate", String.valueOf(mastery(one, sub)));
                list.add(o);
            }
            return ok(list);
        });
        s.on("GET /intelg/studySpeed", req -> {
            Map<String, Day> days = days(req.user());
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("subjects")) {
                JsonObject subject = e.getAsJsonObject();
                int answered = 0;
                for (Day d : days.values()) {
                    int[] rt = d.subjects.get(subject.get("id").getAsInt());
                    if (rt != null) answered += rt[1];
                }
                JsonObject o = new JsonObject();
                o.addProperty("name", subject.get("name").getAsString());
                o.addProperty("speed", Math.min(100, answered * 100 / subject.get("questions").getAsInt()));
                o.addProperty("expeTime", subject.get("hours").getAsString());
                list.add(o);
            }
            return ok(list);
        });
        s.on("GET /intelg/getScore", req -> {
            Map<String, Day> days = days(req.user());
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("subjects")) {
                int sub = e.getAsJsonObject().get("id").getAsInt();
                JsonObject o = new JsonObject();
                o.addProperty("name", name(sub));
                o.addProperty("score", String.valueOf(mastery(days, sub)));
                list.add(o);
            }
            return ok(list);
        });

        // learning-style survey
        s.on("GET /survey/getList", req -> {
            req.user();
            return ok(seed.getAsJsonArray("survey"));
        });
        s.on("POST /survey/addSurvey", req -> {
            User u = req.user();
            Map<Integer, Integer> styleOf = new HashMap<>();
            for (JsonElement e : seed.getAsJsonArray("survey")) {
                styleOf.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("styleId").getAsInt());
            }
            Survey survey = new Survey();
            JsonArray answers;
            try {
                answers = new JsonParser().parse(req.q("userAnswer")).getAsJsonArray();
            } catch (RuntimeException e) {
                return fail("问卷数据有误");
            }
            if (answers.size() != styleOf.size()) return fail("请完成全部题目");
            for (JsonElement e : answers) {
                JsonArray a = e.getAsJsonArray();
                Integer style = styleOf.get(a.get(0).getAsInt());
                if (style == null) return fail("问卷数据有误");
                survey.yes.merge(style, a.get(2).getAsInt() == 1 ? 1 : 0, Integer::sum);
            }
            survey.createtime = StandInServer.now();
            surveys.put(u.id, survey);
            return ok(null);
        });
        s.on("GET /survey/getResult", req -> {
            Survey survey = surveys.get(req.user().id);
            if (survey == null) return fail("你还没有完成学习风格问卷");
            int best = 0, most = 0;
            for (Map.Entry<Integer, Integer> e : survey.yes.entrySet()) {
                if (e.getValue() > most) {
                    most = e.getValue();
                    best = e.getKey();
                }
            }
            if (most == 0) return fail("没有选择符合的描述，无法分析学习风格");
            JsonObject list = seed.getAsJsonObject("styles").getAsJsonObject("" + best).deepCopy();
            list.addProperty("createtime", survey.createtime);
            return ok(list);
        });

        // sign-ins and the punch clock
        s.on("GET /card/getInfo", req -> {
            TreeSet<String> signed = signs(req.user());
            JsonObject list = new JsonObject();
            list.addProperty("status", signed.contains(today()) ? 1 : 0);
            list.addProperty("signNum", signed.size());
            return ok(list);
        });
        s.on("POST /card/addSign", req -> {
            TreeSet<String> signed = signs(req.user());
            if (!signed.add(today())) return fail("今天已经签到过了");
            return ok(null);
        });
        s.on("GET /card/getList", req -> {
            JsonArray list = new JsonArray();
            for (String d : signs(req.user())) {
                JsonObject o = new JsonObject();
                o.addProperty("addTime", d);
                list.add(o);
            }
            return list.size() == 0 ? reply("2", "暂无打卡记录", null) : ok(list);
        });
        s.on("GET /card/getRecore", req -> {
            User u = req.user();
            String date;
            try {
                date = LocalDate.parse(req.q("dateTime"), DAY).format(DAY);
            } catch (RuntimeException e) {
                return fail("日期格式错误");
            }
            Day d = days(u).get(date);
            if (d == null && !signs(u).contains(date)) return fail("当天没有学习记录");
            StringBuilder names = new StringBuilder();
            if (d != null) {
                for (int sub : d.subjects.keySet()) names.append(names.length() > 0 ? "、" : "").append(name(sub));
            }
            JsonObject list = new JsonObject();
            list.addProperty("times", d == null ? 0 : d.minutes);
            list.addProperty("name", names.length() == 0 ? "无" : names.toString());
            return ok(list);
        });
        s.on("GET /card/getCard", req -> {
            String[] card = card(req.user());
            JsonObject list = new JsonObject();
            list.addProperty("cardStatus", card[0]);
            list.addProperty("remindTime", card[1]);
            return ok(list);
        });
        s.on("POST /card/setCard", req -> {
            String[] card = card(req.user());
            if (!req.q("status").matches("yes|no")) return fail("提醒状态有误");
            if (!req.q("setTime").matches("([01]?\\d|2[0-3]):[0-5]\\d")) return fail("提醒时间有误");
            card[0] = req.q("status");
            card[1] = req.q("setTime");
            return reply("1", "设置成功", null);
        });
    }

    public static String today() {
        return LocalDate.now().format(DAY);
    }

    private static String date(long seconds) {
        return LocalDate.ofInstant(Instant.ofEpochSecond(seconds), ZoneId.systemDefault()).format(DAY);
    }

    private String name(int subjectId) {
        for (JsonElement e : seed.getAsJsonArray("subjects")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsInt() == subjectId) return o.get("name").getAsString();
        }
        return null;
    }

    /** The user's messages, seeded at first use. */
    public List<Msg> msgs(User u) {
        List<Msg> list = messages.get(u.id);
        if (list == null) {
            list = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("messages")) {
                Msg m = StandInServer.GSON.fromJson(e, Msg.class);
                m.id = nextMsgId++;
                if (m.url.length() > 0) m.url = s.url() + m.url;
                list.add(m);
            }
            messages.put(u.id, list);
        }
        return list;
    }

    /** The user's signed days, seeded from the study days marked signed. */
    public TreeSet<String> signs(User u) {
        TreeSet<String> set = signs.get(u.id);
        if (set == null) {
            set = new TreeSet<>();
            JsonArray days = seed.getAsJsonObject("study").getAsJsonArray(u.mobile);
            if (days != null) {
                for (JsonElement e : days) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.get("signed").getAsBoolean()) set.add(LocalDate.now().plusDays(o.get("day").getAsInt()).format(DAY));
                }
            }
            signs.put(u.id, set);
        }
        return set;
    }

    private String[] card(User u) {
        String[] card = cards.get(u.id);
        if (card == null) {
            JsonObject c = seed.getAsJsonObject("card");
            card = new String[]{c.get("cardStatus").getAsString(), c.get("remindTime").getAsString()};
            cards.put(u.id, card);
        }
        return card;
    }

    /** The user's study days: the seeded ones plus the answers the user sent, by date. */
    public Map<String, Day> days(User u) {
        Map<String, Day> seeded = study.get(u.id);
        if (seeded == null) {
            seeded = new TreeMap<>();
            JsonArray days = seed.getAsJsonObject("study").getAsJsonArray(u.mobile);
            if (days != null) {
                for (JsonElement e : days) {
                    JsonObject o = e.getAsJsonObject();
                    Day d = new Day();
                    d.minutes = o.get("minutes").getAsInt();
                    for (Map.Entry<String, JsonElement> sub : o.getAsJsonObject("subjects").entrySet()) {
                        JsonArray rt = sub.getValue().getAsJsonArray();
                        d.subjects.put(Integer.parseInt(sub.getKey()), new int[]{rt.get(0).getAsInt(), rt.get(1).getAsInt()});
                    }
                    seeded.put(LocalDate.now().plusDays(o.get("day").getAsInt()).format(DAY), d);
                }
            }
            study.put(u.id, seeded);
        }
        Map<String, Day> out = new TreeMap<>();
        for (Map.Entry<String, Day> e : seeded.entrySet()) {
            Day d = new Day();
            d.minutes = e.getValue().minutes;
            for (Map.Entry<Integer, int[]> sub : e.getValue().subjects.entrySet()) d.subjects.put(sub.getKey(), sub.getValue().clone());
            out.put(e.getKey(), d);
        }
        for (StandInServer.Answer1 a : s.answers) {
            if (a.userId != u.id) continue;
            Day d = out.computeIfAbsent(date(a.time), k -> new Day());
            d.minutes += minutesPerAnswer;
            int[] rt = d.subjects.computeIfAbsent(a.subjectId, k -> new int[2]);
            if (a.right) rt[0]++;
            rt[1]++;
        }
        return out;
    }

    /** Right answers in percent over the days for the subject, 0 without answers. */
    private static int mastery(Map<String, Day> days, int subjectId) {
        int right = 0, total = 0;
        for (Day d : days.values()) {
            int[] rt = d.subjects.get(subjectId);
            if (rt != null) {
                right += rt[0];
                total += rt[1];
            }
        }
        return total == 0 ? 0 : right * 100 / total;
    }
}
