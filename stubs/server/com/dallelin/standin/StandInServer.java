package com.dallelin.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend, which can't be had here. One HTTP server on 127.0.0.1 serves
 * the paths the app calls from in-memory state seeded from stubs/server/seed.json:
 * <ul>
 * <li>trade API (/trade/...): {code:"1000", message, data}; failures carry the codes the app acts on
 * (200401 expired session, 401003 wrong password, 401008 password must be reset)</li>
 * <li>config centre (/center/...): the same envelope</li>
 * <li>hyn API (/api/..., /tcapi/..., /sale/..., /gpt-service/...): {success, errorCode, errorMsg, data}</li>
 * <li>intelligent service (/intelligent-service/...): {code:"0", success, data}, the claw status as plain text</li>
 * <li>test-build update service (/app/version): the latest version as JSON</li>
 * </ul>
 * The app is pointed here with the system property easygas.server (see NetApiConfig).
 */
public class StandInServer {
    /**
     * Success code of the trade and config-centre envelope; every tradeFail call in this class
     * passes some other code.
     */
    private static final String OK = "1000";
    private final Gson gson = new Gson();
    /**
     * One generator shared by SMS codes, captcha codes, and file, licence and task ids.
     */
    private final Random random = new Random();
    private final HttpServer server;
    /** accounts by customerId */
    final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    /** trade session id and unified authorization token -> customerId */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /**
     * Filled only by session(), and cleared together with sessions by expireSessions() and
     * reset(), so both kinds of token end at once.
     */
    private final Map<String, String> authTokens = new ConcurrentHashMap<>();
    /** phone -> last SMS code sent; captcha id -> code */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /**
     * Keyed by the id taken from the captcha image path; login never removes an entry, so one
     * captcha code can be checked more than once.
     */
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** stored files by the path they are served at */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The data the server works from; tests may change it. */
    public JsonObject seed;
    /** request paths in order, for tests */
    public final java.util.List<String> requests = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    /** Listens on 127.0.0.1:port (0 picks a free port). */
    public StandInServer(int port) throws IOException {
        // Runs before the server exists, so the seed and the accounts are in place before any
        // request can arrive.
        reset();
        // A port of 0 binds a free port, which start() reports; a backlog of 0 leaves the queue
        // length to the platform default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // One root context takes every path and handle() routes them. No executor is set, so
        // requests run one at a time on the thread that start() creates.
        server.createContext("/", this::handle);
    }

