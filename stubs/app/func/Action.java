// Stands in for kotlin's () -> Unit (Function0) as the outlined thread helper takes it.
package app.func;

public interface Action {
    void invoke();
}
