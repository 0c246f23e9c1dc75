/*
 * Opens the AI helper web page for a session. It builds a URL from the configured host, the
 * session id, a new-session flag and the caller's source, then passes that URL to the route
 * navigator's simple web view.
 */
package app.aihelper;

import android.net.Uri;

import com.velvafen.mobile.delivery.pojo.aihelper.AiHelperActiveSession;

import app.navigation.RouteNavigator;
import web.urls.WebUrls;

import kotlin.jvm.JvmStatic;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

/**
 * AI 助手跳转入口，拼接并编码参数后打开网页。
 */
public final class AiHelperLauncher {

    public static final AiHelperLauncher instance = new AiHelperLauncher();

    @JvmStatic
    public static final void launch(
            @NotNull AiHelperActiveSession activeSession,
            @NotNull String source
    ) {
        String knightHost = WebUrls.getKnightHost();
        // Without a usable host no URL can be built, so the call returns without opening anything.
        // An invalid session below ends the call the same way.
        if (knightHost == null || StringsKt.isBlank(knightHost)) {
            return;
        }

        if (!activeSession.hasValidSession()) {
            return;
        }

        // Encoding stops an '&' or '=' inside the id or source from splitting the query.
        String encodedSessionId = Uri.encode(activeSession.sessionId);
        String isNewSession = activeSession.isNewSession ? "1" : "0";
        String encodedSource = Uri.encode(source);
        // removeSuffix drops one trailing '/', so a host ending in a slash doesn't produce
        // '//app'.
        String url = StringsKt.removeSuffix(knightHost, "/")
                + "/app/#/aiHelper?sessionId=" + encodedSessionId +
                "&isNewSession=" + isNewSession +
                "&source=" + encodedSource;
        RouteNavigator.openWebViewSimple(url);
    }
}
