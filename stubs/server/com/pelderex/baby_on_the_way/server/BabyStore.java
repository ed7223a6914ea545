// Test-only replacement of the app's backend: what it keeps (in memory, plus the read-only seed.json
// beside it) and one public method per action the app calls under Service/BabywayService.svc/,
// named as the app names it. Written from the fields the app's dao/ and dto/ classes send and read;
// every read answers from what was saved.
package com.pelderex.baby_on_the_way.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Keeps all backend state in memory: users, verify codes, cycles, posts, comments, talks, follows,
 * votes, favourites, cloud rows and stored files, plus the seed parsed once at construction.
 * BabyServer looks up each public Object method by the action name and calls it with one
 * JSONObject of request fields, with path segments added as p1, p2 and so on. It wraps the return
 * value as data and turns a thrown Fail into its code and message, and it holds a lock on this
 * object around every call. The static helpers s, o, find, need and page shape every answer, and s
 * turns a missing key into "", so filters compare strings without null checks. Ids come from one
 * counter with a per-kind prefix, and stamp() hands out strictly rising times.
 */
public class BabyStore {
    /** An answer with a non-zero code (the app checks 1001/1002 on the account actions). */
    static class Fail extends RuntimeException {
        /**
         * Goes out as the envelope's "code" string, and the exception message becomes both msg and
         * message.
         */
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** data plus a top-level "count" (GetTalkPostSelfList). */
    static class Counted {
        /**
         * Size of the whole list, while data holds only the requested page, so the client learns
         * how many rows lie beyond it.
         */
        final int count;
        final Object data;

        Counted(int count, Object data) {
            this.count = count;
            this.data = data;
        }
    }

    /**
     * Files by name, served under base + "files/"; saveFile stores the half-size copy of a file
     * under the same name with a leading "z".
     */
    final Map<String, byte[]> files = new HashMap<>();
    /**
     * Server root URL ending in "/", put in front of every file and page link handed out.
     */
    private final String base;
    private final JSONObject seed;
    /**
     * Keyed by user id; insertion order keeps seed users first, and byLogin returns the first user
     * in that order with a matching loginname.
     */
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    /**
     * Two kinds of key: "type|phone" holds the code that checkCode consumes, and "last|phone"
     * holds the latest code of any type, read only by lastCode.
     */
    private final Map<String, String> codes = new HashMap<>();
    /**
     * Rows are JSONObjects kept in insertion order, which page and find rely on; favs and talks
     * add new rows at index 0, so their newest rows come first.
     */
    private final List<JSONObject> circles = new ArrayList<>(), cycles = new ArrayList<>(), cloud = new ArrayList<>(),
            journeys = new ArrayList<>(), posts = new ArrayList<>(), comments = new ArrayList<>(), favs = new ArrayList<>(),
            talks = new ArrayList<>(), talkComments = new ArrayList<>(), online = new ArrayList<>(),
            ratings = new ArrayList<>(), suggests = new ArrayList<>(), potentials = new ArrayList<>();
    /** "user|comment or article id" -> useful (true) / useless (false). */
    private final Map<String, Boolean> votes = new HashMap<>();
    /** "follower|followed". */
    private final Set<String> follows = new LinkedHashSet<>();
    /**
     * Used as the fixed date of the seed hospital rows and as every circle's updatedtimestamp, so
     * these stay the same between calls.
     */
    private final long started = System.currentTimeMillis();
    /**
     * seq feeds id() for every kind, so ids are unique across prefixes; lastStamp is the last
     * value stamp() returned.
     */
    private long seq, lastStamp;

    BabyStore(String base) throws IOException {
        this.base = base;
        String text;
        // The seed is looked up first as a class-path resource next to this class, and only when
        // that is absent is it read from disk, at the baby.server.seed property or the source-tree
        // path.
        try (InputStream in = BabyStore.class.getResourceAsStream("seed.json")) {
            text = in != null ? new String(in.readAllBytes(), UTF_8) : Files.readString(Paths.get(System.getProperty(
                    "baby.server.seed", "stubs/server/com/pelderex/baby_on_the_way/server/seed.json")));
        }
        // Each {base} placeholder is replaced before parsing, so seed URLs point at this server's
        // own port.
        seed = JSON.parseObject(text.replace("{base}", base));
        // Only users and circles are put into mutable collections; the other seed sections are
        // read from seed again on each call.
        for (JSONObject u : list(seed, "users")) users.put(u.getString("id"), u);
        circles.addAll(list(seed, "circles"));
        // A 64x64 image of one colour, served as files/seed.png.
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(new Color(0xF4A7B9));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        files.put("seed.png", png.toByteArray());
        files.put("guide.pdf", "%PDF-1.4\n%%EOF\n".getBytes(UTF_8));
        byte[] apk = new byte[20000]; // the update package seed.json's "version" names (content is only downloaded)
        // The fixed seed makes the bytes identical on every start and after reset, so a download
        // resumed with a Range request joins up with the part fetched before.
        new Random(1).nextBytes(apk);
        files.put("app.apk", apk);
    }

    // ---- helpers ----

    private static List<JSONObject> list(JSONObject o, String key) {
        // A missing key gives an empty list rather than null, so callers can stream or add without
        // checks.
        JSONArray a = o.getJSONArray(key);
        return a == null ? new ArrayList<>() : a.toJavaList(JSONObject.class);
    }

    private static String s(JSONObject o, String k) {
        // A null object and an absent key both give "", so s(find(...), k) is usable when find
        // returns null.
        String v = o == null ? null : o.getString(k);
        return v == null ? "" : v;
    }

    private static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        // Arguments alternate key and value, so the count must be even; an ordered JSONObject
        // keeps the fields in the order given.
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    private static JSONObject copy(JSONObject src) {
        JSONObject j = new JSONObject(true);
        // Shallow copy: nested arrays such as photolist or cares stay shared with the stored row,
        // while top-level puts on the copy leave the row as it was.
        j.putAll(src);
        return j;
    }

    private static JSONObject find(List<JSONObject> l, String id) {
        // Linear scan returning the first row with that id, or null.
        for (JSONObject j : l) if (s(j, "id").equals(id)) return j;
        return null;
    }

    /**
     * Turns a miss into code 1 "not found: id", which ends the action before it changes anything.
     */
    private static JSONObject need(List<JSONObject> l, String id) {
        JSONObject j = find(l, id);
        if (j == null) throw new Fail(1, "not found: " + id);
        return j;
    }

    /** pagelimit rows from pageno (1-based) or after lastid. */
    private static JSONArray page(List<JSONObject> l, JSONObject q) {
        // A pagelimit of 0 or less means 20 rows, and a pageno below 1 counts as 1; for example
        // pageno 3 with pagelimit 10 starts at index 20.
        int n = q.getIntValue("pagelimit") > 0 ? q.getIntValue("pagelimit") : 20;
        int from = (Math.max(q.getIntValue("pageno"), 1) - 1) * n;
        String last = s(q, "lastid");
        // A lastid overrides pageno: the page starts right after that row, so lastid at index 4
        // with limit 20 gives rows 5 to 24; an unknown lastid leaves the pageno start.
        for (int i = 0; i < l.size() && !last.isEmpty(); i++) if (last.equals(s(l.get(i), "id"))) from = i + 1;
        // Both bounds are clamped to the size, so a page past the end comes back empty; the
        // sublist is copied, so later changes to the list don't alter the answer.
        return new JSONArray(new ArrayList<>(l.subList(Math.min(from, l.size()), Math.min(from + n, l.size()))));
    }

    private static <T> List<T> all(Stream<T> st) {
        return st.collect(Collectors.toList());
    }

    private static Comparator<JSONObject> newest(String key) {
        // Descending by the key read as a long; a missing key reads as 0 and sorts last.
        return Comparator.comparingLong((JSONObject j) -> j.getLongValue(key)).reversed();
    }

    private static boolean has(String text, String keyword) {
        // An empty keyword matches any text, null included; otherwise it is a plain substring
        // test.
        return keyword.isEmpty() || text != null && text.contains(keyword);
    }

    private String id(String prefix) {
        // Pre-increment, so the first id ends in 1; after u1 and p2 the next id ends in 3 whatever
        // its prefix.
        return prefix + (++seq);
    }

    /** Increasing epoch ms (cloud rows are fetched by "stime greater than"). */
    private long stamp() {
        // Two calls in the same millisecond get 1000 and then 1001 rather than 1000 twice, so rows
        // fetched by "stime greater than" are never skipped.
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return lastStamp;
    }

    private static long dayStart(long ms) {
        // Local midnight in the JVM's default zone, so day keys depend on the server's zone.
        return LocalDate.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault())
                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String month(long ms) {
        // The first seven characters of the ISO date: year, dash and two-digit month, the form
        // GetDoctorOnLineByYearMonth compares against.
        return LocalDate.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()).toString().substring(0, 7);
    }

