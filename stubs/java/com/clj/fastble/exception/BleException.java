package com.clj.fastble.exception;

// Stand-in for FastBle's BleException: why a connection or a characteristic operation failed.

public class BleException extends Exception {
    public BleException(String message) {
        super(message);
    }
}
