/*
 * Single-method listener that RowClickListener calls with the tapped row's position and label.
 */
package tasks;

/**
 * What ChoiceSheetFragment calls when a row is chosen: its index and label.
 */
public interface Callback {
    void onChosen(int index, String label);
}
