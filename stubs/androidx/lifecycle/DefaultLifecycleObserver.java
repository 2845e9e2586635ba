// Stands in for androidx.lifecycle.DefaultLifecycleObserver (lifecycle-common-java8, not in the
// served lifecycle 2.3.1 set). Like the library's, it extends FullLifecycleObserver, so
// Lifecycling dispatches each event to the matching method.
package androidx.lifecycle;

public interface DefaultLifecycleObserver extends FullLifecycleObserver {
    @Override
    default void onCreate(LifecycleOwner owner) {
    }

    @Override
    default void onStart(LifecycleOwner owner) {
    }

    @Override
    default void onResume(LifecycleOwner owner) {
    }

    @Override
    default void onPause(LifecycleOwner owner) {
    }

    @Override
    default void onStop(LifecycleOwner owner) {
    }

    @Override
    default void onDestroy(LifecycleOwner owner) {
    }
}
