/*
 * Exposes a ReminderSlot's id through get, with one shared ID_PROPERTY instance.
 */
package app.push;

import kotlin.jvm.internal.PropertyReference1Impl;

public final class IdProperty extends PropertyReference1Impl {
    public static final IdProperty ID_PROPERTY = new IdProperty(ReminderSlot.class, "id", "getId()Ljava/lang/String;", 0);

    public IdProperty(Class owner, String name, String signature, int flags) {
        super(owner, name, signature, flags);
    }

    @Override
    public final Object get(Object slot) {
        return ((ReminderSlot) slot).id;
    }
}
