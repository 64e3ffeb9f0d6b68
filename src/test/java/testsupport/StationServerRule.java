package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.infrastructure.net.ApiResponse;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.infrastructure.net.RequestCallback;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.LoginActivity;
import com.welvivik.fax.station.permission.PermissionActivity;
import com.welvivik.zh_map.map.ZHMapView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import server.station.StationServer;

/**
 * Runs the service-station server stand-in (stubs/server/station) for a test as the JVM's http proxy,
 * so that the app's requests to its server hosts reach it; and
 * drives the app's login screen as a user does.
 */
public class StationServerRule extends ExternalResource {
    public StationServer server;

    private String proxyPort;

    /** Starts the stand-in on a free port and points the JVM's http.proxyPort and https.proxyPort at it for the test (another run on this machine may hold the pom's port). */
    @Override
    protected void before() throws Throwable {
        server = new StationServer(0, new File("stubs/server/station"));
        // a new start of the app has a new event bus: screens of earlier tests that were never destroyed
        // (Robolectric keeps them) don't answer this test's events with their old tokens
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
    }

    /** Screens the helpers below opened; closed after the test, so none of them answers a later test's events. */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> OPENED = new java.util.ArrayList<>();

    @Override
    protected void after() {
        for (org.robolectric.android.controller.ActivityController<?> screen : OPENED) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // finished by the app itself
            }
        }
        OPENED.clear();
        // the stops that their onDestroy sent (an offline list's network service) reach the services
        shadowOf(Looper.getMainLooper()).idle();
        server.close();
        System.setProperty("http.proxyPort", proxyPort);
        System.setProperty("https.proxyPort", proxyPort);
    }

    public static <A extends Activity> A open(Class<A> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<A> screen = Robolectric.buildActivity(type, intent);
        OPENED.add(screen);
        return screen.setup().get();
    }

    /** Waits for the next screen of that class that the app started (screens it started before it are passed over). */
    public static Intent started(Class<? extends Activity> screen) throws InterruptedException {
        return await(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    return i;
                }
            }
            return null;
        });
    }

    /** Opens the next screen of that class that the app started (others it started, such as a permission check, passed over). */
    public static <A extends Activity> A next(Class<A> screen) throws InterruptedException {
        return open(screen, started(screen));
    }

    /** Runs the main looper until the value is there (not null, not false), up to 20 s. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
        }
        throw new AssertionError("timed out");
    }

    /** Opens the login screen, picks the station type (R.id.rb_release / rb_society), types the account and taps login. */
    public static LoginActivity login(int type, String user, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = open(LoginActivity.class, null);
        ((RadioGroup) login.findViewById(R.id.rg_login)).check(type);
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.login(login.findViewById(R.id.btn_login));
        permissionScreen(login);
        return login;
    }

    /** Runs the permission screen that the activity started last (the permission is granted), which answers the activity's callback. */
    public static void permissionScreen(Activity activity) {
        open(PermissionActivity.class, shadowOf(activity).getNextStartedActivity());
    }

    /** Logs in and starts the main screen that the login opened, as Android would (other screens it opened, such as a permission check, are passed over). */
    public static Activity loginToMain(int type, String user, String password) throws InterruptedException {
        LoginActivity login = login(type, user, password);
        Intent main = await(() -> {
            Intent next = shadowOf(login).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().endsWith(".MainActivity") ? next : null;
        });
        return open(resolve(main), main);
    }

    /** Runs a request of the app's request classes and waits for its callback: the answer, or a failure as resultCode and message. */
    public static <T> ApiResponse<T> call(Consumer<RequestCallback<T>> request) throws InterruptedException {
        AtomicReference<ApiResponse<T>> answer = new AtomicReference<>();
        request.accept(new RequestCallback<T>() {
            public void onSuccess(ApiResponse<T> response) { answer.set(response); }
            public void onFail(int statusCode, String msg) { answer.set(new ApiResponse<>(statusCode, msg)); }
            public void onCookieExpired() { answer.set(new ApiResponse<>(ApiResponse.SESSION_INVALID, "")); }
        });
        return await(answer::get);
    }

    /** A field of the record that the server's store keeps under that key (what a later answer would show). */
    public static String field(StationServer server, String collection, String key, String value, String field) {
        synchronized (server) { // the stand-in answers under this lock while it changes the store
            for (com.google.gson.JsonElement e : server.store.getOrDefault(collection, new com.google.gson.JsonArray())) {
                com.google.gson.JsonObject r = e.getAsJsonObject();
                if (r.has(key) && value.equals(r.get(key).getAsString())) {
                    return r.has(field) && !r.get(field).isJsonNull() ? (r.get(field).isJsonPrimitive() ? r.get(field).getAsString() : r.get(field).toString()) : null;
                }
            }
        }
        return null;
    }

    /** Answers the gallery pick that the screen started last with a new 40 x 30 picture; the picked file. */
    public static File pick(Activity screen) throws java.io.IOException {
        File picked = new File(screen.getFilesDir(), "picked.png");
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(android.graphics.Color.BLUE);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        return picked;
    }

    /** Picks a picture, then answers the crop that the screen starts (the crop screen writes the output file); the cropped file. */
    public static File pickAndCrop(Activity screen) throws java.io.IOException {
        File picked = pick(screen);
        Intent crop = shadowOf(screen).getNextStartedActivity();
        File cropped = new File(((android.net.Uri) crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        java.nio.file.Files.copy(picked.toPath(), cropped.toPath());
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        return cropped;
    }

    /** Whether the image view shows a picture of that width. */
    public static boolean showsWidth(android.widget.ImageView view, int width) {
        return view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width;
    }

    /** The first view of that class in the tree of the view. */
    public static <V> V find(android.view.View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            V found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of a view and of the views inside it. */
    public static String texts(android.view.View view) {
        StringBuilder out = new StringBuilder(view instanceof android.widget.TextView ? ((android.widget.TextView) view).getText() + "|" : "");
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> resolve(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Counts, at each call, the shown markers at the device's position (stubs/baidu-stub.properties) on a location screen's map. */
    public static Supplier<Long> markersAtDevice(Activity screen) {
        List<Overlay> overlays = ReflectionHelpers.getField(((ZHMapView) screen.findViewById(R.id.zh_mapview)).getMap(), "mOverlays");
        return () -> overlays.stream().filter(o -> o instanceof Marker && o.isVisible() && ((Marker) o).getPosition().latitude == 39.908823).count();
    }

    /** The markers at the device's position once the screen's first location poll and a tap on its locate button have had their fixes. */
    public static long locatedMarkers(Activity screen) throws InterruptedException {
        Supplier<Long> located = markersAtDevice(screen);
        await(() -> located.get() > 0);
        screen.findViewById(R.id.iv_go_loc_point).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return located.get();
    }

    /** A finger on the screen at (x, y) drags up by distance px in ten moves within 120 ms, as a user scrolls or pulls a list up. */
    public static void dragUp(Activity screen, float x, float y, float distance) {
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y - distance * i / 10, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - distance, 0));
    }
}
