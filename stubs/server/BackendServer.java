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
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velvafen.config.ConfigManager;
import com.velvafen.config.data.net.ConfigApi;
import com.velvafen.mobile.delivery.utils.config.KnightConfigUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.net.api.ApiContainer;
import app.util3.DevPrefs;

public final class BackendServer {

    /** The host keys that DadaApi and the config client (KnightConfigUtil.getConfigBaseUrl) read. */
    private static final String[] HOST_KEYS = {"dev_api_host", "dev_exp_host", "dev_inshop_host",
            "dev_delivery_api_host", "dev_youjian_host", "dev_fenvivex_host", "dev_truck_host",
            "dev_dada_express_api_host", "dev_xyz_host", "dev_color_host", "dev_log_host", "dev_config_host", "dev_upload_host",
            "dev_upgrade_host"};

    private static BackendServer running;

    private final HttpServer http;
    /** The paths answered to anyone, and those answered to a logged-in courier only, by "METHOD /path". */
    private final Map<String, Function<Call, JSONObject>> open = new HashMap<>();
    private final Map<String, Function<Call, JSONObject>> loggedIn = new HashMap<>();
    private final JSONArray couriers;
    private final JSONObject config;
    /** The couriers' orders: the Order fields, with courier_id, shop_code and the process chain and its step. */
    private final JSONArray orders;
    /** The couriers' freight delivery tasks, each with its orders (FreightTask and FreightOrderDetailNew fields). */
    private final JSONArray freightTasks;
    /** The van tasks, each with its order (VanOrder fields); transporterId is the courier that took it. */
    private final JSONArray vanTasks;
    /** The store tasks of the resident couriers' shops, each with its orders; transporterId is the courier that took it. */
    private final JSONArray storeTasks;
    /** The land parcels that couriers have collected (land_pickups), with the prints counted on them. */
    private final JSONArray landPickups;
    /** The merchants' order sets to collect, with the courier that accepted each and its orders collected. */
    private final JSONArray jdOrderSets;
    /** Login token to courier. */
    private final Map<String, JSONObject> sessions = new HashMap<>();
    /** The login codes sent, oldest first: {"phone", "code"}. */
    private final List<JSONObject> outbox = new ArrayList<>();
    /** The open second checks: session to courier; and those passed. */
    private final Map<String, JSONObject> verifySessions = new HashMap<>();
    private final Set<String> passedSessions = new HashSet<>();
    /** The files uploaded (the upload service's signed puts), by the URL handed out for each; null until put. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** The paths asked for, in order. */
    private final List<String> requests = new ArrayList<>();
    /** The monitor records received (v1/app/logging), oldest first, each with its logType. */
    private final List<JSONObject> monitorLogs = new ArrayList<>();
    /** The address of the MQTT broker that runs beside this server (tcp://host:port), or null while none runs. */
    private String broker;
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
        orders = seed.getJSONArray("orders");
        freightTasks = seed.getJSONArray("freight_tasks");
        // The IM server's stand-in: the messages already sent.
        ImServer.seed(seed.getJSONArray("im_messages"));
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
        // Registering: the voice code goes to the outbox as the SMS code does; the agreements to
        // sign are the config's, each at version 1; a number that no courier holds registers with the code sent to it
        // and those agreements, as a new courier from the config's new_courier, logged in as after a login.
        open.put("GET /v2_0/account/sendVoiceSMSCode/", this::sendCode);
        open.put("GET /v4_0/transporter/agreement/list_latest", call -> ok(new JSONObject(Map.of("transporterAgreements",
                config.getJSONArray("agreements").stream().map(item -> new JSONObject(Map.of("agreementId",
                        ((JSONObject) item).getIntValue("agreementId"), "version", 1))).collect(Collectors.toList())))));
        open.put("POST /v5_0/account/register/", this::register);
        // Security verification: a courier seeded with a second check (second_verify) is asked
        // for it at login (11103501, with the check's session); the four-factor form passes it when the typed
        // name, id number, bank card and its phone are the seeded ones, and the passed session then logs in.
        open.put("POST /v1_0/second/verify/bank/four", call -> {
            JSONObject courier = verifySessions.get(call.param("secondVerifySessionId"));
            if (courier == null) {
                return fail("11103502", "验证已失效，请重新登录");
            }
            JSONObject check = courier.getJSONObject("second_verify");
            for (String[] field : new String[][]{{"name", "name"}, {"idNo", "id_no"}, {"bankCardNum", "bank_card"},
                    {"bankPhone", "bank_phone"}}) {
                if (!check.getString(field[1]).equals(call.param(field[0]))) {
                    return fail("11103503", "信息校验不通过");
                }
            }
            passedSessions.add(call.param("secondVerifySessionId"));
            return ok("");
        });
        // A face check (USER_FACE_ID) asks first for the name and id number (two-factor) unless the seed says it is
        // already validated (is_validation); then a face token for the check's session, and the face image compared:
        // it passes the session when the image was put to the upload service.
        open.put("POST /v1_0/second/verify/idInfo/check", call -> {
            JSONObject courier = verifySessions.get(call.param("secondVerifySessionId"));
            if (courier == null) {
                return fail("11103502", "验证已失效，请重新登录");
            }
            JSONObject check = courier.getJSONObject("second_verify");
            if (!check.getString("name").equals(call.param("name")) || !check.getString("id_no").equals(call.param("idNo"))) {
                return fail("11103503", "信息校验不通过");
            }
            check.put("id_checked", call.param("secondVerifySessionId"));
            return ok("");
        });
        open.put("POST /v1_0/second/verify/getToken", call -> {
            JSONObject courier = verifySessions.get(call.param("secondVerifySessionId"));
            if (courier == null || !courier.getJSONObject("second_verify").getBooleanValue("is_validation")
                    && !call.param("secondVerifySessionId").equals(courier.getJSONObject("second_verify").getString("id_checked"))) {
                return fail("11103502", "验证已失效，请重新登录");
            }
            return ok(new JSONObject(Map.of("accessToken", "face-" + courier.getString("id") + "-" + UUID.randomUUID(), "isManual", false)));
        });
        open.put("POST /v1_0/second/verify/face", call -> {
            if (!verifySessions.containsKey(call.param("secondVerifySessionId"))) {
                return fail("11103502", "验证已失效，请重新登录");
            }
            boolean pass = uploads.get(call.param("bestImageUrl")) != null;
            if (pass) {
                passedSessions.add(call.param("secondVerifySessionId"));
            }
            return ok(new JSONObject(Map.of("pass", pass, "failureMsg", pass ? "" : "人脸照片未上传", "canRetry", !pass)));
        });
        open.put("POST /v1_0/second/verify/login/", call -> {
            String id = call.param("secondVerifySessionId");
            if (!passedSessions.remove(id)) {
                return fail("11103502", "验证已失效，请重新登录");
            }
            return session(verifySessions.remove(id));
        });
        // The config that the start asks for.
        open.put("POST /mconfig/portal/api/commonConfig/rideSwitch", call -> ok(new JSONObject(Map.of("rideSwitch",
                config.getBooleanValue("ride_switch")))));
        open.put("POST /v1_0/gray/page/control", this::grayScenes);
        // The registration's help entry: shown while the config turns it on (register_help).
        open.put("GET /v1_0/before_register/register_page_help_switch", call -> ok(new JSONObject(Map.of("helpButtonSwitch",
                config.getBooleanValue("register_help")))));
        // The config service (ConfigManager, on its own host): the seed's config_items, all of version 1. An app
        // holding an older version gets them all and clears what it had; one item is answered by its name (none
        // when the seed has no such item).
        open.put("GET /config/delta/update/", call -> {
            boolean older = Integer.parseInt(call.param("version")) < 1;
            return ok(new JSONObject(Map.of("versionId", 1, "clearFlag", older ? 1 : 0,
                    "result", older ? configItems() : List.of())));
        });
        open.put("GET /config/get/", call -> ok(configItems().stream()
                .filter(item -> item.getString("paramName").equals(call.param("paramName"))).findFirst().orElse(null)));
        // What the app asks for once logged in: the courier, its work modes and its work status.
        loggedIn.put("GET /v2_0/transporterinfo/detail/", call -> ok(transporter(call.courier)));
        loggedIn.put("GET /v1_0/transporter/sidebar/work_mode/setting", call -> ok(call.courier.getJSONArray("work_modes")));
        loggedIn.put("GET /v1_0/transporterinfo/open_push/", call -> ok(call.courier.getIntValue("is_open_push")));
        // The main screen's check of the work status (MainPresenter.createOpenPushNode), without the trailing slash.
        loggedIn.put("GET /v1_0/transporterinfo/open_push", call -> ok(new JSONObject(Map.of("result",
                call.courier.getIntValue("is_open_push")))));
        // Going on or off duty: the courier goes on duty once no start-work check is left
        // (start_work_checks: the steps that StartWorkHandler sends to the prepare page as navItems, for
        // starting work, "2"), and off duty on stop.
        loggedIn.put("POST /v1_0/transporter/work/start", call -> {
            JSONObject result = new JSONObject();
            JSONArray checks = call.courier.getJSONArray("start_work_checks");
            if (checks != null && !checks.isEmpty()) {
                result.put("navItems", checks);
                result.put("signInOrStartWork", "2");
            } else {
                call.courier.put("is_open_push", 1);
            }
            return ok(result);
        });
        loggedIn.put("GET /v1_0/transporter/work/stop", own("userid", call -> {
            call.courier.put("is_open_push", 0);
            return ok("");
        }));
        // The side bar: the courier's name and the config's menu modules of the courier's work mode.
        loggedIn.put("GET /v2_0/transporter/sidebar/info", call -> ok(sideBar(call.courier)));
        // Logging out ends the session of the token that asks.
        loggedIn.put("POST /v1_0/account/logout/", call -> {
            sessions.remove(call.token);
            return ok("");
        });
        // The chat: the courier's IM account, issued into the IM stand-in (ImServer) with a fresh login
        // token and nonce, and the chat's config (the config's im_chat_config).
        loggedIn.put("POST /v1_0/im/getToken", call -> {
            String pin = "rider_" + call.courier.getIntValue("id");
            String[] pair = ImServer.issueToken(pin);
            JSONObject info = new JSONObject();
            info.put("pin", pin);
            info.put("imUserName", pin);
            info.put("imNickName", call.courier.getString("name"));
            info.put("loginToken", pair[0]);
            info.put("nonce", pair[1]);
            return ok(info);
        });
        loggedIn.put("GET /v1_0/im/chat/config", call -> ok(config.getJSONObject("im_chat_config")));
        // The chat's order panel: the courier's order that the chat names.
        loggedIn.put("POST /v1_0/im/query/order/info", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null) {
                return fail("301", "订单不存在");
            }
            JSONObject info = new JSONObject();
            for (String key : new String[]{"id", "order_status", "supplier_name", "supplier_address", "receiver_name",
                    "receiver_address", "order_time_limit_string"}) {
                info.put(key, order.get(key));
            }
            return ok(info);
        });
        // Work modes: the guide page lists the courier's modes, and an update selects one of them.
        loggedIn.put("GET /v1_0/transporter/work_mode/guide_page", call -> ok(workModeGuide(call.courier)));
        loggedIn.put("POST /v4_0/transporter/work_mode/update", this::updateWorkMode);
        // Reservation tasks: the courier's tasks still open for reservation (status 0), one package
        // per shop and day, and its other tasks by the statuses asked for (1 reserved, 2 delivering, 3 finished,
        // 4 cancelled), a page at a time.
        JSONArray reservations = seed.getJSONArray("reservations");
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
            return ok(new JSONObject(Map.of("taskPackageInfoList", page(call, new ArrayList<>(packages.values())))));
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
            return ok(new JSONObject(Map.of("taskInfoList", page(call, tasks))));
        });
        // Settings, service center, about, account and phone: the review-request SMS setting, the service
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
        loggedIn.put("GET /v1_0/punishment/revoke", this::revokeAppeal);
        loggedIn.put("GET /v1_0/transporter/agreement/signed/list", call -> ok(signedAgreements(call.courier)));
        // What the main screen asks at its start besides: the agreements that the courier still has to sign
        // (agreement/need_sign/list: the names of the config's agreements that its need_sign names, less those signed),
        // its contract to sign (contract/url: need_sign while it holds a contract_url), its vehicle (transporter/vehicle:
        // vehicleReportType, the seed's vehicle; none kept: no content, the app keeps its own) and the prompt above the
        // order list about its order filters (order/filtering/prompt: order_filter_prompt; none: empty, hidden).
        loggedIn.put("GET /v1_0/transporter/agreement/need_sign/list", call -> {
            JSONArray need = call.courier.getJSONArray("need_sign"), signed = call.courier.getJSONArray("signed_agreements");
            return ok(new JSONObject(Map.of("agreementNeedSignList", config.getJSONArray("agreements").stream().map(item -> (JSONObject) item)
                    .filter(item -> need != null && need.contains(item.getIntValue("agreementId"))
                            && (signed == null || !signed.contains(item.getIntValue("agreementId"))))
                    .map(item -> item.getString("agreementName")).collect(Collectors.toList()))));
        });
        loggedIn.put("GET /v1_0/transporter/contract/url", call -> ok(new JSONObject(Map.of("need_sign", call.courier.containsKey("contract_url")
                ? 1 : 0, "contract_url", call.courier.getOrDefault("contract_url", "")))));
        loggedIn.put("GET /v1_0/transporter/vehicle", call -> ok(call.courier.containsKey("vehicle")
                ? new JSONObject(Map.of("vehicleReportType", call.courier.getString("vehicle"))) : null));
        loggedIn.put("GET /v1_0/transporter/order/filtering/prompt", call -> ok(call.courier.getOrDefault("order_filter_prompt", "")));
        // An order of the courier's that runs (neither finished, 4, nor cancelled, 5) stands in the way of a new number.
        loggedIn.put("GET /v1_0/check/transporter/order/", call -> orders.stream().map(order -> (JSONObject) order)
                .anyMatch(order -> order.getIntValue("courier_id") == call.courier.getIntValue("id")
                        && order.getIntValue("order_status") != 4 && order.getIntValue("order_status") != 5)
                ? fail("3003", "您还有未完成的订单，请完成后再更换手机号") : ok(""));
        loggedIn.put("POST /v2_0/transporter/phone/validate/", call -> takeCode(call.courier.getString("phone"),
                call.param("code")) ? ok("") : fail("2004", "验证码错误，请重新输入"));
        loggedIn.put("POST /v1_0/transporter/change/phone/", this::changePhone);
        // Wallet and income: the courier's balance (the sum of its income accounts), bank card, deposit,
        // refund and withdrawals, as the seed gives them; a withdrawal, a card bound or a deposit paid from the balance
        // changes them. A payment through a cashier is handed over to it (its page) and never marked paid here.
        loggedIn.put("GET /v1_0/transporter/wallet", call -> ok(wallet(call.courier)));
        loggedIn.put("GET /v1_0/transporter/cash/cashInfo", call -> ok(config.getString("cash_info")));
        loggedIn.put("POST /v3_0/transporter/cash/settlement/create", this::createSettlement);
        loggedIn.put("POST /v3_0/transporter/cash/settlement/commit", this::commitSettlement);
        loggedIn.put("GET /v2_0/transporter/cash/settlement/history/", this::settlementHistory);
        loggedIn.put("GET /v1_0/transporter/cash/settlement/progress", this::settlementProgress);
        loggedIn.put("GET /v1_0/transporter/bankcard/info", call -> call.courier.containsKey("bank_card")
                ? ok(call.courier.get("bank_card")) : fail("5006", "未绑定银行卡"));
        loggedIn.put("GET /v1_0/transporter/bankcard/bank", call -> ok(config.getJSONArray("banks")));
        loggedIn.put("POST /v1_0/transporter/bankcard/bindCard", this::bindBankCard);
        loggedIn.put("POST /v1_0/transporter/bankcard/untiedCard", call -> {
            JSONObject card = call.courier.getJSONObject("bank_card");
            if (card == null || !card.getString("transporterBankCardId").equals(call.param("transporterBankCardId"))) {
                return fail("5007", "银行卡不存在");
            }
            call.courier.remove("bank_card");
            return ok("");
        });
        loggedIn.put("GET /v1_0/dada/deposit/index", call -> ok(depositIndex(call.courier)));
        loggedIn.put("GET /v2_0/dada/deposit/charge/pay_type/", this::depositChargeInfo);
        loggedIn.put("POST /v2_0/dada/deposit/charge/create/", this::createDepositCharge);
        loggedIn.put("POST /v1_0/dada/deposit/refund/create", this::createRefund);
        loggedIn.put("POST /v1_0/dada/deposit/refund/commit", this::commitRefund);
        loggedIn.put("GET /v1_0/dada/deposit/refund/detail", this::refundDetail);
        // Receiving pushes: the push client id that the app binds to the courier's account.
        loggedIn.put("GET /push/bind/", call -> {
            String id = call.courier.getString("id");
            if (!call.param("account").equals("dev_" + id) && !call.param("account").equals("online_" + id)) {
                return fail("4001", "账号不匹配");
            }
            JSONObject client = new JSONObject();
            for (String field : new String[]{"provider", "token", "device"}) {
                client.put(field, call.param(field));
            }
            call.courier.put("push_client", client);
            return ok("");
        });
        // The order-timeout loop: the notice messages of the asked-for business types that the
        // seed holds for the courier.
        JSONArray notices = seed.getJSONArray("notice_messages");
        loggedIn.put("GET /v1_0/notice/msg/query", call -> {
            List<String> types = List.of(call.param("businessType").split(","));
            JSONArray answer = new JSONArray();
            for (Object item : notices) {
                JSONObject notice = (JSONObject) item;
                if (notice.getIntValue("courier") == call.courier.getIntValue("id")
                        && types.contains(notice.getString("businessType"))) {
                    answer.add(notice);
                }
            }
            return ok(answer);
        });
        // New-DA task records: the courier's newda_orders; the tabs are their distinct order
        // types, the list those of the asked type (all for "" or "0") and supplier (all for 0), by id after lastId,
        // pageSize at a time; currentTotal is the page's count, lastId its last id. Docking list: type 3 alone.
        JSONArray newdaOrders = seed.getJSONArray("newda_orders");
        loggedIn.put("GET /v2_0/newda/order/tabs", call -> {
            Map<Integer, JSONObject> tabs = new java.util.TreeMap<>();
            for (Object item : newdaOrders) {
                JSONObject order = (JSONObject) item;
                if (order.getIntValue("courier") == call.courier.getIntValue("id")) {
                    tabs.putIfAbsent(order.getIntValue("tabOrderType"), new JSONObject(Map.of(
                            "tabOrderType", order.getIntValue("tabOrderType"), "tabOrderTypeName", order.getString("tabOrderTypeName"))));
                }
            }
            return ok(new JSONArray(new ArrayList<>(tabs.values())));
        });
        for (String path : List.of("GET /v2_0/newda/order/list", "GET /v2_0/newda/order/docking/list")) loggedIn.put(path, call -> {
            String type = path.contains("docking") ? "3" : call.param("aggregateOrderType");
            int supplier = Integer.parseInt(call.param("supplierId"));
            long lastId = Long.parseLong(call.param("lastId"));
            int size = Integer.parseInt(call.param("pageSize"));
            JSONArray page = new JSONArray();
            newdaOrders.stream().map(o -> (JSONObject) o)
                    .filter(o -> o.getIntValue("courier") == call.courier.getIntValue("id") && o.getLongValue("orderId") > lastId)
                    .filter(o -> type == null || type.isEmpty() || type.equals("0") || type.equals(o.getString("tabOrderType")))
                    .filter(o -> supplier == 0 || supplier == o.getIntValue("supplierId"))
                    .sorted(java.util.Comparator.comparingLong(o -> o.getLongValue("orderId"))).limit(size)
                    .forEach(o -> { JSONObject view = (JSONObject) o.clone(); view.remove("courier"); page.add(view); });
            return ok(new JSONObject(Map.of("currentTotal", page.size(),
                    "lastId", page.isEmpty() ? lastId : page.getJSONObject(page.size() - 1).getLongValue("orderId"), "orderInfoList", page)));
        });
        // Land new-order alerts: the aggregates offered to the courier (land_alerts) under any
        // of the listen log ids asked for, without those ids and the courier.
        JSONArray landAlerts = seed.getJSONArray("land_alerts");
        loggedIn.put("POST /v2_0/pickup/order/listen/detail", call -> {
            JSONArray asked = JSON.parseArray(call.param("logIds"));
            JSONArray answer = new JSONArray();
            for (Object item : landAlerts) {
                JSONObject alert = (JSONObject) item;
                if (alert.getIntValue("courier") == call.courier.getIntValue("id") && asked != null
                        && alert.getJSONArray("log_ids").stream().anyMatch(id -> asked.contains(id))) {
                    JSONObject view = (JSONObject) alert.clone();
                    view.remove("log_ids");
                    view.remove("courier");
                    answer.add(view);
                }
            }
            return ok(new JSONObject(Map.of("aggreOrderList", answer)));
        });
        // What the courier did with an alert: each log id of its alerts named gets the action (1 seen, 2 left),
        // kept on the courier (alert_actions).
        loggedIn.put("POST /v2_0/pickup/order/listen/notify", call -> {
            JSONObject actions = (JSONObject) call.courier.computeIfAbsent("alert_actions", k -> new JSONObject());
            for (Object id : JSON.parseArray(call.param("logIds"))) {
                if (landAlerts.stream().anyMatch(alert -> ((JSONObject) alert).getIntValue("courier") == call.courier.getIntValue("id")
                        && ((JSONObject) alert).getJSONArray("log_ids").contains(id))) {
                    actions.put(String.valueOf(id), Integer.parseInt(call.param("actionType")));
                }
            }
            return ok("");
        });
        // Merchants' order sets to collect: a scanned set code is a task of detail type 2 with the set; a
        // courier accepts the set (order_set_no), which collects its orders not started for that courier (a set that
        // another courier holds is refused); the set's detail is the set as it stands.
        JSONArray orderSets = jdOrderSets = seed.getJSONArray("jd_order_sets");
        Function<String, JSONObject> orderSet = no -> orderSets.stream().map(set -> (JSONObject) set)
                .filter(set -> set.getString("order_set_no").equals(no)).findFirst().orElse(null);
        for (String path : List.of("GET /v3_0/jd/task/detail/", "GET /v4_0/jd/task/detail/")) loggedIn.put(path, call -> {
            JSONObject set = orderSet.apply(call.param("jd_order_no"));
            return set == null ? fail("404", "订单不存在") : ok(new JSONObject(Map.of("order_detail_type", 2, "order_detail", set)));
        });
        loggedIn.put("GET /v1_0/jd/order_set/detail/", call -> {
            JSONObject set = orderSet.apply(call.param("order_set_no"));
            return set == null ? fail("404", "订单不存在") : ok(set);
        });
        loggedIn.put("POST /jd/order/accept/", call -> {
            JSONObject set = orderSet.apply(call.param("order_set_no"));
            if (set == null || set.get("courier") != null && set.getIntValue("courier") != call.courier.getIntValue("id")) {
                return fail("302", "订单已被抢");
            }
            set.put("courier", call.courier.getIntValue("id"));
            set.getJSONArray("success_orders").addAll(set.getJSONArray("not_started_orders"));
            set.getJSONArray("not_started_orders").clear();
            return ok("");
        });
        // Cancelling the handover of a set (orderSetNo) that allows it, while orders of it are still to collect and no
        // other courier holds it: the set is let go, kept as cancelled by the courier.
        loggedIn.put("POST /v1_0/cancel/orderSet", call -> {
            JSONObject set = orderSet.apply(call.param("orderSetNo"));
            if (set == null || !set.getBooleanValue("allow_cancel_order_set") || set.getJSONArray("not_started_orders").isEmpty()
                    && set.getJSONArray("fail_orders").isEmpty()
                    || set.get("courier") != null && set.getIntValue("courier") != call.courier.getIntValue("id")) {
                return fail("302", "交接单不可取消");
            }
            set.put("courier", null);
            set.put("cancelled_by", call.courier.getIntValue("id"));
            return ok("");
        });
        // Printing land parcel sheets: the parcels the courier collected (land_pickups) on the day
        // asked for (startDate, yyyyMMdd) within the config's land_print.max_query_days, from merchants (b, grouped by
        // shop) or individuals (c); the face sheets and the handover list of the courier's parcels named; a print
        // reported is counted on them (type 1 face sheets, 2 handover sheets: marks the delivery receipt printed).
        landPickups = seed.getJSONArray("land_pickups");
        JSONObject landPrint = config.getJSONObject("land_print");
        BiFunction<Call, String, List<JSONObject>> collected = (call, biz) -> {
            LocalDate day = LocalDate.parse(call.param("startDate"), DateTimeFormatter.BASIC_ISO_DATE);
            return landPickups.stream().map(p -> (JSONObject) p).filter(p -> p.getIntValue("courier") == call.courier.getIntValue("id")
                    && biz.equals(p.getString("biz")) && p.getIntValue("collected_days_ago") < landPrint.getIntValue("max_query_days")
                    && LocalDate.now().minusDays(p.getIntValue("collected_days_ago")).equals(day)).collect(Collectors.toList());
        };
        loggedIn.put("GET /v1_0/pickup/bPrintOrderList", call -> {
            Map<String, JSONObject> shops = new LinkedHashMap<>();
            List<JSONObject> list = collected.apply(call, "b");
            for (JSONObject p : list) {
                JSONObject shop = shops.computeIfAbsent(p.getString("shopNo"), no -> new JSONObject());
                shop.put("shopNo", p.getString("shopNo"));
                shop.put("senderAddress", p.getString("senderAddress"));
                shop.computeIfAbsent("orderList", k -> new JSONArray());
                JSONObject order = new JSONObject();
                order.put("orderId", p.getLongValue("orderId"));
                order.put("orderNo", p.getString("orderNo"));
                order.put("isDeliveryReceiptPrinted", p.getIntValue("delivery_receipt_printed"));
                shop.getJSONArray("orderList").add(order);
            }
            shops.values().forEach(shop -> shop.put("aggreTotalCount", shop.getJSONArray("orderList").size()));
            return ok(new JSONObject(Map.of("aggreOrderList", new ArrayList<>(shops.values()), "totalCount", list.size(),
                    "maxQueryDays", landPrint.getIntValue("max_query_days"), "maxDisplayCount", landPrint.getIntValue("max_display_count"))));
        });
        loggedIn.put("GET /v1_0/pickup/cPrintOrderList", call -> {
            JSONArray list = new JSONArray();
            for (JSONObject p : collected.apply(call, "c")) {
                JSONObject order = new JSONObject();
                for (String key : new String[]{"orderId", "orderNo", "senderName", "senderAddress"}) {
                    order.put(key, p.get(key));
                }
                list.add(order);
            }
            return ok(new JSONObject(Map.of("orderList", list, "totalCount", list.size(), "maxQueryDays", landPrint.getIntValue("max_query_days"))));
        });
        // The courier's parcels named in orderIdList, or null where one of them is not the courier's.
        Function<Call, List<JSONObject>> named = call -> {
            List<JSONObject> list = new ArrayList<>();
            for (Object id : JSON.parseArray(call.param("orderIdList"))) {
                JSONObject pickup = landPickups.stream().map(p -> (JSONObject) p).filter(p -> p.getIntValue("courier")
                        == call.courier.getIntValue("id") && p.getLongValue("orderId") == ((Number) id).longValue()).findFirst().orElse(null);
                if (pickup == null) {
                    return null;
                }
                list.add(pickup);
            }
            return list.isEmpty() ? null : list;
        };
        loggedIn.put("POST /v1_0/pickup/express/print_info", call -> {
            List<JSONObject> list = named.apply(call);
            if (list == null) {
                return fail("301", "订单不存在");
            }
            JSONArray sheets = new JSONArray();
            for (JSONObject p : list) {
                JSONObject sheet = new JSONObject();
                sheet.put("waybillCode", p.getString("orderNo"));
                sheet.put("consigner", p.getString("senderName"));
                sheet.put("consignerMobile", p.getString("senderMobile"));
                sheet.put("consignerAddress", p.getString("senderAddress"));
                sheet.put("collectionAddress", p.getString("senderAddress"));
                sheet.put("customerName", p.getString("receiverName"));
                sheet.put("printAddress", p.getString("receiverAddress"));
                sheet.put("goodsName", p.getString("goodsName"));
                sheet.put("packageList", p.getJSONArray("packages"));
                sheets.add(sheet);
            }
            return ok(sheets);
        });
        loggedIn.put("POST /v1_0/pickup/order/inventory/list", call -> {
            List<JSONObject> list = named.apply(call);
            if (list == null) {
                return fail("301", "订单不存在");
            }
            JSONArray orderList = new JSONArray();
            int packages = 0;
            for (JSONObject p : list) {
                JSONObject order = new JSONObject();
                order.put("orderNo", p.getString("orderNo"));
                order.put("goodTypeName", p.getString("goodsName"));
                order.put("packageNum", p.getJSONArray("packages").size());
                order.put("weight", p.getJSONArray("packages").stream().map(k -> new BigDecimal(((JSONObject) k)
                        .getString("packageWeight"))).reduce(BigDecimal.ZERO, BigDecimal::add).toPlainString());
                packages += p.getJSONArray("packages").size();
                orderList.add(order);
            }
            JSONObject sheet = new JSONObject();
            sheet.put("orderList", orderList);
            sheet.put("orderNum", list.size());
            sheet.put("packageNum", packages);
            sheet.put("supplierName", list.get(0).getString("senderName"));
            sheet.put("transporterId", call.courier.getLongValue("id"));
            sheet.put("transporterName", call.courier.getString("name"));
            sheet.put("printTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            return ok(sheet);
        });
        loggedIn.put("POST /v1_0/pickup/op/print/count/plus", call -> {
            List<JSONObject> list = named.apply(call);
            if (list == null || !List.of("1", "2").contains(call.param("type"))) {
                return fail("301", "订单不存在");
            }
            for (JSONObject p : list) {
                if (call.param("type").equals("1")) {
                    p.put("face_prints", p.getIntValue("face_prints") + 1);
                } else {
                    p.put("delivery_receipt_printed", 1);
                }
            }
            return ok("");
        });
        // Real-name ID check: the courier's ID record (identity) with the reason a review refused it, and
        // its update, which takes only the courier's own record with a name, a valid 18-digit ID number and uploaded
        // photos, and puts it under review (validation_status 1).
        loggedIn.put("GET /v2_0/transporter/identity/refuse_info/", own("transporter_id", call -> {
            JSONObject identity = call.courier.getJSONObject("identity");
            return ok(identity == null ? new JSONObject() : identity);
        }));
        loggedIn.put("POST /v2_0/transporter/identity/update/", own("transporter_id", call -> {
            JSONObject refused = idRefusal(call, "name", "id_card_number", "id_card_front_photo", "id_card_handhold_photo");
            if (refused != null) {
                return refused;
            }
            JSONObject identity = new JSONObject();
            for (String field : new String[]{"name", "id_card_number", "id_card_front_photo", "id_card_handhold_photo"}) {
                identity.put(field, call.param(field));
            }
            for (String field : new String[]{"is_id_card_ocr_passed", "is_scanned_by_ocr"}) {
                identity.put(field, Integer.parseInt(call.param(field)));
            }
            identity.put("validation_status", 1);
            identity.put("refuse_reason", "");
            call.courier.put("identity", identity);
            return ok("");
        }));
        // Face and ID authentication: whether it offers the ID photo upload (the new process), as the
        // config says; the recognised ID the courier confirms (kept as the ID record, under review) and a one-time face
        // token (the face SDK itself stops without the vendor's authority key).
        loggedIn.put("GET /v1_0/transporter/identity/experiment/choice",
                call -> ok(new JSONObject(Map.of("newProcess", config.getBooleanValue("identity_new_process")))));
        // Reading the ID photos: both must have been put to the upload service; what they show is the ID card that the
        // seed gives the courier (id_card, OCRInfoBean's fields).
        loggedIn.put("GET /v1_0/transporter/identity/ocr/info", call -> {
            for (String side : new String[]{"idCardFrontImg", "idCardBackImg"}) {
                if (uploads.get(call.param(side)) == null) {
                    return fail("6301", "证件照片未上传");
                }
            }
            return call.courier.containsKey("id_card") ? ok(call.courier.getJSONObject("id_card")) : fail("6302", "未识别到身份证");
        });
        loggedIn.put("POST /v1_0/transporter/identity/submit", call -> {
            JSONObject refused = idRefusal(call, "idCardName", "idCardNumber", "idCardFrontUrl", "idCardBackUrl");
            if (refused != null) {
                return refused;
            }
            JSONObject identity = new JSONObject();
            identity.put("name", call.param("idCardName"));
            identity.put("id_card_number", call.param("idCardNumber"));
            identity.put("id_card_front_photo", call.param("idCardFrontUrl"));
            identity.put("id_card_back_photo", call.param("idCardBackUrl"));
            identity.put("validation_status", 1);
            call.courier.put("identity", identity);
            return ok("");
        });
        loggedIn.put("GET /v2_0/verify/getToken", call -> {
            String token = "face-" + call.courier.getString("id") + "-" + UUID.randomUUID();
            JSONObject answer = new JSONObject();
            answer.put("accessToken", token);
            answer.put("isManual", false);
            return ok(answer);
        });
        // Location upload while on duty: the courier's reported position, kept as its location.
        loggedIn.put("POST /v1_0/batch/uploadCoord", own("userid", call -> {
            JSONObject location = new JSONObject();
            for (String field : new String[]{"lat", "lng", "adcode", "citycode", "accuracy"}) {
                location.put(field, call.param(field));
            }
            call.courier.put("location", location);
            return ok("");
        }));
        // The safety monitor's samples: the gzipped, base64 list (coordListZip), kept as the courier's last
        // samples (safe_coords).
        loggedIn.put("POST /v1_0/safe/coord/upload", call -> {
            try (java.util.zip.GZIPInputStream in = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(
                    java.util.Base64.getMimeDecoder().decode(call.param("coordListZip"))))) {
                call.courier.put("safe_coords", JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            } catch (IOException | IllegalArgumentException e) {
                return fail("400", "数据格式错误");
            }
            return ok("");
        });
        // Order detail, arriving at the shop and picking up: the courier's orders as
        // the seed holds them, each step moving the order on along its process chain (process_detail).
        loggedIn.put("GET /order/detail/", this::orderDetail);
        loggedIn.put("GET /v2_0/order/detail/", this::orderDetail);
        // The find-store guide: the seed's shop that supplierId names, its name and address as its orders hold them.
        loggedIn.put("GET /v1_0/evoke/float/", call -> orders.stream().map(order -> (JSONObject) order)
                .filter(order -> call.param("supplierId").equals(order.getString("supplier_id"))).findFirst()
                .map(shop -> ok(new JSONObject().fluentPut("title", shop.getString("supplier_name"))
                        .fluentPut("locationGuide", shop.getString("supplier_address")).fluentPut("noHelpfulReason", config.getJSONArray("find_store_reasons"))))
                .orElse(fail("301", "门店不存在")));
        loggedIn.put("POST /v1_0/transporter/arrive_shop/", this::arriveShop);
        loggedIn.put("POST /v1_0/order/fetch/", this::fetchOrder);
        // The uniform photo: an order that asks for one (uniform_picture: the words shown) says so once
        // the courier has finished it.
        loggedIn.put("POST /v1_0/uniform/picture/task/preCheck", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null) {
                return fail("301", "订单不存在");
            }
            JSONObject check = new JSONObject();
            check.put("uniformPictureMark", order.containsKey("uniform_picture") && order.getIntValue("order_status") == 4);
            check.put("desc", order.getString("uniform_picture"));
            return ok(check);
        });
        // Delivering: a picked-up order at its delivery step is then finished, at the finish time;
        // an order that holds a receive code (receive_code) takes only that code. A refusal carries a content (empty
        // here), which the app's finish reads on every refusal.
        loggedIn.put("GET /v3_0/task/didFinished/", call -> {
            JSONObject result = finishOrder(call);
            return "fail".equals(result.getString("status")) && !result.containsKey("content") ? result.fluentPut("content", new JSONObject()) : result;
        });
        // The force-delivery page's texts and reasons (config force_delivery), for an order of the courier's.
        loggedIn.put("GET /v1_0/task/force/config", call -> courierOrder(call, "orderId") == null ? fail("301", "订单不存在")
                : ok(config.getJSONObject("force_delivery")));
        // Heat plate: the plate's reading sent with the orders just finished is kept on each of them
        // (heat_temperature, heat_device); an order that is not the courier's own finished one is refused.
        loggedIn.put("POST /v1_0/transporter/heating/device/temperate/upload", call -> {
            List<JSONObject> finished = new ArrayList<>();
            for (Object id : JSON.parseArray(call.param("orderIds"))) {
                JSONObject order = orders.stream().map(o -> (JSONObject) o).filter(o -> o.getString("id").equals(String.valueOf(id))
                        && o.getIntValue("courier_id") == call.courier.getIntValue("id") && o.getIntValue("order_status") == 4).findFirst().orElse(null);
                if (order == null) {
                    return fail("301", "订单不存在");
                }
                finished.add(order);
            }
            finished.forEach(order -> order.fluentPut("heat_temperature", Integer.parseInt(call.param("temperature"))).put("heat_device", call.param("deviceId")));
            return ok(null);
        });
        // Offline uploads: an order finished offline is finished on upload as the finish does,
        // at the offline finish time that the upload carries (offlineFinishTime, in seconds).
        loggedIn.put("POST /v1_0/task/offline/finish", call -> {
            JSONObject result = finishOrder(call);
            if ("ok".equals(result.getString("status"))) {
                courierOrder(call, "orderid").put("finish_time", Long.parseLong(call.param("offlineFinishTime")));
            }
            return result;
        });
        // The offline counts: the stand-in grants no courier its own (isGray false), so the app keeps to the
        // counts of its remote config.
        loggedIn.put("GET /v1_0/transporter/offline/count", call -> ok(new JSONObject(Map.of("isGray", false))));
        // Delivery proof before finishing: an order whose receiver names places to leave it at
        // (designations, as the order carries them) asks for one of them before its finish, and the finish takes only
        // one of them, kept on the order (designation).
        loggedIn.put("GET /v1_0/task/finish/preConditions/", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null) {
                return fail("301", "订单不存在");
            }
            List<JSONObject> conditions = new ArrayList<>();
            if (order.containsKey("designations") && !order.containsKey("designation")) {
                JSONObject designation = new JSONObject();
                designation.put("conditionCode", "DESIGNATION");
                designation.put("designations", order.getJSONArray("designations"));
                conditions.add(designation);
            }
            // An order that asks for photos of its delivery (finish_photos: what each shows) asks for them until they
            // are handed in; photo_strategy 1 lets the courier go on without them.
            if (order.containsKey("finish_photos") && !order.containsKey("finish_photo_urls")) {
                JSONObject photo = new JSONObject();
                photo.put("conditionCode", "PHOTO");
                photo.put("photoStrategy", order.getIntValue("photo_strategy"));
                photo.put("photoCondition", new JSONObject(Map.of("descs", order.getJSONArray("finish_photos"))));
                // An order whose photos are asked as scenes (finish_photo_scenes: their titles) is shot in the
                // one-stop camera (photoNewUi).
                if (order.containsKey("finish_photo_scenes")) {
                    JSONArray scenes = new JSONArray();
                    for (Object title : order.getJSONArray("finish_photo_scenes")) {
                        scenes.add(new JSONObject(Map.of("photoSceneName", title, "mainTitle", title)));
                    }
                    photo.put("photoCondition", new JSONObject(Map.of("descs", order.getJSONArray("finish_photos"), "photoScenes", scenes)));
                }
                conditions.add(photo);
            }
            // An order sold with the national subsidy (country_allowance) asks for its activation photos first
            // (guided, one rule a photo, where the subsidy says guidance).
            if (order.containsKey("country_allowance")) {
                conditions.add(new JSONObject(Map.of("conditionCode", order.getJSONObject("country_allowance")
                        .getBooleanValue("guidance") ? "COUNTRY_ALLOWANCE_GUIDANCE" : "COUNTRY_ALLOWANCE")));
            }
            return ok(new JSONObject(Map.of("preConditions", conditions, "photoNewUi", order.containsKey("finish_photo_scenes"))));
        });
        // The free photos of a courier's order: those it holds (free_photos, their links), nine at most.
        loggedIn.put("GET /v1_0/delivery_order/free_photo/list", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null) {
                return fail("301", "订单不存在");
            }
            JSONArray photos = new JSONArray();
            for (Object url : order.containsKey("free_photos") ? order.getJSONArray("free_photos") : new JSONArray()) {
                photos.add(new JSONObject(Map.of("url", url)));
            }
            return ok(new JSONObject(Map.of("photoNumLimit", 9, "photos", photos)));
        });
        // The subsidy's photos and their audit (country_allowance: photos, each with its link once handed in, and
        // audit_status 0 under review, 1 passed, 2 refused): the step offers to hand them in, to wait for the audit,
        // to hand them in again, or, once passed, to go on to the finish.
        loggedIn.put("GET /v1_0/countryAllowance/finish/condition/", call -> subsidyStep(call, false));
        loggedIn.put("GET /v2_0/countryAllowance/finish/condition/", call -> subsidyStep(call, true));
        // The photos handed in for that condition are kept on the order (finish_photo_urls): one for each photo asked
        // for, or none where photo_strategy 1 lets the courier go on without (photoConfirmType 1).
        loggedIn.put("POST /v1_0/task/finish/preCondition/done/", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null || !order.containsKey("finish_photos") || !"PHOTO".equals(call.param("conditionCode"))) {
                return fail("301", "订单不存在");
            }
            JSONArray photos = JSON.parseArray(call.param("photos"));
            boolean without = photos.isEmpty() && order.getIntValue("photo_strategy") == 1 && "1".equals(call.param("photoConfirmType"));
            if (!without && photos.size() != order.getJSONArray("finish_photos").size()) {
                return fail("2104", "请拍摄全部图片");
            }
            order.put("finish_photo_urls", photos);
            return ok("");
        });
        // Calling the customer: an order that asks for a call before its pickup
        // (contact_before_fetch) asks for it until a call of the courier's is recorded on it (called); the number
        // handed out is a virtual one of the config's pool (virtual_numbers), bound to the order and the courier's
        // phone, the same on every lookup.
        loggedIn.put("GET /v1_0/didFetched/pre/virtualInfo/validate", call -> {
            JSONObject order = courierOrder(call, "orderId");
            return order == null ? fail("301", "订单不存在") : ok(new JSONObject(Map.of("show",
                    order.getBooleanValue("contact_before_fetch") && !order.containsKey("called"))));
        });
        loggedIn.put("GET /v1_0/contact/popup", this::contactPopup);
        // The contact dialog of the order's action bar: the receiver's number, bound as the contact popup binds it.
        loggedIn.put("GET /v1_0/virtual/phone/get", call -> {
            JSONObject popup = contactPopup(call);
            return popup.containsKey("content") ? ok(new JSONObject(Map.of("receiver", popup.get("content")))) : popup;
        });
        loggedIn.put("GET /v1_0/transporter/call/save", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null || !order.containsKey("virtual_number")) {
                return fail("301", "订单不存在");
            }
            order.put("called", Integer.parseInt(call.param("contactType")));
            return ok("");
        });
        // After delivery: a finished order not yet rated offers the config's rating form
        // (evaluation_form, as a JSON string); a rating answers each question with one of its options and is kept
        // on the order, which then offers no form.
        loggedIn.put("GET /v1_0/delivery_order/evaluation/list", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null || order.getIntValue("order_status") != 4) {
                return fail("301", "订单不存在");
            }
            return ok(order.containsKey("evaluation") ? "[]" : config.getJSONArray("evaluation_form").toJSONString());
        });
        loggedIn.put("POST /v1_0/dada/evaluation/", this::evaluate);
        // Reporting a delivery exception: the seed's reasons, each open to report on the courier's
        // order (showStatus 2) until a report of it is recorded there (showStatus 1, with its reportId); a reason's
        // report form asks for what the seed gives it (report_desc: a description); a recorded report whose reason allows
        // it (cancel_type) offers to cancel the order (directCancelReasons).
        JSONArray reasons = config.getJSONArray("exception_reasons");
        loggedIn.put("GET /v2_0/order/exceptionReport/list", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null) {
                return fail("301", "订单不存在");
            }
            JSONObject reported = order.containsKey("exception_reports") ? order.getJSONObject("exception_reports") : new JSONObject();
            JSONArray list = new JSONArray();
            for (int i = 0; i < reasons.size(); i++) {
                JSONObject reason = new JSONObject();
                reason.put("reasonId", reasons.getJSONObject(i).getLongValue("reasonId"));
                reason.put("reasonName", reasons.getJSONObject(i).getString("reasonName"));
                Long reportId = reported.getLong(reason.getString("reasonId"));
                reason.put("showStatus", reportId == null ? 2 : 1);
                reason.put("reportId", reportId == null ? 0 : reportId);
                list.add(reason);
            }
            JSONArray cancels = new JSONArray();
            for (int i = 0; i < reasons.size() && order.getIntValue("order_status") < 4; i++) {
                Long reportId = reported.getLong(reasons.getJSONObject(i).getString("reasonId"));
                if (reportId != null && reasons.getJSONObject(i).containsKey("cancel_type")) {
                    cancels.add(new JSONObject(Map.of("reasonId", reasons.getJSONObject(i).getLongValue("reasonId"),
                            "reasonName", reasons.getJSONObject(i).getString("reasonName"), "reportId", reportId)));
                }
            }
            return ok(new JSONObject(Map.of("orderId", order.getLongValue("id"), "reasons", list, "directCancelReasons", cancels)));
        });
        loggedIn.put("GET /v2_0/order/exceptionReport/detail", call -> {
            JSONObject order = courierOrder(call, "orderId");
            JSONObject reason = reasons.stream().map(r -> (JSONObject) r)
                    .filter(r -> r.getString("reasonId").equals(call.param("reasonId"))).findFirst().orElse(null);
            return order == null || reason == null ? fail("301", "订单或原因不存在") : ok(new JSONObject(Map.of(
                    "orderId", order.getLongValue("id"), "reasonId", reason.getLongValue("reasonId"),
                    "title", reason.getString("reasonName"), "reportDesc", reason.getJSONObject("report_desc"))));
        });
        loggedIn.put("POST /v2_0/order/exceptionReport/submit", call -> {
            JSONObject order = courierOrder(call, "orderId");
            // The older list's forms (their reasons in process_reasons) report here too.
            boolean known = reasons.stream().anyMatch(r -> ((JSONObject) r).getString("reasonId").equals(call.param("reasonId")))
                    || config.getJSONArray("process_reasons").stream().flatMap(c -> ((JSONObject) c).getJSONArray("reasons").stream())
                    .anyMatch(r -> ((JSONObject) r).getString("reasonId").equals(call.param("reasonId")));
            if (order == null || !known) {
                return fail("301", "订单或原因不存在");
            }
            if (order.containsKey("exception_reports") && order.getJSONObject("exception_reports").containsKey(call.param("reasonId"))) {
                return fail("304", "该原因已上报");
            }
            if (!order.containsKey("exception_reports")) {
                order.put("exception_reports", new JSONObject());
            }
            long reportId = order.getLongValue("id") * 100 + Long.parseLong(call.param("reasonId"));
            order.getJSONObject("exception_reports").put(call.param("reasonId"), reportId);
            return ok(new JSONObject(Map.of("reportId", reportId)));
        });
        // Paths the screens ask at start and on the main screen: the promotion shown at start (the seed holds
        // none: one without a screen), whether an order's "more" sheet offers the exception report (a running order of
        // the courier's that is not to be cancelled directly, order_can_cancel, for which the sheet offers the cancel
        // in its place; while the config holds exception reasons), the push client let go (push/unbind/, after the
        // logout too: only the client that push/bind/ bound to that account).
        loggedIn.put("GET /v2_0/dada/promote/imax", own("transporter_id", call -> ok(new JSONObject())));
        loggedIn.put("GET /v2_0/order/exceptionReport/switch", call -> {
            JSONObject order = courierOrder(call, "orderId");
            return order == null ? fail("301", "订单不存在") : ok(new JSONObject(Map.of("exceptionReportStatus",
                    order.getIntValue("order_status") < 4 && order.getIntValue("order_can_cancel") != 1 && !reasons.isEmpty() ? 1 : 0)));
        });
        // More of what the main screens ask: the ads (the seed holds none), the courier's full-time event
        // (full_time_event), restricted training (restricted_training) and whether its orders' failed messages show (an
        // order of the courier's whose message failed, sms_failed), each none unless the seed gives the courier one.
        loggedIn.put("GET /v1_0/transporter/ad/display", call -> ok(new JSONArray()));
        loggedIn.put("GET /v1_0/full_time_transporter/transporter_push_event/get", call ->
                ok(call.courier.containsKey("full_time_event") ? call.courier.getJSONObject("full_time_event") : new JSONObject()));
        loggedIn.put("GET /v1_0/transporter/restricted/task/list", call -> ok(call.courier.containsKey("restricted_training")
                ? call.courier.getJSONObject("restricted_training") : new JSONObject(Map.of("isPopup", false))));
        loggedIn.put("GET /v1_0/order/sms/failed/count", call -> {
            long failed = orders.stream().filter(o -> ((JSONObject) o).getIntValue("courier_id") == call.courier.getIntValue("id")
                    && ((JSONObject) o).getBooleanValue("sms_failed")).count();
            return ok(new JSONObject(Map.of("count", failed, "show", failed > 0)));
        });
        // The exception list's common questions: the config's faq_questions of the asked label, pageSize a page
        // from pageIndex.
        loggedIn.put("GET /v1_0/faq/questions/page", call -> {
            List<Object> all = config.getJSONArray("faq_questions").stream()
                    .filter(q -> ((JSONObject) q).getString("labelId").equals(call.param("labelId"))).collect(Collectors.toList());
            int index = Integer.parseInt(call.param("pageIndex"));
            int size = Integer.parseInt(call.param("pageSize"));
            int pages = (all.size() + size - 1) / size;
            return ok(new JSONObject(Map.of("pageIndex", index, "pageSize", size, "totalPages", pages, "totalElements", all.size(),
                    "list", all.stream().skip((long) index * size).limit(size).collect(Collectors.toList()), "last", index >= pages - 1)));
        });
        open.put("GET /push/unbind/", call -> {
            JSONObject courier = couriers.stream().map(c -> (JSONObject) c).filter(c -> call.param("account")
                    .equals("dev_" + c.getString("id")) || call.param("account").equals("online_" + c.getString("id"))).findFirst().orElse(null);
            JSONObject client = courier == null ? null : courier.getJSONObject("push_client");
            for (String field : new String[]{"provider", "token", "device"}) {
                if (client == null || !client.getString(field).equals(call.param(field))) {
                    return fail("4002", "推送未绑定");
                }
            }
            courier.remove("push_client");
            return ok("");
        });
        // Task history: the courier's finished (order_status 4) and cancelled (5) orders, and how
        // many it finished today.
        loggedIn.put("GET /v3_0/task/list/finished/", call -> taskHistory(call, 4));
        loggedIn.put("GET /v3_0/task/list/canceled/", call -> taskHistory(call, 5));
        // The returning list: the courier's orders on their way back to the shop (9), as the finished list.
        loggedIn.put("GET /v3_0/task/list/returned/", call -> taskHistory(call, 9));
        loggedIn.put("GET /v1_0/order/todayFinishedCount", call -> {
            long today = orders.stream().map(order -> (JSONObject) order).filter(order -> order.getIntValue("courier_id")
                    == call.courier.getIntValue("id") && order.getIntValue("order_status") == 4 && LocalDate.now().equals(
                    LocalDate.ofInstant(Instant.ofEpochSecond(order.getLongValue("finish_time")), ZoneId.systemDefault()))).count();
            // The land finished list reads the count as todayCount.
            return ok(new JSONObject(Map.of("todayFinishedOrderCount", today, "todayCount", today)));
        });
        // Land task list: the land courier's orders to pick up, of the statuses asked for (the list asks
        // through accept/auth, as OrderRemoteRepository.fetchOrderListByStatus calls it, its finished list through
        // task/list/, as OrderDataSourceImpl does), and those it delivers.
        // My tasks' recommend tab asks for status 8: the orders waiting for a courier and offered to this
        // one by name (offered_to), but for an exclusive one (is_window_open 4); the open pool's orders are not among them.
        for (String path : List.of("GET /v1_0/accept/auth", "GET /v2_0/task/list/")) loggedIn.put(path, call -> {
            List<JSONObject> list = "8".equals(call.param("statusList")) ? recommended(call)
                    : courierOrders(call, List.of(String.valueOf(call.param("statusList")).split(",")));
            return ok(new JSONObject(Map.of("orderInfoList", list, "totalCount", list.size())));
        });
        loggedIn.put("GET /v1_0/delivering/order/list", call -> {
            List<JSONObject> list = courierOrders(call, List.of("3"));
            return ok(new JSONObject(Map.of("order_info_list", list, "totalCount", list.size(), "pageSize", 20)));
        });
        // Cash on delivery: an order being delivered with an amount to collect (cod_amount, yuan) by its pay
        // method (cod_pay_method: 5 cash, 1 paid by another) shows that amount until it is paid (cod_paid), and nothing
        // to pay after; cash is collected once the courier confirms it (cod/cash_pay), a pay order started before
        // (cod_pay_order) is cancelled on asking (codPay/cancel/), and the pay status is 2 once paid. One paid by
        // another gets a pay order (jd/cod_pay/) whose page the payer pays on, and never two at once.
        loggedIn.put("POST /v1_0/cod/payment_scan_code_activities", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null || order.getIntValue("order_status") != 3) {
                return fail("302", "订单状态已变更");
            }
            JSONObject info = new JSONObject();
            info.put("payment", order.getBooleanValue("cod_paid") ? 0 : order.getDoubleValue("cod_amount"));
            info.put("payMethod", order.get("cod_pay_method"));
            return ok(info);
        });
        loggedIn.put("GET /v2_0/jd/codPayStatus/", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null || order.getDoubleValue("cod_amount") <= 0 || order.getBooleanValue("cod_paid")) {
                return fail("302", "订单无需收款");
            }
            JSONObject dialog = new JSONObject();
            boolean other = "1".equals(call.param("payMethod"));
            dialog.put("title", other ? "他人代付" : "确认收款");
            dialog.put("message", other && order.containsKey("cod_pay_order") ? "已有未付的代付单，重新发起将取消它"
                    : (other ? "请付款人支付￥" : "请向顾客收取￥") + amount(order.getString("cod_amount")).setScale(2));
            dialog.put("cancelMessage", "取消");
            dialog.put("confirmMessage", other ? "发起代付" : "已收款");
            dialog.put("historyOrder", order.containsKey("cod_pay_order"));
            return ok(dialog);
        });
        loggedIn.put("POST /v1_0/cod/cash_pay", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null || order.getDoubleValue("cod_amount") <= 0 || order.getBooleanValue("cod_paid") || order.getIntValue("cod_pay_method") != 5) {
                return fail("302", "订单无需收款");
            }
            order.put("cod_paid", true);
            return ok(new JSONObject(Map.of("orderId", order.getLongValue("id"))));
        });
        loggedIn.put("POST /v1_0/jd/cod_pay/", call -> {
            JSONObject order = courierOrder(call, "orderid");
            if (order == null || order.getIntValue("order_status") != 3 || order.getDoubleValue("cod_amount") <= 0
                    || order.getBooleanValue("cod_paid") || order.getIntValue("cod_pay_method") != 1) {
                return fail("302", "订单无需收款");
            }
            if (order.containsKey("cod_pay_order")) {
                return fail("303", "已有进行中的支付");
            }
            order.put("cod_pay_order", UUID.randomUUID().toString());
            return ok(new JSONObject(Map.of("url", url() + "cashier/cod?payOrderId=" + order.getString("cod_pay_order"))));
        });
        loggedIn.put("POST /v1_0/codPay/cancel/", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null || order.remove("cod_pay_order") == null) {
                return fail("302", "没有进行中的支付");
            }
            return ok("");
        });
        loggedIn.put("GET /v1_0/cod/pay/status/", call -> {
            JSONObject order = courierOrder(call, "order_id");
            return order == null ? fail("301", "订单不存在") : ok(new JSONObject(Map.of("curStatus", order.getBooleanValue("cod_paid") ? 2 : 1)));
        });
        // Land collecting, returning and finishing. The parcels the courier collects from
        // individuals (jd_type 22) of the statuses asked for, one aggregate a sender and status (cAggreOrderList); work on
        // a batch of them begins only while each is the courier's to pick up (pickup/b/work/permission, and a single
        // one's pickup code, pickup/validate/code); a scanned parcel or waybill code is looked up among the courier's
        // orders to pick up, and its scan kept with the first scan's time (pickup/order/scan).
        JSONObject land = config.getJSONObject("land_delivery");
        BiFunction<Call, Object, JSONObject> landOrder = (call, id) -> orders.stream().map(o -> (JSONObject) o)
                .filter(o -> o.getString("id").equals(String.valueOf(id)) && o.getIntValue("courier_id") == call.courier.getIntValue("id"))
                .findFirst().orElse(null);
        Function<String, JSONArray> ids = param -> param == null || param.equals("null") ? new JSONArray() : JSON.parseArray(param);
        // The follow-up lists of the land task list's "more" tab: the courier's delivered orders of the kind
        // (jdType) whose receiver it never called (no call to the receiver kept on them: phone_calls, called), those whose
        // receiver got a message (consignee_sms) that it still has to follow up (sms_reply_result 1: no reply, 2: replied),
        // a page at a time after the last row's table id, and how many of each; handling a reply keeps the result picked
        // among the config's (land_delivery.sms_process), which ends its follow-up (3). The finished orders of a kind
        // (queryType): 1 paid on delivery, 2 to 5 by their sign type (land_delivery.finish_kinds).
        BiFunction<Call, Integer, List<JSONObject>> followUps = (call, list) -> orders.stream().map(o -> (JSONObject) o)
                .filter(o -> o.getIntValue("courier_id") == call.courier.getIntValue("id") && o.getIntValue("order_status") == 4
                        && o.getString("jd_type") != null && o.getString("jd_type").equals(call.param("jdType")))
                .filter(o -> list == 1 ? !o.containsKey("called") && (o.getJSONArray("phone_calls") == null || o.getJSONArray("phone_calls")
                        .stream().noneMatch(c -> ((JSONObject) c).getIntValue("calleeType") == 2))
                        : o.containsKey("consignee_sms") && List.of(1, 2).contains(o.getIntValue("sms_reply_result")))
                .collect(Collectors.toList());
        BiFunction<Call, Integer, JSONObject> followUpPage = (call, list) -> {
            List<JSONObject> all = followUps.apply(call, list);
            String after = call.param("latestTableId");
            JSONArray page = new JSONArray();
            all.stream().filter(o -> after == null || after.equals("null") || o.getLongValue("id") > Long.parseLong(after))
                    .sorted(Comparator.comparingLong(o -> o.getLongValue("id"))).limit(20).forEach(o -> {
                        JSONObject view = orderView(o);
                        view.put("table_id", o.getLongValue("id"));
                        page.add(view);
                    });
            return ok(new JSONObject(Map.of("orderInfoList", page, "totalCount", all.size(),
                    "topContent", land.getJSONObject("no_contact_tips").getString(String.valueOf(list)))));
        };
        loggedIn.put("GET /v1_0/noContact/finishOrderList", call -> followUpPage.apply(call, 1));
        loggedIn.put("GET /v1_0/noContact/smsReply/orderList", call -> followUpPage.apply(call, 2));
        loggedIn.put("GET /v1_0/noContact/collectionOrderNum", call -> ok(new JSONObject(Map.of(
                "orderNum", followUps.apply(call, 1).size(), "withoutSmsReplyOrderNum", followUps.apply(call, 2).size()))));
        loggedIn.put("GET /v1_0/smsReply/process/result/details", call -> ok(land.getJSONObject("sms_process")));
        loggedIn.put("POST /v1_0/smsReply/process/result/save", call -> {
            JSONObject order = landOrder.apply(call, call.param("orderId"));
            JSONObject process = land.getJSONObject("sms_process");
            boolean known = java.util.stream.Stream.of(process.getJSONArray("processList"), process.getJSONArray("noProcessList"))
                    .flatMap(List::stream).anyMatch(item -> ((JSONObject) item).getString("id").equals(call.param("smsReplyResultId")));
            if (order == null || !order.containsKey("consignee_sms") || order.getIntValue("sms_reply_result") != 2 || !known) {
                return fail("301", "订单状态已变更，请刷新后重试");
            }
            order.put("sms_reply_result", 3);
            order.put("sms_process_result", Integer.parseInt(call.param("smsReplyResultId")));
            return ok("");
        });
        loggedIn.put("GET /v1_0/finishOrderList", call -> {
            int kind = Integer.parseInt(call.param("queryType"));
            String after = call.param("latestOrderId");
            List<JSONObject> all = orders.stream().map(o -> (JSONObject) o).filter(o -> o.getIntValue("courier_id")
                    == call.courier.getIntValue("id") && o.getIntValue("order_status") == 4 && String.valueOf(o.get("jd_type")).equals(call.param("jdType"))
                    && (kind == 1 ? o.getBooleanValue("paid_on_delivery") : o.containsKey("sign_type")
                    && o.getIntValue("sign_type") == land.getJSONObject("finish_kinds").getIntValue(String.valueOf(kind))))
                    .sorted(Comparator.comparingLong(o -> o.getLongValue("id"))).collect(Collectors.toList());
            List<JSONObject> page = all.stream().filter(o -> after == null || after.equals("null") || o.getLongValue("id") > Long.parseLong(after))
                    .limit(Integer.parseInt(call.param("pageSize"))).map(BackendServer::orderView).collect(Collectors.toList());
            return ok(new JSONObject(Map.of("orderInfoList", page, "totalCount", all.size())));
        });
        loggedIn.put("GET /v1_0/pickup/cAggreOrderList", call -> {
            List<String> statuses = List.of(call.param("statusList").split(","));
            Map<String, JSONObject> aggregates = new LinkedHashMap<>();
            int count = 0;
            for (Object item : orders) {
                JSONObject order = (JSONObject) item;
                // The pool (status 1) lists the parcels that no courier holds yet, of the courier's stations.
                if (order.getIntValue("courier_id") != call.courier.getIntValue("id") && (order.containsKey("courier_id")
                        || call.courier.getJSONObject("land_home") == null || call.courier.getJSONObject("land_home").getJSONArray("stations")
                        .stream().noneMatch(station -> ((JSONObject) station).get("id").equals(order.get("station_id"))))
                        || order.getIntValue("jd_type") != 22
                        || !statuses.contains(order.getString("order_status"))) {
                    continue;
                }
                JSONObject aggregate = aggregates.computeIfAbsent(order.getString("order_status") + order.getString("supplier_phone")
                        + order.getString("supplier_address"), key -> {
                    JSONObject first = new JSONObject(new HashMap<>(Map.of("aggreNo", "C" + order.getString("id"), "orderStatus",
                            order.getIntValue("order_status"), "incomeDesc", "预估收入", "totalIncome", BigDecimal.ZERO, "orderList", new JSONArray())));
                    for (String[] field : new String[][]{{"senderName", "supplier_name"}, {"senderAddress", "supplier_address"},
                            {"senderLat", "supplier_lat"}, {"senderLng", "supplier_lng"}, {"receiverName", "receiver_name"},
                            {"receiverAddress", "receiver_address"}, {"receiverLat", "receiver_lat"}, {"receiverLng", "receiver_lng"}}) {
                        first.put(field[0], order.get(field[1]));
                    }
                    return first;
                });
                aggregate.put("totalIncome", aggregate.getBigDecimal("totalIncome").add(order.getBigDecimal("earnings")));
                aggregate.getJSONArray("orderList").add(new JSONObject(Map.of("orderId", order.getLongValue("id"),
                        "orderNo", order.getString("jd_order_no"), "orderStatus", order.getIntValue("order_status"),
                        "needFetchCode", order.getIntValue("need_fetch_code"), "senderName", order.getString("supplier_name"),
                        "senderPhone", order.getString("supplier_phone"), "senderAddress", order.getString("supplier_address"))));
                count++;
            }
            return ok(new JSONObject(Map.of("aggreOrderList", new ArrayList<>(aggregates.values()), "totalCount", count,
                    "maxOpCount", land.getIntValue("max_op_count"), "hasMore", 0)));
        });
        for (String path : List.of("POST /v1_0/pickup/b/work/permission", "POST /v1_0/pickup/batch/work/permission")) loggedIn.put(path, call -> {
            for (Object id : ids.apply(call.param("orderIdList"))) {
                JSONObject order = landOrder.apply(call, id);
                if (order == null || order.getIntValue("order_status") != 2) {
                    return fail("301", "订单状态已变更，请刷新后重试");
                }
            }
            return ok("");
        });
        // The pool and the new-order alert's accept, arriving at the station and giving parcels back to it:
        // each pool parcel asked for (one no courier holds) becomes the courier's to pick up, and the status query names
        // those that are now the courier's to pick up and the rest, the work done; the courier's collected parcels (status
        // 3) arrive at the station, which ends them (status 4, the next step of their process); a parcel still to pick up (status 2) given back to the
        // station (opType 3) goes back to its pool.
        loggedIn.put("POST /v1_0/pickup/order/batchAcceptAsync", call -> {
            for (Object id : ids.apply(call.param("orderIdList"))) {
                orders.stream().map(o -> (JSONObject) o).filter(o -> o.getString("id").equals(String.valueOf(id))
                        && !o.containsKey("courier_id") && o.containsKey("jd_type") && o.getIntValue("order_status") == 1)
                        .findFirst().ifPresent(o -> {
                            o.put("courier_id", call.courier.getIntValue("id"));
                            o.put("order_status", 2);
                        });
            }
            return ok("");
        });
        loggedIn.put("POST /v1_0/pickup/order/batchAcceptAsync/queryStatus", call -> {
            List<Object> accepted = new ArrayList<>();
            List<Object> failed = new ArrayList<>();
            for (Object id : ids.apply(call.param("orderIdList"))) {
                JSONObject order = landOrder.apply(call, id);
                (order != null && order.getIntValue("order_status") == 2 ? accepted : failed).add(id);
            }
            return ok(new JSONObject(Map.of("successOrderIds", accepted, "failedOrderIds", failed, "isProcessing", false)));
        });
        BiFunction<Call, Object, Boolean> arriveAtStation = (call, id) -> {
            JSONObject order = landOrder.apply(call, id);
            if (order == null || order.getIntValue("order_status") != 3 || !List.of(22, 23).contains(order.getIntValue("jd_type"))) {
                return false;
            }
            order.put("order_status", 4);
            order.put("finish_time", Instant.now().getEpochSecond());
            nextStep(order);
            return true;
        };
        loggedIn.put("POST /v1_0/jd/order/batchArriveStation", call -> {
            Map<Boolean, List<Object>> done = ids.apply(call.param("orderIdList")).stream()
                    .collect(Collectors.partitioningBy(id -> arriveAtStation.apply(call, id)));
            return ok(new JSONObject(Map.of("successOrderIds", done.get(true), "failedOrderIds", done.get(false),
                    "message", done.get(false).isEmpty() ? "" : done.get(false).size() + "单不是您待到站的订单")));
        });
        loggedIn.put("POST /v1_0/jd/order/arriveStation", call -> arriveAtStation.apply(call, call.param("orderId"))
                ? ok(new JSONObject()) : fail("301", "不是您待到站的订单"));
        BiFunction<Call, Object, Boolean> giveBack = (call, id) -> {
            JSONObject order = landOrder.apply(call, id);
            if (order == null || order.getIntValue("order_status") != 2 || !"3".equals(call.param("opType"))) {
                return false;
            }
            order.remove("courier_id");
            order.put("order_status", 1);
            order.put("returned_by", call.courier.getIntValue("id"));
            return true;
        };
        loggedIn.put("POST /v1_0/pickup/again", call -> giveBack.apply(call, call.param("orderId"))
                ? ok("") : fail("301", "订单状态已变更，请刷新后重试"));
        loggedIn.put("POST /v2_0/pickup/again", call -> {
            Map<Boolean, List<Object>> done = ids.apply(call.param("orderIds")).stream()
                    .collect(Collectors.partitioningBy(id -> giveBack.apply(call, id)));
            return ok(new JSONObject(Map.of("successOrderIds", done.get(true), "failedOrderIds", done.get(false))));
        });
        loggedIn.put("GET /v1_0/pickup/validate/code", call -> {
            JSONObject order = landOrder.apply(call, call.param("orderId"));
            if (order == null || order.getIntValue("order_status") != 2) {
                return fail("301", "订单状态已变更，请刷新后重试");
            }
            return order.getIntValue("need_fetch_code") == 1 && !order.getString("fetch_code").equals(call.param("code"))
                    ? fail("60105", "取件码错误") : ok(new JSONObject());
        });
        loggedIn.put("GET /v1_0/pickup/order/scan", call -> {
            String[] code = call.param("scanNo").split("-");
            JSONObject order = orders.stream().map(o -> (JSONObject) o).filter(o -> o.getIntValue("courier_id")
                    == call.courier.getIntValue("id") && o.getIntValue("order_status") == 2 && code[0].equals(o.getString("jd_order_no")))
                    .findFirst().orElse(null);
            if (order == null) {
                return fail("60110", "运单" + code[0] + "不是您的待揽收订单");
            }
            int packages = Math.max(1, order.getIntValue("packages"));
            if (code.length > 2 && (Integer.parseInt(code[2]) != packages || Integer.parseInt(code[1]) > packages)) {
                return fail("60111", "包裹号" + call.param("scanNo") + "不存在");
            }
            if (!order.containsKey("scanned_codes")) {
                order.put("scanned_codes", new JSONArray());
                order.put("scan_time", System.currentTimeMillis());
            }
            if (!order.getJSONArray("scanned_codes").contains(call.param("scanNo"))) {
                order.getJSONArray("scanned_codes").add(call.param("scanNo"));
            }
            JSONObject detail = new JSONObject();
            detail.put("orderId", order.getLongValue("id"));
            detail.put("orderNo", order.getString("jd_order_no"));
            detail.put("senderName", order.getString("supplier_name"));
            detail.put("senderPhone", order.getString("supplier_phone"));
            detail.put("senderAddress", order.getString("supplier_address"));
            detail.put("packageNum", packages);
            detail.put("jdType", order.getString("jd_type"));
            detail.put("scanTime", order.getLongValue("scan_time"));
            detail.put("goodsCheckStatus", 0);
            return ok(detail);
        });
        // The collection detail (order/detail/ with its slash, as the land detail asks), an order's common problems (the
        // config's for its status) and its calls (those kept on it, phone_calls, of the callee asked for); an order being
        // returned (status 9) is returned with its photos, uploaded here (opType 2), or settled by a claim with its amount
        // (opType 1): either way it is then status 10, with return_pics or claim_payment kept.
        loggedIn.put("GET /v1_0/order/detail/", this::orderDetail);
        loggedIn.put("GET /v1_0/pickup/order/failEntrance", call -> {
            JSONObject order = landOrder.apply(call, call.param("orderId"));
            return order == null ? fail("301", "订单不存在") : ok(land.getJSONObject("problems").getOrDefault(order.getString("order_status"), new JSONArray()));
        });
        loggedIn.put("GET /v1_0/phoneCall/getRecords", call -> {
            JSONObject order = landOrder.apply(call, call.param("orderId"));
            if (order == null) {
                return fail("301", "订单不存在");
            }
            JSONArray records = new JSONArray();
            for (Object item : order.containsKey("phone_calls") ? order.getJSONArray("phone_calls") : new JSONArray()) {
                if (((JSONObject) item).getString("calleeType").equals(call.param("calleeType"))) {
                    records.add(item);
                }
            }
            return ok(records);
        });
        loggedIn.put("POST /v2_0/pickup/returnFinish", call -> {
            int opType = Integer.parseInt(call.param("opType"));
            JSONArray pics = ids.apply(call.param("pic_list"));
            if (opType == 2 && (pics.isEmpty() || !pics.stream().allMatch(pic -> uploads.get(String.valueOf(pic)) != null))) {
                return fail("60120", "请上传退回照片");
            }
            List<Long> done = new ArrayList<>();
            List<Long> failed = new ArrayList<>();
            for (Object id : ids.apply(call.param("orderIds"))) {
                JSONObject order = landOrder.apply(call, id);
                if (order == null || order.getIntValue("order_status") != 9 || opType != 1 && opType != 2) {
                    failed.add(Long.parseLong(String.valueOf(id)));
                    continue;
                }
                order.put("order_status", 10);
                order.put(opType == 2 ? "return_pics" : "claim_payment", opType == 2 ? pics : call.param("payment"));
                done.add(order.getLongValue("id"));
            }
            return ok(new JSONObject(Map.of("successOrderIds", done, "failedOrderIds", failed)));
        });
        // After-sales pickup: the goods of an order to take back (after_sale_items), each with the photo it needs; the
        // photos handed in (task/pics/upload/, pic_type 3: uploaded here) are kept on the items, and the pickup
        // (order/fetch/) waits for them.
        loggedIn.put("GET /v1_0/jd/after_sale/fetch_detail/", call -> {
            JSONObject order = landOrder.apply(call, call.param("order_id"));
            if (order == null || !order.containsKey("after_sale_items")) {
                return fail("301", "订单不存在");
            }
            JSONArray items = order.getJSONArray("after_sale_items");
            return ok(new JSONObject(Map.of("total", items.stream().mapToInt(i -> ((JSONObject) i).getIntValue("item_num")).sum(),
                    "details", items)));
        });
        loggedIn.put("POST /v3_0/task/pics/upload/", call -> {
            JSONObject order = landOrder.apply(call, call.param("order_id"));
            if (order == null || !order.containsKey("after_sale_items") || !"3".equals(call.param("pic_type"))) {
                return fail("301", "订单不存在");
            }
            JSONArray given = ids.apply(call.param("item_pics"));
            for (Object item : order.getJSONArray("after_sale_items")) {
                JSONObject goods = (JSONObject) item;
                JSONArray urls = given.stream().map(g -> (JSONObject) g).filter(g -> g.getIntValue("item_id") == goods.getIntValue("item_id"))
                        .map(g -> g.getJSONArray("urls")).filter(u -> u != null).findFirst().orElse(new JSONArray());
                if (goods.getBooleanValue("needTakePhoto") && (urls.isEmpty() || !urls.stream().allMatch(u -> uploads.get(String.valueOf(u)) != null))) {
                    return fail("60140", "请拍摄" + goods.getString("item_name") + "的照片");
                }
            }
            for (Object item : order.getJSONArray("after_sale_items")) {
                JSONObject goods = (JSONObject) item;
                given.stream().map(g -> (JSONObject) g).filter(g -> g.getIntValue("item_id") == goods.getIntValue("item_id") && g.get("urls") != null)
                        .forEach(g -> goods.put("item_pic_urls", g.getJSONArray("urls")));
            }
            return ok("");
        });
        // Finishing merged orders: a picked-up order's finish choices (the config's sign types) offer to finish it with the
        // receiver's other picked-up orders; the list names those (and the receiver's orders not picked up yet, which
        // cannot go with them); the batch finish finishes only the courier's picked-up orders, with the sign type chosen,
        // and reports the others; its status answers which of the orders asked for are finished.
        BiFunction<Call, JSONObject, List<JSONObject>> sameReceiver = (call, order) -> orders.stream().map(o -> (JSONObject) o)
                .filter(o -> o.getIntValue("courier_id") == call.courier.getIntValue("id") && o.getIntValue("jd_type") == order.getIntValue("jd_type")
                        && o.getString("receiver_name").equals(order.getString("receiver_name"))
                        && o.getString("receiver_address").equals(order.getString("receiver_address"))).collect(Collectors.toList());
        loggedIn.put("GET /v1_0/order/phone/finishChoices", call -> {
            JSONObject order = landOrder.apply(call, call.param("orderId"));
            if (order == null || order.getIntValue("order_status") != 3) {
                return fail("301", "订单状态已变更");
            }
            long others = sameReceiver.apply(call, order).stream().filter(o -> o.getIntValue("order_status") == 3).count() - 1;
            JSONObject choices = new JSONObject();
            choices.put("signContent", land.getJSONArray("sign_types"));
            choices.put("batchFinish", new JSONObject(Map.of("enable", others > 0, "title", "合并送达",
                    "content", "该收件人还有" + others + "单待送达，可合并送达")));
            return ok(choices);
        });
        loggedIn.put("POST /v1_0/task/batchFinish/list", call -> {
            JSONObject order = landOrder.apply(call, call.param("orderId"));
            if (order == null) {
                return fail("301", "订单不存在");
            }
            JSONArray excluded = ids.apply(call.param("excludeOrderIds"));
            JSONArray can = new JSONArray();
            JSONArray cannot = new JSONArray();
            for (JSONObject o : sameReceiver.apply(call, order)) {
                JSONObject item = new JSONObject(Map.of("orderId", o.getLongValue("id"), "orderNo", o.getString("jd_order_no"),
                        "goodsCount", o.getIntValue("goods_count")));
                if (o.getIntValue("order_status") == 3 && !excluded.contains(o.getLongValue("id"))) {
                    can.add(item);
                } else if (o.getIntValue("order_status") == 2) {
                    cannot.add(item);
                }
            }
            return ok(new JSONObject(Map.of("receiverName", order.getString("receiver_name"), "receiverAddress",
                    order.getString("receiver_address"), "maxOpCount", land.getIntValue("max_op_count"),
                    "canFinishOrderList", can, "cannotFinishOrderList", cannot)));
        });
        loggedIn.put("POST /v1_0/task/batchFinish", call -> {
            if (call.param("signType") == null || call.param("signType").equals("null")) {
                return fail("60130", "请选择签收方式");
            }
            JSONArray unPass = new JSONArray();
            for (Object id : ids.apply(call.param("orderIdList"))) {
                JSONObject order = landOrder.apply(call, id);
                if (order == null || order.getIntValue("order_status") != 3) {
                    unPass.add(new JSONObject(Map.of("orderId", id, "code", 301, "msg", "不是您待送达的订单")));
                    continue;
                }
                order.put("order_status", 4);
                order.put("finish_time", Instant.now().getEpochSecond());
                order.put("sign_type", Integer.parseInt(call.param("signType")));
                order.put("current_action", "Fin");
            }
            return ok(new JSONObject(Map.of("unPassList", unPass)));
        });
        loggedIn.put("POST /v1_0/task/batchFinish/queryStatus", call -> {
            List<Object> finished = new ArrayList<>();
            JSONArray failed = new JSONArray();
            for (Object id : ids.apply(call.param("orderIdList"))) {
                JSONObject order = landOrder.apply(call, id);
                if (order != null && order.getIntValue("order_status") == 4) {
                    finished.add(id);
                } else {
                    failed.add(new JSONObject(Map.of("orderId", id, "code", 301, "msg", "不是您待送达的订单")));
                }
            }
            return ok(new JSONObject(Map.of("processing", false, "successOrderIdList", finished, "failedOrderList", failed)));
        });
        // New-order alert cards: the orders waiting for a courier (no courier_id), each a task
        // of its own under its order id, offered in the card mode it is seeded with (is_window_open) to the
        // couriers who have not refused it; accepting makes it the courier's, at its first step after accepting;
        // refusing an exclusive one (order_assign_reject) takes it off the refusing courier's offers.
        loggedIn.put("GET /v2_0/task_distribute/pull_tasks", this::pullTasks);
        loggedIn.put("GET /v3_0/task_distribute/pull_tasks", this::pullTasks);
        loggedIn.put("POST /v3_0/task/accept/", call -> accept(call, call.param("taskid") != null ? call.param("taskid") : call.param("taskId")));
        // Before an accept: the equipment guide that the waiting order holds (equipment_guide), else none.
        loggedIn.put("GET /v1_0/equipment/order/accept/guide", call -> {
            JSONObject order = waitingOrder(call, call.param("orderIds"));
            return ok(order != null && order.containsKey("equipment_guide") ? order.getJSONObject("equipment_guide")
                    : new JSONObject(Map.of("show", false)));
        });
        // Order heat map: the map may be shown; the courier's resident area is its centre and radius; the
        // heat and the order tags are the shops of the orders waiting for this courier (heat 10 an order, a tag with
        // the count at each shop); a tapped tag lists the waiting orders of its shop.
        loggedIn.put("GET /v1_0/heatmap/visible", call -> ok(new JSONObject(Map.of("visible", true))));
        loggedIn.put("POST /v1_0/heatmap/getTransporterResidentArea", call -> ok(call.courier.getJSONObject("resident_area")));
        loggedIn.put("POST /v1_0/heatmap/transporterWatch", call -> {
            JSONArray heat = new JSONArray();
            waitingByShop(call).forEach((shop, waiting) -> heat.add(new JSONObject(Map.of("lat", shop.split(",")[0],
                    "lng", shop.split(",")[1], "geohash", shop, "heatValue", 10 * waiting.size()))));
            return ok(new JSONObject(Map.of("heatMapData", heat)));
        });
        loggedIn.put("POST /v1_0/heatmap/inst/task/info", call -> {
            JSONArray tags = new JSONArray();
            waitingByShop(call).forEach((shop, waiting) -> tags.add(new JSONObject(Map.of("lat", shop.split(",")[0],
                    "lng", shop.split(",")[1], "geohash", shop, "grabableNum", waiting.size(),
                    "orderMoreTip", waiting.size() + "单"))));
            return ok(new JSONObject(Map.of("featureOrderMoreInfos", tags)));
        });
        // The coming-soon layer: the shops within 5 km of the map's centre with orders waiting for this
        // courier, each labelled with its shop's name.
        loggedIn.put("POST /v1_0/heatmap/orderComingSoon", call -> {
            JSONArray soon = new JSONArray();
            waitingByShop(call).forEach((shop, waiting) -> {
                if (metres(call.param("screenCenterLat"), call.param("screenCenterLng"), waiting.get(0).getDoubleValue("supplier_lat"),
                        waiting.get(0).getDoubleValue("supplier_lng")) <= 5000) {
                    soon.add(new JSONObject(Map.of("lat", shop.split(",")[0], "lng", shop.split(",")[1], "geohash", shop,
                            "grabableNum", waiting.size(), "labelName", waiting.get(0).getString("supplier_name"))));
                }
            });
            return ok(new JSONObject(Map.of("orderComingSoon", soon)));
        });
        // Resident-area map: the radius of the courier's resident area, 5000 m while it has none.
        loggedIn.put("POST /v1_0/transporter/resident/area/radius", call -> ok(call.courier.containsKey("resident_area")
                ? call.courier.getJSONObject("resident_area").getIntValue("radius") : 5000));
        loggedIn.put("POST /v1_0/heatmap/outof/resident", call -> {
            JSONObject area = call.courier.getJSONObject("resident_area");
            boolean out = metres(call.param("screenCenterLat"), call.param("screenCenterLng"), area.getDoubleValue("lat"),
                    area.getDoubleValue("lng")) > area.getDoubleValue("radius");
            return ok(out ? new JSONObject(Map.of("out", true, "tip", config.getString("heatmap_outside_tip")))
                    : new JSONObject(Map.of("out", false)));
        });
        Function<Call, JSONObject> nearList = call -> {
            JSONArray tasks = new JSONArray();
            for (JSONObject order : waitingByShop(call).getOrDefault(call.param("geohash"), List.of())) {
                JSONObject view = orderView(order);
                view.remove("is_window_open");
                view.remove("refused_by");
                tasks.add(new JSONObject(Map.of("task_Id", order.getLongValue("id"), "earnings",
                        order.getString("earnings"), "orders", List.of(view))));
            }
            return ok(new JSONObject(Map.of("order", tasks)));
        };
        loggedIn.put("POST /v1_0/heatmap/task/randomAvailableNearList", nearList);
        loggedIn.put("POST /v2_0/heatmap/task/randomAvailableNearList", nearList);
        // The grab list's exclusive orders: the alert cards of the exclusive orders (is_window_open 4) offered
        // to the courier.
        Function<Call, JSONObject> exclusive = call -> {
            JSONObject answer = pullTasks(call);
            answer.getJSONObject("content").getJSONArray("order").removeIf(task -> ((JSONObject) task).getIntValue("is_window_open") != 4);
            return answer;
        };
        loggedIn.put("GET /v1_0/vip_assign/pull/order", exclusive);
        loggedIn.put("GET /v2_0/vip_assign/pull/order", exclusive);
        // Its unacknowledged dispatches: the courier's orders that dispatch assigned to it (dispatched) and
        // that the app has not acknowledged yet, as one assign event with an event per order; the acknowledgement
        // clears the orders it names.
        loggedIn.put("GET /v1_0/transporter_push_event/list", call -> {
            JSONArray events = new JSONArray();
            for (Object item : orders) {
                JSONObject order = (JSONObject) item;
                if (order.getIntValue("courier_id") == call.courier.getIntValue("id") && order.getIntValue("dispatched") == 1) {
                    events.add(new JSONObject(Map.of("pushEventContent", new JSONObject(Map.of("orderId", order.getLongValue("id"),
                            "taskId", order.getLongValue("id"))).toJSONString())));
                }
            }
            return ok(new JSONObject(Map.of("data", events.isEmpty() ? List.of()
                    : List.of(new JSONObject(Map.of("pushEventName", "crowdsourcing.assign.order.event", "pushEvents", events))))));
        });
        loggedIn.put("POST /v1_0/transporter_push_event/ack", call -> {
            for (Object event : JSON.parseArray(call.param("pushEvents"))) {
                JSONObject order = orders.stream().map(item -> (JSONObject) item).filter(item -> item.getIntValue("courier_id")
                        == call.courier.getIntValue("id") && item.getLongValue("id") == JSON.parseObject(((JSONObject) event)
                        .getString("pushEventContent")).getLongValue("orderId")).findFirst().orElse(null);
                if (order != null) {
                    order.remove("dispatched");
                }
            }
            return ok("");
        });
        // The windows to show before the weak assignments: the stand-in holds no such alert, so none shows and
        // the app goes on to the courier's weak-assignment status.
        loggedIn.put("GET /v1_0/transporter_push_event/windows", call -> ok(new JSONObject(Map.of("alertItems", List.of()))));
        loggedIn.put("GET /v1_0/vip_assign/order_assign_reject", call -> {
            JSONObject order = waitingOrder(call, call.param("orderId"));
            if (order == null) {
                return fail("302", "订单状态已变更");
            }
            order.computeIfAbsent("refused_by", k -> new JSONArray());
            order.getJSONArray("refused_by").add(call.courier.getIntValue("id"));
            return ok("");
        });
        // Freight: the freight home's business tabs of the courier (freight_home_tabs), and its
        // delivery tasks as the seed holds them (freight_tasks: 2 waiting to accept, 3 in transit, 6 finished, 7
        // cancelled), listed by the statuses asked for, a page at a time; accepting a waiting task puts it in transit
        // at the next step of its process chain, with its orders to be picked up. A task's detail and a signed
        // order's receipts are those of the seed.
        // Land home: a land courier's brand tabs (land_home.brands), bound where the courier has a station
        // of that brand (land_home.stations); a brand's home shows that station and the button to start work there,
        // or to stop work while the courier works at it (land_home.tracking: the station ids).
        loggedIn.put("GET /v1_0/homePage/tabs", call -> {
            JSONObject home = call.courier.getJSONObject("land_home");
            JSONArray tabs = new JSONArray();
            for (Object item : home == null ? new JSONArray() : home.getJSONArray("brands")) {
                JSONObject tab = new JSONObject((JSONObject) item);
                tab.put("bindStation", landStation(call.courier, tab.getIntValue("orderSource")) != null);
                tabs.add(tab);
            }
            return ok(new JSONObject(Map.of("tabs", tabs)));
        });
        loggedIn.put("GET /v1_0/homePage", call -> {
            JSONObject station = landStation(call.courier, Integer.parseInt(call.param("orderSource")));
            JSONObject modules = new JSONObject();
            if (station != null) {
                modules.put("currentSupplier", station);
                boolean working = call.courier.getJSONObject("land_home").getJSONArray("tracking").contains(station.getIntValue("id"));
                modules.put("trackInfo", new JSONObject(Map.of("isShow", true, "statusIdV2", working ? 2 : 0)));
                modules.put("moduleList", call.courier.getJSONObject("land_home").getJSONArray("modules"));
            }
            return ok(modules);
        });
        // Starting and stopping work at a station: the courier's station of that id (supplierId) starts work
        // (track/start) once what its track_todo names (the selfie step) came with the start (a selfie or a face image),
        // answering that todo until then; the station then works (land_home.tracking). The status list names the
        // courier's stations, working (1) or not (2); stopping (track/stop) clears the station's work.
        BiFunction<Call, Boolean, JSONObject> track = (call, working) -> {
            JSONObject home = call.courier.getJSONObject("land_home");
            JSONObject station = landStation(call);
            if (station == null) {
                return fail("40001", "请先绑定站点");
            }
            JSONArray todo = station.getJSONArray("track_todo");
            if (working && todo != null && call.param("workClothSelfieImageUrl") == null && call.param("faceImage") == null) {
                return ok(new JSONObject(Map.of("navItems", todo, "orderSource", station.getIntValue("orderSource"))));
            }
            home.getJSONArray("tracking").remove(station.get("id"));
            if (working) {
                home.getJSONArray("tracking").add(station.get("id"));
            }
            return ok(new JSONObject(Map.of("orderSource", station.getIntValue("orderSource"))));
        };
        // The selfie step's notice (the work-cloth selfie before work or an accept): the courier's own (selfie_notice)
        // while it has taken no selfie today (daily_photos), else nothing to show.
        loggedIn.put("GET /v1_0/transporter/selfie/dialog/beforeAcceptOrder", call -> {
            JSONObject notice = call.courier.getJSONObject("selfie_notice");
            boolean taken = call.courier.getJSONArray("daily_photos") != null && call.courier.getJSONArray("daily_photos").stream()
                    .anyMatch(photo -> LocalDate.now().toString().equals(((JSONObject) photo).getString("date")));
            return ok(notice == null || taken ? new JSONObject(Map.of("show", false)) : notice);
        });
        loggedIn.put("POST /v2_0/track/start", call -> track.apply(call, true));
        loggedIn.put("POST /v2_0/track/stop", call -> track.apply(call, false));
        loggedIn.put("POST /v2_0/track/status/list", call -> {
            JSONObject home = call.courier.getJSONObject("land_home");
            JSONArray states = new JSONArray();
            for (Object item : home == null ? new JSONArray() : home.getJSONArray("stations")) {
                boolean working = home.getJSONArray("tracking").contains(((JSONObject) item).get("id"));
                states.add(new JSONObject(Map.of("name", ((JSONObject) item).getString("name"), "statusCode", working ? 1 : 2,
                        "statusName", working ? "工作中" : "未开工")));
            }
            return ok(states);
        });
        // After a start at a station: the notice that the station holds (notice: an activity or a
        // questionnaire), else none. The land lists' face check: the courier's own (face_check: its record, steps and the
        // check's tips, pre), else none needed (the fail answer, as an empty check is an error to the app).
        loggedIn.put("GET /v1_0/home/notice", call -> {
            JSONObject station = landStation(call);
            return ok(station != null && station.containsKey("notice") ? station.getJSONObject("notice") : new JSONObject());
        });
        loggedIn.put("POST /v1_0/check/face", call -> {
            JSONObject check = call.courier.getJSONObject("face_check");
            return check == null ? fail("301", "无需人脸识别") : ok(new JSONObject(Map.of("faceRecognitionRecordId",
                    check.getLongValue("faceRecognitionRecordId"), "navItems", check.getJSONArray("navItems"))));
        });
        loggedIn.put("GET /v1_0/check/face/pre", call -> {
            JSONObject check = call.courier.getJSONObject("face_check");
            return check == null || !check.getString("faceRecognitionRecordId").equals(call.param("faceId"))
                    ? fail("301", "无需人脸识别") : ok(check.getJSONObject("pre"));
        });
        loggedIn.put("GET /v2_0/express/home/status", call -> {
            JSONObject home = new JSONObject();
            home.put("tabInfoOutputV2List", call.courier.getJSONArray("freight_home_tabs"));
            return ok(home);
        });
        // Starting work at a brand (orderSource): only at the courier's site adopted there (supplierBindStatus 2); the
        // brand's tab then shows the courier at work (signupStatus 1), with nothing left to do first.
        loggedIn.put("GET /v1_0/signup/validation", call -> adoptedBrand(call) == null
                ? fail("40001", "请先报名站点并通过审核") : ok(""));
        loggedIn.put("POST /v1_0/signup", call -> {
            JSONObject brand = adoptedBrand(call);
            if (brand == null) {
                return fail("40001", "请先报名站点并通过审核");
            }
            brand.getJSONObject("content").put("signupStatus", 1);
            return ok(new JSONObject());
        });
        loggedIn.put("GET /expressApi/delivery/task/hasTask", call -> {
            long waiting = freightTasks.stream().map(task -> (JSONObject) task).filter(task -> task.getIntValue("courier")
                    == call.courier.getIntValue("id") && task.getIntValue("taskStatus") == 2).count();
            return ok(new JSONObject(Map.of("totalCount", waiting, "isTarget", waiting > 0)));
        });
        loggedIn.put("GET /expressApi/delivery/task/list", call -> {
            List<String> statuses = List.of(call.param("taskStatusList").split(","));
            List<Object> tasks = new ArrayList<>();
            for (Object item : freightTasks) {
                JSONObject task = (JSONObject) item;
                if (task.getIntValue("courier") == call.courier.getIntValue("id")
                        && statuses.contains(task.getString("taskStatus"))) {
                    tasks.add(task);
                }
            }
            return ok(new JSONObject(Map.of("taskList", page(call, tasks), "totalCount", tasks.size(),
                    "pageNum", Integer.parseInt(call.param("pageNum")), "pageSize", Integer.parseInt(call.param("pageSize")))));
        });
        loggedIn.put("POST /expressApi/delivery/task/accept", call -> {
            JSONObject task = freightTask(call, "deliveryTaskId");
            if (task == null || task.getIntValue("taskStatus") != 2) {
                return fail("3101", "任务已被接走或已取消");
            }
            JSONObject process = task.getJSONObject("deliveryProcess");
            List<String> chain = List.of(process.getString("process_detail").split("-"));
            process.put("current_action", chain.get(chain.indexOf(process.getString("current_action")) + 1));
            task.put("taskStatus", 3);
            task.put("taskStatusName", "运输中");
            for (Object order : task.getJSONArray("orderList")) {
                ((JSONObject) order).put("deliveryOrderStatus", "2");
                ((JSONObject) order).put("deliveryOrderStatusName", "待到达提货点");
            }
            return ok("");
        });
        loggedIn.put("GET /expressApi/delivery/task/detail/v2", call -> {
            JSONObject task = freightTask(call, "deliveryTaskId");
            if (task == null) {
                return fail("3102", "任务不存在");
            }
            JSONObject detail = (JSONObject) task.clone();
            DateTimeFormatter minutes = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
            for (String time : new String[]{"recommendArriveTime", "recommendFinishTime"}) {
                detail.put(time, LocalDateTime.ofEpochSecond(task.getLongValue(time) / 1000, 0, ZoneOffset.ofHours(8))
                        .format(minutes));
            }
            return ok(detail);
        });
        loggedIn.put("GET /expressApi/order/getReceipts", call -> {
            for (Object item : freightTasks) {
                JSONObject task = (JSONObject) item;
                for (Object order : task.getJSONArray("orderList")) {
                    if (task.getIntValue("courier") == call.courier.getIntValue("id")
                            && ((JSONObject) order).getString("expressOrderId").equals(call.param("orderId"))) {
                        return ok(new JSONObject(Map.of("receiptImgList",
                                ((JSONObject) order).getJSONArray("receipts"))));
                    }
                }
            }
            return fail("3103", "运单不存在");
        });
        // Carrying a freight order: the position check before a step (actionType 1 arriving at the task's
        // pickup point, 2 and 4 at the order's customer) sends the courier to the map (locationVerify) farther than the
        // task's distanceLimit from that point; arriving makes the orders wait to be picked up (21), picking them up
        // (leaving) puts them in delivery (3), a signed receipt signs the order (4: the receipts that getReceipts
        // shows), a pickup order brought back to the warehouse waits for its check there (sendBackArrivedShop 1), a
        // failed delivery sends the order back (9) and a returned one waits for the warehouse (returnArrivedShop 1).
        // A task whose orders are all signed is finished (6).
        loggedIn.put("POST /expressApi/position/check", call -> {
            List<JSONObject[]> found = freightOrders(call, "expressOrderIds");
            if (found.isEmpty()) {
                return fail("3103", "运单不存在");
            }
            if (call.lat == null || call.lng == null) {
                return fail("70001", "请开启定位");
            }
            JSONObject task = found.get(0)[0];
            JSONObject point = "1".equals(call.param("actionType")) ? task : found.get(0)[1];
            String prefix = point == task ? "supplier" : "customer";
            double lat = point.getDoubleValue(prefix + "Lat");
            double lng = point.getDoubleValue(prefix + "Lng");
            int limit = task.getIntValue("distanceLimit");
            return ok(new JSONObject(Map.of("locationVerify", limit > 0 && metres(call.lat, call.lng, lat, lng) > limit,
                    "targetLat", lat, "targetLng", lng, "distance", limit)));
        });
        loggedIn.put("POST /expressApi/order/batch/arrived", call -> freightStep(freightOrders(call, "expressOrderIds"), "2", "21", "待取货"));
        loggedIn.put("POST /expressApi/order/batch/leave", call -> freightStep(freightOrders(call, "expressOrderIds"), "21", "3", "配送中"));
        loggedIn.put("POST /expressApi/order/delivery_failed/apply", call -> freightStep(freightOrders(call, "orderId"), "3", "9", "返仓中"));
        Function<Call, JSONObject> freightSign = call -> {
            List<JSONObject[]> found = freightOrders(call, "orderId");
            if (found.isEmpty() || !"3".equals(found.get(0)[1].getString("deliveryOrderStatus"))) {
                return fail("3104", "运单状态已变更");
            }
            found.get(0)[1].put("receipts", JSON.parseArray(call.param("receiptUrls")));
            return freightStep(found, "3", "4", "已签收");
        };
        loggedIn.put("POST /expressApi/order/finish", freightSign);
        loggedIn.put("POST /expressApi/order/after_sale/finish", freightSign);
        BiFunction<String, String, Function<Call, JSONObject>> freightBack = (status, flag) -> call -> {
            List<JSONObject[]> found = freightOrders(call, "orderIds");
            found.removeIf(pair -> !status.equals(pair[1].getString("deliveryOrderStatus")) || pair[1].getIntValue(flag) != 0);
            found.forEach(pair -> pair[1].put(flag, 1));
            return found.isEmpty() ? fail("3104", "运单状态已变更") : ok("");
        };
        loggedIn.put("POST /expressApi/order/sendBack", freightBack.apply("3", "sendBackArrivedShop"));
        loggedIn.put("POST /expressApi/order/batch/return", freightBack.apply("9", "returnArrivedShop"));
        // Van orders: whether the van courier takes orders (van_open_push), the van tasks of its city
        // that wait for a courier (no transporterId), and accepting one, which makes it the courier's (deliveryStatus 2).
        vanTasks = seed.getJSONArray("van_tasks");
        loggedIn.put("GET /v1_0/transporter/openpush/status", call -> ok(call.courier.getIntValue("van_open_push")));
        // Starting to listen (openpush, no random check due: no tasks) and stopping (closepush) set it.
        loggedIn.put("POST /v1_0/transporter/openpush", call -> {
            call.courier.put("van_open_push", 1);
            return ok(new JSONObject());
        });
        loggedIn.put("POST /v1_0/transporter/closepush", call -> {
            call.courier.put("van_open_push", 0);
            return ok("");
        });
        loggedIn.put("GET /v1_0/task/randomAvailableNearList", call -> ok(vanTasks.stream().map(task -> (JSONObject) task)
                .filter(task -> task.get("transporterId") == null
                        && task.getIntValue("cityId") == call.courier.getIntValue("city_id")).toArray()));
        loggedIn.put("POST /v1_0/task/accept", call -> {
            JSONObject task = vanTasks.stream().map(item -> (JSONObject) item)
                    .filter(item -> item.getString("taskId").equals(call.param("taskId"))).findFirst().orElse(null);
            if (call.courier.getIntValue("van_open_push") != 1) {
                return fail("3201", "请先开工");
            }
            if (task == null || task.get("transporterId") != null) {
                return fail("3202", "订单已被抢走");
            }
            task.put("transporterId", call.courier.getIntValue("id"));
            task.put("deliveryStatus", 2);
            task.put("acceptTime", System.currentTimeMillis() / 1000);
            return ok("");
        });
        // Transfers, forced arrival, cancelling and urges: an order of the courier's that may be
        // transferred (transfer_order_status) goes to the transfer hall at one of the config's fees (transfer_fees,
        // in yuan) while the courier has hall transfers left today (transfer_hall_left), and waits there for a taker
        // (transferStatusV2 2); a shop with an arrival radius (arrive_radius, m) is reached only from within it, by
        // the position the app sends (Lat, Lng), unless the arrival is forced (327 hands back the circle); a reported
        // exception whose reason allows it (cancel_type) offers to cancel the order, which cancels it (status 5);
        // the customer's urge of an order (urge) is answered once with one of the config's replies.
        loggedIn.put("GET /v1_0/transfer/getTransferRule", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null) {
                return fail("301", "订单不存在");
            }
            JSONObject toHall = new JSONObject();
            toHall.put("transferSwitch", order.getIntValue("order_status") < 4 && order.getBooleanValue("transfer_order_status")
                    && !order.containsKey("transferToHallOrderInfo"));
            toHall.put("totalTimes", config.getIntValue("transfer_hall_times"));
            toHall.put("leftTransferTimes", call.courier.getIntValue("transfer_hall_left"));
            JSONObject rule = new JSONObject();
            rule.put("toHall", toHall);
            rule.put("toPersonal", new JSONObject(Map.of("transferSwitch", order.getIntValue("order_status") < 4
                    && order.getBooleanValue("transfer_to_courier"), "totalTimes", config.getIntValue("transfer_courier_times"),
                    "leftTransferTimes", config.getIntValue("transfer_courier_times") - orders.stream().filter(o ->
                            ((JSONObject) o).getIntValue("transferred_from") == call.courier.getIntValue("id")).count())));
            return ok(rule);
        });
        loggedIn.put("GET /v1_0/transfer/transferToHall/getReasonPriceList", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null) {
                return fail("301", "订单不存在");
            }
            JSONObject info = new JSONObject();
            info.put("leftTransferTimes", call.courier.getIntValue("transfer_hall_left"));
            info.put("transferTimes", config.getIntValue("transfer_hall_times") - call.courier.getIntValue("transfer_hall_left"));
            info.put("remainTransferTimeAfterAccept", config.getIntValue("transfer_hall_seconds"));
            info.put("transferFeeList", config.getJSONArray("transfer_fees"));
            info.put("transferReasonList", new JSONArray());
            return ok(info);
        });
        loggedIn.put("POST /v1_0/transfer/transferToHall/apply", call -> {
            JSONObject order = courierOrder(call, "orderId");
            JSONObject fee = config.getJSONArray("transfer_fees").stream().map(item -> (JSONObject) item)
                    .filter(item -> item.getString("id").equals(call.param("transferFeeAmountId"))).findFirst().orElse(null);
            if (order == null || order.getIntValue("order_status") >= 4) {
                return fail("302", "订单状态已变更");
            }
            if (!order.getBooleanValue("transfer_order_status") || order.containsKey("transferToHallOrderInfo")) {
                return fail("3301", "该订单不能转单");
            }
            if (call.courier.getIntValue("transfer_hall_left") <= 0) {
                return fail("3302", "今日转单次数已用完");
            }
            if (fee == null) {
                return fail("3303", "请选择转单价格");
            }
            JSONObject hall = new JSONObject();
            hall.put("transferStatusV2", 2);
            hall.put("transferOrderType", 0);
            // In fen, as the app's TransferToHallInfo reads it.
            hall.put("transferFee", amount(fee.getString("amount")).movePointRight(2).toBigInteger().toString());
            hall.put("timeOutSecond", config.getIntValue("transfer_hall_seconds"));
            order.put("transferToHallOrderInfo", hall);
            call.courier.put("transfer_hall_left", call.courier.getIntValue("transfer_hall_left") - 1);
            return ok("");
        });
        // Raising the fee of an order waiting in the hall: the config's fees, and one above the order's
        // hall fee (transferFee, fen) becomes its fee.
        loggedIn.put("GET /v1_0/transfer/transferToHall/getPriceList", call -> {
            JSONObject order = courierOrder(call, "orderId");
            return order == null || !order.containsKey("transferToHallOrderInfo") ? fail("3301", "订单不在转单大厅")
                    : ok(new JSONObject(Map.of("transferFeeList", config.getJSONArray("transfer_fees"))));
        });
        loggedIn.put("POST /v1_0/transfer/transferToHall/addFee", call -> {
            JSONObject order = courierOrder(call, "orderId");
            JSONObject hall = order == null ? null : order.getJSONObject("transferToHallOrderInfo");
            JSONObject fee = config.getJSONArray("transfer_fees").stream().map(item -> (JSONObject) item)
                    .filter(item -> item.getString("id").equals(call.param("transferFeeAmountId"))).findFirst().orElse(null);
            if (hall == null || order.getIntValue("order_status") >= 4) {
                return fail("3301", "订单不在转单大厅");
            }
            String fen = fee == null ? null : amount(fee.getString("amount")).movePointRight(2).toBigInteger().toString();
            if (fen == null || Long.parseLong(fen) <= hall.getLongValue("transferFee")) {
                return fail("3303", "请选择更高的加价");
            }
            hall.put("transferFee", fen);
            return ok("");
        });
        // Transferring to another courier: an order that may go to a courier (transfer_to_courier) is
        // offered to the couriers of its work mode whose phone ends with the digits typed (not the courier itself);
        // one of the same city may take it, and the transfer applied makes the order that courier's.
        loggedIn.put("GET /v1_0/transfer/transporter/check", call -> {
            JSONObject order = courierOrder(call, "orderId");
            return order == null || !order.getBooleanValue("transfer_to_courier") || order.getIntValue("order_status") >= 4
                    ? fail("3301", "该订单不能转单") : ok(new JSONObject(Map.of("transferReasonList", new JSONArray())));
        });
        loggedIn.put("GET /v1_0/transfer/transporter/list", call -> {
            List<JSONObject> found = couriers.stream().map(c -> (JSONObject) c).filter(c -> c.getIntValue("id") != call.courier.getIntValue("id")
                    && c.getString("phone").endsWith(call.param("phoneTailNumber")) && c.getJSONArray("work_modes") != null
                    && c.getJSONArray("work_modes").stream().anyMatch(m -> ((JSONObject) m).getString("value").equals(call.param("workMode"))))
                    .map(c -> new JSONObject(Map.of("id", c.getIntValue("id"), "cityId", c.getIntValue("city_id"), "phone", c.getLongValue("phone"),
                            "realName", c.getString("name"), "desensitizePhone", c.getString("phone").substring(0, 3) + "****" + c.getString("phone").substring(7))))
                    .collect(Collectors.toList());
            return ok(new JSONObject(Map.of("transporterTransferMeetList", found)));
        });
        BiFunction<Call, String, JSONObject> taker = (call, id) -> couriers.stream().map(c -> (JSONObject) c)
                .filter(c -> c.getString("id").equals(id) && c.getIntValue("id") != call.courier.getIntValue("id")
                        && c.getIntValue("city_id") == call.courier.getIntValue("city_id")).findFirst().orElse(null);
        loggedIn.put("POST /v1_0/transfer/transporter/accept/validate", call -> ok(taker.apply(call, call.param("toTransporterId")) != null));
        loggedIn.put("GET /v1_0/transfer/transporter/check_transferable", call -> {
            JSONObject order = courierOrder(call, "orderId");
            JSONObject to = taker.apply(call, call.param("toTransporterId"));
            return order == null || to == null || !order.getBooleanValue("transfer_to_courier") ? fail("3301", "该订单不能转单")
                    : ok("确认将订单转给" + to.getString("name") + "？");
        });
        loggedIn.put("POST /v1_0/transfer/transporter/apply", call -> {
            JSONObject order = courierOrder(call, "orderId");
            JSONObject to = taker.apply(call, call.param("toTransporterId"));
            if (order == null || to == null || !order.getBooleanValue("transfer_to_courier") || order.getIntValue("order_status") >= 4) {
                return fail("3301", "该订单不能转单");
            }
            if (orders.stream().filter(o -> ((JSONObject) o).getIntValue("transferred_from") == call.courier.getIntValue("id")).count()
                    >= config.getIntValue("transfer_courier_times")) {
                return fail("3302", "今日转单次数已用完");
            }
            order.put("courier_id", to.getIntValue("id"));
            order.put("transferred_from", call.courier.getIntValue("id"));
            return ok("");
        });
        Function<Call, JSONObject> arriveNear = loggedIn.get("POST /v1_0/transporter/arrive_shop/");
        loggedIn.put("POST /v1_0/transporter/arrive_shop/", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null || !order.containsKey("arrive_radius") || "true".equals(call.param("isForce"))) {
                return arriveNear.apply(call);
            }
            int radius = order.getIntValue("arrive_radius");
            if (metres(call.lat, call.lng, order.getDoubleValue("supplier_lat"), order.getDoubleValue("supplier_lng")) <= radius) {
                return arriveNear.apply(call);
            }
            JSONObject circle = new JSONObject();
            circle.put("targetLat", order.getDoubleValue("supplier_lat"));
            circle.put("targetLng", order.getDoubleValue("supplier_lng"));
            circle.put("distance", radius);
            circle.put("enableExceptionPhoto", false);
            circle.put("arriveOrderIds", List.of(order.getLongValue("id")));
            JSONObject body = fail("327", "距离商家太远，请到店后再点击到达");
            body.put("content", circle);
            return body;
        });
        // Arriving from the navigation page: the v2 arrival names the order order_id and a forced one
        // force 1; one that brings photos of a returned order (takePhotosReturnArrive) hands an order being returned
        // to its shop back (order_status 9: returned, return_arrive_shop 1, its photos return_photos).
        Function<Call, JSONObject> arriveV1 = loggedIn.get("POST /v1_0/transporter/arrive_shop/");
        loggedIn.put("POST /v2_0/transporter/arrive_shop/", call -> {
            if ("true".equals(call.param("takePhotosReturnArrive"))) {
                return returnArrive(call);
            }
            call.params.put("orderId", call.param("order_id"));
            if ("1".equals(call.param("force"))) {
                call.params.put("isForce", "true");
            }
            return arriveV1.apply(call);
        });
        loggedIn.put("POST /v1_0/transporter/return_arrive_shop/", this::returnArrive);
        // Before returning goods: whether the courier (Lat, Lng) is within the shop's return radius (return_radius, m).
        loggedIn.put("POST /v1_0/return_arrive_shop/pre/check_position", call -> {
            JSONObject order = courierOrder(call, "order_id");
            if (order == null || order.getIntValue("order_status") != 9 || order.getIntValue("return_arrive_shop") == 1) {
                return fail("302", "订单状态已变更");
            }
            return ok(new JSONObject(Map.of("needDistance", order.getIntValue("return_radius"), "matchDistance", metres(call.lat, call.lng,
                    order.getDoubleValue("supplier_lat"), order.getDoubleValue("supplier_lng")) <= order.getIntValue("return_radius"))));
        });
        loggedIn.put("GET /v1_0/order/exceptionReport/cancel/popupInfo", call -> {
            JSONObject reason = cancelReason(call);
            if (reason == null) {
                return fail("3310", "该订单不能取消");
            }
            JSONObject popup = new JSONObject();
            popup.put("title", "确认取消订单？");
            popup.put("msg", "因“" + reason.getString("reasonName") + "”取消，订单将退回");
            popup.put("cancelType", reason.getIntValue("cancel_type"));
            return ok(popup);
        });
        loggedIn.put("POST /v1_0/order/exceptionReport/submitAndCancel", call -> {
            JSONObject reason = cancelReason(call);
            if (reason == null) {
                return fail("3310", "该订单不能取消");
            }
            JSONObject order = courierOrder(call, "orderId");
            order.put("order_status", 5);
            order.put("cancel_reason_id", reason.getLongValue("reasonId"));
            return ok("");
        });
        // Cancelling an order from the result of a report on it (the report's reason, cancelReasonId, no-fault or forced
        // cancelType): a running order of the courier's with a report of that reason recorded is cancelled (status 5).
        loggedIn.put("POST /v2_0/dada/order/cancel", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null || order.getIntValue("order_status") >= 4 || !order.containsKey("exception_reports")
                    || !order.getJSONObject("exception_reports").containsKey(call.param("cancelReasonId"))) {
                return fail("3100008", "该订单不满足取消条件");
            }
            order.put("order_status", 5);
            order.put("cancel_reason_id", Long.parseLong(call.param("cancelReasonId")));
            order.put("cancel_type", Integer.parseInt(call.param("cancelType")));
            return ok("");
        });
        loggedIn.put("GET /v1_0/urging_order_message/", call -> {
            JSONObject order = courierOrder(call, "order_id");
            if (order == null || !order.containsKey("urge")) {
                return fail("351", "催单不存在");
            }
            JSONObject urge = new JSONObject();
            urge.put("lat", order.getDoubleValue("receiver_lat"));
            urge.put("lng", order.getDoubleValue("receiver_lng"));
            urge.put("address", order.getString("receiver_address"));
            urge.put("expect_finish_time_string", order.getJSONObject("urge").getString("expect_time"));
            urge.put("order_status", order.getIntValue("order_status"));
            urge.put("phone", order.getString("receiver_phone"));
            urge.put("is_hide_phone", false);
            urge.put("has_processed", order.getJSONObject("urge").containsKey("reply_reason_id"));
            urge.put("reasons", config.getJSONArray("urge_replies"));
            return ok(urge);
        });
        loggedIn.put("POST /v1_0/urging_transporter_reply/", call -> {
            JSONObject order = courierOrder(call, "order_id");
            boolean known = config.getJSONArray("urge_replies").stream()
                    .anyMatch(reply -> ((JSONObject) reply).getString("id").equals(call.param("reply_reason_id")));
            if (order == null || !order.containsKey("urge") || !known) {
                return fail("351", "催单不存在");
            }
            if (order.getJSONObject("urge").containsKey("reply_reason_id")) {
                return fail("352", "已回复");
            }
            order.getJSONObject("urge").put("reply_reason_id", Integer.parseInt(call.param("reply_reason_id")));
            return ok("");
        });
        // The urge's notice seen: kept among the courier's notices read (notices_read); the main screen then
        // asks for the unread count: the courier's notice messages still unread (status 0).
        loggedIn.put("POST /v1_0/dada/notice/update/", own("userId", call -> {
            ((JSONArray) call.courier.computeIfAbsent("notices_read", k -> new JSONArray())).add(call.param("msgId"));
            return ok("");
        }));
        loggedIn.put("GET /v1_0/dada/notice/status/", own("userId", call -> ok(new JSONObject(Map.of("unreadCnt",
                notices.stream().map(n -> (JSONObject) n).filter(n -> n.getIntValue("status") == 0
                        && n.getIntValue("courier") == call.courier.getIntValue("id")).count())))));
        // Van task lists, order detail, arrival, finish and listening settings: the courier's van
        // tasks by their delivery state (2 accepted, 3 in transit, 4 finished, 5 cancelled, 6 undeliverable, returned),
        // ten a page from the asked-for page (offset); a task's detail by task or order id; arriving moves the order on
        // from its arrival step (D*) along its process chain, and finishing it from its delivery step (S*) finishes it, each
        // refused (327, 319) farther from the shop or the receiver than the task's limit unless forced;
        // the courier's listening settings (van_settings), each set by its property to options among those offered.
        Function<String, JSONObject> vanTaskOfOrder = id -> vanTasks.stream().map(item -> (JSONObject) item)
                .filter(item -> item.getString("orderId").equals(id)).findFirst().orElse(null);
        String[] vanLists = {"accepted", "fetched", "finished", "canceled", "returned"};
        for (int i = 0; i < vanLists.length; i++) {
            int state = i + 2;
            loggedIn.put("GET /v1_0/task/list/" + vanLists[i], call -> {
                List<Object> mine = vanTasks.stream().filter(item -> ((JSONObject) item).getIntValue("deliveryStatus") == state
                        && ((JSONObject) item).getIntValue("transporterId") == call.courier.getIntValue("id"))
                        .collect(Collectors.toList());
                int page = Math.max(1, Integer.parseInt(call.param("offset")));
                JSONObject result = new JSONObject();
                result.put("orders", mine.subList(Math.min(mine.size(), page * 10 - 10), Math.min(mine.size(), page * 10)));
                result.put("hasNext", mine.size() > page * 10 ? 1 : 0);
                result.put("offset", page + 1);
                return ok(result);
            });
        }
        Function<JSONObject, Function<Call, JSONObject>> vanDetail = task -> call -> task == null
                || task.get("transporterId") != null && task.getIntValue("transporterId") != call.courier.getIntValue("id")
                ? fail("3203", "运单不存在") : ok(task);
        loggedIn.put("GET /v1_0/task/detail", call -> vanDetail.apply(vanTask(Long.parseLong(call.param("taskId")))).apply(call));
        loggedIn.put("GET /v1_0/order/detail", call -> vanDetail.apply(vanTaskOfOrder.apply(call.param("orderId"))).apply(call));
        loggedIn.put("GET /v1_0/finalStateOrder/detail", call -> vanDetail.apply(vanTaskOfOrder.apply(call.param("orderId")))
                .apply(call));
        // Calling a van task's shop or receiver: the number to dial is a virtual one of the config's pool,
        // bound to the courier's task and to the phone the courier calls from (currentPhone, which the courier may change).
        loggedIn.put("GET /v1_0/getVirtualPhone", call -> {
            JSONObject task = vanTaskOfOrder.apply(call.param("orderId"));
            if (task == null || task.getIntValue("transporterId") != call.courier.getIntValue("id")) {
                return fail("3203", "运单不存在");
            }
            if (!task.containsKey("virtual_number")) {
                String free = config.getJSONArray("virtual_numbers").stream().map(String::valueOf)
                        .filter(number -> orders.stream().noneMatch(o -> number.equals(((JSONObject) o).getString("virtual_number")))
                                && vanTasks.stream().noneMatch(t -> number.equals(((JSONObject) t).getString("virtual_number"))))
                        .findFirst().orElse(null);
                if (free == null) {
                    return fail("2402", "暂无可用号码，请稍后重试");
                }
                task.put("virtual_number", free);
            }
            task.put("virtual_caller", call.param("currentPhone"));
            return ok(new JSONObject(Map.of("dialNum", task.getString("virtual_number"), "virtualNum", task.getString("virtual_number"),
                    "isVirtualNum", true)));
        });
        Function<String, Function<Call, JSONObject>> vanStep = step -> call -> {
            JSONObject task = vanTaskOfOrder.apply(call.param("orderId"));
            if (task == null || task.getIntValue("transporterId") != call.courier.getIntValue("id")
                    || task.getJSONObject("orderProcessInfo") == null || !task.getJSONObject("orderProcessInfo").getString("current_action").startsWith(step)) {
                return fail("360", "运单状态已变更");
            }
            // Beyond the step's distance limit from the courier (its Lat and Lng headers) only a forced step is taken.
            boolean arrive = step.equals("D");
            double lat = task.getDoubleValue(arrive ? "supplierLat" : "receiverLat");
            double lng = task.getDoubleValue(arrive ? "supplierLng" : "receiverLng");
            int limit = task.getIntValue(arrive ? "arriveDistanceLimit" : "finishDistanceLimit");
            double far = metres(call.lat, call.lng, lat, lng);
            if (limit > 0 && far > limit && "0".equals(call.param("force"))) {
                JSONObject tooFar = fail(arrive ? "327" : "319", arrive ? "距离装货地过远" : "距离收货地过远");
                tooFar.put("content", arrive ? new JSONObject(Map.of("targetLat", lat, "targetLng", lng, "distance", limit))
                        : new JSONObject(Map.of("distance", limit, "fixedReceivePositionV2", Map.of("lat", lat, "lng", lng))));
                return tooFar;
            }
            JSONObject process = task.getJSONObject("orderProcessInfo");
            List<String> chain = List.of(process.getString("process_detail").split("-"));
            int next = chain.indexOf(process.getString("current_action")) + 1;
            process.put("current_action", next < chain.size() ? chain.get(next) : "Fin");
            long now = System.currentTimeMillis() / 1000;
            if (arrive) {
                task.put("actualArriveTime", now);
            } else {
                task.put("actualFinishTime", now);
                task.put("orderStatus", 4);
                task.put("deliveryStatus", 4);
            }
            if (process.getString("current_action").startsWith("S")) {
                task.put("orderStatus", 3);
                task.put("deliveryStatus", 3);
            }
            return ok(new JSONObject());
        };
        loggedIn.put("POST /v1_0/transporter/arrive_shop", vanStep.apply("D"));
        loggedIn.put("POST /v1_0/task/didFinished", vanStep.apply("S"));
        // A van order's pickup: at its pickup step (G*) the photo of the goods is kept on the order
        // (uploadReceiptUrl), then picking it up moves it on to delivery (3), refused without the photo where the step
        // asks for one (G6). The order's "more" sheet offers the exception report while the order is under way (2, 3);
        // a van order cancelled (task/cancel) before its pickup or undeliverable (task/delivery_failed/apply) after it
        // goes to the courier's cancelled (5) or undeliverable (6) list.
        Function<Call, JSONObject> vanOwn = call -> {
            JSONObject task = vanTaskOfOrder.apply(call.param("orderId") == null ? call.param("order_id") : call.param("orderId"));
            return task == null || task.getIntValue("transporterId") != call.courier.getIntValue("id") ? null : task;
        };
        Function<Call, String> vanAction = call -> vanOwn.apply(call) == null || vanOwn.apply(call).getJSONObject("orderProcessInfo") == null
                ? "" : vanOwn.apply(call).getJSONObject("orderProcessInfo").getString("current_action");
        loggedIn.put("POST /v1_0/task/uploadReceiptUrl", call -> {
            if (!vanAction.apply(call).startsWith("G")) {
                return fail("360", "运单状态已变更");
            }
            vanOwn.apply(call).put("receiptUrl", call.param("receiptUrl"));
            return ok("");
        });
        loggedIn.put("POST /v1_0/task/didFetched", call -> {
            String action = vanAction.apply(call);
            if (!action.startsWith("G")) {
                return fail("360", "运单状态已变更");
            }
            JSONObject task = vanOwn.apply(call);
            if (action.equals("G6") && task.get("receiptUrl") == null) {
                return fail("361", "请先拍照取货");
            }
            List<String> chain = List.of(task.getJSONObject("orderProcessInfo").getString("process_detail").split("-"));
            task.getJSONObject("orderProcessInfo").put("current_action", chain.get(chain.indexOf(action) + 1));
            task.put("actualFetchTime", System.currentTimeMillis() / 1000);
            task.put("orderStatus", 3);
            task.put("deliveryStatus", 3);
            return ok("");
        });
        loggedIn.put("GET /v1_0/order/exception/switch", call -> ok(new JSONObject(Map.of("exceptionReportStatus",
                vanOwn.apply(call) != null && List.of(2, 3).contains(vanOwn.apply(call).getIntValue("deliveryStatus")) ? 1 : 0))));
        BiFunction<Integer, Integer, Function<Call, JSONObject>> vanEnd = (from, to) -> call -> {
            JSONObject task = vanOwn.apply(call);
            if (task == null || task.getIntValue("deliveryStatus") != from) {
                return fail("360", "运单状态已变更");
            }
            task.put("deliveryStatus", to);
            task.put("orderStatus", to == 5 ? 5 : 9);
            return ok("");
        };
        loggedIn.put("POST /v1_0/task/cancel", vanEnd.apply(2, 5));
        loggedIn.put("POST /v1_0/task/delivery_failed/apply", vanEnd.apply(3, 6));
        loggedIn.put("GET /v1_0/transporter/order/settings/get", call -> ok(call.courier.getJSONObject("van_settings")));
        loggedIn.put("POST /v1_0/transporter/props/set", call -> {
            JSONObject settings = call.courier.getJSONObject("van_settings");
            String property = call.param("property");
            String value = call.param("value");
            if (property.equals("listen_order_switch") || property.equals("listen_order_voice")) {
                settings.put(property, value.equals("1") ? 1 : 0);
                return ok("");
            }
            JSONArray options = settings.getJSONArray(property);
            List<String> chosen = property.equals("listen_order_vehicle_prefer") ? JSON.parseArray(value, String.class)
                    : List.of(value);
            if (options == null || chosen.isEmpty() || !options.stream()
                    .map(option -> ((JSONObject) option).getString("value")).collect(Collectors.toList()).containsAll(chosen)) {
                return fail("3204", "设置项不存在");
            }
            for (Object option : options) {
                ((JSONObject) option).put("showStatus", chosen.contains(((JSONObject) option).getString("value")) ? 1 : 0);
            }
            return ok("");
        });
        // Start-work checks: a meal-box check left among the courier's start_work_checks
        // (MEAL_BOX, its taskId) shows the config's meal_box_check; declaring no meal box, where the config allows
        // it, records the equipment type and leaves the check done, so it is no longer among the steps at start.
        JSONObject mealBoxCheck = config.getJSONObject("meal_box_check");
        // Random checks of a meal-box type (an order's random_checks) take the same config and refusal.
        loggedIn.put("GET /v1_0/check/meal_box/pre", call -> startWorkCheck(call, "MEAL_BOX") == null
                && randomCheck(call, "taskId", "meal_box") == null ? fail("96001", "检查任务不存在") : ok(mealBoxCheck));
        loggedIn.put("POST /v1_0/check/meal_box/_refuse", call -> {
            JSONObject check = startWorkCheck(call, "MEAL_BOX");
            JSONObject randomCheck = randomCheck(call, "taskId", "meal_box");
            if (check == null && randomCheck == null) {
                return fail("96002", "检查任务已结束");
            }
            if (!mealBoxCheck.getBooleanValue("allowRefuse")) {
                return fail("96003", "请拍摄餐箱照片");
            }
            if (check == null) {
                randomCheck.put("done", true);
            } else {
                call.courier.getJSONArray("start_work_checks").remove(check);
            }
            call.courier.put("equipment_type", Integer.parseInt(call.param("equipmentType")));
            return ok("");
        });
        // The training check: the courier's trainings (trainings, trainingStatus 1 passed); once all are
        // passed the TRAIN check is done and no longer among the steps at start.
        loggedIn.put("GET /v1_0/transporter/track/verifyTraining", call -> {
            JSONArray trainings = call.courier.getJSONArray("trainings");
            boolean passed = trainings == null || trainings.stream().allMatch(item -> ((JSONObject) item).getIntValue("trainingStatus") == 1);
            if (passed && call.courier.getJSONArray("start_work_checks") != null) {
                call.courier.getJSONArray("start_work_checks").removeIf(check -> "TRAIN".equals(((JSONObject) check).getString("code")));
            }
            return ok(new JSONObject(Map.of("trainingInfos", trainings == null ? new JSONArray() : trainings, "passAllTraining", passed)));
        });
        // The selfie and meal-box photo checks: a SELFIE check left shows the config's selfie_check; a photo
        // put to the upload service and handed in for a check left ends it (the selfie is kept among the courier's
        // daily_photos, the meal box as its meal_box_photo); without a task the meal-box photo ends a check with none.
        loggedIn.put("GET /v2_0/check/selfie/pre", call -> startWorkCheck(call, "SELFIE") == null
                ? fail("96001", "检查任务不存在") : ok(config.getJSONObject("selfie_check")));
        loggedIn.put("POST /v2_0/dada/daily_selfie/add/", call -> {
            JSONObject check = startWorkCheck(call, "SELFIE");
            if (check == null || uploaded(call.param("imageUrl")) == null) {
                return fail(check == null ? "96002" : "2201", check == null ? "检查任务已结束" : "请先拍照");
            }
            call.courier.getJSONArray("start_work_checks").remove(check);
            JSONArray photos = call.courier.getJSONArray("daily_photos") == null ? new JSONArray() : call.courier.getJSONArray("daily_photos");
            photos.add(0, new JSONObject(Map.of("id", photos.size() + 1, "imageUrl", call.param("imageUrl"), "transporterId",
                    call.courier.getIntValue("id"), "date", LocalDate.now().toString(), "validationStatus", 0)));
            call.courier.put("daily_photos", photos);
            return ok("");
        });
        BiFunction<Call, String, JSONObject> mealBoxPhoto = (call, url) -> {
            JSONObject check = call.param("taskId") == null ? call.courier.getJSONArray("start_work_checks") == null ? null
                    : call.courier.getJSONArray("start_work_checks").stream().map(item -> (JSONObject) item).filter(item ->
                    "MEAL_BOX".equals(item.getString("code")) && item.getLongValue("taskId") <= 0).findFirst().orElse(null)
                    : startWorkCheck(call, "MEAL_BOX");
            JSONObject randomCheck = call.param("taskId") == null ? null : randomCheck(call, "taskId", "meal_box");
            if (check == null && randomCheck == null || uploaded(url) == null) {
                return fail(check == null && randomCheck == null ? "96002" : "2201",
                        check == null && randomCheck == null ? "检查任务已结束" : "请先拍照");
            }
            if (check == null) {
                randomCheck.put("done", true);
            } else {
                call.courier.getJSONArray("start_work_checks").remove(check);
            }
            call.courier.put("meal_box_photo", url);
            return ok("");
        };
        loggedIn.put("POST /v1_0/transporterinfo/openpush/mealBox/pic/upload", call -> mealBoxPhoto.apply(call, call.param("imageUrl")));
        loggedIn.put("POST /v1_0/dada/daily_meal_box/add", call -> mealBoxPhoto.apply(call, call.param("mealBoxImageUrl")));
        // The resident home: the resident courier's work status in its shop (inshop_status), the
        // store tasks of its shop that wait for a courier (no transporterId), and taking one, which makes it the
        // courier's with its orders accepted (order_status 2); one taken already is refused.
        storeTasks = seed.getJSONArray("store_tasks");
        loggedIn.put("GET /v4_0/transporter/work/status", call -> call.courier.getIntValue("id")
                == Integer.parseInt(call.param("transporterId")) && call.courier.containsKey("inshop_status")
                ? ok(call.courier.getJSONObject("inshop_status")) : fail("1001", "不是驻店骑士"));
        Function<Call, JSONObject> storeList = call -> ok(new JSONObject(Map.of("pageAt", 0, "order", storeTasks.stream()
                .map(task -> (JSONObject) task).filter(task -> task.get("transporterId") == null && call.courier
                        .containsKey("inshop_status") && task.getLongValue("shopId")
                        == call.courier.getJSONObject("inshop_status").getLongValue("shopId")).toArray())));
        loggedIn.put("GET /v1_0/inshop/task/available/list", storeList);
        loggedIn.put("GET /v2_0/inshop/task/available/list", storeList);
        loggedIn.put("POST /v1_0/assign/task/accept/", call -> {
            JSONObject task = storeTask(Long.parseLong(call.param("taskid")));
            if (task == null || task.get("transporterId") != null || !call.courier.containsKey("inshop_status")
                    || task.getLongValue("shopId") != call.courier.getJSONObject("inshop_status").getLongValue("shopId")) {
                return fail("3301", "订单已被抢走");
            }
            task.put("transporterId", call.courier.getIntValue("id"));
            task.getJSONArray("orders").forEach(order -> ((JSONObject) order).put("order_status", 2));
            return ok("");
        });
        // Starting work and the shop's queue: a resident not at work (attendanceStatus not 10) has no
        // to-dos before starting (workbench tip); starting puts it at work, on its way to the shop (workStatus 203);
        // arriving queues it at the shop (201: its place among its shop's queued couriers), and leaving the queue
        // sends it out delivering (202).
        loggedIn.put("POST /v1_0/workbench/tip", call -> ok(new JSONObject(Map.of("tipList", new JSONArray()))));
        loggedIn.put("POST /v4_0/transporter/track/start", call -> {
            JSONObject status = call.courier.getJSONObject("inshop_status");
            if (status == null) {
                return fail("1001", "不是驻店骑士");
            }
            if (status.getIntValue("attendanceStatus") != 10) {
                status.put("attendanceStatus", 10);
                status.put("workStatus", 203);
                status.remove("attendanceMsg");
            }
            return ok(new JSONObject());
        });
        loggedIn.put("POST /v1_0/transporter/arrive/shop", own("transporterId", call -> {
            JSONObject status = call.courier.getJSONObject("inshop_status");
            if (status == null || status.getIntValue("attendanceStatus") != 10 || status.getIntValue("workStatus") == 201) {
                return fail("121", "当前状态不能到店排队");
            }
            status.put("workStatus", 201);
            long queued = couriers.stream().map(rider -> ((JSONObject) rider).getJSONObject("inshop_status")).filter(other -> other
                    != null && other.getLongValue("shopId") == status.getLongValue("shopId") && other.getIntValue("workStatus") == 201).count();
            return ok(new JSONObject(Map.of("ranking", queued, "total", queued, "inQueueTime", 0)));
        }));
        loggedIn.put("POST /v1_0/transporter/leave/shop", own("transporterId", call -> {
            JSONObject status = call.courier.getJSONObject("inshop_status");
            if (status == null || status.getIntValue("workStatus") != 201) {
                return fail("122", "当前不在门店排队");
            }
            status.put("workStatus", 202);
            return ok("");
        }));
        // Freight insurance protocol: a courier who must still sign it (insurance_signed false) is
        // sent to the protocol page (40901, its link) before starting work at an adopted site; agreeing signs it.
        Function<Call, JSONObject> signupValidation = loggedIn.get("GET /v1_0/signup/validation");
        loggedIn.put("GET /v1_0/signup/validation", call -> {
            if (adoptedBrand(call) == null || !Boolean.FALSE.equals(call.courier.getBoolean("insurance_signed"))) {
                return signupValidation.apply(call);
            }
            JSONObject body = fail("40901", "请先签署保险协议");
            body.put("content", url() + "insurance/protocol?orderSource=" + call.param("orderSource"));
            return body;
        });
        loggedIn.put("POST /v1_0/transporter/sign/contract", call -> {
            call.courier.put("insurance_signed", true);
            return ok("");
        });
        // A freight brand's station sign-up, stopping work and the face step: a courier with no site at the
        // brand (none, or only rejected or cancelled ones) may sign up there (enroll, from a supply-chain brand's tab,
        // puts the brand's first open site, its sites, under review); the sign-up banner is the courier's freight_sign_info (none: hidden).
        // Stopping work at a brand where the courier works sets it back (signupStatus 0). A courier whose start needs
        // steps first (freight_todo) gets them (navItems) instead of starting; the face comparison then starts work
        // at that brand once the photo compared is one uploaded here (the face SDK itself stops at its licence).
        Function<Call, JSONObject> brandOf = call -> {
            for (Object tab : call.courier.getJSONArray("freight_home_tabs")) {
                for (Object brand : ((JSONObject) tab).getJSONArray("tabInfoOutputList")) {
                    if (((JSONObject) brand).getString("orderSource").equals(call.param("orderSource"))) {
                        return (JSONObject) brand;
                    }
                }
            }
            return null;
        };
        Function<Call, Boolean> mayEnroll = call -> brandOf.apply(call) != null && brandOf.apply(call).getJSONObject("content")
                .getJSONArray("supplierInfos").stream().allMatch(site -> ((JSONObject) site).getIntValue("supplierBindStatus") >= 3);
        loggedIn.put("GET /v1_0/station/enroll/validation", call -> ok(mayEnroll.apply(call)));
        loggedIn.put("POST /v1_0/station/enroll", call -> {
            JSONArray sites = mayEnroll.apply(call) ? brandOf.apply(call).getJSONArray("sites") : null;
            if (sites == null || sites.isEmpty()) {
                return ok(new JSONObject(Map.of("success", false, "title", "报名失败", "message", "暂无可报名的站点")));
            }
            JSONObject site = new JSONObject(sites.getJSONObject(0));
            site.put("supplierBindStatus", 1);
            brandOf.apply(call).getJSONObject("content").getJSONArray("supplierInfos").add(site);
            return ok(new JSONObject(Map.of("success", true, "title", "报名成功", "message", "请等待站点审核")));
        });
        loggedIn.put("GET /v1_0/signup/exists/info", call -> ok(call.courier.get("freight_sign_info")));
        loggedIn.put("POST /v1_0/signout", call -> {
            JSONObject brand = adoptedBrand(call);
            if (brand == null || brand.getJSONObject("content").getIntValue("signupStatus") != 1) {
                return fail("40002", "您未在此开工");
            }
            brand.getJSONObject("content").put("signupStatus", 0);
            return ok("");
        });
        Function<Call, JSONObject> signup = loggedIn.get("POST /v1_0/signup");
        loggedIn.put("POST /v1_0/signup", call -> {
            if (adoptedBrand(call) == null || call.courier.getJSONArray("freight_todo") == null) {
                return signup.apply(call);
            }
            call.courier.put("face_pending", call.param("orderSource"));
            return ok(new JSONObject(Map.of("navItems", call.courier.getJSONArray("freight_todo"))));
        });
        loggedIn.put("POST /v1_0/signup/face/comparison", call -> {
            String orderSource = call.courier.getString("face_pending");
            if (orderSource == null || uploaded(call.param("bestImageUrl")) == null) {
                call.courier.put("face_fails", call.courier.getIntValue("face_fails") + 1);
                return ok(new JSONObject(Map.of("result", 0, "failNum", call.courier.getIntValue("face_fails"))));
            }
            call.params.put("orderSource", orderSource);
            adoptedBrand(call).getJSONObject("content").put("signupStatus", 1);
            call.courier.remove("face_pending");
            return ok(new JSONObject(Map.of("result", 1, "failNum", call.courier.getIntValue("face_fails"))));
        });
        // Exception forms with evidence: the reasons of the older report list grouped by category
        // (process_reasons; a reason that names an order_status is listed only for orders in it), each with the form its
        // process type opens and that form's texts; one reported on the courier's order (exception_reports) shows its report. The no-code form (type 3) takes a report only once
        // the order's receive code was sent to the receiver both by SMS and by voice (code_sent_sms, code_sent_voice).
        JSONArray processReasons = config.getJSONArray("process_reasons");
        Function<String, JSONObject> processReason = id -> processReasons.stream()
                .flatMap(category -> ((JSONObject) category).getJSONArray("reasons").stream()).map(reason -> (JSONObject) reason)
                .filter(reason -> reason.getString("reasonId").equals(id)).findFirst().orElse(null);
        loggedIn.put("GET /v1_0/order/exception/reason/list", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null) {
                return fail("301", "订单不存在");
            }
            JSONObject reported = order.containsKey("exception_reports") ? order.getJSONObject("exception_reports") : new JSONObject();
            JSONArray categories = new JSONArray();
            for (Object item : processReasons) {
                JSONArray list = new JSONArray();
                for (Object r : ((JSONObject) item).getJSONArray("reasons")) {
                    JSONObject reason = (JSONObject) r;
                    if (reason.containsKey("order_status") && reason.getIntValue("order_status") != order.getIntValue("order_status")) {
                        continue;
                    }
                    Long reportId = reported.getLong(reason.getString("reasonId"));
                    JSONObject row = new JSONObject();
                    row.put("reasonId", reason.getLongValue("reasonId"));
                    row.put("reasonName", reason.getString("reasonName"));
                    row.put("processType", reason.getIntValue("processType"));
                    // -1 not reported; 1 reported, with its record.
                    row.put("reportStatus", reportId == null ? -1 : 1);
                    if (reportId != null) {
                        row.put("reportRecord", new JSONObject(Map.of("reportId", reportId)));
                    }
                    list.add(row);
                }
                if (!list.isEmpty()) {
                    categories.add(new JSONObject(Map.of("categoryName", ((JSONObject) item).getString("categoryName"), "reasons", list)));
                }
            }
            return ok(new JSONObject(Map.of("orderId", order.getLongValue("id"), "transporterId",
                    call.courier.getIntValue("id"), "reasonCategorys", categories)));
        });
        loggedIn.put("GET /v1_0/order/exception/reason/detail", call -> {
            JSONObject order = courierOrder(call, "orderId");
            JSONObject reason = processReason.apply(call.param("reasonId"));
            if (order == null || reason == null) {
                return fail("301", "订单或原因不存在");
            }
            JSONObject detail = (JSONObject) reason.getJSONObject("form").clone();
            detail.put("orderId", order.getLongValue("id"));
            detail.put("reasonId", reason.getLongValue("reasonId"));
            detail.put("processType", reason.getIntValue("processType"));
            detail.put("transporterId", call.courier.getIntValue("id"));
            return ok(detail);
        });
        loggedIn.put("POST /v2_0/order/finish_code/send/", call -> sendReceiveCode(call, "code_sent_sms"));
        loggedIn.put("POST /v1_0/send/order/finish/voice/code", call -> sendReceiveCode(call, "code_sent_voice"));
        loggedIn.put("POST /v1_0/order/exception/reason/report", call -> {
            JSONObject order = courierOrder(call, "orderId");
            JSONObject reason = processReason.apply(call.param("reasonId"));
            if (order == null || reason == null || order.getIntValue("order_status") >= 4) {
                return fail("301", "订单或原因不存在");
            }
            if (order.containsKey("exception_reports") && order.getJSONObject("exception_reports").containsKey(call.param("reasonId"))) {
                return fail("304", "该原因已上报");
            }
            if (reason.getIntValue("processType") == 3 && !(order.getBooleanValue("code_sent_sms") && order.getBooleanValue("code_sent_voice"))) {
                return fail("305", "需全部操作“发送”后才能上报");
            }
            if (!order.containsKey("exception_reports")) {
                order.put("exception_reports", new JSONObject());
            }
            long reportId = order.getLongValue("id") * 100 + reason.getLongValue("reasonId");
            order.getJSONObject("exception_reports").put(call.param("reasonId"), reportId);
            return ok(new JSONObject(Map.of("reportId", reportId, "orderId", order.getLongValue("id"),
                    "reasonId", reason.getLongValue("reasonId"))));
        });
        // Changing the delivery time and redelivering: the next three days (from today) and the day's hours
        // (config redeliver_hours) to choose from, for an order of the courier's being delivered; the time chosen is
        // kept on the order (redeliver_time, or redeliver_date and redeliver_time_range) with the reason.
        loggedIn.put("GET /v2_0/delivery_failed/page", call -> {
            JSONObject order = courierOrder(call, "orderId");
            return order == null || order.getIntValue("order_status") != 3 ? fail("302", "订单状态已变更")
                    : ok(new JSONObject(Map.of("redeliverDateList", redeliverDays(), "redeliverTimeFrom", config.getJSONObject("redeliver_hours")
                            .getString("from"), "redeliverTimeTo", config.getJSONObject("redeliver_hours").getString("to"))));
        });
        loggedIn.put("GET /v1_0/redeliver_times/query", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null || order.getIntValue("order_status") != 3) {
                return fail("302", "订单状态已变更");
            }
            JSONObject hours = config.getJSONObject("redeliver_hours");
            List<String> ranges = new ArrayList<>();
            for (int h = Integer.parseInt(hours.getString("from").split(":")[0]); h < Integer.parseInt(hours.getString("to").split(":")[0]); h++) {
                ranges.add(h + ":00-" + (h + 1) + ":00");
            }
            return ok(redeliverDays().stream().map(day -> new JSONObject(Map.of("redeliverDate", day.getString("value"),
                    "redeliverDateString", day.getString("desc"), "redeliverTimeRanges", ranges))).collect(Collectors.toList()));
        });
        loggedIn.put("POST /v1_0/order/exceptionReport/riderPage", call -> {
            JSONObject order = courierOrder(call, "order_id");
            if (order == null || order.getIntValue("order_status") != 3) {
                return fail("302", "订单状态已变更");
            }
            for (String field : new String[]{"reason_id", "redeliverTime", "redeliver_date", "redeliver_time_range"}) {
                if (call.param(field) != null) {
                    order.put(field.equals("redeliverTime") ? "redeliver_time" : field, call.param(field));
                }
            }
            return ok("");
        });
        loggedIn.put("GET /v1_0/order/exception/reason/report/result", call -> {
            for (Object item : orders) {
                JSONObject order = (JSONObject) item;
                JSONObject reported = order.getJSONObject("exception_reports");
                if (order.getIntValue("courier_id") != call.courier.getIntValue("id") || reported == null) {
                    continue;
                }
                for (String reasonId : reported.keySet()) {
                    JSONObject reason = processReason.apply(reasonId);
                    if (reason != null && reported.getString(reasonId).equals(call.param("reportId"))) {
                        JSONObject result = (JSONObject) reason.getJSONObject("result").clone();
                        result.put("reportId", reported.getLongValue(reasonId));
                        result.put("orderId", order.getLongValue("id"));
                        result.put("reasonId", reason.getLongValue("reasonId"));
                        result.put("processType", reason.getIntValue("processType"));
                        // The next step: a time change kept on the order goes on delivering; else the time (type 36) or return is applied.
                        result.put("nextAction", order.containsKey("redeliver_time") ? "CONTINUE_DELIVERY"
                                : reason.getIntValue("processType") == 36 ? "CHANGE_TIME_AND_RETURN" : "APPLY_DELIVERY_FAILED");
                        return ok(result);
                    }
                }
            }
            return fail("306", "上报记录不存在");
        });
        // Cancelling an order and complaining about one: the config's cancel reasons
        // (cancel_reasons) for a courier's order not yet picked up that may be cancelled (order_can_cancel), which a
        // cancel with one of them cancels (status 5; a reason that asks for photos, need_upload_img, needs them); and
        // the config's complaint reasons (complaint_reasons), one of which a finished or cancelled order takes once
        // (has_complaint, complaint_id).
        loggedIn.put("GET /v1_0/dada/cancel_reason/list/", call -> {
            JSONObject order = courierOrder(call, "order_id");
            if (order == null || order.getIntValue("order_status") != 2 || order.getIntValue("order_can_cancel") != 1) {
                return fail("3310", "该订单不能取消");
            }
            return ok(new JSONObject(Map.of("cancel_reason", config.getJSONArray("cancel_reasons"))));
        });
        loggedIn.put("POST /v1_0/dada/order/cancel/", call -> {
            JSONObject order = courierOrder(call, "order_id");
            JSONObject reason = config.getJSONArray("cancel_reasons").stream().map(item -> (JSONObject) item)
                    .filter(item -> item.getString("id").equals(call.param("cancel_reason_id"))).findFirst().orElse(null);
            if (order == null || order.getIntValue("order_status") != 2 || order.getIntValue("order_can_cancel") != 1) {
                return fail("3310", "该订单不能取消");
            }
            if (reason == null) {
                return fail("3311", "请选择一种原因");
            }
            JSONArray photos = call.param("img_url") == null ? null : JSON.parseArray(call.param("img_url"));
            if (reason.getIntValue("need_upload_img") == 1 && (photos == null || photos.isEmpty())) {
                return fail("3312", "请上传照片");
            }
            order.put("order_status", 5);
            order.put("cancel_reason_id", reason.getIntValue("id"));
            return ok("");
        });
        loggedIn.put("GET /v1_0/complaintInfo/", call -> ok(config.getJSONArray("complaint_reasons")));
        loggedIn.put("POST /v1_0/orderComplaint/add/", call -> {
            JSONObject order = courierOrder(call, "orderId");
            boolean known = config.getJSONArray("complaint_reasons").stream()
                    .anyMatch(item -> ((JSONObject) item).getString("id").equals(call.param("complaintId")));
            if (order == null || order.getIntValue("order_status") < 4 || !known) {
                return fail("301", "订单或原因不存在");
            }
            if (order.getIntValue("has_complaint") != 0) {
                return fail("3320", "该订单已投诉");
            }
            order.put("has_complaint", 1);
            order.put("complaint_id", Integer.parseInt(call.param("complaintId")));
            return ok("");
        });
        // Handing an order over in the shop and abnormal delivery: the other riders at work in the
        // order's shop, while the courier has transfers left today (inshop_transfer_left); a code sent to the chosen
        // rider's phone (the outbox), which alone hands that order over to that rider; an order that may be delivered
        // as abnormal (abnormal_delivery 1) lists its products with the config's abnormal reasons (abnormal_reasons),
        // and the missing or damaged quantities given, no more than a product's own, are kept on it (abnormal_delivery 2).
        Function<JSONObject, JSONObject> shopRider = rider -> new JSONObject(Map.of("transporterId", rider.getIntValue("id"),
                "transporterName", rider.getString("name"), "phone", rider.getString("phone")));
        loggedIn.put("GET /v1_0/list/transfer_transporters", call -> ok(new JSONObject(Map.of(
                "transferNum", call.courier.getIntValue("inshop_transfer_left"), "transporterList", couriers.stream()
                        .map(rider -> (JSONObject) rider).filter(rider -> rider != call.courier && rider.containsKey("inshop_status")
                                && rider.getJSONObject("inshop_status").getString("shopId").equals(call.param("supplierId")))
                        .map(shopRider).toArray()))));
        Function<Call, JSONObject> transferTo = call -> {
            JSONObject order = courierOrder(call, "orderId");
            JSONObject rider = courier(Integer.parseInt(call.param("toTransporterId")));
            return order == null || order.getIntValue("order_status") >= 4 || rider == null || rider == call.courier
                    || !rider.containsKey("inshop_status") || call.courier.getIntValue("inshop_transfer_left") <= 0
                    || rider.getJSONObject("inshop_status").getLongValue("shopId") != order.getLongValue("supplier_id") ? null : rider;
        };
        loggedIn.put("POST /v1_0/send/transfer_code", call -> {
            JSONObject rider = transferTo.apply(call);
            if (rider == null) {
                return fail("3320", "该订单不能转给这位骑士");
            }
            JSONObject sms = new JSONObject();
            sms.put("phone", rider.getString("phone"));
            sms.put("code", String.format("%04d", random.nextInt(10000)));
            sms.put("orderId", call.param("orderId"));
            outbox.add(sms);
            return ok(new JSONObject(Map.of("restTime", 60)));
        });
        loggedIn.put("POST /v1_0/transfer/order", call -> {
            JSONObject rider = transferTo.apply(call);
            JSONObject sms = rider == null ? null : outbox.stream().filter(sent -> sent.getString("phone")
                    .equals(rider.getString("phone"))).reduce((first, last) -> last).orElse(null);
            if (sms == null || !sms.getString("code").equals(call.param("verificationCode"))
                    || !sms.getString("orderId").equals(call.param("orderId"))) {
                return fail("2004", "验证码错误，请重新输入");
            }
            outbox.remove(sms);
            courierOrder(call, "orderId").put("courier_id", rider.getIntValue("id"));
            call.courier.put("inshop_transfer_left", call.courier.getIntValue("inshop_transfer_left") - 1);
            return ok("");
        });
        // A transfer offered to the courier (the type 150 push): another courier's order whose transfer waits
        // for this one (transfer_to), its detail as the offer shows it; accepting makes the order this courier's,
        // refusing leaves it with the courier who offered it.
        Function<Call, JSONObject> offered = call -> orders.stream().map(order -> (JSONObject) order).filter(order -> order
                .getString("id").equals(call.param("orderId")) && order.getIntValue("transfer_to") == call.courier.getIntValue("id"))
                .findFirst().orElse(null);
        for (String path : List.of("GET /v1_0/transfer/order/detail", "GET /v2_0/transfer/order/detail")) loggedIn.put(path, call -> {
            JSONObject order = offered.apply(call);
            return order == null ? fail("3601", "转单已失效") : ok(transferDetail(order));
        });
        loggedIn.put("POST /v1_0/transfer/transporter/confirm/accept", call -> {
            JSONObject order = offered.apply(call);
            if (order == null) {
                return fail("3601", "转单已失效");
            }
            order.remove("transfer_to");
            order.put("courier_id", call.courier.getIntValue("id"));
            return ok("");
        });
        loggedIn.put("POST /v1_0/transfer/transporter/confirm/cancel", call -> {
            JSONObject order = offered.apply(call);
            if (order == null) {
                return fail("3601", "转单已失效");
            }
            order.remove("transfer_to");
            return ok("");
        });
        JSONArray abnormalReasons = config.getJSONArray("abnormal_reasons");
        loggedIn.put("GET /v1_0/abnormal_delivery/order/detail", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null || order.getIntValue("abnormal_delivery") == 0
                    || !order.getString("supplier_id").equals(call.param("supplierId"))) {
                return fail("301", "订单不存在");
            }
            JSONArray products = new JSONArray();
            for (Object item : order.getJSONArray("products")) {
                JSONObject product = new JSONObject(new HashMap<>((JSONObject) item));
                JSONObject kept = order.containsKey("abnormal_products")
                        ? order.getJSONObject("abnormal_products").getJSONObject(product.getString("productUuid")) : null;
                product.put("abnormalDetail", abnormalReasons.stream().map(reason -> {
                    JSONObject detail = new JSONObject(new HashMap<>((JSONObject) reason));
                    detail.put("abnormalQuantity", kept == null ? 0 : kept.getIntValue(detail.getString("abnormalType")));
                    return detail;
                }).toArray());
                products.add(product);
            }
            return ok(new JSONObject(Map.of("productList", products)));
        });
        loggedIn.put("POST /v1_0/abnormal_delivery/info/submit", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null || order.getIntValue("abnormal_delivery") == 0 || order.getIntValue("order_status") >= 4) {
                return fail("301", "订单不存在");
            }
            JSONObject kept = new JSONObject();
            int abnormal = 0;
            for (Object item : JSON.parseArray(call.param("productList"))) {
                JSONObject given = (JSONObject) item;
                JSONObject product = order.getJSONArray("products").stream().map(p -> (JSONObject) p).filter(p -> p
                        .getString("productUuid").equals(given.getString("productUuid"))).findFirst().orElse(null);
                JSONObject quantities = new JSONObject();
                int sum = 0;
                for (Object detail : given.getJSONArray("abnormalDetail")) {
                    String type = ((JSONObject) detail).getString("abnormalType");
                    int quantity = ((JSONObject) detail).getIntValue("abnormalQuantity");
                    if (abnormalReasons.stream().noneMatch(reason -> ((JSONObject) reason).getString("abnormalType").equals(type))
                            || quantity < 0) {
                        return fail("3330", "异常原因不存在");
                    }
                    quantities.put(type, quantity);
                    sum += quantity;
                }
                if (product == null || sum > product.getIntValue("productQuantity")) {
                    return fail("3331", "异常妥投原因总数不能大于实发数量");
                }
                kept.put(product.getString("productUuid"), quantities);
                abnormal += sum;
            }
            order.put("abnormal_products", kept);
            order.put("abnormal_delivery", abnormal > 0 ? 2 : 1);
            return ok("");
        });
        // Feedback and the network check: feedback of a kind, with its text, is kept with
        // the courier (an order named must be the courier's); the network check asks whether the courier's phone
        // is on the app's white list (app_white_list, 1 when it is).
        loggedIn.put("POST /v1_0/transporter/feedback/add", call -> {
            String orderId = call.param("orderId");
            if (call.param("feedbackId") == null || call.param("feedbackInfo") == null || call.param("feedbackInfo").trim().isEmpty()) {
                return fail("7001", "请填写反馈内容");
            } else if (orderId != null && !"null".equals(orderId) && orders.stream().map(order -> (JSONObject) order)
                    .noneMatch(order -> order.getString("id").equals(orderId)
                            && order.getIntValue("courier_id") == call.courier.getIntValue("id"))) {
                return fail("7002", "订单不存在");
            }
            JSONObject feedback = new JSONObject();
            for (String field : new String[]{"feedbackId", "feedbackInfo", "evaluationEntry", "orderId", "feedbackImg"}) {
                feedback.put(field, call.param(field));
            }
            if (!call.courier.containsKey("feedbacks")) {
                call.courier.put("feedbacks", new JSONArray());
            }
            call.courier.getJSONArray("feedbacks").add(feedback);
            return ok("");
        });
        loggedIn.put("GET /v1_0/transporter/check_app_white_list", own("transporter_id", call ->
                ok(new JSONObject(Map.of("is_white_list", call.courier.getIntValue("app_white_list"), "pop_message", 0)))));
        // The privacy setting: one switch, kept with the courier (private_setting, off until saved).
        loggedIn.put("GET /v1_0/settings/private", call -> ok(new JSONObject(Map.of("value",
                call.courier.getBooleanValue("private_setting")))));
        loggedIn.put("POST /v1_0/settings/private/_save", call -> {
            call.courier.put("private_setting", Boolean.parseBoolean(call.param("value")));
            return ok("");
        });
        // Order-taking settings: the config's settings, each item with the value that the courier
        // chose (order_preferences) or else its own; a value chosen must be one of the item's options.
        loggedIn.put("GET /v2_0/transporter/order/settings", call -> {
            JSONArray modules = (JSONArray) config.getJSONArray("order_settings").clone();
            JSONObject chosen = call.courier.getJSONObject("order_preferences");
            if (call.courier.getBooleanValue("back_haul")) {
                modules.add(backOrderSettings(chosen));
            }
            for (int i = 0; i < modules.size(); i++) {
                JSONObject module = (JSONObject) modules.getJSONObject(i).clone();
                JSONArray items = new JSONArray();
                for (Object item : module.getJSONArray("items")) {
                    JSONObject setting = (JSONObject) ((JSONObject) item).clone();
                    if ("json".equals(setting.getString("type")) && call.courier.containsKey(setting.getString("propertyName"))) {
                        setting.put("selectValue", call.courier.getJSONObject(setting.getString("propertyName")).toJSONString());
                    } else if (chosen != null && chosen.containsKey(setting.getString("propertyName"))) {
                        setting.put("selectValue", chosen.getString(setting.getString("propertyName")));
                    }
                    items.add(setting);
                }
                module.put("items", items);
                modules.set(i, module);
            }
            return ok(new JSONObject(Map.of("order_settings", modules, "accept_tools", new JSONArray())));
        });
        loggedIn.put("POST /v3_0/transporter/preference/update", call -> {
            // The auto-order switch, only for a courier whose transporter_role holds 1: on (1) or off (0).
            JSONArray roles = call.courier.getJSONArray("transporter_role");
            if ("transporter_dispatch".equals(call.param("name")) && roles != null && roles.contains(1)
                    && List.of("0", "1").contains(call.param("value"))
                    && call.courier.getIntValue("id") == Integer.parseInt(call.param("transporter_id"))) {
                call.courier.computeIfAbsent("order_preferences", key -> new JSONObject());
                call.courier.getJSONObject("order_preferences").put("transporter_dispatch", call.param("value"));
                return ok(new JSONObject(Map.of("code", 1)));
            }
            JSONObject setting = orderSetting(call, call.param("name"));
            if (setting != null && "json".equals(setting.getString("type"))
                    && call.courier.getIntValue("id") == Integer.parseInt(call.param("transporter_id"))) {
                call.courier.put(setting.getString("propertyName"), JSON.parseObject(call.param("value")));
                return ok(new JSONObject(Map.of("code", 1)));
            }
            if (call.courier.getIntValue("id") != Integer.parseInt(call.param("transporter_id")) || setting == null
                    || setting.getJSONArray("options").stream().noneMatch(option -> ((JSONObject) option).getString("value")
                    .equals(call.param("value")))) {
                return fail("6101", "设置项不存在");
            }
            if (!call.courier.containsKey("order_preferences")) {
                call.courier.put("order_preferences", new JSONObject());
            }
            call.courier.getJSONObject("order_preferences").put(call.param("name"), call.param("value"));
            return ok(new JSONObject(Map.of("code", 1)));
        });
        // Return-trip orders, for a courier open to them (back_haul): the return address and range saved from
        // their screen (properties/update: a position with its coordinates, a range among the options), kept with the
        // courier's order preferences, from which the settings' return-trip rows read them.
        loggedIn.put("POST /v1_0/transporter/properties/update", call -> {
            JSONObject properties = JSON.parseObject(call.param("property_dict"));
            JSONObject position = properties.containsKey("back_haul_order_position")
                    ? JSON.parseObject(properties.getString("back_haul_order_position")) : null;
            JSONObject range = orderSetting(call, "back_haul_order_distance");
            if (call.courier.getIntValue("id") != Integer.parseInt(call.param("transporter_id")) || range == null
                    || position == null || position.getDoubleValue("lat") == 0 || position.getDoubleValue("lng") == 0
                    || range.getJSONArray("options").stream().noneMatch(option -> ((JSONObject) option).getString("value")
                    .equals(properties.getString("back_haul_order_distance")))) {
                return fail("6101", "设置项不存在");
            }
            call.courier.computeIfAbsent("order_preferences", key -> new JSONObject());
            call.courier.getJSONObject("order_preferences").put("back_haul_order_position", position.toJSONString());
            call.courier.getJSONObject("order_preferences").put("back_haul_order_distance", properties.getString("back_haul_order_distance"));
            return ok("");
        });
        // School delivery: the courier's picked-up (3) school orders (school_order 1) or its other
        // picked-up ones, and delivering a batch of its picked-up orders, which are finished (4); the batch's state
        // then names those finished.
        loggedIn.put("GET /v3_0/task/list/fetched/school", call -> ok(new JSONObject(Map.of("has_next", 0, "orders",
                orders.stream().map(order -> (JSONObject) order).filter(order -> order.getIntValue("courier_id")
                        == call.courier.getIntValue("id") && order.getIntValue("order_status") == 3
                        && (order.getIntValue("school_order") == 1) == Boolean.parseBoolean(call.param("isSchool"))).toArray()))));
        Function<Call, List<JSONObject>> batch = call -> JSON.parseArray(call.param("orderIds"), Long.class).stream()
                .map(id -> orders.stream().map(order -> (JSONObject) order).filter(order -> order.getLongValue("id") == id
                        && order.getIntValue("courier_id") == call.courier.getIntValue("id")).findFirst().orElse(null))
                .collect(Collectors.toList());
        loggedIn.put("POST /v3_0/task/batch/didFinished", call -> {
            List<JSONObject> picked = batch.apply(call);
            if (picked.isEmpty() || picked.stream().anyMatch(order -> order == null || order.getIntValue("order_status") != 3)) {
                return fail("3401", "订单状态已变化，请刷新");
            }
            picked.forEach(order -> order.put("order_status", 4));
            return ok("");
        });
        loggedIn.put("POST /v3_0/order/batch/queryStatus", call -> {
            List<JSONObject> asked = batch.apply(call);
            JSONObject progress = new JSONObject();
            progress.put("successOrderIds", asked.stream().filter(order -> order != null && order.getIntValue("order_status") == 4)
                    .map(order -> order.getLongValue("id")).collect(Collectors.toList()));
            progress.put("processing", false);
            progress.put("failedOrderMsg", asked.stream().allMatch(order -> order != null && order.getIntValue("order_status") == 4)
                    ? "" : "部分订单送达失败");
            return ok(progress);
        });
        // The timely home and my tasks: the pool of new orders lists those waiting for a courier
        // and offered to this one, but for an exclusive one (is_window_open 4), each a task of its own under its order
        // id, grabbed through the accept above; the courier's orders to pick up (order_status 2) and being delivered
        // (3), a page at a time, and how many of each.
        loggedIn.put("GET /v5_0/task/randomAvailableNearList/", call -> {
            JSONArray tasks = new JSONArray();
            for (int i = 0; i < orders.size(); i++) {
                JSONObject order = waitingOrder(call, orders.getJSONObject(i).getString("id"));
                if (order != null && order.getIntValue("is_window_open") != 4) {
                    JSONObject view = orderView(order);
                    view.remove("is_window_open");
                    view.remove("refused_by");
                    view.remove("weak_assigned");
                    tasks.add(new JSONObject(Map.of("task_id", order.getLongValue("id"),
                            "earnings", order.getDoubleValue("earnings"), "orders", List.of(view))));
                }
            }
            return ok(new JSONObject(Map.of("order", tasks)));
        });
        // The order-access entry of my tasks: the orders a courier with an order_access_limit may still
        // take, the limit less its running orders (to pick up, 2, or being delivered, 3); none without a limit.
        loggedIn.put("GET /v1_0/transporterinfo/surplus_num/", call -> ok(!call.courier.containsKey("order_access_limit") ? ""
                : String.valueOf(call.courier.getIntValue("order_access_limit") - courierOrders(call, List.of("2", "3")).size())));
        loggedIn.put("GET /v3_0/task/list/accepted/", call -> taskHistory(call, 2));
        loggedIn.put("GET /v3_0/task/list/fetched/", call -> taskHistory(call, 3));
        // Route plan: the stops of the courier's running orders, the shop (nodeType 1) of one not
        // picked up yet and the receiver (2), each next stop the nearest open one, a receiver only after its shop.
        loggedIn.put("GET /v2_0/transporter/route/plan", this::routePlan);
        // Station details: the supply stations of the courier's city, with the station types, and the
        // distance in metres to the nearest of them from the courier's position.
        loggedIn.put("GET /v1_0/supplyStation/list", call -> {
            List<JSONObject> stations = config.getJSONArray("supply_stations").stream().map(station -> (JSONObject) station)
                    .filter(station -> station.getIntValue("city_id") == call.courier.getIntValue("city_id"))
                    .collect(Collectors.toList());
            double nearest = stations.stream().mapToDouble(station -> metres(call.lat, call.lng,
                    station.getDoubleValue("lat"), station.getDoubleValue("lng"))).min().orElse(0);
            return ok(new JSONObject(Map.of("layout", config.getJSONArray("supply_station_types"), "stations", stations,
                    "minDistance", nearest == Double.MAX_VALUE ? 0 : Math.round(nearest))));
        });
        Function<Call, Map<Integer, Long>> byStatus = call -> orders.stream().map(order -> (JSONObject) order)
                .filter(order -> order.getIntValue("courier_id") == call.courier.getIntValue("id"))
                .collect(Collectors.groupingBy(order -> order.getIntValue("order_status"), Collectors.counting()));
        loggedIn.put("GET /v3_0/task/list/count/", call -> ok(new JSONObject(Map.of(
                "accepted", byStatus.apply(call).getOrDefault(2, 0L), "fetched", byStatus.apply(call).getOrDefault(3, 0L)))));
        // Weak assignment: a waiting order that the system assigned to the courier (weak_assigned)
        // puts the courier's weak-assignment status at 1 (else 0); pulled by its id, it comes as a weak-assignment
        // task (taskType 1) with the seconds left to answer, and it is accepted through the accept above.
        Function<Call, JSONObject> weakOrder = call -> orders.stream().map(order -> (JSONObject) order)
                .filter(order -> order.getIntValue("weak_assigned") == call.courier.getIntValue("id")
                        && (call.param("taskId") == null || order.getString("id").equals(call.param("taskId"))))
                .map(order -> waitingOrder(call, order.getString("id"))).filter(order -> order != null).findFirst().orElse(null);
        loggedIn.put("GET /v1_0/weak_assign/getStatus", call -> ok(new JSONObject(Map.of(
                "weakAssignStatus", weakOrder.apply(call) == null ? 0 : 1, "closeWeakAssignPage", false))));
        Function<Call, JSONObject> pullWeak = call -> {
            JSONObject order = weakOrder.apply(call);
            JSONArray tasks = new JSONArray();
            if (order != null) {
                JSONObject view = orderView(order);
                view.remove("is_window_open");
                view.remove("refused_by");
                view.remove("weak_assigned");
                tasks.add(new JSONObject(Map.of("task_id", order.getLongValue("id"), "taskType", 1,
                        "currentAssignStatus", 1, "countDownSecond", 60, "weakAssignRecordId", "weak-" + order.getString("id"),
                        "earnings", order.getDoubleValue("earnings"), "orders", List.of(view))));
            }
            return ok(new JSONObject(Map.of("order", tasks)));
        };
        loggedIn.put("GET /v1_0/weak_assign/pull_task", pullWeak);
        loggedIn.put("GET /v2_0/weak_assign/pull_task", pullWeak);
        // All those pending, as the app asks at start: the same task.
        loggedIn.put("GET /v1_0/weak_assign/pull_tasks_list", pullWeak);
        loggedIn.put("GET /v2_0/weak_assign/pull_tasks_list", pullWeak);
        // Refusing it: the check lets the courier refuse its weak-assigned order (no alert); the refusal
        // takes the order off the courier's offers (refused_by) and ends its weak assignment.
        loggedIn.put("GET /v1_0/weak_assign/refuse/pre_check", call -> weakOrder.apply(call) == null
                ? fail("301", "订单不存在") : ok(new JSONObject(Map.of("type", 0, "alertItems", new JSONArray()))));
        Function<Call, JSONObject> refuseWeak = call -> {
            JSONObject order = weakOrder.apply(call);
            if (order == null) {
                return fail("301", "订单不存在");
            }
            order.remove("weak_assigned");
            order.computeIfAbsent("refused_by", key -> new JSONArray());
            order.getJSONArray("refused_by").add(call.courier.getIntValue("id"));
            return ok(new JSONObject(Map.of("type", 0, "alertItems", new JSONArray())));
        };
        loggedIn.put("GET /v1_0/weak_assign/refuse", refuseWeak);
        // New-user protection: the protection card that the courier holds (protect_card), which the
        // new-task tab shows while it lasts (effectTime, seconds); a courier without one gets the error answer.
        loggedIn.put("GET /v1_0/newTransporterCard/show", call -> call.courier.containsKey("protect_card")
                ? ok(call.courier.getJSONObject("protect_card")) : fail("301", "暂无新人保护卡"));
        // Its detail: seen (ack), the card pops up no more (isWindows); signing the agreement that the card
        // asks for (needSignAgreementId) keeps it among the courier's signed agreements, and the card asks no more.
        loggedIn.put("GET /v1_0/newTransporterCard/ack", call -> {
            JSONObject card = call.courier.getJSONObject("protect_card");
            if (card == null || !card.getString("cardId").equals(call.param("cardId"))) {
                return fail("301", "暂无新人保护卡");
            }
            card.put("isWindows", false);
            return ok("");
        });
        loggedIn.put("POST /v1_0/transporter/sign/contract/by/id", call -> {
            JSONObject card = call.courier.getJSONObject("protect_card");
            if (card == null || !String.valueOf(call.param("agreementId")).equals(card.getString("needSignAgreementId"))) {
                return fail("301", "协议不存在");
            }
            call.courier.computeIfAbsent("signed_agreements", key -> new JSONArray());
            call.courier.getJSONArray("signed_agreements").add(Integer.parseInt(call.param("agreementId")));
            card.remove("needSignAgreementId");
            return ok("");
        });
        // Finished-order detail and its income: a finished or cancelled order of the courier's, with
        // its expected income (earnings) and its real income, that less the fines kept on it (order_fine_details), also as
        // the detail's income list (orderEarningInfo: the delivery fee, each fine, and their total).
        Function<Call, JSONObject> finalStateOrder = call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null || order.getIntValue("order_status") < 4) {
                return fail("301", "订单不存在");
            }
            JSONObject view = orderView(order);
            BigDecimal income = order.getBigDecimal("earnings").setScale(2, RoundingMode.HALF_UP);
            view.put("expect_income", income);
            List<Map<String, String>> items = new ArrayList<>(List.of(Map.of("itemName", "配送费", "incomeInfo", income.toPlainString())));
            for (Object item : order.getJSONArray("order_fine_details") == null ? List.of() : order.getJSONArray("order_fine_details")) {
                JSONObject fine = (JSONObject) item;
                BigDecimal amount = fine.getBigDecimal("income").setScale(2, RoundingMode.HALF_UP);
                items.add(Map.of("itemName", fine.getString("name"), "incomeInfo", amount.toPlainString(), "desc", fine.getString("desc")));
                income = income.add(amount);
            }
            view.put("real_income", income);
            view.put("orderEarningInfo", Map.of("totalFee", income.toPlainString(), "earningItems", items));
            return ok(view);
        };
        loggedIn.put("GET /v1_0/final_state_order/detail/", finalStateOrder);
        loggedIn.put("GET /v2_0/final_state_order/detail/", finalStateOrder);
        // Location and arrival feedback: the area (AOI) of the courier's order's receive address
        // as the seed gives it (aoi), the config's feedback options on it (aoi_feedback_list) for that area only, and
        // each feedback given on the area, kept on the order (aoi_feedbacks: a building missing or at a wrong position).
        loggedIn.put("GET /v1_0/order/receiveAddress/aoi", call -> {
            JSONObject order = courierOrder(call, "orderId");
            return order == null || !order.containsKey("aoi") ? fail("301", "订单不存在") : ok(order.getJSONObject("aoi"));
        });
        loggedIn.put("GET /v1_0/receiveAddressAoiFeedback/getFeedbackConfig", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null || !order.containsKey("aoi") || !order.getJSONObject("aoi").getJSONObject("aoiDisplayInfo")
                    .getString("aoiId").equals(call.param("aoiId"))) {
                return fail("301", "订单不存在");
            }
            return ok(new JSONObject(Map.of("feedbackList", config.getJSONArray("aoi_feedback_list"))));
        });
        loggedIn.put("POST /v1_0/receiveAddressAoiFeedback/feedback", call -> {
            JSONObject order = courierOrder(call, "orderId");
            String type = call.param("feedbackType");
            if (order == null || !order.containsKey("aoi") || !order.getJSONObject("aoi").getJSONObject("aoiDisplayInfo")
                    .getString("aoiId").equals(call.param("aoiId"))
                    || config.getJSONArray("aoi_feedback_list").stream().noneMatch(o -> ((JSONObject) o).getString("type").equals(type))) {
                return fail("301", "订单不存在");
            }
            JSONObject feedback = JSON.parseObject(call.param("feedbackContent"));
            feedback.put("feedbackType", Integer.parseInt(type));
            if (!order.containsKey("aoi_feedbacks")) {
                order.put("aoi_feedbacks", new JSONArray());
            }
            order.getJSONArray("aoi_feedbacks").add(feedback);
            return ok("");
        });
        // Pickup codes: the gateway's functions, all posted to "/", answered by their functionId.
        // An order of the courier's at a pickup step that holds the customer's pickup code (pickup_code) shows on the
        // code page its customer, masked (pickup_customer), its goods and waybill, and whether the code was taken
        // (pickup_code_verified) or the customer must still pay (fetch_photo_status 1); it takes only that code.
        Map<String, Function<Call, JSONObject>> gateway = new HashMap<>();
        loggedIn.put("POST /", call -> gateway.getOrDefault(call.param("functionId"),
                unknown -> fail("404", "接口不存在: " + unknown.param("functionId"))).apply(call));
        // Follow-up (chase) orders: an appointed order pushed to the courier comes by its id, while it
        // waits for a courier and is offered to this one.
        gateway.put("dda_weakassign_refuse_v2", refuseWeak);
        gateway.put("dda_v1_0_order_appoint_detail", call -> {
            JSONObject order = waitingOrder(call, call.param("orderId"));
            if (order == null) {
                return fail("301", "订单不存在");
            }
            JSONObject detail = new JSONObject();
            detail.put("id", order.getLongValue("id"));
            for (String field : new String[]{"name", "address", "lat", "lng"}) {
                detail.put("supplier" + Character.toUpperCase(field.charAt(0)) + field.substring(1), order.get("supplier_" + field));
                detail.put("receiver" + Character.toUpperCase(field.charAt(0)) + field.substring(1), order.get("receiver_" + field));
            }
            detail.remove("receiverName");
            detail.put("earnings", order.getBigDecimal("earnings"));
            return ok(detail);
        });
        // The AI assistant's calls (AiHelperApi) reach the gateway with GET.
        loggedIn.put("GET /", loggedIn.get("POST /"));
        // The AI assistant: the entrance's guide tips by scene, from the seed's config (ai_helper),
        // and the courier's chat session: the open one (ai_session), or a new one that stays open.
        gateway.put("dd_agent_homepageTips", call -> ok(config.getJSONObject("ai_helper")));
        gateway.put("dd_agent_chatActiveSession", call -> {
            boolean opened = !call.courier.containsKey("ai_session");
            if (opened) {
                call.courier.put("ai_session", UUID.randomUUID().toString());
            }
            return ok(new JSONObject(Map.of("sessionId", call.courier.getString("ai_session"), "newSession", opened)));
        });
        // The new finish gateway (dda_task_didfinished_v4) finishes as v3_0/task/didFinished/ does.
        gateway.put("dda_task_didfinished_v4", call -> {
            JSONObject result = finishOrder(call);
            return "fail".equals(result.getString("status")) && !result.containsKey("content") ? result.fluentPut("content", new JSONObject()) : result;
        });
        // The return-to-shop photo page's guide: the shop the order goes back to.
        gateway.put("dda_get_return_arrive_shop", call -> {
            JSONObject order = courierOrder(call, "orderId");
            return order == null || order.getIntValue("order_status") != 9 ? fail("302", "订单状态已变更")
                    : ok(new JSONObject(Map.of("returnShopTitle", "退回至" + order.getString("supplier_name"),
                            "returnShopUpPhotoTitle", "拍摄商品交还商家的照片")));
        });
        gateway.put("dda_fetchCode_page_v1", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null || !order.containsKey("pickup_code")) {
                return fail("301", "订单不存在");
            }
            JSONObject customer = order.getJSONObject("pickup_customer");
            String name = customer.getString("name");
            String idCard = customer.getString("id_card");
            int total = order.getJSONArray("goods").stream().mapToInt(item -> ((JSONObject) item).getIntValue("cargoNum")).sum();
            JSONObject goods = new JSONObject();
            goods.put("goodLists", order.getJSONArray("goods"));
            goods.put("goodsNum", total);
            goods.put("cargoTotalNum", "共" + total + "件");
            JSONObject page = new JSONObject();
            page.put("orderId", order.getLongValue("id"));
            page.put("jdlFetchCodeStatus", order.getIntValue("pickup_code_verified"));
            page.put("jdlFetchPhotoStatus", order.getIntValue("fetch_photo_status"));
            page.put("customerName", name.charAt(0) + "*".repeat(name.length() - 1));
            page.put("customerIdCardNo", idCard.substring(0, 3) + "*".repeat(idCard.length() - 7) + idCard.substring(idCard.length() - 4));
            page.put("goodInfo", goods);
            page.put("waybillCode", order.getString("waybill_code"));
            return ok(page);
        });
        // Random checks: the tasks of an order of the courier's at a delivery node (its random_checks not
        // yet done: 1 on arriving at the shop), asked for after the arrival; the check screen acknowledges the task it
        // shows (acked), and a task once done is no longer among them.
        loggedIn.put("POST /v1_0/check/tasks", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null) {
                return fail("301", "订单不存在");
            }
            JSONArray tasks = new JSONArray();
            for (Object check : order.getJSONArray("random_checks") == null ? new JSONArray() : order.getJSONArray("random_checks")) {
                JSONObject task = (JSONObject) check;
                if (!task.getBooleanValue("done") && task.getString("deliveryNode").equals(call.param("deliveryNode"))) {
                    tasks.add(task);
                }
            }
            return ok(tasks);
        });
        gateway.put("dda_checktask_ack_v1", call -> {
            JSONObject task = randomCheck(call, "checkTaskId", null);
            if (task == null) {
                return fail("96002", "检查任务已结束");
            }
            task.put("acked", true);
            task.putIfAbsent("acked_at", System.currentTimeMillis());
            return ok("");
        });
        // A vehicle check (taskType vehicleCheck): its page's title and notes (the task's pre_config).
        loggedIn.put("GET /v1_0/checktask/pre/config", call -> {
            JSONObject task = randomCheck(call, "agentId", "vehicleCheck");
            return task == null ? fail("96002", "检查任务已结束") : ok(task.getJSONObject("pre_config"));
        });
        // A resident's vehicle check before delivering: an order of the courier's with a vehicle_check not yet
        // done needs it (its taskCode and the texts of its dialog); its photo scenes; the photos handed in under its
        // taskCode, one uploaded photo a scene, end it (done, with its photos).
        gateway.put("dda_vehicle_check_check", call -> {
            JSONObject order = courierOrder(call, "orderId");
            JSONObject check = order == null ? null : order.getJSONObject("vehicle_check");
            if (check == null || check.getBooleanValue("done")) {
                return ok(Map.of("needCheck", false));
            }
            return ok(Map.of("needCheck", true, "taskCode", check.getString("taskCode"), "hitTexts", check.getJSONArray("hitTexts")));
        });
        gateway.put("dda_vehicle_check_photoConfig", call -> {
            JSONObject check = vehicleCheck(call);
            return check == null ? fail("96002", "检查任务已结束") : ok(check.getJSONObject("photoConfig"));
        });
        gateway.put("dda_vehicle_check_submit", call -> {
            JSONObject check = vehicleCheck(call);
            JSONArray photos = call.param("photos") == null ? null : JSON.parseArray(call.param("photos"));
            if (check == null) {
                return fail("96002", "检查任务已结束");
            }
            if (photos == null || photos.size() != check.getJSONObject("photoConfig").getJSONObject("photoCondition")
                    .getJSONArray("photoScenes").size() || photos.stream().anyMatch(url -> uploads.get(String.valueOf(url)) == null)) {
                return fail("2201", "请先拍照");
            }
            check.put("photos", photos);
            check.put("done", true);
            return ok("");
        });
        // The check screen's own upload hands in its one photo (imageUrl, put to the upload service) under the task id.
        loggedIn.put("POST /v1_0/dada/daily_vehicle_photo/add/", call -> {
            JSONObject task = randomCheck(call, "taskId", "vehicleCheck");
            if (task == null || uploaded(call.param("imageUrl")) == null) {
                return fail(task == null ? "96002" : "2201", task == null ? "检查任务已结束" : "请先拍照");
            }
            task.put("vehicle_photos", new JSONArray(List.of(call.param("imageUrl"))));
            task.put("done", true);
            return ok("");
        });
        // The courier's pending random check, which the home pages count down: a check of its orders shown on the check
        // screen (acked) and not done yet, with the time left of its limit (expire_seconds) since it was first shown;
        // with none pending, an empty task.
        loggedIn.put("GET /v1_0/check/task", call -> {
            for (Object item : orders) {
                JSONObject order = (JSONObject) item;
                JSONArray checks = order.getJSONArray("random_checks");
                if (checks == null || order.getIntValue("courier_id") != call.courier.getIntValue("id")) {
                    continue;
                }
                for (Object check : checks) {
                    JSONObject task = (JSONObject) check;
                    if (task.getBooleanValue("acked") && !task.getBooleanValue("done")) {
                        JSONObject pending = new JSONObject();
                        for (String field : new String[]{"taskId", "taskType", "taskTitle"}) {
                            pending.put(field, task.get(field));
                        }
                        pending.put("enableExpire", task.containsKey("expire_seconds"));
                        pending.put("remainSecond", Math.max(0, task.getLongValue("expire_seconds")
                                - (System.currentTimeMillis() - task.getLongValue("acked_at")) / 1000));
                        return ok(pending);
                    }
                }
            }
            return ok(new JSONObject());
        });
        gateway.put("dda_verfify_fetchCode", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null || !order.containsKey("pickup_code") || order.getIntValue("order_status") != 2
                    || !order.getString("current_action").startsWith("G")) {
                return fail("302", "订单状态已变更");
            }
            if (!order.getString("pickup_code").equals(call.param("fetchCode"))) {
                return fail("2201", "提货码错误，请重新输入");
            }
            order.put("pickup_code_verified", 1);
            return ok(new JSONObject(Map.of("orderId", order.getLongValue("id"))));
        });
        // Server-driven step actions: an order whose process asks for actions at a step
        // (process_actions: the step and the action's mode) shows that step's action button (mainButton); its first
        // submit opens the step's action log with the action asked for, the action's page template follows that mode,
        // and the action done (a finish code: only the order's receive_code) ends the log, which then finishes the
        // order at its delivery step.
        loggedIn.put("POST /v1_0/delivery/action/arrive", call -> processStep(call, 'D'));
        loggedIn.put("POST /v1_0/delivery/action/fetch", call -> processStep(call, 'G'));
        loggedIn.put("POST /v1_0/delivery/action/finish", call -> processStep(call, 'S'));
        // The action's page template: its title and button, for a position check (POSITION) the radius round the
        // step's place and the reasons (config force_reasons) that let the courier go on from outside it, and for a
        // photo action (IMAGE_TEXT, IMAGE_CODE) the photo that its submit needs.
        loggedIn.put("POST /v1_0/delivery/action/get_action_template", call -> {
            JSONObject order = courierOrder(call, "orderId");
            JSONObject log = order == null ? null : order.getJSONObject("action_log");
            String title = log == null ? null : PROCESS_MODES.get(log.getString("mode"));
            if (title == null || !log.getString("id").equals(call.param("actionLogId"))) {
                return fail("302", "订单状态已变更");
            }
            String button = List.of("确认到店", "确认取货", "确认送达").get("DGS".indexOf(order.getString("current_action").charAt(0)));
            JSONObject template = new JSONObject(new HashMap<>(Map.of("showTemplate", Map.of("modeTitle", title, "bottomButton", button))));
            if ("POSITION".equals(log.getString("mode"))) {
                template.put("moduleRequire", Map.of("distanceInMeter", ACTION_RADIUS, "reasons", config.getJSONArray("force_reasons")));
            } else if (log.getString("mode").startsWith("IMAGE")) {
                template.put("moduleRequire", Map.of("imageTextCode", Map.of("photoType", 0, "photoNumLimit", 1,
                        "photoScenes", List.of(Map.of("id", 1, "name", "商品照片")))));
            }
            return ok(template);
        });
        // A position check's refresh: whether the courier (its Lat/Lng) is within the radius of the step's place.
        loggedIn.put("POST /v1_0/delivery/action/refresh", call -> {
            JSONObject order = courierOrder(call, "orderId");
            JSONObject log = order == null ? null : order.getJSONObject("action_log");
            if (log == null || !log.getString("id").equals(call.param("actionLogId"))) {
                return fail("302", "订单状态已变更");
            }
            String side = order.getString("current_action").startsWith("S") ? "receiver_" : "supplier_";
            double far = metres(call.lat, call.lng, order.getDoubleValue(side + "lat"), order.getDoubleValue(side + "lng"));
            return ok(new JSONObject(Map.of("passed", far <= ACTION_RADIUS, "actionLogId", log.getLongValue("id"),
                    "actionResult", Map.of("locationInfo", Map.of("distance", ACTION_RADIUS, "fixedPosition",
                            Map.of("lat", order.getDoubleValue(side + "lat"), "lng", order.getDoubleValue(side + "lng")))))));
        });
        // Free photos of a running order (free_photos, their URLs) and feedback on an order (order_feedback, by its id).
        loggedIn.put("POST /v1_0/delivery_order/free_photo/upload", call -> {
            JSONObject order = courierOrder(call, "orderId");
            JSONArray photos = call.param("photos") == null ? null : JSON.parseArray(call.param("photos"));
            if (order == null || order.getIntValue("order_status") >= 4 || photos == null || photos.isEmpty()) {
                return fail("302", "订单状态已变更");
            }
            order.put("free_photos", photos.stream().map(photo -> ((JSONObject) photo).getString("url")).collect(Collectors.toList()));
            return ok("");
        });
        loggedIn.put("POST /v1_0/order/feedback/_submit", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null) {
                return fail("301", "订单不存在");
            }
            order.put("order_feedback", new JSONObject(Map.of("feedbackId", Integer.parseInt(call.param("feedbackId")),
                    "feedbackInfo", String.valueOf(call.param("feedbackInfo")))));
            return ok("");
        });
        loggedIn.put("POST /v1_0/delivery/action/do_arrive", call -> doProcessStep(call, 'D'));
        loggedIn.put("POST /v1_0/delivery/action/do_fetch", call -> doProcessStep(call, 'G'));
        loggedIn.put("POST /v1_0/delivery/action/do_finish", call -> doProcessStep(call, 'S'));
        // The upload service (ImageUploader2, at its dev_upload_host): a signature hands out a key of its own, to be put
        // to /upload/KEY (below) in the object store form (usingOss 3), and the URL that the file then has.
        open.put("GET /file/signature/v4", call -> {
            String key = UUID.randomUUID() + "." + (call.param("fileType") == null || call.param("fileType").isEmpty() ? "jpg" : call.param("fileType"));
            uploads.put(url() + "files/" + key, null);
            return ok(new JSONObject(Map.of("usingOss", 3, "retryOnFailed", 0, "jd", new JSONObject(Map.of("uploadUrl",
                    url() + "upload/" + key, "contentType", "application/octet-stream", "url", url() + "files/" + key)))));
        });
        // Plugin download: the courier id that the plugin pages take as operator id; the plugin
        // package itself is served as bytes under /download/ (below), at the URL of the config's a_xg_plugin_update_config.
        loggedIn.put("GET /v1_0/account/getCourierId", call -> ok(new JSONObject(Map.of("courierId", call.courier.getLongValue("id")))));
        // What the jobs' screens ask besides: the front page's auto-order settings (none kept: an empty
        // list), the direct push notices (none), a freight brand's home (its tab of freight_home_tabs), the land counts
        // of the courier's orders by type (jdType) and status, its order groups (none), the merchants' parcels to
        // collect (jd_type 23), one aggregate a sender and status, its vans (none), the school pool (its shop's waiting
        // store tasks, by shop), a report's result by its reportId (or its order's), accepting a waiting order by mode,
        // the suggested training (none: passed), an order's problems (TRANSFER_ORDER while it may go to the transfer
        // hall) and whether a finished order takes a comment (no comment templates are kept: not).
        loggedIn.put("GET /v1_0/transporter/frontpage/setting/get", call -> ok(new JSONArray()));
        loggedIn.put("GET /v1_0/truck/direct/push/list", call -> ok(new JSONObject(Map.of("noticeList", new JSONArray()))));
        loggedIn.put("POST /v1_0/express/homePage", call -> {
            JSONArray tabs = call.courier.getJSONArray("freight_home_tabs");
            for (Object tab : tabs == null ? new JSONArray() : tabs) {
                for (Object brand : ((JSONObject) tab).getJSONArray("tabInfoOutputList")) {
                    if (((JSONObject) brand).getString("orderSource").equals(call.param("orderSource"))) {
                        return ok(brand);
                    }
                }
            }
            return ok(null);
        });
        BiFunction<Call, String, List<JSONObject>> landOrders = (call, jdType) -> orders.stream().map(o -> (JSONObject) o)
                .filter(o -> o.getIntValue("courier_id") == call.courier.getIntValue("id") && String.valueOf(o.get("jd_type")).equals(jdType)
                        && List.of(call.param("statusList").split(",")).contains(o.getString("order_status"))).collect(Collectors.toList());
        loggedIn.put("GET /v1_0/order/count", call -> ok(new JSONObject(Map.of("totalCount", landOrders.apply(call, call.param("jdType")).size()))));
        loggedIn.put("GET /v1_0/orderGroup/orderCount", call -> ok(new JSONObject(Map.of("group", new JSONArray(), "show", false))));
        loggedIn.put("GET /v1_0/pickup/bAggreOrderList", call -> {
            Map<String, JSONObject> aggregates = new LinkedHashMap<>();
            List<JSONObject> mine = landOrders.apply(call, "23");
            for (JSONObject order : mine) {
                JSONObject aggregate = aggregates.computeIfAbsent(order.getString("order_status") + order.getString("supplier_address"),
                        key -> new JSONObject(new HashMap<>(Map.of("aggreNo", "B" + order.getString("id"), "orderStatus",
                                order.getIntValue("order_status"), "orderList", new JSONArray()))));
                aggregate.put("senderName", order.getString("supplier_name"));
                aggregate.put("senderAddress", order.getString("supplier_address"));
                aggregate.getJSONArray("orderList").add(new JSONObject(Map.of("orderId", order.getLongValue("id"),
                        "orderNo", String.valueOf(order.get("jd_order_no")), "orderStatus", order.getIntValue("order_status"))));
            }
            return ok(new JSONObject(Map.of("aggreOrderList", new ArrayList<>(aggregates.values()), "totalCount", mine.size(),
                    "maxOpCount", config.getJSONObject("land_delivery").getIntValue("max_op_count"), "hasMore", 0)));
        });
        loggedIn.put("GET /v1_0/transporter/van/list", call -> ok(new JSONArray()));
        // What the homes ask besides, none of which the seed keeps: the start's screen ad (screen/ads_list/: no
        // ad, also before a login), the grab countdown's records (grabTaskCountdown/recentRecords: none running), the work
        // address page (gray/purpose/work/address: not to open), the rights entrance (rights/entrance: closed), the newcomer
        // guide (transporter/training/guide/info: no popup, no trainings), the newcomer task chain (transporter/task/chain:
        // all passed); the land home's complaint notice (exp/notice: none), activities (homePage/activity: none), float
        // windows (homePage/floatWindows: none), SMS entrance (sms/entrance: not shown) and direct push notices
        // (exp/direct/pull/list: none).
        open.put("GET /v1_0/transporter/screen/ads_list/", call -> ok(null));
        loggedIn.put("GET /v1_0/grabTaskCountdown/recentRecords", call -> ok(new JSONObject(Map.of("active", false, "records", new JSONArray()))));
        loggedIn.put("GET /v1_0/gray/purpose/work/address", call -> ok(new JSONObject(Map.of("popPurposeWorkAddress", false))));
        loggedIn.put("GET /v1_0/rights/entrance", call -> ok(new JSONObject(Map.of("isOpen", false))));
        loggedIn.put("GET /v1_0/transporter/training/guide/info", call -> ok(new JSONObject(Map.of("isPopup", false, "trainingNames", new JSONArray()))));
        loggedIn.put("GET /v1_0/transporter/task/chain", call -> ok(new JSONObject(Map.of("taskChain", Map.of("allPassed", true)))));
        loggedIn.put("GET /v1_0/exp/notice", call -> ok(new JSONObject()));
        loggedIn.put("GET /v1_0/homePage/activity", call -> ok(new JSONObject(Map.of("activityList", new JSONArray()))));
        loggedIn.put("GET /v1_0/homePage/floatWindows", call -> ok(new JSONArray()));
        loggedIn.put("GET /v1_0/sms/entrance", call -> ok(new JSONObject(Map.of("isShow", false))));
        loggedIn.put("GET /v1_0/exp/direct/pull/list", call -> ok(new JSONObject(Map.of("noticeList", new JSONArray()))));
        loggedIn.put("GET /v1_0/inshop/task/available/list/school", call -> {
            Map<String, JSONObject> shops = new LinkedHashMap<>();
            int count = 0;
            for (Object item : storeTasks) {
                JSONObject task = (JSONObject) item;
                if (task.get("transporterId") == null && call.courier.containsKey("inshop_status")
                        && task.getLongValue("shopId") == call.courier.getJSONObject("inshop_status").getLongValue("shopId")) {
                    JSONObject shop = shops.computeIfAbsent(task.getString("shopId"), id -> new JSONObject(new HashMap<>(Map.of(
                            "supplierId", id, "supplierName", task.getJSONArray("orders").getJSONObject(0).getString("supplier_name")))));
                    shop.put("orderCount", shop.getIntValue("orderCount") + task.getJSONArray("orders").size());
                    shop.put("schoolOrderCount", shop.getIntValue("schoolOrderCount") + (task.getBooleanValue("school") ? task.getJSONArray("orders").size() : 0));
                    shop.put("orderTimeoutCount", 0);
                    shop.put("schoolOrderTimeoutCount", 0);
                    count += task.getJSONArray("orders").size();
                }
            }
            return ok(new JSONObject(Map.of("orderCount", count, "orderList", new ArrayList<>(shops.values()))));
        });
        // School accept and quick order: a shop's waiting store tasks, its school ones (school) or the
        // others; accepting and picking up orders of waiting tasks at the courier's shop makes their tasks the
        // courier's, the orders picked up (3), and the batch's state names those picked up; the quick order finds the
        // waiting orders by the last four digits of the receiver's phone.
        BiFunction<Call, String, JSONObject> waitingTask = (call, orderId) -> storeTasks.stream().map(task -> (JSONObject) task)
                .filter(task -> task.get("transporterId") == null && call.courier.containsKey("inshop_status") && task.getLongValue("shopId")
                        == call.courier.getJSONObject("inshop_status").getLongValue("shopId") && task.getJSONArray("orders").stream()
                        .anyMatch(order -> ((JSONObject) order).getString("id").equals(orderId))).findFirst().orElse(null);
        BiFunction<Call, List<String>, JSONObject> acceptAndFetch = (call, orderIds) -> {
            List<JSONObject> tasks = orderIds.stream().map(id -> waitingTask.apply(call, id)).collect(Collectors.toList());
            if (orderIds.isEmpty() || tasks.contains(null)) {
                return fail("3301", "订单已被抢走");
            }
            for (int i = 0; i < tasks.size(); i++) {
                tasks.get(i).put("transporterId", call.courier.getIntValue("id"));
                for (Object order : tasks.get(i).getJSONArray("orders")) {
                    if (((JSONObject) order).getString("id").equals(orderIds.get(i))) {
                        ((JSONObject) order).put("order_status", 3);
                    }
                }
            }
            return ok("");
        };
        loggedIn.put("GET /v1_0/inshop/task/available/list/school/supplier", call -> ok(new JSONObject(Map.of("pageAt", 0, "order",
                storeTasks.stream().map(task -> (JSONObject) task).filter(task -> task.get("transporterId") == null
                        && task.getString("shopId").equals(call.param("supplierId")) && call.courier.containsKey("inshop_status")
                        && task.getString("shopId").equals(call.courier.getJSONObject("inshop_status").getString("shopId"))
                        && task.getBooleanValue("school") == Boolean.parseBoolean(call.param("isSchool"))).toArray()))));
        loggedIn.put("POST /v1_0/transporter/acceptAndFetch/order/batch", call -> acceptAndFetch.apply(call, JSON.parseArray(
                call.param("orders")).stream().map(order -> ((JSONObject) order).getString("order_id")).collect(Collectors.toList())));
        loggedIn.put("POST /v1_0/transporter/acceptAndFetch/order/batch/status", call -> {
            List<String> asked = JSON.parseArray(call.param("orderIds"), String.class);
            List<Long> picked = storeTasks.stream().map(task -> (JSONObject) task).filter(task -> task.getIntValue("transporterId")
                    == call.courier.getIntValue("id")).flatMap(task -> task.getJSONArray("orders").stream()).map(order -> (JSONObject) order)
                    .filter(order -> order.getIntValue("order_status") == 3 && asked.contains(order.getString("id")))
                    .map(order -> order.getLongValue("id")).collect(Collectors.toList());
            return ok(new JSONObject(Map.of("successOrderIds", picked, "processing", false,
                    "failedOrderMsg", picked.size() == asked.size() ? "" : "部分订单接单失败")));
        });
        loggedIn.put("POST /v1_0/transporter/acceptAndFetch/order", call -> acceptAndFetch.apply(call, List.of(call.param("order_id"))));
        loggedIn.put("GET /v1_0/transporter/order/byLastReceiverPhone", call -> {
            String tail = call.param("lastReceiverPhone");
            JSONArray found = new JSONArray();
            for (Object item : storeTasks) {
                for (Object order : ((JSONObject) item).getJSONArray("orders")) {
                    JSONObject waiting = (JSONObject) order;
                    if (tail != null && tail.length() == 4 && waiting.getString("receiver_phone") != null
                            && waiting.getString("receiver_phone").endsWith(tail) && waitingTask.apply(call, waiting.getString("id")) != null) {
                        found.add(new JSONObject(Map.of("orderId", waiting.getString("id"), "receiverName",
                                waiting.getString("receiver_name"), "receiverPhone", waiting.getString("receiver_phone"))));
                    }
                }
            }
            return ok(found);
        });
        loggedIn.put("GET /v3_0/order/exceptionReport/result", call -> {
            for (Object item : orders) {
                JSONObject order = (JSONObject) item;
                JSONObject reported = order.getJSONObject("exception_reports");
                for (Object r : order.getIntValue("courier_id") != call.courier.getIntValue("id") || reported == null
                        ? new JSONArray() : config.getJSONArray("exception_reasons")) {
                    JSONObject reason = (JSONObject) r;
                    String reportId = reported.getString(reason.getString("reasonId"));
                    if (reportId != null && (reportId.equals(call.param("reportId")) || order.getString("id").equals(call.param("orderId")))) {
                        return ok(new JSONObject(Map.of("reportId", Long.parseLong(reportId), "orderId", order.getLongValue("id"),
                                "reasonId", reason.getLongValue("reasonId"), "reasonName", reason.getString("reasonName"),
                                "auditResult", 1, "title", "已上报")));
                    }
                }
            }
            return call.param("reportId") == null ? ok(null) : fail("301", "上报记录不存在");
        });
        loggedIn.put("POST /v1_0/transporter/accept/order/byMode", own("transporterId", call -> accept(call, call.param("orderId"))));
        loggedIn.put("GET /v1_0/training/suggest", own("transporter_id", call -> ok(new JSONObject(Map.of("is_passed_suggest_training", 1)))));
        loggedIn.put("GET /v1_0/order/meetProblemButtons", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null) {
                return fail("301", "订单不存在");
            }
            JSONArray problems = new JSONArray();
            if (order.getIntValue("order_status") < 4 && order.getBooleanValue("transfer_order_status") && !order.containsKey("transferToHallOrderInfo")) {
                problems.add(new JSONObject(Map.of("key", "TRANSFER_ORDER", "value", "转单")));
            }
            return ok(problems);
        });
        // After delivery: the satisfaction survey (config satisfaction_box) pops up once for an order of the
        // courier's that asks for it (survey), and its answers are kept on the order (survey_answers); the courier's
        // photos (daily_photos), newest first, to which an uploaded one is added awaiting review.
        loggedIn.put("POST /v1_0/investigating/feedback/pop/box", call -> {
            JSONArray asked = call.param("transportOrderInvestigatingFeedbackList") == null ? new JSONArray()
                    : JSON.parseArray(call.param("transportOrderInvestigatingFeedbackList"));
            boolean show = asked.stream().map(item -> landOrder.apply(call, ((JSONObject) item).getString("orderId")))
                    .anyMatch(order -> order != null && order.getBooleanValue("survey") && !order.containsKey("survey_answers"));
            JSONObject box = show ? new JSONObject(new HashMap<>(config.getJSONObject("satisfaction_box"))) : null;
            if (box != null) {
                box.put("popScene", Integer.parseInt(call.param("popScene")));
            }
            JSONObject result = new JSONObject();
            result.put("boxShow", show);
            result.put("transportInvestigatingFeedbackBox", box);
            return ok(result);
        });
        loggedIn.put("POST /v1_0/investigating/feedback/submit", call -> {
            JSONArray answered = call.param("orderIds") == null ? new JSONArray() : JSON.parseArray(call.param("orderIds"));
            List<JSONObject> surveyed = answered.stream().map(id -> landOrder.apply(call, String.valueOf(id)))
                    .filter(order -> order != null && order.getBooleanValue("survey")).collect(Collectors.toList());
            if (surveyed.isEmpty()) {
                return fail("301", "订单不存在");
            }
            surveyed.forEach(order -> order.put("survey_answers", new JSONObject(new HashMap<>(call.params))));
            return ok(new JSONObject(Map.of("investigatingFeedbackTips", "感谢您的反馈")));
        });
        loggedIn.put("GET /v1_0/dada/daily_selfie/", call -> ok(new JSONObject(Map.of("dailySelfie",
                call.courier.getJSONArray("daily_photos") == null ? new JSONArray() : call.courier.getJSONArray("daily_photos")))));
        Function<Call, JSONObject> selfieCheck = loggedIn.get("POST /v2_0/dada/daily_selfie/add/");
        for (String path : List.of("POST /v1_0/dada/daily_selfie/add/", "POST /v2_0/dada/daily_selfie/add/")) loggedIn.put(path, call -> {
            // A start-work selfie check with its task is handed in at v2_0.
            if (path.startsWith("POST /v2_0") && call.param("taskId") != null && startWorkCheck(call, "SELFIE") != null) {
                return selfieCheck.apply(call);
            }
            if (call.param("imageUrl") == null || uploaded(call.param("imageUrl")) == null) {
                return fail("2201", "请先拍照");
            }
            JSONArray photos = call.courier.getJSONArray("daily_photos") == null ? new JSONArray() : call.courier.getJSONArray("daily_photos");
            photos.add(0, new JSONObject(Map.of("id", photos.size() + 1, "imageUrl", call.param("imageUrl"), "transporterId",
                    call.courier.getIntValue("id"), "date", LocalDate.now().toString(), "validationStatus", 0)));
            call.courier.put("daily_photos", photos);
            // A start-work selfie check with no task ends with it.
            if (call.courier.getJSONArray("start_work_checks") != null) {
                call.courier.getJSONArray("start_work_checks").removeIf(check -> "SELFIE".equals(((JSONObject) check)
                        .getString("code")) && ((JSONObject) check).getLongValue("taskId") <= 0);
            }
            return ok("");
        });
        // The find-store photos: the courier's word on finding a shop (supplierId), with any photos uploaded
        // here, kept on its orders of that shop (find_store_feedback); an arrival guide drawn by the courier for an
        // order's receiver, kept on the order (delivery_guide, its steps).
        loggedIn.put("POST /v1_0/feedback/submit/", call -> {
            List<JSONObject> shops = orders.stream().map(o -> (JSONObject) o).filter(o -> o.getIntValue("courier_id") == call.courier.getIntValue("id")
                    && o.getString("supplier_id") != null && o.getString("supplier_id").equals(call.param("supplierId"))).collect(Collectors.toList());
            JSONArray photos = call.param("photos") == null ? new JSONArray() : JSON.parseArray(call.param("photos"));
            boolean uploaded = photos.stream().allMatch(photo -> ((JSONObject) photo).getJSONArray("photoUrls") != null
                    && ((JSONObject) photo).getJSONArray("photoUrls").stream().allMatch(url -> uploads.get(String.valueOf(url)) != null));
            if (shops.isEmpty() || !uploaded) {
                return fail("301", shops.isEmpty() ? "门店不存在" : "照片未上传");
            }
            shops.forEach(order -> order.put("find_store_feedback", new JSONObject(new HashMap<>(call.params))));
            return ok("");
        });
        // The arrival guide: the order detail's route info says whether the order's receiver has a guide
        // (an order that the seed gives an ai_guide); the guide itself, and the courier's word on it
        // (delivery_guide_feedback) before drawing a new one.
        loggedIn.put("GET /v1_0/passingPoint/query", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null) {
                return fail("301", "订单不存在");
            }
            JSONObject info = new JSONObject(new HashMap<>(Map.of("hasAiGuide", order.containsKey("ai_guide"),
                    "cityId", call.courier.getIntValue("city_id"))));
            if (order.containsKey("ai_guide")) {
                info.put("aoiId", order.getJSONObject("ai_guide").getLongValue("aoiId"));
            }
            return ok(info);
        });
        gateway.put("aoi_v1_0_deliveryGuide_getAiGuide", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null || !order.containsKey("ai_guide")) {
                return fail("301", order == null ? "订单不存在" : "暂无送达指引");
            }
            JSONObject guide = new JSONObject(new HashMap<>(order.getJSONObject("ai_guide")));
            guide.put("receiverAddress", order.getString("receiver_address"));
            guide.put("submitted", order.containsKey("delivery_guide_feedback"));
            return ok(guide);
        });
        gateway.put("aoi_v1_0_deliveryGuide_addFeedback", call -> {
            JSONObject order = courierOrder(call, "orderId");
            if (order == null || call.param("satisfaction") == null) {
                return fail("301", order == null ? "订单不存在" : "请选择是否有帮助");
            }
            order.put("delivery_guide_feedback", new JSONObject(new HashMap<>(call.params)));
            return ok(new JSONObject(Map.of("toastMessage", "感谢您的反馈")));
        });
        gateway.put("aoi_v1_0_deliveryGuide_uploadManualGuide", call -> {
            JSONObject order = courierOrder(call, "orderId");
            JSONArray steps = call.param("steps") == null ? null : JSON.parseArray(call.param("steps"));
            if (order == null || steps == null || steps.isEmpty()) {
                return fail("301", order == null ? "订单不存在" : "请先拍照");
            }
            order.put("delivery_guide", steps);
            return ok(new JSONObject(Map.of("toastMessage", "到达指引已上传")));
        });
        loggedIn.put("GET /v1_0/dada/comment/allow/check", call -> courierOrder(call, "order_id") == null
                ? fail("301", "订单不存在") : ok(new JSONObject(Map.of("allow", 0))));
        // The monitor upload: MonitorSender posts each record to the log host as a form, its type (logType)
        // and its JSON (logList); a record is kept as it came, with its type.
        open.put("POST /v1/app/logging", call -> {
            JSONObject record = call.param("logList") == null ? null : JSON.parseObject(call.param("logList"));
            if (record == null || call.param("logType") == null) {
                return fail("1", "日志为空");
            }
            record.put("logType", call.param("logType"));
            monitorLogs.add(record);
            return ok("");
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::answer);
        http.createContext("/download/", this::download);
        http.createContext("/upload/", this::upload);
        http.createContext("/files/", this::file);
        // The upgrade SDK's service: the seed's release of the app and its package.
        UpgradeServer.serve(http, config.getJSONObject("upgrade"));
        // The receiver's e-signature. The signing's notify (esign/batchNotify): each order's status, error
        // code and the signature image's URL, kept on the courier's order (esign_notify).
        loggedIn.put("POST /v1_0/esign/batchNotify", call -> {
            List<JSONObject> notified = new ArrayList<>();
            for (Object item : JSON.parseArray(call.param("inputList"))) {
                JSONObject status = (JSONObject) item;
                JSONObject order = orders.stream().map(o -> (JSONObject) o).filter(o -> o.getString("id").equals(status.getString("orderId"))
                        && o.getIntValue("courier_id") == call.courier.getIntValue("id")).findFirst().orElse(null);
                if (order == null) {
                    return fail("301", "订单不存在");
                }
                notified.add(order.fluentPut("esign_notify", new JSONObject(Map.of("clientStatus", status.getIntValue("clientStatus"),
                        "errorCode", String.valueOf(status.getString("errorCode")), "imageUrl", String.valueOf(call.param("originalImageUrl"))))));
            }
            return notified.isEmpty() ? fail("302", "没有订单") : ok("");
        });
        // The evidence upload (OrderUploader's SOAP saveEvidence, at the address stored in pointApp): each evidence is
        // kept on the order of its number (jd_order_no, esign_evidence: its fields) and accepted (210005); one of no
        // such order is refused (210006). The answer is the SOAP envelope that CertService reads.
        http.createContext("/feps/", exchange -> {
            StringBuilder certs = new StringBuilder();
            try {
                javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                org.w3c.dom.NodeList evidences = factory.newDocumentBuilder().parse(exchange.getRequestBody())
                        .getElementsByTagNameNS("*", "evidences");
                synchronized (this) {
                    requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
                    for (int i = 0; i < evidences.getLength(); i++) {
                        JSONObject evidence = new JSONObject();
                        for (org.w3c.dom.Node field = evidences.item(i).getFirstChild(); field != null; field = field.getNextSibling()) {
                            if (field.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
                                evidence.put(field.getLocalName(), field.getTextContent());
                            }
                        }
                        JSONObject order = orders.stream().map(o -> (JSONObject) o)
                                .filter(o -> o.containsKey("jd_order_no") && o.getString("jd_order_no").equals(evidence.getString("orderId")))
                                .findFirst().orElse(null);
                        if (order != null) {
                            order.put("esign_evidence", evidence);
                        }
                        certs.append("<certResponseList><message>").append(order != null ? "成功" : "订单不存在").append("</message><status>")
                                .append(order != null ? "210005" : "210006").append("</status><orderId>")
                                .append(evidence.getString("orderId")).append("</orderId></certResponseList>");
                    }
                }
            } catch (Exception e) {
                certs.setLength(0);
            }
            byte[] body = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                    + "<n0:saveEvidenceResponse xmlns:n0=\"urn:pos:names:jaxws:feps\"><evidenceResponse><message>"
                    + (certs.length() > 0 ? "成功" : "证据为空") + "</message><status>" + (certs.length() > 0 ? "210001" : "210002")
                    + "</status>" + certs + "</evidenceResponse></n0:saveEvidenceResponse></soapenv:Body></soapenv:Envelope>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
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

    /** The push client bound to the courier with this id ({"provider", "token", "device"}), or null. */
    public synchronized JSONObject pushClient(int courierId) {
        JSONObject courier = courier(courierId);
        return courier == null ? null : courier.getJSONObject("push_client");
    }

    /** The order as the stand-in holds it now, or null. */
    public synchronized JSONObject order(long id) {
        return orders.stream().map(order -> (JSONObject) order).filter(order -> order.getLongValue("id") == id)
                .findFirst().orElse(null);
    }

    /** The push that offers the order's waiting transfer to its courier (type 150, with the offer's detail), or null. */
    public synchronized String transferPush(long orderId) {
        JSONObject order = order(orderId);
        return order == null || !order.containsKey("transfer_to") ? null : new JSONObject(Map.of("pushId", "transfer-" + orderId,
                "messageType", 150, "messageContent", transferDetail(order).toJSONString())).toJSONString();
    }

    /** An order offered in transfer as the offer shows it (TransferOrderDetail), with the courier who offers it. */
    private JSONObject transferDetail(JSONObject order) {
        JSONObject from = courier(order.getIntValue("courier_id"));
        JSONObject detail = new JSONObject();
        detail.put("id", order.getLongValue("id"));
        detail.put("fromTransporterId", from.getIntValue("id"));
        detail.put("fromTransporterName", from.getString("name"));
        detail.put("orderStatus", order.getIntValue("order_status"));
        detail.put("orderStatusTag", order.getIntValue("order_status") == 2 ? "待取货" : "配送中");
        for (String[] field : new String[][]{{"supplierName", "supplier_name"}, {"supplierAddress", "supplier_address"},
                {"supplierLat", "supplier_lat"}, {"supplierLng", "supplier_lng"}, {"receiverAddress", "receiver_address"},
                {"receiverLat", "receiver_lat"}, {"receiverLng", "receiver_lng"}, {"earnings", "earnings"}}) {
            detail.put(field[0], order.get(field[1]));
        }
        return detail;
    }

    /** The land parcel collected (land_pickups) as the stand-in holds it now, or null. */
    /** The bytes put for an uploaded file's URL, or null. */
    public synchronized byte[] uploaded(String url) {
        return uploads.get(url);
    }

    public synchronized JSONObject landPickup(long orderId) {
        return landPickups.stream().map(p -> (JSONObject) p).filter(p -> p.getLongValue("orderId") == orderId)
                .findFirst().orElse(null);
    }

    /** The merchant's order set (jd_order_sets) as the stand-in holds it now, or null. */
    public synchronized JSONObject jdOrderSet(String no) {
        return jdOrderSets.stream().map(set -> (JSONObject) set).filter(set -> set.getString("order_set_no").equals(no))
                .findFirst().orElse(null);
    }

    /** The store task as the stand-in holds it now, or null. */
    public synchronized JSONObject storeTask(long id) {
        return storeTasks.stream().map(task -> (JSONObject) task).filter(task -> task.getLongValue("task_id") == id)
                .findFirst().orElse(null);
    }

    /** The van task as the stand-in holds it now, or null. */
    public synchronized JSONObject vanTask(long id) {
        return vanTasks.stream().map(task -> (JSONObject) task).filter(task -> task.getLongValue("taskId") == id)
                .findFirst().orElse(null);
    }

    /** The freight task as the stand-in holds it now, or null. */
    public synchronized JSONObject freightTask(long id) {
        return freightTasks.stream().map(task -> (JSONObject) task)
                .filter(task -> task.getLongValue("deliveryTaskId") == id).findFirst().orElse(null);
    }

    /** The seed's config items (config_items) as the config service hands them out: each value as text (a JSON
     *  value as its JSON text), with "{server}" standing for this server's address and "{mqtt}" for the broker's (an
     *  item that names the broker is handed out only while one runs). */
    private synchronized List<JSONObject> configItems() {
        List<JSONObject> items = new ArrayList<>();
        config.getJSONObject("config_items").forEach((name, value) -> {
            String text = (value instanceof String ? (String) value : JSON.toJSONString(value)).replace("{server}", url());
            if (broker != null || !text.contains("{mqtt}")) {
                items.add(new JSONObject(Map.of("paramName", name, "paramValue",
                        broker == null ? text : text.replace("{mqtt}", broker), "version", 1)));
            }
        });
        return items;
    }

    /** The MQTT broker now runs at this address (tcp://host:port): the config names it from now on. */
    public synchronized void brokerAt(String address) {
        broker = address;
    }

    /** Whether this login token is the session of the courier with this id (the broker's check of a connection). */
    public synchronized boolean holdsSession(String courierId, String token) {
        JSONObject courier = sessions.get(token);
        return courier != null && courier.getString("id").equals(courierId);
    }

    /** The seeded plugin package: a zip whose one entry names the plugin and its version. */
    public byte[] xgPlugin() throws IOException {
        JSONObject plugin = config.getJSONObject("xg_plugin");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("plugin.properties");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(("name=" + plugin.getString("name") + "\nversionCode=" + plugin.getIntValue("version_code") + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** Serves the seeded plugin package at the URL that the config hands out; any other file is not found. */
    private void download(HttpExchange exchange) throws IOException {
        JSONObject plugin = config.getJSONObject("xg_plugin");
        String path = exchange.getRequestURI().getPath();
        synchronized (this) {
            requests.add(exchange.getRequestMethod() + " " + path);
        }
        byte[] bytes = path.equals("/download/plugin/" + plugin.getString("name") + "-" + plugin.getIntValue("version_code") + ".zip")
                ? xgPlugin() : null;
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) {
                out.write(bytes);
            }
        }
    }

    /** The monitor records received, oldest first. */
    public synchronized List<JSONObject> monitorLogs() {
        return new ArrayList<>(monitorLogs);
    }

    /** A signed upload: the bytes put to /upload/KEY are kept under the file's URL; a key not signed is refused. */
    private void upload(HttpExchange exchange) throws IOException {
        String file = url() + "files/" + exchange.getRequestURI().getPath().substring("/upload/".length());
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        boolean signed;
        synchronized (this) {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            signed = exchange.getRequestMethod().equals("PUT") && uploads.containsKey(file) && bytes.length > 0;
            if (signed) {
                uploads.put(file, bytes);
            }
        }
        byte[] body = (signed ? ok("") : fail("403", "未签名的上传")).toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(signed ? 200 : 403, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** An uploaded file, served at its URL as the upload service's store does; one not put there is not found. */
    private void file(HttpExchange exchange) throws IOException {
        byte[] bytes;
        synchronized (this) {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            bytes = uploads.get(url() + exchange.getRequestURI().getPath().substring(1));
        }
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) {
                out.write(bytes);
            }
        }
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
        // The evidence server's address, where the e-signature settings (SysConfig) keep it.
        app.util3.AppContextHolder.requireContext().getSharedPreferences("jd_sysconfig_gfa", android.content.Context.MODE_PRIVATE).edit()
                .putString("DEFAULT_IP", http.getAddress().getHostString()).putString("DEFAULT_PORT", String.valueOf(http.getAddress().getPort())).commit();
        // DadaApi reads the stored hosts in a debug build only; the app runs here as its debug build.
        DevUtil.setDebug(true);
        ApiContainer.getInstance().rebuild();
        // The config client reads its host at the app's start (KnightConfigUtil.init): it is built again on the stored
        // one, as the restart after a host switch would.
        ConfigManager.getInstance().setApi(ConfigApi.Companion.create(KnightConfigUtil.Companion.getInterceptors(),
                KnightConfigUtil.Companion.getConfigBaseUrl()));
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

    private JSONObject register(Call call) {
        String phone = call.param("phone");
        if (phone == null || call.param("code") == null || !call.param("code").equals(lastCode(phone))) {
            return fail("2004", "验证码错误，请重新输入");
        }
        if (courierByPhone(phone) != null) {
            return fail("110", "该手机号已注册");
        }
        String agreements = config.getJSONArray("agreements").stream().map(item -> ((JSONObject) item).getString("agreementId"))
                .collect(Collectors.joining(","));
        if (!agreements.equals(call.param("agreementIds"))) {
            return fail("110", "请签署最新的入驻协议");
        }
        outbox.removeIf(sms -> phone.equals(sms.getString("phone")));
        JSONObject courier = (JSONObject) config.getJSONObject("new_courier").clone();
        courier.put("id", couriers.stream().mapToInt(item -> ((JSONObject) item).getIntValue("id")).max().orElse(0) + 1);
        courier.put("phone", phone);
        courier.put("work_modes", JSON.parseArray(courier.getJSONArray("work_modes").toJSONString()));
        courier.put("signed_agreements", JSON.parseArray("[" + agreements + "]"));
        courier.put("tokens", new JSONArray());
        couriers.add(courier);
        return session(courier);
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
        if (courier.containsKey("second_verify")) {
            return secondVerify(courier);
        }
        return session(courier);
    }

    /** A new login token for the courier, as the login answers it. */
    private JSONObject session(JSONObject courier) {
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

    /** The side bar as SideBarCustomView reads it: the courier, and the menu modules of its selected work mode. */
    private JSONObject sideBar(JSONObject courier) {
        String mode = courier.getJSONArray("work_modes").stream().map(item -> (JSONObject) item)
                .filter(item -> item.getIntValue("showStatus") == 1).map(item -> item.getString("value")).findFirst().orElse("");
        JSONObject transporterVo = new JSONObject();
        transporterVo.put("name", courier.getString("name"));
        JSONArray modules = new JSONArray();
        for (Object item : config.getJSONArray("sidebar_modules")) {
            JSONObject module = (JSONObject) item;
            if (module.getJSONArray("work_modes").contains(mode)) {
                JSONObject shown = new JSONObject();
                shown.put("moduleName", module.getString("moduleName"));
                shown.put("commonItemVos", module.getJSONArray("commonItemVos"));
                modules.add(shown);
            }
        }
        JSONObject sideBar = new JSONObject();
        sideBar.put("workMode", mode.isEmpty() ? null : Integer.valueOf(mode));
        sideBar.put("transporterVo", transporterVo);
        sideBar.put("partOneCommonModuleVos", modules);
        return sideBar;
    }

    /** Which of the asked-for grey scenes are on, as the seed's config lists them. */
    private JSONObject grayScenes(Call call) {
        JSONArray answer = new JSONArray();
        for (Object scene : JSON.parseArray(call.param("graySceneList"))) {
            JSONObject gray = new JSONObject();
            gray.put("grayScene", scene);
            gray.put("grayStatus", config.getJSONArray("gray_scenes").contains(scene) || call.courier != null
                    && call.courier.containsKey("gray_scenes") && call.courier.getJSONArray("gray_scenes").contains(scene));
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

    /** The land courier's station that the request names (supplierId), or null. */
    private static JSONObject landStation(Call call) {
        JSONObject home = call.courier.getJSONObject("land_home");
        return home == null ? null : home.getJSONArray("stations").stream().map(s -> (JSONObject) s)
                .filter(s -> s.getString("id").equals(call.param("supplierId"))).findFirst().orElse(null);
    }

    /** The land courier's station of a brand (orderSource), or null. */
    private static JSONObject landStation(JSONObject courier, int orderSource) {
        JSONObject home = courier.getJSONObject("land_home");
        for (Object item : home == null ? new JSONArray() : home.getJSONArray("stations")) {
            if (((JSONObject) item).getIntValue("orderSource") == orderSource) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** The courier's freight brand tab of the request's orderSource, with a site adopted there, or null. */
    private static JSONObject adoptedBrand(Call call) {
        for (Object tab : call.courier.getJSONArray("freight_home_tabs")) {
            for (Object item : ((JSONObject) tab).getJSONArray("tabInfoOutputList")) {
                JSONObject brand = (JSONObject) item;
                if (brand.getString("orderSource").equals(call.param("orderSource")) && brand.getJSONObject("content")
                        .getJSONArray("supplierInfos").stream()
                        .anyMatch(site -> ((JSONObject) site).getIntValue("supplierBindStatus") == 2)) {
                    return brand;
                }
            }
        }
        return null;
    }

    /** The courier's freight orders (each with its task) that the request names under param (an id or a list). */
    private List<JSONObject[]> freightOrders(Call call, String param) {
        String ids = call.param(param) == null ? call.param("order_id") : call.param(param);
        List<String> wanted = ids == null ? List.of() : JSON.parseArray(ids.startsWith("[") ? ids : "[" + ids + "]", String.class);
        List<JSONObject[]> found = new ArrayList<>();
        for (Object item : freightTasks) {
            JSONObject task = (JSONObject) item;
            for (Object order : task.getJSONArray("orderList")) {
                if (task.getIntValue("courier") == call.courier.getIntValue("id")
                        && wanted.contains(((JSONObject) order).getString("expressOrderId"))) {
                    found.add(new JSONObject[]{task, (JSONObject) order});
                }
            }
        }
        return found;
    }

    /** Moves the given freight orders that are at status from on to status to; their task is finished once all its
     *  orders are signed. Refused when none is at from. */
    private static JSONObject freightStep(List<JSONObject[]> found, String from, String to, String name) {
        found.removeIf(pair -> !from.equals(pair[1].getString("deliveryOrderStatus")));
        if (found.isEmpty()) {
            return fail("3104", "运单状态已变更");
        }
        for (JSONObject[] pair : found) {
            pair[1].put("deliveryOrderStatus", to);
            pair[1].put("deliveryOrderStatusName", name);
            if (pair[0].getJSONArray("orderList").stream().allMatch(order -> "4".equals(((JSONObject) order).getString("deliveryOrderStatus")))) {
                pair[0].put("taskStatus", 6);
                pair[0].put("taskStatusName", "已完成");
            }
        }
        return ok("");
    }

    /** The courier's freight task whose id the request gives under param, or null. */
    private JSONObject freightTask(Call call, String param) {
        JSONObject task = freightTask(Long.parseLong(call.param(param)));
        return task == null || task.getIntValue("courier") != call.courier.getIntValue("id") ? null : task;
    }

    /** The courier's order that the request names (under the given parameter), or null. */
    private JSONObject courierOrder(Call call, String param) {
        String id = call.param(param);
        for (int i = 0; i < orders.size(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (order.getString("id").equals(id) && order.getIntValue("courier_id") == call.courier.getIntValue("id")) {
                return order;
            }
        }
        return null;
    }

    /** Sends the courier's running order's receive code to its receiver the given way, recorded on the order. */
    private JSONObject sendReceiveCode(Call call, String way) {
        JSONObject order = courierOrder(call, "order_id");
        if (order == null || order.getIntValue("order_status") != 3 || !order.containsKey("receive_code")) {
            return fail("301", "订单不存在");
        }
        order.put(way, true);
        return ok("");
    }

    /** The reason that the request cancels the courier's running order for: one reported on it that allows cancelling. */
    private JSONObject cancelReason(Call call) {
        JSONObject order = courierOrder(call, "orderId");
        if (order == null || order.getIntValue("order_status") >= 4 || !order.containsKey("exception_reports")) {
            return null;
        }
        Long reportId = order.getJSONObject("exception_reports").getLong(call.param("reasonId"));
        return reportId == null || !reportId.toString().equals(call.param("reportId")) ? null
                : config.getJSONArray("exception_reasons").stream().map(reason -> (JSONObject) reason)
                .filter(reason -> reason.getString("reasonId").equals(call.param("reasonId")) && reason.containsKey("cancel_type"))
                .findFirst().orElse(null);
    }

    /** The distance in metres from the position that the app sends (none: out of reach) to a point. */
    private static double metres(String lat, String lng, double toLat, double toLng) {
        if (lat == null || lng == null) {
            return Double.MAX_VALUE;
        }
        double from = Math.toRadians(Double.parseDouble(lat));
        double to = Math.toRadians(toLat);
        double h = Math.pow(Math.sin((to - from) / 2), 2)
                + Math.cos(from) * Math.cos(to) * Math.pow(Math.sin(Math.toRadians(toLng - Double.parseDouble(lng)) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** A random check not yet done on one of the courier's orders, by its task id (and type, when one is given). */
    private JSONObject randomCheck(Call call, String param, String type) {
        for (Object item : orders) {
            JSONObject order = (JSONObject) item;
            JSONArray checks = order.getJSONArray("random_checks");
            if (checks == null || order.getIntValue("courier_id") != call.courier.getIntValue("id")) {
                continue;
            }
            for (Object check : checks) {
                JSONObject task = (JSONObject) check;
                if (!task.getBooleanValue("done") && task.getString("taskId").equals(call.param(param))
                        && (type == null || type.equals(task.getString("taskType")))) {
                    return task;
                }
            }
        }
        return null;
    }

    /** The vehicle check not yet done of the courier's orders whose taskCode the request names, or null. */
    private JSONObject vehicleCheck(Call call) {
        return orders.stream().map(o -> (JSONObject) o).filter(o -> o.getIntValue("courier_id") == call.courier.getIntValue("id"))
                .map(o -> o.getJSONObject("vehicle_check")).filter(c -> c != null && !c.getBooleanValue("done")
                        && c.getString("taskCode").equals(call.param("taskCode"))).findFirst().orElse(null);
    }

    /** The courier's start-work check of this code whose taskId the request names, or null. */
    /** The order-taking setting of this name among those the courier is shown (the return-trip ones for back_haul). */
    private JSONObject orderSetting(Call call, String name) {
        JSONArray modules = (JSONArray) config.getJSONArray("order_settings").clone();
        if (call.courier.getBooleanValue("back_haul")) {
            modules.add(config.getJSONObject("back_order_settings"));
        }
        return modules.stream().flatMap(module -> ((JSONObject) module).getJSONArray("items").stream()).map(item -> (JSONObject) item)
                .filter(item -> item.getString("propertyName").equals(name)).findFirst().orElse(null);
    }

    /** The return-trip settings, their range option chosen (showStatus 1) as the courier chose it. */
    private JSONObject backOrderSettings(JSONObject chosen) {
        JSONObject module = JSON.parseObject(config.getJSONObject("back_order_settings").toJSONString());
        String range = chosen == null ? null : chosen.getString("back_haul_order_distance");
        for (Object item : module.getJSONArray("items")) {
            for (Object option : ((JSONObject) item).getJSONArray("options") == null ? new JSONArray() : ((JSONObject) item).getJSONArray("options")) {
                if (range != null && "back_haul_order_distance".equals(((JSONObject) item).getString("propertyName"))) {
                    ((JSONObject) option).put("showStatus", range.equals(((JSONObject) option).getString("value")) ? 1 : 0);
                }
            }
        }
        return module;
    }

    private static JSONObject startWorkCheck(Call call, String code) {
        JSONArray checks = call.courier.getJSONArray("start_work_checks");
        return checks == null ? null : checks.stream().map(check -> (JSONObject) check).filter(check -> code.equals(
                check.getString("code")) && check.getString("taskId").equals(call.param("taskId"))).findFirst().orElse(null);
    }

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
        return ok(new JSONArray(page(call, rows)));
    }

    /** The page of the items that the request asks for (pageNum from 1, pageSize). */
    private static <T> List<T> page(Call call, List<T> items) {
        int size = Integer.parseInt(call.param("pageSize"));
        int from = Math.min(items.size(), (Integer.parseInt(call.param("pageNum")) - 1) * size);
        return items.subList(from, Math.min(items.size(), from + size));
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
        appeal.put("workOrderId", ticket.getString("ticketId"));
        appeal.put("hurryShowStatus", 1);
        return ok("");
    }

    /** An appeal under review (5) is revoked by its work order id: the ticket is open to an appeal again (3). */
    private JSONObject revokeAppeal(Call call) {
        for (Object item : call.courier.getJSONArray("tickets")) {
            JSONObject appeal = ((JSONObject) item).getJSONObject("appealRecord");
            if (appeal.getIntValue("appealStatus") == 5 && call.param("id").equals(appeal.getString("workOrderId"))) {
                for (String field : new String[]{"workOrderId", "appealContent", "hurryShowStatus", "appealTimeLineList"}) {
                    appeal.remove(field);
                }
                appeal.put("appealStatus", 3);
                appeal.put("appealStatusDesc", "可申诉");
                return ok("");
            }
        }
        return fail("4003", "申诉不存在或已处理");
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

    /** The order as the app's Order reads it: its fields, with the step it is at as its process info. */
    private static JSONObject orderView(JSONObject order) {
        JSONObject view = new JSONObject(new HashMap<>(order));
        view.remove("courier_id");
        view.remove("shop_code");
        view.remove("receive_code");
        view.remove("pickup_code");
        view.remove("process_actions");
        view.remove("action_log");
        if (processAction(order) != null) {
            // The step's action button: its node (1 arrive, 2 pick up, 3 deliver) as its type and code.
            int node = "DGS".indexOf(order.getString("current_action").charAt(0)) + 1;
            view.put("mainButton", Map.of("buttonName", List.of("确认到店", "确认取货", "确认送达").get(node - 1), "type", node,
                    "buttonCode", node, "style", 1));
        }
        view.remove("virtual_number");
        view.remove("virtual_caller");
        view.remove("called");
        view.remove("evaluation");
        view.put("showFeedback", order.getIntValue("order_status") == 4 && !order.containsKey("evaluation"));
        view.remove("process_detail");
        view.remove("current_action");
        JSONObject process = new JSONObject();
        process.put("process_detail", order.getString("process_detail"));
        process.put("current_action", order.getString("current_action"));
        view.put("order_process_info", process);
        return view;
    }

    /** The mode of the action that the order's process asks for at its step, or null. */
    private static String processAction(JSONObject order) {
        JSONObject actions = order == null ? null : order.getJSONObject("process_actions");
        return actions == null ? null : actions.getString(order.getString("current_action"));
    }

    /** The step actions' modes, as the app's ProcessActionType names them, with their page titles. */
    private static final Map<String, String> PROCESS_MODES = Map.of("POSITION", "位置校验", "SCAN_SHOP", "扫描门店码",
            "SCAN_GOODS", "扫描商品码", "BLUETOOTH", "蓝牙到店", "PHONE_CONTACT", "联系顾客", "FINISH_CODE", "填写收货码",
            "IMAGE_TEXT", "拍照并备注", "IMAGE_CODE", "拍照并填写单号", "DESIGNATION", "选择放置位置");
    private static final int ACTION_RADIUS = 300;

    /**
     * A step action's submit (step D arrive, G pick up, S deliver): the first opens the step's action log with the mode
     * that the order's process asks for there; the next one does the action, which ends the log: a finish code only
     * the order's receive_code, a position check only within the radius or with one of the config's force_reasons,
     * a photo action only with its photos, a shop scan only with the order's shop_code.
     */
    private JSONObject processStep(Call call, char step) {
        JSONObject order = courierOrder(call, "orderId");
        String mode = processAction(order);
        if (mode == null || order.getIntValue("order_status") != (step == 'S' ? 3 : 2) || order.getString("current_action").charAt(0) != step) {
            return fail("302", "订单状态已变更");
        }
        JSONObject log = order.getJSONObject("action_log");
        JSONObject next = new JSONObject();
        JSONObject content = call.param("actionContent") == null ? new JSONObject() : JSON.parseObject(call.param("actionContent"));
        String side = step == 'S' ? "receiver_" : "supplier_";
        if (log == null || !log.getString("id").equals(call.param("actionLogId"))) {
            log = new JSONObject(new HashMap<>(Map.of("id", order.getLongValue("id") * 100 + random.nextInt(100), "mode", mode)));
            order.put("action_log", log);
            next.put("hasNext", true);
            next.put("nextAction", Map.of("modeId", 1, "modeType", mode));
        } else if ("FINISH_CODE".equals(mode) && !order.getString("receive_code").equals(content.getString("finishCode"))) {
            return fail("2102", "收货码错误，请重新输入");
        } else if ("POSITION".equals(mode) && metres(call.lat, call.lng, order.getDoubleValue(side + "lat"), order.getDoubleValue(side + "lng")) > ACTION_RADIUS
                && config.getJSONArray("force_reasons").stream().noneMatch(r -> ((JSONObject) r).getIntValue("id") == content.getIntValue("reasonId"))) {
            return fail("327", "不在范围内，请选择原因");
        } else if (mode.startsWith("IMAGE") && (content.getJSONArray("imgs") == null || content.getJSONArray("imgs").isEmpty())) {
            return fail("2104", "请先拍照");
        } else if ("SCAN_SHOP".equals(mode) && !order.getString("shop_code").equals(content.getString("barCode"))) {
            return fail("8005", "二维码与商家不符");
        } else {
            log.put("done", true);
            log.put("content", content);
            next.put("hasNext", false);
        }
        next.put("actionLogId", log.getLongValue("id"));
        return ok(next);
    }

    /** The step's action log done: the order arrives at its shop (D), is picked up (G) or finished (S), kept with the action's content. */
    private JSONObject doProcessStep(Call call, char step) {
        JSONObject order = courierOrder(call, "orderId");
        JSONObject log = order == null ? null : order.getJSONObject("action_log");
        if (log == null || !log.getBooleanValue("done") || !log.getString("id").equals(call.param("actionLogId"))) {
            return fail("302", "订单状态已变更");
        }
        order.remove("action_log");
        order.put("process_action_done", log);
        if (step == 'D') {
            order.put("is_arrive_shop", 1);
        } else if (step == 'G') {
            order.put("order_status", 3);
        } else {
            order.put("order_status", 4);
            order.put("finish_time", Instant.now().getEpochSecond());
        }
        nextStep(order);
        return ok(new JSONObject(Map.of("orderIds", List.of(order.getLongValue("id")))));
    }

    /** The next three days to deliver again on, as the time pickers list them (desc, value). */
    private static List<JSONObject> redeliverDays() {
        List<JSONObject> days = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            LocalDate day = LocalDate.now().plusDays(i);
            days.add(new JSONObject(Map.of("desc", day.getMonthValue() + "月" + day.getDayOfMonth() + "日", "value", day.toString())));
        }
        return days;
    }

    /** Moves the order on to the next step of its process chain ("Fin" after the last). */
    private static void nextStep(JSONObject order) {
        List<String> chain = List.of(order.getString("process_detail").split("-"));
        int next = chain.indexOf(order.getString("current_action")) + 1;
        order.put("current_action", next < chain.size() ? chain.get(next) : "Fin");
    }

    private JSONObject orderDetail(Call call) {
        JSONObject order = courierOrder(call, "orderid");
        return order == null ? fail("301", "订单不存在") : ok(orderView(order));
    }

    /**
     * A page of the courier's orders in the status, last finished first, from the offset that the previous page handed
     * back (-1: the first page), with that of the next page and whether there is one.
     */
    private JSONObject taskHistory(Call call, int status) {
        List<JSONObject> list = orders.stream().map(order -> (JSONObject) order)
                .filter(order -> order.getIntValue("courier_id") == call.courier.getIntValue("id") && order.getIntValue("order_status") == status)
                .sorted(Comparator.comparingLong((JSONObject order) -> order.getLongValue("finish_time")).reversed())
                .map(BackendServer::orderView).collect(Collectors.toList());
        int from = Math.min(list.size(), Math.max(0, Integer.parseInt(call.param("offset"))));
        int to = Math.min(list.size(), from + 10);
        JSONObject page = new JSONObject();
        page.put("orders", list.subList(from, to));
        page.put("has_next", to < list.size() ? 1 : 0);
        page.put("offset", to);
        return ok(page);
    }

    /** The orders waiting for a courier and offered to this one by name, but for an exclusive one, as the lists show them. */
    private List<JSONObject> recommended(Call call) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < orders.size(); i++) {
            JSONObject order = waitingOrder(call, orders.getJSONObject(i).getString("id"));
            if (order != null && order.containsKey("offered_to") && order.getIntValue("is_window_open") != 4) {
                JSONObject view = orderView(order);
                for (String key : new String[]{"is_window_open", "refused_by", "weak_assigned", "offered_to"}) {
                    view.remove(key);
                }
                list.add(view);
            }
        }
        return list;
    }

    /** The courier's orders of the given statuses, as the lists show them. */
    private List<JSONObject> courierOrders(Call call, List<String> statuses) {
        return orders.stream().map(order -> (JSONObject) order).filter(order -> order.getIntValue("courier_id")
                == call.courier.getIntValue("id") && statuses.contains(order.getString("order_status")))
                .map(BackendServer::orderView).collect(Collectors.toList());
    }

    /** The route through the stops of the courier's running orders, from its position, nearest stop first. */
    private JSONObject routePlan(Call call) {
        Map<JSONObject, JSONObject> open = new IdentityHashMap<>();
        for (Object item : orders) {
            JSONObject order = (JSONObject) item;
            int status = order.getIntValue("order_status");
            if (order.getIntValue("courier_id") == call.courier.getIntValue("id") && (status == 2 || status == 3)) {
                open.put(routeStop(order, status == 2 ? 1 : 2), order);
            }
        }
        List<JSONObject> nodes = new ArrayList<>();
        String lat = call.lat;
        String lng = call.lng;
        while (!open.isEmpty()) {
            JSONObject next = null;
            double best = 0;
            for (JSONObject stop : open.keySet()) {
                double far = metres(lat, lng, stop.getDoubleValue("lat"), stop.getDoubleValue("lng"));
                if (next == null || far < best || far == best && stop.getString("addressName").compareTo(next.getString("addressName")) < 0) {
                    next = stop;
                    best = far;
                }
            }
            JSONObject order = open.remove(next);
            if (next.getIntValue("nodeType") == 1) {
                open.put(routeStop(order, 2), order);
            }
            next.put("nodeIndex", nodes.size() + 1);
            nodes.add(next);
            lat = next.getString("lat");
            lng = next.getString("lng");
        }
        return ok(new JSONObject(Map.of("routePlanNodeList", nodes)));
    }

    /** An order's shop (1) or receiver (2) as a stop of the route plan. */
    private static JSONObject routeStop(JSONObject order, int type) {
        String side = type == 1 ? "supplier_" : "receiver_";
        JSONObject planned = new JSONObject();
        planned.put("orderId", order.getLongValue("id"));
        planned.put("orderStatus", order.getIntValue("order_status"));
        for (String field : new String[]{"name", "address", "lat", "lng"}) {
            planned.put("supplier" + Character.toUpperCase(field.charAt(0)) + field.substring(1), order.getString("supplier_" + field));
            planned.put("receiver" + Character.toUpperCase(field.charAt(0)) + field.substring(1), order.getString("receiver_" + field));
        }
        JSONObject stop = new JSONObject();
        stop.put("nodeType", type);
        stop.put("addressName", order.getString(side + "name"));
        stop.put("addressDetail", order.getString(side + "address"));
        stop.put("lat", order.getString(side + "lat"));
        stop.put("lng", order.getString(side + "lng"));
        stop.put("orderNum", 1);
        stop.put("orderList", List.of(planned));
        return stop;
    }

    /** Arriving at the shop: an accepted order at an arrival step; a shop code, when one is given, must be the shop's. */
    private JSONObject arriveShop(Call call) {
        JSONObject order = courierOrder(call, "orderId");
        if (order == null || order.getIntValue("order_status") != 2 || !order.getString("current_action").startsWith("D")) {
            return fail("302", "订单状态已变更");
        }
        String qrCode = call.param("qrCode");
        if (qrCode != null && !qrCode.equals(order.getString("shop_code"))) {
            return fail("8005", "二维码与商家不符");
        }
        order.put("is_arrive_shop", 1);
        nextStep(order);
        JSONObject result = new JSONObject();
        result.put("orderIds", List.of(order.getLongValue("id")));
        result.put("successOrderIds", List.of(order.getLongValue("id")));
        return ok(result);
    }

    /** Returning an order's goods to its shop: an order being returned (order_status 9) is returned with its photos. */
    private JSONObject returnArrive(Call call) {
        JSONObject order = courierOrder(call, "order_id");
        if (order == null || order.getIntValue("order_status") != 9 || order.getIntValue("return_arrive_shop") == 1) {
            return fail("302", "订单状态已变更");
        }
        order.put("return_arrive_shop", 1);
        // Handed back by photo (return_arrive_shop_status 4), it then waits for the shop to confirm (2).
        if (order.getIntValue("return_arrive_shop_status") == 4) {
            order.put("return_arrive_shop_status", 2);
        }
        order.put("return_photos", call.param("imageUrls") == null ? new JSONArray() : JSON.parseArray(call.param("imageUrls")));
        return ok(new JSONObject(Map.of("orderIds", List.of(order.getLongValue("id")))));
    }

    /** Picking up: an order arrived at its shop, at a pickup step, is then being delivered. */
    private JSONObject fetchOrder(Call call) {
        JSONObject order = courierOrder(call, "orderid");
        if (order == null || order.getIntValue("order_status") != 2 || !order.getString("current_action").startsWith("G")) {
            return fail("302", "订单状态已变更");
        }
        if (order.getIntValue("is_arrive_shop") != 1) {
            return fail("303", "请先到店");
        }
        if (order.containsKey("after_sale_items") && order.getJSONArray("after_sale_items").stream().map(i -> (JSONObject) i)
                .anyMatch(i -> i.getBooleanValue("needTakePhoto") && !i.containsKey("item_pic_urls"))) {
            return fail("304", "请先拍摄售后商品照片");
        }
        order.put("order_status", 3);
        nextStep(order);
        JSONObject result = new JSONObject();
        result.put("successOrderIds", List.of(order.getLongValue("id")));
        return ok(result);
    }

    /** The subsidy step of a courier's order, in the plain form or the guided one (each photo a rule of its own). */
    private JSONObject subsidyStep(Call call, boolean guided) {
        JSONObject order = courierOrder(call, "orderId");
        if (order == null || !order.containsKey("country_allowance")) {
            return fail("301", "订单不存在");
        }
        JSONObject allowance = order.getJSONObject("country_allowance");
        JSONArray photos = allowance.getJSONArray("photos");
        boolean handedIn = photos.stream().allMatch(photo -> ((JSONObject) photo).containsKey("photoLink"));
        int audit = allowance.getIntValue("audit_status");
        JSONObject result = new JSONObject();
        result.put("title", "国补激活拍照");
        result.put("buttonType", !handedIn ? 0 : audit == 1 ? 3 : audit == 2 ? 2 : 1);
        if (handedIn) {
            result.put("auditResult", new JSONObject(Map.of("auditStatus", audit,
                    "auditStatusTitle", audit == 1 ? "审核通过" : audit == 2 ? "审核未通过" : "审核中")));
        }
        if (!guided) {
            result.put("uploadUrlList", photos);
            return ok(result);
        }
        JSONArray rules = new JSONArray();
        for (int i = 0; i < photos.size(); i++) {
            JSONObject photo = photos.getJSONObject(i);
            JSONObject condition = new JSONObject();
            condition.put("photoLink", photo.getString("photoLink"));
            rules.add(new JSONObject(Map.of("imgId", i + 1, "imgType", photo.getIntValue("photoType"),
                    "imgTypeName", photo.getString("photoDesc"), "photoGuidanceCondition", condition)));
        }
        result.put("imgRequirementRuleList", rules);
        return ok(result);
    }

    /** Finishing: an order being delivered, at a delivery step, with its receive code when it has one. */
    private JSONObject finishOrder(Call call) {
        JSONObject order = courierOrder(call, "orderid");
        if (order == null || order.getIntValue("order_status") != 3 || !order.getString("current_action").startsWith("S")) {
            return fail("302", "订单状态已变更");
        }
        if (order.containsKey("receive_code") && !order.getString("receive_code").equals(call.param("finish_code"))) {
            return fail("2102", "收货码错误，请重新输入");
        }
        if (order.containsKey("designations")) {
            if (order.getJSONArray("designations").stream().noneMatch(place ->
                    ((JSONObject) place).getString("designation").equals(call.param("designation")))) {
                return fail("2103", "请选择指定位置");
            }
            order.put("designation", call.param("designation"));
        }
        if (order.getDoubleValue("cod_amount") > 0 && !order.getBooleanValue("cod_paid")) {
            return fail("2106", "请先向顾客收款");
        }
        if (order.containsKey("finish_photos") && !order.containsKey("finish_photo_urls")) {
            return fail("2104", "请先拍照");
        }
        if (order.containsKey("country_allowance") && order.getJSONObject("country_allowance").getIntValue("audit_status") != 1) {
            return fail("2105", "国补照片未审核通过");
        }
        // The receiver's e-signature: an order that asks for it (esign_required) is refused with 60230 until
        // the finish carries the signing's status (esignClientStatus), which the order keeps (esign_client_status).
        if (order.getBooleanValue("esign_required")) {
            if (call.param("esignClientStatus") == null) {
                return fail("60230", "请收件人完成电子签名");
            }
            order.put("esign_client_status", Integer.parseInt(call.param("esignClientStatus")));
        }
        // Force delivery: an order with a finish radius (finish_radius, m) is finished beyond it from the
        // receiver, by the position the app sends (Lat, Lng), only when forced (force 319), with the reason kept;
        // otherwise 319 hands back the circle (Error319Biz).
        if (order.containsKey("finish_radius") && !"319".equals(call.param("force")) && metres(call.lat, call.lng,
                order.getDoubleValue("receiver_lat"), order.getDoubleValue("receiver_lng")) > order.getIntValue("finish_radius")) {
            JSONObject tooFar = fail("319", "距离收货地址过远");
            tooFar.put("content", new JSONObject(Map.of("distance", order.getIntValue("finish_radius"), "fixed_receive_position_v2",
                    Map.of("lat", order.getDoubleValue("receiver_lat"), "lng", order.getDoubleValue("receiver_lng")))));
            return tooFar;
        }
        if ("319".equals(call.param("force"))) {
            order.put("force_reason_type", call.param("forceReasonType"));
            order.put("force_reason_remark", call.param("forceReasonRemark"));
        }
        order.put("order_status", 4);
        order.put("finish_time", Instant.now().getEpochSecond());
        nextStep(order);
        // A merged finish: the receiver's other orders that the finish names (togetherOrderIds), the
        // courier's own at a delivery step, are finished with it.
        List<Long> together = new ArrayList<>();
        for (String id : call.param("togetherOrderIds") == null ? new String[0] : call.param("togetherOrderIds").split(",")) {
            JSONObject other = id.isBlank() || id.trim().equals(order.getString("id")) ? null : orders.stream().map(o -> (JSONObject) o)
                    .filter(o -> o.getString("id").equals(id.trim()) && o.getIntValue("courier_id") == call.courier.getIntValue("id")
                            && o.getIntValue("order_status") == 3 && o.getString("current_action").startsWith("S")).findFirst().orElse(null);
            if (other != null) {
                other.put("order_status", 4);
                other.put("finish_time", order.getLongValue("finish_time"));
                nextStep(other);
                together.add(other.getLongValue("id"));
            }
        }
        return ok(new JSONObject(Map.of("orderId", order.getLongValue("id"), "successTogetherOrderIds", together)));
    }

    /** The virtual number bound to the order and the caller's phone: the one bound before, else a free one of the pool. */
    private JSONObject contactPopup(Call call) {
        JSONObject order = courierOrder(call, "orderId");
        if (order == null) {
            return fail("301", "订单不存在");
        }
        if (!order.containsKey("virtual_number")) {
            String free = config.getJSONArray("virtual_numbers").stream().map(String::valueOf)
                    .filter(number -> orders.stream().noneMatch(o -> number.equals(((JSONObject) o).getString("virtual_number"))))
                    .findFirst().orElse(null);
            if (free == null) {
                return fail("2402", "暂无可用号码，请稍后重试");
            }
            order.put("virtual_number", free);
        }
        order.put("virtual_caller", call.param("currentPhone"));
        JSONObject result = new JSONObject();
        result.put("name", order.getString("receiver_name"));
        result.put("isVirtualNum", true);
        result.put("dialNums", List.of(order.getString("virtual_number")));
        return ok(result);
    }

    /** A rating of a finished order not yet rated: every question of the form answered with one of its options. */
    private JSONObject evaluate(Call call) {
        JSONObject order = courierOrder(call, "orderId");
        if (order == null || order.getIntValue("order_status") != 4 || order.containsKey("evaluation")) {
            return fail("301", "订单不可评价");
        }
        JSONArray answers = JSON.parseArray(call.param("formValues"));
        for (Object item : config.getJSONArray("evaluation_form")) {
            JSONObject question = (JSONObject) item;
            JSONObject answer = answers.stream().map(a -> (JSONObject) a)
                    .filter(a -> a.getLongValue("id") == question.getLongValue("id")).findFirst().orElse(null);
            if (answer == null || question.getJSONArray("options").stream()
                    .noneMatch(option -> ((JSONObject) option).getString("value").equals(answer.getString("optionValue")))) {
                return fail("302", "需回答全部问题才能提交");
            }
        }
        order.put("evaluation", answers);
        return ok("");
    }

    /**
     * An order waiting for a courier, offered to this one (not refused by them, and among those it is offered to where
     * it names them: offered_to), by its id (a land parcel, of a jd_type, waits in the land pool).
     */
    private JSONObject waitingOrder(Call call, String id) {
        for (int i = 0; i < orders.size(); i++) {
            JSONObject order = orders.getJSONObject(i);
            JSONArray refused = order.getJSONArray("refused_by");
            JSONArray offered = order.getJSONArray("offered_to");
            if (order.getString("id").equals(id) && !order.containsKey("courier_id") && !order.containsKey("jd_type")
                    && (refused == null || !refused.contains(call.courier.getIntValue("id")))
                    && (offered == null || offered.contains(call.courier.getIntValue("id")))) {
                return order;
            }
        }
        return null;
    }

    /** Accepting a waiting order makes it the courier's, at its first step after accepting. */
    private JSONObject accept(Call call, String id) {
        JSONObject order = waitingOrder(call, id);
        if (order == null) {
            return fail("302", "订单已被抢");
        }
        order.remove("is_window_open");
        order.put("courier_id", call.courier.getIntValue("id"));
        order.put("order_status", 2);
        nextStep(order);
        return ok("");
    }

    /** The orders waiting for this courier, by their shop's position ("lat,lng"). */
    private Map<String, List<JSONObject>> waitingByShop(Call call) {
        Map<String, List<JSONObject>> shops = new LinkedHashMap<>();
        for (int i = 0; i < orders.size(); i++) {
            JSONObject order = waitingOrder(call, orders.getJSONObject(i).getString("id"));
            if (order != null) {
                shops.computeIfAbsent(order.getString("supplier_lat") + "," + order.getString("supplier_lng"),
                        shop -> new ArrayList<>()).add(order);
            }
        }
        return shops;
    }

    /** The alert cards: each order waiting for this courier as a task of its own, in its card mode. */
    private JSONObject pullTasks(Call call) {
        JSONArray tasks = new JSONArray();
        for (int i = 0; i < orders.size(); i++) {
            JSONObject order = waitingOrder(call, orders.getJSONObject(i).getString("id"));
            if (order != null) {
                JSONObject view = orderView(order);
                view.remove("is_window_open");
                view.remove("refused_by");
                JSONObject task = new JSONObject();
                task.put("task_Id", order.getLongValue("id"));
                task.put("is_window_open", order.getIntValue("is_window_open"));
                task.put("timeOut", 60);
                task.put("earnings", order.getString("earnings"));
                task.put("orders", List.of(view));
                tasks.add(task);
            }
        }
        return ok(new JSONObject(Map.of("order", tasks)));
    }

    /** Asks for the courier's seeded second check, under a new session (JdSecurityVerifyInfo's fields). */
    private JSONObject secondVerify(JSONObject courier) {
        JSONObject info = new JSONObject();
        info.put("secondVerifyType", courier.getJSONObject("second_verify").getString("type"));
        info.put("secondVerifySessionId", UUID.randomUUID().toString());
        info.put("isValidation", courier.getJSONObject("second_verify").getBooleanValue("is_validation"));
        verifySessions.put(info.getString("secondVerifySessionId"), courier);
        JSONObject body = fail("11103501", "为了您的账户安全，请完成身份验证");
        body.put("content", info);
        return body;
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
        for (String field : new String[]{"id", "phone", "name", "city_id", "is_open_push", "grade", "transporter_role"}) {
            transporter.put(field, courier.get(field));
        }
        return transporter;
    }

    // Wallet and income.

    private static BigDecimal amount(String value) {
        return new BigDecimal(value == null || value.isEmpty() ? "0" : value);
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The balance: the sum of the courier's income accounts. */
    private static BigDecimal balance(JSONObject courier) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object account : courier.getJSONArray("accounts")) {
            sum = sum.add(amount(((JSONObject) account).getString("accountBalance")));
        }
        return sum;
    }

    /** The wallet as MyWallet reads it: the balance and its accounts, and the wallet's icons from the config. */
    private JSONObject wallet(JSONObject courier) {
        JSONObject transporterWallet = new JSONObject();
        transporterWallet.put("balance", money(balance(courier)));
        transporterWallet.put("balanceShow", true);
        transporterWallet.put("accountInfo", courier.getJSONArray("accounts"));
        JSONObject wallet = new JSONObject();
        wallet.put("transporterWallet", transporterWallet);
        wallet.put("midIcons", config.getJSONArray("wallet_icons"));
        wallet.put("bottomIcons", new JSONArray());
        wallet.put("banners", new JSONArray());
        return wallet;
    }

    /** The ids of the accounts that hold money, which a withdrawal settles. */
    private static List<Integer> unsettled(JSONObject courier) {
        List<Integer> ids = new ArrayList<>();
        for (Object item : courier.getJSONArray("accounts")) {
            if (amount(((JSONObject) item).getString("accountBalance")).signum() > 0) {
                ids.add(((JSONObject) item).getIntValue("id"));
            }
        }
        return ids;
    }

    private static String payDate() {
        return "预计" + LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("M月d日")) + "前到账";
    }

    /** A withdrawal of the whole balance to the bound card, less the fee of the config. */
    private JSONObject createSettlement(Call call) {
        JSONObject card = call.courier.getJSONObject("bank_card");
        if (card == null) {
            return fail("5006", "请先绑定银行卡");
        }
        BigDecimal total = balance(call.courier);
        BigDecimal fee = amount(config.getString("withdraw_fee"));
        if (total.compareTo(fee) <= 0) {
            return fail("4002", "可提现余额不足");
        }
        JSONObject settle = new JSONObject();
        settle.put("settleAmount", money(total));
        settle.put("commissionAmount", money(fee));
        settle.put("netAmount", money(total.subtract(fee)));
        settle.put("recordIds", unsettled(call.courier));
        settle.put("cashPayDate", payDate());
        settle.put("bankCardInfo", card);
        return ok(settle);
    }

    /** Settles the accounts that the draft named, if they are still the ones holding money, and records the withdrawal. */
    private JSONObject commitSettlement(Call call) {
        JSONObject card = call.courier.getJSONObject("bank_card");
        JSONArray ids = JSON.parseArray(call.param("recordIds"));
        List<Integer> open = unsettled(call.courier);
        if (card == null || !"1".equals(call.param("operateType")) || ids == null || open.isEmpty()
                || !ids.toJavaList(Integer.class).equals(open)) {
            return fail("4003", "余额已变化，请重新申请提现");
        }
        BigDecimal total = balance(call.courier);
        BigDecimal fee = amount(config.getString("withdraw_fee"));
        JSONArray accounts = new JSONArray();
        for (Object item : call.courier.getJSONArray("accounts")) {
            JSONObject account = (JSONObject) item;
            if (open.contains(account.getIntValue("id"))) {
                JSONObject settled = new JSONObject();
                settled.put("accountName", account.getString("accountName"));
                settled.put("accountBalance", account.getString("accountBalance"));
                // The fee is taken from the first account settled.
                settled.put("accountCharge", accounts.isEmpty() ? money(fee) : "0.00");
                accounts.add(settled);
                account.put("accountBalance", "0.00");
            }
        }
        JSONArray withdrawals = call.courier.getJSONArray("withdrawals");
        String tail = card.getString("bankCardnum").substring(card.getString("bankCardnum").length() - 4);
        JSONObject withdrawal = new JSONObject();
        withdrawal.put("withdrawId", String.valueOf(9001 + withdrawals.size()));
        withdrawal.put("amount", money(total.subtract(fee)));
        withdrawal.put("serviceCharge", money(fee));
        withdrawal.put("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        withdrawal.put("bank", card.getString("bankName"));
        withdrawal.put("bankNo", tail);
        withdrawal.put("status", "审核中");
        withdrawal.put("statusColor", "#FF7D00");
        withdrawal.put("content", payDate());
        withdrawals.add(0, withdrawal);
        JSONObject result = new JSONObject();
        result.put("auditInfo", "提现申请已提交");
        result.put("payName", card.getString("bankName"));
        result.put("payAccount", tail);
        result.put("amount", withdrawal.getString("amount"));
        result.put("cashPayDate", withdrawal.getString("content"));
        result.put("accountMsg", "本次提现的账户：");
        result.put("accounts", accounts);
        return ok(result);
    }

    /** The courier's withdrawals, newest first, a page at a time; each is one entry to one card. */
    private JSONObject settlementHistory(Call call) {
        JSONArray withdrawals = call.courier.getJSONArray("withdrawals");
        int size = Math.max(1, Integer.parseInt(call.param("pageSize")));
        int page = Math.max(1, Integer.parseInt(call.param("pageIndex")));
        JSONArray msgs = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(withdrawals.size(), page * size); i++) {
            JSONObject withdrawal = withdrawals.getJSONObject(i);
            JSONObject msg = new JSONObject();
            for (String field : new String[]{"amount", "time", "serviceCharge"}) {
                msg.put(field, withdrawal.get(field));
            }
            msg.put("subWithdrawMsg", List.of(withdrawal));
            msgs.add(msg);
        }
        JSONObject history = new JSONObject();
        history.put("totalPage", Math.max(1, (withdrawals.size() + size - 1) / size));
        history.put("withdrawMsg", msgs);
        return ok(history);
    }

    /**
     * One of the courier's withdrawals with its steps: applied, reviewed and paid, done up to its status (审核中 is
     * still under review, the current step; any other status has been paid).
     */
    private JSONObject settlementProgress(Call call) {
        JSONObject withdrawal = call.courier.getJSONArray("withdrawals").stream().map(item -> (JSONObject) item)
                .filter(item -> item.getString("withdrawId").equals(call.param("cashWithdrawId"))).findFirst().orElse(null);
        if (withdrawal == null) {
            return fail("4004", "提现记录不存在");
        }
        boolean reviewing = "审核中".equals(withdrawal.getString("status"));
        int done = reviewing ? 2 : 3;
        JSONArray states = new JSONArray();
        String[] steps = {"提交申请", reviewing ? "审核中" : "审核通过", "已到账"};
        for (int i = 0; i < steps.length; i++) {
            JSONObject state = new JSONObject();
            state.put("state", i < done ? 1 : 0);
            state.put("isProgress", i == done - 1);
            state.put("withdrawCode", i + 1);
            state.put("withdrawMsg", steps[i]);
            state.put("withdrawTime", i == 0 ? withdrawal.getString("time") : "");
            state.put("remark", i == done - 1 ? withdrawal.getString("content") : "");
            states.add(state);
        }
        JSONObject progress = new JSONObject();
        progress.put("cashWithdrawId", withdrawal.getLongValue("withdrawId"));
        progress.put("amount", withdrawal.getString("amount"));
        progress.put("accountCharge", withdrawal.getString("serviceCharge"));
        progress.put("accountBalance", money(amount(withdrawal.getString("amount")).add(amount(withdrawal.getString("serviceCharge")))));
        progress.put("payName", withdrawal.getString("bank"));
        progress.put("payAccount", withdrawal.getString("bankNo"));
        progress.put("cashPayDate", withdrawal.getString("content"));
        progress.put("withdrawStates", states);
        return ok(progress);
    }

    /** Binds a card of a listed bank in the courier's own name; the form's errors take the codes the app shows. */
    private JSONObject bindBankCard(Call call) {
        if (!call.courier.getString("name").equals(call.param("bankAccountUsername"))) {
            return fail("5001", "持卡人须与实名信息一致");
        }
        JSONObject bank = null;
        for (Object item : config.getJSONArray("banks")) {
            if (((JSONObject) item).getString("bankCode").equals(call.param("bankCode"))) {
                bank = (JSONObject) item;
            }
        }
        String number = call.param("bankCardnum");
        if (bank == null) {
            return fail("5002", "请选择银行");
        } else if (number == null || !number.matches("\\d{15,19}")) {
            return fail("5003", "银行卡号有误");
        } else if (call.param("bankPhone") == null || !call.param("bankPhone").matches("1\\d{10}")) {
            return fail("5004", "银行预留手机号有误");
        }
        JSONObject old = call.courier.getJSONObject("bank_card");
        JSONObject card = new JSONObject();
        card.put("transporterBankCardId", old == null ? 501 : old.getLongValue("transporterBankCardId") + 1);
        card.put("bankCode", bank.getString("bankCode"));
        card.put("bankName", bank.getString("bankName"));
        card.put("bankIconUrl", bank.getString("bankIconUrl"));
        card.put("bankCardnum", "**** **** **** " + number.substring(number.length() - 4));
        call.courier.put("bank_card", card);
        return ok("");
    }

    private JSONObject depositLevel(String levelId) {
        for (Object item : config.getJSONArray("deposit_levels")) {
            if (((JSONObject) item).getString("levelId").equals(levelId)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** The deposit held, the levels with what each still needs (the highest one met is the current), and a refund asked for. */
    private JSONObject depositIndex(JSONObject courier) {
        BigDecimal deposit = amount(courier.getString("deposit"));
        JSONArray levels = new JSONArray();
        int current = -1;
        for (Object item : config.getJSONArray("deposit_levels")) {
            JSONObject level = (JSONObject) ((JSONObject) item).clone();
            BigDecimal needed = amount(level.getString("amountNeeded"));
            level.put("amountToCharge", money(needed.subtract(deposit).max(BigDecimal.ZERO)));
            level.put("isAvailable", 1);
            if (deposit.compareTo(needed) >= 0) {
                current = levels.size();
            }
            levels.add(level);
        }
        if (current >= 0) {
            levels.getJSONObject(current).put("isCurrentLevel", 1);
        }
        JSONObject info = new JSONObject();
        info.put("deposit", money(deposit));
        info.put("levelInfos", levels);
        JSONObject refund = courier.getJSONObject("refund");
        if (refund != null && refund.getIntValue("status") > 0) {
            info.put("refundDetail", new JSONObject(Map.of("refundStatus", refund.getIntValue("status"),
                    "refundStatusInfo", refund.getString("statusDesc"))));
        }
        return info;
    }

    /** What a level still needs, and how much of it the balance can pay. */
    private JSONObject depositChargeInfo(Call call) {
        JSONObject level = depositLevel(call.param("level_id"));
        if (level == null) {
            return fail("6002", "押金等级不存在");
        }
        BigDecimal toCharge = amount(level.getString("amountNeeded")).subtract(amount(call.courier.getString("deposit")))
                .max(BigDecimal.ZERO);
        JSONObject info = new JSONObject();
        info.put("amount_needed", level.getString("amountNeeded"));
        info.put("total_deposit", money(amount(call.courier.getString("deposit"))));
        info.put("amount_needed_to_charge", money(toCharge));
        info.put("amount_available_from_balance", money(toCharge.min(balance(call.courier))));
        info.put("charge_types", List.of("BALANCE", "JDCASHIER"));
        return ok(info);
    }

    /**
     * Raises the deposit to the level: paid from the balance (taken from the accounts in order) when it covers what is
     * needed; otherwise the charge is handed over to the cashier's page, and nothing changes until it is paid there.
     */
    private JSONObject createDepositCharge(Call call) {
        JSONObject level = depositLevel(call.param("level_id"));
        if (level == null || !call.courier.getString("id").equals(call.param("transporter_id"))) {
            return fail("6002", "押金等级不存在");
        }
        BigDecimal needed = amount(level.getString("amountNeeded"));
        BigDecimal toCharge = needed.subtract(amount(call.courier.getString("deposit")));
        if (toCharge.signum() <= 0) {
            return fail("6003", "当前押金已满足该等级");
        }
        if (!"BALANCE".equals(call.param("charge_type")) || balance(call.courier).compareTo(toCharge) < 0) {
            return ok(new JSONObject(Map.of("charge_uri", url() + "cashier/deposit?level_id=" + level.getString("levelId"))));
        }
        BigDecimal left = toCharge;
        for (Object item : call.courier.getJSONArray("accounts")) {
            JSONObject account = (JSONObject) item;
            BigDecimal taken = left.min(amount(account.getString("accountBalance")));
            account.put("accountBalance", money(amount(account.getString("accountBalance")).subtract(taken)));
            left = left.subtract(taken);
        }
        call.courier.put("deposit", money(needed));
        return ok(new JSONObject(Map.of("charge_uri", "")));
    }

    /** A refund of the whole deposit, back to the balance it was paid from; one at a time. */
    private JSONObject createRefund(Call call) {
        BigDecimal deposit = amount(call.courier.getString("deposit"));
        JSONObject old = call.courier.getJSONObject("refund");
        if (old != null && old.getIntValue("status") == 1) {
            return fail("8216", "押金退还申请处理中");
        } else if (deposit.signum() <= 0) {
            return fail("8213", "暂无可退押金");
        }
        JSONObject refund = new JSONObject();
        refund.put("refundId", old == null ? 7001 : old.getLongValue("refundId") + 1);
        refund.put("status", 0);
        refund.put("refundAmount", money(deposit));
        refund.put("refundDesc", config.getString("refund_desc"));
        refund.put("refundHint", "确认申请退还押金¥" + money(deposit) + "？");
        refund.put("refundInfo", List.of(new JSONObject(Map.of("channel", "余额", "channelNum", 0, "amount", money(deposit)))));
        call.courier.put("refund", refund);
        return ok(refund);
    }

    /** Applies for (operateType 1) or drops (2) the refund drafted last. */
    private JSONObject commitRefund(Call call) {
        JSONObject refund = call.courier.getJSONObject("refund");
        if (refund == null || refund.getIntValue("status") != 0 || !refund.getString("refundId").equals(call.param("refundId"))) {
            return fail("8219", "退还申请已失效");
        }
        if ("2".equals(call.param("operateType"))) {
            call.courier.remove("refund");
        } else {
            refund.put("status", 1);
            refund.put("statusDesc", "押金退还中");
        }
        return ok("");
    }

    private JSONObject refundDetail(Call call) {
        JSONObject refund = call.courier.getJSONObject("refund");
        if (refund == null || refund.getIntValue("status") == 0) {
            return fail("8220", "暂无押金退还记录");
        }
        JSONObject detail = new JSONObject();
        for (String field : new String[]{"status", "statusDesc", "refundAmount", "refundDesc"}) {
            detail.put(field, refund.get(field));
        }
        detail.put("refundDetails", refund.get("refundInfo"));
        return ok(detail);
    }

    /** The answer of a path that takes only the asking courier's own id (under idParam); another id gets 1001. */
    private static Function<Call, JSONObject> own(String idParam, Function<Call, JSONObject> answer) {
        return call -> call.courier.getIntValue("id") != Integer.parseInt(call.param(idParam))
                ? fail("1001", "用户不存在") : answer.apply(call);
    }

    /** An ID record's checks, under the path's parameter names: a name, a valid ID number and the photos uploaded
     *  (http URLs); null when they hold, else the refusal. */
    private static JSONObject idRefusal(Call call, String name, String number, String... photos) {
        if (call.param(name) == null || call.param(name).isBlank() || !idNumberValid(call.param(number))) {
            return fail("2101", "身份证号码有误，请核对后重新提交");
        }
        for (String photo : photos) {
            if (call.param(photo) == null || !call.param(photo).startsWith("http")) {
                return fail("2102", "请上传身份证照片");
            }
        }
        return null;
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
                    System.out.println("backend: unknown " + key);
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

    /** A resident ID number: 17 digits and the ISO 7064 MOD 11-2 check character. */
    private static boolean idNumberValid(String number) {
        if (number == null || !number.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(number.charAt(17));
    }

    /** One request: its path, its query and body values, and the courier whose login token it carries. */
    private final class Call {
        final String path;
        final Map<String, String> params = new HashMap<>();
        final String token;
        final JSONObject courier;
        /** The position that the app sends with each request. */
        final String lat;
        final String lng;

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
            lat = exchange.getRequestHeaders().getFirst("Lat");
            lng = exchange.getRequestHeaders().getFirst("Lng");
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
