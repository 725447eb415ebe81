/*
 * Stand-in server (see StandInServer): accounts. SMS codes, register, log in by password or SMS
 * code, sign out, reset the password, the purchase routing of the start, the version check, and the
 * third-party log-ins: WeChat's (/sns/...), Weibo's (/2/users/show.json) and QQ's
 * (/user/get_simple_userinfo) web APIs with their binding to a phone (/login/...). A third-party
 * access token is "token-" + the account's id, as the SDK stand-ins and WeChat's code hand them.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import standin.StandInServer.Req;
import standin.StandInServer.User;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;

public class AccountRoutes {
    /** The newest version of the app that /system/version offers. */
    public String version, versionContent, versionUrl;

    public AccountRoutes(final StandInServer s) {
        JsonObject v = StandInServer.seed("users").getAsJsonObject("version");
        version = v.get("version").getAsString();
        versionContent = v.get("content").getAsString();
        versionUrl = v.get("url").getAsString();

        s.on("POST /system/sendCode", req -> {
            String mobile = req.q("mobile");
            if (!mobile.matches("1\\d{10}")) return fail("手机号格式不正确");
            // type 1 register, 2 reset password, 3 log in by code, 5 bind a third-party account
            if (req.i("type") == 1 && s.userByMobile(mobile) != null) return fail("号码已注册");
            if ((req.i("type") == 2 || req.i("type") == 3) && s.userByMobile(mobile) == null) return fail("帐号不存在");
            s.sendSms(mobile);
            return ok(null);
        });
        s.on("POST /user/regist", req -> {
            if (s.userByMobile(req.q("mobile")) != null) return reply("2", "号码已注册", null);
            if (!s.checkSms(req.q("mobile"), req.q("code"))) return fail("验证码错误");
            s.addUser(req.q("mobile"), req.q("pwd"));
            return ok(null);
        });
        s.on("POST /login/login", req -> {
            User u = s.userByMobile(req.q("mobile"));
            if (u == null) return reply("2", "帐号不存在", null);
            boolean right = req.i("type") == 2 ? s.checkSms(u.mobile, req.q("code")) : u.pwd.equals(req.q("pwd"));
            if (!right) return fail(req.i("type") == 2 ? "验证码错误" : "密码错误");
            s.login(u);
            return ok(account(u));
        });
        s.on("DELETE /login/logout", req -> {
            req.user().token = "";
            return ok(null);
        });
        s.on("POST /user/getpwd", req -> {
            User u = s.userByMobile(req.q("mobile"));
            if (u == null) return fail("帐号不存在");
            if (!s.checkSms(u.mobile, req.q("code"))) return fail("验证码错误");
            u.pwd = req.q("pwd");
            u.token = "";
            return ok(null);
        });
        s.on("GET /exam/getIsBuySub", req -> {
            User u = req.user();
            JsonArray list = new JsonArray();
            for (int sub : u.bought) {
                JsonObject o = new JsonObject();
                o.addProperty("subId", sub);
                list.add(o);
            }
            return u.isBuyPlans == 1 ? ok(list) : reply("2", "未购买方案", null);
        });
        s.on("GET /system/version", req -> {
            req.user();
            JsonObject list = new JsonObject();
            list.addProperty("version", version);
            list.addProperty("content", versionContent);
            list.addProperty("useApp", "V" + version);
            list.addProperty("downUrl", s.url() + versionUrl);
            // "1" offers the newer version (MainActivity/SettingActivity show the update dialog)
            return newer(version, req.headers.getOrDefault("version", "")) ? ok(list) : reply("2", "已是最新版本", list);
        });

        // third-party log-in: 1 WeChat, 2 QQ, 3 Weibo
        s.on("POST /login/isBind", req -> {
            JsonObject list = new JsonObject();
            list.addProperty("isBind", byThird(s, req.i("type"), thirdId(req, req.i("type"), true)) != null ? 1 : 0);
            return ok(list);
        });
        s.on("POST /login/thirdLogin", req -> {
            int type = req.i("loginType");
            User u = byThird(s, type, thirdId(req, type, false));
            if (u == null) return fail("帐号未绑定");
            s.login(u);
            return ok(account(u));
        });
        s.on("POST /login/bindMobile", req -> {
            int type = req.i("loginType");
            String id = thirdId(req, type, false);
            if (id.isEmpty()) return fail("绑定失败");
            if (!s.checkSms(req.q("mobile"), req.q("code"))) return fail("验证码错误");
            User u = s.userByMobile(req.q("mobile"));
            String key = KEYS[type - 1], suffix = key.substring(0, 1).toUpperCase() + key.substring(1);
            if (u == null) {
                // a new account takes the third-party profile
                u = s.addUser(req.q("mobile"), "");
                if (!req.q("nick" + suffix).isEmpty()) u.nickname = req.q("nick" + suffix);
                u.headimgurl = req.q("imgurl" + suffix);
            }
            u.third.put(key, id);
            s.login(u);
            return ok(account(u));
        });
        s.on("GET /sns/oauth2/access_token", req -> {
            if (req.q("code").isEmpty()) return wxError(40029, "invalid code");
            // The openid is derived from the code, so the same code always yields the same account
            // and can be reused, unlike WeChat, which issues its own openid and accepts each code
            // only once.
            String openid = "wx" + req.q("code");
            JsonObject o = new JsonObject();
            o.addProperty("access_token", "token-" + openid);
            o.addProperty("expires_in", 7200);
            o.addProperty("refresh_token", "refresh-" + openid);
            o.addProperty("openid", openid);
            o.addProperty("scope", "snsapi_userinfo");
            o.addProperty("unionid", openid);
            return o;
        });
        s.on("GET /sns/userinfo", req -> {
            String openid = req.q("openid");
            // Any token of the form "token-" + openid passes, with no check that it was issued or
            // is unexpired, unlike WeChat, which validates the token it issued.
            if (!("token-" + openid).equals(req.q("access_token"))) return wxError(40001, "invalid credential");
            JsonObject o = new JsonObject();
            o.addProperty("openid", openid);
            o.addProperty("nickname", "微信用户" + openid.substring(Math.max(0, openid.length() - 4)));
            o.addProperty("sex", 1);
            o.addProperty("headimgurl", s.url() + "/img/wx-" + openid + ".png");
            o.addProperty("unionid", openid);
            return o;
        });
        s.on("GET /2/users/show.json", req -> {
            String uid = req.q("uid");
            // Only uid is read here, unlike Weibo's users/show, which also accepts screen_name,
            // and the reply carries just three of its fields.
            if (!("token-" + uid).equals(req.q("access_token"))) return wxError(21332, "invalid_access_token");
            JsonObject o = new JsonObject();
            o.addProperty("id", uid);
            o.addProperty("screen_name", "微博用户" + uid);
            o.addProperty("profile_image_url", s.url() + "/img/wb-" + uid + ".png");
            return o;
        });
        s.on("GET /user/get_simple_userinfo", req -> {
            String openid = req.q("openid");
            JsonObject o = new JsonObject();
            // The app key parameter (oauth_consumer_key) that QQ's API requires is not checked
            // here; only the token and openid pairing is.
            if (!("token-" + openid).equals(req.q("access_token"))) {
                o.addProperty("ret", 100016);
                o.addProperty("msg", "access token check failed");
                return o;
            }
            o.addProperty("ret", 0);
            o.addProperty("nickname", "QQ用户" + openid);
            o.addProperty("figureurl_qq_2", s.url() + "/img/qq-" + openid + ".png");
            return o;
        });
    }

    private static final String[] KEYS = {"wx", "qq", "wb"};

    /** The third-party id that the app sends for the login type (isBind names Weibo's "uinWb"). */
    private static String thirdId(Req req, int type, boolean isBind) {
        switch (type) {
            case 1: return req.q("nionWx");
            case 2: return req.q("openidQq");
            case 3: return req.q(isBind ? "uinWb" : "nionWb");
            default: return "";
        }
    }

    private static User byThird(StandInServer s, int type, String id) {
        if (type < 1 || type > 3 || id.isEmpty()) return null;
        for (User u : s.users) if (id.equals(u.third.get(KEYS[type - 1]))) return u;
        return null;
    }

    /** The account as the log-in replies carry it (LoginCallEntity.list, LoginThirdEntity.list). */
    static JsonObject account(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("nickname", u.nickname);
        o.addProperty("headimgurl", u.headimgurl);
        o.addProperty("token", u.token);
        o.addProperty("mobile", u.mobile);
        o.addProperty("expired_time", u.expiredTime);
        o.addProperty("isagent", u.isagent);
        o.addProperty("total_integral", 0);
        o.addProperty("isThoroug", u.isThoroug);
        o.addProperty("isBuyPlans", u.isBuyPlans);
        return o;
    }

    private static JsonObject wxError(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }

    /** Whether version a is newer than b ("1.1" > "1.0"; an unknown b is older). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return p > q;
        }
        return false;
    }
}
