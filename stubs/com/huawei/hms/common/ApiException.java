/*
 * Stand-in for HMS's ApiException: a refused HMS call.
 */
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
