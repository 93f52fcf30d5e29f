/*
 * Stand-in for the shrunk name of Firebase Installations' FirebaseInstallationsApi
 * (c = getId, a task of the installation id; d = getToken, a task of a Q2.a_2).
 */
package Q2;

import g2.m_2;

public interface d_2 {
    m_2 c();

    m_2 d();
}
