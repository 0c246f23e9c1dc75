/*
 * Builds the web page addresses the app opens by joining one of several host getters with a fixed
 * path and any query values. In release builds the host getters return fixed production hosts. In
 * debug builds they choose a QA, UAT, production or ndev host from the shared environment field,
 * and the knight and mp hosts first take an override stored in developer preferences. Hosts are
 * resolved on each call, so a later setEnvironment or preference change affects the next address
 * built. Two checks match a Uri's host against a comma-separated list from remote config, and
 * isAppPage tests whether a URL sits on the app's own hosts.
 */
package web.urls;

import android.net.Uri;
import android.text.TextUtils;

import com.pelbeza.commons.tools.DevUtil;
import com.velvafen.mobile.library.http.ApiEnvironment;

import app.util3.RemoteConfig;
import app.util3.DevPrefs;
import app.util3.SettingsLauncher;

import org.jetbrains.annotations.NotNull;

public class WebUrls {

    /**
     * Shared by every debug-build host getter through isQa, isUat and isProd. It stays null until
     * setEnvironment is called, and while it is null all three return false, so debug builds
     * without an override get the ndev hosts.
     */
    public static ApiEnvironment environment;
    /**
     * Default passed to remote config by getFilingUrl; it is public and non-final, so reassigning
     * it changes that default for later calls.
     */
    public static String filingUrl = "https://beian.miit.gov.cn/#/home";

    public static String getPreloadUrl() {
        String base = WebUrls.getKnightHost();
        // Exact text comparison with the ndev knight host that getKnightHost returns as its last
        // fallback; only then is the preload page taken without the /app segment. A developer
        // override, even one for the same server with a trailing slash, takes the /app branch.
        if (TextUtils.equals(base, "https://knight.ndev.riderapp.example")) return base + "/preload#/";
        else return base + "/app/preload#/";
    }

    // 闪送员个人信息页面
    public static String getPersonalInfoUrl() {
        return WebUrls.getKnightHost() + "/#/authentication/personalInfo";
    }

    // 隐私跳转页
    public static String getPrivacyJumpPageUrl(int type) {
        // The int type is appended in decimal form, so type 3 gives privacyJumpPage?type=3.
        return WebUrls.getKnightHost() + "/app/#/staticPage/privacyJumpPage?type=" + type;
    }

    // 身份证认证页面
    public static String getIdentityCardAuditUrl() {
        return WebUrls.getKnightHost() + "/app/#/automaticAudit/identityCard";
    }

    // 闪送仓列表页面
    public static String getStationTaskListUrl(String orderStatus) {
        // String arguments here and in the getters below are appended as given, with no encoding,
        // so a null becomes the text null in the query.
        return WebUrls.getKnightHost() + "/app/#/cargo/heavyCargo/stationTaskList?orderStatus=" + orderStatus;
    }

    //家装单运单列表列表
    public static String getHeavyCargoDeliveryListUrl(String supplierId,String orderStatus) {
        return WebUrls.getKnightHost() + "/app/#/cargo/heavyCargo/deliveryList?supplierId=" + supplierId + "&orderStatus=" + orderStatus;
    }

   //家装单的订单列表
    public static String getOrderPackageListUrl(String supplierId) {
        return WebUrls.getKnightHost() + "/app/#/cargo/heavyCargo/orderPackageList?supplierId=" + supplierId;
    }
    //运单详情h5
    public static String getHeavyCargoTaskDetailUrl(String orderId) {
        return WebUrls.getKnightHost() + "/app/#/cargo/heavyCargo/deliveryTaskDetail?orderId=" + orderId;
    }
    // 个人中心
    public static String getUserCenterUrl() {
        return WebUrls.getKnightHost() + "/app/#/userCenter";
    }

    // 工单
    public static String getHandleUrl(int supplierId) {
        // supplierId is an int here, while the heavy-cargo getters take it as a String; both end
        // up as the same decimal text in the query.
        return WebUrls.getKnightHost() + "/app/#/exp/handle?supplierId=" + supplierId;
    }

    // 拒单
    public static String getRejectUrl(int supplierId) {
        return WebUrls.getKnightHost() + "/app/#/exp/reject?supplierId=" + supplierId;
    }

    // 取消
    public static String getCancelUrl(int supplierId) {
        return WebUrls.getKnightHost() + "/app/#/exp/cancel?supplierId=" + supplierId;
    }

    // 完成
    public static String getFinishUrl(int supplierId) {
        return WebUrls.getKnightHost() + "/app/#/exp/finish?supplierId=" + supplierId;
    }

