// Stand-in for the update library (com.vector.update_app); it is not that library. Written from this project's callers.
package com.vector.update_app;

import java.io.Serializable;

/** What the update dialog shows and where it downloads to. */
public class UpdateAppBean implements Serializable {

    private String apkFileUrl;
    private String updateLog;
    private String isForce;
    private String newVersion;
    private String targetPath;
    private HttpManager httpManager;

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    /** "1" forces the update, anything else lets it wait. */
    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public boolean isForce() {
        return "1".equals(isForce);
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setHttpManager(HttpManager httpManager) {
        this.httpManager = httpManager;
    }

    public HttpManager getHttpManager() {
        return httpManager;
    }
}
