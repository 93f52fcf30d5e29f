/*
 * Stand-in for Firebase Installations' PersistedInstallation, of which only RegistrationStatus is
 * used (the only status the code names).
 */
package com.google.firebase.installations.local;

public final class PersistedInstallation {
    private PersistedInstallation() {
    }

    public enum RegistrationStatus {
        ATTEMPT_MIGRATION
    }
}
