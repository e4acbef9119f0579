/*
 * Shows a full-screen splash while it works out, through in-app billing, whether the ad-removal
 * product is owned, saves that answer as the "is_ads_removed" preference and then opens the next
 * screen. onCreate starts the dots animation, sets up a BillingProcessor, binds the billing
 * service and stores the screen size in ScreenDimensions. The connection callback runs
 * checkAdsStatus, then checkPurchases, which ends by scheduling navigation after 1 second (ads
 * removed) or 3 seconds (otherwise). The handler, delayedNavigation and paused are shared with the
 * lifecycle methods, which cancel any pending navigation; a resume after a pause opens the next
 * screen at once.
 */
package com.syvitix.colorsplash.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.android.vending.billing.IInAppBillingService;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.syvitix.colorsplash.R;
import com.syvitix.colorsplash.Share.AppState;
import com.syvitix.colorsplash.Share.PrefsHelper;
import com.syvitix.colorsplash.Share.ScreenDimensions;
import com.syvitix.colorsplash.billing.BillingIntentFactory;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import pl.tajchert.waitingdots.DotsTextView;

/**
 * Implements IBillingHandler so the BillingProcessor built in onCreate can report back; the
 * callbacks below only log and never change navigation.
 */
public class Splash_Screen extends Activity implements BillingProcessor.IBillingHandler {

    ProgressBar progressBar;
    /**
     * Created when the activity is constructed on the main thread, so posted navigation runs on
     * the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Holds the one pending navigation runnable so it can be cancelled; it stays null until a
     * showNextScreen method first runs.
     */
    Runnable delayedNavigation;
    /**
     * Set by onPause, onStop and onDestroy and cleared by onResume, which then navigates directly.
     */
    private boolean paused = false;
    DotsTextView dotsTextView;
    private IInAppBillingService billingService;
    BillingProcessor billingProcessor;
    /**
     * Both keys are empty until onCreate fills them from string resources; isSignatureValid
     * returns false while licenseKey is empty.
     */
    String productKey = "";
    String licenseKey = "";

    /**
     * The splash only moves on once the billing service connects or disconnects (or can't be
     * bound), or on onResume after a pause.
     */
    ServiceConnection billingConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder in the billing interface that checkPurchases calls.
            billingService = IInAppBillingService.Stub.asInterface(service);

            checkAdsStatus();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("checkLoadAds:", "onServiceDisconnected");
            billingService = null;

