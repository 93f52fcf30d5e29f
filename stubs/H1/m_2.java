/*
 * Stand-in for the shrunk name of Play services' TaskApiCall.Builder (b() = builder, a = build;
 * fields b = auto-resolve missing features, d = the remote call, e = the features it needs). The
 * built call is the builder itself, checked to have a remote call.
 */
package H1;

public final class m_2 {
    public boolean b = true;
    public Object d;
    public F1.c_2[] e;

    private m_2() {
    }

    public static m_2 b() {
        return new m_2();
    }

    public m_2 a() {
        if (d == null)
            throw new IllegalArgumentException("execute parameter required");
        return this;
    }
}
