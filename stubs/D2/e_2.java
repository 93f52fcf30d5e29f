/*
 * Stand-in for the shrunk name of Firebase's ComponentFactory (c = create from a container).
 */
package D2;

public interface e_2 {
    Object c(w_2 container);
}
