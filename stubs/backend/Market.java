// Stand-in for the app's backend (not served here): the lift marketplace (services, favourites,
// orders and reviews) and the custom tours (areas, master levels, plans and their payment).
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.*;

class Market {
    static final String[] TYPES = {"跑腿代办", "家政保洁", "维修安装", "学习辅导", "摄影摄像", "宠物照看", "搬家拉货", "其他"};
    static final List<String> FINAL = Arrays.asList("finished", "cancel", "cancelorder", "cancelserv", "unaccepted");
    static final String[] LEVELS = {"primary", "intermediate", "senior", "super"};
    static final long[] LEVEL_PRICES = {20000, 40000, 60000, 100000};
    static final String[] OUTDOOR = {"稻城亚丁", "香格里拉", "九寨沟", "张家界", "黄山", "桂林", "西双版纳", "喀纳斯"};
    static final String[] CITIES = {"北京", "上海", "西安", "成都", "杭州", "厦门", "丽江", "三亚"};

    final BackendServer s;
    final Accounts a;
    final Map<Long, Rec> services = new LinkedHashMap<>();
    /** "dyuu&serviceId" → when it was favoured. */
    final Map<String, Long> favourites = new LinkedHashMap<>();
    final Map<Long, Rec> orders = new LinkedHashMap<>();
    final List<Rec> reviews = new ArrayList<>();
    final Map<Long, Rec> idUploads = new HashMap<>();
    final Map<Long, Rec> masters = new LinkedHashMap<>();
    final Map<Long, Rec> plans = new LinkedHashMap<>();

    Market(BackendServer s) {
        this.s = s;
        this.a = s.accounts;
        services();
        orders();
        tours();
    }

    // ---------------------------------------------------------------- services

    private void services() {
        s.on("assist/open", r -> {
            a.user(r.me()).put("assist", true);
            return "";
        });
        s.on("assist/service/type/list", r -> {
            List<Map<String, String>> types = new ArrayList<>();
            for (int i = 0; i < TYPES.length; i++) {
                Map<String, String> t = new LinkedHashMap<>();
                t.put("id", String.valueOf(i + 1));
                t.put("name", TYPES[i]);
                types.add(t);
            }
            return types;
        });
        s.on("assistChange/service/publish", r -> {
            check(a.user(r.me()).b("assist"), FORBIDDEN);
            long id = s.nextId();
            services.put(id, fill(Rec.of("serviceId", id, "dyuu", r.me(), "createTime", now(), "active", true), r));
            return String.valueOf(id);
        });
        s.on("assistChange/service/update", r -> {
            fill(own(r), r);
            return r.s("serviceId");
        });
        s.on("assist/service/delete", r -> {
            own(r).put("active", false);
            return "";
        });
        s.on("assistChange/service/my", r -> {
            long me = r.me();
            return active(x -> x.l("dyuu") == me, me);
        });
        s.on("assist/service/friend", r -> {
            long who = r.l("friendDyuu");
            return active(x -> x.l("dyuu") == who, r.me());
        });
        s.on("assistChange/service/type", r -> {
            String type = r.need("type");
            return active(x -> type.equals(x.s("type")), r.me());
        });
        s.on("assist/service/search", r -> {
            String key = r.need("keyword");
            return active(x -> x.s("title").contains(key) || (x.s("content") != null && x.s("content").contains(key)), r.me());
        });
        s.on("assistChange/service/hot", r -> {
            List<Rec> list = active(x -> true, r.me());
            list.sort(Comparator.comparingLong((Rec x) -> -sold(Long.parseLong(x.s("serviceId")))));
            return new ArrayList<>(list.subList(0, Math.min(20, list.size())));
        });
        s.on("assist/service/detail", r -> serviceView(service(r), r.me()));
        s.on("assist/collection", r -> {
            check(favourites.putIfAbsent(r.me() + "&" + service(r).l("serviceId"), now()) == null, DONE_ALREADY);
            return "";
        });
        s.on("assist/uncollection", r -> {
            check(favourites.remove(r.me() + "&" + r.l("serviceId")) != null, BAD_STATE);
            return "";
        });
        s.on("assist/collection/my", r -> {
            String prefix = r.me() + "&";
            List<Rec> list = new ArrayList<>();
            for (Map.Entry<String, Long> f : favourites.entrySet()) {
                if (!f.getKey().startsWith(prefix)) continue;
                Rec x = services.get(Long.parseLong(f.getKey().substring(prefix.length())));
                list.add(Rec.of("serviceId", x.s("serviceId"), "title", x.s("title"), "cover", x.s("cover"),
                        "price", x.l("price"), "unit", x.s("unit"), "createTime", iso(f.getValue())));
            }
            Collections.reverse(list);
            return list;
        });
        s.on("assist/idcard/upload", r -> {
            idUploads.put(r.me(), Rec.of("state", "uploaded", "name", r.need("name"), "idno", r.need("idno"),
                    "imageFront", r.need("imageFront"), "imageBack", r.need("imageBack"), "imageJu", r.need("imageJu")));
            return "";
        });
        s.on("assist/idcard/state", r -> {
            Rec up = idUploads.get(r.me());
            Map<String, String> state = new HashMap<>();
            state.put("state", up == null ? "none" : up.s("state"));
            if (up != null) {
                state.put("name", up.s("name"));
                state.put("idno", up.s("idno"));
            }
            return state;
        });
    }

