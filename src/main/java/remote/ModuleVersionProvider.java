package remote;

import android.content.Context;

/**
 * Callback for querying version information for a specific module.
 *
 */
public interface ModuleVersionProvider {

  /**
   * Gets the module's version.
   */
  public int getModuleVersion(Context context, String moduleName, boolean updateAllowed);

  /**
   * Gets the module's local version.
   */
  public int getLocalModuleVersion(Context context, String moduleName);

}
