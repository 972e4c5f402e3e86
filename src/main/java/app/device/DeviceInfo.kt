/*
 * Builds a Base64 string of JSON holding the device model and OS version under "device_info", and
 * asks the system connectivity service whether the default network is active.
 */
package app.device

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.util.Base64
import org.json.JSONObject

class DeviceInfo {
    companion object {
        fun encodeDeviceInfo(): String {
            // The release name is followed by the API level in parentheses, for example "14(34)".
            val androidVersion = Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")"

            val deviceInfo = JSONObject()
            val outerDeviceInfo = JSONObject()
            outerDeviceInfo.put("device_model", Build.MODEL)
            outerDeviceInfo.put("os_version", androidVersion)
            
            deviceInfo.put("device_info", outerDeviceInfo)

            // NO_WRAP keeps the Base64 output on one line, and Kotlin's toByteArray encodes the
            // JSON as UTF-8.
            return Base64.encodeToString(
                deviceInfo.toString().toByteArray(),
                Base64.NO_WRAP
            )
        }

        fun isNetworkActive(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            return cm.isDefaultNetworkActive()
        }
    }
}
