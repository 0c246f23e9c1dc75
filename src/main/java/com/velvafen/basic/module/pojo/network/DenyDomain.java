/*
 * Plain holder for a domain entry with an id, a deny flag and a long date value. It has no logic,
 * so any meaning of the flag and the date comes from its users.
 */
package com.velvafen.basic.module.pojo.network;

public class DenyDomain {
    private int id;
    private boolean deny;
    private long date;
    private String domain;

    public long getDate() {
        return date;
    }

    public String getDomain() {
        return domain;
    }

    public int getId() {
        return id;
    }

    public boolean isDeny() {
        return deny;
    }


    public void setDate(long date) {
        this.date = date;
    }

    public void setDeny(boolean deny) {
        this.deny = deny;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setId(int id) {
        this.id = id;
    }
}
