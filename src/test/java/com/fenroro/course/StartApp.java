package com.fenroro.course;

import android.app.Activity;

import com.fenroro.course.activities.unauth.LandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: starts the stub server, runs the app from LandingActivity (allowing
 * the permissions it asks for), follows the screens it opens until the first one settles, writes
 * that screen to app/target/start-screen.png and prints the activity's name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppDriver.startServer();
        Activity activity = Robolectric.buildActivity(LandingActivity.class).setup().get();
        AppDriver.allowPermissions(activity);
        activity = AppDriver.next();
        AppDriver.settle(3000);
        File png = new File(AppDriver.ROOT, "app/target/start-screen.png");
        AppDriver.screenshot(activity, png);
        System.out.println("First screen: " + activity.getClass().getName() + " (" + png + ")");
    }
}
