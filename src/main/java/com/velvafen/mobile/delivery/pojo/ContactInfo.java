package com.velvafen.mobile.delivery.pojo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact picked from the phone book: the name and every number of it. toString gives the JSON
 * that the web page receives, e.g. {"name":"张三","phones":["13800000000"]}.
 */
public class ContactInfo {

    private String name;
    private List<String> phones = new ArrayList<>();

    public ContactInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getPhones() {
        return phones;
    }

    public void setPhones(List<String> phones) {
        this.phones = phones;
    }

    public void addPhone(String phone) {
        phones.add(phone);
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