    private Rec fill(Rec x, Req r) throws Fail {
        long price;
        try {
            price = Long.parseLong(r.need("price").trim());
        } catch (NumberFormatException e) {
            throw new Fail(BAD_PARAM);
        }
        check(price > 0, BAD_PARAM);
        x.with("title", r.need("title")).with("content", r.s("content")).with("cover", r.s("cover")).with("price", price);
        return x.with("unit", r.need("unit")).with("type", r.need("type")).with("province", r.s("province"))
                .with("city", r.s("city")).with("distric", r.s("distric"));
    }

    private Rec service(Req r) throws Fail {
        return need(services.get(r.l("serviceId")));
    }

    private Rec own(Req r) throws Fail {
        Rec x = service(r);
        check(x.l("dyuu") == r.me(), FORBIDDEN);
        return x;
    }

    private List<Rec> active(java.util.function.Predicate<Rec> keep, long me) {
        List<Rec> list = select(services.values(), x -> x.b("active") && keep.test(x), x -> serviceView(x, me));
        Collections.reverse(list);
        return list;
    }

    private long sold(long serviceId) {
        return orders.values().stream().filter(o -> o.l("serviceId") == serviceId && !o.s("state").startsWith("cancel")
                && !o.s("state").equals("created")).count();
    }

    private Rec serviceView(Rec x, long me) {
        long id = x.l("serviceId");
        java.util.OptionalDouble score = reviews.stream().filter(c -> c.l("serviceId") == id).mapToDouble(c -> (double) c.get("score")).average();
        String type = x.s("type");
        int t = type.matches("\\d+") ? Integer.parseInt(type) : 0;
        return a.brief(x.l("dyuu")).with("serviceId", String.valueOf(id)).with("title", x.s("title"))
                .with("content", x.s("content")).with("cover", x.s("cover")).with("price", x.l("price"))
                .with("unit", x.s("unit")).with("type", type).with("typeName", t >= 1 && t <= TYPES.length ? TYPES[t - 1] : null)
                .with("province", x.s("province")).with("city", x.s("city")).with("distric", x.s("distric"))
                .with("createTime", iso(x.l("createTime"))).with("average", score.isPresent() ? score.getAsDouble() : null)
                .with("hasCollection", favourites.containsKey(me + "&" + id)).with("state", x.b("active") ? "on" : "stopped");
    }

    // ---------------------------------------------------------------- orders and reviews

