/*
 * Holds an error reply from the license server, read by Gson from the JSON keys body, errorCode
 * and message; any may be null.
 */
package app.licenseerror

import com.google.gson.annotations.SerializedName

data class LicenseServerError(
    @SerializedName("body")
    val body: String?,

    @SerializedName("errorCode")
    val errorCode: Int?,

    @SerializedName("message")
    val message: String?
) {
    override fun toString(): String {
        return "WelmeLixLicenseServerError(body=$body, errorCode=$errorCode, message=$message)"
    }
}
