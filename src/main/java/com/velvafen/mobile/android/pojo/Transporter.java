/*
 * Models a courier account as sent by the server, with balances, deposits, validation and training
 * flags and display strings, and keeps one process-wide cached copy. put sets the static cache,
 * copies the city id into PhoneInfo.cityId and saves the object as JSON in default shared
 * preferences; get returns the cache or, when it is empty, rebuilds it from that JSON; clear drops
 * both. isLogin, isAssingDada and isTetrisEnable all go through get, so they still answer after a
 * process restart as long as the JSON is stored. Several int flags are read by helpers that test
 * for exactly 1.
 */
package com.velvafen.mobile.android.pojo;

import android.text.TextUtils;

import com.velvafen.mobile.android.utils.DadaConfigUtil;
import core.app.delivery.main.utils.PrefKeys;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;

public class Transporter {

    /**
     * 登录时的状态对应
     */
    public static final int STATUS_NEED_VERIFY = 1;   // 认证需要提交
    /**
     * These login status codes run from 1 to 4 and are meant for comparison with the status value;
     * this class only declares them and does no such comparison itself.
     */
    public static final int STATUS_VERIFYING = 2;
    public static final int STATUS_VERIFIED = 3;
    public static final int STATUS_NEED_RE_VERIFY = 4; // 审核失败，需要重新审核

    private static final int STATUS_WORK_CLOSED = 0;
    private static final int STATUS_WORK_OPENING = 1;


    /**
     * Kept as a String, unlike the int well_done_count, so a caller must parse it before doing any
     * arithmetic.
     */
    private String awful_count;//不合格数
    private double balance;//当前余额(包括所有余额)
    private double allowance_total;//活动余额
    private double freez_total;
    private double total_income;//预计收入
    private double available_cash;//可提现余额
    private String area_id;
    private String block_id;
    /**
     * This is the only field copied outside the object: put writes it into PhoneInfo.cityId and
     * into the extra_city_id preference.
     */
    private int city_id;
    private String country_id;
    private String create_time;
    private String finished_order_count;
    private int id;
    private int is_calling_validated;//是否经过电话验证
    private int is_pic_validated;//是否录入图像验证
    private String phone;
    private int status;//当前状态
    private int type;
    private String update_time;
    private int validation_status;//验证状态
    private int well_done_count;//优质数
    private int well_done_rate;//优质率
    private String name;
    private String pinyin;//拼音
    private String short_pinyin;//拼音首字母
    private String pic_validated_time;
    private String ID_card_number;
    private int sex;//性别
    private String calling_validated_time;
    private int age;//年龄
    private String join_time;//加入时间
    private String last_fetch_time;//最近一次接单时间
    private String avatar_url;//头像
    private String has_health_card;//是否上传健康证
    private int today_finished_count;//今日完成订单数
    private int pass_new_training;
    private int is_gold_dada;
    private int is_show_rich_scan;// 是否显示扫宝玩法
    private int is_open_push;//接单状态开启
    private int limit_running_count;
    /**
     * isAssingDada treats any positive value as true, not just 1, unlike the flag helpers that
     * test for exactly 1.
     */
    private int auto_pull;// 是否满足自动抢单条件
    private double available_cash_amount; //可提现余额
    private int account_days_config;
    /**
     * Stored as a double, as the other money amounts in this class are.
     */
    private double account_days_amount;//账期：抢单金额，待结算
    /**
     * Unlike the int flags, this and is_auto_insurance are plain booleans, read through isIs_
     * getters.
     */
    private boolean is_in_black_list; // 登录时是否在黑名单
    private boolean is_auto_insurance; // 是否达到自动购买意外保险
    private int accept_limit_status;  // 能否提货
    private double freezeBalance; //冻结余额
    private double freezeDeposit; //冻结保证金
    private double noticeMinDepositAmount; //低于阈值，禁提提示
    private double available_deposit;// 可用保证金
    /**
     * Starts at 2, the grid value that isTetrisEnable checks for, so it stays enabled when nothing
     * overwrites the field.
     */
    private int push_show_type = 2;
    private int grade;
    /**
     * Starts non-null, so getDeduct_amount returns a String even before any value is set.
     */
    private String deduct_amount = "";
    /**
     * Starting at 0 keeps isShowDeductAmount false until a value of exactly 1 is set.
     */
    private int is_deduct_amount_shown = 0;
    private int deduct_warning_info_type; //扣款提示类型
    private int is_mission_accomplished;
    private int is_passed_offline_training;
    private int can_apply_offline_training;
    private String need_training_url;

