/*
 * Stand-in server (see StandInServer): the mistakes book and the review. Both read the scored
 * answers in s.answers (a question's latest answer decides whether it is a mistake; a test's essay
 * is one only once graded below full marks); the seed adds
 * a short history of earlier answers. English mistakes are grouped by type (5 cloze, 6 reading A,
 * 7 reading B, 9 translation) and the cloze/reading ones by their article; math and logic ones by
 * the question's pool. Redoing a mistake records an answer with source "mistakes"; its analysis is
 * found by the redo's rid. The review lists the subjective answers (English types 9 and 10,
 * writing): those of tests by /exam/reviewTest, those of tasks by /daily/taskReview, each graded
 * reviewDelay seconds after it was handed in.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer.Answer1;
import standin.StandInServer.Req;
import standin.StandInServer.User;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;

public class MistakesRoutes {
    /** Each redo (one /user/addErr, /user/addErrEg or /user/addTrans) by its rid - 1. */
    public final List<List<Answer1>> redos = new ArrayList<>();
    /** English chapters: type -> name. */
    public final Map<Integer, String> englishChapters = new LinkedHashMap<>();
    /** Seconds after which a subjective answer is graded. */
    public long reviewDelay;
    private final StandInServer s;

    public MistakesRoutes(final StandInServer s) {
        this.s = s;
        JsonObject seed = StandInServer.seed("mistakes");
        for (JsonElement e : seed.getAsJsonArray("englishChapters")) {
            englishChapters.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("name").getAsString());
        }
        reviewDelay = seed.get("reviewDelay").getAsLong();
        for (JsonElement e : seed.getAsJsonArray("history")) {
            JsonObject h = e.getAsJsonObject();
            JsonObject q = h.getAsJsonObject("question");
            String answer = h.get("answer").getAsString();
            int subId = h.get("subId").getAsInt();
            Answer1 a = s.answer(s.userByMobile(h.get("mobile").getAsString()), subId, q.get("id").getAsInt(),
                    h.get("source").getAsString(), answer, right(subId, q, answer), q);
            a.time -= h.get("ago").getAsLong();
        }

        s.on("GET /user/getErrList", req -> {
            User u = req.user();
            if (u.bought.isEmpty()) return reply("-1", "暂无错题", null);
            JsonArray list = new JsonArray();
            for (int subId : u.bought) {
                JsonObject o = new JsonObject();
                o.addProperty("id", subId);
                o.addProperty("allErronNum", total(chapters(u, subId)));
                list.add(o);
            }
            return ok(list);
        });
        s.on("GET /user/myErrQuest", req -> {
            User u = req.user();
            Map<Integer, JsonObject> chapters = chapters(u, req.i("subjectid"));
            JsonObject list = new JsonObject();
            String max = "";
            int most = 0;
            for (JsonObject c : chapters.values()) {
                if (c.get("errorNum").getAsInt() > most) {
                    most = c.get("errorNum").getAsInt();
                    max = c.get("name").getAsString();
                }
            }
            list.addProperty("allErronNum", total(chapters));
            list.addProperty("errorMaxName", max);
            list.add("chapterList", StandInServer.GSON.toJsonTree(chapters.values()));
            return ok(list);
        });
        s.on("GET /user/myEqInfo", req -> {
            User u = req.user();
            int subId = req.i("subId"), pool = req.i("pooid");
            if (subId == 1 && !englishChapters.containsKey(pool) || subId != 1 && subId != 2 && subId != 6) {
                return fail("没有该题库");
            }
            JsonArray list = new JsonArray();
            if (subId != 1 || pool == 9) {
                for (Answer1 a : wrong(u, subId)) {
                    if (chapterId(a) != pool) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty(subId == 1 ? "id" : "questionid", a.questionId);
                    o.addProperty("question", str(a.question, "question"));
                    if (subId != 1) o.add("items", items(a.question));
                    o.addProperty("answer", str(a.question, "answer"));
                    o.addProperty("propTime", prop(a.question, 2));
                    list.add(o);
                }
                return ok(list);
            }
            // one item an article with a wrong sub-question, with all its answered sub-questions
            Map<String, List<Answer1>> articles = articles(u, pool);
            for (Answer1 w : wrong(u, 1)) {
                List<Answer1> subs = chapterId(w) == pool ? articles.remove(article(w.question)) : null;
                if (subs == null) continue;
                JsonObject o = new JsonObject();
                JsonArray stems = new JsonArray();
                for (Answer1 a : subs) {
                    JsonObject sq = new JsonObject();
                    sq.addProperty("id", a.questionId);
                    sq.addProperty("smQuestion", str(a.question, "question"));
                    sq.add("items", items(a.question));
                    sq.addProperty("answer", str(a.question, "answer"));
                    stems.add(sq);
                }
                o.addProperty("id", subs.get(0).questionId);
                o.addProperty("type", pool);
                o.addProperty("question", article(w.question));
                o.addProperty("propTime", prop(w.question, 2 * subs.size()));
                o.add("stem_question", stems);
                list.add(o);
            }
            return ok(list);
        });
        s.on("POST /user/addErr", req -> {
            User u = req.user();
            if (req.q("answer").isEmpty()) return fail("请选择答案");
            Answer1 a = redo(u, req.i("subId"), req.i("qid"), req.q("answer"));
            JsonObject list = new JsonObject();
            list.addProperty("rid", keep(List.of(a)));
            return ok(list);
        });
        s.on("POST /user/addErrEg", req -> {
            User u = req.user();
            List<Answer1> done = new ArrayList<>();
            JsonArray answers;
            try {
                answers = new JsonParser().parse(req.q("answer")).getAsJsonArray();
            } catch (RuntimeException e) {
                return fail("请作答");
            }
            if (answers.size() == 0) return fail("请作答");
            for (JsonElement e : answers) {
                JsonArray a = e.getAsJsonArray();
                done.add(redo(u, req.i("subId"), a.get(0).getAsInt(), a.get(1).isJsonNull() ? "" : a.get(1).getAsString()));
            }
            return ok(submitted(req.i("bqId"), keep(done), req.i("type")));
        });
        s.on("POST /user/addTrans", req -> {
            User u = req.user();
            if (req.q("answer").trim().isEmpty()) return fail("请输入译文");
            Answer1 a = redo(u, req.i("subId"), req.i("qid"), req.q("answer").trim());
            return ok(submitted(a.questionId, keep(List.of(a)), 9));
        });
        s.on("GET /user/getErrAnaly", req -> {
            List<Answer1> done = redoOf(req.user(), req.i("rid"));
            if (req.i("type") == 9) {
                JsonObject list = new JsonObject();
                list.addProperty("yourAnswer", done.get(0).answer);
                list.addProperty("answer", str(done.get(0).question, "answer"));
                list.addProperty("question", str(done.get(0).question, "question"));
                return ok(list);
            }
            JsonArray list = new JsonArray();
            for (Answer1 a : done) {
                JsonObject o = new JsonObject();
                o.add("items", items(a.question));
                o.addProperty("answer", str(a.question, "answer"));
                o.addProperty("yourAnswer", a.answer);
                o.addProperty("explain", str(a.question, "explain"));
                list.add(o);
            }
            return ok(list);
        });
        s.on("GET /user/analysis", req -> {
            Answer1 a = redoOf(req.user(), req.i("rid")).get(0);
            int mine = 0, total = 0, right = 0;
            for (Answer1 b : s.answers) {
                if (b.subjectId != a.subjectId || b.questionId != a.questionId) continue;
                total++;
                if (b.right) right++;
                else if (b.userId == a.userId) mine++;
            }
            JsonObject list = new JsonObject();
            list.addProperty("id", String.valueOf(a.questionId));
            list.addProperty("answer", str(a.question, "answer"));
            list.addProperty("yourAnswer", a.answer);
            list.addProperty("level", a.question.has("level") ? a.question.get("level").getAsString() : "1");
            list.addProperty("myErrorNum", String.valueOf(mine));
            list.addProperty("totalNum", String.valueOf(total));
            list.addProperty("correctRate", String.valueOf(right * 100 / total));
            list.addProperty("explain", str(a.question, "explain"));
            return ok(list);
        });
        s.on("GET /exam/reviewTest", req -> reviews(req.user(), false));
        s.on("GET /daily/taskReview", req -> reviews(req.user(), true));
        s.on("GET /exam/seeTest", req -> {
            User u = req.user();
            int i = req.i("id") - 1;
            if (i < 0 || i >= s.answers.size() || s.answers.get(i).userId != u.id || !subjective(s.answers.get(i))) {
                return fail("评阅不存在");
            }
            Answer1 a = s.answers.get(i);
            if (!graded(a)) return fail("老师正在改卷中，请稍后查看");
            return ok(review(a));
        });
    }

    // ---- mistakes ----

    /** The user's latest answer to each question of the subject, in the order answered. */
    private Map<Integer, Answer1> latest(User u, int subId) {
        Map<Integer, Answer1> m = new LinkedHashMap<>();
        for (Answer1 a : s.answers) {
            if (a.userId == u.id && a.subjectId == subId) {
                m.remove(a.questionId);
                m.put(a.questionId, a);
            }
        }
        return m;
    }

    /** The questions whose latest answer is wrong (an essay: graded below full marks), that have a place in the mistakes book. */
    private List<Answer1> wrong(User u, int subId) {
        List<Answer1> list = new ArrayList<>();
        for (Answer1 a : latest(u, subId).values()) {
            if (!a.right && (!a.question.has("essay") || graded(a) && review(a).get("score").getAsInt() < 100)
                    && (subId == 2 || subId == 6 || subId == 1 && englishChapters.containsKey(type(a)))) list.add(a);
        }
        return list;
    }

    /** The chapters of the subject with their counts (English: one an article or translation). */
    private Map<Integer, JsonObject> chapters(User u, int subId) {
        Map<Integer, JsonObject> chapters = new LinkedHashMap<>();
        if (subId == 1) {
            for (Map.Entry<Integer, String> e : englishChapters.entrySet()) chapter(chapters, e.getKey(), e.getValue());
        }
        Set<String> seen = new HashSet<>();
        for (Answer1 a : wrong(u, subId)) {
            if (subId == 1 && type(a) != 9 && !seen.add(article(a.question))) continue;
            JsonObject c = chapter(chapters, chapterId(a), subId == 1 ? englishChapters.get(type(a))
                    : a.question.has("poolName") ? str(a.question, "poolName") : "综合练习");
            c.addProperty("errorNum", c.get("errorNum").getAsInt() + 1);
        }
        return chapters;
    }

    private static JsonObject chapter(Map<Integer, JsonObject> chapters, int id, String name) {
        return chapters.computeIfAbsent(id, k -> {
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            c.addProperty("name", name);
            c.addProperty("errorNum", 0);
            return c;
        });
    }

    private static int total(Map<Integer, JsonObject> chapters) {
        int n = 0;
        for (JsonObject c : chapters.values()) n += c.get("errorNum").getAsInt();
        return n;
    }

    /** English: the type; math and logic: the question's pool (or the subject's general pool). */
    private static int chapterId(Answer1 a) {
        if (a.subjectId == 1) return type(a);
        return a.question.has("poolId") ? a.question.get("poolId").getAsInt() : a.subjectId * 100;
    }

    /** The English type: kept with the question, or told by its shape. */
    private static int type(Answer1 a) {
        JsonObject q = a.question;
        if (a.subjectId == 64) return 64;
        if (q.has("type")) return q.get("type").getAsInt();
        String article = article(q);
        if (article.contains("wantselect")) return 5;
        if (article.contains("##")) return 7;
        if (!article.isEmpty()) return 6;
        return q.has("items") ? 2 : 9;
    }

    /** The user's answered sub-questions of each article of the type, by id. */
    private Map<String, List<Answer1>> articles(User u, int type) {
        Map<String, TreeMap<Integer, Answer1>> m = new LinkedHashMap<>();
        for (Answer1 a : latest(u, 1).values()) {
            if (type(a) == type) m.computeIfAbsent(article(a.question), k -> new TreeMap<>()).put(a.questionId, a);
        }
        Map<String, List<Answer1>> out = new LinkedHashMap<>();
        for (Map.Entry<String, TreeMap<Integer, Answer1>> e : m.entrySet()) out.put(e.getKey(), new ArrayList<>(e.getValue().values()));
        return out;
    }

    /** Scores a redo against the question of the user's earlier answer, and keeps it. */
    private Answer1 redo(User u, int subId, int qid, String answer) {
        Answer1 before = latest(u, subId).get(qid);
        if (before == null) throw new StandInServer.Answer(fail("题目不存在"));
        return s.answer(u, subId, qid, "mistakes", answer, right(subId, before.question, answer), before.question);
    }

    /** A choice is right when it is the right letter; a translation when it has 60% of the reference's words (Chinese: characters). */
    private static boolean right(int subId, JsonObject q, String answer) {
        String ref = str(q, "answer");
        int type = subId == 64 ? 64 : q.has("type") ? q.get("type").getAsInt() : 0;
        if (type < 8) return ref.trim().equalsIgnoreCase(answer.trim());
        if (type != 9) return false;
        Set<String> mine = words(answer);
        Set<String> words = words(ref);
        int hit = 0;
        for (String w : words) if (mine.contains(w)) hit++;
        return !words.isEmpty() && hit * 10 >= words.size() * 6;
    }

    private static Set<String> words(String text) {
        return new HashSet<>(units(text));
    }

    /** An English word or a Chinese character. */
    private static final Pattern UNIT = Pattern.compile("[a-z']+|\\p{IsHan}");

    /** The English words and the Chinese characters of the text, in order; punctuation and spaces left out. */
    private static List<String> units(String text) {
        List<String> list = new ArrayList<>();
        Matcher m = UNIT.matcher(text.toLowerCase());
        while (m.find()) list.add(m.group());
        return list;
    }

    private int keep(List<Answer1> done) {
        redos.add(done);
        return redos.size();
    }

    private List<Answer1> redoOf(User u, int rid) {
        if (rid < 1 || rid > redos.size() || redos.get(rid - 1).get(0).userId != u.id) {
            throw new StandInServer.Answer(fail("记录不存在"));
        }
        return redos.get(rid - 1);
    }

    private static JsonObject submitted(int id, int rid, int type) {
        JsonObject list = new JsonObject();
        list.addProperty("id", id);
        list.addProperty("rid", rid);
        list.addProperty("type", type);
        return list;
    }

    /** The options without their "A . " marks (the screens add the letters). */
    private static JsonArray items(JsonObject q) {
        JsonArray items = new JsonArray();
        if (q.has("items")) {
            for (JsonElement e : q.getAsJsonArray("items")) items.add(e.getAsString().replaceFirst("^[A-G]\\s*[.．、]\\s*", "").trim());
        }
        return items;
    }

    private static String article(JsonObject q) {
        return str(q, "article");
    }

    private static int prop(JsonObject q, int minutes) {
        return q.has("propTime") ? q.get("propTime").getAsInt() : minutes;
    }

    private static String str(JsonObject q, String key) {
        return q.has(key) && !q.get(key).isJsonNull() ? q.get(key).getAsString() : "";
    }

    // ---- review ----

    private static boolean subjective(Answer1 a) {
        int type = type(a);
        return a.subjectId == 64 || a.subjectId == 1 && (type == 9 || type == 10);
    }

    private boolean graded(Answer1 a) {
        return StandInServer.now() - a.time >= reviewDelay;
    }

    private JsonObject reviews(User u, boolean tasks) {
        JsonArray list = new JsonArray();
        for (int i = s.answers.size() - 1; i >= 0; i--) {
            Answer1 a = s.answers.get(i);
            if (a.userId != u.id || !subjective(a) || "task".equals(a.source) != tasks || "mistakes".equals(a.source)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", i + 1);
            o.addProperty("subName", a.subjectId == 64 ? "写作" : "英语");
            o.addProperty("questName", title(a.question));
            o.addProperty("reviewStatus", graded(a) ? 1 : 0);
            o.addProperty("reviewTime", (int) a.time);
            list.add(o);
        }
        return list.size() == 0 ? reply("2", "暂无评阅", null) : ok(list);
    }

    private static String title(JsonObject q) {
        String t = q.has("title") ? str(q, "title") : str(q, "question").replaceAll("<[^>]*>", "");
        return t.length() > 20 ? t.substring(0, 20) + "…" : t;
    }

    /** Grades the answer: content by its length, structure by its paragraphs, language by its variety (translation: accuracy). */
    private JsonObject review(Answer1 a) {
        String text = a.answer.trim();
        boolean english = a.subjectId == 1;
        List<String> units = new ArrayList<>();
        if (english) {
            units.addAll(units(text));
        } else {
            for (char c : text.toCharArray()) if (Character.isLetterOrDigit(c)) units.add(String.valueOf(c));
        }
        int need = a.question.has("words") ? a.question.get("words").getAsInt() : Math.max(1, words(str(a.question, "answer")).size());
        int content = level(units.size(), need);
        int variety = level(new HashSet<>(units).size(), Math.max(1, units.size() * 7 / 10));
        JsonArray review = new JsonArray();
        int sum;
        if (type(a) == 9) {
            Set<String> ref = words(str(a.question, "answer"));
            int hit = 0;
            for (String w : ref) if (units.contains(w)) hit++;
            int accuracy = level(hit, ref.size());
            review.add(entry("准确", accuracy, accuracy >= 4 ? "译文准确，关键词翻译到位" : "译文有遗漏，注意对照参考译文"));
            review.add(entry("完整", content, content >= 4 ? "句子完整" : "句子不完整，缺少成分"));
            sum = (accuracy + content) * 100 / 10;
        } else {
            int paragraphs = 0;
            for (String p : text.split("\n")) if (!p.trim().isEmpty()) paragraphs++;
            int structure = Math.min(5, paragraphs + 1);
            review.add(entry("内容", content, content >= 4 ? "内容充实，字数达到要求" : "字数不足，内容不够充实"));
            review.add(entry("结构", structure, structure >= 4 ? "层次清楚，段落分明" : "段落偏少，层次不够清楚"));
            review.add(entry("语言", variety, variety >= 4 ? "用词丰富" : "用词重复较多"));
            sum = (content + structure + variety) * 100 / 15;
        }
        JsonObject list = new JsonObject();
        list.addProperty("questionName", str(a.question, "question").replaceAll("<[^>]*>", ""));
        list.addProperty("yourAnswer", a.answer);
        list.addProperty("score", String.valueOf(sum));
        list.addProperty("imgUrl", a.question.has("img") ? s.url() + str(a.question, "img") : "");
        list.add("review", review);
        return list;
    }

    /** 0-5 stars for how much of the target is reached. */
    private static int level(int got, int target) {
        return Math.min(5, got * 5 / Math.max(1, target));
    }

    private static JsonObject entry(String name, int level, String comment) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("level", level);
        o.addProperty("comment", comment);
        return o;
    }
}