            showNextScreenDelayed();
        }
    };

    // Bind to the Google Play In App Billing service. When it can't be bound, no connection
    // callback comes, so the app falls back to the longer wait here.
    private void bindBillingService() {
        try {
            Intent serviceIntent = BillingIntentFactory.createBindIntent();
            // bindService returns false when no service matches the intent, and then no connection
            // callback will ever arrive.
            if (!bindService(serviceIntent, billingConnection, BIND_AUTO_CREATE)) {
                showNextScreenDelayed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showNextScreenDelayed();
        }
    }

    /**
     * Every path, including an exception, ends by scheduling navigation, so the splash cannot
     * stall here once the service has connected.
     */
    private void checkPurchases(boolean isInAppEnabled) {
        try {
            // This is a synchronous binder call made on the main thread: API version 3, this
            // package, item type "inapp" and a null continuation token, which requests the first
            // page.
            Bundle activeProducts = billingService.getPurchases(3, getPackageName(), "inapp", null);
            int response = activeProducts.getInt("RESPONSE_CODE");

            Log.e("checkLoadAds:", "response --> " + response);

            // A code of 0 means success; any other code schedules the 3-second path and leaves the
            // stored preference unchanged.
            if (response == 0) {
                ArrayList<String> ownedSkus = activeProducts.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = activeProducts.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = activeProducts.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

                activeProducts.getString("INAPP_CONTINUATION_TOKEN");

                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);
                    Log.e("checkLoadAds: ", "purchaseDataList --> " + purchaseData);
                }

                // The three lists are parallel: index i in each describes the same purchase. If
                // the SKU or signature list is shorter, get throws, and the catch below takes the
                // 3-second path.
                if (purchaseDataList.size() > 0) {
                    Log.e("checkLoadAds:", "load ads (purchased)");
                    boolean isPurchased = false;

                    for (int i = 0; i < purchaseDataList.size(); ++i) {
                        String purchaseData = purchaseDataList.get(i);
                        String signature = signatureList.get(i);
                        String sku = ownedSkus.get(i);

                        // A purchase counts only if its SKU is the ad product and its signature
                        // verifies. For example, with an unrelated item at index 0 and a validly
                        // signed ad product at index 1, the match comes at i = 1.
                        if (sku.equals(getString(R.string.ads_product_key))
                                && isSignatureValid(purchaseData, signature)) {
                            isPurchased = true;
                            break;
                        }
                        Log.e("checkLoadAds: ", "sku --> " + sku);
                    }

                    if (isPurchased) {
                        // Storing true makes checkAdsStatus on later launches skip this query and
                        // go straight to the 1-second path.
                        PrefsHelper.setBoolean(Splash_Screen.this, "is_ads_removed", true);
                       showNextScreenQuick();
                    } else {
                        PrefsHelper.setBoolean(Splash_Screen.this, "is_ads_removed", false);
                        showNextScreenDelayed();
                    }
                } else {
                    // The service reported no purchases, so the answer comes from
                    // BillingProcessor.isPurchased for the ad product instead.
                    Log.e("checkLoadAds: ", "billingProcessor --> " + billingProcessor);
                    if ( billingProcessor != null) {
                        Log.e("checkLoadAds:", "isPurchased --> " + billingProcessor.isPurchased(productKey));

                        List<String> listOwnedProducts = new ArrayList<>();
                        listOwnedProducts.addAll(billingProcessor.listOwnedProducts());
                        // The list is emptied before the subscriptions are added, so only owned
                        // subscriptions are logged.
                        listOwnedProducts.clear();
                        listOwnedProducts.addAll(billingProcessor.listOwnedSubscriptions());
                        for (int i = 0; i < listOwnedProducts.size(); ++i) {
                            String purchaseData = listOwnedProducts.get(i);
                            Log.e("checkLoadAds: ", "listOwnedSubscriptions list --> " + purchaseData);

                        }

                        if (billingProcessor.isPurchased(productKey)) {
                            PrefsHelper.setBoolean(Splash_Screen.this, "is_ads_removed", true);
                                showNextScreenQuick();
                        } else {
                            Log.e("checkLoadAds:", "isPurchased else load ads");
                            PrefsHelper.setBoolean(Splash_Screen.this, "is_ads_removed", false);
                                showNextScreenDelayed();
                        }
                    } else {
                        Log.e("checkLoadAds:", "billingProcessor else load ads");
                        PrefsHelper.setBoolean(Splash_Screen.this, "is_ads_removed", false);
                            showNextScreenDelayed();
                    }
                }
            } else {
                showNextScreenDelayed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showNextScreenDelayed();
        }
    }

    /**
     * Returns false for an empty key, null data or an empty signature, and for any exception such
     * as bad Base64 or a malformed key. Otherwise it checks the SHA1withRSA signature over the
     * UTF-8 bytes of the purchase data.
     */
    private boolean isSignatureValid(String signedData, String signature) {
        if (TextUtils.isEmpty(licenseKey) || signedData == null || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // licenseKey must hold a Base64-encoded X.509 public key, as X509EncodedKeySpec
            // expects.
            byte[] keyBytes = Base64.decode(licenseKey, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * isInAppEnabled is always true, so only the first branch runs. A stored true skips the
     * billing query and takes the 1-second path; anything else asks the service.
     */
    private void checkAdsStatus() {
        boolean isInAppEnabled = true;

        Log.e("checkLoadAds: ", "in-app purchase");
        PrefsHelper.contains(getApplicationContext(),"is_ads_removed");
        if (isInAppEnabled) {
            // checking if in-app is enabled
            if (!PrefsHelper.getBoolean(getApplicationContext(), "is_ads_removed")) {
                checkPurchases(false);
            } else {
                showNextScreenQuick();
            }
        } else {
            // not enabled
            checkPurchases(false);
        }
    }

    /**
     * Called either from the posted runnable or directly from onResume; AppState.isHomeEnabled
     * chooses which screen opens.
     */
    private void openNextScreen() {
        // Both branches finish this activity, so back from the next screen leaves the app.
        if (AppState.isHomeEnabled(Splash_Screen.this)) {
            Intent i = new Intent(Splash_Screen.this, SplashHomeActivity.class);
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(Splash_Screen.this, Splash_MenuActivity.class);
            startActivity(i);
            finish();
        }
    }

    private void showNextScreenDelayed() {
        // Each call cancels the runnable posted before and replaces delayedNavigation, so only one
        // navigation is ever pending and removeCallbacks in the lifecycle methods cancels it.
        handler.removeCallbacks(delayedNavigation);
        delayedNavigation = new Runnable() {
            public void run() {
                openNextScreen();
            }
        };

        // A 3000 ms wait is used when ads are not removed or when billing could not answer.
        handler.postDelayed(delayedNavigation, 3000);
    }

    /**
     * Used when the ad-removal product is owned; it replaces any pending runnable in the same way,
     * but waits 1000 ms.
     */
    private void showNextScreenQuick() {
        handler.removeCallbacks(delayedNavigation);
        delayedNavigation = new Runnable() {
            public void run() {
                openNextScreen();
            }
        };

        handler.postDelayed(delayedNavigation, 1000);
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.e("checkLoadAds: ", "onPurchaseHistoryRestored");
        // Only logs; restored history does not change the stored flag or the navigation.
        Log.e("checkLoadAds: ", "onPurchaseHistoryRestored isPurchased --> " + billingProcessor.isPurchased(productKey));
    }

    @Override
    public void onBillingInitialized() {
        Log.e("checkLoadAds:", "onBillingInitialized");
        // Initialization only logs here, because the ads decision depends on the bound service and
        // not on this callback.
        Log.e("checkLoadAds:", "onBillingInitialized isPurchased --> " + billingProcessor.isPurchased(productKey));
    }

    @Override
    public void onProductPurchased(String s, TransactionDetails transactionDetails) {
        Log.e("checkLoadAds: ", "onProductPurchased");
    }

    @Override
    public void onBillingError(int i, Throwable throwable) {
        Log.e("checkLoadAds: ", "errorCode --> " + i);
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        progressBar = findViewById(R.id.progressBar);
        dotsTextView = (DotsTextView) findViewById(R.id.dots);
        dotsTextView.start();

        FirebaseAnalytics.getInstance(this);

        // Both keys must be read before the BillingProcessor is built and the service is bound,
        // since the connection callback reads them.
        productKey = getString(R.string.ads_product_key);
        licenseKey = getString(R.string.licenseKey);

        billingProcessor = new BillingProcessor(this, licenseKey, this);
        billingProcessor.initialize();

        bindBillingService();

        // getSize gives the display size in pixels, stored in static fields that other code can
        // read.
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        ScreenDimensions.width = size.x;
        ScreenDimensions.height = size.y;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        paused = true;
        if (handler != null) {
            handler.removeCallbacks(delayedNavigation);
        }
        // The billing service and the BillingProcessor are released with the screen.
        billingProcessor.release();
        try {
            // unbindService throws IllegalArgumentException if the connection was never bound, for
            // example when binding failed, so the call is guarded.
            unbindService(billingConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // Cancelling here stops a pending navigation from opening the next screen while the
            // app is in the background.
            handler.removeCallbacks(delayedNavigation);
        }
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate does nothing, because paused is still false. For
        // example, a user who leaves during the 3-second wait and comes back goes to the next
        // screen at once.
        if (paused) {
            paused = false;
            openNextScreen();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels again in case a navigation was posted after onPause, such as from a late
        // connection callback.
        paused = true;
        if (handler != null) {
            handler.removeCallbacks(delayedNavigation);
        }
    }
}
