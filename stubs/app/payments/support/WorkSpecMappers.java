/*
 * Stand-in for androidx.work.impl.model.WorkTypeConverters under the renamed name of WorkManager
 * DAO code that R8 merged into the app's lambda classes; it hands on to the real converters.
 * toNetworkRequest reads WorkManager 2.10's required_network_request column, which 2.9.1 never
 * writes: an empty value is "no request".
 */
package app.payments.support;

import androidx.work.BackoffPolicy;
import androidx.work.NetworkType;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkInfo;
import androidx.work.impl.model.WorkTypeConverters;

import java.util.LinkedHashSet;

public final class WorkSpecMappers {
    public static WorkInfo.State toState(int value) {
        return WorkTypeConverters.intToState(value);
    }

    public static BackoffPolicy toBackoffPolicy(int value) {
        return WorkTypeConverters.intToBackoffPolicy(value);
    }

    public static NetworkType toNetworkType(int value) {
        return WorkTypeConverters.intToNetworkType(value);
    }

    public static OutOfQuotaPolicy toOutOfQuotaPolicy(int value) {
        return WorkTypeConverters.intToOutOfQuotaPolicy(value);
    }

    public static LinkedHashSet toContentUriTriggers(byte[] bytes) {
        return new LinkedHashSet(WorkTypeConverters.byteArrayToSetOfTriggers(bytes));
    }

    public static network.NetworkRequest toNetworkRequest(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return new network.NetworkRequest(null);
        }
        throw new IllegalArgumentException("WorkManager 2.9.1 stores no network request");
    }
}
