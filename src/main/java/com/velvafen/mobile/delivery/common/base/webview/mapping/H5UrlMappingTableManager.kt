/*
 * Resolves a web page path to a group label ("inshop", "center", "crowd" or "external") using a
 * numbered route table, in which the only active entries are those whose numbers appear in ten
 * remote config strings. The ten strings are joined into one snapshot. refreshIfNeeded compares
 * that snapshot with the one last applied and, when they differ, rebuilds two maps: an exact-match
 * map and a map of patterns containing ':' segments. resolvePath reads only those maps, so it
 * returns null for every path until refreshIfNeeded has finished at least one rebuild. A separate
 * comma-separated list read from hostWhitelist feeds isGrayCode. All shared state is held in
 * volatile fields that are replaced whole, never mutated in place.
 */
package com.velvafen.mobile.delivery.common.base.webview.mapping

import app.config.RemoteConfigKeys
import app.config.types.StringConfig
import com.pelbeza.commons.tools.DevUtil
import java.util.Locale

/**
 * H5 URL 映射表管理器
 * 包含静态路由映射表 + 灰度路径解析逻辑
 */
object H5UrlMappingTableManager {

    /**
     * 灰度 code 获取
     */
    private val grayCodes: List<StringConfig> = listOf(
        RemoteConfigKeys.grayCodes1,
        RemoteConfigKeys.grayCodes2,
        RemoteConfigKeys.grayCodes3,
        RemoteConfigKeys.grayCodes4,
        RemoteConfigKeys.grayCodes5,
        RemoteConfigKeys.grayCodes6,
        RemoteConfigKeys.grayCodes7,
        RemoteConfigKeys.grayCodes8,
        RemoteConfigKeys.grayCodes9,
        RemoteConfigKeys.grayCodes10
    )

    /**
     * One route table entry. hash is the pattern that incoming paths are compared with after both
     * sides are normalized and lowercased. path is the label resolvePath returns when that pattern
     * matches. Any hash segment that starts with ':' makes the entry a dynamic pattern, which is
     * matched segment by segment instead of by key lookup.
     */
    private data class H5UrlMappingItem(
        val hash: String,
        val path: String
    )

