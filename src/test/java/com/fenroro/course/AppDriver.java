package com.fenroro.course;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the stub server (stubs/server) as a child process on this machine, points the
 * app's settings at it, and drives the app's main looper while background calls finish.
 */
public final class AppDriver {
    public static final File ROOT = new File(System.getProperty("user.dir")).getName().equals("app")
            ? new File(System.getProperty("user.dir")).getParentFile() : new File(System.getProperty("user.dir"));
    public static final File OUTBOX = new File(ROOT, "app/target/outbox.log");

    private AppDriver() {
    }

    /**
     * Starts a fresh stub server (fresh seeded state) on this JVM's port, and clears the app's
     * static state as a new process would have it.
     */
    public static void startServer() throws Exception {
        startServer(null);
    }

    /** As startServer(), seeded from another seed file (the server's env SEED) when seedPath is not null. */
    public static void startServer(String seedPath) throws Exception {
        clearStatic(com.fenroro.course.utils.SharedPreferenceUtil.class, "instance", null);
        clearStatic(com.fenroro.course.network.ApiService.class, "sInstance", null);
        clearStatic(com.fenroro.course.activities.recent.RecentActivity.class, "isChanged", false);
        com.fenroro.course.utils.SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        String pid = System.getProperty("course.test.server.pid");
        if (pid != null) {
            ProcessHandle.of(Long.parseLong(pid)).ifPresent(p -> {
                p.destroy();
                p.onExit().join();
            });
        }
        String port = System.getProperty("course.test.port");
        if (port == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = String.valueOf(socket.getLocalPort());
            }
            System.setProperty("course.test.port", port);
            System.setProperty("course.api.url", "http://127.0.0.1:" + port + "/");
            System.setProperty("course.echo.host", "http://127.0.0.1:" + port);
        }
        Files.deleteIfExists(OUTBOX.toPath());
        ProcessBuilder builder = new ProcessBuilder("node", "server.js")
                .directory(new File(ROOT, "stubs/server"))
                .redirectErrorStream(true)
                .redirectOutput(new File(ROOT, "app/target/stub-server.log"));
        builder.environment().put("PORT", port);
        builder.environment().put("OUTBOX", OUTBOX.getAbsolutePath());
        if (seedPath != null) {
            builder.environment().put("SEED", seedPath);
        }
        Process process = builder.start();
        System.setProperty("course.test.server.pid", String.valueOf(process.pid()));
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection();
                connection.getResponseCode();
                return;
            } catch (java.io.IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }

    private static void clearStatic(Class<?> cls, String name, Object value) throws Exception {
        java.lang.reflect.Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper (advancing its clock) until the condition holds; false after 10 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Lets the app run for the given wall-clock time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Waits for the next activity that the app starts, creates it and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        // Intents with no component (a permission request, a share or store page) are no screen of the app.
        if (!waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null && started[0].getComponent() != null)) {
            throw new AssertionError("no activity was started");
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(started[0].getComponent().getClassName());
            return Robolectric.buildActivity(cls, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers the activity's last permission request with Allow, as a user would. */
    public static void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The last code that the server wrote to its outbox for the phone. */
    public static String outboxCode(String phone) throws Exception {
        List<String> lines = Files.readAllLines(OUTBOX.toPath());
        for (int i = lines.size() - 1; i >= 0; i--) {
            String[] parts = lines.get(i).trim().split("\\s+");
            if (parts[0].endsWith(phone)) {
                return parts[parts.length - 1];
            }
        }
        throw new AssertionError("no code for " + phone);
    }

    /** Draws the activity's window into a PNG. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
