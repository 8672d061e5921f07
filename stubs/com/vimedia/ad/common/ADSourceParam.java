// Replacement for the host mediation framework: the ad source's settings, here its app id.
package com.vimedia.ad.common;

public class ADSourceParam {
    private final String appId;

    public ADSourceParam(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
