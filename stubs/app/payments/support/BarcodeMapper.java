/*
 * Stand-in for the mobile_scanner plugin's barcode-to-map mapper, which R8 moved into this
 * package: the map a detected barcode is sent to Dart as, here only its raw value.
 */
package app.payments.support;

import java.util.HashMap;
import java.util.Map;

public final class BarcodeMapper {
    public static Map<String, Object> toMap(com.google.mlkit.vision.barcode.common.Barcode barcode) {
        Map<String, Object> map = new HashMap<>();
        map.put("rawValue", barcode.getRawValue());
        return map;
    }
}
