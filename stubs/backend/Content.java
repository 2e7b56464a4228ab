// Stand-in for the app's backend (not served here): moments with likes and comments, daba posts,
// and the two diary boards (good reads under read/, travel diaries under travel/diaries/).
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.*;

class Content {
    static final String NBSP = "#NBSP";
    final BackendServer s;
    final Accounts a;
    final Map<Long, Rec> topics = new LinkedHashMap<>();
    final Map<Long, Rec> posts = new LinkedHashMap<>();
    final Board reads, diaries;

    Content(BackendServer s) {
        this.s = s;
        this.a = s.accounts;
        moments();
        daba();
        reads = new Board("read/");
        diaries = new Board("travel/diaries/");
        s.on("travel/home/homePage", r -> {
            List<Rec> all = new ArrayList<>(diaries.items.values());
            Collections.reverse(all);
            List<Rec> liked = new ArrayList<>(all);
            liked.sort(Comparator.comparingInt((Rec d) -> -d.<Set<Long>>o("zans").size()));
            return Rec.of("travelHomePoLv", recommend(liked), "travelHomePoShen", recommend(all));
        });
    }

    private static List<Rec> recommend(List<Rec> diaries) {
        return select(diaries.subList(0, Math.min(5, diaries.size())), d -> true, d -> Rec.of("travelId", d.s("diariesId"),
                "title", d.s("title"), "imageUrl", d.s("cover"), "content", summary(d)));
    }

    static String summary(Rec d) {
        for (Rec p : d.<List<Rec>>o("paragraphs")) if (!NBSP.equals(p.s("content"))) return p.s("content");
        return "";
    }

    private static <T> List<T> newestFirst(List<T> list) {
        Collections.reverse(list);
        return list;
    }

    // ---------------------------------------------------------------- moments

    private void moments() {
        s.on("topic/all", r -> {
            long me = r.me();
            Set<Long> seen = s.social.friendsOf(me);
            return newestFirst(select(topics.values(), t -> t.l("dyuu") == me || seen.contains(t.l("dyuu")), t -> simple(t, me)));
        });
        s.on("topic/friend", r -> {
            long me = r.me(), who = r.lo("friendDyuu") == null ? me : r.l("friendDyuu");
            return newestFirst(select(topics.values(), t -> t.l("dyuu") == who, t -> simple(t, me)));
        });
        s.on("topic/my", r -> {
            long me = r.me();
            return newestFirst(select(topics.values(), t -> t.l("dyuu") == me, t -> simple(t, me)));
        });
        s.on("topic/publish", r -> simple(publish(r, null, null), r.me()));
        s.on("topic/share", r -> simple(publish(r, r.need("url"), r.s("title")), r.me()));
        s.on("topic/detail", r -> detail(topic(r), r.me()));
        s.on("topic/comment", r -> {
            long me = r.me();
            String text = r.need("content"), parentId = r.need("parentId"), partId = r.s("partId");
            Rec t;
            long id = s.nextId();
            if (empty(partId)) {
                t = need(topics.get(r.l("parentId")));
                partId = String.valueOf(id);
            } else {
                Rec parent = need(comment(parentId)), root = need(comment(partId));
                check(parent.l("topicId") == root.l("topicId"), BAD_PARAM);
                t = topics.get(root.l("topicId"));
            }
            t.<List<Rec>>o("comments").add(Rec.of("commentId", String.valueOf(id), "parentId", parentId, "partId", partId,
                    "topicId", t.l("topicId"), "dyuu", me, "content", text, "createTime", now()));
            return detail(t, me);
        });
        s.on("topic/uncomment", r -> {
            long me = r.me();
            Rec c = need(comment(r.need("commentId")));
            Rec t = topics.get(c.l("topicId"));
            check(c.l("dyuu") == me || t.l("dyuu") == me, FORBIDDEN);
            String id = c.s("commentId");
            t.<List<Rec>>o("comments").removeIf(x -> x == c || (id.equals(c.s("partId")) && id.equals(x.s("partId"))));
            return detail(t, me);
        });
        s.on("topic/zan", r -> {
            Rec t = topic(r);
            check(t.<Set<Long>>o("zans").add(r.me()), DONE_ALREADY);
            return detail(t, r.me());
        });
        s.on("topic/unzan", r -> {
            Rec t = topic(r);
            check(t.<Set<Long>>o("zans").remove(r.me()), BAD_STATE);
            return detail(t, r.me());
        });
        s.on("topic/delete", r -> {
            Rec t = topic(r);
            check(t.l("dyuu") == r.me(), FORBIDDEN);
            topics.remove(t.l("topicId"));
            return null;
        });
        s.on("topic/recent", r -> {
            long me = r.me(), who = r.l("friendDyuu");
            List<Rec> list = newestFirst(select(topics.values(), t -> t.l("dyuu") == who, t -> simple(t, me)));
            return list.isEmpty() ? null : list.get(0);
        });
        s.on("topic/topicCommentByMyself", r -> {
            long me = r.me();
            List<Rec> list = new ArrayList<>();
            for (Rec t : topics.values()) {
                if (t.l("dyuu") != me) continue;
                for (Rec c : t.<List<Rec>>o("comments")) {
                    if (c.l("dyuu") == me) continue;
                    Rec u = a.brief(c.l("dyuu"));
                    list.add(Rec.of("commentId", c.s("commentId"), "content", c.s("content"), "createTime", iso(c.l("createTime")),
                            "nickname", u.s("nickname"), "headImage", u.s("headImage"), "topicId", t.s("topicId"),
                            "topicContent", t.s("content"), "topicImagePoList", images(t)));
                }
            }
            list.sort(Comparator.comparing((Rec x) -> x.s("createTime")).reversed());
            List<Rec> page = page(list, r.page());
            return page.isEmpty() && r.page() > 1 ? null : page;
        });
    }

