/*
 * Plain holder whose public fields carry one reading, set directly by callers.
 */
package com.evnovio.rocago.entity;

public class Ecg {
    public long startTime;
    public int heartRate;
    public String heartRateStr;
    public String pressure;
    public int hrv;
    public String mood;
}
