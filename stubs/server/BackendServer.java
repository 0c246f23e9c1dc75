/**
 * Stand-in for the app's backend servers, which can't be had here: a small HTTP server (the JDK's) on a free port of
 * localhost, inside the JVM that runs the app. The app reaches it through its own host setting: start() stores this
 * server's address under the "dev_*" host keys, as the host switch (ActivityDebugEnv, DebugHostSwitcher) stores a
 * chosen environment, in the debug build that reads them (DadaApi). It answers the paths that the app's jobs call, in
 * the app's response envelope ({"status":"ok","content":...}, or {"status":"fail","errorCode":...,"errorMsg":...}),
 * computed from the request and from the state it keeps: the couriers and their logins, seeded from backend.json beside
 * this file, and the login codes it has sent (its outbox). A path it does not know gets the envelope's error answer.
 */
package server;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbeza.commons.tools.DevUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Function;

import app.net.api.ApiContainer;
import app.util3.DevPrefs;

public final class BackendServer {

    /** The host keys that DadaApi reads. */
    private static final String[] HOST_KEYS = {"dev_api_host", "dev_exp_host", "dev_inshop_host",
            "dev_delivery_api_host", "dev_youjian_host", "dev_fenvivex_host", "dev_truck_host",
            "dev_dada_express_api_host", "dev_xyz_host", "dev_color_host", "dev_log_host"};

    private static BackendServer running;

    private final HttpServer http;
    /** The paths answered to anyone, and those answered to a logged-in courier only, by "METHOD /path". */
    private final Map<String, Function<Call, JSONObject>> open = new HashMap<>();
    private final Map<String, Function<Call, JSONObject>> loggedIn = new HashMap<>();
    private final JSONArray couriers;
    private final JSONObject config;
    /** Login token to courier. */
    private final Map<String, JSONObject> sessions = new HashMap<>();
    /** The login codes sent, oldest first: {"phone", "code"}. */
    private final List<JSONObject> outbox = new ArrayList<>();
    /** The paths asked for, in order. */
    private final List<String> requests = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    /** Starts the server once in this JVM (seeded from stubs/server/backend.json) and points the app at it. */
    public static synchronized BackendServer start() throws IOException {
        if (running == null) {
            running = new BackendServer(JSON.parseObject(new String(Files.readAllBytes(
                    new File("stubs/server/backend.json").toPath()), StandardCharsets.UTF_8)));
        }
        running.pointApp();
        return running;
    }

