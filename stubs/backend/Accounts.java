// Stand-in for the app's backend (not served here): accounts, captchas, sessions, profiles,
// labels and the small services (app/init, IM token, OSS signature, weather, plant recognition).
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static backend.BackendServer.*;

class Accounts {
    static final String[] STARS = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座"};
    static final int[] STAR_EDGE = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
    static final String CARS = "A:奥迪,阿尔法·罗密欧,阿斯顿·马丁;B:宝马,奔驰,本田,比亚迪,别克,保时捷,宝骏;C:长安,长城;"
            + "D:大众,东风;F:丰田,福特,法拉利;G:广汽传祺;H:哈弗,红旗;J:吉利,捷豹,江淮;K:凯迪拉克;"
            + "L:雷克萨斯,路虎,林肯,领克;M:马自达,玛莎拉蒂,名爵;O:讴歌;Q:奇瑞;R:日产,荣威;S:斯柯达,三菱,斯巴鲁;"
            + "T:特斯拉;W:沃尔沃,五菱,蔚来;X:现代,雪佛兰,雪铁龙;Y:英菲尼迪;Z:众泰";
    static final String[][] PLANTS = {{"月季", "蔷薇科"}, {"玫瑰", "蔷薇科"}, {"向日葵", "菊科"}, {"菊花", "菊科"},
            {"绿萝", "天南星科"}, {"龟背竹", "天南星科"}, {"君子兰", "石蒜科"}, {"仙人掌", "仙人掌科"}, {"芦荟", "阿福花科"},
            {"吊兰", "天门冬科"}, {"茉莉花", "木樨科"}, {"桂花", "木樨科"}, {"荷花", "莲科"}, {"牡丹", "芍药科"}, {"银杏", "银杏科"}};
    static final Object[][] CITIES = {{"北京", 116.40, 39.90}, {"上海", 121.47, 31.23}, {"广州", 113.26, 23.13},
            {"深圳", 114.06, 22.54}, {"成都", 104.07, 30.57}, {"杭州", 120.16, 30.27}, {"武汉", 114.31, 30.59},
            {"西安", 108.94, 34.34}, {"南京", 118.80, 32.06}, {"重庆", 106.55, 29.56}, {"哈尔滨", 126.64, 45.76},
            {"昆明", 102.83, 24.88}, {"乌鲁木齐", 87.62, 43.83}, {"拉萨", 91.14, 29.65}, {"三亚", 109.51, 18.25}};

    final BackendServer s;
    final Map<Long, Rec> users = new LinkedHashMap<>();
    /** "register:13800000000" → the captcha sent to that account for that purpose. */
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, String> lastCaptcha = new HashMap<>();
    final String ossSecret = randomHex(20);
    String appVersion = "1.4.4";
    private long nextDyuu = 100001;

    Accounts(BackendServer s) {
        this.s = s;
        s.on("user/checkPhoneNoExist", r -> exists(find("phoneNo", r.need("username"))));
        s.on("user/checkEmailExist", r -> exists(find("email", r.need("username"))));
        s.on("user/getRegisterCaptchaByPhoneNo", r -> captcha(r, "register", "phoneNo"));
        s.on("user/getRegisterCaptchaByEmail", r -> captcha(r, "register", "email"));
        s.on("user/getForgetPasswordCaptchaByPhoneNo", r -> captcha(r, "forget", "phoneNo"));
        s.on("user/getForgetPasswordCaptchaByEmail", r -> captcha(r, "forget", "email"));
        s.on("user/checkRegisterCaptcha", r -> checkCaptcha(r, "register"));
        s.on("user/checkForgetPasswordCaptcha", r -> checkCaptcha(r, "forget"));
        s.on("user/userRegisterByPhoneNo", r -> register(r, "phoneNo"));
        s.on("user/userRegisterByEmail", r -> register(r, "email"));
        s.on("user/forgetPasswordByPhoneNo", r -> resetPassword(r, "phoneNo"));
        s.on("user/forgetPasswordByEmail", r -> resetPassword(r, "email"));
        s.on("user/userLoginByPhoneNo", r -> login(r, "phoneNo"));
        s.on("user/userLoginByEmail", r -> login(r, "email"));
        s.on("user/userLoginByDyuu", r -> login(r, "dyuu"));
        s.on("user/logout", r -> {
            r.session.user = null;
            return "";
        });
        s.on("user/getUserInfoByDyuu", r -> view(need(users.get(r.l("username"))), r.me()));
        s.on("user/updateUserInfo", this::update);
        s.on("user/jpush", r -> String.valueOf(r.me()));
        s.on("rong/user/getToken", r -> {
            Rec u = user(r.me());
            if (u.get("rongToken") == null) u.put("rongToken", u.l("dyuu") + ":" + randomHex(16));
            return Rec.of("dyuu", u.l("dyuu"), "token", u.s("rongToken"));
        });
        s.on("app/init", r -> Rec.of("appVersion", appVersion, "appUrl", s.host() + "/app/pritefen-" + appVersion + ".apk"));
        s.on("oss/token", r -> "OSS standin:" + Base64.getEncoder().encodeToString(
                hmac("HmacSHA1", ossSecret, r.s("content") == null ? "" : r.s("content"))));
        labels();
        s.on("weather/getTodayWeather", this::weather);
        s.on("plant/recognisePlant", this::plant);
    }

