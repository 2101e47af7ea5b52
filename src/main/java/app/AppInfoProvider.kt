/*
 * Reads the installed package's version name through the package manager each time appVersion is
 * read.
 */
package app

import android.content.Context

class AppInfoProvider(private val context: Context) {

    /**
     * The versionName from the manifest, or "" when it has none.
     */
    @Suppress("DEPRECATION")
    val appVersion: String
        get() = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
