// Stand-in for the app's backend (not served here): friends, friend groups and requests, the
// tree search, chat groups with their members and join requests, group votes, IM notification flags.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static backend.BackendServer.*;

class Social {
    final BackendServer s;
    final Accounts a;
    /** "owner&friend" → the owner's side of a friendship. */
    final Map<String, Rec> relations = new LinkedHashMap<>();
    final Map<Long, Rec> friendGroups = new LinkedHashMap<>();
    final List<Rec> notices = new ArrayList<>();
    final Map<Long, Rec> quns = new LinkedHashMap<>();
    /** "groupId&memberId" → membership. */
    final Map<String, Rec> members = new LinkedHashMap<>();
    final List<Rec> applies = new ArrayList<>();
    final Map<Long, Rec> votes = new LinkedHashMap<>();
    final Map<String, String> notifications = new HashMap<>();

    Social(BackendServer s) {
        this.s = s;
        this.a = s.accounts;
        friends();
        groups();
        votes();
        s.on("rong/notification/set", r -> {
            notifications.put(r.me() + "/" + r.need("type") + "/" + r.s("targetId"), r.need("operation"));
            return "";
        });
        s.on("rong/notification/get", r -> !"close".equals(notifications.get(r.me() + "/" + r.need("type") + "/" + r.s("targetId"))));
    }

    void newUser(long dyuu) {
        addGroup(dyuu, "我的米友", "mi");
        addGroup(dyuu, "我的哒友", "da");
    }

    Rec rel(long owner, long friend) {
        return relations.get(owner + "&" + friend);
    }

    String remark(long viewer, long dyuu) {
        Rec rel = rel(viewer, dyuu);
        return rel == null ? null : rel.s("remark");
    }

