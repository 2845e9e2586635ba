/*
 * Base for runtime components that must be initialized exactly once before use; construction
 * counts the component in the runtime, and initialize records success in a shared counter.
 */
package app.measurement;

public abstract class InitializableComponent extends BaseComponent {
  public boolean initialized;

  public InitializableComponent(MeasurementRuntime app) {
    super(app);
    // Counts every component created for this runtime.
    this.app.componentCount++;
  }

  public final void checkInitialized() {
    if (!this.initialized) {
      throw new IllegalStateException("Not initialized");
    }
  }

  public abstract boolean onInitialize();

  public final void initialize() {
    if (this.initialized) {
      throw new IllegalStateException("Can't initialize twice");
    }
    // A true result returns early, leaving the component uninitialized, so checkInitialized keeps
    // throwing and initialize may be called again.
    if (onInitialize()) {
      return;
    }
    this.app.initializedComponentCount.incrementAndGet();
    this.initialized = true;
  }
}
