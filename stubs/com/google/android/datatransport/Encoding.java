/*
 * Stand-in for datatransport's Encoding (a payload encoding by name, e.g. "proto" or "json";
 * equal when the names are).
 */
package com.google.android.datatransport;

public final class Encoding {
    private final String name;

    private Encoding(String name) {
        if (name == null) throw new NullPointerException("name is null");
        this.name = name;
    }

    public static Encoding of(String name) {
        return new Encoding(name);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Encoding && name.equals(((Encoding) other).name);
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
