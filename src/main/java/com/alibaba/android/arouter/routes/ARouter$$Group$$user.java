/*
 * Registers four security-verification activity routes in the user group, each declaring typed
 * extras. security_verify_source appears in all four with code 3. security_verify_session_id
 * appears in three with code 8. Shared keys keep the same code, so one screen can pass its extras
 * straight to the next.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.user.security.FaceVerifyPrepareActivity;
import com.velvafen.mobile.delivery.user.security.FourFactorVerifyActivity;
import com.velvafen.mobile.delivery.user.security.SecureVerifyResultActivity;
import com.velvafen.mobile.delivery.user.security.TwoFactorVerifyActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // is_validation is the only extra here with type code 0. It appears on this route alone.
    atlas.put("/user/security/faceVerifyPrepareActivity", RouteMeta.build(RouteType.ACTIVITY, FaceVerifyPrepareActivity.class, "/user/security/faceverifyprepareactivity", "user", new HashMap<String, Integer>() {{put("security_verify_session_id", 8); put("security_verify_source", 3); put("is_validation", 0); }}, -1, Integer.MIN_VALUE));
    // This route takes no session id. Its info extra uses code 10, the same code
    // security_verify_result gets on the result route.
    atlas.put("/user/security/fourFactorVerifyActivity", RouteMeta.build(RouteType.ACTIVITY, FourFactorVerifyActivity.class, "/user/security/fourfactorverifyactivity", "user", new HashMap<String, Integer>() {{put("jd_security_verify_info", 10); put("security_verify_source", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/user/security/twoFactorVerifyActivity", RouteMeta.build(RouteType.ACTIVITY, TwoFactorVerifyActivity.class, "/user/security/twofactorverifyactivity", "user", new HashMap<String, Integer>() {{put("security_verify_session_id", 8); put("security_verify_source", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/user/security/verifyResultActivity", RouteMeta.build(RouteType.ACTIVITY, SecureVerifyResultActivity.class, "/user/security/verifyresultactivity", "user", new HashMap<String, Integer>() {{put("security_verify_session_id", 8); put("security_verify_source", 3); put("security_verify_result", 10); }}, -1, Integer.MIN_VALUE));
  }
}
