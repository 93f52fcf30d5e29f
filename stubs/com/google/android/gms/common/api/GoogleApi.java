/*
 * Stand-in for Play services' GoogleApi: an API client for a context (c = submit an API call,
 * giving its task). There are no Play services here to run the call, so the task fails. Settings
 * are the settings it is made with (DEFAULT_SETTINGS).
 */
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;

public class GoogleApi {
    public final Api api;

    public GoogleApi(Context context, Api api, Api.ApiOptions options, Settings settings) {
        this.api = api;
    }

    public Task c(int method, TaskApiCall.Builder call) {
        Task task = new Task();
        task.trySetException(new UnsupportedOperationException(api.name + " is not available: Google Play services are not present"));
        return task;
    }

    public static final class Settings {
        public static final Settings DEFAULT_SETTINGS = new Settings();

        private Settings() {
        }
    }
}
