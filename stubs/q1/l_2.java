/*
 * Stand-in for the shrunk name of datatransport CCT's AndroidClientInfo (the device fields of a
 * log request).
 */
package q1;

public final class l_2 {
    public l_2(Integer sdkVersion, String model, String hardware, String device, String product,
            String osBuild, String manufacturer, String fingerprint, String locale, String country,
            String mccMnc, String applicationBuild) {
    }
}
