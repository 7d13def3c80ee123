package com.example.android.market.licensing;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the game's native code: keeps the last value of each native callback, by name.
 */
@Implements(MainActivity.class)
public class ShadowMainActivity extends ShadowActivity
{
    public final Map<String, Integer> received = new LinkedHashMap<>();

    @Implementation
    public void checksumResult(int result)
    {
        received.put("checksumResult", result);
    }

    @Implementation
    public void getAndroidIP(int ip)
    {
        received.put("getAndroidIP", ip);
    }

    @Implementation
    public void licenseResult(int result)
    {
        received.put("licenseResult", result);
    }

    @Implementation
    public void signatureResult(int result)
    {
        received.put("signatureResult", result);
    }
}
