/*
 * Pairs a name with a mac string; the empty constructor leaves both null.
 */
package com.evnovio.rocago.entity;

public class MyDevice {
    public MyDevice(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }
    public MyDevice() {

    }
    public String name;

    public String mac;
}