    private JSONObject user(String id) {
        // An unknown or null id gives a new empty object: reads yield "", and puts on it are not
        // kept, since it is not in users.
        JSONObject u = id == null ? null : users.get(id);
        return u != null ? u : new JSONObject();
    }

    private String type(String id) {
        String t = s(user(id), "usertypecode");
        // A user with no type, or no user at all, counts as beanmom.
        return t.isEmpty() ? "beanmom" : t;
    }

    private JSONObject byLogin(String loginname) {
        // Linear scan over users in insertion order; null when no one has that loginname.
        for (JSONObject u : users.values()) if (s(u, "loginname").equals(loginname)) return u;
        return null;
    }

    private static JSONArray photos(JSONObject q) {
        JSONArray a = new JSONArray();
        // Keeps only each photopath string of the request's photolist objects; a missing photolist
        // gives an empty array.
        for (JSONObject p : list(q, "photolist")) a.add(s(p, "photopath"));
        return a;
    }

    String lastCode(String phone) {
        // checkCode never removes the "last|" entry, so the code can still be read after it has
        // been used.
        return codes.get("last|" + phone);
    }

    String saveFile(byte[] data, String ext, boolean zip) {
        // Names come from the shared counter, so uploads never overwrite each other or the seed
        // files.
        String name = id("f") + ext;
        files.put(name, data);
        try {
            // The half-size copy is made only when zip is set and ImageIO can decode the bytes;
            // for other data only the original is stored.
            BufferedImage img = zip ? ImageIO.read(new ByteArrayInputStream(data)) : null;
            if (img != null) {
                // Halves each side but keeps at least 1 pixel: 64x64 gives 32x32, and 1x3 gives
                // 1x1.
                int w = Math.max(1, img.getWidth() / 2), h = Math.max(1, img.getHeight() / 2);
                BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                small.getGraphics().drawImage(img.getScaledInstance(w, h, Image.SCALE_SMOOTH), 0, 0, null);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The copy's format follows the extension: ".png" writes PNG, and any other
                // extension writes JPEG.
                ImageIO.write(small, ext.equals(".png") ? "png" : "jpg", out);
                files.put("z" + name, out.toByteArray());
            }
        } catch (IOException e) {
            // A failed resize is only logged; the original is already stored and its URL is still
            // returned.
            e.printStackTrace();
        }
        // BabyServer hands this URL back as newname, and the same form later comes back as
        // photopath.
        return base + "files/" + name;
    }

