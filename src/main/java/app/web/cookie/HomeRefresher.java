/*
 * Static helper that forwards to refreshHome on the given view.
 */
package app.web.cookie;

public final class HomeRefresher {
    public static void refreshHomeView(HomeView homeView){
        homeView.refreshHome();
    }
}
