/*
 * Exposes device and app identity values: the Android ID and the app version name are read on each
 * call, while model, release and SDK level are captured once when the object initializes.
 */
package io.cyvebex.school.android.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings

object DeviceInfo {
    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppVersionName(context: Context): String = context.packageManager.getPackageInfo(context.packageName, 0).versionName
    val model: String = Build.MODEL
    val releaseVersion: String = Build.VERSION.RELEASE
    val sdkInt: Int = Build.VERSION.SDK_INT
}
