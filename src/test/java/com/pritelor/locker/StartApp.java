/*
 * Runs the app's launch sequence under Robolectric from the package's launcher intent, then prints
 * every visible non-empty text on the screen it ends on and writes a PNG of that screen to
 * target/screen.png. The launch helper follows activities that start another and finish, and the
 * lock tests call it to reach the screen the app settles on. Texts are gathered by walking the
 * view tree from the decor view, skipping hidden branches. Native graphics mode makes the saved
 * picture show the pixels as actually drawn.
 */
package com.pritelor.locker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): launches the app as Android's launcher does, prints the texts
 * on the screen and saves a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage("com.pritelor.locker");
        Activity activity = launch(intent);
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        printTexts(screen);
        // The decor view already has its size once setup has run, so the bitmap matches the
        // laid-out screen.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + file.getAbsolutePath());
    }

    /** Starts the intent's activity, and follows it while it hands on to another and ends. */
    static Activity launch(Intent intent) throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // The launcher intent may name an activity alias, such as the LauncherNormal and
        // LauncherClock components, and an alias cannot be built as a class, so its targetActivity
        // is used when present.
        String target = packageManager.getActivityInfo(intent.getComponent(), 0).targetActivity;
        String name = target != null ? target : intent.getComponent().getClassName();
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Recurses only while the current activity is finishing and has started another, and
        // returns the first activity that stays open.
        return activity.isFinishing() && next != null ? launch(next) : activity;
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped along with all its children, so hidden texts are
        // never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