    String lastCaptcha(String account) {
        return lastCaptcha.get(account);
    }

    Rec user(long dyuu) throws Fail {
        return need(users.get(dyuu));
    }

    private Rec find(String field, String value) {
        if ("dyuu".equals(field)) {
            try {
                return users.get(Long.parseLong(value.trim()));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        for (Rec u : users.values()) if (value.equals(u.s(field))) return u;
        return null;
    }

    /** A check answers 1 when the account is free to register, 0 when it exists. */
    private Reply exists(Rec user) {
        return user == null ? Reply.of(1, NOT_REG) : Reply.of(0, EXISTS);
    }

    private Object captcha(Req r, String purpose, String field) throws Fail {
        String account = r.need("username");
        Rec user = find(field, account);
        check(purpose.equals("register") ? user == null : user != null, purpose.equals("register") ? EXISTS : NOT_REG);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        captchas.put(purpose + ":" + account, code);
        lastCaptcha.put(account, code);
        System.out.println("[backend] captcha for " + account + " (" + purpose + "): " + code);
        return "";
    }

    /** The captcha is the one asked for the account named in the request. */
    private Object checkCaptcha(Req r, String purpose) throws Fail {
        String code = captchas.get(purpose + ":" + r.s("username"));
        check(code != null && code.equals(r.s("captchaClient")), BAD_CAPTCHA);
        return "";
    }

    /** Checks and uses up the captcha sent to this account. */
    private void useCaptcha(Req r, String purpose, String account) throws Fail {
        String key = purpose + ":" + account;
        check(captchas.containsKey(key) && captchas.get(key).equals(r.s("captchaClient")), BAD_CAPTCHA);
        captchas.remove(key);
    }

    private Object register(Req r, String field) throws Fail {
        String account = r.need("username");
        check(find(field, account) == null, EXISTS);
        String password = r.need("password"), nickname = r.need("nickname");
        useCaptcha(r, "register", account);
        long dyuu = nextDyuu++;
        users.put(dyuu, Rec.of("dyuu", dyuu, field, account, "password", password, "nickname", nickname,
                "registerTime", now(), "assist", false, "labels", new ArrayList<Rec>()));
        s.social.newUser(dyuu);
        Map<String, String> data = new HashMap<>();
        data.put("dyuu", String.valueOf(dyuu));
        return data;
    }

    private Object resetPassword(Req r, String field) throws Fail {
        String account = r.need("username");
        Rec user = find(field, account);
        check(user != null, NOT_REG);
        String password = r.need("password");
        useCaptcha(r, "forget", account);
        user.put("password", password);
        return "";
    }

    private Object login(Req r, String field) throws Fail {
        Rec user = find(field, r.need("username"));
        check(user != null, NOT_REG);
        check(user.s("password").equals(r.s("password")), BAD_LOGIN);
        user.put("lastLoginTime", now());
        r.session.user = user.l("dyuu");
        r.loggedIn = true;
        return view(user, user.l("dyuu"));
    }

    private Object update(Req r) throws Fail {
        Rec u = user(r.me());
        for (String field : new String[]{"nickname", "headImage", "sex", "address", "school", "job", "hobby", "signature"}) {
            if (r.s(field) != null) u.put(field, r.s(field));
        }
        if (r.s("birthday") != null) u.put("birthday", r.l("birthday"));
        return "";
    }

    /** The profile as the app's User; phone and email only for oneself. */
    Rec view(Rec u, long viewer) {
        Rec v = brief(u);
        for (String field : new String[]{"school", "job", "hobby", "signature", "address"}) v.put(field, u.get(field));
        if (u.get("birthday") != null) v.put("birthday", iso(u.l("birthday") * 1000));
        v.put("registerTime", iso(u.l("registerTime")));
        if (u.get("lastLoginTime") != null) v.put("lastLoginTime", iso(u.l("lastLoginTime")));
        v.put("assist", u.b("assist"));
        if (viewer == u.l("dyuu")) v.with("phoneNo", u.get("phoneNo")).with("email", u.get("email"));
        return v;
    }

    Rec brief(Rec u) {
        return Rec.of("dyuu", u.l("dyuu"), "nickname", u.s("nickname"), "headImage", u.s("headImage"), "sex", u.s("sex"));
    }

    Rec brief(long dyuu) {
        Rec u = users.get(dyuu);
        return u == null ? Rec.of("dyuu", dyuu) : brief(u);
    }

    /** Age in whole years from the birthday (seconds), or -1 when unknown. */
    static int age(Rec u) {
        if (u.get("birthday") == null) return -1;
        Calendar b = Calendar.getInstance(), n = Calendar.getInstance();
        b.setTimeInMillis(u.l("birthday") * 1000);
        int age = n.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        return n.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
    }

    /** The star sign certified as a label, else the one of the birthday, else null. */
    static String star(Rec u) {
        for (Rec label : u.<List<Rec>>o("labels")) if ("星座".equals(label.s("labelType"))) return label.s("label");
        if (u.get("birthday") == null) return null;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(u.l("birthday") * 1000);
        int i = c.get(Calendar.MONTH);
        if (c.get(Calendar.DAY_OF_MONTH) < STAR_EDGE[i]) i--;
        return STARS[i < 0 ? 11 : i];
    }

    // ---------------------------------------------------------------- labels

    private void labels() {
        s.on("user/label/viewAllLabel", r -> {
            Set<List<String>> all = new LinkedHashSet<>();
            for (Rec u : users.values()) {
                for (Rec l : u.<List<Rec>>o("labels")) all.add(java.util.Arrays.asList(l.s("labelType"), l.s("label")));
            }
            return select(all, x -> true, x -> Rec.of("labeltype", x.get(0), "labeldetail", x.get(1)));
        });
        s.on("user/label/selectLabel", r -> {
            String type = r.need("labelType");
            return select(user(r.me()).<List<Rec>>o("labels"), l -> type.equals(l.s("labelType")), l -> l);
        });
        s.on("user/label/selectLabelByLike", r -> {
            String label = r.need("label");
            long me = r.me();
            List<Rec> found = page(select(users.values(), u -> u.<List<Rec>>o("labels").stream()
                    .anyMatch(l -> l.s("label").contains(label)), u -> view(u, me)), r.page());
            check(!found.isEmpty(), NOT_FOUND); // status 0: no (further) page
            return found;
        });
        s.on("user/label/allStarLabel", r -> java.util.Arrays.asList(STARS));
        s.on("user/label/allCarLabel", r -> {
            Rec groups = new Rec();
            for (String group : CARS.split(";")) groups.put(group.substring(0, 1), group.substring(2).split(","));
            return groups;
        });
        s.on("user/label/addLabelToCar", r -> {
            long me = r.me();
            check(s.wallet.idOf(me) != null, NEED_ID);
            byte[] picture = decode(r.need("pic"));
            List<String> brands = new ArrayList<>();
            for (String group : CARS.split(";")) brands.addAll(java.util.Arrays.asList(group.substring(2).split(",")));
            String brand = brands.get(Math.floorMod(hashInt(picture, 0), brands.size()));
            setLabel(user(me), "有车一族", brand);
            return brand;
        });
        s.on("user/label/addLabelToConstellation", r -> {
            Rec u = user(r.me());
            String label = r.need("label");
            setLabel(u, r.need("labelType"), label);
            if (r.s("birthday") != null) u.put("birthday", r.l("birthday"));
            return label;
        });
    }

    private void setLabel(Rec u, String type, String label) {
        List<Rec> labels = u.o("labels");
        labels.removeIf(l -> type.equals(l.s("labelType")));
        labels.add(Rec.of("labelType", type, "label", label, "dyuu", u.l("dyuu")));
    }

    // ---------------------------------------------------------------- weather and plants

    /** Today's weather at the nearest known city, worked out from the coordinates and the date. */
    private Object weather(Req r) throws Fail {
        double lon, lat;
        try {
            lon = Double.parseDouble(r.need("locationJ"));
            lat = Double.parseDouble(r.need("locationW"));
        } catch (NumberFormatException e) {
            throw new Fail(BAD_PARAM);
        }
        Object[] city = CITIES[0];
        for (Object[] c : CITIES) {
            if (Math.hypot((double) c[1] - lon, (double) c[2] - lat) < Math.hypot((double) city[1] - lon, (double) city[2] - lat)) city = c;
        }
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
        int seed = hashInt((city[0] + date).getBytes(StandardCharsets.UTF_8), 0);
        double season = Math.cos((c.get(Calendar.DAY_OF_YEAR) - 200) * 2 * Math.PI / 365);
        int high = (int) Math.round(36 - 0.5 * Math.abs(lat) + 8 * season + Math.floorMod(seed, 5));
        int low = high - 6 - Math.floorMod(seed >> 3, 5);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int nowTemp = low + (int) Math.round((high - low) * Math.sin(Math.PI * Math.max(0, Math.min(hour - 6, 12)) / 12.0));
        String[] skies = {"晴", "多云", "阴", "小雨", "阵雨"};
        String[] winds = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};
        String sky = skies[Math.floorMod(seed >> 6, skies.length)];
        String time = new SimpleDateFormat("HH:mm", Locale.US).format(c.getTime());
        return Rec.of("city", city[0], "date", date,
                "week", new SimpleDateFormat("EEEE", Locale.CHINA).format(c.getTime()),
                "weather", sky, "weatherAtNow", sky, "tempAtNow", String.valueOf(nowTemp),
                "tempBetween", low + "~" + high + "℃", "humidity", String.valueOf(40 + Math.floorMod(seed >> 9, 50)),
                "pressure", String.valueOf(1000 + Math.floorMod(seed >> 12, 30)),
                "winddirect", winds[Math.floorMod(seed >> 15, winds.length)],
                "windpower", (1 + Math.floorMod(seed >> 18, 5)) + "级", "windspeed", String.valueOf(1 + Math.floorMod(seed >> 21, 9)),
                "time", time, "updatetime", time);
    }

    /** Three candidate plants for the picture, ranked by scores drawn from the image bytes' hash. */
    private Object plant(Req r) throws Fail {
        byte[] image = decode(r.need("plantImg"));
        String key = "/oss/plant/" + hex(md5(image)) + ".jpg";
        s.objects.put(key, image);
        List<Rec> result = new ArrayList<>();
        int first = Math.floorMod(hashInt(image, 0), PLANTS.length);
        int score = 30 + Math.floorMod(hashInt(image, 4), 70);
        for (int i = 0; i < 3; i++, score /= 2) {
            String[] plant = PLANTS[(first + i * 5) % PLANTS.length];
            result.add(Rec.of("name", plant[0], "family", plant[1], "score", score, "imageUrl", s.host() + key));
        }
        return result;
    }

    private static byte[] decode(String base64) throws Fail {
        try {
            return Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new Fail(BAD_PARAM);
        }
    }

    /** Four bytes of the data's SHA-256, from offset. */
    static int hashInt(byte[] data, int offset) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(data);
            return ((h[offset] & 0xff) << 24) | ((h[offset + 1] & 0xff) << 16) | ((h[offset + 2] & 0xff) << 8) | (h[offset + 3] & 0xff);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] hmac(String algorithm, String key, String content) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm));
            return mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