    // 路由映射表定义
    // 使用 LinkedHashMap 保证遍历顺序稳定
    private val mappingItems = linkedMapOf(
        1 to H5UrlMappingItem("/notice/lists", "center"),
        2 to H5UrlMappingItem("/inshop/order", "inshop"),
        3 to H5UrlMappingItem("/inshop/orderRank", "inshop"),
        4 to H5UrlMappingItem("/inshop/attendanceDetail", "inshop"),
        5 to H5UrlMappingItem("/inshop/userCenter", "inshop"),
        6 to H5UrlMappingItem("/inshop/violationDetail", "inshop"),
        7 to H5UrlMappingItem("/inshop/star/starLevel", "inshop"),
        8 to H5UrlMappingItem("/inshop/violationRecord", "inshop"),
        9 to H5UrlMappingItem("/inshop/salary", "inshop"),
        10 to H5UrlMappingItem("/inshop/paySlip", "inshop"),
        11 to H5UrlMappingItem("/inshop/violationSchedule", "inshop"),
        12 to H5UrlMappingItem("/inshop/likeDetail", "inshop"),
        13 to H5UrlMappingItem("/inshop/askForLeaveList", "inshop"),
        14 to H5UrlMappingItem("/inshop/star/starLevelRule", "inshop"),
        15 to H5UrlMappingItem("/inshop/orderStatisctic", "inshop"),
        16 to H5UrlMappingItem("/salaryConfirm/edit", "inshop"),
        17 to H5UrlMappingItem("/inshop/unbindCompany", "inshop"),
        18 to H5UrlMappingItem("/inshop/searchOrder", "inshop"),
        19 to H5UrlMappingItem("/inshop/askForLeaveEdit", "inshop"),
        20 to H5UrlMappingItem("/inshop/inviteTransporter", "inshop"),
        21 to H5UrlMappingItem("/inshop/askForLeaveDetail", "inshop"),
        22 to H5UrlMappingItem("/inshop/paySlipDetail", "inshop"),
        23 to H5UrlMappingItem("/inshop/unbindCompanyProgress", "inshop"),
        24 to H5UrlMappingItem("/inshop/aoiGateInfo", "inshop"),
        25 to H5UrlMappingItem("/salaryConfirm/detail/:id", "inshop"),
        26 to H5UrlMappingItem("/inshop/unbindCompanySucces", "inshop"),
        27 to H5UrlMappingItem("/inshop/star/brandLevelRule", "inshop"),
        28 to H5UrlMappingItem("/inshop", "inshop"),
        29 to H5UrlMappingItem("/inshop/invite/recruitment", "inshop"),
        30 to H5UrlMappingItem("/inshop/activity/rankingList", "inshop"),
        31 to H5UrlMappingItem("/inshop/activity/summerWar", "inshop"),
        32 to H5UrlMappingItem("/inshop/complaint", "inshop"),
        33 to H5UrlMappingItem("/inshop/contextOwner/partHistory", "inshop"),
        34 to H5UrlMappingItem("/inshop/contextOwner/partTimeRecruitment", "inshop"),
        35 to H5UrlMappingItem("/inshop/invite/siginUpSuccess", "inshop"),
        36 to H5UrlMappingItem("/inshop/equipmentDetail", "inshop"),
        37 to H5UrlMappingItem("/inshop/equipmentReceive", "inshop"),
        38 to H5UrlMappingItem("/salaryConfirm", "inshop"),
        39 to H5UrlMappingItem("/inshop/estimatedIncome", "inshop"),
        40 to H5UrlMappingItem("/inshop/star/brandLevel", "inshop"),
        41 to H5UrlMappingItem("/salaryConfirm/report", "inshop"),
        42 to H5UrlMappingItem("/inshop/complaint/done", "inshop"),
        43 to H5UrlMappingItem("/inshop/complaint/edit", "inshop"),
        44 to H5UrlMappingItem("/inshop/complaint/incompatible", "inshop"),
        505 to H5UrlMappingItem("/inshop/complaint/success", "inshop"),
        45 to H5UrlMappingItem("/zeroViolationIncentive/records", "center"),
        46 to H5UrlMappingItem("/wallet/center", "center"),
        47 to H5UrlMappingItem("/activity/linkCollectionV4", "center"),
        48 to H5UrlMappingItem("/activity/stimulate/stimulateGeneralActivityDetail", "center"),
        49 to H5UrlMappingItem("/wallet/lists", "center"),
        50 to H5UrlMappingItem("/notice/detail", "center"),
        51 to H5UrlMappingItem("/userCenter", "center"),
        52 to H5UrlMappingItem("/wallet/deposit", "center"),
        53 to H5UrlMappingItem("/wallet/withdraw/requestNew", "center"),
        54 to H5UrlMappingItem("/college/home", "center"),
        55 to H5UrlMappingItem("/college/exam", "center"),
        56 to H5UrlMappingItem("/wallet/withdraw/progress", "center"),
        57 to H5UrlMappingItem("/wallet/withdraw/history", "center"),
        58 to H5UrlMappingItem("/activity/knightRightsV2/index", "center"),
        59 to H5UrlMappingItem("/college/offline", "center"),
        60 to H5UrlMappingItem("/wallet/withdraw/batchWithdrawInfo", "center"),
        61 to H5UrlMappingItem("/college/classifyNew", "center"),
        62 to H5UrlMappingItem("/inviteCrowdsourcing/inviteActivity", "center"),
        63 to H5UrlMappingItem("/activity/finishedV4", "center"),
        64 to H5UrlMappingItem("/personInfo", "center"),
        65 to H5UrlMappingItem("/wallet/deposit/refund", "center"),
        66 to H5UrlMappingItem("/activity/stimulate/dailyStatisticsCrowdNew", "center"),
        67 to H5UrlMappingItem("/wallet/deposit/recharge", "center"),
        68 to H5UrlMappingItem("/knightRestaurant/floors", "center"),
        69 to H5UrlMappingItem("/badWeatherReport", "center"),
        70 to H5UrlMappingItem("/vehicleManagement/selectVehicle", "center"),
        71 to H5UrlMappingItem("/wallet/withdraw/bind", "center"),
        72 to H5UrlMappingItem("/protocol-rule", "center"),
        73 to H5UrlMappingItem("/wallet/withdraw/card", "center"),
        74 to H5UrlMappingItem("/vehicleManagement/fillElecInfo", "center"),
        75 to H5UrlMappingItem("/orderLimit", "center"),
        76 to H5UrlMappingItem("/pushRecord", "center"),
        77 to H5UrlMappingItem("/badWeatherReportSuccess", "center"),
        78 to H5UrlMappingItem("/activity/activityOrderDetail/orderList", "center"),
        79 to H5UrlMappingItem("/jdBindRes", "center"),
        80 to H5UrlMappingItem("/authentication/personalInfo", "center"),
        81 to H5UrlMappingItem("/updateAvatar", "center"),
        82 to H5UrlMappingItem("/knightTask/list", "center"),
        83 to H5UrlMappingItem("/inviteCrowdsourcing/group", "center"),
        84 to H5UrlMappingItem("/complaint/list", "center"),
        85 to H5UrlMappingItem("/balanceFlow/payCenter", "center"),
        86 to H5UrlMappingItem("/sevenFreshRest/detail", "center"),
        87 to H5UrlMappingItem("/riskAppeal", "center"),
        88 to H5UrlMappingItem("/riskAppeal/detail", "center"),
        89 to H5UrlMappingItem("/uniformReward/list", "center"),
        90 to H5UrlMappingItem("/inviteCrowdsourcing/record", "center"),
        91 to H5UrlMappingItem("/vehicleManagementV2/auditResult", "center"),
        92 to H5UrlMappingItem("/college/search", "center"),
        93 to H5UrlMappingItem("/vehicleManagementV2/elecBicycle/edit", "center"),
        94 to H5UrlMappingItem("/knightTask/myTask", "center"),
        95 to H5UrlMappingItem("/jdPinBind", "center"),
        96 to H5UrlMappingItem("/disability/voice/exhaling", "center"),
        97 to H5UrlMappingItem("/setting/score", "center"),
        98 to H5UrlMappingItem("/vehicleManagement/fillInfo", "center"),
        99 to H5UrlMappingItem("/activity/stimulate/sprintActivityDetail", "center"),
        100 to H5UrlMappingItem("/deliveryStandard/list", "center"),
        101 to H5UrlMappingItem("/knightTask/upload", "center"),
        102 to H5UrlMappingItem("/college/learnRecord", "center"),
        103 to H5UrlMappingItem("/vehicleManagementV2", "center"),
        104 to H5UrlMappingItem("/knightTask/detail", "center"),
        105 to H5UrlMappingItem("/miniProgramTransfer", "center"),
        106 to H5UrlMappingItem("/setting-course", "center"),
        107 to H5UrlMappingItem("/wallet/history/lists", "center"),
        108 to H5UrlMappingItem("/complaint/detail", "center"),
        109 to H5UrlMappingItem("/vehicleManagement/fourWheeledVehicleUpload", "center"),
        110 to H5UrlMappingItem("/college/modify/course", "center"),
        111 to H5UrlMappingItem("/vehicleManagement/vehicleList", "center"),
        112 to H5UrlMappingItem("/inviteCrowdsourcing/login", "center"),
        113 to H5UrlMappingItem("/inviteGeneral/expActivity", "center"),
        114 to H5UrlMappingItem("/vehicleManagement/driverLicenseSubmit", "center"),
        115 to H5UrlMappingItem("/vehicleManagement/vehicleImageSubmit", "center"),
        116 to H5UrlMappingItem("/authentication/depositRule", "center"),
        117 to H5UrlMappingItem("/vehicleManagementV2/elecBicycle/detail", "center"),
        118 to H5UrlMappingItem("/disability/careAbout/unverified", "center"),
        119 to H5UrlMappingItem("/jdOauthTransfer", "center"),
        120 to H5UrlMappingItem("/disability/index", "center"),
        121 to H5UrlMappingItem("/vehicleManagement/vehicleInformationUpload", "center"),
        122 to H5UrlMappingItem("/equipment", "center"),
        123 to H5UrlMappingItem("/activity/stimulate/dailyStatistics", "center"),
        124 to H5UrlMappingItem("/aiHelper", "center"),
        125 to H5UrlMappingItem("/jdLogout", "center"),
        126 to H5UrlMappingItem("/vehicleManagement/vehicleInsuranceSubmit", "center"),
        127 to H5UrlMappingItem("/vehicleManagement/drivingLicenseSubmit", "center"),
        128 to H5UrlMappingItem("/activity/stimulate/sprintActivityDetailSeries", "center"),
        129 to H5UrlMappingItem("/authentication/verify", "center"),
        130 to H5UrlMappingItem("/deliveryStandard/category", "center"),
        131 to H5UrlMappingItem("/activity/equipmentCashback", "center"),
        132 to H5UrlMappingItem("/disability/certification/result", "center"),
        133 to H5UrlMappingItem("/disability/careAbout/finish", "center"),
        134 to H5UrlMappingItem("/inviteGeneral/expired", "center"),
        135 to H5UrlMappingItem("/setting/scoreV1", "center"),
        136 to H5UrlMappingItem("/idCardCertificate/direct", "center"),
        137 to H5UrlMappingItem("/disability/certification/process", "center"),
        138 to H5UrlMappingItem("/notice", "center"),
        139 to H5UrlMappingItem("/heatPlate", "center"),
        140 to H5UrlMappingItem("/notice/violationDetail", "center"),
        141 to H5UrlMappingItem("/inviteGeneral/history", "center"),
        142 to H5UrlMappingItem("/heatPlate/scanCode", "center"),
        143 to H5UrlMappingItem("/idCardCertificate/checkInfo", "center"),
        144 to H5UrlMappingItem("/activity/prizeDrawNew", "center"),
        145 to H5UrlMappingItem("/idCardCertificate/uploadPage", "center"),
        146 to H5UrlMappingItem("/heatPlate/bindBluetooth", "center"),
        147 to H5UrlMappingItem("/activity/equipmentRecord", "center"),
        148 to H5UrlMappingItem("/hotAndColdDiningBox", "center"),
        149 to H5UrlMappingItem("/vehicleManagement/defaultPage", "center"),
        150 to H5UrlMappingItem("/hotAndColdDiningBox/scanCode", "center"),
        151 to H5UrlMappingItem("/disability/careAbout/video", "center"),
        152 to H5UrlMappingItem("/activity/activityOrderDetail/triSameList", "center"),
        153 to H5UrlMappingItem("/wallet", "center"),
        154 to H5UrlMappingItem("/zeroViolationIncentive/detail", "center"),
        155 to H5UrlMappingItem("/inviteGeneral/rule", "center"),
        156 to H5UrlMappingItem("/hotAndColdDiningBox/unBindOut", "center"),
        157 to H5UrlMappingItem("/activity/prizeDrawNewMyReward", "center"),
        158 to H5UrlMappingItem("/healthCertificate/healthDeclaration", "center"),
        159 to H5UrlMappingItem("/vehicleManagement/truckInfoFinish", "center"),
        160 to H5UrlMappingItem("/hotAndColdDiningBox/bindBluetooth", "center"),
        161 to H5UrlMappingItem("/zeroViolationIncentive/orderStats", "center"),
        162 to H5UrlMappingItem("/activity/seriesV2", "center"),
        163 to H5UrlMappingItem("/college/HomeLailaitui", "center"),
        164 to H5UrlMappingItem("/questionnaire", "center"),
        165 to H5UrlMappingItem("/activity/stimulate/errorPage", "center"),
        166 to H5UrlMappingItem("/automaticAudit/identityCard", "center"),
        167 to H5UrlMappingItem("/activity/linkCollectionV3", "center"),
        168 to H5UrlMappingItem("/activity/collectionV2", "center"),
        169 to H5UrlMappingItem("/epidemicPrevention/proofList", "center"),
        170 to H5UrlMappingItem("/inviteCrowdsourcing/register", "center"),
        171 to H5UrlMappingItem("/inviteGeneral", "center"),
        172 to H5UrlMappingItem("/automaticAudit/bankCard", "center"),
        173 to H5UrlMappingItem("/balanceFlow/lists", "center"),
        174 to H5UrlMappingItem("/inviteCrowdsourcing/registerNew", "center"),
        175 to H5UrlMappingItem("/epidemicPrevention/uploadProof", "center"),
        176 to H5UrlMappingItem("/inviteCrowdsourcing", "center"),
        177 to H5UrlMappingItem("/sd/sdCenter", "center"),
        178 to H5UrlMappingItem("/inviteGeneral/register", "center"),
        179 to H5UrlMappingItem("/questionnaireWal", "center"),
        180 to H5UrlMappingItem("/activity/series", "center"),
        181 to H5UrlMappingItem("/inviteGeneral/activity", "center"),
        182 to H5UrlMappingItem("/authentication", "center"),
        183 to H5UrlMappingItem("/automaticAudit", "center"),
        184 to H5UrlMappingItem("/college", "center"),
        185 to H5UrlMappingItem("/college/classify", "center"),
        186 to H5UrlMappingItem("/companyComplaint", "center"),
        187 to H5UrlMappingItem("/companyComplaint/done", "center"),
        188 to H5UrlMappingItem("/companyComplaint/edit", "center"),
        189 to H5UrlMappingItem("/companyComplaint/incompatible", "center"),
        190 to H5UrlMappingItem("/companyComplaint/success", "center"),
        191 to H5UrlMappingItem("/complaint", "center"),
        192 to H5UrlMappingItem("/deliveryStandard", "center"),
        193 to H5UrlMappingItem("/disability", "center"),
        194 to H5UrlMappingItem("/epidemicPrevention", "center"),
        195 to H5UrlMappingItem("/idCardCertificate", "center"),
        196 to H5UrlMappingItem("/idCardCertificate/miniMiddlePage", "center"),
        197 to H5UrlMappingItem("/invite", "center"),
        198 to H5UrlMappingItem("/knightRestaurant", "center"),
        199 to H5UrlMappingItem("/questionnaireYH", "center"),
        200 to H5UrlMappingItem("/setting", "center"),
        201 to H5UrlMappingItem("/sevenFreshRest", "center"),
        202 to H5UrlMappingItem("/sevenFreshRest/lists", "center"),
        203 to H5UrlMappingItem("/uniformReward", "center"),
        204 to H5UrlMappingItem("/uniformReward/detail", "center"),
        205 to H5UrlMappingItem("/vehicleManagement", "center"),
        206 to H5UrlMappingItem("/wallet/withdraw/request", "center"),
        207 to H5UrlMappingItem("/wallet/withdraw/servicePage", "center"),
        208 to H5UrlMappingItem("/wxPayment", "center"),
        209 to H5UrlMappingItem("/wxPayment/orderPaying", "center"),
        210 to H5UrlMappingItem("/wxPayment/payDetail", "center"),
        211 to H5UrlMappingItem("/wxPayment/payStatus", "center"),
        212 to H5UrlMappingItem("/knightTask", "center"),
        213 to H5UrlMappingItem("/activity", "center"),
        214 to H5UrlMappingItem("/activity/activityOrderDetail", "center"),
        215 to H5UrlMappingItem("/activity/collection", "center"),
        216 to H5UrlMappingItem("/activity/earlyAttendance", "center"),
        217 to H5UrlMappingItem("/activity/expSeries", "center"),
        218 to H5UrlMappingItem("/activity/expSquadStimulate", "center"),
        219 to H5UrlMappingItem("/activity/finished", "center"),
        220 to H5UrlMappingItem("/activity/finishedV2", "center"),
        221 to H5UrlMappingItem("/activity/finishedV3", "center"),
        222 to H5UrlMappingItem("/activity/knightRightsV2", "center"),
        223 to H5UrlMappingItem("/activity/linkCollection", "center"),
        224 to H5UrlMappingItem("/activity/linkCollectionV2", "center"),
        225 to H5UrlMappingItem("/activity/myPrice", "center"),
        226 to H5UrlMappingItem("/activity/prizeDraw", "center"),
        227 to H5UrlMappingItem("/activity/squadList", "center"),
        228 to H5UrlMappingItem("/activity/squadPk", "center"),
        229 to H5UrlMappingItem("/activity/squadRankList", "center"),
        230 to H5UrlMappingItem("/activity/stimulate", "center"),
        231 to H5UrlMappingItem("/activity/unicomCardRebate", "center"),
        232 to H5UrlMappingItem("/activity/unicomCardRecord", "center"),
        233 to H5UrlMappingItem("/activity/earlyAttendance/dailyStatistics", "center"),
        234 to H5UrlMappingItem("/activity/earlyAttendance/detail", "center"),
        235 to H5UrlMappingItem("/activity/knightRightsV2/rule", "center"),
        236 to H5UrlMappingItem("/activity/stimulate/allProccess", "center"),
        237 to H5UrlMappingItem("/bonus", "center"),
        238 to H5UrlMappingItem("/inviteCrowdsourcing/areaPage", "center"),
        239 to H5UrlMappingItem("/inviteTransporter", "center"),
        240 to H5UrlMappingItem("/balanceFlow", "center"),
        241 to H5UrlMappingItem("/vehicleManagementV2/selectVehicle", "center"),
        242 to H5UrlMappingItem("/summary23/download", "crowd"),
        243 to H5UrlMappingItem("/summary23/home", "crowd"),
        244 to H5UrlMappingItem("/summary23/nativeShare", "crowd"),
        245 to H5UrlMappingItem("/summary23/share", "crowd"),
        246 to H5UrlMappingItem("/crowd/galneLio/bindBluetooth", "crowd"),
        247 to H5UrlMappingItem("/crowd/galneLio/scanCode", "crowd"),
        248 to H5UrlMappingItem("/orderStatistics", "crowd"),
        249 to H5UrlMappingItem("/squad/index", "crowd"),
        250 to H5UrlMappingItem("/squad/overview", "crowd"),
        251 to H5UrlMappingItem("/ticket/list", "crowd"),
        252 to H5UrlMappingItem("/grade/index", "crowd"),
        253 to H5UrlMappingItem("/fullTime/order", "crowd"),
        254 to H5UrlMappingItem("/ranking", "crowd"),
        255 to H5UrlMappingItem("/fullTime/myIncome", "crowd"),
        256 to H5UrlMappingItem("/ticket/appealOnline", "crowd"),
        257 to H5UrlMappingItem("/ticket/detailNew", "crowd"),
        258 to H5UrlMappingItem("/crowd/dadaRankList/liveChart", "crowd"),
        259 to H5UrlMappingItem("/register/app", "crowd"),
        260 to H5UrlMappingItem("/crowd/newComerTrain", "crowd"),
        261 to H5UrlMappingItem("/squad/my/newAttend", "crowd"),
        262 to H5UrlMappingItem("/orderPermission/newSubIndex", "crowd"),
        263 to H5UrlMappingItem("/ticket/process", "crowd"),
        264 to H5UrlMappingItem("/orderPermission/index", "crowd"),
        265 to H5UrlMappingItem("/crowd/healthCertificate/chooseCity", "crowd"),
        266 to H5UrlMappingItem("/grade/detail", "crowd"),
        267 to H5UrlMappingItem("/fullTime/attendanceDetail", "crowd"),
        268 to H5UrlMappingItem("/orderPermission/acceptanceDiagnosis", "crowd"),
        269 to H5UrlMappingItem("/servicePoints/serviceDetail", "crowd"),
        270 to H5UrlMappingItem("/ticket/detail", "crowd"),
        271 to H5UrlMappingItem("/squad/work/setSuccess", "crowd"),
        272 to H5UrlMappingItem("/squad/apply/home", "crowd"),
        273 to H5UrlMappingItem("/crowd/healthCertificate/resultV2", "crowd"),
        274 to H5UrlMappingItem("/crowd/healthCertificate/baseInfo", "crowd"),
        275 to H5UrlMappingItem("/crowd/healthCertificate/creditList", "crowd"),
        276 to H5UrlMappingItem("/squad/selectMember", "crowd"),
        277 to H5UrlMappingItem("/crowd/healthCertificate/photoUpload", "crowd"),
        278 to H5UrlMappingItem("/register/poi", "crowd"),
        279 to H5UrlMappingItem("/register/city", "crowd"),
        280 to H5UrlMappingItem("/squad/changeClass", "crowd"),
        281 to H5UrlMappingItem("/squad/my/taskProgress", "crowd"),
        282 to H5UrlMappingItem("/crowd/healthCertificate/cityListV2", "crowd"),
        283 to H5UrlMappingItem("/grade/rule", "crowd"),
        284 to H5UrlMappingItem("/accidentDeclare/collection", "crowd"),
        285 to H5UrlMappingItem("/crowd/healthCertificate/dateType", "crowd"),
        286 to H5UrlMappingItem("/crowd/healthCertificate/submitV2", "crowd"),
        287 to H5UrlMappingItem("/recommendIndex/myRecommendScore", "crowd"),
        288 to H5UrlMappingItem("/squad/work/set", "crowd"),
        289 to H5UrlMappingItem("/question/detail", "crowd"),
        290 to H5UrlMappingItem("/orderGuide/index", "crowd"),
        291 to H5UrlMappingItem("/crowd/myCardList/detail", "crowd"),
        292 to H5UrlMappingItem("/credit/verifyNew", "crowd"),
        293 to H5UrlMappingItem("/crowd/dadaIndex/myDadaScore", "crowd"),
        294 to H5UrlMappingItem("/crowd/timeSlotRegistration/registrationList", "crowd"),
        295 to H5UrlMappingItem("/squad/apply/submit", "crowd"),
        296 to H5UrlMappingItem("/fullTime/myIncomeDetail", "crowd"),
        297 to H5UrlMappingItem("/squad/apply/selectCity", "crowd"),
        298 to H5UrlMappingItem("/squad/grid", "crowd"),
        299 to H5UrlMappingItem("/routePlan/guide", "crowd"),
        300 to H5UrlMappingItem("/squad/apply/selectSquad", "crowd"),
        301 to H5UrlMappingItem("/squad/audit", "crowd"),
        302 to H5UrlMappingItem("/squad/apply/audit", "crowd"),
        303 to H5UrlMappingItem("/accidentDeclare/report", "crowd"),
        304 to H5UrlMappingItem("/crowd/appointmentCode", "crowd"),
        305 to H5UrlMappingItem("/recommendIndex/myRecommendIndexDetail", "crowd"),
        306 to H5UrlMappingItem("/question/search", "crowd"),
        307 to H5UrlMappingItem("/ticket/appeal", "crowd"),
        308 to H5UrlMappingItem("/crowd/kingFeedback", "crowd"),
        309 to H5UrlMappingItem("/crowd/workUniformBind", "crowd"),
        310 to H5UrlMappingItem("/recommendIndex/weekly", "crowd"),
        311 to H5UrlMappingItem("/accidentDeclare/progress", "crowd"),
        312 to H5UrlMappingItem("/accidentDeclare/apply/accident", "crowd"),
        313 to H5UrlMappingItem("/register", "crowd"),
        314 to H5UrlMappingItem("/accidentDeclare/detail/info", "crowd"),
        315 to H5UrlMappingItem("/orderStatistics/detail", "crowd"),
        316 to H5UrlMappingItem("/ticket", "crowd"),
        317 to H5UrlMappingItem("/report", "crowd"),
        318 to H5UrlMappingItem("/recommendIndex/myRecommendIndexRule", "crowd"),
        319 to H5UrlMappingItem("/crowd/dadaIndex/myDadaScoreDetail", "crowd"),
        320 to H5UrlMappingItem("/crowd/healthCertificate/submit", "crowd"),
        321 to H5UrlMappingItem("/servicePoints/serviceRule", "crowd"),
        322 to H5UrlMappingItem("/squad/my/order", "crowd"),
        323 to H5UrlMappingItem("/credit/notify", "crowd"),
        324 to H5UrlMappingItem("/recommendIndex/myRecommendIndexScoreDetail", "crowd"),
        325 to H5UrlMappingItem("/crowd/timeSlotRegistration/registrationHistory", "crowd"),
        326 to H5UrlMappingItem("/crowd/dadaRankList/likeDetail", "crowd"),
        327 to H5UrlMappingItem("/accidentDeclare/apply/orderSelect", "crowd"),
        328 to H5UrlMappingItem("/squad/apply/rule", "crowd"),
        329 to H5UrlMappingItem("/crowd/faq", "crowd"),
        330 to H5UrlMappingItem("/crowd/myCardList/explain", "crowd"),
        331 to H5UrlMappingItem("/faceRecognition/records", "crowd"),
        332 to H5UrlMappingItem("/squad/apply/map", "crowd"),
        333 to H5UrlMappingItem("/accidentDeclare/detail/files", "crowd"),
        334 to H5UrlMappingItem("/register/result", "crowd"),
        335 to H5UrlMappingItem("/squad/auditRecord", "crowd"),
        336 to H5UrlMappingItem("/accidentDeclare/apply/treatment", "crowd"),
        337 to H5UrlMappingItem("/accidentDeclare/conclusion", "crowd"),
        338 to H5UrlMappingItem("/crowd/timeSlotRegistration/applyDetail", "crowd"),
        339 to H5UrlMappingItem("/fullTime/incomeExplain", "crowd"),
        340 to H5UrlMappingItem("/ticket/multipleDetail", "crowd"),
        341 to H5UrlMappingItem("/blueman", "crowd"),
        342 to H5UrlMappingItem("/crowd/dadaIndex/orderIllustrate", "crowd"),
        343 to H5UrlMappingItem("/faceRecognition/detail", "crowd"),
        344 to H5UrlMappingItem("/squad/my/attend", "crowd"),
        345 to H5UrlMappingItem("/blueman/success", "crowd"),
        346 to H5UrlMappingItem("/crowd/dadaIndex/ruleDescription", "crowd"),
        347 to H5UrlMappingItem("/squad/changeClassLog", "crowd"),
        348 to H5UrlMappingItem("/fullTime/contact", "crowd"),
        349 to H5UrlMappingItem("/blueman/nocity", "crowd"),
        350 to H5UrlMappingItem("/accidentDeclare/introduction", "crowd"),
        351 to H5UrlMappingItem("/crowd/galneLio", "crowd"),
        352 to H5UrlMappingItem("/knightRights/index", "crowd"),
        353 to H5UrlMappingItem("/blueman/black", "crowd"),
        354 to H5UrlMappingItem("/recommendIndex", "crowd"),
        355 to H5UrlMappingItem("/smsReceipt", "crowd"),
        356 to H5UrlMappingItem("/knightRights/rule", "crowd"),
        357 to H5UrlMappingItem("/summary23", "crowd"),
        358 to H5UrlMappingItem("/fullTime/askForLeaveEdit", "crowd"),
        359 to H5UrlMappingItem("/squad/attend", "crowd"),
        360 to H5UrlMappingItem("/fullTime/transporterBoxDisinfect", "crowd"),
        361 to H5UrlMappingItem("/blueman/signup", "crowd"),
        362 to H5UrlMappingItem("/fullTime/askForLeaveList", "crowd"),
        363 to H5UrlMappingItem("/accidentDeclare", "crowd"),
        364 to H5UrlMappingItem("/squad", "crowd"),
        365 to H5UrlMappingItem("/orderPermission/subIndex", "crowd"),
        366 to H5UrlMappingItem("/fullTime", "crowd"),
        367 to H5UrlMappingItem("/accidentDeclare/accidentChoose", "crowd"),
        368 to H5UrlMappingItem("/blueman/join", "crowd"),
        369 to H5UrlMappingItem("/credit", "crowd"),
        370 to H5UrlMappingItem("/credit/verify", "crowd"),
        371 to H5UrlMappingItem("/crowd", "crowd"),
        372 to H5UrlMappingItem("/crowd/childrenCare", "crowd"),
        373 to H5UrlMappingItem("/crowd/dadaIndex", "crowd"),
        374 to H5UrlMappingItem("/crowd/dadaRankList", "crowd"),
        375 to H5UrlMappingItem("/crowd/healthCertificate", "crowd"),
        376 to H5UrlMappingItem("/crowd/inviteRanking", "crowd"),
        377 to H5UrlMappingItem("/crowd/myCardList", "crowd"),
        378 to H5UrlMappingItem("/crowd/timeSlotRegistration", "crowd"),
        379 to H5UrlMappingItem("/faceRecognition", "crowd"),
        380 to H5UrlMappingItem("/grade", "crowd"),
        381 to H5UrlMappingItem("/healthCertificate", "crowd"),
        382 to H5UrlMappingItem("/healthCertificateInfo", "crowd"),
        383 to H5UrlMappingItem("/knightRights", "crowd"),
        384 to H5UrlMappingItem("/knightRightsNew", "crowd"),
        385 to H5UrlMappingItem("/knightRightsNew/index", "crowd"),
        386 to H5UrlMappingItem("/knightRightsNew/rule", "crowd"),
        387 to H5UrlMappingItem("/loanDiversion", "crowd"),
        388 to H5UrlMappingItem("/orderGuide", "crowd"),
        389 to H5UrlMappingItem("/orderPermission", "crowd"),
        390 to H5UrlMappingItem("/orderRanking", "crowd"),
        391 to H5UrlMappingItem("/orderRanking/index", "crowd"),
        392 to H5UrlMappingItem("/question", "crowd"),
        393 to H5UrlMappingItem("/recommendIndex/myRecommend", "crowd"),
        394 to H5UrlMappingItem("/recommendIndex/recommendIndexIllustrate", "crowd"),
        395 to H5UrlMappingItem("/routePlan", "crowd"),
        396 to H5UrlMappingItem("/servicePoints", "crowd"),
        397 to H5UrlMappingItem("/servicePoints/applyDetail", "crowd"),
        398 to H5UrlMappingItem("/servicePoints/serviceApply", "crowd"),
        399 to H5UrlMappingItem("/squad/attendDetail", "crowd"),
        400 to H5UrlMappingItem("/squad/order", "crowd"),
        401 to H5UrlMappingItem("/crowd/healthCertificate/cityList", "crowd"),
        402 to H5UrlMappingItem("/crowd/healthCertificate/result", "crowd"),
        403 to H5UrlMappingItem("/crowd/inviteRanking/process", "crowd"),
        404 to H5UrlMappingItem("/fullTime/askForLeaveDetail", "crowd"),
        405 to H5UrlMappingItem("/staticPage/imageVerify", "external"),
        406 to H5UrlMappingItem("/staticPage/imageReview", "external"),
        407 to H5UrlMappingItem("/download/download", "external"),
        408 to H5UrlMappingItem("/staticPage/ruleDescription", "external"),
        409 to H5UrlMappingItem("/staticPage/transferOrderRule", "external"),
        410 to H5UrlMappingItem("/staticPage/saasAgreementV2", "external"),
        411 to H5UrlMappingItem("/staticPage/privacyAgreementSimple", "external"),
        412 to H5UrlMappingItem("/staticPage/transferRule", "external"),
        413 to H5UrlMappingItem("/staticPage/activePage", "external"),
        414 to H5UrlMappingItem("/download", "external"),
        415 to H5UrlMappingItem("/staticPage/awardRule", "external"),
        416 to H5UrlMappingItem("/staticPage/withdrawRule", "external"),
        417 to H5UrlMappingItem("/staticPage/privacyJumpPage", "external"),
        418 to H5UrlMappingItem("/jdDriverlessCars/jdDriverlessCarsList", "external"),
        419 to H5UrlMappingItem("/jdDriverlessCars/orderDetail", "external"),
        420 to H5UrlMappingItem("/jdDriverlessCars/selectCarCabinet", "external"),
        421 to H5UrlMappingItem("/jdDriverlessCars/cancelReason", "external"),
        422 to H5UrlMappingItem("/staticPage/exclusiveAgreementV1", "external"),
        423 to H5UrlMappingItem("/jdDriverlessCars/vehicleManage", "external"),
        424 to H5UrlMappingItem("/staticPage/phoneContactRule", "external"),
        425 to H5UrlMappingItem("/staticPage/deliveryAgreement", "external"),
        426 to H5UrlMappingItem("/staticPage", "external"),
        427 to H5UrlMappingItem("", "external"),
        428 to H5UrlMappingItem("/staticPage/pickAgreementV1", "external"),
        429 to H5UrlMappingItem("/staticPage/tripartiteSaas", "external"),
        430 to H5UrlMappingItem("/staticPage/employ", "external"),
        431 to H5UrlMappingItem("/staticPage/deliveryAgreementV2", "external"),
        432 to H5UrlMappingItem("/staticPage/transportAgreement", "external"),
        433 to H5UrlMappingItem("", "external"),
        434 to H5UrlMappingItem("/download/inviteGift", "external"),
        435 to H5UrlMappingItem("/staticPage/plaguePreventionAgreement", "external"),
        436 to H5UrlMappingItem("/staticPage/exclusiveAgreement", "external"),
        437 to H5UrlMappingItem("/staticPage/registerAgreementV2", "external"),
        438 to H5UrlMappingItem("/staticPage/privacyAgreementV2", "external"),
        439 to H5UrlMappingItem("/staticPage/privacyMiddlePage", "external"),
        440 to H5UrlMappingItem("/staticPage/saasAgreement", "external"),
        441 to H5UrlMappingItem("/download/inviteWithInfo", "external"),
        442 to H5UrlMappingItem("/download/invite", "external"),
        443 to H5UrlMappingItem("/staticPage/privacyAgreementV4", "external"),
        444 to H5UrlMappingItem("/staticPage/registerAgreement", "external"),
        445 to H5UrlMappingItem("/staticPage/privacyAgreement", "external"),
        446 to H5UrlMappingItem("/download/inviteWithInfoNew", "external"),
        447 to H5UrlMappingItem("/staticPage/EXPAgentCooperationAgreement", "external"),
        448 to H5UrlMappingItem("/staticPage/EXPAgentPrivacyAgreement", "external"),
        449 to H5UrlMappingItem("/staticPage/EXPAgentUserAgreement", "external"),
        450 to H5UrlMappingItem("/staticPage/RoadAreaJdAgreement", "external"),
        451 to H5UrlMappingItem("/staticPage/authorizeInfoAgreement", "external"),
        452 to H5UrlMappingItem("/staticPage/authorizeInfoAgreementV1", "external"),
        453 to H5UrlMappingItem("/staticPage/authorizeInfoAgreementV2", "external"),
        454 to H5UrlMappingItem("/staticPage/commitmentLetter", "external"),
        455 to H5UrlMappingItem("/staticPage/criteriaStandard", "external"),
        456 to H5UrlMappingItem("/staticPage/exampleImage", "external"),
        457 to H5UrlMappingItem("/staticPage/imageExpire", "external"),
        458 to H5UrlMappingItem("/staticPage/industryOnlineCrowdsourcing", "external"),
        459 to H5UrlMappingItem("/staticPage/industryOnlineInshop", "external"),
        460 to H5UrlMappingItem("/staticPage/industryOnlineLanding", "external"),
        461 to H5UrlMappingItem("/staticPage/insuranceAgreement", "external"),
        462 to H5UrlMappingItem("/staticPage/linkJDHotline", "external"),
        463 to H5UrlMappingItem("/staticPage/naturalPersonService", "external"),
        464 to H5UrlMappingItem("/staticPage/newComerEquity", "external"),
        465 to H5UrlMappingItem("/staticPage/photoGuide", "external"),
        466 to H5UrlMappingItem("/staticPage/pickAgreement", "external"),
        467 to H5UrlMappingItem("/staticPage/privacyAgreementV1", "external"),
        468 to H5UrlMappingItem("/staticPage/privacyAgreementV3", "external"),
        469 to H5UrlMappingItem("/staticPage/privacyAgreementV5", "external"),
        470 to H5UrlMappingItem("/staticPage/registerAgreementV1", "external"),
        471 to H5UrlMappingItem("/staticPage/securityInfoAgreement", "external"),
        472 to H5UrlMappingItem("/staticPage/securityInfoAgreementV1", "external"),
        473 to H5UrlMappingItem("/staticPage/securityInfoAgreementV2", "external"),
        474 to H5UrlMappingItem("/staticPage/tripartiteCrowdSourcing", "external"),
        475 to H5UrlMappingItem("/staticPage/tripartiteFreight", "external"),
        476 to H5UrlMappingItem("/staticPage/tripartiteLanding", "external"),
        477 to H5UrlMappingItem("/staticPage/verify", "external"),
        478 to H5UrlMappingItem("/jdDriverlessCars", "external"),
        479 to H5UrlMappingItem("/jdDriverlessCars/transferOrder", "external"),
        480 to H5UrlMappingItem("/jdDriverlessCars/multipleScancodeList", "external"),
        481 to H5UrlMappingItem("/staticPage/deliveryAgreementVersion/:version", "external"),
        482 to H5UrlMappingItem("/staticPage/deliveryAgreementLandingVersion/:version", "external"),
        483 to H5UrlMappingItem("/staticPage/registerAgreementNew/:version", "external"),
        484 to H5UrlMappingItem("/staticPage/privacyAgreementIndex/:version", "external"),
        485 to H5UrlMappingItem("/staticPage/ContractAgreement/:version", "external"),
        486 to H5UrlMappingItem("/staticPage/tripartiteAgent/:version", "external"),
        487 to H5UrlMappingItem("/staticPage/pickAgreementVersion/:version", "external"),
        488 to H5UrlMappingItem("/staticPage/transportAgreementVersion/:version", "external"),
        489 to H5UrlMappingItem("/staticPage/tripartiteSaasVersion/:version", "external"),
        490 to H5UrlMappingItem("/staticPage/industryOnlineCrowdsourcingVersion/:version", "external"),
        491 to H5UrlMappingItem("/biz-clues-h5/:type", "external"),
        492 to H5UrlMappingItem("/staticPage/exclusiveAgreementVersion/:version", "external"),
        493 to H5UrlMappingItem("/staticPage/industryOnlineInshopVersion/:version", "external"),
        494 to H5UrlMappingItem("/staticPage/industryOnlineAgent/:version", "external"),
        495 to H5UrlMappingItem("/biz-clues/:type", "external"),
        496 to H5UrlMappingItem("/staticPage/tripartitePick/:version", "external"),
        497 to H5UrlMappingItem("/staticPage/largeTransportAgreement/:version", "external"),
        498 to H5UrlMappingItem("/staticPage/tripartiteExpCar/:version", "external"),
        499 to H5UrlMappingItem("/staticPage/vanUserAgreement/:version", "external"),
        500 to H5UrlMappingItem("/staticPage/tripartiteLandingVersion/:version", "external"),
        501 to H5UrlMappingItem("/staticPage/industryOnlineLandingVersion/:version", "external"),
        502 to H5UrlMappingItem("/staticPage/saasAgreementVersion/:version", "external"),
        503 to H5UrlMappingItem("/staticPage/tripartiteFreightVersion/:version", "external"),
        504 to H5UrlMappingItem("/biz-clues-pc/:type", "external")
    )

