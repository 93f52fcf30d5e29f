/*
 * Stand-in for Firebase Installations' FirebaseInstallationsApi (getId, a task of the installation
 * id; getToken, a task of an InstallationTokenResult).
 */
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;

public interface FirebaseInstallationsApi {
    Task getId();

    Task getToken();
}
