/*
 * Part of the stand-in backend (see StandInBackend): IGroup and IUserRP — sport groups (clubs)
 * with members, join applications and invitations, hot groups and tags counted from the stored
 * groups, search, group dynamics with comments and praises, rankings and 7-day trends computed from
 * the members' stored steps, and the address book with the registered contacts in it.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class GroupApi {

    /** joinStatus values as the app reads them */
    static final int JOINED = 1;
    static final int APPLIED = 0;
    static final int NOT_JOINED = 2;

    /** A group is full at this many members (system property standin.group.max). */
    static int maxMembers() {
        return Integer.getInteger("standin.group.max", 100);
    }

    private static final class Group {
        final JsonObject info = new JsonObject();
        /** 1 members may rename/edit, 2 only the creator */
        int modGroupNameAuth = 1;
        /** 1 anyone may join and members may invite, 2 joining needs the creator's approval */
        int addGroupUserAuth = 1;
        /** member userID -> join time */
        final Map<String, String> members = new LinkedHashMap<>();
        /** applicant userID -> authMsg */
        final Map<String, String> applications = new LinkedHashMap<>();
        final List<Dynamic> dynamics = new ArrayList<>();

        String id() {
            return J.s(info, "groupID");
        }

        String creator() {
            return J.s(info, "creator");
        }
    }

    private static final class Dynamic {
        final JsonObject msg;
        final Set<String> praisers = new LinkedHashSet<>();
        final List<JsonObject> comments = new ArrayList<>();

        Dynamic(JsonObject msg) {
            this.msg = msg;
        }

        String id() {
            return J.s(msg, "id");
        }
    }

    private final Store store;
    private final SportApi sport;
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private long lastStamp;

    GroupApi(Store store, SportApi sport) {
        this.store = store;
        this.sport = sport;
        store.groups = this;
    }

    /** A strictly increasing numeric time stamp (yyyyMMddHHmmssSSS): the app pages dynamics by it. */
    private String stamp() {
        long now = Long.parseLong(J.now());
        lastStamp = Math.max(now, lastStamp + 1);
        return String.valueOf(lastStamp);
    }

    // =============================== groups ===============================

    /** AddGroupReq{groupName,groupDesc,city,groupPicUrl,type,tagList} -> Group; the creator is its first member */
    Object addGroup(Call c) {
        Store.Account me = c.me();
        Group g = new Group();
        String id = store.newId();
        String now = J.now();
        J.put(g.info, "groupID", id);
        J.put(g.info, "groupName", c.need("groupName"));
        J.put(g.info, "groupDesc", c.s("groupDesc"));
        J.put(g.info, "city", c.s("city"));
        J.put(g.info, "groupPicUrl", c.s("groupPicUrl"));
        J.put(g.info, "type", c.i("type", 0));
        J.put(g.info, "tagList", c.a("tagList"));
        J.put(g.info, "creator", me.userID);
        J.put(g.info, "createTime", now);
        J.put(g.info, "updateTime", now);
        g.members.put(me.userID, now);
        groups.put(id, g);
        return groupJson(g);
    }

    /** DelGroupReq{groupID}: the creator only; each member is told (409) */
    Object delGroup(Call c) {
        Store.Account me = c.me();
        Group g = group(c.need("groupID"));
        if (!me.userID.equals(g.creator())) {
            throw new ApiError(ApiError.FORBIDDEN, "only the creator may delete the group");
        }
        for (Store.Account a : members(g)) {
            store.addMsg(a, 409, me, "groupID", g.id(), "group", groupJson(g));
        }
        groups.remove(g.id());
        return null;
    }

    /** ModifyGroupReq{groupID,groupName,groupDesc,country,province,city} -> Group */
    Object modifyGroup(Call c) {
        Store.Account me = c.me();
        Group g = group(c.need("groupID"));
        if (!me.userID.equals(g.creator()) && !(g.modGroupNameAuth == 1 && g.members.containsKey(me.userID))) {
            throw new ApiError(ApiError.FORBIDDEN, "may not modify the group");
        }
        for (String k : new String[] { "groupName", "groupDesc", "country", "province", "city" }) {
            if (c.s(k) != null) {
                J.put(g.info, k, c.s(k));
            }
        }
        if (c.arg.has("tagList")) {
            J.put(g.info, "tagList", c.a("tagList"));
        }
        J.put(g.info, "updateTime", J.now());
        return groupJson(g);
    }

    /** Called for an upload with fileType groupPic{groupID}: a member sets the group picture. */
    void setPicture(Store.Account who, String groupID, String url) {
        Group g = groups.get(groupID);
        if (g != null && g.members.containsKey(who.userID)) {
            J.put(g.info, "groupPicUrl", url);
            J.put(g.info, "smallGroupPicUrl", url);
            J.put(g.info, "updateTime", J.now());
        }
    }

    /** SetGroupAuthReq{groupID,modGroupNameAuth,addGroupUserAuth}: the creator only; a right sent as 0 stays */
    Object setGroupAuth(Call c) {
        Store.Account me = c.me();
        Group g = group(c.need("groupID"));
        if (!me.userID.equals(g.creator())) {
            throw new ApiError(ApiError.FORBIDDEN, "only the creator may set the rights");
        }
        int modGroupNameAuth = c.i("modGroupNameAuth", 0);
        int addGroupUserAuth = c.i("addGroupUserAuth", 0);
        if (modGroupNameAuth != 0) {
            g.modGroupNameAuth = modGroupNameAuth;
        }
        if (addGroupUserAuth != 0) {
            g.addGroupUserAuth = addGroupUserAuth;
        }
        return null;
    }

    /** GetGroupAuthReq{groupID} -> {gAuth} */
    Object getGroupAuth(Call c) {
        return J.obj("gAuth", auth(group(c.need("groupID"))));
    }

    /** MyGroupReq{userID,joinStatus} -> {myGroupList}: the user's groups (joined, or applied with joinStatus 0) */
    Object getMyGroup(Call c) {
        Store.Account me = c.me();
        String userID = c.s("userID") != null ? c.s("userID") : me.userID;
        int want = c.i("joinStatus", JOINED);
        List<JsonObject> list = new ArrayList<>();
        for (Group g : groups.values()) {
            int status = joinStatus(g, userID);
            if (status != want) {
                continue;
            }
            JsonObject mg = J.obj("group", groupJson(g), "gAuth", auth(g), "userExList", memberExList(g), "userNum",
                    g.members.size(), "myJoinStatus", joinStatus(g, me.userID), "joinStatus", status);
            Dynamic last = g.dynamics.isEmpty() ? null : g.dynamics.get(g.dynamics.size() - 1);
            if (last != null) {
                J.put(mg, "lastMsg", msgJson(last, me, false));
                J.put(mg, "lastMsgSenderNickName", J.s(last.msg, "senderNickName"));
                J.put(mg, "senderUserID", J.s(last.msg, "sender"));
                J.put(mg, "senderNickName", J.s(last.msg, "senderNickName"));
            }
            list.add(mg);
        }
        return J.obj("myGroupList", list);
    }

    /** UserInGroupReq{groupID} -> {userLiteList}: the members, each with their 7-day steps and place in the group */
    Object getUserInGroup(Call c) {
        c.me();
        Group g = group(c.need("groupID"));
        List<JsonObject> ranking = sport.ranking(members(g), SportApi.lastDays(7));
        List<JsonObject> list = new ArrayList<>();
        for (String id : g.members.keySet()) {
            Store.Account a = store.user(id);
            if (a == null) {
                continue;
            }
            JsonObject lite = store.userLite(a);
            for (JsonObject r : ranking) {
                if (id.equals(J.s(r, "userID"))) {
                    J.put(r, "grank", J.l(r, "rank", 0));
                    J.put(lite, "lastSevenStepRankInfo", r);
                }
            }
            list.add(lite);
        }
        return J.obj("userLiteList", list);
    }

    /**
     * ApplyAddGroupReq{groupID,authMsg}: joins an open group at once, else files an application
     * for the creator. A full group answers GROUP_FULL.
     */
    Object applyAddGroup(Call c) {
        Store.Account me = c.me();
        Group g = group(c.need("groupID"));
        if (g.members.containsKey(me.userID)) {
            return null;
        }
        if (g.members.size() >= maxMembers()) {
            throw new ApiError(ApiError.GROUP_FULL, "The group is full");
        }
        Store.Account creator = store.user(g.creator());
        if (g.addGroupUserAuth == 2) {
            g.applications.put(me.userID, c.s("authMsg"));
            store.addMsg(creator, 413, me, "groupID", g.id(), "group", groupJson(g), "text", c.s("authMsg"));
        } else {
            join(g, me);
            store.addMsg(creator, 412, me, "groupID", g.id(), "group", groupJson(g));
        }
        return null;
    }

    /**
     * ApproveAddGroupReq{groupID,applyUserID,approveFlag "0" approve, else refuse}: the creator
     * only; the applicant is told (407 joined, 408 refused).
     */
    Object approveAddGroup(Call c) {
        Store.Account me = c.me();
        Group g = group(c.need("groupID"));
        if (!me.userID.equals(g.creator())) {
            throw new ApiError(ApiError.FORBIDDEN, "only the creator may approve");
        }
        String applicant = c.need("applyUserID");
        if (!g.applications.containsKey(applicant)) {
            throw new ApiError(ApiError.NOT_FOUND, "no such application");
        }
        if ("0".equals(c.s("approveFlag"))) {
            if (g.members.size() >= maxMembers()) {
                throw new ApiError(ApiError.GROUP_FULL, "The group is full");
            }
            join(g, store.user(applicant));
        }
        g.applications.remove(applicant);
        store.addMsg(store.user(applicant), g.members.containsKey(applicant) ? 407 : 408, me, "groupID", g.id(),
                "group", groupJson(g));
        return null;
    }

    /**
     * InviteAddGroupReq{groupID,userIDList,accountList}: adds the users to the group (members may
     * invite unless only the creator may add); each gets an invitation message. Registered
     * accounts in accountList count as their users.
     */
    Object inviteAddGroup(Call c) {
        Store.Account me = c.me();
        Group g = group(c.need("groupID"));
        // the app joins an open group by inviting only its own user
        boolean selfJoin = g.addGroupUserAuth != 2 && J.strings(c.a("userIDList")).equals(Arrays.asList(me.userID));
        if (!selfJoin && (!g.members.containsKey(me.userID)
                || (g.addGroupUserAuth == 2 && !me.userID.equals(g.creator())))) {
            throw new ApiError(ApiError.FORBIDDEN, "may not invite to this group");
        }
        List<Store.Account> invited = new ArrayList<>();
        for (String id : J.strings(c.a("userIDList"))) {
            if (store.user(id) != null && !g.members.containsKey(id)) {
                invited.add(store.user(id));
            }
        }
        for (JsonObject acc : J.objects(c.a("accountList"))) {
            Store.Account a = store.byAccount(J.s(acc, "account"));
            if (a != null && !g.members.containsKey(a.userID) && !invited.contains(a)) {
                invited.add(a);
            }
        }
        if (g.members.size() + invited.size() > maxMembers()) {
            throw new ApiError(ApiError.GROUP_FULL, "The group is full");
        }
        for (Store.Account a : invited) {
            join(g, a);
            if (a == me) {
                store.addMsg(store.user(g.creator()), 412, me, "groupID", g.id(), "group", groupJson(g));
            } else {
                store.addMsg(a, 402, me, "groupID", g.id(), "group", groupJson(g));
            }
        }
        return null;
    }

    /**
     * DelUserInGroupReq{groupID,userIDList}: the creator removes members; a member may remove
     * only themself (leave). A removed member is told (403). A creator who leaves hands the group
     * to the longest member, or deletes it when nobody is left.
     */
    Object delUserInGroup(Call c) {
        Store.Account me = c.me();
        Group g = group(c.need("groupID"));
        List<String> ids = J.strings(c.a("userIDList"));
        boolean creator = me.userID.equals(g.creator());
        for (String id : ids) {
            if (!creator && !id.equals(me.userID)) {
                throw new ApiError(ApiError.FORBIDDEN, "only the creator may remove members");
            }
        }
        for (String id : ids) {
            g.members.remove(id);
            store.addMsg(store.user(id), 403, me, "groupID", g.id(), "group", groupJson(g));
        }
        if (!g.members.containsKey(g.creator())) {
            if (g.members.isEmpty()) {
                groups.remove(g.id());
            } else {
                J.put(g.info, "creator", g.members.keySet().iterator().next());
            }
        }
        return null;
    }

    /** GetGroupApplyUserListReq{groupID} -> {userList, applyInfoList}: the pending applications */
    Object getGroupApplyUserList(Call c) {
        c.me();
        Group g = group(c.need("groupID"));
        List<JsonObject> users = new ArrayList<>();
        List<JsonObject> infos = new ArrayList<>();
        for (Map.Entry<String, String> e : g.applications.entrySet()) {
            Store.Account a = store.user(e.getKey());
            if (a != null) {
                JsonObject lite = store.userLite(a);
                users.add(lite);
                infos.add(J.obj("user", lite, "userID", a.userID, "groupID", g.id(), "authMsg", e.getValue()));
            }
        }
        return J.obj("userList", users, "applyInfoList", infos);
    }

    /** SynMyGroupReq{isReturnAllMember,timestamp} -> {myGroupList: SynMyGroup, timestamp} for the caller's groups */
    Object synMyGroup(Call c) {
        Store.Account me = c.me();
        boolean allMembers = c.i("isReturnAllMember", 1) == 1;
        List<JsonObject> list = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.members.containsKey(me.userID)) {
                list.add(synGroup(g, me, allMembers));
            }
        }
        return J.obj("myGroupList", list, "timestamp", J.now());
    }

    /** GetGroupByIDReq{groupID} -> {groupList: SynMyGroup} */
    Object getGroupByID(Call c) {
        return J.obj("groupList", synGroup(group(c.need("groupID")), c.me(), true));
    }

    /** HotGroup list: the groups with the most members, then the most dynamics; at most 10 */
    Object getHotSportGroupList(Call c) {
        Store.Account me = c.me();
        List<Group> list = new ArrayList<>(groups.values());
        list.sort((x, y) -> x.members.size() != y.members.size() ? y.members.size() - x.members.size()
                : y.dynamics.size() - x.dynamics.size());
        List<JsonObject> out = new ArrayList<>();
        for (Group g : list.subList(0, Math.min(10, list.size()))) {
            out.add(searchGroup(g, me));
        }
        return J.obj("groupList", out);
    }

    /** {tagList}: the tags of the stored groups, most used first; at most 20 */
    Object getHotSportGroupTagList(Call c) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Group g : groups.values()) {
            for (String tag : J.strings(J.a(g.info, "tagList"))) {
                counts.merge(tag, 1, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort((x, y) -> y.getValue() - x.getValue());
        List<String> tags = new ArrayList<>();
        for (Map.Entry<String, Integer> e : entries.subList(0, Math.min(20, entries.size()))) {
            tags.add(e.getKey());
        }
        return J.obj("tagList", tags);
    }

    /** SearchGroupByNameReq{groupName,startIndex,endIndex} -> SearchGroupResp{sum, groupList} */
    Object searchGroupByName(Call c) {
        return search(c, "groupName", c.need("groupName"));
    }

    /** SearchGroupByCityNameReq{city,...} */
    Object searchGroupByCityName(Call c) {
        return search(c, "city", c.need("city"));
    }

    /** SearchGroupByTagNameReq{tagName,...} */
    Object searchGroupByTagName(Call c) {
        return search(c, "tagList", c.need("tagName"));
    }

    private Object search(Call c, String field, String key) {
        Store.Account me = c.me();
        String k = key.toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (Group g : groups.values()) {
            boolean match;
            if ("tagList".equals(field)) {
                match = false;
                for (String tag : J.strings(J.a(g.info, "tagList"))) {
                    match |= tag.toLowerCase().contains(k);
                }
            } else {
                String v = J.s(g.info, field);
                match = v != null && v.toLowerCase().contains(k);
            }
            if (match) {
                found.add(searchGroup(g, me));
            }
        }
        return J.obj("sum", found.size(), "groupList",
                UserApi.page(found, c.i("startIndex", 0), c.i("endIndex", found.size() - 1)));
    }

    // =============================== rankings ===============================

    /** LastNDaysRankingsInGroupReq{groupID,lastNDays} -> {rangkings}: members by steps over the last N days */
    Object getLastNDaysRankingsInGroup(Call c) {
        c.me();
        Group g = group(c.need("groupID"));
        List<JsonObject> ranking = sport.ranking(members(g), SportApi.lastDays(Math.max(1, c.i("lastNDays", 7))));
        for (JsonObject r : ranking) {
            J.put(r, "grank", J.l(r, "rank", 0));
        }
        return J.obj("rangkings", ranking);
    }

    /**
     * GetGroupLastRankingListReq{gIDList} -> {gList: Group{groupID, gLastRankingList}}: the
     * caller's steps and place in each group on each of the last 7 days.
     */
    Object getGroupLastRankingList(Call c) {
        Store.Account me = c.me();
        List<JsonObject> out = new ArrayList<>();
        for (String id : J.strings(c.a("gIDList"))) {
            Group g = groups.get(id);
            if (g == null) {
                continue;
            }
            JsonArray trend = new JsonArray();
            for (String day : SportApi.lastDays(7)) {
                List<String> one = new ArrayList<>();
                one.add(day);
                int rank = 0;
                for (JsonObject r : sport.ranking(members(g), one)) {
                    if (me.userID.equals(J.s(r, "userID"))) {
                        rank = J.i(r, "rank", 0);
                    }
                }
                trend.add(J.obj("date", day, "steps", sport.steps(me, day), "rank", rank));
            }
            JsonObject gj = groupJson(g);
            J.put(gj, "gLastRankingList", trend);
            out.add(gj);
        }
        return J.obj("gList", out);
    }

    /**
     * RankingsInGroupReq{groupID} -> today's ranking; WeekRankingsInGroupReq{groupID,rankType}
     * -> the last 7 days' ranking. {rangkings: ExerciseDataInTotal}
     */
    Object getRankingsInGroup(Call c) {
        c.me();
        Group g = group(c.need("groupID"));
        List<String> days = c.arg.has("rankType") ? SportApi.lastDays(7) : SportApi.lastDays(1);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : sport.ranking(members(g), days)) {
            out.add(J.obj("userID", J.s(r, "userID"), "nickName", J.s(r, "nickName"), "deviceCode",
                    J.s(r, "deviceCode"), "steps", J.s(r, "steps"), "updateTime", J.now()));
        }
        return J.obj("rangkings", out);
    }

    // =============================== dynamics ===============================

    /**
     * AddGroupMsgReq{groupIDList, groupMsgAdd{msgType,recordID,date,content,markPicList},
     * deviceAppType}: one dynamic per group. Type 0 carries the sender's exercise record, 1 the
     * day's sleep, 2 the day's steps (with steps per hour), 3 text and pictures only.
     */
    Object addSportGroupMsg(Call c) {
        Store.Account me = c.me();
        JsonObject add = c.o("groupMsgAdd");
        if (add == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "groupMsgAdd is required");
        }
        List<String> ids = J.strings(c.a("groupIDList"));
        for (String id : ids) {
            Group g = group(id);
            if (!g.members.containsKey(me.userID)) {
                throw new ApiError(ApiError.FORBIDDEN, "not a member of group " + id);
            }
        }
        int type = (int) J.d(add, "msgType", 3);
        String day = J.day(J.s(add, "date")) != null ? J.day(J.s(add, "date"))
                : J.day(J.s(add, "startTime")) != null ? J.day(J.s(add, "startTime")) : J.today();
        for (String id : ids) {
            Group g = groups.get(id);
            JsonObject m = J.obj("id", store.newId(), "groupId", id, "sender", me.userID, "senderNickName",
                    me.nickName(), "content", J.s(add, "content"), "msgType", type, "createTime", stamp(), "date",
                    J.s(add, "date"), "deviceAppType", c.s("deviceAppType"), "markPicList", J.a(add, "markPicList"));
            if (type == 0 && J.s(add, "recordID") != null) {
                J.put(m, "exerciseRecord", me.records.get(J.s(add, "recordID")));
            } else if (type == 1) {
                JsonObject wrapper = sleepOf(me, day);
                if (wrapper != null) {
                    J.put(m, "sleepDataInDay", J.o(wrapper, "sleepDataInDay"));
                    J.put(m, "sleepPicData", sport.sleepRows(me, day));
                }
            } else if (type == 2) {
                J.put(m, "exerciseDataInDay", sport.daySummary(me, day, J.s(add, "date")));
                J.put(m, "exercisePicData", stepsPerHour(me, day));
            }
            g.dynamics.add(new Dynamic(m));
            J.put(g.info, "updateTime", J.now());
        }
        return null;
    }

    /**
     * GetGroupMsgListReq{groupID,endTime,count,commentFlag} -> {groupMsgList, userList}: the
     * newest count dynamics created before endTime (all when endTime is empty), with the three
     * newest comments when commentFlag is 1, and the senders.
     */
    Object getSportGroupMsgList(Call c) {
        return msgList(c);
    }

    /** GroupMsgListReq: as getSportGroupMsgList */
    Object getGroupMsgList(Call c) {
        return msgList(c);
    }

    private Object msgList(Call c) {
        Store.Account me = c.me();
        Group g = group(c.need("groupID"));
        String end = c.s("endTime");
        int count = c.i("count", 10);
        boolean comments = c.i("commentFlag", 0) == 1;
        List<JsonObject> list = new ArrayList<>();
        Set<String> senders = new LinkedHashSet<>();
        for (int i = g.dynamics.size() - 1; i >= 0 && list.size() < count; i--) {
            Dynamic d = g.dynamics.get(i);
            String t = J.s(d.msg, "createTime");
            if (end != null && !end.isEmpty() && J.digits(t).compareTo(J.digits(end)) >= 0) {
                continue;
            }
            list.add(msgJson(d, me, comments));
            senders.add(J.s(d.msg, "sender"));
        }
        List<JsonObject> users = new ArrayList<>();
        for (String id : senders) {
            if (store.user(id) != null) {
                users.add(store.userLite(store.user(id)));
            }
        }
        return J.obj("groupMsgList", list, "userList", users);
    }

    /** GroupMsgReq{id,commentFlag} -> GroupMsg */
    Object getGroupMsg(Call c) {
        Store.Account me = c.me();
        return msgJson(dynamic(c.need("id")), me, c.i("commentFlag", 0) == 1);
    }

    /** DeleteGroupMsgReq{id}: the sender or the group's creator */
    Object delGroupMsgByID(Call c) {
        Store.Account me = c.me();
        Dynamic d = dynamic(c.need("id"));
        Group g = groups.get(J.s(d.msg, "groupId"));
        if (!me.userID.equals(J.s(d.msg, "sender")) && !me.userID.equals(g.creator())) {
            throw new ApiError(ApiError.FORBIDDEN, "may not delete this dynamic");
        }
        g.dynamics.remove(d);
        return null;
    }

    /**
     * GroupMsgCmtReq{id,comment,positive 0 praise / 2 comment,replyReceiver} ->
     * GroupMsgCmtResp{dynamicsId, cmtList}. A praise counts once per user and tells the sender (411).
     */
    Object addGroupMsgCmt(Call c) {
        Store.Account me = c.me();
        Dynamic d = dynamic(c.need("id"));
        Store.Account owner = store.user(J.s(d.msg, "sender"));
        if (c.i("positive", 2) == 0) {
            if (d.praisers.add(me.userID)) {
                store.addMsg(owner, 411, me, "groupID", J.s(d.msg, "groupId"), "groupMsgID", d.id());
            }
        } else {
            Store.Account replyTo = store.user(c.s("replyReceiver"));
            JsonObject cmt = J.obj("id", store.newId(), "createTime", stamp(), "sender", me.userID, "comment",
                    c.s("comment"), "positive", "2", "isRead", "0", "nickName", me.nickName(), "senderHeadPicUrl",
                    J.s(store.userEX(me), "headPicUrl"));
            if (replyTo != null) {
                J.put(cmt, "replyReceiver", replyTo.userID);
                J.put(cmt, "rreceiverNickName", replyTo.nickName());
            }
            d.comments.add(cmt);
            Group g = groups.get(J.s(d.msg, "groupId"));
            store.addMsg(owner, 405, me, "groupID", g.id(), "groupMsgID", d.id(), "groupMsgCmtID", J.s(cmt, "id"),
                    "text", c.s("comment"), "groupMsgCmt", cmt, "cmtOwnerID", J.s(d.msg, "sender"));
            if (replyTo != null && replyTo != owner) {
                store.addMsg(replyTo, 410, me, "groupID", g.id(), "groupMsgID", d.id(), "groupMsgCmtID",
                        J.s(cmt, "id"), "text", c.s("comment"), "groupMsgCmt", cmt, "cmtOwnerID",
                        J.s(d.msg, "sender"));
            }
        }
        return J.obj("dynamicsId", d.id(), "cmtList", d.comments);
    }

    /** GroupMsgPositiveReq{id}: takes the caller's praise back */
    Object cancleGroupMsgPositive(Call c) {
        dynamic(c.need("id")).praisers.remove(c.me().userID);
        return null;
    }

    /** DelGroupMsgCmtReq{dynamicsId,id} -> GroupMsgCmtResp: the comment's sender or the dynamic's sender */
    Object delGroupMsgCmtByID(Call c) {
        Store.Account me = c.me();
        Dynamic d = dynamic(c.need("dynamicsId"));
        String id = c.need("id");
        for (Iterator<JsonObject> it = d.comments.iterator(); it.hasNext();) {
            JsonObject cmt = it.next();
            if (id.equals(J.s(cmt, "id"))) {
                if (!me.userID.equals(J.s(cmt, "sender")) && !me.userID.equals(J.s(d.msg, "sender"))) {
                    throw new ApiError(ApiError.FORBIDDEN, "may not delete this comment");
                }
                it.remove();
            }
        }
        return J.obj("dynamicsId", d.id(), "cmtList", d.comments);
    }

    /**
     * GroupMsgCmdListReq{id,msgType 2 comments / 0 praises,endTime,count} ->
     * {cmtList, positiveUserList, negativeUserList, cmtUserList}
     */
    Object getGroupMsgCmdList(Call c) {
        c.me();
        Dynamic d = dynamic(c.need("id"));
        int count = c.i("count", Integer.MAX_VALUE);
        List<JsonObject> cmts = new ArrayList<>();
        Set<String> commenters = new LinkedHashSet<>();
        List<JsonObject> praisers = new ArrayList<>();
        if (c.i("msgType", 2) == 0) {
            for (String id : d.praisers) {
                if (store.user(id) != null && praisers.size() < count) {
                    praisers.add(store.userLite(store.user(id)));
                }
            }
        } else {
            String end = c.s("endTime");
            for (int i = d.comments.size() - 1; i >= 0 && cmts.size() < count; i--) {
                JsonObject cmt = d.comments.get(i);
                if (end != null && !end.isEmpty() && J.digits(J.s(cmt, "createTime")).compareTo(J.digits(end)) >= 0) {
                    continue;
                }
                cmts.add(cmt);
                commenters.add(J.s(cmt, "sender"));
            }
        }
        List<JsonObject> users = new ArrayList<>();
        for (String id : commenters) {
            if (store.user(id) != null) {
                users.add(store.userLite(store.user(id)));
            }
        }
        return J.obj("cmtList", cmts, "positiveUserList", praisers, "negativeUserList", new JsonArray(),
                "cmtUserList", users);
    }

    /** GroupInfoReq{groupID,timestamp,count} -> {gInfoList: SynGroupInfo{groupID, gMsgList}}: dynamics after timestamp */
    Object synGroupMsgInfo(Call c) {
        return synInfo(c, true);
    }

    /** GroupInfoReq{groupID,timestamp,count} -> {gInfoList: SynGroupInfo{groupID, gCmtList}}: comments after timestamp */
    Object synGroupCmtInfo(Call c) {
        return synInfo(c, false);
    }

    private Object synInfo(Call c, boolean msgs) {
        Store.Account me = c.me();
        String since = J.digits(c.s("timestamp"));
        int count = c.i("count", Integer.MAX_VALUE);
        List<JsonObject> out = new ArrayList<>();
        for (Group g : groups.values()) {
            if (!g.members.containsKey(me.userID) || (c.s("groupID") != null && !c.s("groupID").equals(g.id()))) {
                continue;
            }
            List<JsonObject> items = new ArrayList<>();
            for (Dynamic d : g.dynamics) {
                if (msgs) {
                    if (J.digits(J.s(d.msg, "createTime")).compareTo(since) > 0 && items.size() < count) {
                        items.add(msgJson(d, me, false));
                    }
                } else {
                    for (JsonObject cmt : d.comments) {
                        if (J.digits(J.s(cmt, "createTime")).compareTo(since) > 0 && items.size() < count) {
                            items.add(cmt);
                        }
                    }
                }
            }
            out.add(J.obj("groupID", g.id(), msgs ? "gMsgList" : "gCmtList", items));
        }
        return J.obj("gInfoList", out);
    }

    // =============================== IUserRP ===============================

    /** UploadAddressBookReq{myABookList: UserAddressBook{fMobile}} -> {myABookList}: the registered contacts */
    Object uploadAddressBook(Call c) {
        Store.Account me = c.me();
        for (JsonObject e : J.objects(c.a("myABookList"))) {
            String mobile = J.s(e, "fMobile");
            if (mobile != null && !me.addressBook.contains(mobile)) {
                me.addressBook.add(mobile);
            }
        }
        me.addressBookTime = J.now();
        return J.obj("myABookList", registeredContacts(me));
    }

    /** SynAddressBookReq{flag,timestamp} -> {timestamp, myABookList}: the registered contacts in the uploaded book */
    Object synAddressBook(Call c) {
        Store.Account me = c.me();
        return J.obj("timestamp", J.now(), "myABookList", registeredContacts(me));
    }

    private List<JsonObject> registeredContacts(Store.Account me) {
        List<JsonObject> list = new ArrayList<>();
        for (String mobile : me.addressBook) {
            Store.Account a = store.byAccount(mobile);
            if (a != null && a != me) {
                list.add(J.obj("fMobile", mobile, "fUserID", a.userID, "nickName", a.nickName(), "userEX",
                        store.userEX(a), "uploadTime", me.addressBookTime));
            }
        }
        return list;
    }

    // =============================== helpers ===============================

    private Group group(String id) {
        Group g = groups.get(id);
        if (g == null) {
            throw new ApiError(ApiError.NOT_FOUND, "no such group");
        }
        return g;
    }

    private Dynamic dynamic(String id) {
        for (Group g : groups.values()) {
            for (Dynamic d : g.dynamics) {
                if (id.equals(d.id())) {
                    return d;
                }
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "no such dynamic");
    }

    private void join(Group g, Store.Account a) {
        if (a != null) {
            g.members.put(a.userID, J.now());
            g.applications.remove(a.userID);
        }
    }

    private static int joinStatus(Group g, String userID) {
        return g.members.containsKey(userID) ? JOINED : g.applications.containsKey(userID) ? APPLIED : NOT_JOINED;
    }

    private List<Store.Account> members(Group g) {
        List<Store.Account> list = new ArrayList<>();
        for (String id : g.members.keySet()) {
            if (store.user(id) != null) {
                list.add(store.user(id));
            }
        }
        return list;
    }

    private static JsonObject auth(Group g) {
        return J.obj("groupID", g.id(), "modGroupNameAuth", g.modGroupNameAuth, "addGroupUserAuth",
                g.addGroupUserAuth);
    }

    /** Group with its member count, rights and the creator's nick name */
    private JsonObject groupJson(Group g) {
        JsonObject o = g.info.deepCopy();
        J.put(o, "memberCount", String.valueOf(g.members.size()));
        J.put(o, "gAuth", auth(g));
        Store.Account creator = store.user(g.creator());
        J.put(o, "nickName", creator != null ? creator.nickName() : null);
        return o;
    }

    private List<JsonObject> memberExList(Group g) {
        List<JsonObject> list = new ArrayList<>();
        for (Store.Account a : members(g)) {
            list.add(store.userEX(a));
        }
        return list;
    }

    private JsonObject searchGroup(Group g, Store.Account me) {
        return J.obj("group", groupJson(g), "gAuth", auth(g), "userExList", memberExList(g), "userNum",
                g.members.size(), "joinStatus", joinStatus(g, me.userID));
    }

    private JsonObject synGroup(Group g, Store.Account me, boolean allMembers) {
        List<JsonObject> members = new ArrayList<>();
        for (Map.Entry<String, String> e : g.members.entrySet()) {
            Store.Account a = store.user(e.getKey());
            if (a == null || (!allMembers && a != me)) {
                continue;
            }
            members.add(J.obj("groupID", g.id(), "userID", a.userID, "joinStatus", JOINED, "createTime",
                    e.getValue(), "updateTime", e.getValue(), "userEX", store.userEX(a), "nickname", a.nickName()));
        }
        int rank = 0;
        for (JsonObject r : sport.ranking(members(g), SportApi.lastDays(7))) {
            if (me.userID.equals(J.s(r, "userID"))) {
                rank = J.i(r, "rank", 0);
            }
        }
        JsonObject o = J.obj("group", groupJson(g), "gAuth", auth(g), "memberCount", g.members.size(), "gMembers",
                members, "gRank", rank, "lastUpdateTime", J.s(g.info, "updateTime"));
        if (!g.dynamics.isEmpty()) {
            Dynamic last = g.dynamics.get(g.dynamics.size() - 1);
            J.put(o, "lastgMsg", msgJson(last, me, false));
            if (!last.comments.isEmpty()) {
                J.put(o, "lastgMsgCmt", last.comments.get(last.comments.size() - 1));
            }
        }
        return o;
    }

    /** GroupMsg as the caller sees it: praise and comment counts, own praise/comment flags, sender */
    private JsonObject msgJson(Dynamic d, Store.Account me, boolean withComments) {
        JsonObject m = d.msg.deepCopy();
        J.put(m, "positiveCount", d.praisers.size());
        J.put(m, "hasSelfPositive", d.praisers.contains(me.userID) ? 1 : 0);
        J.put(m, "commentCount", d.comments.size());
        boolean selfComment = false;
        for (JsonObject cmt : d.comments) {
            selfComment |= me.userID.equals(J.s(cmt, "sender"));
        }
        J.put(m, "hasSelfComment", selfComment ? 1 : 0);
        J.put(m, "negativeCount", 0);
        List<String> names = new ArrayList<>();
        for (String id : d.praisers) {
            if (store.user(id) != null) {
                names.add(store.user(id).nickName());
            }
        }
        J.put(m, "positiveUserNickNameList", names);
        if (withComments) {
            int from = Math.max(0, d.comments.size() - 3);
            J.put(m, "commentList", new ArrayList<>(d.comments.subList(from, d.comments.size())));
        }
        Store.Account sender = store.user(J.s(d.msg, "sender"));
        if (sender != null) {
            J.put(m, "userLite", store.userLite(sender));
            J.put(m, "senderNickName", sender.nickName());
        }
        return m;
    }

    private JsonObject sleepOf(Store.Account a, String day) {
        List<JsonObject> rows = sport.sleepRows(a, day);
        if (rows.isEmpty()) {
            return null;
        }
        JsonObject resp = (JsonObject) sport.getSleepNatureDataList(new Call(J.obj("startDate", day, "endDate", day),
                a, null));
        JsonArray wrappers = J.a(resp, "sleepDataWrapers");
        return wrappers.size() > 0 ? wrappers.get(0).getAsJsonObject() : null;
    }

    /** StepsInHour{hour,steps,calories,distance} of a day */
    private List<JsonObject> stepsPerHour(Store.Account a, String day) {
        int[] steps = new int[24];
        double[] cal = new double[24];
        double[] dist = new double[24];
        List<JsonObject> rows = new ArrayList<>(sport.minRows(a, day));
        for (JsonObject r : rows) {
            int h = hour(J.s(r, "startTime"));
            steps[h] += J.i(r, "steps", 0);
            cal[h] += J.d(r, "calories", 0);
            dist[h] += J.d(r, "distance", 0);
        }
        for (JsonObject r : sport.deviceRows(a, day)) {
            int h = hour(J.s(r, "time"));
            steps[h] += J.i(r, "steps", 0);
            cal[h] += J.d(r, "calories", 0);
            dist[h] += J.d(r, "distance", 0);
        }
        List<JsonObject> out = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            out.add(J.obj("hour", h, "steps", steps[h], "calories", cal[h], "distance", dist[h]));
        }
        return out;
    }

    private static int hour(String t) {
        String d = J.digits(t);
        try {
            return d.length() >= 10 ? Math.min(23, Integer.parseInt(d.substring(8, 10))) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