    // 静态 hash->path 映射表，key 为 hash 值，value 为 path
    @Volatile
    private var staticHashPaths: Map<String, String> = emptyMap()

    // 动态 hash -> path 映射表，key 为含 `:` 分段的 hash，value 为 path
    @Volatile
    private var dynamicHashPaths: Map<String, String> = emptyMap()

    // 灰名单
    @Volatile
    private var grayHashes: Set<String> = emptySet()

    // 当前已应用到映射表中的配置快照
    // 用来判定是否变化
    @Volatile
    private var appliedSnapshot: String = ""

    /**
     * Holds the latest snapshot built from the ten gray code keys. onConfigUpdated and
     * refreshIfNeeded write it. It can run ahead of appliedSnapshot until refreshIfNeeded rebuilds
     * the maps from it, so a config change is not visible to resolvePath until then.
     */
    @Volatile
    // 上次配置刷新时缓存的灰度 code 配置快照
    private var grayCodesSnapshot: String = ""

    /**
     * Runs once, when the object is first accessed. It fills grayCodesSnapshot and grayHashes but
     * leaves both route maps empty. It then attaches onConfigUpdated to configVersion so that
     * later config changes replace the stored snapshot. The rebuild of the route maps still waits
     * for the next refreshIfNeeded call.
     */
    init {
        // 初始化时构建快照
        onConfigUpdated()

        // 注册远程配置监听器，配置更新时刷新快照
        RemoteConfigKeys.configVersion.addListener { onConfigUpdated() }
    }

