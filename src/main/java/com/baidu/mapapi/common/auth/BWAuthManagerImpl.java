/*
 * Loads navigation licenses of three kinds and reports the outcome to registered IBWAuthListener
 * objects as BWAuthResult values, with one shared singleton holding the state. loadAuth picks a
 * path by license type. The multi-screen and all-license paths first read a locally stored license
 * map. When that map shows multi_screen_navi with status 0, they notify listeners at once and set
 * authLoaded, which makes the LicenseAuthListener callback of the remote load that follows drop
 * its result. The guide-info path notifies listeners immediately from PermissionUtils and ignores
 * its remote callback. The singleton registers itself as a listener, so broadcast results also
 * update multiScreenActive while it stays registered.
 */
package com.baidu.mapapi.common.auth;

import android.content.Context;

import com.baidu.mapapi.PermissionUtils;
import com.baidu.mapauto.auth.base.BaseLicenseAuthDataStandardProcess;
import com.baidu.platform.comapi.license.ILicenseAuthManager;
import com.baidu.platform.comapi.license.ILicenseAuthManagerListener;
import com.baidu.platform.comapi.license.LicenseAuthManagerProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 百度导航授权类实现
 */
public final class BWAuthManagerImpl implements IBWAuthListener, IBWAuthManager {

    /**
     * Each manager is fetched from LicenseAuthManagerProvider on the first load of its type and
     * reused for later loads of that type.
     */
    private ILicenseAuthManager  multiScreenAuthManager;
    private ILicenseAuthManager  guideInfoAuthManager;
    private ILicenseAuthManager naviGuideAuthManager;
    /**
     * Set from the local check before each multi-screen or all-license remote load. While it is
     * true, LicenseAuthListener callbacks of any type return without notifying. One flag serves
     * all loads, so the most recent local check decides.
     */
    private final AtomicBoolean authLoaded = new AtomicBoolean(false);
    /**
     * Changed only in auth(): true when the first funcType 0 entry of a broadcast result has
     * activeStatus 0.
     */
    private final AtomicBoolean multiScreenActive = new AtomicBoolean(false);

    /**
     * Copy-on-write lets listeners be added or removed while a broadcast loop runs; each loop
     * iterates the snapshot taken when it started.
     */
    private final CopyOnWriteArrayList<IBWAuthListener> authListeners = new CopyOnWriteArrayList<>();

    private BWAuthManagerImpl(){
        // Registering itself lets auth() track multi-screen status from the same broadcasts that
        // callers receive.
        addAuthListener(this);
    }