    /** Back to the seed data, with no sessions or codes. */
    public synchronized void reset() throws IOException {
        // Parsing afresh replaces the seed object instead of undoing edits to it, so changes made
        // by handlers or tests disappear.
        try (InputStream in = StandInServer.class.getResourceAsStream("/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // Every map is cleared, so reset() also logs everyone out and forgets uploads, SMS codes,
        // captchas and the request log.
        accounts.clear();
        sessions.clear();
        authTokens.clear();
        smsCodes.clear();
        captchas.clear();
        files.clear();
        requests.clear();
        // The accounts map holds the seed's own JsonObjects, so a handler that edits an account
        // also edits the seed's accounts array until the next reset().
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject account = e.getAsJsonObject();
            accounts.put(account.get("customerId").getAsString(), account);
        }
    }

    /** Starts the server and returns its address, e.g. http://127.0.0.1:40123 */
    public String start() {
        server.start();
        // getAddress() reports the port actually bound, which is the useful value when the
        // constructor was given 0.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The SMS code last sent to a phone (what the user would read on it). */
    public String smsCode(String phone) {
        // Null when no code was sent to that phone, or once checkSms has accepted the code and
        // removed it.
        return smsCodes.get(phone);
    }

    /** The text of an image captcha (what the user would read on it). */
    public String captcha(String id) {
        return captchas.get(id);
    }

    /** Ends every session, as the real server does when sessions time out. */
    public void expireSessions() {
        // Only the tokens go; accounts and their edits stay, so the next trade call gets 200401
        // and the next hyn call errorCode 401 until the app logs in again.
        sessions.clear();
        authTokens.clear();
    }

    /** The reviewer refuses the account's application: its licences are refused (status 5), with a remark. */
    public void refuse(String phone, String remark) {
        // The account must exist and must have applied through checkAssign, because the licence
        // ids are read from that stored body as a comma-separated list.
        JsonObject a = account(phone);
        for (String id : str(a.getAsJsonObject("checkAssign"), "licenseIds").split(",")) {
            a.getAsJsonObject("licenses").getAsJsonObject(id).addProperty("licenseStatus", 5);
        }
        // A checkRemark is what authInfo turns into isAuditFail true and isAudit false.
        a.getAsJsonObject("checkAssign").addProperty("checkRemark", remark);
    }

    public JsonObject account(String phone) {
        // Linear scan on customerMobile; null when no account has that phone.
        for (JsonObject a : accounts.values()) {
            if (a.get("customerMobile").getAsString().equals(phone)) return a;
        }
        return null;
    }

    // ---------------------------------------------------------------- dispatch

    private static class Reply extends RuntimeException {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            // Reply doubles as the exception a handler throws to end a request early; this super
            // constructor has no message and turns off suppression and the stack trace, so a Reply
            // is cheap to build even when it is only returned.
            super(null, null, false, false);
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        // The path is logged before any parsing, so tests also see requests whose handler then
        // fails.
        requests.add(path);
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        // The body stream can be read only once, so the bytes are kept and handed on for PUT
        // storage and multipart uploads.
        byte[] raw = ex.getRequestBody().readAllBytes();
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        JsonObject body = new JsonObject();
        // A body is parsed only when Content-Type mentions json and bytes were sent; otherwise
        // handlers get an empty object, on which str() gives empty strings.
        if (contentType != null && contentType.contains("json") && raw.length > 0) {
            body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        Reply reply;
        try {
            // Stored files are checked before every route, but only for GET, so an uploaded file
            // served under /trade/ is answered here and never reaches trade().
            if ("GET".equals(ex.getRequestMethod()) && files.containsKey(path)) {
                reply = new Reply(200, "application/octet-stream", files.get(path));
            } else if ("PUT".equals(ex.getRequestMethod())) {
                // object storage: the object is stored at its path, and read back with a GET
                if (raw.length == 0) throw new Reply(400, "text/plain", new byte[0]);
                // A second PUT to the same path replaces the bytes stored there.
                files.put(path, raw);
                reply = new Reply(200, "text/plain", new byte[0]);
            } else if (path.equals("/app/electronicPound/v2/qrCode")) {
                // a scanned weighbridge ticket: the seed's ticket for its code
                JsonObject pounds = seed.getAsJsonObject("pounds");
                String code = query.getOrDefault("code", "");
                // An unknown code gets a hyn-style failure with errorCode 404, sent with HTTP
                // status 200 like every JSON reply.
                reply = pounds.has(code) ? hynOk(pounds.get(code)) : hynFail("404", "磅单不存在");
            } else if (path.startsWith("/trade/") || path.startsWith("/center/")) {
                // Drops the first segment, so /trade/open/api/login/login becomes
                // open/api/login/login and /center/base/area/all becomes base/area/all, and both
                // prefixes share one switch.
                reply = trade(ex, path.substring(path.indexOf('/', 1) + 1), query, body, raw);
            } else if (path.startsWith("/intelligent-service/")) {
                reply = intelligent(path.substring("/intelligent-service/".length()), query);
            } else if (path.equals("/app/download/" + seed.getAsJsonObject("latestVersion").get("appVersionNo").getAsString() + ".apk")) {
                // the package to install: stand-in bytes named after the version
                reply = new Reply(200, "application/vnd.android.package-archive", ("stand-in package " + path).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/app/version")) {
                JsonObject v = new JsonObject();
                // Only the version and the seed's remake text are given here, with an empty
                // androidFileUrl, unlike the hyn app-version route, which adds a download link.
                v.addProperty("versionCode", seed.getAsJsonObject("latestVersion").get("appVersionNo").getAsString());
                v.addProperty("androidFileUrl", "");
                v.addProperty("remarks", seed.getAsJsonObject("latestVersion").get("remake").getAsString());
                reply = json(v);
            } else {
                // Every other path is a hyn path: /hyn/ is cut as well as the leading slash, so
                // /hyn/api/x and /api/x both arrive as api/x.
                reply = hyn(ex, path.substring(path.startsWith("/hyn/") ? 5 : 1), query, body);
            }
        } catch (Reply r) {
            // Replies thrown from any depth land here and are sent exactly like returned ones.
            reply = r;
        }
        ex.getResponseHeaders().add("Content-Type", reply.contentType);
        // Length -1 tells HttpExchange that no body follows; a positive length makes it expect
        // exactly that many bytes, which the next line writes.
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) ex.getResponseBody().write(reply.body);
        ex.close();
    }

    private Reply json(JsonElement element) {
        // Every JSON reply, success or failure, goes out with HTTP 200; the outcome is carried
        // only in the envelope's code fields.
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(element).getBytes(StandardCharsets.UTF_8));
    }

    /** This server's address as the app reached it (through the easygas.server setting). */
    private static String here(HttpExchange ex) {
        // Built from the Host header, so links handed to the app use the host and port the app
        // itself reached, not the bound address.
        return "http://" + ex.getRequestHeaders().getFirst("Host");
    }

    private Reply notFound() {
        // An empty body, which handle() sends with length -1.
        return new Reply(404, "text/plain", new byte[0]);
    }

    // ---------------------------------------------------------------- trade API

    private Reply tradeOk(Object data) {
        // data goes through Gson's toJsonTree, so maps, booleans and JsonElements all serialise
        // the same way.
        JsonObject o = new JsonObject();
        o.addProperty("code", OK);
        o.addProperty("message", "成功");
        o.add("data", gson.toJsonTree(data));
        return json(o);
    }

    /**
     * Has no data field; because Reply is an exception, the result may be returned or thrown.
     */
    private Reply tradeFail(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return json(o);
    }

    private JsonObject sessionAccount(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        // Pulls the JSESSIONID value out of the Cookie header, e.g. "a=1; JSESSIONID=abc; b=2"
        // gives abc.
        String token = cookie == null ? null : cookie.replaceAll(".*JSESSIONID=([^;]*).*", "$1");
        String id = token == null ? null : sessions.get(token);
        // A missing or unknown session throws the expired-session code 200401, which ends the
        // whole request.
        if (id == null) throw tradeFail("200401", "登录已失效");
        return accounts.get(id);
    }

    /**
     * Receives the path without its first segment. Cases that change an existing account find it
     * through sessionAccount, except updatePwd, which finds it by phone without a session.
     */
    private Reply trade(HttpExchange ex, String path, Map<String, String> q, JsonObject b, byte[] raw) {
        switch (path) {
            case "open/api/login/login":
                return login(b);
            case "open/api/login/generateSmsVerifyCode":
                return sendSms(str(b, "receiveNo"));
            case "open/api/verifyCode/generateSmsVerifyCode":
                return sendSms(str(b, "receiveNo"));
            case "open/api/verifyCode/createSmsVerifyCode":
                // This variant needs a session and sends the code to the logged-in account's own
                // phone, ignoring the body.
                return sendSms(sessionAccount(ex).get("customerMobile").getAsString());
            case "open/api/login/register":
                return register(b);
            case "open/api/login/updatePwd": {
                JsonObject a = account(str(b, "customerMobile"));
                if (a == null) return tradeFail("401004", "账号不存在");
                // A wrong code throws before anything changes; a right one is consumed here, so it
                // is used up even if the two passwords then differ.
                checkSms(a.get("customerMobile").getAsString(), str(b, "smsCode"));
                String pwd = decode(str(b, "password"));
                if (!pwd.equals(decode(str(b, "surePassword")))) return tradeFail("401005", "两次密码不一致");
                a.addProperty("password", pwd);
                // Removes the flag that makes password login fail with 401008.
                a.remove("mustResetPassword");
                return tradeOk(true);
            }
            case "open/api/customer/updatePW": {
                JsonObject a = sessionAccount(ex);
                // Stored passwords are plain text, so the old one is compared only after Base64
                // decoding.
                if (!a.get("password").getAsString().equals(decode(str(b, "oldPassword")))) return tradeFail("401006", "原密码错误");
                a.addProperty("password", decode(str(b, "password")));
                return tradeOk(true);
            }
            case "open/api/customer/updateMobile": {
                JsonObject a = sessionAccount(ex);
                // The code is checked against the new number, so the SMS must have been sent to
                // that number first.
                checkSms(str(b, "mobile"), str(b, "verifyCode"));
                a.addProperty("customerMobile", str(b, "mobile"));
                return tradeOk(true);
            }
            case "open/api/customer/iconPathImg": {
                JsonObject a = sessionAccount(ex);
                // The account keeps a relative path under the trade file route.
                a.addProperty("customerIconPath", "open/api/fileInfo/img/" + str(b, "customerIconPath"));
                // the account keeps the path; the reply is the image's address on this server
                Map<String, String> data = new HashMap<>();
                data.put("customerIconPath", here(ex) + "/trade/" + a.get("customerIconPath").getAsString());
                return tradeOk(data);
            }
            case "open/api/customer/modifyAccountInfo": {
                JsonObject a = sessionAccount(ex);
                // The code is checked against the account's current phone.
                checkSms(a.get("customerMobile").getAsString(), str(b, "verifyCode"));
                a.addProperty("customerPersonalName", str(b, "personalName"));
                return tradeOk(true);
            }
            case "open/api/fileInfo/upload":
            case "open/api/fileInfo/uploadWatermark": {
                // Called only for its check: without a session the upload is refused with 200401
                // before the body is read.
                sessionAccount(ex);
                byte[] file = filePart(ex, raw);
                if (file.length == 0) return tradeFail("400", "文件为空");
                Map<String, String> data = new HashMap<>();
                String id = "F" + Math.abs(random.nextInt());
                files.put("/trade/open/api/fileInfo/img/" + id, file);
                // The W id maps to the same bytes as the plain one; no watermark is drawn.
                files.put("/trade/open/api/fileInfo/img/" + id + "W", file);
                data.put("fileId", id);
                data.put("fileIdWatermark", id + "W");
                return tradeOk(data);
            }
            case "open/api/company/search": {
                JsonArray found = new JsonArray();
                for (JsonElement c : seed.getAsJsonArray("companies")) {
                    // An absent or empty name matches nothing, so the reply is an empty list
                    // rather than every company.
                    if (!q.getOrDefault("name", "").isEmpty() && str(c.getAsJsonObject(), "name").contains(q.get("name"))) found.add(c);
                }
                return tradeOk(found);
            }
            case "open/api/license/commit": {
                // a licence with its watermarked image, not yet sent for review (status 20)
                JsonObject a = sessionAccount(ex);
                if (!a.has("licenses")) a.add("licenses", new JsonObject());
                // A licenseId in the body replaces the licence stored under it; without one a new
                // L-prefixed id is made.
                String id = str(b, "licenseId").isEmpty() ? "L" + Math.abs(random.nextInt()) : str(b, "licenseId");
                JsonObject license = new JsonObject();
                license.addProperty("licenseId", id);
                license.addProperty("licenseType", str(b, "licenseType"));
                license.addProperty("licenseStatus", 20);
                license.addProperty("licenseFrontAddressWatermark", "open/api/fileInfo/img/" + str(b, "licenseFrontAddressWatermark"));
                a.getAsJsonObject("licenses").add(id, license);
                Map<String, String> data = new HashMap<>();
                data.put("licenseId", id);
                // imgUrl is the relative path, not prefixed with this server's address as the
                // iconPathImg reply is.
                data.put("imgUrl", license.get("licenseFrontAddressWatermark").getAsString());
                return tradeOk(data);
            }
            case "open/api/license/checkAssign": {
                // the application and its licences go under review (status 2)
                JsonObject a = sessionAccount(ex);
                JsonObject licenses = a.has("licenses") ? a.getAsJsonObject("licenses") : new JsonObject();
                // All ids are checked before any status changes, so one unknown id leaves every
                // licence as it was.
                for (String id : str(b, "licenseIds").split(",")) {
                    if (!licenses.has(id)) return tradeFail("402001", "证照不存在");
                }
                for (String id : str(b, "licenseIds").split(",")) licenses.getAsJsonObject(id).addProperty("licenseStatus", 2);
                // The whole request body is kept; refuse() reads its licenseIds and adds
                // checkRemark. A new submission replaces it, dropping any earlier checkRemark.
                a.add("checkAssign", b);
                Map<String, String> data = new HashMap<>();
                data.put("taskId", "T" + Math.abs(random.nextInt()));
                return tradeOk(data);
            }
            case "open/api/customer/authInfo": {
                JsonObject a = sessionAccount(ex);
                JsonObject assign = a.has("checkAssign") ? a.getAsJsonObject("checkAssign") : null;
                JsonArray checkList = new JsonArray();
                JsonArray licenseList = new JsonArray();
                java.util.List<String> inAssign = assign == null ? java.util.List.of() : java.util.Arrays.asList(str(assign, "licenseIds").split(","));
                if (a.has("licenses")) {
                    for (Map.Entry<String, JsonElement> e : a.getAsJsonObject("licenses").entrySet()) {
                        // Licences named in the current application go to checkList whatever their
                        // status; the rest are listed only when their status is 3.
                        if (inAssign.contains(e.getKey())) checkList.add(e.getValue());
                        else if (e.getValue().getAsJsonObject().get("licenseStatus").getAsInt() == 3) licenseList.add(e.getValue());
                    }
                }
                JsonObject data = new JsonObject();
                // Both flags are false with no application and never both true; the checkRemark
                // added by refuse() flips the pair.
                data.addProperty("isAudit", assign != null && !assign.has("checkRemark"));
                data.addProperty("isAuditFail", assign != null && assign.has("checkRemark"));
                data.add("checkAssign", assign);
                data.add("checkList", checkList);
                data.add("licenseList", licenseList);
                data.add("cCustomerExt", a.get("customerExt"));
                data.add("roleCodes", a.get("roles"));
                JsonArray roleNames = new JsonArray();
                // Role code 20 is named as seller and any other code as buyer.
                for (JsonElement role : a.getAsJsonArray("roles")) roleNames.add("20".equals(role.getAsString()) ? "卖家" : "买家");
                data.add("roleNames", roleNames);
                data.add("customerName", a.get("customerName"));
                data.add("customerMobile", a.get("customerMobile"));
                return tradeOk(data);
            }
            case "open/api/message/pushSetting/list":
                return tradeOk(pushSettings(sessionAccount(ex)));
            case "open/api/message/pushSetting/update": {
                // type phoneAll/appAll switches a channel for every kind of message, phone/app one kind (setId)
                String type = str(b, "type");
                // E.g. type phoneAll with value 0 sets mobilePhoneSend to 0 on every setting,
                // while type app with setId 3 sets ifSend only on the setting whose setId is 3.
                for (JsonElement e : pushSettings(sessionAccount(ex))) {
                    JsonObject setting = e.getAsJsonObject();
                    if (type.endsWith("All") || str(setting, "setId").equals(str(b, "setId"))) {
                        // Any type that does not start with phone, including an absent one,
                        // switches the app channel.
                        setting.addProperty(type.startsWith("phone") ? "mobilePhoneSend" : "ifSend", str(b, "value"));
                    }
                }
                return tradeOk(true);
            }
            case "base/area/all": {
                JsonObject data = new JsonObject();
                data.add("areas", seed.get("areas"));
                return tradeOk(data);
            }
            case "base/config/info/app.information/tabUrl":
                // Config-centre values are fixed addresses, wrapped by configValue() as
                // data.config.confValue.
                return tradeOk(configValue("https://h5.example/pages/information/information"));
            case "base/config/info/app.gasstation/domainName":
                return tradeOk(configValue("https://gasstation.example/"));
            case "open/api/standard/code": {
                JsonObject data = new JsonObject();
                data.addProperty("code", "00");
                return tradeOk(data);
            }
            default:
                // E.g. static/template/a.pdf gets a short body that starts with a PDF header and
                // names the path.
                if (path.startsWith("static/template/") && path.endsWith(".pdf")) {
                    // the templates to download: a one-line PDF named after the file
                    return new Reply(200, "application/pdf", ("%PDF-1.4\n% " + path + "\n%%EOF\n").getBytes(StandardCharsets.UTF_8));
                }
                if (path.startsWith("open/api/verifyCode/generateImgVerifyCode/")) {
                    // The last path segment is the captcha id the app later sends as verifyId;
                    // each request draws a new code for that id.
                    return captchaImage(path.substring(path.lastIndexOf('/') + 1));
                }
                return notFound();
        }
    }

    /** The account's push settings, the seed's until it changes them. */
    private JsonArray pushSettings(JsonObject a) {
        // deepCopy puts a private list on the account, so one account's changes never reach the
        // seed's list or another account; reset() drops them along with the accounts.
        if (!a.has("pushSettings")) a.add("pushSettings", seed.getAsJsonArray("pushSettings").deepCopy());
        return a.getAsJsonArray("pushSettings");
    }

    /** The first file part of a multipart upload, as sent. */
    private static byte[] filePart(HttpExchange ex, byte[] raw) {
        // String.valueOf turns a missing header into the text null, so the boundary check below
        // fails instead of throwing.
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        // ISO-8859-1 maps each byte to one char, so indexes found in this text are byte offsets
        // into raw.
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        int name = text.indexOf("filename=");
        if (!type.contains("boundary=") || name < 0) return new byte[0];
        // The content starts after the blank line that ends the part's headers and runs up to
        // CRLF, two dashes and the boundary; e.g. headers ending at offset 96 give start 100.
        int start = text.indexOf("\r\n\r\n", name) + 4;
        int end = text.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start);
        return java.util.Arrays.copyOfRange(raw, start, end);
    }

    /**
     * Gives {config:{confValue:value}} as the data of a config-centre reply.
     */
    private Map<String, Object> configValue(String value) {
        Map<String, Object> config = new HashMap<>();
        config.put("confValue", value);
        Map<String, Object> data = new HashMap<>();
        data.put("config", config);
        return data;
    }

    private static String str(JsonObject o, String key) {
        // Absent and JSON-null keys both give an empty string, so callers never get null from it;
        // numbers come back as their text.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Passwords come as Base64 of their UTF-8 text (MD5Utils.getBase64). */
    private static String decode(String base64) {
        // Text that is not valid Base64 gives an empty string instead of an exception.
        try {
            return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private void checkSms(String phone, String code) {
        String sent = smsCodes.get(phone);
        // A wrong or unsent code throws 401007 and leaves the sent code for another try; a right
        // one is removed, so each code works once.
        if (sent == null || !sent.equals(code)) throw tradeFail("401007", "验证码错误");
        smsCodes.remove(phone);
    }

    private Reply sendSms(String phone) {
        // Only eleven-digit numbers starting with 1 are accepted.
        if (phone == null || !phone.matches("1\\d{10}")) return tradeFail("401010", "手机号格式错误");
        // Six digits, zero padded: a draw of 4217 gives 004217. A new code replaces any earlier
        // one for that phone.
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        Map<String, String> data = new HashMap<>();
        // smsId is random and this server never reads it back.
        data.put("smsId", UUID.randomUUID().toString());
        return tradeOk(data);
    }

    private Reply captchaImage(String id) {
        // Four zero-padded digits drawn onto a 120 by 40 PNG; asking again with the same id
        // replaces the code.
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(id, code);
        BufferedImage img = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font("DejaVu Sans", Font.BOLD, 24));
        g.drawString(code, 20, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            // An encoding failure gives an empty 404.
            return notFound();
        }
        return new Reply(200, "image/png", out.toByteArray());
    }

    private Reply login(JsonObject b) {
        JsonObject account;
        // loginType 2 logs in by SMS code; any other value logs in by loginId, looked up as a
        // phone number, and password.
        if ("2".equals(str(b, "loginType"))) {
            String phone = str(b, "customerMobile");
            account = account(phone);
            // The code is checked, and consumed, before the account is tested, so an unknown phone
            // with the right code uses the code up and then gets 401004.
            checkSms(phone, str(b, "smsVerifyCode"));
            if (account == null) return tradeFail("401004", "账号不存在");
        } else {
            String loginId = str(b, "loginId");
            account = account(loginId);
            // The captcha is checked only when the body carries verifyId.
            if (b.has("verifyId") && !str(b, "verifyCode").equals(captchas.get(str(b, "verifyId")))) {
                return tradeFail("401002", "图形验证码错误");
            }
            // An unknown login and a wrong password both give 401003.
            if (account == null || !account.get("password").getAsString().equals(decode(str(b, "password")))) {
                return tradeFail("401003", "账号或密码错误");
            }
            // The reset flag is checked after the password, so 401008 only comes back for the
            // right password, and no session is made.
            if (account.has("mustResetPassword")) return tradeFail("401008", "请重置密码");
        }
        return tradeOk(session(account));
    }

    private Reply register(JsonObject b) {
        String phone = str(b, "customerMobile");
        // A taken phone is refused before checkSms, so its code stays usable.
        if (account(phone) != null) return tradeFail("401011", "该手机号已注册");
        checkSms(phone, str(b, "smsVerifyCode"));
        JsonObject account = new JsonObject();
        // Ids follow the account count: with three accounts the new one is C10004 and its
        // ennUserId U10004.
        String id = "C" + (10001 + accounts.size());
        account.addProperty("customerId", id);
        account.addProperty("customerMobile", phone);
        account.addProperty("password", decode(str(b, "customerPassword")));
        account.addProperty("customerName", phone);
        account.addProperty("customerPersonalName", "");
        account.addProperty("ennUserId", "U" + id.substring(1));
        // New accounts start with no roles, so authInfo gives no role names and the personal
        // centre reports neither buyer nor seller.
        account.add("roles", new JsonArray());
        account.addProperty("username", phone);
        account.addProperty("userType", "1");
        account.addProperty("bindStatus", "0");
        accounts.put(id, account);
        return tradeOk(session(account));
    }

    /** A new session: UserSessionBeanResultBean */
    private JsonObject session(JsonObject account) {
        // Two separate random tokens map to the same customerId: sessionId for the trade cookie
        // and the ennUnifiedAuthorization value for hyn calls. grantCode, the CSRF token and
        // tenantId are sent but never checked here.
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        String auth = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, account.get("customerId").getAsString());
        authTokens.put(auth, account.get("customerId").getAsString());
        JsonArray roles = new JsonArray();
        // Each role code becomes an object {roleId: code}.
        for (JsonElement role : account.getAsJsonArray("roles")) {
            JsonObject r = new JsonObject();
            r.add("roleId", role);
            roles.add(r);
        }
        JsonObject userSession = new JsonObject();
        userSession.addProperty("sessionId", sessionId);
        userSession.add("customer", customer(account));
        userSession.add("roleInfos", roles);
        JsonObject authentication = new JsonObject();
        authentication.addProperty("grantCode", UUID.randomUUID().toString().substring(0, 8));
        authentication.addProperty("ennUnifiedAuthorization", auth);
        authentication.addProperty("ennUnifiedCsrfToken", UUID.randomUUID().toString().substring(0, 8));
        authentication.addProperty("tenantId", "T1");
        JsonObject result = new JsonObject();
        result.add("userSession", userSession);
        result.add("authentication", authentication);
        result.addProperty("fromIcome", false);
        return result;
    }

    /** The account as the login and the personal centre give it (CustomerBean). */
    private static JsonObject customer(JsonObject account) {
        JsonObject customer = new JsonObject();
        // Only these keys are copied, and only when present, so an account without
        // customerIconPath gives a customer without it.
        for (String key : new String[]{"customerId", "customerMobile", "customerName", "ennUserId", "customerPersonalName", "customerIconPath"}) {
            if (account.has(key)) customer.add(key, account.get(key));
        }
        return customer;
    }

    // ---------------------------------------------------------------- hyn API

    private Reply hynOk(Object data) {
        // Success carries code "0" and a message, while failures from hynFail and hynAccount carry
        // errorCode and errorMsg instead.
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("code", "0");
        o.addProperty("message", "ok");
        o.add("data", gson.toJsonTree(data));
        return json(o);
    }

    private JsonObject hynAccount(HttpExchange ex) {
        // Hyn calls are authenticated by this header token from login, not by the session cookie.
        String token = ex.getRequestHeaders().getFirst("ennUnifiedAuthorization");
        String id = token == null ? null : authTokens.get(token);
        if (id == null) {
            JsonObject o = new JsonObject();
            o.addProperty("success", false);
            o.addProperty("errorCode", "401");
            o.addProperty("errorMsg", "登录已失效");
            // Thrown so that the hyn cases can use the account without a null check; the expiry
            // goes out as errorCode 401 in an HTTP 200 reply.
            throw json(o);
        }
        return accounts.get(id);
    }

    /**
     * Many hyn replies wrap one object in a one-element list; this builds that list.
     */
    private static <T> java.util.List<T> list(T item) {
        java.util.List<T> l = new java.util.ArrayList<>();
        l.add(item);
        return l;
    }

    private Reply hyn(HttpExchange ex, String path, Map<String, String> q, JsonObject b) {
        // app-version is the only hyn path that needs no login; any other path, even an unknown
        // one, must pass the token check first, so without a token it gets the 401 envelope rather
        // than a 404.
        JsonObject a = path.equals("api/crmgas/sys/app-version") ? null : hynAccount(ex);
        switch (path) {
            case "api/crmgas/portal/user/userInfo": {
                JsonObject info = new JsonObject();
                info.addProperty("id", a.get("customerId").getAsString());
                info.addProperty("userId", a.get("ennUserId").getAsString());
                for (String key : new String[]{"username", "userType", "bp", "company", "companyCode", "creditCode", "bindStatus"}) {
                    if (a.has(key)) info.add(key, a.get(key));
                }
                info.add("customerName", a.get("customerName"));
                return hynOk(list(info));
            }
            case "tcapi/trade/c-customer/getPersonalCenterInfo": {
                // role 10 buys, 20 sells (as authInfo names them)
                JsonObject info = new JsonObject();
                info.add("customer", customer(a));
                // JsonArray.contains compares elements by value, so only roles stored as the
                // strings "10" and "20" count; a numeric 10 would not match.
                info.addProperty("buyer", a.getAsJsonArray("roles").contains(new com.google.gson.JsonPrimitive("10")));
                info.addProperty("saler", a.getAsJsonArray("roles").contains(new com.google.gson.JsonPrimitive("20")));
                return hynOk(list(info));
            }
            case "api/crmgas/portal/user/fws-list": {
                JsonArray out = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("providers")) {
                    JsonObject p = e.getAsJsonObject();
                    JsonObject fws = new JsonObject();
                    fws.add("name", p.get("name"));
                    // currentFWS is true for the provider whose bp equals the account's.
                    fws.addProperty("currentFWS", p.get("bp").getAsString().equals(str(a, "bp")));
                    JsonObject company = new JsonObject();
                    company.add("bp", p.get("bp"));
                    JsonArray companys = new JsonArray();
                    companys.add(company);
                    fws.add("companys", companys);
                    out.add(fws);
                }
                return hynOk(out);
            }
            case "api/crmgas/portal/user/change-company":
                for (JsonElement e : seed.getAsJsonArray("providers")) {
                    JsonObject p = e.getAsJsonObject();
                    // Moving the account to another bp also changes which account master() finds
                    // for it.
                    if (p.get("bp").getAsString().equals(str(b, "bp"))) {
                        a.add("bp", p.get("bp"));
                        a.add("company", p.get("name"));
                        return hynOk(true);
                    }
                }
                return hynFail("404", "服务商不存在");
            case "api/crmgas/portal/user/change-phone":
                // Unlike updateMobile on the trade side, no SMS code is checked here.
                a.addProperty("customerMobile", str(b, "phone"));
                return hynOk(true);
            case "tcapi/cms/protocolVersion/getProtocolPop":
                // The popup is shown while the seed enables it and this account has not agreed;
                // addProperotocolRecord sets the flag until reset().
                return hynOk(list(seed.get("protocolPop").getAsBoolean() && !a.has("protocolAgreed")));
            case "tcapi/cms/protocolVersion/addProtocolRecord":
                a.addProperty("protocolAgreed", true);
                return hynOk(true);
            case "tcapi/cms/smartAppConfig/getJson": {
                JsonObject models = new JsonObject();
                // The same model list is sent under two keys, with its size as modelCount.
                models.addProperty("modelCount", seed.getAsJsonArray("models").size());
                models.add("models", seed.get("models"));
                models.add("hqwModelVOList", seed.get("models"));
                return hynOk(list(models));
            }
            case "sale/icLoginRelation/getMasterInfoByBp": {
                JsonObject master = new JsonObject();
                // The name and username come from the managing account, which is this account
                // itself when master() picks it.
                master.add("name", master(a).get("customerPersonalName"));
                master.add("username", master(a).get("username"));
                return hynOk(list(master));
            }
            case "api/crmgas/portal/user/get-transfer-master-company-list": {
                // the companies this account manages, which it must hand over before it is cancelled
                JsonArray companies = new JsonArray();
                // master(a) == a compares identity: only the account master() picks for this bp
                // reports its company; the others get an empty list.
                if (a.has("company") && master(a) == a) companies.add(a.get("company"));
                return hynOk(companies);
            }
            case "tcapi/sale/message/config/popWin": {
                // the seed's popup, unless this account has ignored it
                JsonObject pop = seed.has("configPopup") ? seed.getAsJsonObject("configPopup") : null;
                // Ignored ids are stored as numbers by the ignore/ path, so only a numeric popup
                // id in the seed can match; no popup in the seed also gives null data.
                boolean ignored = pop != null && a.has("ignoredPopups") && a.getAsJsonArray("ignoredPopups").contains(pop.get("id"));
                return hynOk(ignored ? null : pop);
            }
            case "api/crmgas/sys/global-config":
                // globalConfig is sent as one JSON string inside the list, so the value is text
                // holding JSON rather than an object.
                return hynOk(list(gson.toJson(seed.get("globalConfig"))));
            case "api/crmgas/meter/query":
                return hynOk(seed.getAsJsonArray("meters"));
            case "api/crmgas/meter/location":
                // Edits the seed's meter in place; later meter/query replies show the new location
                // until reset().
                for (JsonElement e : seed.getAsJsonArray("meters")) {
                    if (str(e.getAsJsonObject(), "contractNo").equals(str(b, "contractNo"))) {
                        e.getAsJsonObject().addProperty("location", str(b, "location"));
                        return hynOk(true);
                    }
                }
                return hynFail("404", "气表不存在");
            case "api/crmgas/todo/list": {
                JsonObject page = new JsonObject();
                page.addProperty("total", seed.getAsJsonArray("todos").size());
                page.add("records", seed.getAsJsonArray("todos"));
                return hynOk(list(page));
            }
            case "tcapi/sale/message/unread-num": {
                int unread = 0;
                // Counts messages whose isRead is 0; no route here marks a message read.
                for (JsonElement e : seed.getAsJsonArray("messages")) {
                    if (e.getAsJsonObject().get("isRead").getAsInt() == 0) unread++;
                }
                return hynOk(list(unread));
            }
            case "tcapi/sale/message/list": {
                // Built by hand: success and allHyqMsgList at the top level, with no data field.
                JsonObject o = new JsonObject();
                o.addProperty("success", true);
                o.add("allHyqMsgList", seed.getAsJsonArray("messages"));
                return json(o);
            }
            case "api/crmgas/sys/app-version": {
                // the download link is on this server, at the address the app reached it by
                JsonObject latest = seed.getAsJsonObject("latestVersion").deepCopy();
                latest.addProperty("appDownloadLink", here(ex) + "/app/download/" + latest.get("appVersionNo").getAsString() + ".apk");
                // A missing version counts as 0. E.g. seed 1.0.10 against app 1.0.9 compares 10
                // with 9 in the third part and sends a one-element list; an equal or newer app
                // gets an empty list.
                boolean newer = compareVersions(latest.get("appVersionNo").getAsString(), q.getOrDefault("version", "0")) > 0;
                return hynOk(newer ? list(latest) : new JsonArray());
            }
            case "api/crmgas/sys/popup":
                return hynOk(seed.get("h5Popup"));
            case "tcapi/sale/smartMessageShortLink/getShortLinkUrl": {
                // the page path an SMS short link's code stands for
                JsonObject links = seed.getAsJsonObject("shortLinks");
                String sms = q.getOrDefault("sms", "");
                return links.has(sms) ? hynOk(list(links.get(sms))) : hynFail("404", "链接已失效");
            }
            case "api/crmgas/portal/app/link": {
                // the entry address of a module whose link comes from the server
                JsonObject links = seed.getAsJsonObject("appLinks");
                String url = q.getOrDefault("url", "");
                return links.has(url) ? hynOk(list(links.get(url))) : hynFail("404", "模块不存在");
            }
            default:
                if (path.startsWith("tcapi/sale/message/config/ignore/")) {
                    if (!a.has("ignoredPopups")) a.add("ignoredPopups", new JsonArray());
                    // The id is the last path segment with non-digits dropped, so ignore/12 stores
                    // 12; repeated ignores add duplicates, which contains() still matches.
                    a.getAsJsonArray("ignoredPopups").add(parseInt(path.substring(path.lastIndexOf('/') + 1)));
                    return hynOk(true);
                }
                // Unknown hyn paths get a bare 404, but only after the token check has passed.
                return notFound();
        }
    }

    /** The account that manages this one's company: the first account with the same bp. */
    private JsonObject master(JsonObject a) {
        // ConcurrentHashMap does not iterate in insertion order, so which of several accounts
        // sharing a bp counts as first is set by the map, not by seed order.
        for (JsonObject other : accounts.values()) {
            if (str(other, "bp").equals(str(a, "bp"))) return other;
        }
        // Reached only when a is not itself in the map, since the loop would otherwise find a by
        // its own bp.
        return a;
    }

    private Reply hynFail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("errorCode", code);
        o.addProperty("errorMsg", msg);
        return json(o);
    }