    private String balance_display; // 余额提示语
    private String available_deposit_display; // 可用保证金提示语

    public String getNeed_training_url() {
        return need_training_url;
    }

    public void setNeed_training_url(String need_training_url) {
        this.need_training_url = need_training_url;
    }

    public int getCan_apply_offline_training() {
        return can_apply_offline_training;
    }

    public void setCan_apply_offline_training(int can_apply_offline_training) {
        this.can_apply_offline_training = can_apply_offline_training;
    }

    public int getIs_passed_offline_training() {
        return is_passed_offline_training;
    }

    public void setIs_passed_offline_training(int is_passed_offline_training) {
        this.is_passed_offline_training = is_passed_offline_training;
    }

    public int getIs_mission_accomplished() {
        return is_mission_accomplished;
    }

    public void setIs_mission_accomplished(int is_mission_accomplished) {
        this.is_mission_accomplished = is_mission_accomplished;
    }

    /**
     * This helper and the three after it turn 0/1 int fields into booleans by testing for exactly
     * 1, so 0, 2 or a negative value all read as false; the raw ints stay available through their
     * getters.
     */
    public boolean canApplyOfflineTraining() {
        return can_apply_offline_training == 1;
    }

    public boolean isPassedOfflineTraining() {
        return is_passed_offline_training == 1;
    }

    public boolean isMissionCompleted() {
        return is_mission_accomplished == 1;
    }

    public boolean isShowDeductAmount() {
        return is_deduct_amount_shown == 1;
    }

    /**
     * Passes deduct_warning_info_type to DadaConfigUtil and returns that helper's array as is; the
     * text, and what an unknown type yields, come entirely from DadaConfigUtil.
     */
    public String[] theDeductDescByType() {
        return DadaConfigUtil.getDeductDescByType(deduct_warning_info_type);
    }

    /**
     * transporter缓存，登录后更新
     */
    private static Transporter instance;

    /**
     * 0：需要提供运营方
     * 1: 需要完成线上培训
     * 2: 需要参加线下培训
     * 3: 需要领取物资礼包
     */
    public static final int LOGIN_INFORMATION_LOSS = 0;
    /**
     * Login information codes 0 to 3, as listed in the comment above; this class declares them but
     * does not compare anything against them.
     */
    public static final int NEED_ONLINE_TRAINING = 1;
    public static final int NEED_PRIMARY_TRAINING = 2;
    public static final int NEED_PACKAGE = 3;

    /**
     * Goes through get, so a first call can load and cache the stored JSON as a side effect.
     * Returns false when no JSON is stored, and true whenever an object is present, without
     * checking any of its fields.
     */
    public static boolean isLogin() {
        return get() != null;
    }

    /**
     * The argument must be non-null, because getCity_id is called on it right after the cache is
     * set. The cache is replaced first, so get sees the new object at once even though apply
     * writes the preferences in the background.
     */
    public static void put(Transporter instance) {
        Transporter.instance = instance;
        // Pushes the city id into the static PhoneInfo.cityId field, so code reading that field
        // sees the new city before the preference write finishes.
        PhoneInfo.cityId = instance.getCity_id();
        // Both values go into one editor and are committed together by apply: the JSON under the
        // key from PrefKeys.getTransporterKey and the city id under the fixed key extra_city_id.
        SharedPreferencesHelper.getDefaultInstance()
                .getPreference()
                .edit()
                .putString(PrefKeys.getTransporterKey(), JsonSerializer.toJson(instance))
                .putInt("extra_city_id", PhoneInfo.cityId)
                .apply();

    }

    /**
     * Clears the memory cache and the stored JSON, so a later get returns null and isLogin returns
     * false. PhoneInfo.cityId and the extra_city_id preference are left unchanged.
     */
    public static void clear() {
        // Nulling the cache alone would not log out, because get would reload the object from the
        // preference unless the key is removed as well.
        instance = null;
        SharedPreferencesHelper.getDefaultInstance().removeByKey(PrefKeys.getTransporterKey());
    }

    /**
     * Loads lazily: the first call after process start, or after clear, parses the JSON that put
     * stored, and later calls return the same object without reading storage. Changing the
     * returned object updates the cache but not the stored JSON until put is called again.
     */
    public static Transporter get() {
        if (instance == null) {
            String jsonStr = SharedPreferencesHelper.getDefaultInstance().getString(PrefKeys.getTransporterKey(), "");
            // An empty or missing preference leaves instance null, which isLogin then reports as
            // logged out.
            if (!TextUtils.isEmpty(jsonStr)) {
                instance = JsonSerializer.fromJson(jsonStr, Transporter.class);
            }
        }
        return instance;
    }

