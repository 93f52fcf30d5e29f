/*
 * Stand-in for the shrunk name of Firebase Installations' PersistedInstallation.RegistrationStatus
 * (the only status the code names).
 */
package R2;

public enum d_2 {
    ATTEMPT_MIGRATION
}
