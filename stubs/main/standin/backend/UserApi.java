/*
 * Part of the stand-in backend (see StandInBackend): IUser — accounts, login, verification codes,
 * profile, user search, comments/praises on a user's page, messages and feedback.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class UserApi {

    private final Store store;
    private final SportApi sport;

    UserApi(Store store, SportApi sport) {
        this.store = store;
        this.sport = sport;
    }

    /** SendVerfCodeReq{mobile}: issues a 6-digit code to that account. */
    Object sendVerfCode(Call c) {
        String account = c.need("mobile");
        store.send(account, store.randomDigits(6));
        return null;
    }

    /** IsRegisteredReq{account,type} -> IsRegisteredRes{isRegistered: "0" registered, "1" not} */
    Object isRegistered(Call c) {
        return J.obj("isRegistered", store.byAccount(c.need("account")) != null ? "0" : "1");
    }

    /**
     * RegisterReq -> User. A verification code, when given, must be the one sent to the account;
     * without a password the code is required. extInfo.loginFlag "1" logs the new user in.
     */
    Object register(Call c) {
        String mobile = c.s("mobile");
        String email = c.s("email");
        String account = mobile != null && !mobile.isEmpty() ? mobile : email;
        if (account == null || account.isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "mobile or email is required");
        }
        if (store.byAccount(account) != null) {
            throw new ApiError(ApiError.ACCOUNT_EXISTS, "Account already registered");
        }
        String code = c.s("verfCode");
        String password = c.s("password");
        if (code != null && !code.isEmpty()) {
            if (!code.equals(store.outbox(account))) {
                throw new ApiError(ApiError.WRONG_VERF_CODE, "Wrong verification code");
            }
        } else if (password == null || password.isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "password or verfCode is required");
        }
        Store.Account a = new Store.Account(store.newId());
        a.mobile = account.equals(mobile) ? mobile : null;
        a.email = account.equals(email) ? email : null;
        a.password = password;
        for (String k : new String[] { "identity", "name", "locale", "nickName", "birthday", "sex", "city", "resume",
                "address" }) {
            J.put(a.profile, k, c.s(k));
        }
        if (J.s(a.profile, "nickName") == null) {
            J.put(a.profile, "nickName", account);
        }
        J.put(a.profile, "userHealthInfo", c.o("userHealthInfo") != null ? c.o("userHealthInfo") : new JsonObject());
        J.put(a.profile, "userEX", new JsonObject());
        J.put(a.profile, "userConfig", J.obj("keys", new JsonArray(), "values", new JsonArray()));
        J.put(a.profile, "loginAccount", account);
        J.put(a.profile, "isThirdReg", 0);
        J.put(a.profile, "createtime", J.now());
        J.put(a.profile, "updatetime", J.now());
        store.users.put(a.userID, a);
        JsonObject ext = c.o("extInfo");
        boolean login = ext != null && "1".equals(J.s(ext, "loginFlag"));
        return store.userJson(a, login ? store.newToken(a) : null);
    }

    /** LoginReq{account,type,password} -> User with a new token; the password is checked. */
    Object login(Call c) {
        Store.Account a = store.byAccount(c.need("account"));
        if (a == null) {
            throw new ApiError(ApiError.NO_ACCOUNT, "Account not registered");
        }
        if (!Store.passwordMatches(a, c.s("password"))) {
            throw new ApiError(ApiError.WRONG_PASSWORD, "Wrong password");
        }
        J.put(a.profile, "lastLoginTime", J.now());
        return store.userJson(a, store.newToken(a));
    }

    /** ThirdLoginReq{appType,openID,...} -> User; the first login creates the account. */
    Object thirdLogin(Call c) {
        String key = c.need("appType") + ":" + c.need("openID");
        Store.Account a = null;
        for (Store.Account u : store.users.values()) {
            if (key.equals(u.thirdKey)) {
                a = u;
            }
        }
        if (a == null) {
            a = new Store.Account(store.newId());
            a.thirdKey = key;
            J.put(a.profile, "nickName", "user" + a.userID);
            J.put(a.profile, "isThirdReg", 1);
            J.put(a.profile, "userHealthInfo", new JsonObject());
            J.put(a.profile, "userEX", new JsonObject());
            J.put(a.profile, "userConfig", J.obj("keys", new JsonArray(), "values", new JsonArray()));
            J.put(a.profile, "createtime", J.now());
            store.users.put(a.userID, a);
        }
        J.put(a.profile, "lastLoginTime", J.now());
        return store.userJson(a, store.newToken(a));
    }

    /** BindAccountReq{account,type "0" mobile/"1" email,password,verfCode}: adds a login account. */
    Object bindAccount(Call c) {
        Store.Account a = c.me();
        String account = c.need("account");
        Store.Account owner = store.byAccount(account);
        if (owner != null && owner != a) {
            throw new ApiError(ApiError.ACCOUNT_EXISTS, "Account already registered");
        }
        String code = c.s("verfCode");
        if (code != null && !code.isEmpty() && !code.equals(store.outbox(account))) {
            throw new ApiError(ApiError.WRONG_VERF_CODE, "Wrong verification code");
        }
        if ("1".equals(c.s("type"))) {
            a.email = account;
        } else {
            a.mobile = account;
        }
        String password = c.s("newPassword") != null ? c.s("newPassword") : c.s("password");
        if (password != null && !password.isEmpty()) {
            a.password = password;
        }
        return store.userJson(a, c.token);
    }

    /** ForgetPasswordReq{account,type}: sends the account a new password. */
    Object forgetPassword(Call c) {
        String account = c.need("account");
        Store.Account a = store.byAccount(account);
        if (a == null) {
            throw new ApiError(ApiError.NO_ACCOUNT, "Account not registered");
        }
        String fresh = store.randomDigits(6);
        a.password = Store.encode(fresh);
        store.send(account, fresh);
        return null;
    }

    /** ResetPasswordReq{password,newPassword}: the old password must match. */
    Object resetPassword(Call c) {
        Store.Account a = c.me();
        if (!Store.passwordMatches(a, c.s("password"))) {
            throw new ApiError(ApiError.WRONG_PASSWORD, "Wrong password");
        }
        a.password = c.need("newPassword");
        return null;
    }

    Object getUserInfo(Call c) {
        return store.userJson(c.me(), c.token);
    }

    /** User -> User: the given non-null fields replace the stored ones (userConfig as a whole). */
    Object modifyUserInfo(Call c) {
        Store.Account a = c.me();
        JsonObject in = c.arg.deepCopy();
        for (String k : new String[] { "userID", "token", "loginPassword", "mobile", "email", "deviceList",
                "isThirdReg", "createtime", "loginAccount" }) {
            in.remove(k);
        }
        JsonObject config = J.o(in, "userConfig");
        in.remove("userConfig");
        J.merge(a.profile, in);
        if (config != null) {
            J.put(a.profile, "userConfig", config);
        }
        J.put(a.profile, "updatetime", J.now());
        return store.userJson(a, c.token);
    }

    /** SearchUsersByNameReq{nickName,startNum,endNum} -> {userLiteList, userTotalNum} */
    Object searchUsersByNickName(Call c) {
        Store.Account me = c.me();
        String key = c.need("nickName").toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (Store.Account a : store.users.values()) {
            String nick = a.nickName();
            if (a != me && nick != null && nick.toLowerCase().contains(key)) {
                found.add(store.userLite(a));
            }
        }
        return J.obj("userLiteList", page(found, c.i("startNum", 0), c.i("endNum", found.size() - 1)),
                "userTotalNum", found.size());
    }

    /** SearchUsersByAccountReq{searchList: Account, needExerTotalInfo} -> {userLiteList} */
    Object searchUsersByAccount(Call c) {
        c.me();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject acc : J.objects(c.a("searchList"))) {
            Store.Account a = store.byAccount(J.s(acc, "account"));
            if (a != null) {
                JsonObject lite = store.userLite(a);
                if ("1".equals(c.s("needExerTotalInfo"))) {
                    J.put(lite, "exerciseDataInTotal", sport.totalOf(a));
                }
                found.add(lite);
            }
        }
        return J.obj("userLiteList", found);
    }

    /** InviteRegisterReq{inviteList} -> {regList: those already registered}; the others get an invitation. */
    Object inviteRegister(Call c) {
        Store.Account me = c.me();
        List<JsonObject> registered = new ArrayList<>();
        for (JsonObject acc : J.objects(c.a("inviteList"))) {
            String account = J.s(acc, "account");
            if (store.byAccount(account) != null) {
                registered.add(acc);
            } else if (account != null) {
                store.send(account, "invitation from " + me.nickName());
            }
        }
        return J.obj("regList", registered);
    }

    /**
     * UserCmtReq{receiver,replyReceiver,content,msgType 0 praise / 2 comment} -> {id}. A user
     * praises another at most once a day.
     */
    Object addUserCmt(Call c) {
        Store.Account me = c.me();
        Store.Account receiver = store.user(c.need("receiver"));
        if (receiver == null) {
            throw new ApiError(ApiError.NOT_FOUND, "no such user");
        }
        int type = c.i("msgType", 2);
        if (type == 0) {
            for (JsonObject cmt : receiver.cmts) {
                if (J.i(cmt, "msgType", -1) == 0 && me.userID.equals(J.s(cmt, "sender"))
                        && J.today().equals(J.day(J.s(cmt, "createTime")))) {
                    throw new ApiError(ApiError.PRAISED_ALREADY, "Praised already today");
                }
            }
        }
        Store.Account replyTo = store.user(c.s("replyReceiver"));
        JsonObject cmt = J.obj("id", store.newId(), "msgType", type, "sender", me.userID, "nickName", me.nickName(),
                "content", c.s("content"), "createTime", J.now());
        if (replyTo != null) {
            J.put(cmt, "replyReceiver", replyTo.userID);
            J.put(cmt, "rreceiverNickName", replyTo.nickName());
        }
        receiver.cmts.add(cmt);
        store.addMsg(receiver, type == 0 ? 103 : 101, me, "userCmtID", J.s(cmt, "id"), "text", c.s("content"),
                "userCmt", cmt);
        if (replyTo != null && replyTo != receiver) {
            store.addMsg(replyTo, 102, me, "userCmtID", J.s(cmt, "id"), "text", c.s("content"), "userCmt", cmt,
                    "cmtOwnerID", receiver.userID);
        }
        return J.obj("id", J.s(cmt, "id"));
    }

    /**
     * UserCmdListReq{userID,msgType 0 (or none) all / 1 received / 2 sent,startTime,endTime,count}
     * -> the user's comments in the range (newest first) and the users who made them, the users
     * who praised, and the user's 7-day steps and rank.
     */
    Object getUserCmdList(Call c) {
        Store.Account me = c.me();
        Store.Account a = c.s("userID") != null ? store.user(c.s("userID")) : me;
        if (a == null) {
            throw new ApiError(ApiError.NOT_FOUND, "no such user");
        }
        int type = c.i("msgType", 0);
        int count = c.i("count", Integer.MAX_VALUE);
        List<JsonObject> cmts = new ArrayList<>();
        for (Store.Account o : store.users.values()) {
            for (int i = o.cmts.size() - 1; i >= 0; i--) {
                JsonObject cmt = o.cmts.get(i);
                if ((o == a && type != 2) || (a.userID.equals(J.s(cmt, "sender")) && type != 1)) {
                    cmts.add(cmt);
                }
            }
        }
        cmts.sort((x, y) -> J.s(y, "createTime").compareTo(J.s(x, "createTime")));
        List<JsonObject> list = new ArrayList<>();
        List<String> praisers = new ArrayList<>();
        List<String> commenters = new ArrayList<>();
        for (JsonObject cmt : cmts) {
            int t = J.i(cmt, "msgType", 2);
            if (!J.inRange(J.s(cmt, "createTime"), c.s("startTime"), c.s("endTime"))) {
                continue;
            }
            List<String> who = t == 0 ? praisers : commenters;
            if (!who.contains(J.s(cmt, "sender"))) {
                who.add(J.s(cmt, "sender"));
            }
            if (t != 0 && list.size() < count) {
                list.add(cmt);
            }
        }
        JsonObject total = sport.lastDaysRanking(a, 7);
        return J.obj("cmtList", list, "positiveUserList", lites(praisers), "negativeUserList", new JsonArray(),
                "cmtUserList", lites(commenters), "userEX", store.userEX(a), "userID", a.userID, "nickName",
                a.nickName(), "deviceCode", J.s(total, "deviceCode"), "steps", J.s(total, "steps"), "rank",
                J.s(total, "rank"));
    }

    /** GetMyUnReadMsgReq{startN,endN} -> {count, userMsgList}: unread messages, newest first */
    Object getMyUnReadMsg(Call c) {
        Store.Account me = c.me();
        List<JsonObject> unread = new ArrayList<>();
        for (int i = me.msgs.size() - 1; i >= 0; i--) {
            if (J.i(me.msgs.get(i), "isRead", 0) == 0) {
                unread.add(me.msgs.get(i));
            }
        }
        return J.obj("count", unread.size(), "userMsgList",
                page(unread, c.i("startN", 0), c.i("endN", unread.size() - 1)));
    }

    /** SetMyMsgReadFlagReq{idList} */
    Object setMyMsgReadFlag(Call c) {
        Store.Account me = c.me();
        List<String> ids = J.strings(c.a("idList"));
        for (JsonObject m : me.msgs) {
            if (ids.contains(J.s(m, "id"))) {
                J.put(m, "isRead", 1);
            }
        }
        return null;
    }

    /** FeedbackReq{content,contact} */
    Object addFeedback(Call c) {
        JsonObject f = c.arg.deepCopy();
        J.put(f, "userID", c.user != null ? c.user.userID : null);
        J.put(f, "createTime", J.now());
        store.feedback.add(f);
        return null;
    }

    private JsonArray lites(List<String> userIDs) {
        JsonArray a = new JsonArray();
        for (String id : userIDs) {
            Store.Account u = store.user(id);
            if (u != null) {
                a.add(store.userLite(u));
            }
        }
        return a;
    }

    /** items[start..end] (inclusive, zero-based) */
    static <T> List<T> page(List<T> items, int start, int end) {
        List<T> out = new ArrayList<>();
        for (int i = Math.max(0, start); i <= end && i < items.size(); i++) {
            out.add(items.get(i));
        }
        return out;
    }
}