    @JvmStatic
    fun getInstance(): H5UrlMappingTableManager = this

    /**
     * 配置更新时刷新内部状态
     */
    private fun onConfigUpdated() {
        // Catches any Throwable, so a failing config read inside the init block or the listener is
        // only logged and does not abort object initialization. Any field assigned before the
        // failure keeps its new value.
        runCatching {
            // Only records the new snapshot. The maps used by resolvePath are rebuilt later, when
            // refreshIfNeeded sees that this value differs from appliedSnapshot.
            grayCodesSnapshot = buildGrayCodesSnapshot()
            // The whitelist set is refreshed immediately, so isGrayCode sees config changes
            // without waiting for a refreshIfNeeded call.
            refreshGrayHashes()
        }.exceptionOrNull()?.let {
            // Only the exception message is logged, and the caller of onConfigUpdated receives no
            // signal that it failed.
            DevUtil.e("H5UrlMappingTableManager", "onConfigUpdated error: ${it.message}")
        }
    }

    /**
     * 解析原始路径：先查静态映射表，再匹配动态路径
     */
    @JvmStatic
    fun resolvePath(rawPath: String?): String? {
        // Null or empty input returns null without touching either map.
        if (rawPath.isNullOrEmpty()) return null
        // Normalization and lowercasing mirror how refreshHashPathMap built the keys. For example,
        // " Inshop/Order/ " is trimmed, gets its leading slash, loses the trailing one and becomes
        // "/inshop/order", which is the stored key of entry 2.
        val normalizedPath = normalizePath(rawPath)
        val lowerPath = normalizedPath.lowercase(Locale.getDefault())
        // An exact static match wins, and the dynamic patterns are scanned only on a miss.
        // Example: "/salaryConfirm/detail/42" misses the static map. If entry 25 is enabled, it
        // then matches "/salaryconfirm/detail/:id" and returns "inshop".
        return staticHashPaths[lowerPath] ?: matchDynamicPath(lowerPath)
    }