    Set<Long> friendsOf(long dyuu) {
        return relations.values().stream().filter(x -> x.l("dyuu") == dyuu).map(x -> x.l("friendDyuu"))
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    // ---------------------------------------------------------------- friends

    private void friends() {
        s.on("friend/search", r -> {
            Rec u = findUser(r.need("friendType"), r.need("username"));
            long me = r.me();
            List<Rec> found = new ArrayList<>();
            if (u != null) found.add(a.view(u, me));
            return found;
        });
        s.on("friend/add", r -> {
            long me = r.me(), friend = r.l("friendDyuu");
            a.user(friend);
            check(friend != me, BAD_PARAM);
            check(rel(me, friend) == null, DONE_ALREADY);
            notices.removeIf(n -> pending(n, me, friend) && !"uptomi".equals(n.s("addWay")));
            notices.add(Rec.of("id", s.nextId(), "sender", me, "receiver", friend, "friendType", type(r.need("friendType")),
                    "groupId", r.l("groupId"), "remark", r.s("remark"), "extraInfo", r.s("extraInfo"),
                    "addWay", r.s("addWay"), "operation", "none"));
            return "";
        });
        s.on("friend/notice/query", r -> {
            long me = r.me();
            List<Rec> mine = select(notices, n -> n.l("sender") == me || n.l("receiver") == me, n -> n);
            Collections.reverse(mine);
            return select(mine, n -> true, n -> noticeView(n, me));
        });
        s.on("friend/handle", r -> {
            long me = r.me(), sender = r.l("friendDyuu");
            String op = operation(r);
            Rec n = need(last(notices, x -> pending(x, sender, me) && !"uptomi".equals(x.s("addWay"))));
            n.put("operation", op);
            if (!op.equals("agree")) return null;
            if (rel(me, sender) == null) {
                String type = n.s("friendType");
                setRel(me, sender, type, r.l("groupId"), r.s("remark"), n.s("addWay"));
                setRel(sender, me, type, n.l("groupId"), n.s("remark"), n.s("addWay"));
            }
            return friendView(rel(me, sender), me);
        });
        s.on("friend/group/add", r -> groupView(addGroup(r.me(), r.need("groupName"), type(r.need("groupType")))));
        s.on("friend/group/delete", r -> {
            long me = r.me();
            Rec g = ownGroup(me, r.l("groupId"));
            Rec other = need(last(friendGroups.values(), x -> x != g && x.l("dyuu") == me && x.s("groupType").equals(g.s("groupType"))));
            for (Rec rel : relations.values()) if (rel.l("dyuu") == me && rel.l("groupId") == g.l("groupId")) rel.put("groupId", other.l("groupId"));
            friendGroups.remove(g.l("groupId"));
            return "";
        });
        s.on("friend/group/change", r -> {
            long me = r.me();
            Rec rel = need(rel(me, r.l("friendDyuu")));
            Rec g = ownGroup(me, r.l("groupId"));
            check(g.s("groupType").equals(rel.s("friendType")), BAD_PARAM);
            rel.put("groupId", g.l("groupId"));
            return "";
        });
        s.on("friend/group/query", r -> {
            long me = r.me();
            String type = r.need("groupType");
            return select(friendGroups.values(), g -> g.l("dyuu") == me && g.s("groupType").equals(type), this::groupView);
        });
        s.on("friend/query", r -> {
            long me = r.me();
            String type = r.need("friendType");
            return select(relations.values(), x -> x.l("dyuu") == me && x.s("friendType").equals(type), x -> friendView(x, me));
        });
        s.on("friend/delete", r -> {
            long me = r.me(), friend = r.l("friendDyuu");
            need(relations.remove(me + "&" + friend));
            relations.remove(friend + "&" + me);
            return "";
        });
        s.on("friend/match", r -> {
            long me = r.me();
            List<String> phones = r.all("phoneNo");
            return select(a.users.values(), u -> u.l("dyuu") != me && phones.contains(u.s("phoneNo")), u -> a.view(u, me));
        });
        s.on("friend/remark", r -> {
            need(rel(r.me(), r.l("friendDyuu"))).put("remark", r.s("remark"));
            return null;
        });
        s.on("friend/uptomi", r -> {
            long me = r.me(), friend = r.l("friendDyuu");
            check("da".equals(need(rel(me, friend)).s("friendType")), BAD_STATE);
            notices.removeIf(n -> pending(n, me, friend) && "uptomi".equals(n.s("addWay")));
            notices.add(Rec.of("id", s.nextId(), "sender", me, "receiver", friend, "friendType", "mi",
                    "groupId", r.lo("groupId") == null ? 0L : r.l("groupId"), "addWay", "uptomi", "operation", "none"));
            return "";
        });
        s.on("friend/uptomi/handle", r -> {
            long me = r.me(), sender = r.l("friendDyuu");
            String op = operation(r);
            Rec n = need(last(notices, x -> pending(x, sender, me) && "uptomi".equals(x.s("addWay"))));
            n.put("operation", op);
            if (op.equals("agree")) {
                Rec mine = need(rel(me, sender)), theirs = need(rel(sender, me));
                mine.with("friendType", "mi").put("groupId", group(me, "mi", 0));
                theirs.with("friendType", "mi").put("groupId", group(sender, "mi", n.l("groupId")));
            }
            return "";
        });
        s.on("friend/tree", this::tree);
        s.on("friend/relation/one", r -> {
            long me = r.me(), friend = r.l("friendDyuu");
            Set<Long> common = friendsOf(me);
            common.retainAll(friendsOf(friend));
            return page(select(common, x -> x != friend, a::brief), r.page());
        });
        s.on("friend/relation/two", r -> {
            long me = r.me(), friend = r.l("friendDyuu");
            Set<Long> theirs = friendsOf(friend);
            List<Rec> chains = new ArrayList<>();
            for (long x : friendsOf(me)) {
                if (x == friend) continue;
                for (long y : friendsOf(x)) {
                    if (y != me && y != friend && theirs.contains(y)) chains.add(a.brief(x).with("friendRelationVo", a.brief(y)));
                }
            }
            return page(chains, r.page());
        });
    }

    private Rec findUser(String field, String value) {
        for (Rec u : a.users.values()) if (u.get(field) != null && value.equals(u.get(field).toString())) return u;
        return null;
    }

    private static String type(String friendType) throws Fail {
        check("mi".equals(friendType) || "da".equals(friendType), BAD_PARAM);
        return friendType;
    }

    private static String operation(Req r) throws Fail {
        String op = r.need("operation");
        check(op.equals("agree") || op.equals("refuse") || op.equals("ignore"), BAD_PARAM);
        return op;
    }

    private static boolean pending(Rec n, long sender, long receiver) {
        return n.l("sender") == sender && n.l("receiver") == receiver && "none".equals(n.s("operation"));
    }

    private static Rec last(java.util.Collection<Rec> list, java.util.function.Predicate<Rec> p) {
        Rec found = null;
        for (Rec x : list) if (p.test(x)) found = x;
        return found;
    }

    private Rec addGroup(long owner, String name, String type) {
        long id = s.nextId();
        Rec g = Rec.of("groupId", id, "dyuu", owner, "groupType", type, "groupName", name);
        friendGroups.put(id, g);
        return g;
    }

    private Rec ownGroup(long owner, long groupId) throws Fail {
        Rec g = need(friendGroups.get(groupId));
        check(g.l("dyuu") == owner, FORBIDDEN);
        return g;
    }

    /** The wanted group when the owner has it with that type, else the owner's first of the type. */
    private long group(long owner, String type, long wanted) {
        Rec g = friendGroups.get(wanted);
        if (g != null && g.l("dyuu") == owner && g.s("groupType").equals(type)) return wanted;
        for (Rec x : friendGroups.values()) if (x.l("dyuu") == owner && x.s("groupType").equals(type)) return x.l("groupId");
        return 0;
    }

    private void setRel(long owner, long friend, String type, long groupId, String remark, String addWay) {
        relations.put(owner + "&" + friend, Rec.of("dyuu", owner, "friendDyuu", friend, "friendType", type,
                "groupId", group(owner, type, groupId), "remark", remark, "addWay", addWay, "authority", 0, "blacklist", 0));
    }

    private Rec groupView(Rec g) {
        return Rec.of("key", g.l("dyuu") + "&" + g.l("groupId")).with("dyuu", g.l("dyuu")).with("groupId", g.l("groupId"))
                .with("groupType", g.s("groupType")).with("groupName", g.s("groupName"));
    }

    /** A Friend: the friend's profile with the owner's side of the friendship. */
    private Rec friendView(Rec rel, long me) {
        Rec v = a.view(a.users.get(rel.l("friendDyuu")), me);
        v.putAll(rel);
        Rec g = friendGroups.get(rel.l("groupId"));
        return v.with("groupName", g == null ? null : g.s("groupName"));
    }

    private Rec noticeView(Rec n, long me) {
        long other = n.l("sender") == me ? n.l("receiver") : n.l("sender");
        Rec v = new Rec();
        v.putAll(n);
        Rec u = a.users.get(other);
        v.with("nickname", u.s("nickname")).with("headImage", u.s("headImage")).with("sex", u.s("sex"));
        return v.with("birthday", u.get("birthday") == null ? null : u.l("birthday") * 1000);
    }

    /** Strangers matching the filters: apples share friends with me, flowers my hobby, leaves neither. */
    private Object tree(Req r) throws Fail {
        long me = r.me();
        Rec self = a.user(me);
        Set<Long> mine = friendsOf(me);
        String hobby = r.s("hobby"), job = r.s("job"), sex = r.s("sex"), address = r.s("address"), star = r.s("star");
        int min = empty(r.s("minage")) ? -1 : (int) r.l("minage"), max = empty(r.s("maxage")) ? -1 : (int) r.l("maxage");
        List<Rec> found = new ArrayList<>();
        Map<String, Integer> counts = new HashMap<>();
        List<Rec> users = new ArrayList<>(a.users.values());
        Collections.shuffle(users, RANDOM);
        for (Rec u : users) {
            long d = u.l("dyuu");
            int age = Accounts.age(u);
            if (d == me || mine.contains(d) || !has(u, "hobby", hobby) || !has(u, "job", job) || !has(u, "address", address)
                    || (sex != null && !sex.equals(u.s("sex"))) || (star != null && !star.equals(Accounts.star(u)))
                    || (min > 0 && (age < 0 || age < min)) || (max > 0 && (age < 0 || age > max))) continue;
            Set<Long> common = friendsOf(d);
            common.retainAll(mine);
            String type = !common.isEmpty() ? "apple" : !empty(self.s("hobby")) && self.s("hobby").equals(u.s("hobby")) ? "flower" : "leaf";
            if (counts.merge(type, 1, Integer::sum) <= 5) found.add(a.view(u, me).with("type", type));
        }
        return found;
    }

    private static boolean has(Rec u, String field, String wanted) {
        return empty(wanted) || (u.s(field) != null && u.s(field).contains(wanted));
    }

    // ---------------------------------------------------------------- chat groups

    private void groups() {
        s.on("group/list", r -> {
            long me = r.me();
            return select(members.values(), m -> m.l("memberId") == me, m -> qunView(quns.get(m.l("groupId")), me));
        });
        s.on("group/notice/query", r -> {
            long me = r.me();
            List<Rec> mine = select(applies, x -> x.l("dyuu") == me || quns.get(x.l("groupId")).l("masterId") == me, x -> x);
            Collections.reverse(mine);
            return select(mine, x -> true, x -> {
                Rec q = quns.get(x.l("groupId"));
                Rec v = a.brief(x.l("dyuu")).with("groupId", q.l("groupId")).with("groupName", q.s("name"));
                return v.with("masterId", q.l("masterId")).with("operation", x.s("operation")).with("applyTime", iso(x.l("applyTime")));
            });
        });
        s.on("group/member/list", r -> {
            long gid = need(quns.get(r.l("groupId"))).l("groupId");
            return select(members.values(), m -> m.l("groupId") == gid, m -> {
                Rec v = a.brief(m.l("memberId"));
                return v.with("key", gid + "&" + m.l("memberId")).with("groupId", gid).with("memberId", m.l("memberId"))
                        .with("card", m.s("card")).with("role", m.s("role"));
            });
        });
        s.on("group/member/update", r -> {
            need(members.get(r.l("groupId") + "&" + r.me())).put("card", r.s("card"));
            return "";
        });
        s.on("group/update", r -> {
            Rec q = ownQun(r);
            check(r.s("name") == null || !r.s("name").trim().isEmpty(), BAD_PARAM);
            for (String field : new String[]{"logo", "name", "introduce"}) if (r.s(field) != null) q.put(field, r.s(field));
            return "";
        });
        s.on("group/member/delete", r -> {
            Rec q = ownQun(r);
            long member = r.l("memberId");
            check(member != r.me(), FORBIDDEN);
            need(members.remove(q.l("groupId") + "&" + member));
            return "";
        });
        s.on("group/query", r -> {
            Rec q = quns.get(r.l("groupId"));
            return q == null ? null : qunView(q, r.me());
        });
        s.on("group/member/apply", r -> {
            long me = r.me();
            Rec q = need(quns.get(r.l("groupId")));
            check(member(q.l("groupId"), me) == null, DONE_ALREADY);
            applies.removeIf(x -> x.l("dyuu") == me && x.l("groupId") == q.l("groupId") && "none".equals(x.s("operation")));
            applies.add(Rec.of("groupId", q.l("groupId"), "dyuu", me, "operation", "none", "applyTime", now()));
            return qunView(q, me);
        });
        s.on("group/member/handle", r -> {
            Rec q = ownQun(r);
            long member = r.l("memberId");
            String op = operation(r);
            Rec apply = need(last(applies, x -> x.l("dyuu") == member && x.l("groupId") == q.l("groupId") && "none".equals(x.s("operation"))));
            apply.put("operation", op);
            if (op.equals("agree") && member(q.l("groupId"), member) == null) join(q.l("groupId"), member, "member");
            return qunView(q, r.me());
        });
        s.on("group/create", r -> {
            long me = r.me(), id = s.nextId();
            Rec q = Rec.of("groupId", id, "name", r.need("name"), "logo", r.s("logo"), "masterId", me, "createTime", now());
            quns.put(id, q);
            join(id, me, "master");
            return qunView(q, me);
        });
        s.on("group/delete", r -> {
            long gid = ownQun(r).l("groupId");
            quns.remove(gid);
            members.values().removeIf(m -> m.l("groupId") == gid);
            applies.removeIf(x -> x.l("groupId") == gid);
            votes.values().removeIf(v -> v.l("groupId") == gid);
            return "";
        });
        s.on("group/member/quit", r -> {
            Rec m = need(member(r.l("groupId"), r.me()));
            check(!"master".equals(m.s("role")), FORBIDDEN);
            members.remove(r.l("groupId") + "&" + r.me());
            return "";
        });
    }

    private Rec member(long groupId, long dyuu) {
        return members.get(groupId + "&" + dyuu);
    }

    private void join(long groupId, long dyuu, String role) {
        members.put(groupId + "&" + dyuu, Rec.of("groupId", groupId, "memberId", dyuu, "role", role, "card", null));
    }

    private Rec ownQun(Req r) throws Fail {
        Rec q = need(quns.get(r.l("groupId")));
        check(q.l("masterId") == r.me(), FORBIDDEN);
        return q;
    }

    /** The app's Qunzu: the group as one member (or a visitor, with no role) sees it. */
    private Rec qunView(Rec q, long me) {
        Rec m = member(q.l("groupId"), me);
        return Rec.of("id", me + "&" + q.l("groupId"), "userId", me, "groupId", q.l("groupId"), "name", q.s("name"),
                "logo", q.s("logo"), "introduce", q.s("introduce"), "masterId", q.l("masterId"), "createTime", iso(q.l("createTime")),
                "role", m == null ? null : m.s("role"), "card", m == null ? null : m.s("card"));
    }

    // ---------------------------------------------------------------- votes

    private void votes() {
        s.on("vote/publish", r -> {
            long me = r.me(), gid = r.l("groupId");
            need(member(gid, me));
            List<String> options = select(r.all("selection"), x -> !x.trim().isEmpty(), x -> x);
            long close = r.l("closeTime"), type = r.l("type");
            check(options.size() >= 2 && type >= 1 && type <= options.size() && close * 1000 > now(), BAD_PARAM);
            long id = s.nextId();
            List<Rec> opts = select(options, x -> true, x -> Rec.of("optionId", s.nextId(), "content", x, "voters", new ArrayList<Long>()));
            Rec v = Rec.of("voteId", id, "groupId", gid, "dyuu", me, "content", r.need("content"), "type", type,
                    "closeTime", close, "cover", r.s("cover"), "createTime", now() / 1000, "options", opts);
            votes.put(id, v);
            return voteView(v, me);
        });
        s.on("vote/list", r -> {
            long me = r.me(), gid = r.l("groupId");
            List<Rec> list = select(votes.values(), v -> v.l("groupId") == gid, v -> voteView(v, me));
            Collections.reverse(list);
            return page(list, r.page());
        });
        s.on("vote/detail", r -> voteView(need(votes.get(r.l("voteId"))), r.me()));
        s.on("vote/vote", r -> {
            long me = r.me();
            Rec v = need(votes.get(r.l("voteId")));
            need(member(v.l("groupId"), me));
            check(v.l("closeTime") * 1000 > now(), BAD_STATE);
            check(voters(v).stream().noneMatch(x -> x == me), DONE_ALREADY);
            List<String> chosen = r.all("optionId");
            List<Rec> options = v.o("options");
            check(!chosen.isEmpty() && chosen.size() <= v.l("type") && chosen.stream().distinct().count() == chosen.size()
                    && chosen.stream().allMatch(c -> options.stream().anyMatch(o -> o.s("optionId").equals(c))), BAD_PARAM);
            for (Rec o : options) if (chosen.contains(o.s("optionId"))) o.<List<Long>>o("voters").add(me);
            return voteView(v, me);
        });
        s.on("vote/delete", r -> {
            long me = r.me();
            Rec v = need(votes.get(r.l("voteId")));
            check(v.l("dyuu") == me || quns.get(v.l("groupId")).l("masterId") == me, FORBIDDEN);
            votes.remove(v.l("voteId"));
            return "";
        });
    }

    private static Set<Long> voters(Rec v) {
        Set<Long> all = new LinkedHashSet<>();
        for (Rec o : v.<List<Rec>>o("options")) all.addAll(o.o("voters"));
        return all;
    }

    private Rec voteView(Rec v, long me) {
        Rec author = a.brief(v.l("dyuu"));
        Set<Long> voters = voters(v);
        List<Rec> options = select(v.<List<Rec>>o("options"), o -> true, o -> Rec.of("optionId", o.l("optionId"),
                "voteId", v.s("voteId"), "content", o.s("content"), "voteno", String.valueOf(o.<List<Long>>o("voters").size())));
        return Rec.of("voteId", v.s("voteId"), "parentId", v.s("groupId"), "dyuu", v.s("dyuu"), "content", v.s("content"),
                "type", v.s("type"), "closeTime", v.s("closeTime"), "cover", v.s("cover"),
                "state", v.l("closeTime") * 1000 > now() ? "open" : "closed", "createTime", v.s("createTime"),
                "nickname", author.s("nickname"), "headImage", author.s("headImage"), "voteOptionPoList", options,
                "hasVote", String.valueOf(voters.contains(me)),
                "voteDetailVoUserList", select(voters, x -> true, x -> Rec.of("dyuu", String.valueOf(x), "headImage", a.brief(x).s("headImage"))));
    }
}