    private Rec publish(Req r, String url, String title) throws Fail {
        long me = r.me(), id = s.nextId();
        Rec t = Rec.of("topicId", id, "dyuu", me, "content", url == null ? r.need("content") : r.s("content"),
                "images", new ArrayList<>(r.all("image")), "url", url, "title", title, "createTime", now(),
                "zans", new LinkedHashSet<Long>(), "comments", new ArrayList<Rec>());
        topics.put(id, t);
        return t;
    }

    private Rec topic(Req r) throws Fail {
        return need(topics.get(r.l("topicId")));
    }

    private Rec comment(String id) {
        for (Rec t : topics.values()) for (Rec c : t.<List<Rec>>o("comments")) if (c.s("commentId").equals(id)) return c;
        return null;
    }

    private List<Rec> images(Rec t) {
        List<String> images = t.o("images");
        List<Rec> list = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            list.add(Rec.of("imageId", t.s("topicId") + "_" + i, "topicId", t.s("topicId"), "imageUrl", images.get(i)));
        }
        return list;
    }

    /** Who wrote it, with the viewer's remark for them. */
    private Rec person(long dyuu, long me) {
        return a.brief(dyuu).with("remark", s.social.remark(me, dyuu));
    }

    private Rec simple(Rec t, long me) {
        return person(t.l("dyuu"), me).with("topicId", t.l("topicId")).with("content", t.s("content"))
                .with("topicImagePoList", images(t)).with("url", t.s("url")).with("title", t.s("title"))
                .with("createTime", iso(t.l("createTime"))).with("comment", (long) t.<List<Rec>>o("comments").size())
                .with("zan", (long) t.<Set<Long>>o("zans").size());
    }

    private Rec detail(Rec t, long me) {
        List<Rec> comments = select(t.<List<Rec>>o("comments"), c -> true, c -> person(c.l("dyuu"), me)
                .with("commentId", c.s("commentId")).with("parentId", c.s("parentId")).with("partId", c.s("partId"))
                .with("topicId", t.l("topicId")).with("content", c.s("content")).with("createTime", iso(c.l("createTime"))));
        return person(t.l("dyuu"), me).with("topicId", t.l("topicId")).with("content", t.s("content"))
                .with("url", t.s("url")).with("title", t.s("title")).with("createTime", iso(t.l("createTime")))
                .with("isZan", t.<Set<Long>>o("zans").contains(me)).with("getComment", (long) comments.size())
                .with("zan", (long) t.<Set<Long>>o("zans").size()).with("imageList", images(t)).with("commentList", comments)
                .with("zanList", select(t.<Set<Long>>o("zans"), z -> true, z -> person(z, me)));
    }

    // ---------------------------------------------------------------- daba posts

    private void daba() {
        s.on("daba/selectAll", r -> {
            long area = r.l("areaId");
            String sex = r.s("sex");
            return page(newestFirst(select(posts.values(), p -> p.l("areaId") == area && (sex == null || sex.equals(p.s("section"))),
                    this::postView)), r.page());
        });
        s.on("daba/post/section", r -> {
            long area = r.l("areaId");
            String section = r.l("sectionId") == 0 ? "M" : "F";
            return newestFirst(select(posts.values(), p -> p.l("areaId") == area && section.equals(p.s("section")), this::postView));
        });
        s.on("daba/post/my", r -> myPosts(r.me()));
        s.on("daba/post/delete", r -> {
            ownPost(r);
            posts.remove(r.l("postId"));
            return myPosts(r.me());
        });
        s.on("daba/post/publish", r -> {
            Rec p = fillPost(Rec.of("postId", s.nextId(), "dyuu", r.me(), "postTime", now()), r);
            posts.put(p.l("postId"), p);
            return postView(p);
        });
        s.on("daba/post/update", r -> postView(fillPost(ownPost(r), r)));
    }

    private Rec fillPost(Rec p, Req r) throws Fail {
        return p.with("title", r.need("title")).with("content", r.need("content")).with("section", r.s("sex"))
                .with("areaId", r.l("areaId")).with("image", r.s("image"));
    }

    private Rec ownPost(Req r) throws Fail {
        Rec p = need(posts.get(r.l("postId")));
        check(p.l("dyuu") == r.me(), FORBIDDEN);
        return p;
    }

    private List<Rec> myPosts(long me) {
        return newestFirst(select(posts.values(), p -> p.l("dyuu") == me, this::postView));
    }

    private Rec postView(Rec p) {
        return a.brief(p.l("dyuu")).with("postId", p.l("postId")).with("areaId", p.l("areaId")).with("section", p.s("section"))
                .with("title", p.s("title")).with("content", p.s("content")).with("image", p.s("image"))
                .with("postTime", iso(p.l("postTime")));
    }

    // ---------------------------------------------------------------- diaries

    /** One board of diaries: paragraphs of text and pictures, reads, likes and comments. */
    class Board {
        final Map<Long, Rec> items = new LinkedHashMap<>();

        Board(String prefix) {
            s.on(prefix + "first", r -> {
                long id = s.nextId();
                items.put(id, fill(Rec.of("diariesId", id, "dyuu", r.me(), "createTime", now(), "reads", 0L,
                        "zans", new LinkedHashSet<Long>(), "comments", new ArrayList<Rec>()), r));
                return String.valueOf(id);
            });
            s.on(prefix + "update", r -> {
                fill(own(r), r);
                return r.s("diariesId");
            });
            s.on(prefix + "deleteDiaries", r -> {
                items.remove(own(r).l("diariesId"));
                return "";
            });
            if (prefix.startsWith("travel")) s.on(prefix + "deleteComment", r -> {
                long me = r.me();
                String id = r.need("commentId");
                for (Rec d : items.values()) {
                    for (Rec c : d.<List<Rec>>o("comments")) {
                        if (!c.s("commentId").equals(id)) continue;
                        check(c.l("dyuu") == me || d.l("dyuu") == me, FORBIDDEN);
                        d.<List<Rec>>o("comments").remove(c);
                        return "";
                    }
                }
                throw new Fail(NOT_FOUND);
            });
            s.on(prefix + "viewByDyuu", r -> {
                long me = r.me();
                return list(r, d -> d.l("dyuu") == me);
            });
            s.on(prefix + "showDiaries", r -> list(r, d -> true));
            s.on(prefix + "viewByKey", r -> {
                String key = r.need("key");
                return list(r, d -> d.s("title").contains(key) || d.<List<Rec>>o("paragraphs").stream().anyMatch(p -> p.s("content").contains(key)));
            });
            s.on(prefix + "zan", r -> {
                Set<Long> zans = diary(r).o("zans");
                if ("NO".equals(r.s("zan"))) check(zans.remove(r.me()), BAD_STATE);
                else check(zans.add(r.me()), DONE_ALREADY);
                return String.valueOf(zans.size());
            });
            s.on(prefix + "comment", r -> {
                Rec d = diary(r);
                d.<List<Rec>>o("comments").add(Rec.of("commentId", String.valueOf(s.nextId()), "dyuu", r.me(),
                        "content", r.need("content"), "createTime", now()));
                return "";
            });
            s.on(prefix + "detailAfter", r -> {
                Rec d = diary(r);
                d.put("reads", d.l("reads") + 1);
                return view(d, r.me());
            });
            s.on(prefix + "detailBefore", r -> view(diary(r), r.me()));
            s.on(prefix + "showDiariesList", r -> {
                long me = r.me();
                List<Rec> list = new ArrayList<>();
                for (Rec d : items.values()) {
                    if (d.l("dyuu") != me) continue;
                    for (Rec c : d.<List<Rec>>o("comments")) {
                        if (c.l("dyuu") != me) list.add(comment(d, c).with("title", d.s("title")).with("cover", d.s("cover")));
                    }
                }
                list.sort(Comparator.comparing((Rec x) -> x.s("createTime")).reversed());
                return page(list, r.page());
            });
        }

        private Rec fill(Rec d, Req r) throws Fail {
            List<String> texts = r.all("content"), pictures = r.all("imageUrl");
            List<Rec> paragraphs = new ArrayList<>();
            for (int i = 0; i < Math.max(texts.size(), pictures.size()); i++) {
                paragraphs.add(Rec.of("content", slot(texts, i), "imageUrl", slot(pictures, i)));
            }
            return d.with("title", r.need("title")).with("cover", r.s("cover")).with("paragraphs", paragraphs);
        }

        private String slot(List<String> values, int i) {
            return i < values.size() && !values.get(i).isEmpty() ? values.get(i) : NBSP;
        }

        private Rec diary(Req r) throws Fail {
            return need(items.get(r.l("diariesId")));
        }

        private Rec own(Req r) throws Fail {
            Rec d = diary(r);
            check(d.l("dyuu") == r.me(), FORBIDDEN);
            return d;
        }

        private List<Rec> list(Req r, java.util.function.Predicate<Rec> keep) throws Fail {
            long me = r.me();
            return page(newestFirst(select(items.values(), keep, d -> view(d, me))), r.page());
        }

        private Rec comment(Rec d, Rec c) {
            return a.brief(c.l("dyuu")).with("commentId", c.s("commentId")).with("diariesId", d.s("diariesId"))
                    .with("content", c.s("content")).with("createTime", iso(c.l("createTime")));
        }

        private Rec view(Rec d, long me) {
            Set<Long> zans = d.o("zans");
            List<Rec> comments = d.o("comments");
            return Rec.of("diariesId", d.s("diariesId"), "dyuu", d.s("dyuu"), "nickname", a.brief(d.l("dyuu")).s("nickname"),
                    "title", d.s("title"), "cover", d.s("cover"), "content", summary(d), "createTime", iso(d.l("createTime")),
                    "status", "published", "re", d.s("reads"), "zan", String.valueOf(zans.size()),
                    "comment", String.valueOf(comments.size()), "haveZan", String.valueOf(zans.contains(me)),
                    "travelDiariesContentPoList", d.get("paragraphs"),
                    "travelDiariesCommentPoList", select(comments, c -> true, c -> comment(d, c)),
                    "travelDiariesZanList", select(zans, z -> true, z -> a.brief(z).with("diariesId", d.s("diariesId"))));
        }
    }
}