    /**
     * 检查配置是否需要刷新，若需要则重新解析并重建路径映射
     */
    @JvmStatic
    fun refreshIfNeeded(): Boolean {
        // Returns true whenever no exception is thrown, whether or not anything was rebuilt. False
        // means only that this attempt threw; the previously published maps stay in use.
        return try {
            // 快照为空时先构建
            val grayCodesSnapshot = this.grayCodesSnapshot.ifEmpty {
                // Fallback for the case where the init block failed before assigning the field.
                // Once built, a snapshot from ten keys always contains the nine separators and the
                // trailing '|', so it is never empty.
                buildGrayCodesSnapshot().also { this.grayCodesSnapshot = it }
            }
            // appliedSnapshot starts as "" and is set only at the end of a successful rebuild. As
            // a result, the first call always rebuilds, and a rebuild that throws partway through
            // is retried on the next call.
            if (grayCodesSnapshot != appliedSnapshot) {
                // The whitelist is re-read together with the maps, so both reflect the same state
                // of the config.
                refreshGrayHashes()
                // 刷新hashpath映射表
                refreshHashPathMap(grayCodesSnapshot)
            }
            // Reached both after a rebuild and when the snapshot was unchanged, so the true result
            // does not tell the caller whether a rebuild happened.
            true
        } catch (t: Throwable) {
            // Logs the message only. The false result is the caller's only indication that this
            // refresh was skipped.
            DevUtil.e("H5UrlMappingTableManager", "init error, downgrade this time: ${t.message}")
            // 降级处理：本次返回 false
            false
        }
    }

