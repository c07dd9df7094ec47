/*
 * Stand-in back end (test and example only): a small replacement for the value-added-services back
 * end and the invite service, which can't be had here. Plain Java on the JDK's own HTTP server; it
 * listens on 127.0.0.1 and keeps its state in memory. It answers the library's calls from what they
 * send: it decrypts the "action" envelope with the library's own cipher and key, checks X-Token
 * (HTTP 401 when it is wrong; every other answer is HTTP 200 with its code in the body), and
 * keeps issued codes, subscriptions, sessions, invites, points and user names.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalsavik.vas3gapi.util.CodeBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StandInBackEnd {

    public static final int OK = 0;
    public static final int BAD_REQUEST = 400;
    public static final int WRONG_TOKEN = 401;
    public static final int INSUFFICIENT_POINTS = 402;
    public static final int NOT_SUBSCRIBED = 403;
    public static final int NOT_FOUND = 404;

    private static final String PREFIX = "/sdp/resource/mtni/3g/";

    private final String appToken;
    private final String inviteKeyword;
    private final String headerPhone;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();

    private final Map<String, Object[]> forceUpdates = new HashMap<>();
    private final Map<String, String> messages = new HashMap<>();
    private final Map<String, Object[]> rewards = new LinkedHashMap<>();

    private final Map<String, String> lastCodeSent = new HashMap<>();
    private final Map<String, String> phoneOfDevice = new HashMap<>();
    private final List<String> subscribedPhones = new ArrayList<>();
    private final List<String> signedInDevices = new ArrayList<>();
    private final Map<String, String> inviteCodeOfPhone = new HashMap<>();
    private final Map<String, String> referralOfDevice = new HashMap<>();
    private final Map<String, Integer> balance = new HashMap<>();
    private final List<Object[]> earned = new ArrayList<>();
    private final Map<String, String> userNames = new HashMap<>();
    private final List<String[]> invitesReceived = new ArrayList<>();
    private final Map<String, Map<String, String>> lastRequests = new HashMap<>();

    private HttpServer server;
    private int port;

    /**
     * @param appToken      the X-Token it accepts
     * @param inviteKeyword the service keyword the invite service accepts
     * @param headerPhone   the phone number the network would put in the request header
     */
    public StandInBackEnd(String appToken, String inviteKeyword, String headerPhone) {
        this.appToken = appToken;
        this.inviteKeyword = inviteKeyword;
        this.headerPhone = headerPhone;
        forceUpdates.put("android", new Object[]{12, "https://update.example/vas3g.apk", true});
        forceUpdates.put("ios", new Object[]{9, "https://update.example/vas3g.ipa", false});
        messages.put("welcome", "Welcome to the service");
        messages.put("goodbye", "Your subscription has ended");
        rewards.put("R1", new Object[]{"Free ringtone", 50});
        rewards.put("R2", new Object[]{"One day pass", 200});
        rewards.put("-1", new Object[]{"EXTRA", 0});
    }

    /**
     * Starts listening (on a free port the first time, on the same port after a stop) and returns
     * the base URL.
     */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        port = server.getAddress().getPort();
        return "http://127.0.0.1:" + port + "/";
    }

    public synchronized void stop() {
        server.stop(0);
    }

    /**
     * The last code sent to a phone: what the SMS would carry.
     */
    public synchronized String lastCodeSentTo(String phone) {
        return lastCodeSent.get(phone);
    }

    /**
     * Each invite activation received: service keyword, device id, device info.
     */
    public synchronized List<String[]> invitesReceived() {
        return new ArrayList<>(invitesReceived);
    }

    /**
     * The data of the last request received for an action.
     */
    public synchronized Map<String, String> lastRequest(String action) {
        return lastRequests.get(action);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> answer;
        int status = 200;
        try {
            Map<String, String> form = readForm(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/activateInvite")) {
                answer = activateInvite(form);
            } else if (!appToken.equals(exchange.getRequestHeaders().getFirst("X-Token"))) {
                answer = failure(WRONG_TOKEN, "Invalid token");
                status = 401;
            } else if (path.equals(PREFIX + "action")) {
                JsonObject envelope = gson.fromJson(decrypt(form.get("data")), JsonObject.class);
                Map<String, String> params = new HashMap<>();
                JsonObject data = envelope.getAsJsonObject("data");
                for (String key : data.keySet()) {
                    params.put(key, data.get(key).isJsonNull() ? null : data.get(key).getAsString());
                }
                lastRequests.put(envelope.get("action").getAsString(), params);
                answer = action(envelope.get("action").getAsString(), params);
            } else if (path.equals(PREFIX + "activateByHeader")) {
                answer = subscribe(form.get("phoneNumber"), form.get("deviceId"));
            } else if (path.equals(PREFIX + "activateByOTP")) {
                answer = activateWithCode(form.get("code"), form.get("deviceId"));
            } else {
                answer = failure(NOT_FOUND, "Unknown path");
            }
        } catch (Exception e) {
            answer = failure(BAD_REQUEST, "Bad request: " + e);
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> action(String action, Map<String, String> p) {
        switch (action) {
            case "isForceUpdate":
                return forceUpdate(p.get("platform"));
            case "activateByPhone":
            case "get-otp-code":
                return sendCode(p.get("phoneNumber"));
            case "activate":
                return activateWithCode(p.get("code"), p.get("deviceId"));
            case "confirm-otp":
                return confirmOtp(p.get("phoneIdentifier"), p.get("deviceId"), p.get("otp"));
            case "getPhone":
                return success(headerPhone);
            case "authenticate":
                return authenticate(p.get("deviceId"));
            case "signOut":
                return signedInDevices.remove(p.get("deviceId"))
                        ? success("Signed out") : failure(NOT_SUBSCRIBED, "Not signed in");
            case "unsubscribe":
                return subscribedPhones.remove(p.get("phone"))
                        ? success("Unsubscribed") : failure(NOT_SUBSCRIBED, "Not subscribed");
            case "getMessage":
                String text = messages.get(p.get("messageCode"));
                return text == null ? failure(NOT_FOUND, "Unknown message code") : success(text);
            case "getBanner":
                return success("Double points this week");
            case "get-invitation-code":
                return success(inviteCodeOf(p.get("phoneNumber")));
            case "get-invitation-link":
                return success("https://invite.example/join?code=" + inviteCodeOf(p.get("phoneNumber")));
            case "save-invite":
                return saveInvite(p.get("deviceId"), p.get("referralCode"));
            case "checkInvite":
                return checkInvite(p.get("phoneNumber"));
            case "getRewardList":
                return rewardList();
            case "claimReward":
                return claimReward(p.get("phoneNumber"), p.get("rewardCode"));
            case "add-point":
                return addPoint(p.get("phone"), Integer.parseInt(p.get("point")));
            case "set-username":
                userNames.put(p.get("phoneNumber"), p.get("userName"));
                return success(p.get("userName"));
            case "get-leaderboard":
                return leaderBoard(p.get("size"), LocalDate.parse(p.get("fromDate")), LocalDate.parse(p.get("toDate")));
            case "get-leaderboard-by-time":
                return leaderBoard(p.get("size"), spanStart(p.get("timeType")), LocalDate.now());
            default:
                return failure(NOT_FOUND, "Unknown action " + action);
        }
    }

    private Map<String, Object> forceUpdate(String platform) {
        Object[] update = forceUpdates.get(platform);
        if (update == null) return failure(NOT_FOUND, "Unknown platform " + platform);
        Map<String, Object> answer = success("Update information for " + platform);
        answer.put("versionCode", update[0]);
        answer.put("url", update[1]);
        answer.put("force", update[2]);
        return answer;
    }

    private Map<String, Object> sendCode(String phone) {
        if (phone == null || phone.isEmpty()) return failure(BAD_REQUEST, "No phone number");
        String code = String.valueOf(10000 + random.nextInt(90000));
        lastCodeSent.put(phone, code);
        return success("A code was sent to " + phone);
    }

    private Map<String, Object> activateWithCode(String code, String deviceId) {
        for (Map.Entry<String, String> sent : lastCodeSent.entrySet()) {
            if (sent.getValue().equals(code)) {
                lastCodeSent.remove(sent.getKey());
                return subscribe(sent.getKey(), deviceId);
            }
        }
        return failure(BAD_REQUEST, "Wrong code");
    }

    private Map<String, Object> confirmOtp(String phone, String deviceId, String otp) {
        if (otp == null || !otp.equals(lastCodeSent.get(phone))) return failure(BAD_REQUEST, "Wrong code");
        lastCodeSent.remove(phone);
        return subscribe(phone, deviceId);
    }

    private Map<String, Object> subscribe(String phone, String deviceId) {
        if (phone == null || deviceId == null) return failure(BAD_REQUEST, "No phone number or device");
        phoneOfDevice.put(deviceId, phone);
        if (!subscribedPhones.contains(phone)) subscribedPhones.add(phone);
        if (!signedInDevices.contains(deviceId)) signedInDevices.add(deviceId);
        return success(phone);
    }

    private Map<String, Object> authenticate(String deviceId) {
        String phone = phoneOfDevice.get(deviceId);
        if (phone == null || !subscribedPhones.contains(phone) || !signedInDevices.contains(deviceId))
            return failure(NOT_SUBSCRIBED, "Not subscribed");
        return success(phone);
    }

    private String inviteCodeOf(String phone) {
        String code = inviteCodeOfPhone.get(phone);
        if (code == null) {
            code = "INV" + (100000 + random.nextInt(900000));
            inviteCodeOfPhone.put(phone, code);
        }
        return code;
    }

    private Map<String, Object> saveInvite(String deviceId, String referralCode) {
        if (!inviteCodeOfPhone.containsValue(referralCode)) return failure(NOT_FOUND, "Unknown referral code");
        referralOfDevice.put(deviceId, referralCode);
        return success(referralCode);
    }

    private Map<String, Object> checkInvite(String phone) {
        for (Map.Entry<String, String> device : phoneOfDevice.entrySet()) {
            String referral = referralOfDevice.get(device.getKey());
            if (device.getValue().equals(phone) && referral != null) return success(referral);
        }
        return failure(NOT_FOUND, "Not invited");
    }

    private Map<String, Object> rewardList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Object[]> reward : rewards.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("text", reward.getValue()[0]);
            item.put("code", reward.getKey());
            item.put("point", reward.getValue()[1]);
            list.add(item);
        }
        Map<String, Object> answer = success("Rewards");
        answer.put("rewardDTOList", list);
        return answer;
    }

    private Map<String, Object> claimReward(String phone, String rewardCode) {
        Object[] reward = rewards.get(rewardCode);
        if (reward == null) return failure(NOT_FOUND, "Unknown reward");
        int cost = (Integer) reward[1];
        int points = balance.getOrDefault(phone, 0);
        if (points < cost) return failure(INSUFFICIENT_POINTS, "Not enough points");
        balance.put(phone, points - cost);
        return success(String.valueOf(points - cost));
    }

    private Map<String, Object> addPoint(String phone, int point) {
        balance.put(phone, balance.getOrDefault(phone, 0) + point);
        earned.add(new Object[]{phone, point, LocalDate.now()});
        return success(String.valueOf(balance.get(phone)));
    }

    private static LocalDate spanStart(String timeType) {
        LocalDate today = LocalDate.now();
        switch (timeType) {
            case "daily":
                return today;
            case "weekly":
                return today.minusDays(6);
            case "monthly":
                return today.minusDays(29);
            default:
                throw new IllegalArgumentException("Unknown time type " + timeType);
        }
    }

    private Map<String, Object> leaderBoard(String size, LocalDate from, LocalDate to) {
        Map<String, Integer> totals = new LinkedHashMap<>();
        for (Object[] e : earned) {
            LocalDate day = (LocalDate) e[2];
            if (!day.isBefore(from) && !day.isAfter(to)) {
                totals.merge((String) e[0], (Integer) e[1], Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(totals.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : ranked.subList(0, Math.min(Integer.parseInt(size), ranked.size()))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("userName", userNames.getOrDefault(entry.getKey(), entry.getKey()));
            item.put("point", entry.getValue());
            list.add(item);
        }
        Map<String, Object> answer = success("Leaderboard from " + from + " to " + to);
        answer.put("leaderBoardDTOList", list);
        return answer;
    }

    private Map<String, Object> activateInvite(Map<String, String> form) {
        invitesReceived.add(new String[]{form.get("serviceKeyword"), form.get("deviceId"), form.get("deviceInfo")});
        return inviteKeyword.equals(form.get("serviceKeyword"))
                ? success("Invite activated") : failure(NOT_FOUND, "Unknown service keyword");
    }

    private static Map<String, Object> success(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", OK);
        answer.put("success", true);
        answer.put("message", message);
        return answer;
    }

    private static Map<String, Object> failure(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("success", false);
        answer.put("message", message);
        return answer;
    }

    private static String decrypt(String data) throws Exception {
        SecretKeySpec key = new SecretKeySpec(CodeBuilder.buildCode().getBytes(StandardCharsets.UTF_8), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
