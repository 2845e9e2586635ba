// Stands in for appcompat's ListPopupWindow under its renamed name (its drop-down list field is
// package-private in appcompat 1.3.1): only the member SettingsSelectionListener reads.
package widget;

/** A popup list's holder: the drop-down list it shows, or null while the popup is not shown. */
public class ListPopup {
    public DropDownList dropDownList;
}
