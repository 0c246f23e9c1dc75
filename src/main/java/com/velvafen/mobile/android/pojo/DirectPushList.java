/*
 * Wraps a raw fastjson JSONArray of notices and leaves parsing of its elements to whoever reads
 * it.
 */
package com.velvafen.mobile.android.pojo;

import com.alibaba.fastjson.JSONArray;

public class DirectPushList {

    private JSONArray noticeList;

    public JSONArray getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(JSONArray noticeList) {
        this.noticeList = noticeList;
    }
}
