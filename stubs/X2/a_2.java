/*
 * Stand-in for the shrunk name of Firebase's platform-info LibraryVersion (a name and a version).
 */
package X2;

public final class a_2 {
    public final String libraryName;
    public final String version;

    public a_2(String libraryName, String version) {
        this.libraryName = libraryName;
        this.version = version;
    }
}
