/*
 * Stand-in server (see StandInServer): today's task. The subjects bought (/daily/getBuys), the day's
 * summary (/daily/getTask), the current unit of a subject with its knowledge points, lesson video and
 * exercises (/daily/getInfo), the scored answers of math/logic (/daily/addTest) and English
 * (/daily/addDayEg), the writing hand-ins (/daily/addDayWt) and the end of the day's task
 * (/daily/upStatus). A subject's units come from seed/study.json in turn; a unit is passed when its
 * answers reach passRate percent (writing and English translation/compositions pass when handed in),
 * and the day's task is done after taskNum passed units.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Req;
import standin.StandInServer.User;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;

public class StudyRoutes {
    /** One user's place in one subject. */
    public static class Progress {
        /** The current unit: its index in the subject's units, counted on past the end. */
        public int pos;
        /** In the day's task: units passed, seconds spent, knowledge points learned. */
        public int done, seconds, points;
        public String day = "";
    }

    public final int taskNum, passRate;
    /** The subjects with their units, by subject id, in seed order. */
    public final Map<Integer, JsonObject> subjects = new LinkedHashMap<>();
    /** Progress by "userId:subId". */
    public final Map<String, Progress> progress = new HashMap<>();
    /** Unscored hand-ins (writing, English translation and compositions): userId, subId, id, answer. */
    public final List<JsonObject> essays = new ArrayList<>();
    private final StandInServer s;

    public StudyRoutes(final StandInServer s) {
        this.s = s;
        JsonObject seed = StandInServer.seed("study");
        taskNum = seed.get("taskNum").getAsInt();
        passRate = seed.get("passRate").getAsInt();
        for (JsonElement e : seed.getAsJsonArray("subjects")) {
            subjects.put(e.getAsJsonObject().get("subId").getAsInt(), e.getAsJsonObject());
        }

        s.on("GET /daily/getBuys", req -> {
            User u = req.user();
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, JsonObject> e : subjects.entrySet()) {
                if (!u.bought.contains(e.getKey())) continue;
                JsonObject o = new JsonObject();
                o.addProperty("subId", e.getKey());
                o.add("name", e.getValue().get("name"));
                list.add(o);
            }
            return list.size() == 0 ? reply("2", "您还没有购买学习方案", null) : ok(list);
        });
        s.on("GET /daily/getTask", req -> {
            User u = req.user();
            JsonObject sub = bought(u, req.i("subId"));
            Progress p = progress(u, req.i("subId"));
            int points = 0, time = 0, questions = 0, videos = 0;
            for (int i = 0; i < taskNum - p.done; i++) {
                JsonObject unit = unit(sub, p.pos + i);
                points += unit.getAsJsonArray("knowLedge").size();
                time += unit.get("time").getAsInt();
                for (JsonElement q : unit.getAsJsonArray("pract")) {
                    questions += q.getAsJsonObject().has("quesList") ? q.getAsJsonObject().getAsJsonArray("quesList").size() : 1;
                }
                if (!file(unit).isEmpty()) videos++;
            }
            JsonObject list = new JsonObject();
            list.add("name", sub.get("name"));
            list.addProperty("poolNumber", points);
            list.addProperty("time", time);
            list.addProperty("questionNumber", questions);
            list.addProperty("videoNumber", videos);
            return ok(list);
        });
        s.on("GET /daily/getInfo", req -> {
            User u = req.user();
            Progress p = progress(u, req.i("subId"));
            JsonObject unit = unit(bought(u, req.i("subId")), p.pos);
            JsonObject list = new JsonObject(), current = new JsonObject(), pool = new JsonObject();
            current.add("position", unit.get("position"));
            list.add("current", current);
            list.add("knowLedge", unit.get("knowLedge"));
            StringBuilder ids = new StringBuilder();
            for (JsonElement k : unit.getAsJsonArray("knowLedge")) {
                ids.append(ids.length() > 0 ? "," : "").append(k.getAsJsonObject().get("id").getAsInt());
            }
            pool.addProperty("poIds", ids.toString());
            list.add("pool", pool);
            JsonObject v = unit.getAsJsonObject("video"), video = new JsonObject();
            String file = file(unit);
            video.add("id", v.get("id"));
            video.add("name", v.get("name"));
            video.addProperty("url", file.isEmpty() ? "" : s.url() + "/video/" + file + ".mp4");
            video.addProperty("downUrl", file.isEmpty() ? "" : s.url() + "/video/" + file + ".mp4");
            video.addProperty("imgUrl", file.isEmpty() ? "" : s.url() + "/img/" + file + ".png");
            video.add("prompt", v.get("prompt"));
            list.add("video", video);
            if (unit.has("type")) {
                JsonObject type = new JsonObject();
                type.add("type", unit.get("type"));
                list.add("practType", type);
            }
            JsonArray pract = new JsonArray();
            for (JsonElement e : unit.getAsJsonArray("pract")) {
                JsonObject q = e.getAsJsonObject().deepCopy();
                q.addProperty("proTime", p.seconds / 60);
                q.addProperty("taskNum", taskNum);
                q.addProperty("surpNum", taskNum - p.done);
                if (q.has("items")) {
                    int all = 0, right = 0, mine = 0;
                    for (StandInServer.Answer1 a : s.answers) {
                        if (a.subjectId != req.i("subId") || a.questionId != q.get("id").getAsInt()) continue;
                        all++;
                        if (a.right) right++;
                        else if (a.userId == u.id) mine++;
                    }
                    q.addProperty("myErrNum", String.valueOf(mine));
                    q.addProperty("allNumber", String.valueOf(all));
                    q.addProperty("accuracy", String.valueOf(all == 0 ? 0 : right * 100 / all));
                }
                pract.add(q);
            }
            list.add("pract", pract);
            return ok(list);
        });
        s.on("POST /daily/addTest", req -> {
            User u = req.user();
            return hand(req, u, req.i("subId"), 0, req.i("knTime") + req.i("vdTime"));
        });
        s.on("POST /daily/addDayEg", req -> {
            User u = req.user();
            int subId = 0;
            for (Map.Entry<Integer, JsonObject> e : subjects.entrySet()) {
                for (JsonElement unit : e.getValue().getAsJsonArray("units")) {
                    if (poolId(unit.getAsJsonObject()) == req.i("poolId")) subId = e.getKey();
                }
            }
            return subId == 0 ? fail("知识点不存在") : hand(req, u, subId, req.i("type"), req.i("knTime") + req.i("vdTime"));
        });
        s.on("POST /daily/addDayWt", req -> {
            User u = req.user();
            return hand(req, u, req.i("subId"), 64, req.i("useTime") + req.i("vdTime"));
        });
        s.on("POST /daily/upStatus", req -> {
            User u = req.user();
            bought(u, req.i("subId"));
            Progress p = progress(u, req.i("subId"));
            if (p.done < taskNum) return fail("今日任务还未完成");
            JsonObject list = new JsonObject();
            list.addProperty("times", p.seconds);
            list.addProperty("number", p.points);
            p.done = p.seconds = p.points = 0;
            return ok(list);
        });
    }

    /**
     * Takes the answers of one unit (userAnswer: [[id, answer, isRight, seconds]...], or [[id, answer,
     * seconds]...] for hand-ins), scores and keeps them, and moves the user on when the unit is passed.
     * type: the English practice type, 64 for writing, 0 for math/logic.
     */
    private JsonObject hand(Req req, User u, int subId, int type, int seconds) {
        JsonObject sub = bought(u, subId);
        JsonArray units = sub.getAsJsonArray("units");
        int index = -1;
        for (int i = 0; i < units.size(); i++) {
            if (poolId(units.get(i).getAsJsonObject()) == req.i("poolId")) index = i;
        }
        if (index < 0) return fail("知识点不存在");
        JsonObject unit = units.get(index).getAsJsonObject();
        boolean scored = type < 8;
        Map<Integer, JsonObject> questions = new HashMap<>();
        for (JsonElement e : unit.getAsJsonArray("pract")) {
            JsonObject q = e.getAsJsonObject();
            if (!q.has("quesList")) questions.put(q.get("id").getAsInt(), q);
            else for (JsonElement sq : q.getAsJsonArray("quesList")) {
                JsonObject copy = sq.getAsJsonObject().deepCopy();
                copy.add("article", q.get("question"));
                questions.put(copy.get("id").getAsInt(), copy);
            }
        }
        int right = 0, total = 0, sum = 0, max = 0;
        JsonArray answers = req.q("userAnswer").isEmpty() ? new JsonArray() : new JsonParser().parse(req.q("userAnswer")).getAsJsonArray();
        for (JsonElement e : answers) {
            JsonArray a = e.getAsJsonArray();
            int id = a.get(0).getAsInt();
            String answer = a.get(1).isJsonNull() ? "" : a.get(1).getAsString().trim();
            int time = a.get(a.size() - 1).getAsInt();
            sum += time;
            max = Math.max(max, time);
            JsonObject q = questions.get(id);
            if (q == null) return fail("题目不存在");
            if (scored) {
                JsonObject kept = q.deepCopy();
                if (type > 0) kept.addProperty("type", type);
                boolean ok = q.get("answer").getAsString().trim().equalsIgnoreCase(answer);
                s.answer(u, subId, id, "task", answer, ok, kept);
                total++;
                if (ok) right++;
            } else {
                JsonObject essay = new JsonObject();
                essay.addProperty("userId", u.id);
                essay.addProperty("subId", subId);
                essay.addProperty("id", id);
                essay.addProperty("answer", answer);
                essays.add(essay);
            }
        }
        seconds += type >= 5 && type <= 7 ? max : sum;
        Progress p = progress(u, subId);
        p.seconds += seconds;
        int rate = total == 0 ? 100 : right * 100 / total;
        if ((!scored || rate >= passRate) && index == p.pos % units.size()) {
            p.pos++;
            p.done++;
            p.points += unit.getAsJsonArray("knowLedge").size();
        }
        StringBuilder names = new StringBuilder();
        for (JsonElement k : unit.getAsJsonArray("knowLedge")) {
            names.append(names.length() > 0 ? "、" : "").append(k.getAsJsonObject().get("name").getAsString());
        }
        JsonObject list = new JsonObject();
        list.addProperty("taskStatus", p.done >= taskNum ? 1 : 0);
        list.addProperty("rate", rate);
        list.addProperty("isRate", rate >= passRate ? 1 : 0);
        list.add("name", sub.get("name"));
        list.addProperty("poolName", names.toString());
        list.addProperty("useTime", (seconds + 59) / 60);
        list.add("totalTime", unit.get("time"));
        list.addProperty("totalNum", total);
        list.addProperty("rightNum", right);
        list.addProperty("errNum", total - right);
        return ok(list);
    }

    /** The user's progress in the subject; a new day starts a new day's task. */
    public Progress progress(User u, int subId) {
        Progress p = progress.computeIfAbsent(u.id + ":" + subId, k -> new Progress());
        String today = LocalDate.now().toString();
        if (!today.equals(p.day)) {
            p.day = today;
            p.done = p.seconds = p.points = 0;
        }
        return p;
    }

    private JsonObject bought(User u, int subId) {
        if (!subjects.containsKey(subId) || !u.bought.contains(subId)) {
            throw new StandInServer.Answer(fail("您还没有购买该科目"));
        }
        return subjects.get(subId);
    }

    private static JsonObject unit(JsonObject sub, int pos) {
        JsonArray units = sub.getAsJsonArray("units");
        return units.get(pos % units.size()).getAsJsonObject();
    }

    private static int poolId(JsonObject unit) {
        return unit.getAsJsonArray("knowLedge").get(0).getAsJsonObject().get("id").getAsInt();
    }

    private static String file(JsonObject unit) {
        return unit.getAsJsonObject("video").get("file").getAsString();
    }
}
