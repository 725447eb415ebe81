/*
 * Stand-in server (see StandInServer): the profile (/user/getInfo, /user/updateInfo, the avatar
 * upload /user/uploadImg), the agreements (/system/getPlat), feedback, the invited
 * friends (/user/friends) and Weibo's share web API (/2/statuses/share.json).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer.User;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;

public class ProfileRoutes {
    /** Each user's profile fields but the nickname (email, colleges, major, sex, address), by user id. */
    public final Map<Integer, JsonObject> profiles = new HashMap<>();
    /** The agreements' HTML by platType (1 licence, 2 privacy). */
    public final Map<String, String> plats = new HashMap<>();
    /** The friends that each user invited (username, headimgurl, createtime in seconds, paid), by user id. */
    public final Map<Integer, List<JsonObject>> friends = new HashMap<>();
    /** Feedback sent (userId, content, contacts, time) and Weibo statuses. */
    public final List<JsonObject> feedback = new ArrayList<>(), statuses = new ArrayList<>();

    public ProfileRoutes(final StandInServer s) {
        JsonObject seed = StandInServer.seed("profile");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("profiles").entrySet()) {
            User u = s.userByMobile(e.getKey());
            if (u != null) profiles.put(u.id, e.getValue().getAsJsonObject().deepCopy());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("plats").entrySet()) {
            plats.put(e.getKey(), e.getValue().getAsString());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("friends").entrySet()) {
            User u = s.userByMobile(e.getKey());
            if (u == null) continue;
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement f : e.getValue().getAsJsonArray()) {
                JsonObject o = f.getAsJsonObject().deepCopy();
                o.addProperty("createtime", StandInServer.now() + o.remove("days").getAsLong() * 86400);
                list.add(o);
            }
            friends.put(u.id, list);
        }

        s.on("GET /user/getInfo", req -> ok(info(req.user())));
        s.on("POST /user/updateInfo", req -> {
            User u = req.user();
            if (req.q("nickname").isEmpty()) return fail("昵称不能为空");
            if (!req.q("email").isEmpty() && !req.q("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return fail("邮箱格式不正确");
            }
            if (req.i("sex") < 0 || req.i("sex") > 2) return fail("性别不正确");
            u.nickname = req.q("nickname");
            JsonObject p = profile(u);
            for (String key : new String[]{"email", "colleges", "major", "address"}) p.addProperty(key, req.q(key));
            p.addProperty("sex", req.i("sex"));
            return reply("1", "修改成功", info(u));
        });
        s.on("POST /user/uploadImg", req -> {
            User u = req.user();
            byte[] bytes = StandInServer.firstPart(req.body);
            if (bytes.length == 0) return fail("请选择图片");
            u.headimgurl = s.url() + s.part(MediaRoutes.class).keep("head-" + u.id + "-" + System.nanoTime() + ".jpg", bytes);
            return reply("1", "上传成功", u.headimgurl);
        });
        s.on("GET /system/getPlat", req -> {
            String content = plats.get(req.q("platType"));
            if (content == null) return fail("协议不存在");
            JsonObject list = new JsonObject();
            list.addProperty("platType", req.i("platType"));
            list.addProperty("content", content);
            return ok(list);
        });
        s.on("POST /system/feedBack", req -> {
            User u = req.user();
            if (req.q("content").trim().isEmpty()) return fail("请填写您的意见和建议");
            if (req.q("contacts").trim().isEmpty()) return fail("请填写您的联系方式");
            JsonObject o = new JsonObject();
            o.addProperty("userId", u.id);
            o.addProperty("content", req.q("content"));
            o.addProperty("contacts", req.q("contacts"));
            o.addProperty("time", StandInServer.now());
            feedback.add(o);
            return reply("1", "提交成功", null);
        });
        s.on("GET /user/friends", req -> {
            User u = req.user();
            int type = req.i("type");
            JsonArray list = new JsonArray();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            for (JsonObject f : friends.getOrDefault(u.id, new ArrayList<>())) {
                if (type == 1 && !f.get("paid").getAsBoolean()) continue;
                JsonObject o = new JsonObject();
                o.addProperty("username", f.get("username").getAsString());
                o.addProperty("headimgurl", s.url() + f.get("headimgurl").getAsString());
                o.addProperty("createtime", day.format(new Date(f.get("createtime").getAsLong() * 1000)));
                list.add(o);
            }
            // no list at all when there is nobody: the screen then shows its "none yet" text
            return ok(list.size() == 0 ? null : list);
        });
        s.on("POST /2/statuses/share.json", req -> {
            String token = req.q("access_token");
            // Any access_token that begins with "token-" is accepted here, and the rest of it is
            // taken as the user id. Weibo's own API instead checks the token against those it has
            // issued and takes the user from that grant.
            if (!token.startsWith("token-")) return weiboError(21332, "invalid_access_token");
            if (req.q("status").trim().isEmpty()) return weiboError(10008, "param error, see doc for more info.");
            String uid = token.substring("token-".length());
            JsonObject status = new JsonObject();
            status.addProperty("id", 4000000000L + statuses.size() + 1);
            status.addProperty("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", java.util.Locale.US).format(new Date()));
            status.addProperty("text", req.q("status"));
            byte[] pic = req.body.length > 0 ? StandInServer.firstPart(req.body) : new byte[0];
            if (pic.length > 0) {
                status.addProperty("original_pic", s.url() + s.part(MediaRoutes.class).keep("wb-" + System.nanoTime() + ".jpg", pic));
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", uid);
            // The screen name is built here from the id, whereas Weibo returns the account's real
            // screen name.
            user.addProperty("screen_name", "微博用户" + uid);
            status.add("user", user);
            statuses.add(status);
            return status;
        });
    }

    private JsonObject profile(User u) {
        JsonObject p = profiles.get(u.id);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("sex", 0);
            profiles.put(u.id, p);
        }
        return p;
    }

    /** The profile as UpdateInfoEntity.list reads it. */
    private JsonObject info(User u) {
        JsonObject p = profile(u);
        JsonObject o = new JsonObject();
        o.addProperty("nickname", u.nickname);
        o.addProperty("mobile", u.mobile);
        for (String key : new String[]{"email", "colleges", "major", "address"}) {
            o.addProperty(key, p.has(key) ? p.get(key).getAsString() : "");
        }
        o.addProperty("sex", p.get("sex").getAsInt());
        return o;
    }

    private static JsonObject weiboError(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error", msg);
        o.addProperty("error_code", code);
        o.addProperty("request", "/2/statuses/share.json");
        return o;
    }
}
