package remote;

import modules.ModuleSelection;

import android.content.Context;

/**
 * Callback for creating a module specific {@link ModuleSelection}.
 *
 */
public interface ModuleLoaderFactory {

  /** Create the {@link ModuleSelection}. */
  public ModuleSelection create(Context context, String moduleName, ModuleVersionProvider provider);

}