    /**
     * 获取IBWAuthManager对象
     */
    public static IBWAuthManager getInstance(){
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder{
        /**
         * The holder class is initialized on the first getInstance call, and JVM class
         * initialization creates exactly one instance even under concurrent first calls.
         */
        private static final IBWAuthManager INSTANCE = new BWAuthManagerImpl();

        public static IBWAuthManager getInstance(){
            return INSTANCE;
        }
    }

    @Override
    public void addAuthListener(IBWAuthListener listener) {
       // Null is ignored and a listener already present is not added twice, so each one is
       // notified once per broadcast.
       if (listener != null && !authListeners.contains(listener)) {
           authListeners.add(listener);
       }
    }

    @Override
    public void removeAuthListener(IBWAuthListener listener) {
        // Removing a listener that isn't registered has no effect.
        authListeners.remove(listener);
    }

    @Override
    public void loadAuth(Context context, BWAuthLicenseType licenseType, boolean isTrial) {
        // AUTH_TYPE_ALL uses the manager from getBWNaviAuthInfo. Any type not listed does nothing.
        switch (licenseType){
            case AUTH_TYPE_ALL:
            loadAllAuth(context, isTrial, licenseType);
                break;
            case AUTH_TYPE_MULTI_MAP:
                loadMultiScreenAuth(context,isTrial, licenseType);
                break;
            case AUTH_TYPE_GUIDE_INFO:
                loadGuideInfoAuth(context,isTrial, licenseType);
                break;
                default:
                    break;
        }

    }

    /**
     * 加载多实例授权
     */
    public void loadMultiScreenAuth(Context context, boolean isTrial, BWAuthLicenseType licenseType) {
        if (multiScreenAuthManager == null) {
            multiScreenAuthManager = LicenseAuthManagerProvider.getInstance().getMultiScreenBWNaviAuthManager();
        }
        // The local check runs before the remote load and may already notify listeners. Its result
        // must be stored before loadAuth so the callback knows whether to stay silent.
        boolean localHasAuth = checkLocalAuth(context, multiScreenAuthManager, licenseType);
        authLoaded.set(localHasAuth);
        // The callback holds references to the live listener list and flag, so later registrations
        // and flag changes are visible to it.
        LicenseAuthListener authCallback = new LicenseAuthListener(authListeners, authLoaded,licenseType);
        multiScreenAuthManager.loadAuth(context.getApplicationContext(), authCallback, isTrial);
    }

    /**
     * 加载全部授权
     */
    private void loadAllAuth(Context context, boolean isTrial, BWAuthLicenseType licenseType){
        if (guideInfoAuthManager == null) {
            guideInfoAuthManager = LicenseAuthManagerProvider.getInstance().getBWNaviAuthInfo();
        }
        LicenseAuthManagerProvider.getInstance().setLoadAuthAll();
        // Creating the callback before the local check is harmless, because it reads authLoaded
        // only when it is invoked.
        LicenseAuthListener authCallback = new LicenseAuthListener(authListeners, authLoaded,licenseType);
        boolean localHasAuth = checkLocalAuth(context, guideInfoAuthManager, licenseType);
        authLoaded.set(localHasAuth);
        guideInfoAuthManager.loadAuth(context.getApplicationContext(), authCallback, isTrial);
    }

    /**
     * 加载导航引导信息授权
     */
    public void loadGuideInfoAuth(Context context, boolean isTrial, BWAuthLicenseType licenseType){
        if (naviGuideAuthManager == null){
            naviGuideAuthManager = LicenseAuthManagerProvider.getInstance().getBWNaviGuideInfoAuthorized();
        }
        // One result is built, but each listener gets its own single-element list. The errorCode
        // is 0 even when the key lacks the permission; in that case activeStatus is 1 and the
        // message says so.
        BWAuthFuncResult BWAuthFuncResult = buildGuideInfoResult();
        for (IBWAuthListener listener: authListeners){
            List<BWAuthFuncResult> funcResults = new ArrayList<>();
            funcResults.add(BWAuthFuncResult);
            listener.auth(new BWAuthResult(0,BWAuthFuncResult.getMessage(), funcResults));
        }
        // Callbacks for this type return at once in both onSuccess and onError, so the remote load
        // adds no further notification.
        LicenseAuthListener authCallback = new LicenseAuthListener(authListeners, authLoaded,licenseType);
        naviGuideAuthManager.loadAuth(context.getApplicationContext(), authCallback, isTrial);
    }

    @Override
    public void auth(BWAuthResult result) {
        // Example: a result whose list is [funcType 1, funcType 0 with activeStatus 0] sets the
        // flag to true. An error result with a null list gives an empty list here and leaves the
        // flag unchanged.
        if (result != null) {
            List<BWAuthFuncResult> authResult = result.getBWAuthFuncResults();
            // 只取第一个多实例结果
            for (BWAuthFuncResult funResult : authResult) {
                // Entries after the first funcType 0 entry are ignored. A result holding only the
                // guide-info entry (funcType 1) leaves the flag as it was.
                if (funResult.getFuncType() == 0) {
                    multiScreenActive.set(funResult.getActiveStatus() == 0);
                    return;
                }
            }
        }
    }

    /**
     * 多实例授权是否已激活
     */
    public boolean isMultiScreenActive() {
        return multiScreenActive.get();
    }

    /**
     * 根据授权加载结果构建BWAuthFuncResult对象
     */
    private BWAuthFuncResult buildMultiScreenResult(Map<String, Integer> authMap){
        // Returns null unless the status is exactly 0. Callers in this class invoke it only after
        // checking that status.
        if (authMap != null && authMap.containsKey("multi_screen_navi")) {
            Integer auth_result = authMap.get("multi_screen_navi");
            if (auth_result != null && auth_result == 0) {
                BWAuthFuncResult BWAuthFuncResult = new BWAuthFuncResult();
                BWAuthFuncResult.setFuncType(0);
                BWAuthFuncResult.setMessage("多实例授权成功");
                BWAuthFuncResult.setActiveStatus(0);
                return BWAuthFuncResult;
            }
        }
        return null;
    }

    private BWAuthFuncResult buildGuideInfoResult(){
        BWAuthFuncResult BWAuthFuncResult = new BWAuthFuncResult();
        BWAuthFuncResult.setFuncType(1);
        // activeStatus follows the same convention as multi-screen: 0 means authorized, 1 means
        // not.
        boolean isGuideAuth = PermissionUtils.getInstance().isBWNaviInfoAuthorized();
        BWAuthFuncResult.setMessage(isGuideAuth? "诱导信息透出授权成功" : "AK无诱导信息透出权限");
        BWAuthFuncResult.setActiveStatus(isGuideAuth ? 0 : 1);
        return BWAuthFuncResult;
    }

    /**
     * 本地授权
     */
    private boolean checkLocalAuth(Context context , ILicenseAuthManager manager, BWAuthLicenseType licenseType) {
        Map<String, Integer> localAuthStatus = null;
        try {
            // A ProcessException counts as having no local license; other exceptions propagate to
            // the caller of loadAuth.
            localAuthStatus = manager.loadLocalAuth(context);
        } catch (BaseLicenseAuthDataStandardProcess.ProcessException e) {
            return false;
        }
        return handleLocalAuthMap(licenseType, localAuthStatus);
    }

    /**
     * 优先加载本地多实例授权， 有则寻求成功结果回调
     */
    private boolean handleLocalAuthMap(BWAuthLicenseType licenseType, Map<String, Integer> map) {
        // Example: for AUTH_TYPE_ALL with map {multi_screen_navi=0}, listeners get errorCode 0
        // with two entries (funcType 0, then funcType 1), and true is returned. With
        // {multi_screen_navi=1} or no key, false is returned and nothing is sent.
        if (map == null) {
            return false;
        }
        if (licenseType == BWAuthLicenseType.AUTH_TYPE_ALL) {
            if (!map.containsKey("multi_screen_navi")) {
                return false;
            }
            // A key mapped to null skips both branches and reaches the final return false.
            Integer status = map.get("multi_screen_navi");
            if (status != null) {
                if (status == 0) {
                    List<BWAuthFuncResult> funcResults = new ArrayList<>();
                    BWAuthFuncResult multiNaviResult = buildMultiScreenResult(map);
                    BWAuthFuncResult guideAuthResult = buildGuideInfoResult();
                    funcResults.add(multiNaviResult);
                    funcResults.add(guideAuthResult);
                    for (IBWAuthListener listener : authListeners) {
                        BWAuthResult result = new BWAuthResult(0, "load all licenses", funcResults);
                        listener.auth(result);
                    }
                    // Marks the provider's multi-screen manager as locally authorized on this path
                    // too, even though the load itself runs through the guide-info manager.
                    LicenseAuthManagerProvider.getInstance().getMultiScreenBWNaviAuthManager().setLocalHasAuth(true);
                    return true;
                } else {
                    return false;
                }
            }
        } else if (licenseType == BWAuthLicenseType.AUTH_TYPE_MULTI_MAP) {
            if (!map.containsKey("multi_screen_navi")) {
                return false;
            }
            Integer status = map.get("multi_screen_navi");
            if (status != null) {
                if (status == 0) {
                    List<BWAuthFuncResult> funcResults = new ArrayList<>();
                    BWAuthFuncResult multiScreenResult = buildMultiScreenResult(map);
                    funcResults.add(multiScreenResult);
                    for (IBWAuthListener listener : authListeners) {
                        BWAuthResult result = new BWAuthResult(0, "load multi map license", funcResults);
                        listener.auth(result);
                    }
                    LicenseAuthManagerProvider.getInstance().getMultiScreenBWNaviAuthManager().setLocalHasAuth(true);
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 封装ILicenseAuthManagerListener
     */
    public static class LicenseAuthListener implements ILicenseAuthManagerListener{

        /**
         * Both the list and the flag are the manager's own objects, shared across every callback
         * created for it.
         */
        private final CopyOnWriteArrayList<IBWAuthListener> listeners;
        private final AtomicBoolean loadingFlag;
        private final BWAuthLicenseType licenseType;

        public LicenseAuthListener(CopyOnWriteArrayList<IBWAuthListener> listeners, AtomicBoolean loadingFlag, BWAuthLicenseType licenseType) {
            this.listeners = listeners;
            this.loadingFlag = loadingFlag;
            this.licenseType = licenseType;
        }

        @Override
        public void onError(String authItem, String authType, int taskId, int resultCode, String message, Exception exception) {
            // 不支持
            if (licenseType == BWAuthLicenseType.AUTH_TYPE_GUIDE_INFO){
                return;
            }

            // A true flag means a local license was already reported, so this remote outcome is
            // dropped.
            if (listeners == null || loadingFlag.get()){
                return;
            }
            // Stays null for AUTH_TYPE_MULTI_MAP, and for AUTH_TYPE_ALL without a ProcessException
            // that carries errors. Listeners then see an empty list from getBWAuthFuncResults,
            // with resultCode as the error code.
            List<BWAuthFuncResult> authErrorResults = null;
            if (licenseType == BWAuthLicenseType.AUTH_TYPE_ALL) {
                if (exception instanceof BaseLicenseAuthDataStandardProcess.ProcessException) {
                    BaseLicenseAuthDataStandardProcess.ProcessException checkException =
                            (BaseLicenseAuthDataStandardProcess.ProcessException)exception;
                    if (checkException.getErrors() != null) {
                        authErrorResults = buildAuthFuncResultList(checkException);
                    }
                }
            }

            for (IBWAuthListener listener : listeners) {
                listener.auth(new BWAuthResult(resultCode, message, authErrorResults));
            }
        }

        @Override
        public void onSuccess(String authItem, String authType, int taskId, Map<String, Integer> curFeatureStatus) {
            // 不支持
            if (licenseType == BWAuthLicenseType.AUTH_TYPE_GUIDE_INFO){
                return;
            }

            if (listeners == null || loadingFlag.get()) {
                return;
            }
            List<BWAuthFuncResult> funcResults = new ArrayList<>();

            // Example: curFeatureStatus {multi_screen_navi=1} with the guide permission granted
            // gives entries (funcType 0, activeStatus 1, failure message) and (funcType 1,
            // activeStatus 0). The overall errorCode is still 0.
            if (licenseType == BWAuthLicenseType.AUTH_TYPE_ALL){
                //多实例结果
                BWAuthFuncResult multiScreenResult = new BWAuthFuncResult();
                BWAuthFuncResult guideInfoResult = new BWAuthFuncResult();
                multiScreenResult.setFuncType(0);
                guideInfoResult.setFuncType(1);

                boolean isGuideAuth = PermissionUtils.getInstance().isBWNaviInfoAuthorized();
                guideInfoResult.setMessage(isGuideAuth? "诱导信息透出授权成功" : "AK无诱导信息透出权限");
                guideInfoResult.setActiveStatus(isGuideAuth ? 0 : 1);

                // A missing or null multi_screen_navi status leaves this entry with only its
                // funcType set, and it is still added to the list.
                if (curFeatureStatus != null && curFeatureStatus.containsKey("multi_screen_navi")){
                    Integer cFeatureStatus = curFeatureStatus.get("multi_screen_navi");
                    if (cFeatureStatus != null && cFeatureStatus == 0){
                        multiScreenResult.setMessage("多实例授权成功");
                        multiScreenResult.setActiveStatus(0);
                    }
                    else if (cFeatureStatus != null){
                        multiScreenResult.setMessage("多实例授权失败");
                        multiScreenResult.setActiveStatus(1);
                    }
                }
                funcResults.add(multiScreenResult);
                funcResults.add(guideInfoResult);

                for (IBWAuthListener listener : listeners) {
                    // Every listener receives the same funcResults list instance. Only the
                    // wrapping BWAuthResult is new for each listener.
                    BWAuthResult result = new BWAuthResult(0, "load all licenses", funcResults);
                    listener.auth(result);
                }
            } else if (licenseType == BWAuthLicenseType.AUTH_TYPE_MULTI_MAP){
                BWAuthFuncResult multiScreenResult = new BWAuthFuncResult();
                multiScreenResult.setFuncType(0);

                if (curFeatureStatus != null && curFeatureStatus.containsKey("multi_screen_navi")){
                    Integer cFeatureStatus = curFeatureStatus.get("multi_screen_navi");
                    if (cFeatureStatus != null && cFeatureStatus == 0){
                        multiScreenResult.setMessage("多实例授权成功");
                        multiScreenResult.setActiveStatus(0);
                    }
                    else if (cFeatureStatus != null){
                        multiScreenResult.setMessage("多实例授权失败");
                        multiScreenResult.setActiveStatus(1);
                    }
                }

                funcResults.add(multiScreenResult);
                for (IBWAuthListener listener : listeners) {
                    BWAuthResult result = new BWAuthResult(0, "load multi map license", funcResults);
                    listener.auth(result);
                }
            }
        }

        /**
         * Only errors keyed multi_screen_navi (funcType 0) and bwnavi_guideinfo (funcType 1)
         * become entries; other keys are skipped. No message is set, and the error value becomes
         * the activeStatus directly.
         */
        private List<BWAuthFuncResult> buildAuthFuncResultList(BaseLicenseAuthDataStandardProcess.ProcessException ex){
            List<BWAuthFuncResult> authErrorResults = new ArrayList<>();
            for (String authItem : ex.getErrors().keySet() ){
                switch (authItem){
                    case "multi_screen_navi":
                        BWAuthFuncResult authFuncResult = new BWAuthFuncResult();
                        // The error value must be an Integer for this cast to succeed.
                        authFuncResult.setActiveStatus((Integer) ex.getErrors().get(authItem));
                        authFuncResult.setFuncType(0);
                        authErrorResults.add(authFuncResult);
                        break;
                    case "bwnavi_guideinfo":
                        BWAuthFuncResult guideInfoFuncResult = new BWAuthFuncResult();
                        guideInfoFuncResult.setActiveStatus((Integer) ex.getErrors().get(authItem));
                        guideInfoFuncResult.setFuncType(1);
                        authErrorResults.add(guideInfoFuncResult);
                        break;
                    default:
                        break;
                }
            }
            return authErrorResults;
        }
    }

}
