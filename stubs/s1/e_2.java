/*
 * Stand-in for the shrunk name of datatransport's BackendRegistry (a = the backend of a name, or
 * null).
 */
package s1;

public interface e_2 {
    f_2 a(String backendName);
}
