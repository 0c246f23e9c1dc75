/*
 * Holds an API address, a page and a time value. The string getters turn null into an empty
 * string, but toString prints the raw fields, so an unset field shows there as "null".
 */
package risk.response;

import android.text.TextUtils;

public class LoopHandleData {
    //链接地址
    public String evApi;      //请求地址
    //页面
    public String page;
    //时间
    public long time;

    public String getEvApi() {
        return TextUtils.isEmpty(evApi) ? "" : evApi;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setEvApi(String evApi) {
        this.evApi = evApi;
    }

    public String getPage() {
        return TextUtils.isEmpty(page) ? "" : page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * Zero when setTime was never called.
     */
    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "LoopHandleData{" +
                "evApi='" + evApi + '\'' +
                ", page='" + page + '\'' +
                ", time=" + time +
                '}';
    }
}
