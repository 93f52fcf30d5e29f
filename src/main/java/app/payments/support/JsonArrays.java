/*
 * JSON helper of the day widget screen: the objects of a JSON array as a list, in order.
 */
package app.payments.support;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonArrays {
    private JsonArrays() {
    }

    /** The array's JSON objects (other elements are skipped); an absent array gives an empty list. */
    public static List<JSONObject> toObjectList(JSONArray array) {
        List<JSONObject> objects = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                objects.add(object);
            }
        }
        return objects;
    }
}