    /** A plain web page for a hospital or an article (their url / targeturl). */
    byte[] page(String id) {
        // Both seed sections are searched, and when an article and a hospital share an id the
        // article's title and content win.
        JSONObject a = find(list(seed, "news"), id), h = find(list(seed, "hospitals"), id);
        // null makes BabyServer answer 404.
        if (a == null && h == null) return null;
        String title = a != null ? s(a, "title") : s(h, "name"), text = a != null ? s(a, "content") : s(h, "summary");
        return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text + "</p>" + (h == null ? "" : "<a href=\"call://openPdf," + base + "files/guide.pdf\">PDF</a>")
                + "</body></html>").getBytes(UTF_8);
    }

    // ---- accounts (dao/UserDao) ----

    private JSONObject account(JSONObject u) {
        // String fields go out as "" when unset and the four number fields as 0, so each of these
        // keys is present in every account.
        JSONObject a = new JSONObject(true);
        for (String k : "id loginname usertypecode nickname iconpath cityname citycode hospitalname hospitalid birthdaystamp updatetimestamp".split(" "))
            a.put(k, s(u, k));
        for (String k : "age menstrualperiod menstrualcycle section".split(" ")) a.put(k, u.getIntValue(k));
        // Every cycle of the user in insertion order, each reduced to its start and end.
        a.put("historicalcyclelist", all(cycles.stream().filter(c -> s(c, "userid").equals(s(u, "id")))
                .map(c -> o("starttimestamp", s(c, "starttimestamp"), "endtimestamp", s(c, "endtimestamp")))));
        return a;
    }

    private static JSONObject login(JSONObject u) {
        // What SignUp and Login answer: only the id and usertypecode.
        return o("id", s(u, "id"), "usertypecode", s(u, "usertypecode"));
    }

    private void checkCode(JSONObject q, String type) {
        // Codes are single-use: a match removes the "type|phone" entry, so a second try with the
        // same code fails with 1002, as does a missing or wrong code.
        String key = type + "|" + s(q, "loginname");
        if (!codes.containsKey(key) || !codes.get(key).equals(s(q, "verifycode"))) throw new Fail(1002, "验证码错误");
        codes.remove(key);
    }

    public Object GetVerifyCode(JSONObject q) {
        String phone = s(q, "mobile"), type = s(q, "type");
        // Only resetpwd demands an existing account; any other type gets a code for any number.
        if (type.equals("resetpwd") && byLogin(phone) == null) throw new Fail(1001, "手机号不存在");
        // Six digits, zero-padded, so 42 becomes 000042.
        String code = String.format("%06d", new Random().nextInt(1000000));
        codes.put(type + "|" + phone, code);
        // Kept under "last|" as well, so BabyServer.verifyCode can return it without knowing the
        // type.
        codes.put("last|" + phone, code);
        System.out.println("BabyServer: verify code for " + phone + " (" + type + "): " + code);
        return "";
    }

    public Object SignUp(JSONObject q) {
        String phone = s(q, "loginname");
        // The duplicate check runs before checkCode, so a taken number does not use up the code.
        if (byLogin(phone) != null) throw new Fail(1001, "手机号已注册");
        checkCode(q, "signup");
        // New accounts are beanmom with the password stored as sent; the nickname adds the last
        // four characters of the number, or all of it if shorter.
        JSONObject u = o("id", id("u"), "loginname", phone, "password", s(q, "password"), "usertypecode", "beanmom",
                "nickname", "豆妈" + phone.substring(Math.max(0, phone.length() - 4)), "updatetimestamp", "" + stamp());
        users.put(u.getString("id"), u);
        return login(u);
    }

    public Object Login(JSONObject q) {
        JSONObject u = byLogin(s(q, "loginname"));
        if (u == null) throw new Fail(1001, "帐号不存在");
        String pwd;
        try { // Base64(13-digit millis + Base64(password) + 4 random chars)
            // The MIME decoder accepts line breaks in the value; cutting 13 characters off the
            // front and 4 off the end leaves the inner Base64 of the password.
            String outer = new String(Base64.getMimeDecoder().decode(s(q, "password")), UTF_8);
            pwd = new String(Base64.getMimeDecoder().decode(outer.substring(13, outer.length() - 4)), UTF_8);
        } catch (RuntimeException e) {
            // Any decoding or substring failure gives a null password, which fails the comparison
            // below with 1002 rather than an error.
            pwd = null;
        }
        // Compared with the plain password stored at sign-up or reset.
        if (!s(u, "password").equals(pwd)) throw new Fail(1002, "密码错误");
        return login(u);
    }

    public Object ResetPassword(JSONObject q) {
        JSONObject u = byLogin(s(q, "loginname"));
        if (u == null) throw new Fail(1001, "手机号不存在");
        // The account check comes before the code check, so an unknown number gets 1001 and leaves
        // the codes untouched.
        checkCode(q, "resetpwd");
        u.put("password", s(q, "password"));
        return "";
    }

    public Object GetAccount(JSONObject q) {
        JSONObject u = users.get(s(q, "id"));
        if (u == null) throw new Fail(1001, "帐号不存在");
        return account(u);
    }

    public Object SaveUserInfo(JSONObject q) {
        JSONObject u = users.get(s(q, "id"));
        if (u == null) throw new Fail(1001, "帐号不存在");
        // Only keys present in the request change, and values are stored as sent, numbers or
        // strings.
        for (String k : "iconpath nickname cityname citycode age hospitalname hospitalid birthdaystamp menstrualperiod menstrualcycle".split(" "))
            if (q.containsKey(k)) u.put(k, q.get(k));
        // Bumped on every save, even when no field changed.
        u.put("updatetimestamp", "" + stamp());
        return account(u);
    }

    /** Stage lengths s1..s9 in days; the down-regulation stage only for cycles of 22 days or more. */
    private JSONObject newCycle(String userId, String start, int menstrualcycle) {
        JSONObject c = o("id", id("cy"), "userid", userId, "starttimestamp", start, "endtimestamp", "");
        // s2 is 0 when menstrualcycle is 0 and 14 otherwise; the other eight lengths are fixed.
        String[] days = {"5", menstrualcycle == 0 ? "0" : "14", "10", "2", "2", "3", "0", "1", "14"};
        for (int i = 0; i < 9; i++) c.put("s" + (i + 1), days[i]);
        // Appended last, which makes it the user's current cycle for currentCycle.
        cycles.add(c);
        return c;
    }

    private JSONObject currentCycle(String userId) {
        JSONObject cur = null;
        // The last cycle added for the user, or null when she has none.
        for (JSONObject c : cycles) if (s(c, "userid").equals(userId)) cur = c;
        return cur;
    }

    public Object SaveMenstrual(JSONObject q) {
        JSONObject u = user(s(q, "userid"));
        // Writes all three fields from the request, absent ones as null; for an unknown userid the
        // writes go to the detached object from user().
        for (String k : "birthdaystamp menstrualcycle menstrualperiod".split(" ")) u.put(k, q.get(k));
        JSONObject c = currentCycle(s(q, "userid"));
        // A first save, or isnewuser, opens a new cycle starting at birthdaystamp; otherwise only
        // the current cycle's start moves.
        if (c == null || q.getBooleanValue("isnewuser")) return newCycle(s(q, "userid"), s(q, "birthdaystamp"), q.getIntValue("menstrualcycle"));
        c.put("starttimestamp", s(q, "birthdaystamp"));
        return c;
    }

    public Object GetCycle(JSONObject q) {
        // data is null when the user has no cycle.
        return currentCycle(s(q, "userid"));
    }

    public Object SaveCycle(JSONObject q) {
        JSONObject c = find(cycles, s(q, "id"));
        // An unknown id creates a cycle with menstrualcycle 1, so s2 is 14 until the request's
        // values overwrite it.
        if (c == null) c = newCycle(s(q, "userid"), s(q, "starttimestamp"), 1);
        // Only the listed keys present in the request are copied, and they are stored as strings.
        for (String k : "starttimestamp endtimestamp s1 s2 s3 s4 s5 s6 s8 s9".split(" ")) if (q.containsKey(k)) c.put(k, s(q, k));
        return c;
    }

    public Object CreateCycle(JSONObject q) {
        // The new cycle starts at today's local midnight.
        return newCycle(s(q, "userid"), "" + dayStart(System.currentTimeMillis()), q.getIntValue("menstrualcycle"));
    }

    public Object GetServerTime(JSONObject q) {
        // Epoch milliseconds as a string.
        return "" + System.currentTimeMillis();
    }

    public Object PublishPregnant(JSONObject q) {
        // Only the time is recorded, and the answer is empty.
        user(s(q, "userid")).put("pregnantstamp", "" + stamp());
        return "";
    }

    public Object GetDoctorRating(JSONObject q) {
        // Ratings match on both user and comment; with none the answer is code 1 with message
        // "notRank".
        List<JSONObject> l = all(ratings.stream().filter(r -> s(r, "userid").equals(s(q, "userid"))
                && s(r, "commentid").equals(s(q, "commentid"))));
        if (l.isEmpty()) throw new Fail(1, "notRank");
        return l;
    }

    public Object SaveDoctorRating(JSONObject q) {
        // Removing first keeps at most one rating per user and comment, so a new rating replaces
        // the old one.
        ratings.removeIf(r -> s(r, "userid").equals(s(q, "userid")) && s(r, "commentid").equals(s(q, "commentid")));
        // doctorid is the author of the rated comment, or "" when the comment is unknown; stats
        // averages starlevel by this id.
        ratings.add(o("id", id("ra"), "commentid", s(q, "commentid"), "userid", s(q, "userid"),
                "starlevel", q.getIntValue("starlevel"), "doctorid", s(find(comments, s(q, "commentid")), "createrid")));
        return "";
    }

    // ---- read-only seed: splash, version, potions, regions, hospitals, articles ----

    public Object GetLatestSplashScreen(JSONObject q) {
        // Seed sections are returned as they are, and null when the seed lacks them.
        return seed.getJSONObject("splash");
    }

    public Object GetUpdateAppInfo(JSONObject q) {
        return seed.getJSONObject("version");
    }

    public Object GetPotionMaxTimestamp(JSONObject q) {
        return seed.getString("potionstamp");
    }

    public Object GetPotionList(JSONObject q) {
        // Without potiontype every potion; with it only exact matches, where an empty value
        // matches potions lacking the field.
        return all(list(seed, "potions").stream().filter(p -> !q.containsKey("potiontype")
                || s(p, "potiontype").equals(s(q, "potiontype"))));
    }

    public Object GetRegionInfo(JSONObject q) {
        // The seed regions array goes out under the key "province".
        return o("timestamp", seed.getLongValue("regionstamp"), "province", seed.getJSONArray("regions"));
    }

    private String regionName(String code) {
        // Province codes are tried before the codes of each province's cities; an unknown code
        // comes back unchanged.
        for (JSONObject p : list(seed, "regions")) {
            if (s(p, "code").equals(code)) return s(p, "name");
            for (JSONObject c : list(p, "city")) if (s(c, "code").equals(code)) return s(c, "name");
        }
        return code;
    }

    /** By city or province code (or name); "" = the whole country. */
    private List<JSONObject> hospitals(String region, String keyword) {
        // A hospital matches when the region equals its regioncode or provincecode or is contained
        // in its region's name, so "" matches all; keyword narrows by name.
        return all(list(seed, "hospitals").stream().filter(h -> (region.isEmpty() || region.equals(s(h, "regioncode"))
                || region.equals(s(h, "provincecode")) || regionName(s(h, "regioncode")).contains(region))
                && has(s(h, "name"), keyword)));
    }

    public Object GetReproductiveList(JSONObject q) {
        // The answer's pageno is at least 1, in step with page().
        return o("pageno", Math.max(1, q.getIntValue("pageno")), "list", page(hospitals(s(q, "regcode"), s(q, "keyword")), q));
    }

    public Object GetHospitalList(JSONObject q) {
        // sequenceno repeats each hospital's rank as a string.
        return all(hospitals(s(q, "regcode"), "").stream().map(h -> copy(h).fluentPut("sequenceno", s(h, "rank"))));
    }

    private JSONObject voteInfo(String user, String id) {
        // Votes are keyed "user|id", and the "|" keeps id c1 from matching votes on c11.
        long useful = votes.entrySet().stream().filter(e -> e.getKey().endsWith("|" + id) && e.getValue()).count();
        long useless = votes.entrySet().stream().filter(e -> e.getKey().endsWith("|" + id) && !e.getValue()).count();
        // mine is null when the user has not voted, which makes both flags false.
        Boolean mine = votes.get(user + "|" + id);
        return o("infoid", id, "usefulcount", (int) useful, "uselesscount", (int) useless,
                "isvoteuseful", Boolean.TRUE.equals(mine), "isvoteuseless", Boolean.FALSE.equals(mine));
    }

    private boolean faved(String user, String id) {
        return favs.stream().anyMatch(f -> s(f, "userid").equals(user) && s(f, "infoid").equals(id));
    }

    private JSONObject article(JSONObject a, String user) {
        // Vote counts, the viewer's own votes, the collected flag and page links go onto a copy,
        // leaving the seed row as it was.
        return copy(a).fluentPutAll(voteInfo(user, s(a, "id"))).fluentPut("iscollected", faved(user, s(a, "id")))
                .fluentPut("targeturl", base + "page/" + s(a, "id")).fluentPut("linkurl", base + "page/" + s(a, "id"));
    }

    public Object GetInformationList(JSONObject q) {
        String type = s(q, "type"), kw = s(q, "keyword");
        if (type.equals("resource")) // the older client's hospital list
            return all(hospitals(s(q, "regioncode"), kw).stream().map(h -> o("id", s(h, "id"), "hospitalid", s(h, "id"),
                    "hospitalname", s(h, "name"), "targeturl", s(h, "url"), "date", started, "istop", false, "status", true,
                    "isessence", false, "regioncode", s(h, "regioncode"), "regionname", regionName(s(h, "regioncode")))));
        // Without a type, every article except those of type information; a keyword matches title
        // or content, and rows are sorted newest date first before paging.
        return page(all(list(seed, "news").stream().filter(a -> (type.isEmpty() ? !s(a, "type").equals("information")
                : type.equals(s(a, "type"))) && (has(s(a, "title"), kw) || has(s(a, "content"), kw)))
                .sorted(newest("date")).map(a -> article(a, s(q, "userid")))), q);
    }

    public Object GetInformationVoteInfo(JSONObject q) {
        // The user id and the item id come from the path as p1 and p2.
        return voteInfo(s(q, "p1"), s(q, "p2"));
    }

    public Object SaveUserInforVote(JSONObject q) {
        // One vote per user and item: a new vote overwrites the earlier one.
        votes.put(s(q, "userid") + "|" + s(q, "infoid"), q.getBooleanValue("isuseful"));
        return voteInfo(s(q, "userid"), s(q, "infoid"));
    }

    public Object CancelVoteInfo(JSONObject q) {
        votes.remove(s(q, "userid") + "|" + s(q, "infoid"));
        return voteInfo(s(q, "userid"), s(q, "infoid"));
    }

    // ---- favourites ----

    public Object CollectInfo(JSONObject q) {
        // The keys here are camel case (userId, infoId); a repeat is ignored, and a new favourite
        // goes to the front.
        if (!faved(s(q, "userId"), s(q, "infoId")))
            favs.add(0, o("userid", s(q, "userId"), "infoid", s(q, "infoId"), "type", s(q, "type")));
        return "";
    }

    public Object CancelCollInfo(JSONObject q) {
        // Removes every favourite of that user and item.
        favs.removeIf(f -> s(f, "userid").equals(s(q, "userId")) && s(f, "infoid").equals(s(q, "infoId")));
        return "";
    }

    public Object CheckIsCollected(JSONObject q) {
        return faved(s(q, "userId"), s(q, "infoId"));
    }

    /** UserCollect/Information|Knowledge|KnowledgeNew|Posts|PostsV22, {id: user}: newest first. */
    public Object UserCollect(JSONObject q) {
        // p1 is the path segment after UserCollect, and the user comes in the body as id.
        String user = s(q, "id"), what = s(q, "p1");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : favs) {
            if (!s(f, "userid").equals(user)) continue;
            JSONObject p = find(posts, s(f, "infoid")), a = find(list(seed, "news"), s(f, "infoid"));
            // For Posts and PostsV22 only posts still stored are listed, in favourite order.
            if (what.startsWith("Posts") && p != null) out.add(post(p, user));
            // For the other kinds, Information lists only articles of type information and every
            // other kind lists only articles of other types; comparing the two booleans does both
            // in one test.
            if (a != null && what.equals("Information") == s(a, "type").equals("information") && !what.startsWith("Posts"))
                out.add(article(a, user).fluentPut("date", s(a, "date")).fluentPut("infotypecode", s(a, "type"))
                        .fluentPut("infotypename", s(a, "type")).fluentPut("collectcount",
                                (int) favs.stream().filter(x -> s(x, "infoid").equals(s(a, "id"))).count()));
        }
        return out;
    }

    // ---- circles ----

    private JSONObject circle(JSONObject c) {
        JSONObject o = copy(c);
        // Missing fields are filled with "", so these keys are present in every circle.
        for (String k : "iconpath description circletypecode parentid regioncode".split(" ")) o.put(k, s(c, k));
        // Counts published posts of this circle alone, not of its sub-circles.
        o.put("postsamount", (int) posts.stream().filter(p -> !p.getBooleanValue("isdraft")
                && s(p, "circleid").equals(s(c, "id"))).count());
        // "" for a top circle, since find gives null for an empty parentid.
        o.put("parentname", s(find(circles, s(c, "parentid")), "name"));
        o.put("updatedtimestamp", "" + started);
        return o;
    }

    public Object GetCircles(JSONObject q) {
        // Top circles only, those without a parentid.
        return page(all(circles.stream().filter(c -> s(c, "parentid").isEmpty()).map(this::circle)), q);
    }

    /** The older client: children of parentcircleid (or the top circles), by region and keyword. */
    public Object GetCirclelist(JSONObject q) {
        // An empty parentcircleid selects the top circles; a non-empty region must equal the
        // circle's regioncode.
        return page(all(circles.stream().filter(c -> s(c, "parentid").equals(s(q, "parentcircleid"))
                && (s(q, "region").isEmpty() || s(q, "region").equals(s(c, "regioncode")))
                && has(s(c, "name"), s(q, "keyword"))).map(this::circle)), q);
    }

    public Object GetCircleByType(JSONObject q) {
        // The first circle of that type, or code 1.
        for (JSONObject c : circles) if (s(c, "circletypecode").equals(s(q, "circletype"))) return circle(c);
        throw new Fail(1, "圈子不存在");
    }

    /** The sub-circle of pcircleid for a hospital, region, age or due month; opened on first use. */
    public Object GetChildCircle(JSONObject q) {
        // The parent must exist, or the call ends with code 1.
        JSONObject parent = need(circles, s(q, "pcircleid"));
        String key, name, region = "";
        // Tried in the order hospital, region, age, due date; the first one set decides and the
        // rest are ignored.
        if (!s(q, "hospital").isEmpty()) {
            key = "hospital:" + s(q, "hospital");
            JSONObject h = find(list(seed, "hospitals"), s(q, "hospital"));
            name = h == null ? s(q, "hospital") : s(h, "name");
        } else if (!s(q, "regioncode").isEmpty()) {
            // Only this case sets the sub-circle's regioncode.
            key = "region:" + (region = s(q, "regioncode"));
            name = regionName(region);
        } else if (q.getIntValue("age") > 0) {
            key = "age:" + q.getIntValue("age");
            name = q.getIntValue("age") + "岁";
        } else if (q.getIntValue("expectedyear") > 0) {
            // The month is not zero-padded, so month 7 gives a key ending in "-7".
            key = "due:" + q.getIntValue("expectedyear") + "-" + q.getIntValue("expectedmonth");
            name = q.getIntValue("expectedyear") + "年" + q.getIntValue("expectedmonth") + "月";
        } else throw new Fail(1, "参数错误");
        // key makes the lookup repeatable: the same request returns the same sub-circle instead of
        // opening another.
        for (JSONObject c : circles) if (s(c, "parentid").equals(s(parent, "id")) && s(c, "key").equals(key)) return circle(c);
        JSONObject c = o("id", id("ci"), "name", name, "description", s(parent, "description"),
                "iconpath", s(parent, "iconpath"), "circletypecode", s(parent, "circletypecode"), "parentid", s(parent, "id"),
                "regioncode", region, "key", key);
        // The new sub-circle takes description, icon and type from its parent and stays until
        // reset.
        circles.add(c);
        return circle(c);
    }

    // ---- posts, comments, votes ----

    private List<JSONObject> commentsOf(String postId) {
        // Every comment of the post, top-level and replies alike.
        return all(comments.stream().filter(c -> s(c, "postsid").equals(postId)));
    }

    private JSONObject post(JSONObject p, String viewer) {
        JSONObject u = user(s(p, "createrid")), o = copy(p);
        // replycount and commentcount both count every comment, replies included.
        int n = commentsOf(s(p, "id")).size();
        for (String k : "circleid title content".split(" ")) o.put(k, s(p, k));
        for (String k : "istop isnotify ishot".split(" ")) o.put(k, p.getBooleanValue(k));
        // lastreplaytime repeats lastreplytime under that key, and updatedtimestamp takes the same
        // value as a string.
        o.fluentPut("nickname", s(u, "nickname")).fluentPut("iconpath", s(u, "iconpath")).fluentPut("usertypecode", type(s(p, "createrid")))
                .fluentPut("replycount", n).fluentPut("commentcount", n).fluentPut("iscollected", faved(viewer, s(p, "id")))
                .fluentPut("photoflag", !p.getJSONArray("photolist").isEmpty()).fluentPut("lastreplaytime", p.get("lastreplytime"))
                .fluentPut("circlename", s(find(circles, s(p, "circleid")), "name")).fluentPut("replycontent", "")
                .fluentPut("updatedtimestamp", s(p, "lastreplytime"));
        return o;
    }

    private Object savePost(JSONObject q) {
        JSONObject p = find(posts, s(q, "id"));
        // A missing or unknown id creates a post, and createdtimestamp is set only then.
        if (p == null) posts.add(p = o("id", id("p"), "createdtimestamp", stamp()));
        // Text fields change only when present, but the four flags and the photo list are
        // rewritten on every save, absent flags becoming false and an absent photolist empty.
        for (String k : "createrid circleid title content".split(" ")) if (q.containsKey(k)) p.put(k, s(q, k));
        for (String k : "isdraft isanonymous todoctor torainbow".split(" ")) p.put(k, q.getBooleanValue(k));
        p.put("photolist", photos(q));
        // Each save counts as activity for ordering by lastreplytime.
        p.put("lastreplytime", stamp());
        return s(p, "id");
    }

    public Object SavePosts(JSONObject q) {
        return savePost(q);
    }

    public Object SavePostsV22(JSONObject q) {
        return savePost(q);
    }

    /** The V22 lists: drafts only the asker's own; owner = whose posts (null = everyone's). */
    private JSONArray v22(JSONObject q, String owner) {
        String viewer = s(q, "userid"), kw = s(q, "keyword");
        boolean draft = q.getBooleanValue("isdraft"), hot = q.getBooleanValue("iscurweekhot");
        long weekAgo = System.currentTimeMillis() - 7 * 86400000L;
        Stream<JSONObject> st = posts.stream().filter(p -> p.getBooleanValue("isdraft") == draft
                && (!draft || s(p, "createrid").equals(viewer)) && (owner == null || s(p, "createrid").equals(owner))
                && (q.getBooleanValue("withanonymous") || !p.getBooleanValue("isanonymous"))
                && (!q.getBooleanValue("todoctor") || p.getBooleanValue("todoctor"))
                && (!q.getBooleanValue("torainbow") || p.getBooleanValue("torainbow"))
                && (!hot || p.getLongValue("createdtimestamp") > weekAgo)
                && (has(s(p, "title"), kw) || has(s(p, "content"), kw))).map(p -> post(p, viewer));
        // Hot lists sort by replycount, others by createdtimestamp when isnewest is set and else
        // by lastreplytime; sorting runs on the rows built by post(), which is where replycount
        // exists.
        return page(all(st.sorted(hot ? newest("replycount") : newest(q.getBooleanValue("isnewest") ? "createdtimestamp" : "lastreplytime"))), q);
    }

    public Object GetPostsV22List(JSONObject q) {
        return v22(q, null);
    }

    public Object GetUserPostsV22List(JSONObject q) {
        // The user's own posts; as their author she also sees her drafts when isdraft is set.
        return v22(q, s(q, "userid"));
    }

    /** Posts addressed to a doctor (todoctor) or a rainbow sister (torainbow). */
    private List<JSONObject> toMePosts(String user) {
        // Users who are neither doctor nor rainbow read the flag "-", which no post sets, so their
        // list is empty.
        String flag = type(user).equals("doctor") ? "todoctor" : type(user).equals("rainbow") ? "torainbow" : "-";
        return all(posts.stream().filter(p -> !p.getBooleanValue("isdraft") && p.getBooleanValue(flag))
                .map(p -> post(p, user)).sorted(newest("createdtimestamp")));
    }

    public Object GetToMePostsV22(JSONObject q) {
        return page(toMePosts(s(q, "userid")), q);
    }

    /** Posts the user commented on, with her latest reply text. */
    public Object GetUserReplyPostsV22List(JSONObject q) {
        String user = s(q, "userid");
        List<JSONObject> out = new ArrayList<>();
        // The user's comments newest first, so each post appears once, carrying her latest reply.
        for (JSONObject c : all(comments.stream().filter(c -> s(c, "createrid").equals(user)).sorted(newest("createdtimestamp")))) {
            JSONObject p = find(posts, s(c, "postsid"));
            if (p != null && out.stream().noneMatch(x -> s(x, "id").equals(s(p, "id"))))
                out.add(post(p, user).fluentPut("replycontent", s(c, "content")));
        }
        return page(out, q);
    }

    public Object GetOtherUserReplyPostsV22List(JSONObject q) {
        // The same answer; userid names the user whose replies are listed.
        return GetUserReplyPostsV22List(q);
    }

    /** Comments addressed to the user: replies to her, or comments on her posts. */
    private List<JSONObject> toMeComments(String user) {
        // Her own comments are left out; a reply with a touserid goes to that user, and one
        // without goes to the post's author.
        return all(comments.stream().filter(c -> !s(c, "createrid").equals(user) && (s(c, "touserid").equals(user)
                || s(c, "touserid").isEmpty() && s(find(posts, s(c, "postsid")), "createrid").equals(user)))
                .sorted(newest("createdtimestamp")));
    }

    public Object GetToMeCommentList(JSONObject q) {
        return page(all(toMeComments(s(q, "userid")).stream().map(c -> {
            JSONObject p = find(posts, s(c, "postsid"));
            String pc = s(p, "createrid"), cr = s(c, "createrid");
            // postsisanonymous is false when the post no longer exists.
            return o("id", s(c, "id"), "content", s(c, "content"), "postsid", s(c, "postsid"), "poststitle", s(p, "title"),
                    "postcreaterid", pc, "postcreatericonpath", s(user(pc), "iconpath"), "postcreaternickname", s(user(pc), "nickname"),
                    "postcreatertypecode", type(pc), "touserid", s(c, "touserid"), "tousernickname", s(user(s(c, "touserid")), "nickname"),
                    "createrid", cr, "createriconpath", s(user(cr), "iconpath"), "creaternickname", s(user(cr), "nickname"),
                    "creatertypecode", type(cr), "createdtimestamp", s(c, "createdtimestamp"),
                    "postsisanonymous", p != null && p.getBooleanValue("isanonymous"));
        })), q);
    }

    public Object GetMyCommentsList(JSONObject q) {
        // Wrapped in commentlist; the parent block is added only when parentid names a comment
        // that still exists.
        return o("commentlist", page(all(toMeComments(s(q, "userid")).stream().map(c -> {
            JSONObject o = o("id", s(c, "id"), "content", s(c, "content"), "iconpath", s(user(s(c, "createrid")), "iconpath"),
                    "nickname", s(user(s(c, "createrid")), "nickname"), "createdtimestamp", c.getLongValue("createdtimestamp"),
                    "postsid", s(c, "postsid"), "poststitle", s(find(posts, s(c, "postsid")), "title"));
            JSONObject p = find(comments, s(c, "parentid"));
            if (p != null) o.put("parent", o("id", s(p, "id"), "content", s(p, "content"), "iconpath", s(user(s(p, "createrid")), "iconpath"),
                    "nickname", s(user(s(p, "createrid")), "nickname"), "createdtimestamp", p.getLongValue("createdtimestamp")));
            return o;
        })), q));
    }

    public Object GetMainReplyPostsQuantity(JSONObject q) {
        // Counted over all comments and sent as strings; rainbawreplycount is the key as spelled.
        return o("doctorreplycount", "" + comments.stream().filter(c -> type(s(c, "createrid")).equals("doctor")).count(),
                "rainbawreplycount", "" + comments.stream().filter(c -> type(s(c, "createrid")).equals("rainbow")).count());
    }

    private List<JSONObject> children(String commentId) {
        // Replies are grouped by rootid, the top-level comment, not by the direct parent, so a
        // thread is one level deep.
        return all(comments.stream().filter(c -> s(c, "rootid").equals(commentId)));
    }

    private JSONObject comment(JSONObject c, String viewer, boolean withChildren) {
        String cr = s(c, "createrid");
        JSONObject o = copy(c).fluentPut("nickname", s(user(cr), "nickname")).fluentPut("iconpath", s(user(cr), "iconpath"))
                .fluentPut("usertypecode", type(cr)).fluentPut("tousernickname", s(user(s(c, "touserid")), "nickname"));
        JSONObject v = voteInfo(viewer, s(c, "id"));
        for (String k : "usefulcount uselesscount isvoteuseful isvoteuseless".split(" ")) o.put(k, v.get(k));
        if (withChildren) {
            List<JSONObject> ch = children(s(c, "id"));
            o.put("childcount", ch.size());
            // Only the first two replies are embedded, and childcount gives the full number.
            o.put("childlist", all(ch.stream().limit(2).map(x -> comment(x, viewer, false))));
        }
        return o;
    }

    public Object GetCommentsV22List(JSONObject q) {
        String viewer = s(q, "userid");
        // The post must exist, and only its top-level comments, those with no rootid, are paged.
        return post(need(posts, s(q, "postsid")), viewer).fluentPut("commentlist", page(all(commentsOf(s(q, "postsid"))
                .stream().filter(c -> s(c, "rootid").isEmpty()).map(c -> comment(c, viewer, true))), q));
    }

    public Object GetCommentsV22InnerList(JSONObject q) {
        String viewer = s(q, "userid");
        List<JSONObject> ch = children(s(q, "commentid"));
        // The whole reply thread of one top comment, paged, under the comment itself.
        return comment(need(comments, s(q, "commentid")), viewer, false).fluentPut("childcount", ch.size())
                .fluentPut("childlist", page(all(ch.stream().map(x -> comment(x, viewer, false))), q));
    }

    public Object CommentPosts(JSONObject q) {
        JSONObject p = need(posts, s(q, "postsid")), parent = find(comments, s(q, "parentid"));
        // A top comment has no root, a reply to a top comment takes its id, and a deeper reply
        // takes its parent's root; a reply to c2 whose root is c1 gets rootid c1.
        String root = parent == null ? "" : s(parent, "rootid").isEmpty() ? s(parent, "id") : s(parent, "rootid");
        comments.add(o("id", id("c"), "postsid", s(p, "id"), "parentid", s(q, "parentid"), "rootid", root,
                "content", s(q, "content"), "createrid", s(q, "createrid"), "touserid", s(q, "touserid"), "createdtimestamp", stamp()));
        // Commenting raises the post's lastreplytime, which orders the default post lists.
        p.put("lastreplytime", stamp());
        return "";
    }

    public Object SaveUserCommentVote(JSONObject q) {
        // Uses the same vote map and key form as articles; comment() reads it back through
        // voteInfo.
        votes.put(s(q, "userid") + "|" + s(q, "commentid"), q.getBooleanValue("isuseful"));
        return "";
    }

    /** Posts of a circle (circleid) or of all circles, named so; the older client reads "posts", photos as objects. */
    private JSONObject circlePosts(JSONObject q, String circleId) {
        String viewer = s(q, "userid"), kw = s(q, "keyword");
        // Without a circle id, posts that have any circle; istop and isnotify filter only when the
        // request's value reads as "true".
        JSONArray l = page(all(posts.stream().filter(p -> !p.getBooleanValue("isdraft")
                && (circleId == null ? !s(p, "circleid").isEmpty() : s(p, "circleid").equals(circleId))
                && (!"true".equals(s(q, "istop")) || p.getBooleanValue("istop"))
                && (!"true".equals(s(q, "isnotify")) || p.getBooleanValue("isnotify"))
                && (has(s(p, "title"), kw) || has(s(p, "content"), kw)))
                .sorted(newest("lastreplytime")).map(p -> post(p, viewer))), q);
        // The all-posts header counts the rows of this page, not every matching post.
        JSONObject c = circleId == null ? o("id", "", "iconpath", "", "name", "全部帖子",
                "description", circles.size() + "个圈子的全部帖子", "postsamount", l.size())
                : circle(need(circles, circleId));
        // posts repeats postlist with each photo URL turned into an object {id, photopath}, where
        // id is the post id, "_" and the photo's index.
        JSONArray old = new JSONArray();
        for (int i = 0; i < l.size(); i++) {
            JSONObject p = copy(l.getJSONObject(i));
            JSONArray ph = new JSONArray();
            for (Object url : p.getJSONArray("photolist")) ph.add(o("id", p.getString("id") + "_" + ph.size(), "photopath", url));
            old.add(p.fluentPut("photolist", ph));
        }
        return c.fluentPut("postlist", l).fluentPut("posts", old);
    }

    public Object GetPosts(JSONObject q) {
        // An absent circleid arrives as "", not null, so need finds no circle and the call ends
        // with code 1.
        return circlePosts(q, s(q, "circleid"));
    }

    public Object GetMyCirclePostsList(JSONObject q) {
        return circlePosts(q, null);
    }

    /** A doctor's column: her published posts. */
    public Object GetDocColumn(JSONObject q) {
        // Published posts by doctor-type users; doctorid narrows to one doctor, and the keyword
        // searches titles only.
        return page(all(posts.stream().filter(p -> !p.getBooleanValue("isdraft") && type(s(p, "createrid")).equals("doctor")
                && (s(q, "doctorid").isEmpty() || s(p, "createrid").equals(s(q, "doctorid")))
                && has(s(p, "title"), s(q, "keyword"))).sorted(newest("createdtimestamp")).map(p -> {
            JSONObject d = user(s(p, "createrid"));
            JSONArray ph = new JSONArray();
            for (Object url : p.getJSONArray("photolist")) ph.add(o("id", s(p, "id") + "_" + ph.size(), "photopath", url));
            // createdby carries the doctor's hospital name.
            return o("id", s(p, "id"), "title", s(p, "title"), "articlecontent", s(p, "content"), "createdby", s(d, "hospitalname"),
                    "createdtimestamp", p.getLongValue("createdtimestamp"), "doctorid", s(d, "id"), "doctorname", s(d, "name"),
                    "doctorpic", s(d, "iconpath"), "photolist", ph);
        })), q);
    }

    // ---- doctors and rainbow sisters ----

    /** {replies, ratings, average rating, useful rate}. */
    private double[] stats(String user) {
        List<JSONObject> mine = all(comments.stream().filter(c -> s(c, "createrid").equals(user)));
        // A reply counts as useful once it has at least one useful vote: 4 replies with 1 voted
        // useful give a rate of 0.25.
        double useful = mine.stream().filter(c -> (int) voteInfo("", s(c, "id")).get("usefulcount") > 0).count();
        List<JSONObject> rs = all(ratings.stream().filter(r -> s(r, "doctorid").equals(user)));
        // The average starlevel of ratings on her comments, or 0 with none.
        double avg = rs.stream().mapToInt(r -> r.getIntValue("starlevel")).average().orElse(0);
        return new double[]{mine.size(), rs.size(), avg, mine.isEmpty() ? 0 : useful / mine.size()};
    }

    private JSONObject info(JSONObject q) {
        JSONObject u = users.get(s(q, "id"));
        if (u == null) throw new Fail(1, "帐号不存在");
        JSONObject o = new JSONObject(true);
        // Only these profile fields, each as a string.
        for (String k : "id loginname name nickname iconpath position hospitalid hospitalname summary".split(" ")) o.put(k, s(u, k));
        return o;
    }

    private Object saveInfo(JSONObject q) {
        JSONObject u = users.get(s(q, "id"));
        if (u == null) throw new Fail(1, "帐号不存在");
        // Only iconpath and summary can change.
        for (String k : "iconpath summary".split(" ")) if (q.containsKey(k)) u.put(k, s(q, k));
        return "";
    }

    public Object GetDoctorInfo(JSONObject q) {
        return info(q);
    }

    public Object GetRainbowInfo(JSONObject q) {
        return info(q);
    }

    public Object SaveDoctorInfo(JSONObject q) {
        return saveInfo(q);
    }

    public Object SaveRainbowInfo(JSONObject q) {
        return saveInfo(q);
    }

    public Object GetDoctorOnDuty(JSONObject q) {
        JSONObject duty = seed.getJSONObject("duty");
        List<JSONObject> l = new ArrayList<>();
        // Doctor ids come from the seed's duty list, in that order until the sort below.
        for (Object id : duty.getJSONArray("doctors")) {
            JSONObject d = user((String) id);
            double[] st = stats((String) id);
            l.add(o("doctorid", id, "doctorname", s(d, "name"), "iconpath", s(d, "iconpath"), "hospitalid", s(d, "hospitalid"),
                    "hospitalname", s(d, "hospitalname"), "position", s(d, "position"), "replycount", (int) st[0],
                    "score", st[2], "starlevel", (int) Math.round(st[2]), "usefulrate", st[3]));
        }
        String sort = s(q, "sort").isEmpty() ? "starlevel" : s(q, "sort");
        // The sort key defaults to starlevel; any other field is read as a double, descending,
        // with a missing field as 0.
        l.sort(Comparator.comparingDouble((JSONObject j) -> j.getDoubleValue(sort)).reversed());
        // A month below 1 counts as 1; a month above 12 makes LocalDate throw, which BabyServer
        // answers with code 1.
        long begin = LocalDate.of(q.getIntValue("year"), Math.max(1, q.getIntValue("month")), 1)
                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return o("id", "duty" + s(q, "year") + s(q, "month"), "title", s(q, "year") + "年" + s(q, "month") + "月" + s(duty, "title"),
                "begindatestamp", "" + begin, "createdby", "", "updatedby", "", "dutymemberlist", l);
    }

    /** GetDoctorOnLineByYearMonth/<year>/<month>: everyone's online days of that month. */
    public Object GetDoctorOnLineByYearMonth(JSONObject q) {
        // Year and month come from the path as p1 and p2; the month is zero-padded to match
        // month(), so 4 becomes 04, and a non-numeric month ends with code 1.
        String m = String.format("%s-%02d", s(q, "p1"), Integer.parseInt(s(q, "p2")));
        return all(online.stream().filter(d -> month(d.getLongValue("onlinedatestamp")).equals(m)));
    }

    private void setOnline(String user, long day, boolean on) {
        // Removing first keeps one row per user and day; with on false the day is just cleared.
        online.removeIf(d -> s(d, "accountid").equals(user) && d.getLongValue("onlinedatestamp") == day);
        if (on) online.add(o("onlinedatestamp", "" + day, "createdtimestamp", "" + stamp(), "createdby", user, "accountid", user));
    }

    public Object SaveDayDoctorOnLineSetting(JSONObject q) {
        // Each timestamp snaps to local midnight, so any time within a day marks that whole day.
        for (Object ms : q.getJSONArray("onlineStmpList"))
            setOnline(s(q, "userId"), dayStart(Long.parseLong(ms.toString())), q.getBooleanValue("isOnline"));
        return "";
    }

    /** Replaces the user's days from today on in the months the list covers. */
    public Object SaveMonthDoctorOnLineSetting(JSONObject q) {
        String user = s(q, "userId");
        long today = dayStart(System.currentTimeMillis());
        Set<String> months = new LinkedHashSet<>();
        for (Object ms : q.getJSONArray("onlineStmpList")) months.add(month(Long.parseLong(ms.toString())));
        // Past days of those months are kept; only today and later are cleared before the list is
        // added again.
        online.removeIf(d -> s(d, "accountid").equals(user) && d.getLongValue("onlinedatestamp") >= today
                && months.contains(month(d.getLongValue("onlinedatestamp"))));
        for (Object ms : q.getJSONArray("onlineStmpList")) setOnline(user, dayStart(Long.parseLong(ms.toString())), true);
        return "";
    }

    public Object GetMainPageQuantity(JSONObject q) {
        String uid = s(q, "userid");
        JSONObject u = user(uid);
        // The three last*stamp values are times sent by the client; each count takes only rows
        // newer than its stamp.
        long tome = q.getLongValue("lasttomestamp"), reply = q.getLongValue("lastreplystamp"), talk = q.getLongValue("lasttalkstamp");
        double[] st = stats(uid);
        return o("userid", uid, "nickname", s(u, "nickname"), "hospitalname", s(u, "hospitalname"), "position", s(u, "position"),
                "summary", s(u, "summary"),
                "tomecount", (int) (toMeComments(uid).stream().filter(c -> c.getLongValue("createdtimestamp") > tome).count()
                        + toMePosts(uid).stream().filter(p -> p.getLongValue("createdtimestamp") > tome).count()),
                "mypostreplycount", (int) comments.stream().filter(c -> !s(c, "createrid").equals(uid) && c.getLongValue("createdtimestamp") > reply
                        && s(find(posts, s(c, "postsid")), "createrid").equals(uid)).count(),
                "talkcount", (int) talks.stream().filter(t -> t.getBooleanValue("ispublish") && !s(t, "createrid").equals(uid)
                        && t.getLongValue("createdtimestamp") > talk).count(),
                "replypostscount", (int) comments.stream().filter(c -> s(c, "createrid").equals(uid)).map(c -> s(c, "postsid")).distinct().count(),
                "scorenumber", (int) st[1], "usefulrate", st[3], "score", st[2], "starlevel", (int) Math.round(st[2]),
                "onlinedaycount", (int) online.stream().filter(d -> s(d, "accountid").equals(uid)).count());
    }

    // ---- cloud data (events "C", costs "F"), journeys ----

    public Object SaveCloudData(JSONObject q) {
        // One row per user, ctype and sn: a resend replaces the old row with a new stime, so
        // GetCloudDataDetailList returns it again.
        cloud.removeIf(r -> s(r, "userid").equals(s(q, "userid")) && s(r, "ctype").equals(s(q, "ctype")) && s(r, "sn").equals(s(q, "sn")));
        cloud.add(o("userid", s(q, "userid"), "ctype", s(q, "ctype"), "ptype", s(q, "ptype"), "sn", s(q, "sn"),
                "opflag", s(q, "opflag"), "cdata", s(q, "cdata"), "stime", stamp()));
        return "";
    }

    public Object GetCloudDataDetailList(JSONObject q) {
        // Rows strictly newer than the request's stime; an absent stime reads as 0.
        return all(cloud.stream().filter(r -> s(r, "userid").equals(s(q, "userid")) && s(r, "ctype").equals(s(q, "ctype"))
                && r.getLongValue("stime") > q.getLongValue("stime")));
    }

    /** Pictures (events with a ptype) of the user, page by page. */
    public Object GetDoctorAdvicebyPage(JSONObject q) {
        // Only event rows (ctype C) with opflag A and the requested ptype.
        return page(all(cloud.stream().filter(r -> s(r, "userid").equals(s(q, "userid")) && s(r, "ctype").equals("C")
                && s(r, "opflag").equals("A") && s(r, "ptype").equals(s(q, "ptype")))), q);
    }

    public Object SaveJounery(JSONObject q) {
        // date is stored as a long, and photos as given or as an empty array.
        JSONObject j = o("id", id("j"), "authorid", s(q, "authorid"), "date", q.getLongValue("date"), "content", s(q, "content"),
                "title", s(q, "title"), "photos", q.containsKey("photos") ? q.getJSONArray("photos") : new JSONArray());
        journeys.add(j);
        return s(j, "id");
    }

    public Object GetJourneyslist(JSONObject q) {
        return page(all(journeys.stream().filter(j -> s(j, "authorid").equals(s(q, "userid"))).sorted(newest("date")).map(j -> {
            JSONArray small = new JSONArray();
            for (Object url : j.getJSONArray("photos")) {
                // The file name is the URL minus base + "files/"; a "z" copy exists only when the
                // upload was sent with zip set to 1, otherwise the original URL is repeated.
                String name = url.toString().replace(base + "files/", "");
                small.add(files.containsKey("z" + name) ? base + "files/z" + name : url);
            }
            return o("id", s(j, "id"), "date", j.getLongValue("date"), "content", s(j, "content"), "photos", j.get("photos"), "zipphotos", small);
        })), q);
    }

    public Object DeleteJourneys(JSONObject q) {
        List<String> ids = q.getJSONArray("ids").toJavaList(String.class);
        // Only the listed ids owned by userid are removed.
        journeys.removeIf(j -> ids.contains(s(j, "id")) && s(j, "authorid").equals(s(q, "userid")));
        return "";
    }

    // ---- mom talk, follows ----

    private JSONObject target(String type, String id) {
        // The forward type "talk" or "posts" picks that list, and any other value is looked up
        // among the seed articles.
        return type.equals("talk") ? find(talks, id) : type.equals("posts") ? find(posts, id) : find(list(seed, "news"), id);
    }

    /** The original a talk forwards (id null when deleted), with the forwarders in between. */
    private JSONObject forward(JSONObject t) {
        String ft = s(t, "forwardtype");
        if (ft.isEmpty()) return null;
        JSONArray between = new JSONArray();
        JSONObject x = target(ft, s(t, "forwardobjectid"));
        // Follows a chain of forwarding talks, collecting each one in between; if t3 forwards t2
        // and t2 forwards post p1, between holds t2 and the original is p1.
        while (x != null && ft.equals("talk") && !s(x, "forwardtype").isEmpty()) {
            between.add(o("id", s(x, "id"), "content", s(x, "content"), "createrid", s(x, "createrid"),
                    "nickname", s(user(s(x, "createrid")), "nickname"), "ispublish", x.getBooleanValue("ispublish"),
                    "updatedtimestamp", s(x, "updatedtimestamp")));
            ft = s(x, "forwardtype");
            x = target(ft, s(x, "forwardobjectid"));
        }
        // These defaults are what comes back when the original is gone: id null and empty fields.
        JSONObject f = o("id", null, "forwardtype", ft, "content", "", "createrid", "", "nickname", "", "iconpath", "",
                "createdtimestamp", "", "updatedtimestamp", "", "url", "", "forwardsubtypecode", "", "forwardsubtypename", "",
                "isanonymous", false, "ispublish", true, "photoflag", false, "photolist", new JSONArray(), "forwardlist", between);
        if (x == null) return f;
        f.put("id", s(x, "id"));
        // Talks and posts share one shape; a post gives its title as content and its lastreplytime
        // as updatedtimestamp, and counts as published.
        if (ft.equals("talk") || ft.equals("posts")) {
            JSONObject u = user(s(x, "createrid"));
            f.fluentPut("content", s(x, ft.equals("talk") ? "content" : "title")).fluentPut("createrid", s(x, "createrid"))
                    .fluentPut("nickname", s(u, "nickname")).fluentPut("iconpath", s(u, "iconpath"))
                    .fluentPut("createdtimestamp", s(x, "createdtimestamp")).fluentPut("updatedtimestamp", s(x, ft.equals("talk") ? "updatedtimestamp" : "lastreplytime"))
                    .fluentPut("isanonymous", x.getBooleanValue("isanonymous")).fluentPut("ispublish", ft.equals("posts") || x.getBooleanValue("ispublish"))
                    .fluentPut("photolist", x.getJSONArray("photolist")).fluentPut("photoflag", !x.getJSONArray("photolist").isEmpty());
        } else {
            // A seed article gives its title, a page link and picurl as the icon.
            f.fluentPut("content", s(x, "title")).fluentPut("url", base + "page/" + s(x, "id")).fluentPut("iconpath", s(x, "picurl"))
                    .fluentPut("createdtimestamp", s(x, "date")).fluentPut("updatedtimestamp", s(x, "date"))
                    .fluentPut("forwardsubtypecode", s(x, "type")).fluentPut("forwardsubtypename", s(x, "type"));
        }
        return f;
    }

    private JSONObject talk(JSONObject t, String viewer) {
        JSONObject u = user(s(t, "createrid"));
        JSONArray cares = t.getJSONArray("cares");
        // Talk comments are flat, so their vote counts and child lists are fixed zeros and empty
        // arrays.
        List<JSONObject> cl = all(talkComments.stream().filter(c -> s(c, "postid").equals(s(t, "id"))).map(c -> {
            String cr = s(c, "createrid");
            return o("id", s(c, "id"), "content", s(c, "content"), "createdtimestamp", s(c, "createdtimestamp"), "createrid", cr,
                    "nickname", s(user(cr), "nickname"), "iconpath", s(user(cr), "iconpath"), "parentid", s(c, "parentid"),
                    "touserid", s(c, "touserid"), "tousernickname", s(user(s(c, "touserid")), "nickname"), "postsid", s(t, "id"),
                    "usertypecode", type(cr), "usefulcount", 0, "uselesscount", 0, "isvoteuseful", false, "isvoteuseless", false,
                    "childcount", 0, "childlist", new JSONArray());
        }));
        return o("id", s(t, "id"), "createrid", s(t, "createrid"), "nickname", s(u, "nickname"), "iconpath", s(u, "iconpath"),
                "content", s(t, "content"), "createdtimestamp", s(t, "createdtimestamp"), "updatedtimestamp", s(t, "updatedtimestamp"),
                "lastreplytime", s(t, "lastreplytime"), "ispublish", t.getBooleanValue("ispublish"), "iscare", cares.contains(viewer),
                "carecount", cares.size(), "photoflag", !t.getJSONArray("photolist").isEmpty(), "photolist", t.getJSONArray("photolist"),
                "commentlist", cl, "forward", forward(t));
    }

    public Object SaveTalkPost(JSONObject q) {
        JSONObject t = find(talks, s(q, "id"));
        // New talks go to the front of talks, and the forward fields are set only at creation.
        if (t == null) talks.add(0, t = o("id", id("t"), "createrid", s(q, "createrid"), "createdtimestamp", "" + stamp(),
                "cares", new JSONArray(), "forwardtype", s(q, "forwardtype"), "forwardobjectid", s(q, "forwardobjectid")));
        // lastreplytime takes the updatedtimestamp just written, so an edit counts as activity.
        t.fluentPut("content", s(q, "content")).fluentPut("ispublish", q.getBooleanValue("ispublish")).fluentPut("photolist", photos(q))
                .fluentPut("updatedtimestamp", "" + stamp()).fluentPut("lastreplytime", s(t, "updatedtimestamp"));
        return s(t, "id");
    }

    public Object GetTalkPostCommonList(JSONObject q) {
        String viewer = s(q, "userid");
        // Everyone's published talks plus the viewer's own unpublished ones.
        return page(all(talks.stream().filter(t -> t.getBooleanValue("ispublish") || s(t, "createrid").equals(viewer))
                .map(t -> talk(t, viewer))), q);
    }

    public Object GetTalkPostSelfList(JSONObject q) {
        String owner = s(q, "userid"), viewer = s(q, "loguserid");
        List<JSONObject> l = all(talks.stream().filter(t -> s(t, "createrid").equals(owner)
                && (t.getBooleanValue("ispublish") || owner.equals(viewer))).map(t -> talk(t, viewer)));
        // count is the full number before paging.
        return new Counted(l.size(), page(l, q));
    }

    public Object GetTalkPostByID(JSONObject q) {
        return talk(need(talks, s(q, "id")), s(q, "userid"));
    }

    public Object DeleteTalkPost(JSONObject q) {
        List<String> ids = q.getJSONArray("ids").toJavaList(String.class);
        // Comments of the removed talks go with them.
        talks.removeIf(t -> ids.contains(s(t, "id")));
        talkComments.removeIf(c -> ids.contains(s(c, "postid")));
        return "";
    }

    public Object CommentTalkPost(JSONObject q) {
        JSONObject t = need(talks, s(q, "postid"));
        talkComments.add(o("id", id("tc"), "postid", s(t, "id"), "content", s(q, "content"), "createrid", s(q, "createrid"),
                "parentid", s(q, "parentid"), "touserid", s(q, "touserid"), "createdtimestamp", "" + stamp()));
        // A comment raises the talk's lastreplytime.
        t.put("lastreplytime", "" + stamp());
        return "";
    }

    public Object SaveTalkPostStatus(JSONObject q) {
        // Only the publish flag changes; an unknown id ends with code 1.
        need(talks, s(q, "id")).put("ispublish", q.getBooleanValue("ispublish"));
        return "";
    }

    /** There is no separate "un-care": a second care takes it back. */
    public Object SaveCareTalkPost(JSONObject q) {
        JSONArray cares = need(talks, s(q, "postid")).getJSONArray("cares");
        // remove returns false when the user is absent, so the same call adds and takes back.
        if (!cares.remove(s(q, "userid"))) cares.add(s(q, "userid"));
        return "";
    }

    private boolean follows(String a, String b) {
        return follows.contains(a + "|" + b);
    }

    public Object GetBeanmomTalkSummary(JSONObject q) {
        String owner = s(q, "userid"), viewer = s(q, "loguserid");
        JSONObject u = user(owner);
        boolean on = follows(viewer, owner);
        // followstatus is 0 when the viewer doesn't follow the owner, 1 when she does, and 2 when
        // both follow each other.
        return o("id", owner, "nickname", s(u, "nickname"), "iconpath", s(u, "iconpath"), "cover", s(u, "cover"),
                "regionname", s(u, "cityname"), "fanscount", (int) follows.stream().filter(f -> f.endsWith("|" + owner)).count(),
                "followcount", (int) follows.stream().filter(f -> f.startsWith(owner + "|")).count(),
                "followstatus", !on ? 0 : follows(owner, viewer) ? 2 : 1);
    }

    /** Rows relative to userid: 1 she follows them, 0 they follow her, 2 both. */
    private List<JSONObject> followRows(String user, boolean fans) {
        List<JSONObject> l = new ArrayList<>();
        for (String f : follows) {
            String[] ab = f.split("\\|");
            String other = fans ? ab[0] : ab[1];
            // Rows where the user is on the wrong side of the pair are skipped: for fans she must
            // be the followed one, otherwise the follower.
            if (!(fans ? ab[1] : ab[0]).equals(user)) continue;
            String nick = s(user(other), "nickname");
            // The first character upper-cased when it is A to Z, else "#": "anna" gives A, and a
            // name starting with a digit gives #.
            String initial = nick.isEmpty() ? "#" : nick.substring(0, 1).toUpperCase();
            l.add(o("userid", other, "nickname", nick, "iconpath", s(user(other), "iconpath"), "initial",
                    initial.matches("[A-Z]") ? initial : "#", "followstatus", follows(user, other) && follows(other, user) ? 2 : fans ? 0 : 1));
        }
        return l;
    }

    public Object GetUserFollowList(JSONObject q) {
        return followRows(s(q, "userid"), false);
    }

    public Object GetUserFansList(JSONObject q) {
        return followRows(s(q, "userid"), true);
    }

    public Object SaveFollowBeanmom(JSONObject q) {
        // follows is a set, so following twice leaves one entry.
        follows.add(s(q, "userid") + "|" + s(q, "beanmomid"));
        return "";
    }

    public Object CancelFollowBeanmom(JSONObject q) {
        // Removing a pair that isn't there changes nothing.
        follows.remove(s(q, "userid") + "|" + s(q, "beanmomid"));
        return "";
    }

    public Object SaveUserCover(JSONObject q) {
        // For an unknown user the cover goes to the detached object from user() and is not kept.
        user(s(q, "userid")).put("cover", s(q, "cover"));
        return "";
    }

    // ---- suggestions, potential users ----

    public Object SaveSuggest(JSONObject q) {
        // Every request field is kept, plus a new id and the time.
        JSONObject j = copy(q).fluentPut("id", id("sg")).fluentPut("createdtimestamp", stamp());
        suggests.add(j);
        return s(j, "id");
    }

    /** Keeps the answers and lists the centres of the preferred city (or province), best first. */
    public Object SavePotentialUser(JSONObject q) {
        // The answers are stored as sent under a new id.
        potentials.add(copy(q).fluentPut("id", id("pu")));
        // The city code wins over the province code when both are sent.
        String region = s(q, "preferencecitycode").isEmpty() ? s(q, "preferenceprovincecode") : s(q, "preferencecitycode");
        // Sorted by starlevel descending, with a missing starlevel as 0.
        return o("list", all(hospitals(region, "").stream().sorted(Comparator.comparingDouble((JSONObject h) -> h.getDoubleValue("starlevel"))
                .reversed()).map(h -> o("id", s(h, "id"), "name", s(h, "name"), "url", s(h, "url"), "picinfo", s(h, "picinfo"),
                "starlevel", h.get("starlevel"), "rank", h.getIntValue("rank"), "score", h.getIntValue("score")))));
    }
}
