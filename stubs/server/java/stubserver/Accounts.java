/*
 * The server stand-in's accounts: the users (seeded from users.tsv), the sessions it issues (an
 * access and a refresh token each), the SMS codes it sends (per mobile and purpose, to its log, as a
 * phone would receive them) and the WeChat sign-ins (a code that a test grants for an openid), and
 * the endpoints of signing in, registering, binding WeChat, refreshing a session and changing the
 * password. Each signed request is checked against the MD5 the app computes over the same fields in
 * the same order. Sign-in replies that fail carry error_message (and no user) in a 200 body, which is
 * what the app shows.
 */
package stubserver;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Accounts {
    public static class User {
        public final int ssoId;
        /**
         * password: lower-case hex MD5 of the plain text, as the app sends it; avatar: a path on this server
         * ("" when none); openid: the bound WeChat account, or null.
         */
        public String mobile, password, nick, avatar, openid;
        /** The rest of the profile: sex "1" (male) or "0" (female), email ("" when none). */
        public String sex = "1", email = "";
        /** Above 0 once the profile is filled in. */
        public int status;

        User(int ssoId, String mobile, String password, String nick, String avatar, int status, String openid) {
            this.ssoId = ssoId;
            this.mobile = mobile;
            this.password = password;
            this.nick = nick;
            this.avatar = avatar;
            this.status = status;
            this.openid = openid;
        }
    }

    private static class Session {
        final User user;
        final String accessToken = token(), refreshToken = token();

        Session(User user) {
            this.user = user;
        }
    }

    private static final SecureRandom random = new SecureRandom();
    private static final String WRONG_SIGN = "签名错误";

    private final List<User> users = new ArrayList<>();
    private final List<Session> sessions = new ArrayList<>();
    /** "purpose/mobile" to the code last sent and not yet used. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** A granted WeChat code to its openid, until it is used. */
    private final Map<String, String> weChatCodes = new HashMap<>();
    private int nextSsoId;

    Accounts(StubServer server) throws IOException {
        for (String[] row : Railway.table("users.tsv")) {
            int ssoId = Integer.parseInt(row[5]);
            User user = new User(ssoId, row[0], row[1], row[2], row[3], Integer.parseInt(row[4]), row[6].equals("-") ? null : row[6]);
            user.sex = row[7];
            user.email = row[8].equals("-") ? "" : row[8];
            users.add(user);
            nextSsoId = Math.max(nextSsoId, ssoId + 1);
        }
        server.route("POST", "/v1/authorize/app", this::authorize);
        server.route("POST", "/v1/authorize/refresh", this::refresh);
        server.route("POST", "/v1/register/app", this::register);
        server.route("POST", "/v1/register/bind", this::bindWeChat);
        server.route("POST", "/v1/authorize/app/new/password", this::changePassword);
        server.route("POST", "/v1/sms/app/(register|bind|password)/(\\d+)", call -> sendSms(call.match.group(2), call.match.group(1)));
        server.route("GET", "/v1/status/mobile/(\\d+)", call -> Railway.one("value", mobileStatus(call.match.group(1))));
    }

    /** The user a request's access token belongs to, or null when the token is unknown or ended. */
    public synchronized User userOf(String accessToken) {
        for (Session session : sessions) if (session.accessToken.equals(accessToken)) return session.user;
        return null;
    }

    public synchronized User byMobile(String mobile) {
        for (User user : users) if (mobile != null && mobile.equals(user.mobile)) return user;
        return null;
    }

    /** The SMS code last sent to the mobile for the purpose (register, bind, password) and not yet used, or null. */
    public synchronized String lastSmsCode(String mobile, String purpose) {
        return smsCodes.get(purpose + "/" + mobile);
    }

    /** Grants a WeChat sign-in code for the openid, as WeChat would hand it to the app. */
    public synchronized String weChatCode(String openid) {
        String code = token();
        weChatCodes.put(code, openid);
        return code;
    }

    /** Ends every session of the user with this mobile: its tokens are refused from now on. */
    public synchronized void revoke(String mobile) {
        endSessions(byMobile(mobile));
    }

    /** Password (grant_type Password), SMS code (grant_type Sms) or WeChat (appid and code) sign-in. */
    private synchronized Object authorize(StubServer.Call call) {
        Map<String, String> fields = call.fields;
        if (fields.get("grant_type") == null) return weChatSignIn(call);
        if (!signed(fields, "access_channel", "access_device", "access_model", "auth_code", "auth_name", "grant_type", "timestamp")) {
            return StubServer.error(WRONG_SIGN);
        }
        User user = byMobile(fields.get("auth_name"));
        if ("Password".equals(fields.get("grant_type"))) {
            if (user == null || user.password == null || !user.password.equals(fields.get("auth_code"))) return StubServer.error("手机号或密码错误");
        } else if ("Sms".equals(fields.get("grant_type"))) {
            if (user == null) return StubServer.error("该手机号未注册");
            if (!useSmsCode(user.mobile, "password", fields.get("auth_code"))) return StubServer.error("验证码错误");
        } else {
            return StubServer.error("不支持的登录方式");
        }
        return signIn(call, user);
    }

    /** Signs in the account of the WeChat code's openid, making one (without a mobile) on its first sign-in. */
    private Object weChatSignIn(StubServer.Call call) {
        Map<String, String> fields = call.fields;
        if (!signed(fields, "access_device", "access_model", "appid", "code", "timestamp")) return StubServer.error(WRONG_SIGN);
        String openid = weChatCodes.remove(fields.get("code"));
        if (openid == null) return StubServer.error("微信授权失败");
        User user = null;
        for (User each : users) if (openid.equals(each.openid)) user = each;
        if (user == null) {
            user = new User(nextSsoId++, null, null, "微信用户", "", 0, openid);
            users.add(user);
        }
        return signIn(call, user);
    }

    private synchronized Object refresh(StubServer.Call call) {
        Map<String, String> fields = call.fields;
        if (!signed(fields, "access_device", "refresh_token", "sso_id", "timestamp")) return StubServer.error(WRONG_SIGN);
        for (Session session : sessions) {
            if (session.refreshToken.equals(fields.get("refresh_token"))
                    && String.valueOf(session.user.ssoId).equals(fields.get("sso_id"))) {
                sessions.remove(session);
                return signIn(call, session.user);
            }
        }
        return StubServer.error("登录已失效，请重新登录");
    }

    private synchronized Object register(StubServer.Call call) {
        Map<String, String> fields = call.fields;
        if (!signed(fields, "access_device", "access_model", "mobile", "password", "sms_code", "timestamp")) {
            return StubServer.error(WRONG_SIGN);
        }
        String mobile = fields.get("mobile");
        if (byMobile(mobile) != null) return StubServer.error("该手机号已注册");
        if (!useSmsCode(mobile, "register", fields.get("sms_code"))) return StubServer.error("验证码错误");
        User user = new User(nextSsoId++, mobile, fields.get("password"), "用户" + mobile.substring(Math.max(0, mobile.length() - 4)), "", 0, null);
        users.add(user);
        return signIn(call, user);
    }

    /**
     * Binds the mobile to the WeChat account of the access token: a mobile without an account becomes
     * that account's; an account of the mobile not bound to WeChat takes the openid over.
     */
    private synchronized Object bindWeChat(StubServer.Call call) {
        Map<String, String> fields = call.fields;
        if (!signed(fields, "access_device", "access_token", "mobile", "sms_code", "timestamp")) return StubServer.error(WRONG_SIGN);
        User weChat = userOf(fields.get("access_token"));
        if (weChat == null) return StubServer.error("登录已失效，请重新登录");
        String mobile = fields.get("mobile");
        if (!useSmsCode(mobile, "bind", fields.get("sms_code"))) return StubServer.error("验证码错误");
        User owner = byMobile(mobile);
        if (owner == null) {
            weChat.mobile = mobile;
            owner = weChat;
        } else if (owner != weChat) {
            if (owner.openid != null) return StubServer.error("该手机号已绑定其他微信账号");
            owner.openid = weChat.openid;
            endSessions(weChat);
            users.remove(weChat);
        }
        return signIn(call, owner);
    }

    /** Sets the new password and ends the user's sessions; the reply is a new one. */
    private synchronized Object changePassword(StubServer.Call call) {
        Map<String, String> fields = call.fields;
        if (!signed(fields, "access_token", "mobile", "new_password", "sms_code", "timestamp")) return StubServer.error(WRONG_SIGN);
        User user = userOf(fields.get("access_token"));
        if (user == null) return StubServer.error("登录已失效，请重新登录");
        if (user.mobile == null || !user.mobile.equals(fields.get("mobile"))) return StubServer.error("手机号与账号不符");
        if (!useSmsCode(user.mobile, "password", fields.get("sms_code"))) return StubServer.error("验证码错误");
        user.password = fields.get("new_password");
        endSessions(user);
        return signIn(call, user);
    }

    private synchronized Object sendSms(String mobile, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(purpose + "/" + mobile, code);
        StubServer.log("SMS to " + mobile + " (" + purpose + "): " + code);
        return Railway.one("result", true);
    }

    /** 0: no account has the mobile; 1: an account has it, not bound to WeChat; 2: bound to WeChat. */
    private synchronized int mobileStatus(String mobile) {
        User user = byMobile(mobile);
        return user == null ? 0 : user.openid == null ? 1 : 2;
    }

    private boolean useSmsCode(String mobile, String purpose, String code) {
        String key = purpose + "/" + mobile;
        if (code == null || !code.equals(smsCodes.get(key))) return false;
        smsCodes.remove(key);
        return true;
    }

    /** A new session of the user, as the sign-in reply the app reads. */
    private Map<String, Object> signIn(StubServer.Call call, User user) {
        Session session = new Session(user);
        sessions.add(session);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("sso_id", user.ssoId);
        bean.put("nick_name", user.nick);
        bean.put("head_img_url", call.url(user.avatar));
        bean.put("mobile", user.mobile);
        bean.put("status", user.status);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("user", bean);
        reply.put("sso_id", user.ssoId);
        reply.put("access_token", session.accessToken);
        reply.put("refresh_token", session.refreshToken);
        return reply;
    }

    private void endSessions(User user) {
        for (Iterator<Session> it = sessions.iterator(); it.hasNext(); ) if (it.next().user == user) it.remove();
    }

    /** Whether the request's sign is the MD5 of "key=value&..." over these fields in this order. */
    private static boolean signed(Map<String, String> fields, String... keys) {
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            if (text.length() > 0) text.append('&');
            text.append(key).append('=').append(fields.get(key));
        }
        return md5(text.toString()).equals(fields.get("sign"));
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String token() {
        return String.format("%032x", new BigInteger(128, random));
    }
}
