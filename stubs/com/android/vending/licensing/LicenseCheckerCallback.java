package com.android.vending.licensing;

/**
 * Stand-in for the market licensing library's callback, with only the members that MainActivity
 * uses.
 */
public interface LicenseCheckerCallback
{
    void allow();

    void dontAllow();

    void applicationError(ApplicationErrorCode errorCode);

    enum ApplicationErrorCode
    {
        INVALID_PACKAGE_NAME, NON_MATCHING_UID, NOT_MARKET_MANAGED, CHECK_IN_PROGRESS,
        INVALID_PUBLIC_KEY, MISSING_PERMISSION
    }
}
