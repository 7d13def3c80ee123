/*
 * Checks what Main hands the native callbacks against values computed here: the certificate hash
 * over three, the APK's CRC32 as a signed int over three or zero for a missing file, and the Wi-Fi
 * address packed into an int. Each test fakes package or Wi-Fi state before calling the method.
 */
package com.lanvalia.activesoccertwo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import com.example.android.market.licensing.ShadowMainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.CRC32;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
    /**
     * JUnit makes a new MainTest per test, so each test starts with a freshly set-up activity and
     * an empty map.
     */
    private final ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
    private final Main main = controller.get();
    private final Map<String, Integer> received =
        ((ShadowMainActivity) Shadow.extract(main)).received;

    @Test
    public void signatureIsTheCertificateHashOverThree()
    {
        MainExample.sign(main, "3082");
        main.getSignature(main.getPackageName());
        assertEquals(new Signature("3082").hashCode() / 3, (int) received.get("signatureResult"));
    }

    @Test
    public void checksumIsTheFileCrcAsIntOverThreeAndZeroWithoutFile() throws Exception
    {
        byte[] bytes = { 0 };
        CRC32 crc = new CRC32();
        // Tries byte values 0, 1, 2 and so on until one's CRC32 exceeds 0x7FFFFFFF, so the cast to
        // int below is negative; a CRC of 0x80000000, for instance, gives -2147483648 / 3 =
        // -715827882 with truncation toward zero.
        for (crc.update(bytes); crc.getValue() <= 0x7FFFFFFFL; crc.update(bytes))
        {
            crc.reset();
            bytes[0]++;
        }
        File file = File.createTempFile("package", ".apk");
        file.deleteOnExit();
        Files.write(file.toPath(), bytes);
        checksum(file.getPath());
        assertEquals((int) crc.getValue() / 3, (int) received.get("checksumResult"));

        checksum(file.getPath() + ".missing");
        assertEquals(0, (int) received.get("checksumResult"));
    }

    @Test
    public void wifiAddressIsPackedFirstOctetLowestAndMainFinishes() throws Exception
    {
        MainExample.connect(main, "10.1.2.3");
        main.checkLicense(main.getPackageName());
        assertEquals(10 | 1 << 8 | 2 << 16 | 3 << 24, (int) received.get("getAndroidIP"));
        controller.pause().stop().destroy();
    }

    private void checksum(String sourceDir)
    {
        String id = main.getPackageName();
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(id)
            .applicationInfo.sourceDir = sourceDir;
        main.getCRC32(id);
    }
}
