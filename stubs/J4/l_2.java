/*
 * Stand-in for the shrunk name of Kotlin's kotlin.jvm.internal.PropertyReference1Impl; hands on
 * to it. Subclasses write the getter as h, which the real get (and so invoke) hands on to.
 */
package J4;

import kotlin.jvm.internal.PropertyReference1Impl;

public abstract class l_2 extends PropertyReference1Impl {
    public l_2(Class owner, String name, String signature, int flags) {
        super(owner, name, signature, flags);
    }

    public abstract Object h(Object receiver);

    @Override
    public Object get(Object receiver) {
        return h(receiver);
    }
}
