/*
 * Stand-in for HMS's ConnectionResult: the answers of HuaweiApiAvailability.
 */
package com.huawei.hms.api;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
