package com.syvitix.colorsplash.billing;

import android.content.Intent;

/**
 * The intent that binds Google Play's in-app billing service.
 */
public class BillingIntentFactory {
    public static Intent createBindIntent() {
        return new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
    }
}