    private void orders() {
        s.on("assist/service/order/create", r -> {
            long me = r.me(), amount = r.l("amount");
            Rec x = service(r);
            check(x.b("active"), BAD_STATE);
            check(x.l("dyuu") != me, FORBIDDEN);
            check(amount >= 1, BAD_PARAM);
            long id = s.nextId();
            Rec o = Rec.of("orderId", id, "serviceId", x.l("serviceId"), "buyer", me, "seller", x.l("dyuu"), "amount", amount,
                    "unitPrice", x.l("price"), "totalPrice", x.l("price") * amount, "serviceTime", r.l("serviceTime") * 1000,
                    "remark", r.s("remark"), "state", "created", "createTime", now());
            o.put("payment", s.wallet.payment(x.s("title"), o.l("totalPrice"), () -> {
                if (!"created".equals(o.s("state"))) return;
                o.put("state", "paid");
                s.wallet.record(me, "cost", o.l("totalPrice"), "举手之劳", x.s("title"), me, x.l("dyuu"));
            }));
            orders.put(id, o);
            return orderView(o, me);
        });
        s.on("assist/service/order/helpme", r -> myOrders(r.me(), "buyer"));
        s.on("assist/service/order/ihelp", r -> myOrders(r.me(), "seller"));
        s.on("assist/service/order/selectOrder", r -> orderView(order(r, null), r.me()));
        s.on("assist/service/order/pay", r -> {
            Rec o = order(r, "buyer");
            check("created".equals(o.s("state")), BAD_STATE);
            return orderView(o, r.me());
        });
        s.on("assist/service/order/accept", r -> {
            move(order(r, "seller"), "paid", "accepted");
            return "";
        });
        s.on("assist/service/order/unaccept", r -> {
            Rec o = order(r, "seller");
            move(o, "paid", "unaccepted");
            refund(o);
            return orderView(o, r.me());
        });
        s.on("assist/service/order/finish", r -> {
            Rec o = order(r, "buyer");
            move(o, "accepted", "finished");
            s.wallet.credit(o.l("seller"), o.l("totalPrice"));
            s.wallet.record(o.l("seller"), "income", o.l("totalPrice"), "举手之劳", title(o), o.l("buyer"), o.l("seller"));
            return "";
        });
        s.on("assist/service/order/cancel", r -> {
            Rec o = order(r, null);
            boolean buyer = o.l("buyer") == r.me();
            String state = o.s("state");
            if (buyer && state.equals("created")) {
                o.put("state", "cancel");
            } else {
                check(state.equals("paid") || (!buyer && state.equals("accepted")), BAD_STATE);
                o.put("state", buyer ? "cancelorder" : "cancelserv");
                refund(o);
            }
            return orderView(o, r.me());
        });
        s.on("assist/service/order/deletehelpme", r -> hide(order(r, "buyer"), r.me()));
        s.on("assist/service/order/deleteihelp", r -> hide(order(r, "seller"), r.me()));
        s.on("assist/service/comment/serviceEvaluate", r -> {
            Rec o = order(r, "buyer");
            check("finished".equals(o.s("state")), BAD_STATE);
            check(reviews.stream().noneMatch(c -> c.l("orderId") == o.l("orderId")), DONE_ALREADY);
            double score;
            try {
                score = Double.parseDouble(r.need("score"));
            } catch (NumberFormatException e) {
                throw new Fail(BAD_PARAM);
            }
            check(score >= 0 && score <= 5, BAD_PARAM);
            reviews.add(Rec.of("commentId", s.nextId(), "orderId", o.l("orderId"), "serviceId", o.l("serviceId"),
                    "dyuu", r.me(), "seller", o.l("seller"), "score", score, "content", r.need("content"), "createTime", now()));
            return null;
        });
        s.on("assist/service/comment/selectServiceEvaluate", r -> {
            long id = service(r).l("serviceId");
            List<Rec> list = select(reviews, c -> c.l("serviceId") == id, c -> a.brief(c.l("dyuu"))
                    .with("commentId", c.s("commentId")).with("title", services.get(id).s("title")).with("content", c.s("content"))
                    .with("score", c.get("score")).with("createTime", iso(c.l("createTime"))));
            Collections.reverse(list);
            double avg = reviews.stream().filter(c -> c.l("serviceId") == id).mapToDouble(c -> (double) c.get("score")).average().orElse(0);
            return Rec.of("avg", avg, "assistServiceCommentPos", list);
        });
        s.on("assist/service/comment/allServiceEvaluateOfMine", r -> reviewsOf(r, "dyuu", "seller"));
        s.on("assist/service/comment/allServiceEvaluateToMine", r -> reviewsOf(r, "seller", "dyuu"));
        s.on("assist/service/comment/deleteServiceEvaluate", r -> {
            long me = r.me(), id = r.l("commentId");
            check(reviews.removeIf(c -> c.l("commentId") == id && c.l("dyuu") == me), NOT_FOUND);
            return null;
        });
    }

