package app.dlb;

import android.text.TextUtils;

import com.jd.security.norbelor.core.Bridge;
import com.jd.security.norbelor.eva.net.Netty;
import com.weltetia.sdk.baseinfo.BaseInfo;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.device.PeriodicTask;
import app.dlb.report.store.AccountStore;
import norbelor.config.JdgConfigManager;
import norbelor.util.CryptoUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DlbManager extends PeriodicTask {

    public static class Account {
        public String a;    // pin
        public String b;    // a2
        public String c;    // dlb value
        public String d;    // appId

        @Override
        public String toString() {
            return String.format("pin=%s, a2=%s, dlb=%s", a, b, c);
        }
    }

    public ConcurrentHashMap<String, Account> accounts;
    public String pin;  // account
    public AtomicBoolean syncing;
    public int retryCount;

    public static final class Holder {
        public static final DlbManager INSTANCE = new DlbManager();
    }

    public static DlbManager getInstance() {
        return Holder.INSTANCE;
    }

    public DlbManager() {
        // The first argument is 1000*60*20 = 1,200,000 ms, twenty minutes.
        super(1000 * 60 * 20, JdgConfigManager.getDlbLoopPeriod());
        accounts = new ConcurrentHashMap<>();
        syncing = new AtomicBoolean(false);
        retryCount = 0;
        String acc = AccountStore.getPin();
        // An empty stored pin is kept as null so later isEmpty checks treat both alike.
        pin = TextUtils.isEmpty(acc) ? null : acc;
        loadAccounts();
        // Scheduling starts in the constructor, so the first instance access also begins periodic
        // reporting.
        start(JdgConfigManager.getExecutor());
    }

    @SuppressWarnings("unchecked")
    public final <T> T bridgeCall(Object... args) {
        Object[] ret = Bridge.entry(107, args);
        // Only the first element of the bridge result is returned; a null result yields null.
        return ret == null ? null : (T) ret[0];
    }

    // 返回 dlb
    public String getDlbValue() {
        // Returns "" rather than null when disabled or when there is no current account.
        if (shouldSkip()) return "";
        if (TextUtils.isEmpty(pin))
            return "";
        Account account = getAccount(pin);
        if (account == null)
            return "";
        return account.c;
    }

    public final JSONObject buildReportPayload() {
        try {
            JSONObject json = new JSONObject();
            String eid2 = JdgConfigManager.getNativeVersion();
            JSONArray array = new JSONArray();
            Collection<Account> acs = accounts.values();
            if (acs.isEmpty()) return null;
            String appId = null;
            for (Account acc : acs) {
                // Accounts missing any of the four fields, or whose signature is empty, are left
                // out of the report.
                if (TextUtils.isEmpty(acc.a)
                        || TextUtils.isEmpty(acc.c)
                        || TextUtils.isEmpty(acc.b)
                        || TextUtils.isEmpty(acc.d))
                    continue;
                String jdgs = signAccount(acc);
                if (TextUtils.isEmpty(jdgs)) continue;
                JSONObject item = new JSONObject();
                item.put("jdst", acc.c);
                item.put("jdgs", jdgs);
                item.put("sessionTicket", acc.b);
                array.put(item);
                // When several accounts are sent, the appId of the last one added is used for the
                // whole payload.
                appId = acc.d;
            }
            // Returns null when nothing could be reported, which execute treats as "nothing to
            // do".
            if (TextUtils.isEmpty(appId)) return null;
            if (array.length() == 0) return null;
            json.put("appId", appId);
            json.put("eid", "");
            json.put("eid2", TextUtils.isEmpty(eid2) ? "" : eid2);
            json.put("jdstParams", array);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Entries from storage overwrite in-memory entries with the same pin, others are left as they
     * are; entries without a pin are skipped.
     */
    public final synchronized boolean loadAccounts() {
        String accountsJson = bridgeCall(0);
        if (accountsJson == null)
            return false;
        if (TextUtils.isEmpty(accountsJson))
            return false;
        try {
            JSONArray array = new JSONArray(accountsJson);
            int len = array.length();
            if (len <= 0) return false;
            for (int i = 0; i < len; i++) {
                JSONObject json = array.getJSONObject(i);
                // A null entry stops loading and reports false, even though earlier entries were
                // already merged.
                if (json == null) return false;
                Account account = new Account();
                account.a = json.optString("pin", "");
                if (TextUtils.isEmpty(account.a)) continue;
                account.b = json.optString("a2", "");
                account.c = json.optString("dlb", "");
                account.d = json.optString("appId", "");
                if (accounts != null) {
                    if (accounts.containsKey(account.a))
                        accounts.replace(account.a, account);
                    else accounts.put(account.a, account);
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public final Account getAccount(String pin) {
        if (accounts == null)
            return null;
        if (accounts.isEmpty())
            return null;
        return accounts.get(pin);
    }

    public final boolean saveAccounts() {
        JSONArray array = new JSONArray();
        if (accounts == null)
            return false;
        if (accounts.isEmpty())
            return false;
        try {
            Collection<Account> acs = accounts.values();
            if (acs.isEmpty())
                return false;
            for (Account item : acs) {
                if (TextUtils.isEmpty(item.a))
                    continue;
                JSONObject json = new JSONObject();
                json.put("pin", TextUtils.isEmpty(item.a) ? "" : item.a);
                json.put("a2", TextUtils.isEmpty(item.b) ? "" : item.b);
                json.put("dlb", TextUtils.isEmpty(item.c) ? "" : item.c);
                json.put("appId", TextUtils.isEmpty(item.d) ? "" : item.d);
                array.put(json);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        Object ret = bridgeCall(1, array.toString());
        // Persisting counts as success only when the bridge returns 0.
        return ret != null && ((int) ret) == 0;
    }

    // signs "pin dlb a2" joined by spaces
    public final String signAccount(Account account) {
        if (!JdgConfigManager.isReady())
            return null;
        String data =
                (TextUtils.isEmpty(account.a) ? "" : account.a) + " "
                        + (TextUtils.isEmpty(account.c) ? "" : account.c) + " "
                        + (TextUtils.isEmpty(account.b) ? "" : account.b);
        return JdgConfigManager.signData(data.getBytes());
    }

    public boolean updateAccount(String pin, String a2, String dlb, boolean isLogin, String appId) {
        // When disabled, the change is not applied to memory either.
        if (shouldSkip())
            return false;
        // The current pin only changes on login; background updates from server replies pass
        // false.
        if (isLogin && !TextUtils.isEmpty(pin))
            this.pin = pin;
        if (!accounts.containsKey(pin)) {
            Account account = new Account();
            account.a = pin;
            account.b = a2;
            account.c = dlb;
            account.d = appId;
            accounts.put(pin, account);
        } else {
            Account account = accounts.get(pin);
            if (account != null) {
                account.b = a2;
                account.d = appId;
                // keep dlb
                if (!TextUtils.isEmpty(dlb))
                    account.c = dlb;
            }
        }
        // Every update persists the whole map, and returns false when persisting fails or the map
        // is empty.
        return saveAccounts();
    }

    @Override
    public boolean shouldSkip() {
        // Runs when the flag is missing or not numeric; only an explicit 0 disables it.
        if (JdgConfigManager.isDisabled()) return true;
        // run when null
        String value = JdgConfigManager.getConfig("dlbEnable");
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        if (!CryptoUtils2.isNumeric(value)) return false;
        return Integer.parseInt(value) == 0;
    }

    @Override
    public void execute() {
        // The compareAndSet lets only one report run at a time; every exit path, including each
        // callback, must reset running or later runs stop.
        if (running.compareAndSet(false, true)) {
            try {
                JSONObject json = buildReportPayload();
                if (json == null) {
                    running.set(false);
                    return;
                }
                Netty.updateDlb(json, 3L, new Netty.Callback2() {
                    @Override
                    public void onSuccess(JSONObject node) {
                        try {
                            // Success needs both code 1 and the exact message text; anything else
                            // is treated as a failed round.
                            if (node.optInt("code", -1) != 1
                                    || !"成功".equals(node.optString("message", ""))) {
                                running.set(false);
                                return;
                            }
                            if (node.optJSONArray("result") != null) {
                                JSONArray result = node.optJSONArray("result");
                                if (result != null && result.length() > 0) {
                                    for (int i = 0; i < result.length(); i++) {
                                        JSONObject item = result.getJSONObject(i);
                                        Account acc = new Account();
                                        acc.a = item.optString("pin", "");
                                        acc.c = item.optString("jdst", "");
                                        acc.b = item.optString("sessionTicket", "");
                                        // appId comes from the request payload
                                        if (!TextUtils.isEmpty(acc.a))
                                            updateAccount(acc.a, acc.b, acc.c, false, json.optString("appId"));
                                    }
                                    // The next delay is only reset when the server returned at
                                    // least one result item.
                                    setNextDelay(System.currentTimeMillis());
                                }
                            }
                        } catch (Throwable e) {
                        }
                        running.set(false);
                    }

                    @Override
                    public void onServerError(int code, JSONObject node) {
                        running.set(false);
                    }

                    @Override
                    public void onError(String id) {
                        running.set(false);
                    }
                });
            } catch (Throwable e) {
                running.set(false);
            }
        }
    }

    @Override
    public boolean shouldDefer() {
        // With no accounts loaded there is nothing to report, so the periodic run waits.
        return accounts.isEmpty();
    }

    @Override
    public long getIntervalMillis(long defaultMillis) {
        String value = JdgConfigManager.getConfig("dlbui");
        if (TextUtils.isEmpty(value))
            return defaultMillis;
        if (!CryptoUtils2.isNumeric(value))
            return defaultMillis; // 使用默认
        // The value is read as minutes, for example "30" gives 1,800,000 ms.
        int minute = Integer.parseInt(value);
        return minute * 60 * 1000L;
    }

    @Override
    public String getStorageKey() {
        return "dlb_cf_update_l_ts";
    }

    public void scheduleActiveRefresh(ScheduledExecutorService executor) {
        if (shouldSkip()) return;
        // Any non-zero value enables the one-off refresh; the delay is in seconds and defaults to
        // 15.
        int delay = JdgConfigManager.getIntConfig("dlbActiveEnable", 0);
        if (delay != 0 && executor != null) {
            int step = JdgConfigManager.getIntConfig("dlbActiveDelay", 0x0f);
            executor.schedule(this::runSyncNow, step, TimeUnit.SECONDS);
        }
    }

    private void runSyncNow() {
        syncAccounts(true);
    }

    /**
     * The syncing flag lets only one fetch be in flight; each return path and each callback clears
     * it before anything else can start a new one.
     */
    public final void syncAccounts(boolean resetState) {
        if (!syncing.compareAndSet(false, true))
            return;
        // Skips the network call when the current pin already has a non-empty value stored.
        if ((!accounts.isEmpty()) && (!TextUtils.isEmpty(pin) && accounts.containsKey(pin)))
        {
            if (!TextUtils.isEmpty(getDlbValue())) {
                syncing.set(false);
                return;
            }
        }
        String token = JdgConfigManager.getLoginA2(null);
        String lightV = JdgConfigManager.getNativeVersion();
        String package_ = JdgConfigManager.getLoginAppId(null);
        String version = BaseInfo.getAppVersionName();
        if (TextUtils.isEmpty(pin) || TextUtils.isEmpty(token) || TextUtils.isEmpty(lightV) || TextUtils.isEmpty(package_) || TextUtils.isEmpty(version)) {
            syncing.set(false);
            return;
        }
        Account account = new Account();
        account.b = token;
        account.d = package_;
        account.a = pin;
        // No value is known yet, so the signed string becomes "pin  a2" with an empty middle
        // field.
        account.c = null;
        String jdgs = signAccount(account);
        try {
            JSONObject req = new JSONObject();
            req.put("clientType", "android");
            req.put("clientVersion", version);
            req.put("pin", pin);
            req.put("eid2", lightV);
            req.put("jdgs", jdgs);
            req.put("appId", package_);
            req.put("sessionTicket", token);
            Netty.requestDlb(req, 0L, new Netty.Callback2() {
                @Override
                public void onSuccess(JSONObject node) {
                    Account serverAccount = new Account();
                    serverAccount.a = node.optString("pin", "");
                    serverAccount.c = node.optString("jdst", "");
                    serverAccount.b = node.optString("sessionTicket", "");
                    if (!TextUtils.isEmpty(serverAccount.a)) {
                        // A reply for a different pin than the current one is dropped, so a late
                        // response cannot overwrite another login's value.
                        if (!TextUtils.isEmpty(DlbManager.this.pin) && !TextUtils.equals(DlbManager.this.pin, serverAccount.a)) {
                            syncing.set(false);
                            return;
                        }
                        // An already held non-empty value for the current pin is kept; the reply
                        // is stored only when nothing usable exists yet.
                        if (DlbManager.this.accounts.isEmpty()
                                || !DlbManager.this.accounts.containsKey(serverAccount.a)
                                || TextUtils.isEmpty(DlbManager.this.getDlbValue()))
                            updateAccount(serverAccount.a, TextUtils.isEmpty(serverAccount.b) ? token : serverAccount.b, serverAccount.c, false, package_);
                    }
                    syncing.set(false);
                }

                @Override
                public void onError(String id) {
                    syncing.set(false);
                    // Retries once on a network error: the retry passes false, so a second failure
                    // does not recurse again.
                    if (resetState) {
                        syncAccounts(false);
                    }
                }

                @Override
                public void onServerError(int code, JSONObject node) {
                    syncing.set(false);
                }
            });
        } catch (Throwable e) {
            syncing.set(false);
        }
    }
}
