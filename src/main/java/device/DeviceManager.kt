/*
 * Tells whether a package is installed by asking the PackageManager for that package's info.
 */
package device

import android.content.Context
import android.content.pm.PackageManager

class DeviceManager(private val context: Context) {

    @Suppress("DEPRECATION")
    fun isAppInstalled(packageName: String): Boolean =
        try {
            // Flags 0 ask for no extra info; only whether the lookup succeeds matters.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
}
