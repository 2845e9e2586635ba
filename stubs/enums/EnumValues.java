// Stands in for a shared values() holder (not served). Selector 9 gives DataStore's
// PreferencesProto.Value.ValueCase constants, in their declared order.
package enums;

public final class EnumValues {
    public enum ValueCase { BOOLEAN, FLOAT, INTEGER, LONG, STRING, STRING_SET, DOUBLE, BYTES, VALUE_NOT_SET }

    private EnumValues() {}

    public static Object[] of(int kind) {
        switch (kind) {
            case 9:
                return ValueCase.values();
            default:
                throw new IllegalArgumentException("values kind " + kind);
        }
    }
}
