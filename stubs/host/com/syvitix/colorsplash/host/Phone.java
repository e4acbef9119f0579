// The start: Robolectric plays the phone. It launches the launcher activity that the manifest
// names, with the billing stand-in bound for the billing intent, runs the main looper as the phone
// would (the splash's wait included), starts each activity that a screen starts, saves a PNG of
// each screen it shows to target/screens/ and prints each screen's name. Each line on standard
// input is what the user does:
//   tap <id>            clicks the view with that id (in the dialog on top, else on the screen;
//                       button1 and button2 are an alert's positive and negative buttons)
//   type <id> <text>    types the text into that field
//   pick <file>         the gallery answers the screen that asked for an image with that file
//   drag x1 y1 x2 y2    drags a finger across the screen, in screen pixels
//   back                presses the back key
package com.syvitix.colorsplash.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.syvitix.colorsplash.billing.BillingIntentFactory;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private final Map<ActivityController<? extends Activity>, Intent> requests = new HashMap<>();
    private Application app;
    private Intent galleryRequest;
    private ActivityController<? extends Activity> shown;
    private int shots;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Phone.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Robolectric's main thread is no daemon: without the exit the JVM would not end.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(BillingIntentFactory.createBindIntent(),
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"),
                new BillingServiceStandIn());
        // As on a phone, unbinding calls no onServiceDisconnected
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" ", 3);
            Activity top = screens.peek().get();
            if (words[0].equals("tap")) {
                find(top, words[1]).performClick();
            } else if (words[0].equals("type")) {
                ((EditText) find(top, words[1])).setText(words[2]);
            } else if (words[0].equals("pick")) {
                shadowOf(top).receiveResult(galleryRequest, Activity.RESULT_OK,
                        new Intent().setData(Uri.fromFile(new File(words[1]))));
            } else if (words[0].equals("drag")) {
                drag(top, line.trim().split(" "));
            } else if (words[0].equals("back")) {
                top.onBackPressed();
            }
            settle();
            screenshot();
        }
    }

    private void drag(Activity top, String[] words) {
        float x1 = Float.parseFloat(words[1]), y1 = Float.parseFloat(words[2]);
        float x2 = Float.parseFloat(words[3]), y2 = Float.parseFloat(words[4]);
        View decor = top.getWindow().getDecorView();
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 110, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    private View find(Activity top, String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(name, "id", "android");
        }
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return view != null ? view : top.findViewById(id);
    }

    private void open(Intent intent) {
        if (!screens.isEmpty()) {
            screens.peek().pause().stop();
        }
        Class<? extends Activity> screen;
        try {
            screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        screens.push(Robolectric.buildActivity(screen, intent).setup());
        requests.put(screens.peek(), intent);
        System.out.println(screen.getSimpleName());
    }

    /** Runs the main looper for up to 5 s of phone time, following every start and finish. */
    private void settle() throws Exception {
        for (int step = 0; step < 50; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (shown != screens.peek()) {
                shown = screens.peek();
                screenshot();
            }
            Thread.sleep(5); // lets background tasks (billing, saving) answer
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                galleryRequest = next;
            } else if (next != null) {
                open(next);
            }
            for (Iterator<ActivityController<? extends Activity>> it = screens.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> done = it.next();
                if (screens.size() > 1 && done.get().isFinishing()) {
                    boolean wasTop = done == screens.peek();
                    Intent request = requests.remove(done);
                    it.remove();
                    (wasTop ? done.pause().stop() : done).destroy();
                    if (wasTop) {
                        shadowOf(screens.peek().get()).receiveResult(request,
                                shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                        screens.peek().restart().start().resume();
                        System.out.println(screens.peek().get().getClass().getSimpleName());
                    }
                }
            }
        }
    }

    private void screenshot() throws Exception {
        Activity top = screens.peek().get();
        View decor = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A view's animation starts at its first drawn frame: draw once, then as it stands 1 s later
        decor.draw(canvas);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        bitmap.eraseColor(0);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.translate((bitmap.getWidth() - dialogView.getWidth()) / 2f, (bitmap.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        new File("target/screens").mkdirs();
        String name = String.format("target/screens/%02d-%s.png", ++shots, top.getClass().getSimpleName());
        try (FileOutputStream out = new FileOutputStream(name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
