/*
 * Turns a route string into an Intent. getLaunchIntent parses it as a Uri, and when the scheme is
 * "dada" the authority picks an Activity class from the routes table. That class's methods marked
 * with Route are scanned for one whose group path plus method path equals the Uri's authority plus
 * path. The matching method is invoked by reflection with arguments built from query parameters
 * named by QueryParam, or the caller's Context. Any other scheme, an unknown authority or no
 * matching method falls back to a web view Intent for the raw string, and the single instance is
 * created lazily on the first getInstance call.
 */
package com.velvafen.mobile.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.activity.task.ActivityNoticeTaskDetail;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

@Deprecated
public class DadaRouter {

    private static DadaRouter instance;

    private static final String DADA_SCHEME = "dada";

    private static final String CONTEXT_PARAM = "context";

    /**
     * Maps a Uri authority to the Activity class that declares the Route methods; it is filled
     * once in the constructor.
     */
    private HashMap<String, Class<? extends Activity>> routes;

    private DadaRouter() {
        this.routes = new HashMap<>();
        initRoutes();
    }

    private void initRoutes() {
        routes.put("urging_order_message", ActivityNoticeTaskDetail.class);
    }

    public static DadaRouter getInstance() {
        if (instance == null) {
            instance = new DadaRouter();
        }
        return instance;
    }

    public Intent getLaunchIntent(Context context, String router) {
        Uri uri = Uri.parse(router);
        if (DADA_SCHEME.equals(uri.getScheme())) {
            Intent intent = findHostActivity(context, uri);
            if (intent != null) {
                return intent;
            }
        }

        // Reached when the scheme differs or no route produced an Intent, so the raw string is
        // handed to the web view unchanged.
        return ActivityWebView.createIntent(context, router);
    }

    private Intent findHostActivity(Context context, Uri uri) {
        Class<? extends Activity> route = routes.get(uri.getAuthority());
        if (route != null) {

            Method[] methods = route.getDeclaredMethods();
            RouteGroup routeGroup = route.getAnnotation(RouteGroup.class);
            // The class-level RouteGroup path is the prefix that each method's Route path is
            // appended to when matching.
            String baseSubRoutePath = routeGroup.path();

            if (methods == null || methods.length <= 0) return null;
            for (Method method : methods) {
                Annotation annotation = method.getAnnotation(Route.class);
                if (annotation != null) {// 带Route注解的静态方法
                    Route route2 = (Route) annotation;
                    String subRoutePath = route2.path();
                    // Matching is an exact string comparison: for authority "urging_order_message"
                    // and path "/detail", the group path and method path must join to
                    // "urging_order_message/detail".
                    if ((uri.getAuthority() + uri.getPath()).equals(baseSubRoutePath + subRoutePath)) {

                        String[] names = getMethodParameterQueryValues(method);
                        Object[] args = new Object[names.length];
                        for (int i = 0; i < names.length; i++) {
                            // A parameter named "context" receives the caller's Context; any other
                            // gets its query value, which is null when that key is absent from the
                            // Uri.
                            args[i] = CONTEXT_PARAM.equals(names[i]) ?
                                    context : uri.getQueryParameter(names[i]);
                        }

                        try {
                            // The null receiver means only static methods can be invoked;
                            // invocation errors are printed and the scan moves on to the remaining
                            // methods.
                            return (Intent) method.invoke(null, args);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Builds one entry per method parameter holding its QueryParam name, leaving null at positions
     * that carry no QueryParam.
     */
    private String[] getMethodParameterQueryValues(Method method) {
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        String names[] = null;
        // For a method with no parameters, names stays null.
        if (null == parameterAnnotations || parameterAnnotations.length == 0) {

        } else {
            names = new String[parameterAnnotations.length];
            for (int idx = 0; idx < parameterAnnotations.length; ++idx) {
                Annotation[] parameterAnnoation = parameterAnnotations[idx];

                for (int j = 0; j < parameterAnnoation.length; ++j) {
                    Annotation annotation = parameterAnnoation[j];
                    if (annotation instanceof QueryParam) {
                        names[idx] = ((QueryParam) annotation).name();
                    }
                }

            }
        }
        return names;
    }

    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Route {
        String path() default "";
    }

    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface RouteGroup {
        String path() default "";
    }

    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface QueryParam {
        String name() default "";
    }
}
