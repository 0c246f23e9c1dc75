/*
 * Default endpoints; RequestConfig.getUrl picks beta or production when no base URL is set.
 */
package http.config;

public final class ApiUrls {
    public static String betaApiUrl = "https://beta-api.example/api";
    public static String apiUrl = "https://api.example/api";
}
