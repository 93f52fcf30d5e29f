/*
 * Stand-in for WorkManager's WorkSpec.generationalId() under the renamed name of code that R8
 * merged into the app's classes, over the shrunk WorkSpec b1.o_2.
 */
package app.payments.support;

public final class WorkIds {
    public static b1.j_2 toGenerationalId(b1.o_2 workSpec) {
        return new b1.j_2(workSpec.a, workSpec.generation);
    }
}
