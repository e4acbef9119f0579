// Stand-in for the maker's house-ad dialog (the offline interstitial).
package com.syvitix.colorsplash.offlineads.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.syvitix.colorsplash.offlineads.manager.AdManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shows a house ad in a dialog and continues the caller's flow once it is closed.
 */
public class AdDialogHelper {

    /** Shows the house-ad dialog; dismissing it runs onClosed once. */
    public static void show(FragmentManager fragmentManager, Function0<Unit> onClosed) {
        HouseAdDialog dialog = new HouseAdDialog();
        dialog.onClosed = onClosed;
        dialog.show(fragmentManager, "house_ad");
    }

    /** The dialog: title "Ad", one house ad's text and a Close button. */
    public static class HouseAdDialog extends DialogFragment {
        Function0<Unit> onClosed;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireContext())
                    .setTitle("Ad")
                    .setMessage(AdManager.getOfflineAds().get(0))
                    .setPositiveButton("Close", null)
                    .create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Cleared so the function runs once; a dialog recreated by the system has none.
            if (onClosed != null) {
                onClosed.invoke();
                onClosed = null;
            }
        }
    }
}
