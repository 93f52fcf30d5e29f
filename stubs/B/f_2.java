/*
 * Stand-in for a shrunk name that R8 gave two library classes, used together in StateHolder:
 * androidx.core's font request callback (the real FontsContractCompat.FontRequestCallback, which
 * this extends) and a Firebase component-discovery object (b = the service class whose meta-data
 * lists the registrars, p = a key/value sink). Nothing in the app makes one; the library code
 * that would supply p is not here.
 */
package B;

import androidx.core.provider.FontsContractCompat;

public abstract class f_2 extends FontsContractCompat.FontRequestCallback {
    public Object b;

    public abstract void p(String key, String value);
}
