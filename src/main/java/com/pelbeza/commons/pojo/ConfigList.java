/*
 * Holds a config list with a clear flag, a version id and a list of Config entries. Each value is
 * reachable both as a public field and through plain getters and setters.
 */
package com.pelbeza.commons.pojo;

import java.util.List;

public class ConfigList {
    public int clearFlag;
    public int versionId;
    public List<Config> result;

    public int getClearFlag() {
        return clearFlag;
    }

    public List<Config> getResult() {
        return result;
    }

    public int getVersionId() {
        return versionId;
    }

    public void setClearFlag(int clearFlag) {
        this.clearFlag = clearFlag;
    }

    public void setResult(List<Config> result) {
        this.result = result;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }
}