    /**
     * 从远程灰名单读取
     */
    private fun refreshGrayHashes() {
        // Reads the hostWhitelist key, not the gray code keys. Its value is treated as a
        // comma-separated list.
        val rawValue = RemoteConfigKeys.hostWhitelist.currentValue
        // Splitting, trimming, lowercasing and dropping empty items turns " A, b ,,C" into the set
        // {"a", "b", "c"}. isGrayCode normalizes its input the same way before the lookup.
        grayHashes = rawValue.split(',')
            .map { it.trim().lowercase(Locale.getDefault()) }
            .filter { it.isNotEmpty() }
            .toSet()
    }

    /**
     * Joins the current values of the ten keys in fixed order, with '|' between them and a
     * trailing '|'. With "1,2" in the first key, "505" in the second and the rest empty, the
     * result is "1,2|505" followed by nine '|'. Any change in any key alters the string and so
     * triggers a rebuild, including a reordering inside one value such as "2,1" instead of "1,2".
     */
    private fun buildGrayCodesSnapshot(): String {
        return grayCodes.joinToString(
            separator = "|",
            postfix = "|"
        ) { it.currentValue }
    }

    /**
     * 重建路径映射表：根据快照解析出的索引从 mappingItems 取出条目，
     * 按 hash 是否含动态段分别填入 staticHashPaths 和 dynamicHashPaths
     */
    private fun refreshHashPathMap(grayCodesSnapshot: String) {
        // Indices come out in first-seen order across the ten keys, with duplicates merged. That
        // order decides which entry wins when two entries share a hash, and it also sets the scan
        // order of the dynamic patterns.
        val indexes = parseIndexSet(grayCodesSnapshot)
        // LinkedHashMap keeps the insertion order taken from the index set.
        val pathMap = LinkedHashMap<String, String>()
        // Patterns with ':' segments get their own map because they cannot be found by key lookup.
        // matchDynamicPath scans them instead.
        val dynamicPathMap = LinkedHashMap<String, String>()

        // Numbers with no table entry, such as 0 or 999, are skipped silently. The table's keys
        // run from 1 to 505, with 505 placed among the inshop entries.
        indexes.forEach { index ->
            val item = mappingItems[index] ?: return@forEach
            // An entry with an empty label is never added, so it can never resolve.
            if (item.path.isEmpty()) return@forEach

            // Table hashes are normalized and lowercased with the same rules resolvePath applies
            // to its input. A mixed-case hash such as "/inshop/orderRank" is therefore stored as
            // "/inshop/orderrank".
            val hash = normalizePath(item.hash).lowercase(Locale.getDefault())
            // A hash with any segment starting with ':', such as
            // "/staticpage/tripartiteagent/:version", goes to the dynamic map. All other hashes go
            // to the exact-match map.
            if (isDynamicPath(hash)) {
                dynamicPathMap[hash] = item.path
            } else {
                // If two enabled indices normalize to the same hash, the one processed later
                // replaces the earlier label.
                pathMap[hash] = item.path
            }
        }

        // Immutable copies are published through the volatile fields. A concurrent resolvePath
        // therefore sees each map either before or after the swap, never half-filled.
        staticHashPaths = pathMap.toMap()
        // The two maps are assigned one after the other. A reader running between these two lines
        // can see the new static map together with the old dynamic one.
        dynamicHashPaths = dynamicPathMap.toMap()
        // Assigned last, so an exception in any of the lines above leaves the old value in place,
        // and the next refreshIfNeeded call sees a difference and retries.
        appliedSnapshot = grayCodesSnapshot
        // Logs the entry counts of both maps and the snapshot that produced them.
        DevUtil.d(
            "H5UrlMappingTableManager",
            "refreshActiveHashPathMap static=${pathMap.size}, dynamic=${dynamicPathMap.size}, snapshot=$grayCodesSnapshot"
        )
    }

