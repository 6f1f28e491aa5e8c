package com.android.vending.billing;

/** Stand-in for Google Play's in-app billing service interface (AIDL), which cannot be had here: the app only names it as a field's type. */
public interface IInAppBillingService {
}