    /** The order, which the caller must be the buyer or seller of (or either, for null). */
    private Rec order(Req r, String role) throws Fail {
        Rec o = need(orders.get(r.l("orderId")));
        long me = r.me();
        check(role == null ? o.l("buyer") == me || o.l("seller") == me : o.l(role) == me, FORBIDDEN);
        return o;
    }

    private static void move(Rec o, String from, String to) throws Fail {
        check(from.equals(o.s("state")), BAD_STATE);
        o.put("state", to);
    }

    private void refund(Rec o) {
        s.wallet.record(o.l("buyer"), "income", o.l("totalPrice"), "举手之劳", title(o), 0, o.l("buyer"));
    }

    private Object hide(Rec o, long me) throws Fail {
        check(FINAL.contains(o.s("state")), BAD_STATE);
        o.put(o.l("buyer") == me ? "buyerDeleted" : "sellerDeleted", true);
        return orderView(o, me);
    }

    private String title(Rec o) {
        return services.get(o.l("serviceId")).s("title");
    }

    private List<Rec> myOrders(long me, String role) {
        List<Rec> list = select(orders.values(), o -> o.l(role) == me && !o.b(role + "Deleted"), o -> orderView(o, me));
        Collections.reverse(list);
        return list;
    }

    private Rec orderView(Rec o, long me) {
        Rec x = services.get(o.l("serviceId"));
        Rec v = a.brief(o.l("buyer") == me ? o.l("seller") : o.l("buyer"));
        v.with("orderId", o.s("orderId")).with("serviceId", o.s("serviceId")).with("title", x.s("title")).with("cover", x.s("cover"))
                .with("buyerDyuu", o.l("buyer")).with("sellerDyuu", o.l("seller")).with("servicesDyuu", o.l("seller"))
                .with("size", reviews.stream().filter(c -> c.l("orderId") == o.l("orderId")).count()).with("amount", o.l("amount"))
                .with("unitPrice", o.l("unitPrice")).with("totalPrice", o.l("totalPrice")).with("remark", o.s("remark"))
                .with("serviceTime", iso(o.l("serviceTime"))).with("createTime", iso(o.l("createTime"))).with("state", o.s("state"));
        if ("created".equals(o.s("state")) && o.l("buyer") == me) {
            Rec pay = o.o("payment");
            v.with("params", pay.s("params")).with("sign", pay.s("sign"));
        }
        return v;
    }

