// Replacement for the host mediation framework: one ad request's values, and the reports the ad
// source sends back about it, recorded in order for the host to read.
package com.vimedia.ad.common;

import com.vimedia.ad.nat.NativeAdData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ADParam {
    public enum EVENTStatus { LOADDATA, LOADDATAFAIL, LOADFAIL, LOADSUCC, SELFSHOW, SHOW, CLICKED, CLOSE }

    public interface NativeDataColseListener {
        void nativeClose();
    }

    private static final List<String> splashTracks = new ArrayList<>();
    private final HashMap<String, String> values;
    private final List<String> reports = new ArrayList<>();
    private NativeAdData nativeData;
    private NativeDataColseListener nativeDataColseListener;

    public ADParam(HashMap<String, String> values) {
        this.values = values;
        SDKManager.getInstance().params.put(getId(), this);
    }

    public static void splashTrack(String agent, EVENTStatus status, String code) {
        splashTracks.add(status.name());
    }

    public static List<String> getSplashTracks() {
        return splashTracks;
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public void setValue(String key, String value) {
        values.put(key, value);
    }

    public int getIntValue(String key) {
        String value = values.get(key);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    public int getId() {
        return getIntValue("id");
    }

    public String getCode() {
        return values.get("code");
    }

    public String getType() {
        return values.get("type");
    }

    public String getAppid() {
        return values.get("appid");
    }

    public String getOpenType() {
        return values.get("openType");
    }

    public String getPositionName() {
        return values.get("positionName");
    }

    public List<String> getReports() {
        return reports;
    }

    public NativeAdData getNativeData() {
        return nativeData;
    }

    public void setStatusLoadSuccess() {
        reports.add("loadSuccess");
    }

    public void setStatusLoadFail(String code, String msg) {
        reports.add("loadFail " + code);
    }

    public void setStatusLoadFail(String code, String msg, String sdkCode, String sdkMsg) {
        reports.add("loadFail " + code + " " + sdkCode);
    }

    public void onDataLoaded() {
        reports.add("dataLoaded");
    }

    public void setNativeDataLoadSuccess(NativeAdData data) {
        nativeData = data;
        reports.add("nativeDataLoadSuccess");
    }

    public void setStatusOpening() {
        reports.add("opening");
    }

    public void onSelfShow() {
        reports.add("selfShow");
    }

    public void onADShow() {
        reports.add("show");
    }

    public void onClicked() {
        reports.add("clicked");
    }

    public void openSuccess() {
        reports.add("openSuccess");
    }

    public void openFail(String code, String msg, String sdkCode, String sdkMsg) {
        reports.add("openFail " + code);
    }

    public void setStatusClosed() {
        reports.add("closed");
    }

    public void setmNativeDataColseListener(NativeDataColseListener listener) {
        nativeDataColseListener = listener;
    }

    /** The host closes this native ad. */
    public void setNativeDataClosedStatus() {
        reports.add("nativeDataClosed");
        if (nativeDataColseListener != null) {
            nativeDataColseListener.nativeClose();
        }
    }
}
