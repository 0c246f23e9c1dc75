package com.jd.security.norbelor.eva;

import android.text.TextUtils;

import com.jd.security.norbelor.core.Bridge;

import java.util.concurrent.atomic.AtomicBoolean;

import shield.guard.sdk.core.config.ConfigManager;
import app.sdk.api.JsonResultHandler;
import norbelor.util.CryptoUtils2;

import org.json.JSONObject;

public class Umid implements JsonResultHandler {

  public volatile Token token;
  public AtomicBoolean needsRefresh = new AtomicBoolean(false);


  public static final class SingletonHolder {
    public static final Umid instance = new Umid();
  }

  public Umid() {
    if (isEnabled()){
      refreshToken();
    }
  }


  public static Umid getInstance() {
    return SingletonHolder.instance;
  }

  /**
   * Returns the all-zero UUID when disabled or when no token can be loaded, so callers never get
   * null. An expired token is still returned, but a refresh gets flagged.
   */
  public String getUmid() {
    if (!isEnabled()){
      return "00000000-0000-0000-0000-000000000000";
    }
    // Double-checked under the class lock so that concurrent callers load the stored token only
    // once.
    if (token == null || TextUtils.isEmpty(token.value)) {
      synchronized (Umid.class) {
        if (token == null || TextUtils.isEmpty(token.value)) {
          refreshToken();
        }
      }
    }
    if (token == null || TextUtils.isEmpty(token.value)) {
      return "00000000-0000-0000-0000-000000000000";
    }
    if (isExpired()) {
      needsRefresh.set(true);
    }
    return token.value;
  }

  @SuppressWarnings("unchecked")
  public final <T> T callBridge(Object... args) {
    try {
      Object[] result = new Object[1];
      Object[] returned = Bridge.entry(105, args);
      if (returned != null && returned.length > 0) {
        result = returned;
      }
      return (T) result[0];
    } catch (Throwable e) {
    }
    return null;
  }

  public final long getTimeout(long DEFAULT_TIMEOUT) {
    long value;
    String umidTimeOut = ConfigManager.getConfig("umidTimeOut");
    if (TextUtils.isEmpty(umidTimeOut)) {
      value = DEFAULT_TIMEOUT;
    } else {
      if(!CryptoUtils2.isNumeric(umidTimeOut)){
          value = DEFAULT_TIMEOUT;
      }else {
          // The config value is in days, so "30" gives 30*24*60*60*1000 = 2,592,000,000 ms. The
          // multiplication by 1000L makes it long arithmetic.
          value = Integer.parseInt(umidTimeOut) * 24 * 60 * 60 * 1000L;
      }
    }
    return value;
  }

  /**
   * A stored remote token clears needsRefresh unless it has expired. A local token, or no token,
   * always leaves needsRefresh set.
   */
  public final synchronized void refreshToken() {
    boolean refresh = false;
    Token local = readLocalToken();
    if (local != null && !local.isLocal){
      token = local;
      refresh = true;
      needsRefresh.set(false);
    } else {
      if (local != null) {
        token = local;
      }
      needsRefresh.set(true);
    }
    // without a stored token there is nothing to check for expiry
    if(!refresh || isExpired()){
      needsRefresh.set(true);
    }
  }

  public final void reportError(Throwable e) {
  }

  @Override
  public void onJsonParsed(JSONObject json) {
    if (!isEnabled()){
      return;
    }
    if (json != null) {
      int code = json.optInt("code", 0);
      JSONObject data = json.optJSONObject("data");
      String msg = json.optString("msg", "");
      // Code 700 is checked before the generic non-200 branch, and a 200 with empty umt leaves the
      // current token unchanged.
      if (code == 700) {
        onUnauthorized();
      } else if (code != 200) {
        onError(msg);
      } else if (data != null) {
        String umt = data.optString("umt", "");
        if (!TextUtils.isEmpty(umt)) {
          applyRemoteToken(umt);
        }
      }
    }
  }

  public void onUnauthorized() {
  }

  public void onError(String msg) {
    if (isEnabled()){
      reportError(new Throwable(msg));
    }
  }

  /**
   * A global disable wins. After that, a missing or non-numeric umidEnable means enabled, and only
   * "1" enables when the value is numeric.
   */
  public static boolean isEnabled() {

    if (ConfigManager.isDisabled()) {
      return false;
    }
    String umidEnable = ConfigManager.getConfig("umidEnable");

    if (TextUtils.isEmpty(umidEnable)) {
      return true;
    }
    if(!CryptoUtils2.isNumeric(umidEnable)){
      return true;
    }
    return Integer.parseInt(umidEnable) == 1;
  }

  @Override
  public boolean isReady() {
    if (isEnabled()){
      return needsRefresh.get();
    }
    return false;
  }

  /**
   * The token is kept in memory even when saveToken fails; the refresh flag is cleared either way.
   */
  public final void setToken(Token tk) {
    token = tk;
    saveToken(token);
    needsRefresh.set(false);
  }

  public final Token readLocalToken() {
    Token t = new Token();
    // The native store returns "value,time,flag". Anything other than three parts gives null, and
    // a non-numeric time throws NumberFormatException.
    String str = callBridge("1");
    if (TextUtils.isEmpty(str)) {
      return null;
    }
    String[] a = str.split(",", 3);
    if (a.length != 3) {
      return null;
    }
    t.value = a[0];
    t.time = Long.parseLong(a[1]);
    t.isLocal = a[2].equals("1");
    t.type = t.isLocal ? TokenType.LOCAL : TokenType.REMOTE;
    return t;
  }

  public final boolean saveToken(Token token) {
    // Native pid 105 with "2" stores value and time. A result of 0 means success, and null means
    // the call failed.
    Integer result = callBridge("2", token.value, token.time + "");
    if (result == null) {
      return false;
    }
    return result == 0;
  }

  public final boolean isExpired() {
    // Default lifetime is 60 days (5,184,000,000 ms), used when umidTimeOut is missing or not
    // numeric.
    long DEFAULT_TIMEOUT = 60 * 24 * 60 * 60 * 1000L;
    return System.currentTimeMillis() - token.time > getTimeout(DEFAULT_TIMEOUT);
  }

  public void applyRemoteToken(String str) {
    Token tk = new Token();
    tk.time = System.currentTimeMillis();
    tk.value = str;
    tk.type = TokenType.REMOTE;
    setToken(tk);
  }

  public enum TokenType {LOCAL, REMOTE}

  public class Token {
    public TokenType type;
    public String value;
    public long time = -1;
    public boolean isLocal = false;
  }
}
