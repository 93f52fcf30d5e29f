/*
 * Stand-in for the shrunk name of androidx.collection.ArrayMap: it is the real map.
 */
package K;

import androidx.collection.ArrayMap;

public class f_2 extends ArrayMap {
}
