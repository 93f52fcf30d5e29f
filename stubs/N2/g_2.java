/*
 * Stand-in for the shrunk name of Firebase's HeartBeatInfo.HeartBeat (a = the code sent in the
 * client log-type header).
 */
package N2;

public enum g_2 {
    NONE(0),
    GLOBAL(2);

    private final int code;

    g_2(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
