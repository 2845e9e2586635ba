// Stands in for androidx.core's MenuProvider (core 1.7+), renamed app.view.OnMenuListener.
package app.view;

public interface OnMenuListener {
}
