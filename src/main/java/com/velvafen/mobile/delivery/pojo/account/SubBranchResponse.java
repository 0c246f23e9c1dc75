package com.velvafen.mobile.delivery.pojo.account;

import java.util.List;

/**
 * The names of a bank's sub-branches in one province and city that match the typed key.
 */
public class SubBranchResponse {

    private List<String> branches;

    public List<String> getBranches() {
        return branches;
    }

    public void setBranches(List<String> branches) {
        this.branches = branches;
    }
}
