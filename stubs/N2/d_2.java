/*
 * Stand-in for the shrunk name of Firebase's DefaultHeartBeatController (a = the provider of its
 * heartbeat storage, an N2.j_2).
 */
package N2;

import P2.a_2;

public final class d_2 implements h_2 {
    public final a_2 a;

    public d_2(a_2 storage) {
        this.a = storage;
    }
}
