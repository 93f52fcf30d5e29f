/*
 * Stand-in for the shrunk name of datatransport's Encoding (a payload encoding by name, e.g.
 * "proto" or "json"; equal when the names are).
 */
package o1;

public final class c_2 {
    private final String name;

    public c_2(String name) {
        if (name == null) throw new NullPointerException("name is null");
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof c_2 && name.equals(((c_2) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "Encoding{name=\"" + name + "\"}";
    }
}
