/*
 * Produces a per-device identifier string. getImei returns the telephony device ID when it can be
 * read and is non-empty. Otherwise it falls back to getUuid, which builds a UUID from the hash of
 * the Android ID read through the App instance's content resolver.
 */
package app.youtube.search

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils

import cn.dorrivio.vod.App

import java.util.UUID

class DeviceIds {

    companion object IdProvider {

        /**
         * android id
         */
        private fun getAndroidId():String{
            val cr = App.getInstance().contentResolver
            val id = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID)
            return id ?: ""
        }

        fun getUuid(): String {
            val id = getAndroidId()
            // Both halves come from the same 32-bit hash, with the second shifted left by 32, so
            // equal Android IDs always give the same UUID string.
            return UUID(id.hashCode().toLong(), id.hashCode().toLong().shl(32)).toString()
        }

        /**
         * 获取手机IMEI，为空或获取失败时返回 getUuid()
         */
        fun getImei():String{
            try{
                val context = App.getInstance()
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val imei = tm.deviceId
                return if(!TextUtils.isEmpty(imei)) imei else getUuid()
            }catch (e:Exception){
                // Any exception from the telephony lookup, such as a SecurityException, ends here
                // and returns the Android-ID-based UUID instead.
                return getUuid()
            }
        }

    }
}
