/*
 * Launches the game activity against the PlatformServer with every permission granted and fires
 * the WebView's page-load callbacks. It then waits until no new request has reached the server for
 * over a second. It prints each recorded request, the last URL the WebView loaded, the text of
 * every showing dialog and the latest toast. It also draws the window plus each showing dialog
 * into one bitmap and writes it as a PNG. The server is stopped in finally whether or not a step
 * throws.
 */
package com.raldania.sssj.aligames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldania.sssj.aligames.ui.MainActivity;
import com.velritec.stub.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start (not a test; the normal test run skips it): the app in Robolectric against the
 * platform stand-in, with the permissions granted as a user would. Prints what the user sees and
 * saves target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        PlatformServer platform = AppRule.platform();
        try {
            AppRule.resetSdk();
            AppRule.grantAll();
            MainActivity activity = AppRule.launch().get();
            // Robolectric's WebView loads no real page, so the client callbacks are fired by hand
            // to let the app continue past the page load.
            shadowOf(AppRule.webView(activity)).performSuccessfulPageLoadClientCallbacks();
            // the app has settled once nothing new reaches the server for a second
            int[] seen = {-1};
            // seen starts at -1, which no request count equals, so the first poll always records
            // the count and starts the quiet timer; 4 requests at t=0 and still 4 at t=1001 ms
            // ends the wait.
            long[] quietSince = {System.currentTimeMillis()};
            AppRule.waitFor(() -> {
                int now = platform.requests().size();
                if (now != seen[0]) {
                    seen[0] = now;
                    quietSince[0] = System.currentTimeMillis();
                }
                return System.currentTimeMillis() - quietSince[0] > 1000;
            });
            for (String request : platform.requests()) {
                System.out.println("server <- " + request);
            }
            System.out.println("web view loaded: " + shadowOf(AppRule.webView(activity)).getLastLoadedUrl());
            View screen = activity.getWindow().getDecorView();
            // Sized to the laid-out decor view; NATIVE graphics mode makes draw put real pixels
            // into the bitmap.
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shot);
            screen.draw(canvas);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    View view = dialog.getWindow().getDecorView();
                    System.out.println("dialog: " + texts(view));
                    canvas.save();
                    // Centres each dialog on the screen shot: a 1080 px wide shot and a 600 px
                    // wide dialog give an x offset of 240; save and restore undo the shift before
                    // the next dialog.
                    canvas.translate((shot.getWidth() - view.getWidth()) / 2f, (shot.getHeight() - view.getHeight()) / 2f);
                    view.draw(canvas);
                    canvas.restore();
                }
            }
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/start-screen.png");
        } finally {
            platform.stop();
        }
    }

    /**
     * Walks the view tree depth-first, collecting the text of shown TextViews; a hidden TextView
     * adds nothing, and other non-group views are skipped.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
