/*
 * Stand-in server (see StandInServer): the smart tests and the thorough (level) test. The papers
 * and questions come from seed/exam.json; a submitted test is scored against the seeded right
 * answers into a Record (pid = paper, rid = record), which the result, mastery and analysis
 * paths read back. Every scored choice and every essay goes to s.answers too (source "test" or
 * "thorough"); essays are kept with right = false and "essay": true in their question, ungraded.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import standin.StandInServer.Req;
import standin.StandInServer.User;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

public class ExamRoutes {
    /** The English paper's parts in page order: choice parts, then the essays. */
    static final String[] CHOICE = {"cloze", "readA1", "readA2", "readA3", "readA4", "readB"};
    static final String[] ESSAY = {"trans", "slWrite", "bgWrite"};
    static final String[] CHOICE_PARAM = {"clozeAn", "readaAn1", "readaAn2", "readaAn3", "readaAn4", "readbAn"};
    static final String[] ESSAY_PARAM = {"transAn", "slWriteAn", "bgWriteAn"};
    static final int[] SUBJECTS = {1, 2, 6, 64};

    /** One answered question of a record; right is null for an ungraded essay. */
    public static class Item {
        public int qid;
        public String part, answer;
        public Boolean right;
        public double points, full;
    }

    /** One submitted smart test. */
    public static class Record {
        public int rid, pid, userId, subId, useAllTimes;
        public final List<Item> items = new ArrayList<>();
    }

    public final JsonObject seed = StandInServer.seed("exam");
    /** Every seeded question by id, with "subject" and "part" added. */
    public final Map<Integer, JsonObject> questions = new HashMap<>();
    public final List<Record> records = new ArrayList<>();
    /** Error reports: {userId, qid, reason, content}. */
    public final List<JsonObject> corrections = new ArrayList<>();
    /** Thorough-test score of each user: user id -> subject id -> score. */
    public final Map<Integer, Map<Integer, Double>> thorough = new HashMap<>();

    public ExamRoutes(final StandInServer s) {
        JsonObject papers = seed.getAsJsonObject("papers");
        for (String sub : new String[]{"2", "6"}) {
            for (JsonElement e : papers.getAsJsonObject(sub).getAsJsonArray("questList")) index(e, "id", sub, "choice", null);
        }
        index(papers.getAsJsonObject("64").get("A"), "id", "64", "A", null);
        index(papers.getAsJsonObject("64").get("B"), "id", "64", "B", null);
        JsonObject en = papers.getAsJsonObject("1");
        for (String part : CHOICE) {
            JsonObject quest = en.getAsJsonObject(part).getAsJsonObject("quest");
            for (JsonElement e : en.getAsJsonObject(part).getAsJsonArray("quesList")) index(e, "qid", "1", part, quest);
        }
        for (String part : ESSAY) index(en.getAsJsonObject(part).get("quest"), "id", "1", part, null);
        for (Map.Entry<String, JsonElement> t : seed.getAsJsonObject("thorough").entrySet()) {
            for (JsonElement e : t.getValue().getAsJsonObject().getAsJsonArray("questList")) index(e, "id", t.getKey(), "thorough", null);
        }

        s.on("GET /exam/getTest", req -> {
            User u = req.user();
            int sub = req.i("subId");
            JsonObject paper = papers.getAsJsonObject(String.valueOf(sub));
            if (paper == null) return fail("科目不存在");
            if (!u.bought.contains(sub)) return fail("请先购买该科目的方案");
            if (sub == 64) {
                JsonObject r = ok(paper);
                r.add("paperScore", paper.get("paperScore"));
                r.add("totalTime", paper.get("totalTime"));
                return r;
            }
            return ok(new JsonParser().parse(paper.toString().replace("src=\\\"/img/", "src=\\\"" + s.url() + "/img/")));
        });
        s.on("POST /exam/addTest", req -> {
            User u = req.user();
            int sub = req.i("subId");
            JsonObject paper = papers.getAsJsonObject(String.valueOf(sub));
            if (paper == null || !u.bought.contains(sub)) return fail("科目不存在");
            Record r = new Record();
            r.userId = u.id;
            r.subId = sub;
            r.pid = paper.get("pid").getAsInt();
            r.useAllTimes = req.i("useAllTimes");
            try {
                if (sub == 1) {
                    for (int i = 0; i < CHOICE.length; i++) {
                        JsonObject part = paper.getAsJsonObject(CHOICE[i]);
                        double each = part.getAsJsonObject("quest").get("score").getAsDouble()
                                / part.getAsJsonArray("quesList").size();
                        for (JsonElement a : array(req, CHOICE_PARAM[i])) {
                            choice(r, a.getAsJsonArray(), each);
                        }
                    }
                    for (int i = 0; i < ESSAY.length; i++) {
                        JsonArray a = array(req, ESSAY_PARAM[i]);
                        essay(r, a.get(0).getAsInt(), a.get(1).getAsString());
                    }
                } else if (sub == 64) {
                    for (JsonElement a : array(req, "userAnswer")) {
                        JsonArray x = a.getAsJsonArray();
                        essay(r, x.get(0).getAsInt(), x.get(1).isJsonNull() ? "" : x.get(1).getAsString());
                    }
                } else {
                    JsonArray answers = array(req, "userAnswer");
                    double each = paper.get("paperScore").getAsDouble() / paper.getAsJsonArray("questList").size();
                    for (JsonElement a : answers) choice(r, a.getAsJsonArray(), each);
                }
            } catch (RuntimeException e) {
                return fail("答题数据有误");
            }
            if (r.items.isEmpty()) return fail("答题数据有误");
            for (Item it : r.items) {
                JsonObject q = questions.get(it.qid);
                if (it.right == null) {
                    q = q.deepCopy();
                    q.addProperty("essay", true);
                }
                s.answer(u, r.subId, it.qid, "test", it.answer, Boolean.TRUE.equals(it.right), q);
            }
            r.rid = records.size() + 1;
            records.add(r);
            JsonObject list = new JsonObject();
            list.addProperty("pid", r.pid);
            list.addProperty("rid", r.rid);
            return ok(list);
        });
        s.on("GET /exam/getResult", req -> {
            Record r = record(req);
            if (r == null) return fail("测试记录不存在");
            JsonObject paper = papers.getAsJsonObject(String.valueOf(r.subId));
            JsonObject list = new JsonObject();
            int right = 0, answered = 0;
            double points = 0;
            for (Item it : r.items) {
                if (Boolean.TRUE.equals(it.right)) right++;
                if (!it.answer.isEmpty()) answered++;
                points += it.points;
            }
            list.addProperty("totalNum", r.items.size());
            list.addProperty("useTimes", (r.useAllTimes + 59) / 60);
            list.addProperty("inviteUrl", s.url() + "/h5/share?rid=" + r.rid);
            if (r.subId == 1) {
                int totalTime = 0, totalScore = 0;
                JsonArray scores = new JsonArray();
                for (String part : concat(CHOICE, ESSAY)) {
                    JsonObject quest = paper.getAsJsonObject(part).getAsJsonObject("quest");
                    totalTime += quest.get("propTime").getAsInt();
                    totalScore += quest.get("score").getAsInt();
                    double got = 0;
                    boolean graded = true;
                    for (Item it : r.items) {
                        if (!it.part.equals(part)) continue;
                        got += it.points;
                        graded &= it.right != null;
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("name", quest.get("title").getAsString());
                    o.addProperty("accountScore", graded ? num(got) : "待批改");
                    o.addProperty("typeScore", quest.get("score").getAsInt());
                    scores.add(o);
                }
                list.addProperty("totalTime", totalTime);
                list.addProperty("totalScore", totalScore);
                list.addProperty("totalQuestNum", answered);
                list.addProperty("userScore", num(points));
                list.add("score", scores);
            } else {
                list.addProperty("totalTime", paper.get("totalTime").getAsInt());
                list.addProperty("totalScore", paper.get("paperScore").getAsInt());
                list.addProperty("rightNum", right);
                list.addProperty("errorNum", r.items.size() - right);
                list.addProperty("userScore", (int) Math.round(points));
            }
            return ok(list);
        });
        s.on("GET /exam/getTtMiddle", req -> {
            Record r = record(req);
            if (r == null) return fail("测试记录不存在");
            Map<String, int[]> byPoint = new LinkedHashMap<>();
            for (Item it : r.items) {
                JsonObject q = questions.get(it.qid);
                if (!q.has("point")) continue;
                int[] n = byPoint.computeIfAbsent(q.get("point").getAsString(), k -> new int[2]);
                n[0] += Boolean.TRUE.equals(it.right) ? 1 : 0;
                n[1]++;
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, int[]> e : byPoint.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("name", e.getKey());
                o.addProperty("rate", e.getValue()[0] * 100 / e.getValue()[1]);
                list.add(o);
            }
            return ok(list);
        });
        s.on("GET /exam/getTtAnalys", req -> {
            Record r = record(req);
            if (r == null) return fail("测试记录不存在");
            if (r.subId != 1) {
                JsonArray list = new JsonArray();
                for (Item it : r.items) {
                    JsonObject q = questions.get(it.qid);
                    JsonObject o = new JsonObject();
                    o.addProperty("id", it.qid);
                    o.add("smQuestion", q.get("smQuestion"));
                    o.add("question", q.get("question"));
                    o.add("items", q.get("items"));
                    o.add("answer", q.get("answer"));
                    o.addProperty("yourAnswer", it.answer);
                    o.add("level", q.get("level"));
                    int total = 0, wrong = 0, mine = 0;
                    for (StandInServer.Answer1 a : s.answers) {
                        if (a.questionId != it.qid) continue;
                        total++;
                        if (!a.right) wrong++;
                        if (!a.right && a.userId == r.userId) mine++;
                    }
                    o.addProperty("myErrNum", mine);
                    o.addProperty("totalNum", total);
                    o.addProperty("correctRate", String.valueOf(total == 0 ? 0 : (total - wrong) * 100 / total));
                    o.add("explain", q.get("explain"));
                    list.add(o);
                }
                return ok(list);
            }
            JsonObject paper = papers.getAsJsonObject("1");
            JsonObject list = new JsonObject();
            for (String part : concat(CHOICE, new String[]{"trans"})) {
                JsonObject quest = paper.getAsJsonObject(part).getAsJsonObject("quest");
                JsonObject q = new JsonObject();
                q.addProperty("question", quest.get("question").getAsString().replaceAll("<i class='wantselect'>(\\d+)</i>", "##$1"));
                JsonArray ql = new JsonArray();
                for (Item it : r.items) {
                    if (!it.part.equals(part)) continue;
                    JsonObject sq = questions.get(it.qid);
                    if (part.equals("trans")) {
                        q.addProperty("yourAnswer", it.answer);
                        q.add("answer", sq.get("answer"));
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    o.add("question", sq.get("question"));
                    o.add("items", sq.get("items"));
                    o.add("answer", sq.get("answer"));
                    o.addProperty("yourAnswer", it.answer);
                    o.add("explain", sq.get("explain"));
                    ql.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("quest", q);
                o.add("questList", ql);
                list.add(part, o);
            }
            return ok(list);
        });
        s.on("POST /exam/correcTion", req -> {
            User u = req.user();
            if (!questions.containsKey(req.i("qid"))) return fail("试题不存在");
            JsonArray reason;
            try {
                reason = new JsonParser().parse(req.q("reason")).getAsJsonArray();
            } catch (RuntimeException e) {
                reason = new JsonArray();
            }
            if (reason.size() == 0) return fail("请选择纠错类型");
            JsonObject c = new JsonObject();
            c.addProperty("userId", u.id);
            c.addProperty("qid", req.i("qid"));
            c.add("reason", reason);
            c.addProperty("content", req.q("content"));
            corrections.add(c);
            return ok(null);
        });
        s.on("GET /exam/getThoroug", req -> {
            req.user();
            JsonObject t = seed.getAsJsonObject("thorough").getAsJsonObject(req.q("subId"));
            if (t == null) return fail("科目不存在");
            JsonObject list = new JsonObject();
            list.addProperty("subjectId", req.i("subId"));
            list.addProperty("totalNum", t.getAsJsonArray("questList").size());
            list.add("totalScore", t.get("totalScore"));
            list.add("totalTime", t.get("totalTime"));
            list.add("questList", t.get("questList"));
            return ok(list);
        });
        s.on("POST /exam/addThoroug", req -> {
            User u = req.user();
            String[] keys = {"egAnswer", "mtAnswer", "lgAnswer", "wtAnswer"};
            Map<Integer, Double> scores = new TreeMap<>();
            List<Object[]> scored = new ArrayList<>();
            for (int i = 0; i < keys.length; i++) {
                if (req.q(keys[i]).isEmpty()) continue;
                JsonObject t = seed.getAsJsonObject("thorough").getAsJsonObject(String.valueOf(SUBJECTS[i]));
                double each = t.get("totalScore").getAsDouble() / t.getAsJsonArray("questList").size(), got = 0;
                try {
                    for (JsonElement e : array(req, keys[i])) {
                        JsonArray a = e.getAsJsonArray();
                        JsonObject q = questions.get(a.get(0).getAsInt());
                        if (q == null || !"thorough".equals(q.get("part").getAsString())
                                || q.get("subject").getAsInt() != SUBJECTS[i]) return fail("试题不存在");
                        boolean right = a.get(1).getAsInt() == 1;
                        scored.add(new Object[]{SUBJECTS[i], right, q});
                        got += right ? each : 0;
                    }
                } catch (RuntimeException e) {
                    return fail("答题数据有误");
                }
                scores.put(SUBJECTS[i], got);
            }
            if (scores.isEmpty()) return fail("请至少完成一科测试");
            for (Object[] a : scored) {
                JsonObject q = (JsonObject) a[2];
                s.answer(u, (Integer) a[0], q.get("id").getAsInt(), "thorough", "", (Boolean) a[1], q);
            }
            thorough.computeIfAbsent(u.id, k -> new TreeMap<>()).putAll(scores);
            u.isThoroug = 1;
            JsonObject list = new JsonObject();
            list.addProperty("isThoroug", u.isThoroug);
            list.addProperty("isBuyPlans", u.isBuyPlans);
            return ok(list);
        });
        s.on("GET /exam/getThScore", req -> {
            User u = req.user();
            Map<Integer, Double> mine = thorough.getOrDefault(u.id, new TreeMap<>());
            JsonArray list = new JsonArray();
            for (int sub : SUBJECTS) {
                JsonObject o = new JsonObject();
                o.add("name", seed.getAsJsonObject("names").get(String.valueOf(sub)));
                o.addProperty("score", mine.containsKey(sub) ? num(mine.get(sub)) : "-1");
                o.add("subScore", seed.getAsJsonObject("thorough").getAsJsonObject(String.valueOf(sub)).get("totalScore"));
                o.addProperty("inviteUrl", s.inviteUrl(u.id));
                list.add(o);
            }
            return ok(list);
        });
    }

    /** Keeps the question as the mistakes book reads it: id, type and article (English), poolName. */
    private void index(JsonElement e, String idKey, String subject, String part, JsonObject quest) {
        JsonObject q = e.getAsJsonObject().deepCopy();
        q.addProperty("subject", Integer.parseInt(subject));
        q.addProperty("part", part);
        q.add("id", q.get(idKey));
        if (quest != null) {
            q.add("type", quest.get("type"));
            q.add("article", quest.get("question"));
        }
        if (q.has("point")) q.add("poolName", q.get("point"));
        questions.put(q.get(idKey).getAsInt(), q);
    }

    /** Scores [qid, letter, ...] against the seeded right answer. */
    private void choice(Record r, JsonArray a, double each) {
        JsonObject q = questions.get(a.get(0).getAsInt());
        if (q == null || q.get("subject").getAsInt() != r.subId) throw new IllegalArgumentException("no question");
        Item it = new Item();
        it.qid = a.get(0).getAsInt();
        it.part = q.get("part").getAsString();
        it.answer = a.get(1).getAsString();
        it.right = q.get("answer").getAsString().equals(it.answer);
        it.full = each;
        it.points = it.right ? each : 0;
        r.items.add(it);
    }

    /** Keeps an essay ungraded. */
    private void essay(Record r, int id, String text) {
        JsonObject q = questions.get(id);
        if (q == null || q.get("subject").getAsInt() != r.subId) throw new IllegalArgumentException("no question");
        Item it = new Item();
        it.qid = id;
        it.part = q.get("part").getAsString();
        it.answer = text;
        it.full = q.get("score").getAsDouble();
        r.items.add(it);
    }

    private Record record(Req req) {
        User u = req.user();
        for (Record r : records) if (r.rid == req.i("rid") && r.userId == u.id) return r;
        return null;
    }

    private static JsonArray array(Req req, String key) {
        return new JsonParser().parse(req.q(key)).getAsJsonArray();
    }

    private static String[] concat(String[] a, String[] b) {
        String[] c = new String[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    /** A score as text: "8" or "7.5". */
    static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((int) d) : String.format("%.1f", d);
    }
}
