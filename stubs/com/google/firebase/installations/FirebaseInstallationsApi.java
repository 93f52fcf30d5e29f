/*
 * Stand-in for Firebase Installations' FirebaseInstallationsApi (getId, a task of the installation
 * id; getToken, a task of an InstallationTokenResult).
 */
package com.google.firebase.installations;

import g2.m_2;

public interface FirebaseInstallationsApi {
    m_2 getId();

    m_2 getToken();
}
