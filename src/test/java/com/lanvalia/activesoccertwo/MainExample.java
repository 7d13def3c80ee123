/*
 * Drives Main's Java side the way the native caller would and prints what reaches the native
 * callbacks. It fakes the installer's signing certificate and, when asked, a Wi-Fi connection
 * before calling getSignature, getCRC32 and checkLicense, which read that state; each callback
 * name is printed once with its last value, in first-recorded order.
 */
package com.lanvalia.activesoccertwo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.example.android.market.licensing.ShadowMainActivity;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The start: launches Main, sets the device's part from -Dcert=HEX and -Dip=A.B.C.D, and calls the
 * three methods as the native code does.
 */
@RunWith(RobolectricTestRunner.class)
public class MainExample
{
    @Test
    public void run() throws Exception
    {
        Main main = Robolectric.setupActivity(Main.class);
        String id = main.getPackageName();
        // The cert property is handed over unchanged; Signature reads it as a hex string of the
        // certificate bytes.
        sign(main, System.getProperty("cert"));
        // Without -Dip no connection info is set, so checkLicense sees the shadow's default Wi-Fi
        // state.
        if (System.getProperty("ip") != null)
        {
            connect(main, System.getProperty("ip"));
        }
        main.getSignature(id);
        main.getCRC32(id);
        main.checkLicense(id);
        ((ShadowMainActivity) Shadow.extract(main)).received
            .forEach((name, value) -> System.out.println(name + " " + value));
    }

    /** The installer's part on a device. */
    static void sign(Activity activity, String certHex)
    {
        // Puts exactly one certificate in the package's signature array, replacing any the shadow
        // held.
        shadowOf(activity.getPackageManager())
            .getInternalMutablePackageInfo(activity.getPackageName()).signatures =
            new Signature[] { new Signature(certHex) };
    }

    /** Connects Wi-Fi with the given IPv4 address. */
    static void connect(Activity activity, String address) throws Exception
    {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(address));
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE))
            .setConnectionInfo(info);
    }
}
