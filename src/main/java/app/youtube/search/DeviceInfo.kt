/*
 * Gathers device facts: total and free memory, root and emulator guesses, OS version, brand,
 * screen metrics, battery level and a carrier label. totalRAM parses /proc/meminfo through
 * readKeyValue. getMemoryUsagePercent divides ActivityManager's available memory by that total.
 * isRooted asks isEmulator first. The remaining members read Android APIs directly and keep no
 * state.
 */
package app.youtube.search

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.regex.Pattern

/**
* 设备信息
*/
object DeviceInfo {

    /**
     * Splits a line at a colon and swallows the whitespace around it; readKeyValue passes a limit
     * of 2, so later colons stay inside the value.
     */
    private val SPLIT_PATTERN = Pattern.compile("\\s*:\\s*")
    /**
     * These codes are compared with TelephonyManager.networkOperator in getCarrierName; the first
     * two must match exactly, the last two only as prefixes.
     */
    private const val CMCC_ISP = "46000"
    private const val CMCC2_ISP = "46002"
    private const val CU_ISP = "46001"
    private const val CT_ISP = "46003"

    /**
     * 获取当前可用内存，返回数据以字节为单位。
     *
     * @param context 可传入应用程序上下文。
     * @return 当前可用内存。
     */
    private fun getAvailableMemory(context: Context): Long {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE)as ActivityManager
        val mi = ActivityManager.MemoryInfo()
        am.getMemoryInfo(mi)
        return mi.availMem
    }

    /**
     * 获取总内存,返回数据以字节为单位。无法识别单位时返回 -1
     */
    val totalRAM: Long
        get() {
            val memInfoFile = File("/proc/meminfo")
            // readKeyValue returns null when the file or key is absent, and the !! then throws a
            // NullPointerException.
            val total = readKeyValue(memInfoFile, "MemTotal")!!
            var value: Long = 0
            // An empty value returns 0; only a value with an unrecognised unit suffix reaches the
            // -1 branch.
            if (TextUtils.isEmpty(total)) return value
            val upper = total.toUpperCase()
            // Example: the line "MemTotal:    3882412 kB" gives the value "3882412 kB". Uppercased
            // and split on "KB", it leaves 3882412, times 1024 = 3975589888 bytes.
            if (upper.endsWith("KB")) value = upper.split("KB")[0].trim { it <= ' ' }.toLong() * 1024
            else if (upper.endsWith("MB")) value = upper.split("MB")[0].trim { it <= ' ' }.toLong() * 1024 * 1024
            else if (upper.endsWith("GB")) value = upper.split("GB")[0].trim { it <= ' ' }.toLong() * 1024 * 1024 * 1024
            else value = -1
            return value
        }

    /**
     * 从文件中读取指定键对应的值
     * @param file 形如 "键 : 值" 的文本文件
     * @param filter 要查找的键
     * @return 找不到时返回 null
     */
    private fun readKeyValue(file: File, filter: String): String? {
        // The reader is declared outside the try so that finally can close it on every path,
        // including a return from inside the loop.
        var reader: BufferedReader? = null
        try {
            if (!file.exists()) return null
            reader = BufferedReader(FileReader(file), 1024)
            do {
                val line = reader.readLine() ?: break
                val keyValue = SPLIT_PATTERN.split(line, 2)
                // Lines without a colon yield one element and are skipped; the key must match
                // exactly and case-sensitively, and the first match wins.
                if (keyValue.size > 1 && keyValue[0] == filter)
                    return keyValue[1]
            } while (true)
        } catch (e: Exception) {
            // Read errors are printed and then fall through to null, the same result as a missing
            // key.
            e.printStackTrace()
        } finally {
            reader?.close()
        }
        return null
    }

    /**
     * 当前设备是否root
     */
    val isRooted: Boolean
        get(){
            // The test-keys and /system/xbin/su checks count only when the device is not an
            // emulator; the Superuser.apk check counts either way.
            val isEmulator = isEmulator
            val buildTags = android.os.Build.TAGS
            if (!isEmulator && buildTags != null && buildTags.contains("test-keys")) {
                return true
            } else if (File("system/app/Superuser.apk").exists()) return true
            return !isEmulator && File("/system/xbin/su").exists()
        }

    /**
     * 检测模拟器
     */
    val isEmulator: Boolean
        get(){
            val model = android.os.Build.MODEL
            // Each field is lowercased and matched as a substring; the first match returns true.
            if (!TextUtils.isEmpty(model) && model.toLowerCase().contains("sdk")) {
                return true
            }
            val manufacturer = android.os.Build.MANUFACTURER
            if (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("unknown")) {
                return true
            }
            val device = android.os.Build.DEVICE
            if (!TextUtils.isEmpty(device) && device.toLowerCase().contains("generic")) {
                return true
            }
            return false
        }

    /**
     * 获取操作系统版本号
     */
    val systemVersion: String
        get() = android.os.Build.VERSION.RELEASE

    /**
     * 获取手机品牌
     */
    val deviceName: String
        get() = android.os.Build.BRAND

    /**
     * 获取屏幕宽度
     *
     * @param application application
     * @return screen width
     */
    fun getScreenWidth(application: Application): Int {
        return application.resources.displayMetrics.widthPixels
    }

    /**
     * 获取屏幕密度
     *
     * @param application application
     * @return screen density
     */
    fun getScreenDensity(application: Application): Float {
        return application.resources.displayMetrics.density
    }

    /**
     * 获取屏幕高度
     *
     * @param context 上下文
     * @return screen height
     */
    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    /**
     * 获取当前可用内存占总内存的百分比。
     *
     * @param context 可传入应用程序上下文。
     * @return 当前可用内存百分比 [0,100]，无法获取总内存时返回 -1
     */
    fun getMemoryUsagePercent(context: Context): Float {
        val totalRam = totalRAM
        val availableMemory = getAvailableMemory(context)
        // Example: 1000000000 bytes available of 4000000000 total gives 25.0. The product is
        // computed as a Long before the Float division.
        return if (totalRam < 0) -1f else availableMemory * 100 / totalRam.toFloat()
    }

    /**
     * 获取当前手机电量，0~100代表电量
     *
     * @param context 上下文
     * @return 当前手机电量
     */
    fun getBatteryLevel(context: Context): Int {
        val batteryBroadcastIntent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // Registering a null receiver returns the last sticky battery intent without registering
        // anything; a missing intent or missing extra yields -1.
        val level = batteryBroadcastIntent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = batteryBroadcastIntent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        if (scale != -1) {
            // Example: level 45 with scale 50 gives 90, using integer division.
            return level * 100 / scale
        }
        return -1
    }

    fun getCarrierName(context: Context?): String {
        if (context == null) return ""
        var cName = ""
        val tel = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Any code not matched below, or a null operator, leaves the empty label.
        val operator = tel.networkOperator
        if (operator != null) {
            cName = when {
                operator == CMCC_ISP || operator == CMCC2_ISP -> {
                    "中国移动"
                }
                operator.startsWith(CU_ISP) -> {
                    "中国联通"
                }
                operator.startsWith(CT_ISP) -> {
                    "中国电信"
                }
                else -> {
                    ""
                }
            }
        }
        return cName
    }


}