    /** CommentMe rows: reviews where the user is `mine`, each showing the party in `other`. */
    private List<Rec> reviewsOf(Req r, String mine, String other) throws Fail {
        long me = r.me();
        List<Rec> list = select(reviews, c -> c.l(mine) == me, c -> {
            Rec x = services.get(c.l("serviceId"));
            Rec o = orders.get(c.l("orderId"));
            return a.brief(c.l(other)).with("dyuu", String.valueOf(c.l(other))).with("remark", s.social.remark(me, c.l(other)))
                    .with("commentId", c.s("commentId")).with("orderId", c.s("orderId")).with("serviceId", c.s("serviceId"))
                    .with("title", x.s("title")).with("cover", x.s("cover")).with("serviceContent", x.s("content"))
                    .with("totalPrice", o.s("totalPrice")).with("score", c.get("score")).with("content", c.s("content"))
                    .with("createTime", iso(c.l("createTime")));
        });
        Collections.reverse(list);
        return page(list, r.page());
    }

    // ---------------------------------------------------------------- tours

    Void addTourMaster(long dyuu, String level, String introduction, String... imageUrls) throws Fail {
        a.user(dyuu);
        check(Arrays.asList(LEVELS).contains(level), BAD_PARAM);
        masters.put(dyuu, Rec.of("level", level, "content", introduction, "images", Arrays.asList(imageUrls)));
        return null;
    }

    private void tours() {
        s.on("travel/custom/area/outdoor", r -> areas(OUTDOOR, "outdoor"));
        s.on("travel/custom/area/city", r -> areas(CITIES, "city"));
        s.on("travel/customer/level", r -> {
            List<Rec> levels = new ArrayList<>();
            for (int i = 0; i < LEVELS.length; i++) {
                String level = LEVELS[i];
                long finished = plans.values().stream().filter(p -> level.equals(p.s("level")) && "finished".equals(p.s("status"))).count();
                long paid = plans.values().stream().filter(p -> level.equals(p.s("level")) && !"created".equals(p.s("status"))).count();
                levels.add(Rec.of("customerLevel", level, "price", LEVEL_PRICES[i], "serviceTimes", String.valueOf(finished),
                        "highPraise", String.valueOf(paid == 0 ? 0 : finished * 100 / paid)));
            }
            return levels;
        });
        s.on("travel/custom/plan/createPlan", r -> {
            long me = r.me(), start = r.l("startTime"), end = r.l("endTime"), price = r.l("price"), days = r.l("unit");
            String level = r.need("travelCustomerLevel");
            check(Arrays.asList(LEVELS).contains(level) && end >= start && price > 0 && days >= 1, BAD_PARAM);
            long id = s.nextId();
            Rec p = Rec.of("id", id, "dyuu", me, "master", leastBusyMaster(level), "level", level, "status", "created",
                    "price", price, "unit", days, "totalPrice", price * days, "startTime", start, "endTime", end,
                    "createTime", now() / 1000, "customStyle", r.s("customStyle"), "customType", r.s("customType"),
                    "person", r.s("person"), "phoneNo", r.s("phoneNo"), "startOff", r.s("startOff"), "endOff", r.s("endOff"));
            p.put("payment", s.wallet.payment("旅行定制", p.l("totalPrice"), () -> {
                if (!"created".equals(p.s("status"))) return;
                p.put("status", "paid");
                s.wallet.record(me, "cost", p.l("totalPrice"), "旅行定制", null, me, p.l("master"));
            }));
            plans.put(id, p);
            return planView(p, me);
        });
        s.on("travel/custom/plan/selectAll", r -> {
            long me = r.me();
            List<Rec> list = select(plans.values(), p -> p.l("dyuu") == me, p -> planView(p, me));
            Collections.reverse(list);
            return list;
        });
        s.on("travel/custom/plan/customerSee", r -> {
            long me = r.me();
            Rec master = need(masters.get(me));
            List<Rec> list = select(plans.values(), p -> p.l("master") == me
                    || (p.get("master") == null && master.s("level").equals(p.s("level"))), p -> planView(p, me));
            Collections.reverse(list);
            return list;
        });
        s.on("travel/custom/plan/pay", r -> {
            Rec p = myPlan(r);
            Rec pay = p.o("payment");
            return planView(p, r.me()).with("params", pay.s("params")).with("sign", pay.s("sign"));
        });
        s.on("travel/custom/plan/prepay", r -> {
            Rec p = myPlan(r);
            Rec pay = p.o("payment");
            return planView(p, r.me()).with("map", pay.get("map")).with("sign", pay.s("wxSign"));
        });
        s.on("travel/custom/plan/complete", r -> {
            long me = r.me();
            Rec p = need(plans.get(r.l("travelCustomPlanId")));
            Rec master = need(masters.get(me));
            check(p.l("master") == me || (p.get("master") == null && master.s("level").equals(p.s("level"))), FORBIDDEN);
            check("paid".equals(p.s("status")), BAD_STATE);
            p.with("master", me).put("status", "finished");
            s.wallet.credit(me, p.l("totalPrice"));
            s.wallet.record(me, "income", p.l("totalPrice"), "旅行定制", null, p.l("dyuu"), me);
            return null;
        });
        s.on("travel/custom/plan/judge", r -> new Reply(1, OK, masters.containsKey(r.me()) ? "YES" : "NO", null));
        s.on("travel/customer/selectCustomerByDyuu", r -> {
            long dyuu = r.l("customerDyuu");
            Rec m = need(masters.get(dyuu));
            Rec u = a.user(dyuu);
            List<String> images = new ArrayList<>(m.<List<String>>o("images"));
            for (Rec d : s.content.diaries.items.values()) if (d.l("dyuu") == dyuu && d.get("cover") != null) images.add(d.s("cover"));
            int level = Arrays.asList(LEVELS).indexOf(m.s("level"));
            return a.brief(u).with("dyuu", dyuu).with("customerLevel", m.s("level")).with("price", String.valueOf(LEVEL_PRICES[level]))
                    .with("content", m.s("content")).with("autograph", u.s("signature")).with("imageUrl", images);
        });
    }

