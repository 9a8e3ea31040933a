/*
 * Exercises DeviceIds.IdProvider and DeviceInfo under Robolectric by setting the platform state
 * they read, namely Settings.Secure, telephony, the sticky battery broadcast and Build fields, and
 * asserting what each getter derives from it.
 */
package app.youtube.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.dorrivio.vod.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /**
     * getUuid stays the same while ANDROID_ID stays the same and changes when it does; without
     * READ_PHONE_STATE getImei returns the uuid, and once the permission is granted it returns the
     * telephony device id.
     */
    @Test
    public void uuidFollowsAndroidIdAndImeiFallsBackToIt() {
        ContentResolver resolver = App.getInstance().getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "a1");
        String uuid = DeviceIds.IdProvider.getUuid();
        assertEquals(uuid, DeviceIds.IdProvider.getUuid());
        assertEquals(uuid, DeviceIds.IdProvider.getImei());
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "b2");
        assertNotEquals(uuid, DeviceIds.IdProvider.getUuid());

        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(App.getInstance().getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        assertEquals("860000000000001", DeviceIds.IdProvider.getImei());
    }

    @Test
    public void deviceInfoReadsBatteryCarrierAndEmulator() {
        App app = App.getInstance();
        // Level 30 on a scale of 200 gives 15, so the result is scaled to 100 rather than returned
        // as the raw level.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 200));
        assertEquals(15, DeviceInfo.INSTANCE.getBatteryLevel(app));

        ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        // Codes 46000 and 46002 map to one name, 46001 and 46003 map to others, and an unlisted
        // code gives an empty string.
        String[][] carriers = {{"46000", "中国移动"}, {"46002", "中国移动"}, {"46001", "中国联通"}, {"46003", "中国电信"}, {"46011", ""}};
        for (String[] carrier : carriers) {
            telephony.setNetworkOperator(carrier[0]);
            assertEquals(carrier[1], DeviceInfo.INSTANCE.getCarrierName(app));
        }

        // A real-looking model, maker and device give false; a device of generic_x86, or the SDK
        // emulator model with a real device name, each give true.
        ShadowBuild.setModel("Pixel 8");
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setDevice("husky");
        assertFalse(DeviceInfo.INSTANCE.isEmulator());
        ShadowBuild.setDevice("generic_x86");
        assertTrue(DeviceInfo.INSTANCE.isEmulator());
        ShadowBuild.setDevice("husky");
        ShadowBuild.setModel("Android SDK built for x86");
        assertTrue(DeviceInfo.INSTANCE.isEmulator());
    }
}
