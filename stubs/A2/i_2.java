/*
 * Stand-in for the shrunk name of a Firebase platform-info extractor (LibraryVersionComponent):
 * a = which value it reports (0 target SDK, 1 minimum SDK, 2 device type, other installer).
 */
package A2;

public final class i_2 {
    public final int a;

    public i_2(int kind) {
        this.a = kind;
    }
}
