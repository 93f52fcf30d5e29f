/*
 * Exposes a ReminderSlot's id through h, with one shared ID_PROPERTY instance.
 */
package app.push;

public final class IdProperty extends J4.l_2 {
    public static final IdProperty ID_PROPERTY = new IdProperty(ReminderSlot.class, "id", "getId()Ljava/lang/String;", 0);

    public IdProperty(Class owner, String name, String signature, int flags) {
        super(owner, name, signature, flags);
    }

    @Override
    public final Object h(Object slot) {
        return ((ReminderSlot) slot).id;
    }
}