    /**
     * 查询灰名单
     */
    @JvmStatic
    fun isGrayCode(code: String?): Boolean {
        // A null or empty code is never gray.
        if (code.isNullOrEmpty()) return false

        // An empty set is read as "not loaded yet". With an empty or all-blank whitelist, the
        // config is therefore re-read on every call.
        if (grayHashes.isEmpty()) {
            refreshGrayHashes()
        }

        // Trimming and lowercasing match the form stored by refreshGrayHashes, so " ABC " matches
        // a whitelist item written as "abc" or "Abc".
        val normalizedCode = code.trim().lowercase(Locale.getDefault())
        return grayHashes.contains(normalizedCode)
    }

    /**
     * 将原始路径规范化：去除首尾空白，补全开头斜杠，去掉末尾斜杠
     */
    @JvmStatic
    fun normalizePath(rawPath: String?): String {
        // Null, empty and whitespace-only input all give "".
        if (rawPath.isNullOrBlank()) return ""
        // Only surrounding whitespace is removed here. Case is left alone; callers lowercase
        // afterwards.
        var normalizedPath = rawPath.trim()
        // Adds a missing leading slash, so "inshop/order" becomes "/inshop/order".
        if (!normalizedPath.startsWith("/")) {
            normalizedPath = "/$normalizedPath"
        }
        // Strips any number of trailing slashes but keeps a lone "/": "/inshop//" becomes
        // "/inshop", and "///" becomes "/". Inner repeated slashes are not touched, so "/a//b"
        // keeps its double slash.
        while (normalizedPath.length > 1 && normalizedPath.endsWith("/")) {
            normalizedPath = normalizedPath.substring(0, normalizedPath.length - 1)
        }
        return normalizedPath
    }