    // 提货
    public static String getPickUrl(long orderId, String type, String from, String uuid, int position, boolean isCollectChange) {
        String url = WebUrls.getKnightHost() + "/app/#/exp/pick?type=" + type + "&from=" + from + "&uuid=" + uuid + "&position=" + position + "&orderId=" + orderId;
        // isEdit=1 is added last, after orderId, and only when isCollectChange is true. For
        // example, orderId 7, type a, from list, uuid U and position 2 with the flag set end in
        // ...&position=2&orderId=7&isEdit=1.
        if (isCollectChange) {
            url +="&isEdit=1";
        }
        return url;
    }

    public static String getPickUrlByOrder(long orderId, String uuid, String type) {
        String url = WebUrls.getKnightHost() + "/app/#/exp/pick?orderId=" + orderId + "&uuid=" + uuid + "&type=" + type;
        // The literal is the receiver, so a null type does not throw; it yields type=null and no
        // from parameter. Only type b adds from=detail.
        if ("b".equals(type)) {
            url += "&from=detail";
        }
        return url;
    }

    //批量提货 from=quick：从今日代办进： limitNum字段必传
    public static String getBatchPickUrl(String from, String uuid, int limitNum) {
        String url = "/app/#/exp/batchPick?from=" + from + "&uuid=" + uuid;
        // limitNum is added only when from is quick and is ignored for any other value. For
        // example, from quick, uuid U and limitNum 5 give
        // /app/#/exp/batchPick?from=quick&uuid=U&limitNum=5 after the knight host.
        if ("quick".equals(from)) {
            url += "&limitNum=" + limitNum;
        }
        return WebUrls.getKnightHost() + url;
    }

    //b站批量提货页面
    public static String getBatchPickCUrl(String from, String uuid) {
        String url = "/app/#/exp/batchPickC?from=" + from + "&uuid=" + uuid;
        return WebUrls.getKnightHost() + url;
    }

    // 电子签名
    public static String getElecSignatureUrl(String uuid) {
        return WebUrls.getKnightHost() + "/app/#/exp/elecSignature?from=batchBtn&uuid=" + uuid;
    }

    // 人脸识别记录
    public static String getFaceRecordsUrl() {
        return WebUrls.getKnightHost() + "/app/#/faceRecognition/records";
    }


    // 页面100
    public static String getPage100Url() {
        // Page addresses built on getPageHost use one host in every build and environment, unlike
        // the knight-based ones.
        return WebUrls.getPageHost() + "/static/htmls/100/index.html";
    }

    // 页面98 催单
    public static String getStaticPageUrl(int type) {
        // Only type 2 selects page 214; every other value, including 0 and negatives, falls
        // through to page 98.
        if (type == 2)
            return WebUrls.getPageHost() + "/static/htmls/214/index.html";
        return WebUrls.getPageHost() + "/static/htmls/98/index.html";
    }

    public static String getNoticeListUrl() {
        return WebUrls.getKnightHost() + "/app/#/notice/lists";
    }

    public static String getAppointmentDetailBySupplierUrl(int supplierId) {
        return WebUrls.getKnightHost() + "/#/appointment/detail?supplierId=" + supplierId;
    }

    public static String getAppointmentDetailUrl(String reservationId) {
        return WebUrls.getKnightHost() + "/#/appointment/detail?reservationId=" + reservationId;
    }

    public static String getAppointmentHelpUrl() {
        return WebUrls.getKnightHost() + "/#/appointment/help";
    }

    // 页面882
    public static String getPage882Url() {
        return WebUrls.getPageHost() + "/static/htmls/882/";
    }

    // 页面537
    public static String getPage537Url() {
        return WebUrls.getPageHost() + "/static/htmls/537/";
    }

    // 页面17
    public static String getPage17Url() {
        return WebUrls.getPageHost() + "/static/htmls/17/";
    }


    // 页面1
    public static String getPage1Url() {
        return WebUrls.getPageHost() + "/static/htmls/1/";
    }


    // 页面6
    public static String getPage6Url() {
        return WebUrls.getPageHost() + "/static/htmls/6/";
    }

    // 商城
    public static String getMallUrl(String signCode) {
        return WebUrls.getShopHost() + "/mall/index/?signCode=" + signCode;
    }


    // 订单统计
    public static String getOrderStatisticsUrl() {
        return WebUrls.getKnightHost() + "/app/#/orderStatistics";
    }

