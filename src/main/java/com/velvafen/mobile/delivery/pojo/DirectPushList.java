/*
 * Wraps a fastjson JSONArray of notices as raw JSON, leaving parsing of the elements to the
 * reader.
 */
package com.velvafen.mobile.delivery.pojo;

import com.alibaba.fastjson.JSONArray;

/**
 * @description 高薪直推列表
 */

public class DirectPushList {
    private JSONArray noticeList;

    public JSONArray getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(JSONArray noticeList) {
        this.noticeList = noticeList;
    }

}
