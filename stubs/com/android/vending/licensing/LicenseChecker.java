package com.android.vending.licensing;

/**
 * Stand-in for the market licensing library's checker, with only the member that MainActivity
 * calls. It checks nothing and grants nothing.
 */
public class LicenseChecker
{
    /**
     * This is empty here, while the library's version unbinds its licensing service.
     */
    public void onDestroy()
    {
    }
}