    /**
     * 判断 hash 是否为动态路径（包含 ':'）
     */
    private fun isDynamicPath(hash: String): Boolean = splitSegments(hash).any { it.startsWith(":") }

    /**
     * 遍历动态 hash 路径表，返回第一个匹配的 path
     */
    private fun matchDynamicPath(lowerPath: String): String? {
        // Skips splitting the input when no dynamic patterns are enabled.
        if (dynamicHashPaths.isEmpty()) return null
        // The input is split once and reused for every pattern. Empty segments are dropped, so
        // "/a//b" splits into ["a", "b"].
        val pathSegments = splitSegments(lowerPath)

        // The scan follows the map's insertion order, which is the order the indices were listed
        // in config. The first pattern that matches wins.
        for ((hashPattern, hashPath) in dynamicHashPaths) {
            // Each pattern is split again on every call; no split result is cached.
            if (segmentsMatch(splitSegments(hashPattern), pathSegments)) {
                return hashPath
            }
        }
        // No enabled pattern matched, so resolvePath returns null.
        return null
    }

    /**
     * 逐段比较 hash 与原始路径，遇到 ':' 开头的段则匹配任意非空段
     */
    private fun segmentsMatch(hashSegments: List<String>, pathSegments: List<String>): Boolean {
        // Segment counts must be equal, so a ':' segment stands for exactly one segment. For
        // example, "/biz-clues/a/b" does not match "/biz-clues/:type".
        if (hashSegments.size != pathSegments.size) return false
        for (i in hashSegments.indices) {
            val hashSegment = hashSegments[i]
            // A ':' segment accepts any value at that position. The value is not captured or
            // returned.
            if (hashSegment.startsWith(":")) {
                if (pathSegments[i].isEmpty()) return false
            } else if (hashSegment != pathSegments[i]) {
                // Literal segments must be equal exactly. Both sides have already been lowercased
                // by their callers.
                return false
            }
        }
        // Example: pattern ["staticpage", "pickagreementversion", ":version"] against
        // ["staticpage", "pickagreementversion", "3"] passes both literal checks and the wildcard,
        // so the result is true.
        return true
    }

    /**
     * 将以 '|' 分隔的灰度 code 快照解析为索引集合
     */
    private fun parseIndexSet(snapshot: String): Set<Int> {
        // An insertion-ordered set, so refreshHashPathMap processes indices in first-seen order
        // and repeats collapse into one.
        val result = mutableSetOf<Int>()
        // Empty segments produced by consecutive or trailing '|' are ignored by parseIndices. For
        // "1,2|505|||" the result is {1, 2, 505}.
        snapshot.split("|").forEach { segment ->
            parseIndices(result, segment)
        }
        // If all ten keys are empty, the set is empty. The rebuild then clears both maps, and
        // every path resolves to null.
        return result
    }

    /**
     * 解析 索引列表
     * 格式：纯数字，逗号分隔
     * 例如："1,2,3,5,100"
     */
    private fun parseIndices(result: MutableSet<Int>, code: String?) {
        if (code.isNullOrEmpty()) return

        // Example: "3, 7,,x,12" yields 3, 7 and 12. The empty item is skipped, and "x" is logged
        // as invalid.
        val indices = code.split(',')
        indices.forEach { indexStr ->
            if (indexStr.isBlank()) return@forEach
            // Each item is trimmed before parsing, so " 7" counts as 7. toIntOrNull also returns
            // null, rather than throwing, for numbers outside the Int range, so those are logged
            // and dropped as well.
            indexStr.trim().toIntOrNull()?.let {
                result.add(it)
            } ?: run {
                // 非数字输入，忽略并记录异常日志
                DevUtil.e("H5UrlMappingTableManager", "invalid gray index: $indexStr")
            }
        }
    }

    /**
     * 将原始路径按 '/' 分割成多段，过滤空串
     */
    private fun splitSegments(rawPath: String): List<String> = rawPath.split("/").filter { it.isNotEmpty() }
}
