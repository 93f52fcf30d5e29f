/*
 * Stand-in for the shrunk name of a Tink primitive wrapper (a = wrap a primitive with its
 * parameters).
 */
package s2;

import java.security.GeneralSecurityException;

public interface C_2 {
    Object a(Object primitive, Object parameters) throws GeneralSecurityException;
}