    /** Compares dotted version names part by part ("1.0.10" is after "1.0.9"). */
    private static int compareVersions(String a, String b) {
        // Missing parts count as 0, so 1.2 equals 1.2.0, and parts compare as numbers, so in
        // 1.0.10 against 1.0.9 the third part decides with 10 over 9.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? parseInt(x[i]) : 0, i < y.length ? parseInt(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            // Non-digits are dropped first, so v12 gives 12; text with no digits, or with more
            // than an int holds, gives 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- intelligent service

    private Reply intelligent(String path, Map<String, String> q) {
        switch (path) {
            case "open/claw/status":
                // Plain true or false text, with no JSON envelope.
                return new Reply(200, "text/plain", String.valueOf(seed.get("clawOpen").getAsBoolean()).getBytes(StandardCharsets.UTF_8));
            case "open/claw/queryBindInfoDetail": {
                JsonObject o = new JsonObject();
                o.addProperty("code", "0");
                o.addProperty("success", true);
                JsonObject bind = new JsonObject();
                // Reads false until updateChatInitiated writes the flag into the seed.
                bind.addProperty("chatInitiated", seed.has("chatInitiated") && seed.get("chatInitiated").getAsBoolean());
                JsonArray data = new JsonArray();
                data.add(bind);
                o.add("data", data);
                return json(o);
            }
            case "open/claw/updateChatInitiated": {
                // Written into the seed itself, so it lasts until reset() reloads seed.json.
                seed.addProperty("chatInitiated", true);
                JsonObject o = new JsonObject();
                o.addProperty("code", "0");
                o.addProperty("success", true);
                return json(o);
            }
            default:
                return notFound();
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        // A missing query gives an empty map; pairs without '=' or with an empty name are skipped,
        // and a repeated name keeps its last value.
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }
}
