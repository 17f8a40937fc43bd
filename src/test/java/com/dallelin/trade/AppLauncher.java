/*
 * Starts the app the way the launcher does, under Robolectric with native graphics. It looks up
 * the package's MAIN/LAUNCHER activity, opens it, follows the activity that one starts and records
 * that screen. If the screen has the ad pager, it moves to the pager's last page, taps the button
 * there and records the screen that follows. show() prints the visible texts and renders the decor
 * view to a PNG under target/. main() runs only the launch test through JUnitCore.
 */
package com.dallelin.trade;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dallelin.iot.R;
import com.dallelin.standin.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app as Android's launcher does (the manifest's Application, then its MAIN/LAUNCHER
 * activity) against the stand-in server, prints what each screen shows and saves a PNG of it to
 * target/. On a first run that is the guide; leaving the guide opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Rule
    public StandIn standIn = new StandIn();

    public static void main(String[] args) {
        // The process exits with 0 only when the launch test passes, and with 1 otherwise, so
        // scripts can check the result.
        System.exit(new JUnitCore().run(Request.method(AppLauncher.class, "launch")).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Takes the first activity that resolves for the launcher intent; an empty list would
        // throw here.
        main.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name);
        Activity loading = StandIn.open(main);
        // The first activity only starts the next one, so that started screen is opened the way
        // the system would open it.
        Activity screen = StandIn.open(StandIn.nextStarted(loading));
        show(screen, "screen-1");
        ViewPager pager = screen.findViewById(R.id.vp_ad);
        // A screen without the ad pager is not the guide, so only that one screen is recorded.
        if (pager != null) {
            // Jumps straight to the last page, where the guide's enter button is.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            screen.findViewById(R.id.img_text_lijitiyan).performClick();
            show(StandIn.open(StandIn.nextStarted(screen)), "screen-2");
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + StandIn.texts(root));
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Measuring at the full display size with EXACTLY and then laying out gives every view its
        // size before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file.getAbsolutePath());
    }
}
