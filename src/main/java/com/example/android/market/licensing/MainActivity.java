/*
 * Extends the Marmalade loader activity with integrity and network queries whose results go back
 * to native code through callbacks instead of return values. onCreate stores the instance in a
 * static field. getSignature and getCRC32 look up a package, derive an int from its first signing
 * certificate or from its APK file, divide it by three and pass it to signatureResult or
 * checksumResult. checkLicense forwards the current Wi-Fi IP address to getAndroidIP. A nested
 * callback class turns licensing outcomes into integer codes for licenseResult.
 */
package com.example.android.market.licensing;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public class MainActivity extends com.ideaworks3d.marmalade.LoaderActivity 
{
    // placeholder salt
    private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    
    /**
     * Holds the most recently created instance, assigned in onCreate.
     */
    private static MainActivity m_Activity = null;
    
    private LicenseCheckerCallback mLicenseCheckerCallback;
    private LicenseChecker mChecker;
    
    @Override
    public void onCreate(Bundle bundle) 
    {
        super.onCreate(bundle);
        m_Activity = this;
    }
    
    // Publicly accessible and callable methods
    
    //Security methods
    
    public void getSignature(String id) 
    {
        PackageManager pm = getPackageManager();
        PackageInfo packageInfo = null;
        
        try {
                // GET_SIGNATURES is what makes packageInfo.signatures get filled in for the
                // lookup.
                packageInfo = pm.getPackageInfo(id, PackageManager.GET_SIGNATURES);
        } catch (NameNotFoundException e) {
                e.printStackTrace();
        }
        
        // the native side receives the signature hash divided by 3
        int result = packageInfo.signatures[0].hashCode() / 3;
        
        // Java integer division truncates toward zero, so a hash of 10 becomes 3 and a hash of -10
        // becomes -3.
        signatureResult(result);
    }
    
    public void getCRC32(String id)
    {
		PackageManager pm = getPackageManager();
	    PackageInfo packageInfo = new PackageInfo();
	    try {
	    	packageInfo = pm.getPackageInfo(id, 0);
	    } catch (NameNotFoundException e) {
	    	e.printStackTrace();
	    }
	    // sourceDir is the path of the installed APK, so the checksum below covers the package
	    // file as installed.
	    String sourceDir = packageInfo.applicationInfo.sourceDir;
	    int crc = 0;
	    try {
	    	FileInputStream fi = new FileInputStream(new File(sourceDir));
	    	CheckedInputStream check = new CheckedInputStream(fi, new CRC32());
	    	// The buffer size only changes how many reads happen; CheckedInputStream feeds every
	    	// byte read into the CRC whatever the size.
	    	byte[] tempBuf = new byte[80];
	    	// read the whole package file so the checksum covers all of it
	    	while (check.read(tempBuf) >= 0) 
	    	{
	    	}
	    	// getValue returns an unsigned 32-bit value in a long, and the int cast keeps the low
	    	// 32 bits, so 0xFFFFFFFF becomes -1 and then -1 / 3 gives 0.
	    	crc = (int) check.getChecksum().getValue();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	// Any failure to open or read the file reports a checksum of 0, which stays 0 after
	    	// the division.
	    	crc = 0;
	    }
	    // the native side receives the checksum divided by 3
	    int result = crc / 3;
	    checksumResult(result);
    }
    
    public void checkLicense(String id) 
    {
        WifiManager wifiMan = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();
        // The IPv4 address comes packed into a single int, which is passed on to native code as
        // is.
        int ip = wifiInfo.getIpAddress();
        getAndroidIP(ip);
    }
    
    // Callback methods
    
    //Callbacks implemented in native code

    public native void checksumResult(int result);

    /**
     * Each native callback delivers one int result to the native side.
     */
    public native void getAndroidIP(int ip);

    public native void licenseResult(int result);
    
    public native void signatureResult(int result);
    

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because mChecker stays null unless a checker has been assigned.
        if (mChecker != null)
        {
            mChecker.onDestroy();
        }
    }

    /**
     * Maps each licensing outcome to a code: 0 allow, 1 deny, 2 to 7 the named application errors
     * in the order tested below, 8 any other error.
     */
    private class MyLicenseCheckerCallback implements LicenseCheckerCallback {

        public void allow() {
            if (isFinishing()) 
            {
                // Don't report if Activity is finishing.
                return;
            }
            
            licenseResult(0);
        }

        public void dontAllow() {
            if (isFinishing()) 
            {
                // Don't report if Activity is finishing.
                return;
            }
            
            licenseResult(1);
        }

        public void applicationError(ApplicationErrorCode errorCode) {
            if (isFinishing()) 
            {
                // Don't report if Activity is finishing.
                return;
            }
            
            if (errorCode == LicenseCheckerCallback.ApplicationErrorCode.INVALID_PACKAGE_NAME)
            {
                licenseResult(2);
            }
            else if (errorCode == LicenseCheckerCallback.ApplicationErrorCode.NON_MATCHING_UID)
            {
                licenseResult(3);
            }
            else if (errorCode == LicenseCheckerCallback.ApplicationErrorCode.NOT_MARKET_MANAGED)
            {
                licenseResult(4);
            }
            else if (errorCode == LicenseCheckerCallback.ApplicationErrorCode.CHECK_IN_PROGRESS)
            {
                licenseResult(5);
            }
            else if (errorCode == LicenseCheckerCallback.ApplicationErrorCode.INVALID_PUBLIC_KEY)
            {
                licenseResult(6);
            }
            else if (errorCode == LicenseCheckerCallback.ApplicationErrorCode.MISSING_PERMISSION)
            {
                licenseResult(7);
            }
            else
            {
                // Any error code not tested above falls through to 8.
                licenseResult(8);
            }
        }
    }
}
