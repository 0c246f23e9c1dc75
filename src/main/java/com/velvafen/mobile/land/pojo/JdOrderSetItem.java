package com.velvafen.mobile.land.pojo;

/**
 * 商家揽收单集合中的一单：status 0 未开始、1 成功、2 失败
 */
public class JdOrderSetItem {
    private String id;
    private int status;

    public JdOrderSetItem(String id, int status) {
        this.id = id;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }
}
