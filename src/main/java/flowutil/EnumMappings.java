/*
 * Builds a static int table sized to the array returned by EnumValues.of(9) and fills nine indexes
 * with the values 1 to 9 in a fixed order. For example, index 6 gets 3 and index 2 gets 4. Each
 * store has its own try, so a NoSuchFieldError skips only that entry and leaves it 0.
 */
package flowutil;

import enums.EnumValues;

public abstract class EnumMappings {
    public static final int[] mappings;

    static {
        int[] table = new int[EnumValues.of(9).length];
        try {
            table[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[6] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[2] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[3] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[4] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[5] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[7] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[8] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        // Assigned once every store has run, so the field only ever holds the filled table.
        mappings = table;
    }
}
