package com.pelvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.pelvofen.fragment.EntryDetailFragment;
import com.pelvofen.fragment.SubmissionBaseFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import server.backend.BackendServer;
import server.chat.ChatServer;

/** Shared by the app's Robolectric tests: the stand-in servers and their state, waiting, screens and sign-in. */
public final class TestSupport {

    /** Starts the backend and chat stand-ins (each once per JVM). */
    public static void startServers() {
        BackendServer.start();
        ChatServer.start();
    }

    /**
     * Clears the stand-ins' static state: sign-in token and profile, crash reports, newest version;
     * and the file provider's roots, which name the folders of an earlier test.
     */
    public static void reset() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        Crashlytics.loggedExceptions.clear();
        BackendServer.latestVersionCode = BackendServer.LATEST_VERSION_CODE;
        try {
            final Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs main-looper work, moving the clock on for animations, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        final long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Draws the activity's window once, as the screen does; this moves scroll animations such as the drawer's on. */
    public static void draw(Activity activity) {
        final View window = activity.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            final Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the activity the app starts next, which must be of the given class. */
    public static <T extends Activity> T launchNext(Class<T> type) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        final Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    /** Signs in through the login screen as a new user of the sign-in stand-in and returns the main screen. */
    public static MainActivity_ signIn(String name) {
        return signIn(new Profile(String.valueOf(System.nanoTime()), name, null, "", name, null));
    }

    /** Signs in as signIn does and drops the start of the intro, which a first sign-in makes. */
    public static MainActivity_ signInPastIntro(String name) {
        final MainActivity_ main = signIn(name);
        assertEquals(IntroActivity_.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        return main;
    }

    /** Picks the drawer section and returns its screen once shown. */
    public static Fragment showSection(MainActivity_ main, int section, Class<? extends Fragment> screen) {
        main.navigationView.getMenu().performIdentifierAction(section, 0);
        waitFor(() -> screen.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.container)));
        return main.currentFragment;
    }

    /** Signs in through the login screen as the sign-in stand-in's user of the profile, such as one signed in before. */
    public static MainActivity_ signIn(Profile profile) {
        Profile.setCurrentProfile(profile);
        final SplashActivity_ splash = launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity_.class));
        splash.loginButton.performClick();
        return launchNext(MainActivity_.class);
    }

    /** The visible texts and controls of the activity's window, one a line. */
    public static String screen(Activity activity) {
        final StringBuilder lines = new StringBuilder();
        addLines(activity.getWindow().getDecorView(), lines);
        return lines.toString();
    }

    private static void addLines(View view, StringBuilder lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            final CharSequence text = ((TextView) view).getText();
            if (text.length() > 0 || view.isClickable()) {
                lines.append(view.getClass().getSimpleName()).append(": ").append(text).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                addLines(((ViewGroup) view).getChildAt(i), lines);
            }
        } else if (view.isClickable()) {
            lines.append(view.getClass().getSimpleName()).append('\n');
        }
    }

    static void assertShows(Activity activity, String line) {
        final String screen = screen(activity);
        assertNotNull(screen);
        if (!screen.contains(line + "\n")) {
            throw new AssertionError("no \"" + line + "\" in:\n" + screen);
        }
    }

    /**
     * Logs out through the drawer once the chat client has signed in, so that no chat sign-in is
     * still asked of the backend, after the sign-out, by this screen that stays; the login screen it
     * asks for, and the screens asked for before, leave the queue.
     */
    public static void logOut(MainActivity_ main) {
        waitFor(() -> main.layerHolder.client.isAuthenticated());
        main.navigationView.getMenu().performIdentifierAction(R.id.drawer_section6, 0);
        waitFor(main::isFinishing);
        launchNext(SplashActivity_.class);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the intro and the camera asked for before
        }
    }

    /**
     * On the upload screen: takes a photo with the device's camera, answered with a JPEG the test
     * writes where the app asks, and waits until the zoomable view shows it and it has uploaded.
     */
    public static void takePhoto(MainActivity_ main) {
        waitFor(() -> main.findViewById(R.id.take) != null && main.findViewById(R.id.take).isEnabled());
        main.findViewById(R.id.take).performClick();
        final ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        final BufferedImage photo = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        photo.getGraphics().fillRect(50, 50, 100, 100);
        try {
            ImageIO.write(photo, "jpg", main.getContentResolver().openOutputStream((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        final SubmissionBaseFragment upload = (SubmissionBaseFragment) main.getUploadFragment();
        waitFor(() -> {
            draw(main);
            return upload.capturedImage.isImageLoaded() && upload.uploadState == SubmissionBaseFragment.UploadState.UPLOADED;
        });
    }

    /** Photographs and submits a question (first level and subject) from the upload screen; returns its id. */
    public static long submitQuestion(MainActivity_ main) {
        if (main.currentFragment != main.getUploadFragment()) {
            main.navigationView.getMenu().performIdentifierAction(R.id.drawer_section1, 0);
        }
        takePhoto(main);
        main.findViewById(R.id.submit).performClick();
        waitFor(() -> main.currentFragment instanceof EntryDetailFragment);
        return main.selectedEntry.id;
    }

    /** Does the action and returns the dialog it shows. */
    public static AlertDialog dialogOf(Runnable action) {
        final int shown = ShadowDialog.getShownDialogs().size();
        action.run();
        waitFor(() -> ShadowDialog.getShownDialogs().size() > shown);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