    private BackendServer(JSONObject seed) throws IOException {
        couriers = seed.getJSONArray("couriers");
        config = seed.getJSONObject("config");
        for (int i = 0; i < couriers.size(); i++) {
            for (Object token : couriers.getJSONObject(i).getJSONArray("tokens")) {
                sessions.put((String) token, couriers.getJSONObject(i));
            }
        }
        // Login: a code is sent to the phone, then the phone and that code log in.
        open.put("GET /v1_0/second/verify/sendSMSCode/", this::sendCode);
        open.put("GET /v3_0/account/acmesendSMSCode/", this::sendCode);
        open.put("POST /v5_0/account/login/", this::login);
        open.put("GET /v4_0/account/login/", this::login);
        // The config that the start asks for.
        open.put("POST /mconfig/portal/api/commonConfig/rideSwitch", call -> ok(new JSONObject(Map.of("rideSwitch",
                config.getBooleanValue("ride_switch")))));
        open.put("POST /v1_0/gray/page/control", this::grayScenes);
        // What the app asks for once logged in: the courier, its work modes and its work status.
        loggedIn.put("GET /v2_0/transporterinfo/detail/", call -> ok(transporter(call.courier)));
        loggedIn.put("GET /v1_0/transporter/sidebar/work_mode/setting", call -> ok(call.courier.getJSONArray("work_modes")));
        loggedIn.put("GET /v1_0/transporterinfo/open_push/", call -> ok(call.courier.getIntValue("is_open_push")));
        loggedIn.put("POST /v1_0/transporter/work/start", call -> {
            call.courier.put("is_open_push", 1);
            // Nothing left to do before work (no navItems) and no alert.
            return ok(new JSONObject());
        });
        // Logging out ends the session of the token that asks.
        loggedIn.put("POST /v1_0/account/logout/", call -> {
            sessions.remove(call.token);
            return ok("");
        });
        // Work modes: the guide page lists the courier's modes, and an update selects one of them.
        loggedIn.put("GET /v1_0/transporter/work_mode/guide_page", call -> ok(workModeGuide(call.courier)));
        loggedIn.put("POST /v4_0/transporter/work_mode/update", this::updateWorkMode);
        // Reservation tasks (jobs.md C, jobsBHI): the courier's tasks still open for reservation (status 0), one package
        // per shop and day, and its other tasks by the statuses asked for (1 reserved, 2 delivering, 3 finished,
        // 4 cancelled), a page at a time.
        JSONArray reservations = seed.getJSONArray("reservations");
        BiFunction<Call, List<Object>, List<Object>> page = (call, items) -> {
            int size = Integer.parseInt(call.param("pageSize"));
            int from = Math.min(items.size(), (Integer.parseInt(call.param("pageNum")) - 1) * size);
            return items.subList(from, Math.min(items.size(), from + size));
        };
        loggedIn.put("GET /v1_0/transporter/task/wait/list", call -> {
            Map<String, JSONObject> packages = new LinkedHashMap<>();
            for (Object item : reservations) {
                JSONObject task = (JSONObject) item;
                if (task.getIntValue("courier") == call.courier.getIntValue("id") && task.getIntValue("reservationStatus") == 0) {
                    JSONObject pack = packages.computeIfAbsent(task.getString("supplierId") + " " + task.getString("taskDateStr"),
                            key -> (JSONObject) task.clone());
                    pack.put("taskCount", pack.getIntValue("taskCount") + 1);
                }
            }
            return ok(new JSONObject(Map.of("taskPackageInfoList", page.apply(call, new ArrayList<>(packages.values())))));
        });
        loggedIn.put("GET /v1_0/transporter/task/history/list", call -> {
            List<String> statuses = List.of(call.param("statusList").split(","));
            List<Object> tasks = new ArrayList<>();
            for (Object item : reservations) {
                JSONObject task = (JSONObject) item;
                if (task.getIntValue("courier") == call.courier.getIntValue("id") && statuses.contains(task.getString("reservationStatus"))) {
                    tasks.add(task);
                }
            }
            return ok(new JSONObject(Map.of("taskInfoList", page.apply(call, tasks))));
        });
        // Settings, service center, about, account and phone (jobsL): the review-request SMS setting, the service
        // center's sections and the courier's tickets with their appeals, the signed agreements, and the change of
        // the bound phone number, checked by the codes sent to the old number and to the new one.
        loggedIn.put("GET /v1_0/dada/comment/smsList/", call -> ok(smsList(call.courier)));
        loggedIn.put("POST /v1_0/dada/comment/setSms/", this::setSms);
        loggedIn.put("GET /v1_0/service-center/config/list", call -> ok(new JSONObject(Map.of("configList",
                config.getJSONArray("service_center")))));
        loggedIn.put("GET /v1_0/ticket/recently/nums", call -> ok(ticketNums(call.courier)));
        loggedIn.put("GET /v1_0/ticket/type/list", call -> ok(new JSONObject(Map.of("publishmentTypeList",
                config.getJSONArray("ticket_types")))));
        loggedIn.put("GET /v1_0/ticket/list", this::ticketList);
        loggedIn.put("GET /v1_0/ticket/detail", call -> {
            JSONObject ticket = ticket(call.courier, call.param("ticketId"));
            return ticket == null ? fail("4001", "罚单不存在") : ok(ticket);
        });
        loggedIn.put("POST /v1_0/ticket/appeal/commit", this::commitAppeal);
        loggedIn.put("GET /v1_0/transporter/agreement/signed/list", call -> ok(signedAgreements(call.courier)));
        // The stand-in keeps no orders yet, so no running order stands in the way of a new number.
        loggedIn.put("GET /v1_0/check/transporter/order/", call -> ok(""));
        loggedIn.put("POST /v2_0/transporter/phone/validate/", call -> takeCode(call.courier.getString("phone"),
                call.param("code")) ? ok("") : fail("2004", "验证码错误，请重新输入"));
        loggedIn.put("POST /v1_0/transporter/change/phone/", this::changePhone);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::answer);
        http.start();
    }

    /** This server's address, as the host setting holds it. */
    public String url() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/";
    }

    /** The last code sent to the phone, or null. */
    public synchronized String lastCode(String phone) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (phone.equals(outbox.get(i).getString("phone"))) {
                return outbox.get(i).getString("code");
            }
        }
        return null;
    }

    /** The courier's state as the stand-in keeps it. */
    public synchronized JSONObject courier(int id) {
        for (int i = 0; i < couriers.size(); i++) {
            if (couriers.getJSONObject(i).getIntValue("id") == id) {
                return couriers.getJSONObject(i);
            }
        }
        return null;
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** Stores this server's address under every host key, as the host switch does, and has the API clients read it. */
    private void pointApp() {
        SharedPreferences.Editor hosts = DevPrefs.apiPrefs.edit();
        for (String key : HOST_KEYS) {
            hosts.putString(key, url());
        }
        hosts.commit();
        // DadaApi reads the stored hosts in a debug build only; the app runs here as its debug build.
        DevUtil.setDebug(true);
        ApiContainer.getInstance().rebuild();
    }

    private JSONObject sendCode(Call call) {
        String phone = call.param("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("1003", "手机号格式不正确");
        }
        JSONObject sms = new JSONObject();
        sms.put("phone", phone);
        // The code screen takes four characters.
        sms.put("code", String.format("%04d", random.nextInt(10000)));
        outbox.add(sms);
        return ok("");
    }

    private JSONObject login(Call call) {
        String phone = call.param("phone");
        String code = call.param("code");
        if (code == null || !code.equals(lastCode(phone == null ? "" : phone))) {
            return fail("2004", "验证码错误，请重新输入");
        }
        JSONObject courier = courierByPhone(phone);
        if (courier == null) {
            // The app offers to register an unknown number.
            return fail("202", "该手机号未注册");
        }
        outbox.removeIf(sms -> phone.equals(sms.getString("phone")));
        String token = UUID.randomUUID().toString();
        sessions.put(token, courier);
        JSONObject result = new JSONObject();
        result.put("accessToken", token);
        result.put("userid", courier.getIntValue("id"));
        result.put("courierId", courier.getLongValue("id"));
        result.put("operatorId", String.valueOf(courier.getIntValue("id")));
        return ok(result);
    }

    /** The courier's work modes as the work-mode screen reads them; the selected one is the latest used. */
    private static JSONArray workModeGuide(JSONObject courier) {
        JSONArray guide = new JSONArray();
        for (Object item : courier.getJSONArray("work_modes")) {
            JSONObject mode = (JSONObject) item;
            JSONObject info = new JSONObject();
            info.put("workModeId", mode.getString("value"));
            info.put("workModeValue", mode.getString("name"));
            info.put("isLatestUsed", mode.getIntValue("showStatus") == 1);
            guide.add(info);
        }
        return guide;
    }

    /** Selects the asked-for mode among the courier's own; any other is refused. */
    private JSONObject updateWorkMode(Call call) {
        JSONArray modes = call.courier.getJSONArray("work_modes");
        String chosen = call.param("workMode");
        if (modes.stream().noneMatch(mode -> ((JSONObject) mode).getString("value").equals(chosen))) {
            return fail("3001", "该工作模式暂不可用");
        }
        for (Object mode : modes) {
            ((JSONObject) mode).put("showStatus", ((JSONObject) mode).getString("value").equals(chosen) ? 1 : 0);
        }
        // The side bar of the new mode: the app keeps its own entries when the server sends none.
        return ok(new JSONObject());
    }

    /** Which of the asked-for grey scenes are on, as the seed's config lists them. */
    private JSONObject grayScenes(Call call) {
        JSONArray answer = new JSONArray();
        for (Object scene : JSON.parseArray(call.param("graySceneList"))) {
            JSONObject gray = new JSONObject();
            gray.put("grayScene", scene);
            gray.put("grayStatus", config.getJSONArray("gray_scenes").contains(scene));
            answer.add(gray);
        }
        return ok(answer);
    }

    /** The courier's review-request SMS setting with the templates to choose from, as SmsList reads it. */
    private JSONObject smsList(JSONObject courier) {
        JSONObject sms = courier.getJSONObject("sms");
        JSONObject list = new JSONObject();
        list.put("transporterId", courier.getIntValue("id"));
        list.put("isOpen", sms.getIntValue("isOpen"));
        list.put("curSmsId", sms.getIntValue("curSmsId"));
        list.put("price", config.getFloatValue("sms_price"));
        list.put("smsList", config.getJSONArray("sms_templates"));
        return list;
    }

    /** Switches the SMS on or off with the chosen template, which must be one of the templates offered. */
    private JSONObject setSms(Call call) {
        String chosen = call.param("curSmsId");
        if (config.getJSONArray("sms_templates").stream().noneMatch(t -> ((JSONObject) t).getString("id").equals(chosen))) {
            return fail("3002", "短信模板不存在");
        }
        JSONObject sms = call.courier.getJSONObject("sms");
        sms.put("isOpen", "1".equals(call.param("isOpen")) ? 1 : 0);
        sms.put("curSmsId", Integer.parseInt(chosen));
        return ok("");
    }

    /** The courier's ticket of that id (TicketDetail's fields), or null. */
    private static JSONObject ticket(JSONObject courier, String ticketId) {
        for (Object item : courier.getJSONArray("tickets")) {
            if (((JSONObject) item).getString("ticketId").equals(ticketId)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** How many tickets the courier has, and how many of their appeals are under review (status 5). */
    private static JSONObject ticketNums(JSONObject courier) {
        JSONArray tickets = courier.getJSONArray("tickets");
        long appealing = tickets.stream().filter(t -> ((JSONObject) t).getJSONObject("appealRecord").getIntValue("appealStatus") == 5).count();
        JSONObject nums = new JSONObject();
        nums.put("ticketDesc", tickets.size() + "张罚单");
        nums.put("appealDesc", appealing + "个申诉处理中");
        return nums;
    }

    /** One page of the courier's tickets, of the asked-for type if any, as the list's rows read them. */
    private JSONObject ticketList(Call call) {
        String type = call.param("ticketType");
        int pageNum = Integer.parseInt(call.param("pageNum"));
        int pageSize = Integer.parseInt(call.param("pageSize"));
        JSONArray rows = new JSONArray();
        for (Object item : call.courier.getJSONArray("tickets")) {
            JSONObject ticket = (JSONObject) item;
            if (type != null && !type.equals(ticket.getString("punishmentType"))) {
                continue;
            }
            JSONObject row = new JSONObject();
            for (String field : new String[]{"ticketId", "ticketDesc", "ticketStatus", "ticketStatusDesc", "createTime",
                    "documentId", "punishmentType", "subPunishmentType", "voiceEvidenceEnabled"}) {
                row.put(field, ticket.get(field));
            }
            row.put("appealStatus", ticket.getJSONObject("appealRecord").get("appealStatus"));
            row.put("appealStatusDesc", ticket.getJSONObject("appealRecord").get("appealStatusDesc"));
            JSONArray items = new JSONArray();
            for (Object punishment : ticket.getJSONArray("punishmentItemList")) {
                items.add(((JSONObject) punishment).getString("name"));
            }
            row.put("punishmentItemList", items);
            rows.add(row);
        }
        int from = Math.min(rows.size(), (pageNum - 1) * pageSize);
        return ok(new JSONArray(rows.subList(from, Math.min(rows.size(), from + pageSize))));
    }

    /** An appeal is taken only while the ticket is open to one (status 3); it is then under review (status 5). */
    private JSONObject commitAppeal(Call call) {
        JSONObject ticket = ticket(call.courier, call.param("ticketId"));
        if (ticket == null) {
            return fail("4001", "罚单不存在");
        }
        JSONObject appeal = ticket.getJSONObject("appealRecord");
        if (appeal.getIntValue("appealStatus") != 3) {
            return fail("4002", "该罚单当前不可申诉");
        }
        appeal.put("appealStatus", 5);
        appeal.put("appealStatusDesc", "申诉处理中");
        appeal.put("appealContent", call.param("appealContent"));
        appeal.put("workOrderId", "A" + ticket.getString("ticketId"));
        return ok("");
    }

    /** The agreements that the courier has signed, from those the seed offers. */
    private JSONObject signedAgreements(JSONObject courier) {
        JSONArray signed = new JSONArray();
        for (Object item : config.getJSONArray("agreements")) {
            if (courier.getJSONArray("signed_agreements").contains(((JSONObject) item).getIntValue("agreementId"))) {
                signed.add(item);
            }
        }
        JSONObject list = new JSONObject();
        list.put("transporterId", courier.getIntValue("id"));
        list.put("agreementSignedList", signed);
        return list;
    }

    /** Whether the code is the last one sent to the phone; a matching code is used up. */
    private boolean takeCode(String phone, String code) {
        if (code == null || !code.equals(lastCode(phone))) {
            return false;
        }
        outbox.removeIf(sms -> phone.equals(sms.getString("phone")));
        return true;
    }

    /** Binds the new number, checked by the code sent to it, unless another courier holds it. */
    private JSONObject changePhone(Call call) {
        String phone = call.param("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("1003", "手机号格式不正确");
        }
        if (courierByPhone(phone) != null) {
            return fail("1004", "该手机号已被绑定");
        }
        if (!takeCode(phone, call.param("code"))) {
            return fail("2004", "验证码错误，请重新输入");
        }
        call.courier.put("phone", phone);
        return ok("");
    }

    private JSONObject courierByPhone(String phone) {
        for (int i = 0; i < couriers.size(); i++) {
            if (couriers.getJSONObject(i).getString("phone").equals(phone)) {
                return couriers.getJSONObject(i);
            }
        }
        return null;
    }

    /** The courier as the app's Transporter reads it. */
    private static JSONObject transporter(JSONObject courier) {
        JSONObject transporter = new JSONObject();
        for (String field : new String[]{"id", "phone", "name", "city_id", "is_open_push", "grade"}) {
            transporter.put(field, courier.get(field));
        }
        return transporter;
    }

    private static JSONObject ok(Object content) {
        JSONObject body = new JSONObject();
        body.put("status", "ok");
        body.put("content", content);
        return body;
    }

    private static JSONObject fail(String errorCode, String errorMsg) {
        JSONObject body = new JSONObject();
        body.put("status", "fail");
        body.put("errorCode", errorCode);
        body.put("errorMsg", errorMsg);
        return body;
    }

    private void answer(HttpExchange exchange) throws IOException {
        JSONObject body;
        try {
            synchronized (this) {
                Call call = new Call(exchange);
                String key = exchange.getRequestMethod() + " " + call.path;
                requests.add(key);
                if (open.containsKey(key)) {
                    body = open.get(key).apply(call);
                } else if (!loggedIn.containsKey(key)) {
                    body = fail("404", "接口不存在: " + call.path);
                } else if (call.courier == null) {
                    body = fail("5", "登录已失效，请重新登录");
                } else {
                    body = loggedIn.get(key).apply(call);
                }
            }
        } catch (RuntimeException e) {
            body = fail("500", String.valueOf(e));
        }
        byte[] bytes = body.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One request: its path, its query and body values, and the courier whose login token it carries. */
    private final class Call {
        final String path;
        final Map<String, String> params = new HashMap<>();
        final String token;
        final JSONObject courier;

        Call(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath();
            readForm(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                for (Map.Entry<String, Object> entry : JSON.parseObject(body).entrySet()) {
                    params.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            } else {
                readForm(body);
            }
            token = exchange.getRequestHeaders().getFirst("User-Token");
            courier = sessions.get(token);
        }

        private void readForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }

        String param(String name) {
            return params.get(name);
        }
    }
}