    private List<Rec> areas(String[] names, String kind) {
        List<Rec> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) list.add(Rec.of("area", names[i], "areaUrl", s.host() + "/oss/tour/" + kind + "/" + i + ".jpg"));
        return list;
    }

    private Long leastBusyMaster(String level) {
        Long best = null;
        long least = Long.MAX_VALUE;
        for (Map.Entry<Long, Rec> m : masters.entrySet()) {
            if (!level.equals(m.getValue().s("level"))) continue;
            long busy = plans.values().stream().filter(p -> m.getKey().equals(p.get("master"))).count();
            if (busy < least) {
                least = busy;
                best = m.getKey();
            }
        }
        return best;
    }

    private Rec myPlan(Req r) throws Fail {
        Rec p = need(plans.get(r.l("travelCustomPlanId")));
        check(p.l("dyuu") == r.me(), FORBIDDEN);
        check("created".equals(p.s("status")), BAD_STATE);
        return p;
    }

    /** A TourOrder: a master sees the customer (and the phone given), a customer sees the master. */
    private Rec planView(Rec p, long me) {
        boolean customer = p.l("dyuu") == me;
        Long other = customer ? (Long) p.get("master") : (Long) p.get("dyuu");
        Rec v = other == null ? new Rec() : a.brief(other);
        String phone = customer ? (other == null ? null : a.users.get(other).s("phoneNo")) : p.s("phoneNo");
        return v.with("travelCustomPlanId", p.s("id")).with("dyuu", p.l("dyuu")).with("customerDyuu", p.get("master"))
                .with("status", p.s("status")).with("travelCustomerLevel", p.s("level")).with("price", p.s("price"))
                .with("unit", p.s("unit")).with("totalPrice", p.s("totalPrice")).with("startTime", p.s("startTime"))
                .with("endTime", p.s("endTime")).with("creatTime", p.s("createTime")).with("customStyle", p.s("customStyle"))
                .with("customType", p.s("customType")).with("person", p.s("person")).with("phoneNo", phone)
                .with("startOff", p.s("startOff")).with("endOff", p.s("endOff"));
    }
}