    // 我的评分
    public static String getScoreUrl() {
        return WebUrls.getKnightHost() + "/app/#/setting/score";
    }

//    服务
    public static String getServiceUrl() {
        return WebUrls.getMpHost() + "/rider/center/index/#/service";
    }

//    等级权益
    public static String getGradeUrl() {
        return WebUrls.getMpHost() + "/rider/center/index/#/grade/new";
    }

//    常见问题
    public static String getFaqIndexUrl() {
        // Appends /index to whatever getFaqUrl returns for the current build and environment.
        return WebUrls.getFaqUrl() + "/index";
    }

    public static String getFaqUrl() {
        // Release builds always get the production FAQ host. Debug builds check QA, then UAT, then
        // production, and use ndev when none applies, including when no environment is set; there
        // is no developer-preference override here.
        if (!DevUtil.isDebug())
            return "https://faq.riderapp.example";
        else {
            if (WebUrls.isQa()) {
                return "https://faq.qa.riderapp.example";
            }
            else if (WebUrls.isUat()) {
                return "https://faq.uat.riderapp.example";
            }
            else if (WebUrls.isProd()) {
                return "https://faq.riderapp.example";
            }
            else {
                return "https://faq.ndev.riderapp.example";
            }
        }
    }

//    消息公告
    public static String getNoticeUrl() {
        return WebUrls.getMpHost() + "/activity/notice/120/";
    }

    //    权益中心
    public static String getPermissionUrl() {
        return WebUrls.getMpHost() + "/rider/center/index/#/permission";
    }

    public static String getWalletCouponUrl() {
        return WebUrls.getShopHost() + "/mall/index/?signCode=Wallet_coupon#/!/coupon";
    }

    public static String getOrderRightsUrl() {
        return WebUrls.getShopHost() + "/mall/index/?signCode=OrderRights#!/a/Newzhuangbei";
    }

    public static String getEquipmentsProcessUrl() {
        return WebUrls.getShopHost() + "/mall/index/#/!/equipments/process";
    }

    // 培训手册
    public static String getTrainingHandbookUrl(int handbookId) {
        return WebUrls.getMpHost() + "/training/online/handbook/" + handbookId + "/";
    }

    // 培训列表
    public static String getTrainingListUrl(int listType, int listId) {
        return WebUrls.getMpHost() + "/training/list/" + listType + "/" + listId + "/";
    }

    // 违禁品规则
    public static String getContrabandRulesUrl() {
        return WebUrls.getMpHost() + "/st/contraband_rules/";
    }

    public static String getRewardRulesUrl() {
        return WebUrls.getMpHost() + "/st/reward_rules/";
    }

    public static String getInsuranceRulesUrl() {
        return WebUrls.getMpHost() + "/st/insurance_rules";
    }

    //流水页
    public static String getBalanceFlowUrl() {
        return WebUrls.getKnightHost() + "/app/#/balanceFlow/lists";
    }

    public static String getKingFeedbackUrl(@NotNull String orderId, @NotNull String lanveRoId, @NotNull String pathType){
        return WebUrls.getKnightHost() + "/app/#/crowd/kingFeedback?orderId=" + orderId + "&lanveRoId=" + lanveRoId + "&pathType=" + pathType;
    }

    public static String getPositionAnomalyFeedbackUrl(String orderId, String lanveRoId){
        // The second argument is sent as the "scene" parameter, not as lanveRoId.
        return WebUrls.getKnightHost() + "/app/#/positionAnomalyFeedback?orderId=" + orderId + "&scene=" + lanveRoId;
    }
    //报表数据详情
    public static String getReportUrl() {
        return WebUrls.getKnightHost() + "/app/#/report";
    }

    // 投诉列表
    public static String getComplaintListUrl() {
        return WebUrls.getKnightHost() + "/app/#/complaint/list";
    }

    // 意见反馈
    public static String getFeedbackUrl() {
        return WebUrls.getKnightHost() + "/app/#/feedback";
    }

    // 微信公众号
    public static String getWeixinPublishUrl() {
        return WebUrls.getKnightHost() + "/app/#/staticPage/weixinPublish";
    }

    // 邀请
    public static String getInviteUrl() {
        return WebUrls.getKnightHost() + "/app/#/invite";
    }

    // 通讯录规则
    public static String getPhoneContactRuleUrl() {
        return WebUrls.getKnightHost() + "/app/#/staticPage/phoneContactRule";
    }

