/*
 * Checks the first size slots of an array and throws NullPointerException naming the first null
 * index.
 */
package app.payments.support;

public abstract class ArrayNullChecks {

    public static void requireNoNullElements(Object[] array, int size) {
        for (int index = 0; index < size; index++) {
            if (array[index] == null) {
                // Capacity is the index's digit count plus 9, the length of "at index ". Index 12
                // gives 11.
                int capacity = String.valueOf(index).length() + 9;
                String message = new StringBuilder(capacity).append("at index ").append(index).toString();
                throw new NullPointerException(message);
            }
        }
    }

}
