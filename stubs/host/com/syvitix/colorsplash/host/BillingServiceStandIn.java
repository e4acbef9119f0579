// Stand-in for Google Play's in-app billing service (com.android.vending.billing.IInAppBillingService).
package com.syvitix.colorsplash.host;

import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

/**
 * The billing service binder: answers as Play does for a user who bought nothing, unless a test
 * adds a purchase.
 */
public class BillingServiceStandIn extends IInAppBillingService.Stub {
    private final ArrayList<String> skus = new ArrayList<>();
    private final ArrayList<String> purchaseData = new ArrayList<>();
    private final ArrayList<String> signatures = new ArrayList<>();

    /** Records a one-time purchase that getPurchases reports from then on. */
    public void addPurchase(String sku, String data, String signature) {
        skus.add(sku);
        purchaseData.add(data);
        signatures.add(signature);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        // Only RESPONSE_CODE 0 comes back, with no DETAILS_LIST of products as Play returns.
        return ok();
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        // No BUY_INTENT pending intent comes with the success code, unlike Play.
        return ok();
    }

    /** The recorded purchases for "inapp"; none for other types. */
    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        boolean inapp = "inapp".equals(type);
        Bundle bundle = ok();
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", inapp ? new ArrayList<>(skus) : new ArrayList<>());
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", inapp ? new ArrayList<>(purchaseData) : new ArrayList<>());
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", inapp ? new ArrayList<>(signatures) : new ArrayList<>());
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        // Succeeds for any token and keeps the purchase listed, while Play drops a consumed item.
        return 0;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) {
        return ok();
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
        return ok();
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        return ok();
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return 0;
    }

    private static Bundle ok() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        return bundle;
    }
}