    public int getIs_show_rich_scan() {
        return is_show_rich_scan;
    }

    public void setIs_show_rich_scan(int is_show_rich_scan) {
        this.is_show_rich_scan = is_show_rich_scan;
    }

    /**
     * true 禁止接单
     */
    public boolean isSleep() {
        // True only at 0, while isOpenPush is true only at 1, so any other value of is_open_push
        // makes both helpers false.
        return is_open_push == 0;
    }

    public double getFreez_total() {
        return freez_total;
    }

    public void setFreez_total(double freez_total) {
        this.freez_total = freez_total;
    }

    public double getAllowance_total() {
        return allowance_total;
    }

    public void setAllowance_total(double allowance_total) {
        this.allowance_total = allowance_total;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getTotal_income() {
        return total_income;
    }

    public void setTotal_income(double total_income) {
        this.total_income = total_income;
    }

    public double getAvailable_cash() {
        return available_cash;
    }

    public void setAvailable_cash(double available_cash) {
        this.available_cash = available_cash;
    }

    public String getAwful_count() {
        return awful_count;
    }

    public void setAwful_count(String awful_count) {
        this.awful_count = awful_count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getFinished_order_count() {
        return finished_order_count;
    }

    public void setFinished_order_count(String finished_order_count) {
        this.finished_order_count = finished_order_count;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isIs_in_black_list() {
        return is_in_black_list;
    }

    public void setIs_in_black_list(boolean is_in_black_list) {
        this.is_in_black_list = is_in_black_list;
    }

    public int getIs_calling_validated() {
        return is_calling_validated;
    }

    public void setIs_calling_validated(int is_calling_validated) {
        this.is_calling_validated = is_calling_validated;
    }

    public int getIs_pic_validated() {
        return is_pic_validated;
    }

    public void setIs_pic_validated(int is_pic_validated) {
        this.is_pic_validated = is_pic_validated;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getValidation_status() {
        return validation_status;
    }

    public void setValidation_status(int validation_status) {
        this.validation_status = validation_status;
    }

    public int getWell_done_count() {
        return well_done_count;
    }

    public void setWell_done_count(int well_done_count) {
        this.well_done_count = well_done_count;
    }

    public int getWell_done_rate() {
        return well_done_rate;
    }

    public void setWell_done_rate(int well_done_rate) {
        this.well_done_rate = well_done_rate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getBlock_id() {
        return block_id;
    }

    public void setBlock_id(String block_id) {
        this.block_id = block_id;
    }

    public String getPic_validated_time() {
        return pic_validated_time;
    }

    public void setPic_validated_time(String pic_validated_time) {
        this.pic_validated_time = pic_validated_time;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getID_card_number() {
        return ID_card_number;
    }

    public void setID_card_number(String ID_card_number) {
        this.ID_card_number = ID_card_number;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCalling_validated_time() {
        return calling_validated_time;
    }

    public void setCalling_validated_time(String calling_validated_time) {
        this.calling_validated_time = calling_validated_time;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getJoin_time() {
        return join_time;
    }

    public void setJoin_time(String join_time) {
        this.join_time = join_time;
    }

    public String getLast_fetch_time() {
        return last_fetch_time;
    }

    public void setLast_fetch_time(String last_fetch_time) {
        this.last_fetch_time = last_fetch_time;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getHas_health_card() {
        return has_health_card;
    }

    public void setHas_health_card(String has_health_card) {
        this.has_health_card = has_health_card;
    }

    public String getShort_pinyin() {
        return short_pinyin;
    }

    public void setShort_pinyin(String short_pinyin) {
        this.short_pinyin = short_pinyin;
    }

    public int getToday_finished_count() {
        return today_finished_count;
    }

    public void setToday_finished_count(int today_finished_count) {
        this.today_finished_count = today_finished_count;
    }

    public int getPass_new_training() {
        return pass_new_training;
    }

    public void setPass_new_training(int pass_new_training) {
        this.pass_new_training = pass_new_training;
    }

    /**
     * Reads through the getter, but gives the same result as testing the field directly: true only
     * for exactly 1.
     */
    public boolean isPassNewTraining() {
        return getPass_new_training() == 1;
    }

    private String refuse_reason;

    public String getRefuse_reason() {
        return refuse_reason;
    }

    public void setRefuse_reason(String refuse_reason) {
        this.refuse_reason = refuse_reason;
    }

    public int getIs_gold_dada() {
        return is_gold_dada;
    }

    public void setIs_gold_dada(int is_gold_dada) {
        this.is_gold_dada = is_gold_dada;
    }

    /**
     * A boolean view of the same field that getIs_gold_dada returns raw; true only for 1.
     */
    public boolean is_gold_dada() {
        return is_gold_dada == 1;
    }

    public boolean isOpenPush() {
        return is_open_push == 1;
    }

    public int getLimit_running_count() {
        return limit_running_count;
    }

    public void setLimit_running_count(int limit_running_count) {
        this.limit_running_count = limit_running_count;
    }

    public int getIs_open_push() {
        return is_open_push;
    }

    public void setIs_open_push(int is_open_push) {
        this.is_open_push = is_open_push;
    }

    public int getAuto_pull() {
        return auto_pull;
    }

    public void setAuto_pull(int auto_pull) {
        this.auto_pull = auto_pull;
    }

    /**
     * Calls get first, and isLogin then calls get again; both return the same cached object, so
     * the && guard stops getAuto_pull from running on null. Any positive auto_pull counts: 1 or 2
     * give true, while 0 or -1 give false.
     */
    public static boolean isAssingDada() {
        Transporter transporter = get();
        return isLogin() && transporter.getAuto_pull() > 0;
    }

    public double getAvailable_cash_amount() {
        return available_cash_amount;
    }

    public void setAvailable_cash_amount(double available_cash_amount) {
        this.available_cash_amount = available_cash_amount;
    }

    public int getAccount_days_config() {
        return account_days_config;
    }

    public void setAccount_days_config(int account_days_config) {
        this.account_days_config = account_days_config;
    }

    public double getAccount_days_amount() {
        return account_days_amount;
    }

    public void setAccount_days_amount(double account_days_amount) {
        this.account_days_amount = account_days_amount;
    }

    public boolean isIs_auto_insurance() {
        return is_auto_insurance;
    }

    public void setIs_auto_insurance(boolean is_auto_insurance) {
        this.is_auto_insurance = is_auto_insurance;
    }

    public int getAccept_limit_status() {
        return accept_limit_status;
    }

    public void setAccept_limit_status(int accept_limit_status) {
        this.accept_limit_status = accept_limit_status;
    }

    public double getAvailable_deposit() {
        return available_deposit;
    }

    public void setAvailable_deposit(double available_deposit) {
        this.available_deposit = available_deposit;
    }

    public int getPush_show_type() {
        //默认值为2
        //0，不处理，以本地为准
        //2，表示宫格
        //1，表示饿百
        return push_show_type;
    }

    public void setPush_show_type(int push_show_type) {
        this.push_show_type = push_show_type;
    }

    /**
     * 已登录且推送展示类型为宫格时启用
     */
    public static boolean isTetrisEnable() {
        // isLogin is checked first, so the second get() is only dereferenced when an object
        // exists. For example, a logged-in object with push_show_type 1 or 0 returns false, and
        // only 2 returns true.
        return isLogin() && get().getPush_show_type() == 2;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public double getFreezeBalance() {
        return freezeBalance;
    }

    public void setFreezeBalance(double freezeBalance) {
        this.freezeBalance = freezeBalance;
    }

    public double getFreezeDeposit() {
        return freezeDeposit;
    }

    public void setFreezeDeposit(double freezeDeposit) {
        this.freezeDeposit = freezeDeposit;
    }

    public double getNoticeMinDepositAmount() {
        return noticeMinDepositAmount;
    }

    public void setNoticeMinDepositAmount(double noticeMinDepositAmount) {
        this.noticeMinDepositAmount = noticeMinDepositAmount;
    }

    public String getDeduct_amount() {
        return deduct_amount;
    }

    public void setDeduct_amount(String deduct_amount) {
        this.deduct_amount = deduct_amount;
    }

    public int getIs_deduct_amount_shown() {
        return is_deduct_amount_shown;
    }

    public void setIs_deduct_amount_shown(int is_deduct_amount_shown) {
        this.is_deduct_amount_shown = is_deduct_amount_shown;
    }

    public int getDeduct_warning_info_type() {
        return deduct_warning_info_type;
    }

    public void setDeduct_warning_info_type(int deduct_warning_info_type) {
        this.deduct_warning_info_type = deduct_warning_info_type;
    }

    public String getBalance_display() {
        return balance_display;
    }

    public void setBalance_display(String balance_display) {
        this.balance_display = balance_display;
    }

    public String getAvailable_deposit_display() {
        return available_deposit_display;
    }

    public void setAvailable_deposit_display(String available_deposit_display) {
        this.available_deposit_display = available_deposit_display;
    }
}
