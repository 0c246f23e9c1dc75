package com.pelbeza.commons.mock;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

/**
 * 接口模拟拦截器
 */
public class MockInterfaceInterceptor implements Interceptor {


    public static final int REQUEST_MODE_WITHOUT_200 = 1;
    public static final int REQUEST_MODE_404 = 2;
    public static final int REQUEST_MODE_500 = 3;
    private static final int HEADER_MODE = 0;
    /**
     * Set one past REQUEST_MODE_500, so with HEADER_MODE at 0 the five modes take the values 0 to
     * 4.
     */
    private static final int FILE_MODE = REQUEST_MODE_500 + 1;
    private static final String RAP_HOST = "rapapi.dev.example";
    private static final String RAP_PRE_PATH = "/rap2/mock/api";
    private static final String PATH_JSON_FILE_NAME = "path.json";


    /**
     * Picked by the builder; the switch in intercept has no default branch, so any other value
     * passed to setMode lets every request through unchanged.
     */
    private int mode;
    private Context context;
    /**
     * Null until the first file-mode call loads it; after that it is reused, even when it came
     * back empty.
     */
    private List<String> pathList;
    private String host;
    private String prePath;
    private String fileName;

    private MockInterfaceInterceptor(Context context, int mode, String host, String prePath, String fileName) {
        this.mode = mode;
        this.context = context;
        this.host = host;
        this.prePath = prePath;
        this.fileName = fileName;
    }

    /**
     * Unless a request mode returns the real response, the chain proceeds once at the end with either the original request or
     * one pointed at the mock host; in request modes the real call has already been made once.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        switch (mode) {
            case HEADER_MODE:
                // Any non-empty value triggers the mock, and the header travels on to the mock
                // server because newBuilder copies headers.
                String mock = request.header("Mock");
                if (!TextUtils.isEmpty(mock))
                    request = fetchMockData(chain);
                break;
            case REQUEST_MODE_WITHOUT_200:
            case REQUEST_MODE_404:
            case REQUEST_MODE_500:
                // The real response is returned unless its code matches; a matching code closes it
                // and triggers a second call to the mock address.
                Response proceed = chain.proceed(request);
                if (mode == REQUEST_MODE_WITHOUT_200 && proceed.code() != 200)
                    request = fetchMockData(chain);
                if (mode == REQUEST_MODE_404 && proceed.code() == 404)
                    request = fetchMockData(chain);
                if (mode == REQUEST_MODE_500 && proceed.code() == 500)
                    request = fetchMockData(chain);
                // fetchMockData always builds a new Request, so identity with the chain's request
                // means no status matched.
                if (request == chain.request())
                    return proceed;
                // The real response is dropped before the mock call so its body and connection are
                // released.
                proceed.close();
                break;

            case FILE_MODE:
                // Only FileModeBuilder passes a Context, which getJson needs to open the asset.
                if (pathList == null)
                    pathList = getPathList(getJson(fileName));
                String path = request.url().encodedPath();
                // Exact string match on the encoded path: an entry "/user/info" matches a call to
                // /user/info?id=1 but not one to /user/info/.
                if (pathList.contains(path))
                    request = fetchMockData(chain);
                break;
        }
        return chain.proceed(request);
    }

    /**
     * 获取rap的模拟数据
     *
     * @param chain
     */
    Request fetchMockData(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String path = request.url().encodedPath();
        HttpUrl httpUrl = HttpUrl.parse("http://" + host + prePath + path);
        // If parse returns null the URL stays as it was, yet the built Request is still a new
        // object.
        if (httpUrl != null)
            builder.url(httpUrl);
        return builder.build();
    }

    public String getJson(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
                String line;
                // readLine drops line breaks, so the lines are joined with no separator, which a
                // JSON array tolerates.
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            // On failure the text read so far, often the empty string, is returned.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public ArrayList<String> getPathList(String json) {
        ArrayList<String> result = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // optString gives a non-string element in its string form.
                result.add(array.optString(i));
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static abstract class Builder {
        String host = RAP_HOST;
        String prePath = RAP_PRE_PATH;

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setPrePath(String prePath) {
            this.prePath = prePath;
            return this;
        }

        abstract MockInterfaceInterceptor build();

    }

    public static class RequestModeBuilder extends Builder {

        /**
         * Without setMode the interceptor mocks only 404 responses.
         */
        int mode = REQUEST_MODE_404;

        /**
         * Returns the base Builder type, so call it before setHost or setPrePath in a chain.
         */
        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        @Override
        public MockInterfaceInterceptor build() {
            return new MockInterfaceInterceptor(null, mode, host, prePath, null);
        }
    }

    public static class HeaderModeBuilder extends Builder {


        @Override
        public MockInterfaceInterceptor build() {
            return new MockInterfaceInterceptor(null, HEADER_MODE, host, prePath, null);
        }
    }

    public static class FileModeBuilder extends Builder {
        /**
         * Asset name of the JSON array of paths; defaults to path.json.
         */
        private String fileName = PATH_JSON_FILE_NAME;
        private Context context;

        public FileModeBuilder(Context context) {
            this.context = context;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        @Override
        public MockInterfaceInterceptor build() {
            return new MockInterfaceInterceptor(context, FILE_MODE, host, prePath, fileName);
        }
    }
}