    // 转单规则
    public static String getTransferRuleUrl(int transferNum) {
        return WebUrls.getKnightHost() + "/app/#/staticPage/transferRule?transferNum=" + transferNum;
    }

    // 全职-配送箱消毒
    public static String getTransporterBoxDisinfectUrl() {
        return WebUrls.getKnightHost() + "/app/#/fullTime/transporterBoxDisinfect";
    }

    // 学院首页
    public static String getCollegeHomeUrl() {
        return WebUrls.getKnightHost() + "/app/#/college/home";
    }

    // 域名等于任一配置项或为其子域名即视为匹配
    public static boolean containsBlankRouterHost(Uri uri) {
        // The list is read from remote config key routerBlankList on each call and split on
        // commas. An empty value yields one empty entry, which is skipped, so nothing matches.
        String[] hosts = RemoteConfig.getString("routerBlankList", "riderapp.example").split(",");
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        // Lowercasing and dropping one trailing dot let a fully qualified host with a final dot
        // compare equal to the same entry without it. A host that is only a dot becomes empty and
        // is rejected.
        String lower = host.toLowerCase();
        if (lower.endsWith(".")) {
            lower = lower.substring(0, lower.length() - 1);
        }
        if (TextUtils.isEmpty(lower)) {
            return false;
        }
        for (String item : hosts) {
            String itemLower = item.trim().toLowerCase();
            // Entries are trimmed and lowercased, and one leading dot is dropped, so .x.y and x.y
            // mean the same; blank entries are skipped.
            if (itemLower.startsWith(".")) {
                itemLower = itemLower.substring(1);
            }
            if (TextUtils.isEmpty(itemLower)) {
                continue;
            }
            // A match needs an exact host or a dot before the entry: with entry x.y, hosts x.y and
            // a.x.y match but ax.y does not.
            if (lower.equals(itemLower) || lower.endsWith("." + itemLower)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBlankRouterHost(Uri uri) {
        // Uses the same matching as containsBlankRouterHost, but a null Uri or a Uri without a
        // host returns false at once.
        if (uri == null) {
            return false;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        String lower = host.toLowerCase();
        if (lower.endsWith(".")) {
            lower = lower.substring(0, lower.length() -1);
        }
        if (TextUtils.isEmpty(lower)) {
            return false;
        }
        // The default list here is longer than the one containsBlankRouterHost uses, and an empty
        // configured value is replaced by that default instead of matching nothing.
        String hostsString = RemoteConfig.getString("routerBlankList","riderapp.example,3.cn,jd.com");
        if (TextUtils.isEmpty(hostsString)) {
            hostsString = "riderapp.example,3.cn,jd.com";
        }
        for (String item : hostsString.split(",")) {
            if (item == null) {
                continue;
            }
            // Trimming and leading-dot handling mirror the other check, so a configured entry
            // behaves the same in both.
            String item_l = item.trim().toLowerCase();
            if (item_l.startsWith(".")) {
                item_l = item_l.substring(1);
            }
            if (TextUtils.isEmpty(item_l)) {
                continue;
            }

            if (lower.equals(item_l) || lower.endsWith("." + item_l)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 招揽跳转市配九阶
     * */
    public static String getCitySendIntroUrl() {
        return WebUrls.getMpHost() + "/rider/city_send/city_send_intr/";
    }

    /**
     * 隐私协议页
     */
    public static String getPrivacyAgreementUrl() {
        return WebUrls.getKnightHost() + "/app/#/staticPage/privacyAgreementIndex/latest?signStatus=1&isNativeMenu=1";
    }
    /**
     * 隐私政策页sdk落地页approach进入
     */
    public static String getPrivacyAgreementSimpleUrl() {
        return WebUrls.getKnightHost() + "/app/#/staticPage/privacyAgreementSimple?signStatus=1&isNativeMenu=1";
    }

    /**
     * 获取用户协议信息
     */
    public static String getRegisterAgreementUrl(int signStatus){
        String url = "";
        // Any status other than 1, including 0 and negatives, builds the signing variant with
        // agreementId=25, needAssign=1 and forceAssign=0; status 1 gets isNativeMenu=1 instead.
        // For example, status 0 ends in ?signStatus=0&agreementId=25&needAssign=1&forceAssign=0.
        if(signStatus != 1){
            url = WebUrls.getKnightHost()+"/app/#/staticPage/registerAgreementNew/latest" +
                    "?signStatus="+signStatus+"&agreementId=25" +
                    "&needAssign=1&forceAssign=0";
        }else{
            url = WebUrls.getKnightHost()+"/app/#/staticPage/registerAgreementNew/latest" +
                    "?isNativeMenu=1&signStatus="+signStatus;
        }
        return url;
    }

    //页面1049 我们的承诺
    public static String getPage1049Url() {
        return WebUrls.getPageHost() + "/static/htmls/1049/index.html";
    }

    // 页面1437 特殊货常见问题
    public static String getPage1437Url() {
        return WebUrls.getPageHost() + "/static/htmls/1437";
    }

    public static String getPage1054Url() {
        return WebUrls.getPageHost() + "/static/htmls/1054/index.html";
    }

    // 页面1053 优先任务说明
    public static String getPage1053Url() {
        return WebUrls.getPageHost() + "/static/htmls/1053/index.html";
    }

    // 页面1048 市配三阶班车任务介绍
    public static String getPage1048Url() {
        return WebUrls.getPageHost() + "/static/htmls/1048/index.html";
    }

    //页面1052 快送仓任务介绍
    public static String getPage1052Url() {
        return WebUrls.getPageHost() + "/static/htmls/1052/index.html";
    }

    //闪送短信详情
    public static String getSmsReceiptUrl() {
        return WebUrls.getKnightHost() + "#/smsReceipt";
    }

    //车辆绑定
    public static String getVehicleBindUrl(int orderSource) {
        return WebUrls.getKnightHost() + "/app#/cargo/vehicleBind?orderSource=" + orderSource;
    }

    // 商务车-账单详情页面
    public static String getVanBillDetailUrl(long orderId) {
        return WebUrls.getKnightHost() + "/app/#/van/bill/detail?orderId=" + orderId;
    }

    // 课程-全网兼职设置页
    public static String getSettingCourseUrl() {
        // Client and version are fetched from SettingsLauncher on every call and appended as
        // returned.
        return WebUrls.getKnightHost() + "/app/#/setting-course?client=" + SettingsLauncher.getClient() + "&version=" + SettingsLauncher.getVersion(0F);
    }

    // 详情页面
    public static String getSmsStatisticsUrl(){
        return getExpHost() + "/v1_0/statistics/index/#/sms";
    }

    public static String getRoutePlanGuideUrl(){
        return getKnightHost() + "/app/#/routePlan/guide";
    }

    // 工单帮助页
    public static String getHelpPageUrl() {
        return getKnightHost() + "/app/#/ticket/help";
    }

    // 我的工单右上角说明页
    public static String getRightTitleUrl() {
        return getKnightHost() + "/app/#/ticket/title";
    }

    // 工单处理规则
    public static String getManageRuleUrl() {
        return getKnightHost() + "/app/#/ticket/rule";
    }

    public static String getExpHost() {
        // Release builds always get the production exp host. In debug builds the order is QA,
        // production, then UAT, falling back to ndev; unlike the knight and mp hosts, there is no
        // developer-preference override.
        if (!DevUtil.isDebug())
            return "https://exp.riderapp.example";
        else {
            if (WebUrls.isQa())
                return "https://exp.qa.riderapp.example";
            else if (WebUrls.isProd())
                return "https://exp.riderapp.example";
            else if (WebUrls.isUat())
                return "https://exp.uat.riderapp.example";
            else
                return "https://exp.ndev.riderapp.example";
        }
    }

    public static String getInsuranceHost() {
        // Follows the same release and debug selection as getExpHost, using the insurance hosts.
        if (!DevUtil.isDebug())
            return "https://insurance.riderapp.example";
        else {
            if (WebUrls.isQa())
                return "https://insurance.qa.riderapp.example";
            else if (WebUrls.isProd())
                return "https://insurance.riderapp.example";
            else if (WebUrls.isUat())
                return "https://insurance.uat.riderapp.example";
            else
                return "https://insurance.ndev.riderapp.example";
        }
    }

    public static String getStatisticsUrl() {
        return getExpHost() + "/v1_0/statistics/index";
    }

    public static String getCollectionActivityUrl(){
        return getKnightHost() + "/app/#/activity/collectionV2";
    }

    public static String getCollectPageUrl(int order_bloc) {
        // Only order_bloc 2 adds type=b; every other value gets the bare collect page.
        if (order_bloc == 2) {
            return getKnightHost() + "/app/#/exp/collectPage?type=b";
        }
        return getKnightHost() + "/app/#/exp/collectPage";
    }

    public static String getMpHost() {
        // Debug builds delegate to getMpApiHost for the preference override and environment
        // choice; release builds always get the fixed production mp host.
        if (DevUtil.isDebug()) {
            return getMpApiHost();
        }
        return "https://mp.riderapp.example";
    }

    public static void setEnvironment(ApiEnvironment env) {
        // Replaces the single shared environment read by every debug-build host getter; passing
        // null sends those getters to their ndev fallback.
        environment = env;
    }


    public static boolean isQa() {
        // The null check keeps calls made before setEnvironment from throwing; they return false.
        return environment != null && environment.isQa();
    }

    public static boolean isUat() {
        return environment != null && environment.isUat();
    }

    public static boolean isProd() {
        return (environment != null && environment.isProd());
    }

    public static String getKnightHost() {
        // Release builds skip both the preference override and the environment.
        if (!DevUtil.isDebug())
            return "https://knight.riderapp.example";
        // A non-empty dev_knight_api_host value in developer preferences wins over the environment
        // and is returned exactly as stored, so whatever it ends with sits directly before each
        // appended path. The value is also passed to DevUtil.d under the h5host tag.
        String devKnightUrl = DevPrefs.apiPrefs.getString("dev_knight_api_host","");
        DevUtil.d("h5host", "devKnightUrl=" + devKnightUrl);
        if (!TextUtils.isEmpty(devKnightUrl)) {
            return devKnightUrl;
        } else {
            // The order is QA, production, then UAT, with ndev as the fallback when no environment
            // is set or none of these applies.
            if (WebUrls.isQa()) {
                return "https://knight.qa.riderapp.example";
            } else if (WebUrls.isProd()) {
                return "https://knight.riderapp.example";
            } else if (WebUrls.isUat()) {
                return "https://knight.uat.riderapp.example";
            } else {
                return "https://knight.ndev.riderapp.example";
            }
        }
    }

    public static String getAppUrl() {
        return getKnightHost() + "/app";
    }

    public static String getPageHost() {
        // Same host in every build; no environment or override applies to page addresses.
        return "https://page.riderapp.example";
    }

    public static String getMpApiHost() {
        // There is no isDebug check here, so a direct call honors the dev_mp_api_host preference
        // in any build; getMpHost calls it only in debug builds.
        String devMpUrl = DevPrefs.apiPrefs.getString("dev_mp_api_host","");
        DevUtil.d("h5host", "devMpUrl=" + devMpUrl);
        if (!TextUtils.isEmpty(devMpUrl)) {
            return devMpUrl;
        } else {
            if (WebUrls.isQa()) {
                return "https://mp.qa.riderapp.example";
            } else if (WebUrls.isProd()) {
                return "https://mp.riderapp.example";
            } else if (WebUrls.isUat()) {
                return "https://mp.uat.riderapp.example";
            } else {
                return "https://mp.ndev.riderapp.example";
            }
        }
    }

    public static String getShopHost() {
        if (!DevUtil.isDebug())
            return "https://shop.riderapp.example";
        else {
            if (WebUrls.isQa()) {
                return "https://shop.qa.riderapp.example";
            } else if (WebUrls.isProd()) {
                return "https://shop.riderapp.example";
            } else if (WebUrls.isUat()) {
                return "https://shop.uat.riderapp.example";
            } else {
                return "https://shop.ndev.riderapp.example";
            }
        }
    }


    public static String getFilingUrl() {
        // Reads key a_h5_filing_url from remote config, with the filingUrl field as the default
        // argument.
        return RemoteConfig.getString("a_h5_filing_url",filingUrl);
    }

    //任务中心绑定搜索jd pin页面
    public static String getJdPinBindUrl() {
        return getKnightHost() + "/app/#/jdPinBind";
    }

    /**
     * Whether the page is on the app's own web hosts: those of riderapp.example, where the pages above live, or the
     * knight or mp host a debug build is pointed at. The web screen's bridge hands the login to these pages alone.
     */
    public static boolean isAppPage(String url) {
        // An empty or null url, or one that parses without a host, gives a null or empty host, and
        // the result is false.
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        // Only the host is compared, so scheme, port and path do not matter. The suffix test
        // requires a leading dot, so the bare domain itself passes only if it equals the knight or
        // mp host; in debug builds those two come from the override or the environment.
        return !TextUtils.isEmpty(host) && (host.toLowerCase().endsWith(".riderapp.example")
                || host.equalsIgnoreCase(Uri.parse(getKnightHost()).getHost()) || host.equalsIgnoreCase(Uri.parse(getMpHost()).getHost()));
    }
}
