/**
 * Stand-in for the upgrade service of the app's upgrade SDK (app.upgrade: UpgradeChecker and UnlimitedChecker ask
 * it), which can't be had here. It answers on the backend stand-in's HTTP server (BackendServer stores that server's
 * address under the "dev_upgrade_host" key, where the checkers read it). It publishes the seed's release of the app
 * (backend.json, config "upgrade": the app's name, version code and name, whether it is forced, the reminder's texts)
 * and that release's package, a zip naming the app and the version. A check names the app and the version it runs and
 * gets the published release (the SDK compares the versions); a check for another app gets none. It keeps each check
 * and each package downloaded.
 */
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class UpgradeServer {

    private static JSONObject release;
    private static final List<JSONObject> checks = new ArrayList<>();
    private static final List<String> downloads = new ArrayList<>();

    private UpgradeServer() {
    }

    /** Answers the checks (POST /upgrade/check) and the package (GET /upgrade/package/NAME-VERSION.apk) on http. */
    static void serve(HttpServer http, JSONObject seed) {
        release = seed;
        http.createContext("/upgrade/", UpgradeServer::answer);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=UTF-8";
        int status = 200;
        synchronized (UpgradeServer.class) {
            if (path.equals("/upgrade/check") && exchange.getRequestMethod().equals("POST")) {
                JSONObject check = new JSONObject();
                for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] kv = pair.split("=", 2);
                    check.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
                checks.add(check);
                JSONObject answer = new JSONObject();
                answer.put("code", 0);
                answer.put("data", release.getString("app_name").equals(check.getString("appName")) ? published() : null);
                body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/upgrade/package/" + packageName())) {
                downloads.add(packageName());
                body = releasePackage();
                type = "application/vnd.android.package-archive";
            } else {
                body = new byte[0];
                status = 404;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The published release as a check gets it: its version, reminder and package's URL (on the asked host). */
    private static JSONObject published() {
        JSONObject version = new JSONObject();
        version.put("versionCode", release.getIntValue("version_code"));
        version.put("version", release.getString("version_name"));
        version.put("force", release.getBooleanValue("force"));
        version.put("remind", release.getJSONObject("remind"));
        version.put("url", "upgrade/package/" + packageName());
        return version;
    }

    private static String packageName() {
        return release.getString("app_name") + "-" + release.getString("version_name") + ".apk";
    }

    /** The release's package: a zip whose one entry names the app and its version. */
    public static synchronized byte[] releasePackage() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("release.properties");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(("app=" + release.getString("app_name") + "\nversionCode=" + release.getIntValue("version_code")
                    + "\nversionName=" + release.getString("version_name") + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** The checks asked, oldest first: the fields each named. */
    public static synchronized List<JSONObject> checks() {
        return new ArrayList<>(checks);
    }

    /** The packages downloaded, oldest first. */
    public static synchronized List<String> downloads() {
        return new ArrayList<>(downloads);
    }
}
