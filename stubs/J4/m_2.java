/*
 * Stand-in for the shrunk name of Kotlin's kotlin.jvm.internal.PropertyReference1Impl as built
 * for a delegated property (bound receiver form); hands on to it.
 */
package J4;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;

public final class m_2 extends PropertyReference1Impl implements KProperty {
    public m_2(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
