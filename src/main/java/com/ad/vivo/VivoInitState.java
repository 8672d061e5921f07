/*
 * Lazily created singleton holding one millisecond timestamp; only code in this package can set
 * it.
 */
package com.ad.vivo;

/**
 * The time the vivo SDK finished init, recorded by VivoSdkInitializer. 0 until then.
 */
public class VivoInitState {
    private static VivoInitState instance;
    private long initTime;

    public static VivoInitState getInstance() {
        if (instance == null) {
            instance = new VivoInitState();
        }
        return instance;
    }

    public long getInitTime() {
        return initTime;
    }

    void setInitTime(long initTime) {
        this.initTime = initTime;
    }
}
