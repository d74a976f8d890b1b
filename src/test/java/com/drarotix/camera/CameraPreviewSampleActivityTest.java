/*
 * Robolectric tests that start CameraPreviewSampleActivity from the launcher intent and drive it
 * by hand. They replay the surface callbacks and click its buttons, then check the camera
 * parameters, the stored flash mode, zoom limits, saved pictures and the screens that open next.
 * Some tests change the shared device parameters before launch, so the activity reads the changed
 * values when it opens the camera. One test replaces Camera.open with a shadow that throws.
 */
package com.drarotix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.View;

import com.drarotix.camera.util.ClsCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CameraPreviewSampleActivityTest {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static CameraPreviewSampleActivity start(Intent intent) {
        return Robolectric.buildActivity(CameraPreviewSampleActivity.class, intent).setup().get();
    }

    /**
     * Fails the test at once if the manifest's launcher intent ever names a different activity.
     */
    static CameraPreviewSampleActivity launch() {
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(CameraPreviewSampleActivity.class.getName(), launcher.getComponent().getClassName());
        return start(launcher);
    }

    /**
     * Replays what a real surface does after layout: surfaceCreated for each callback, then a
     * 640x480 surfaceChanged. The tests call this before they read activity.camera or its
     * parameters.
     */
    static FakeSurfaceHolder createSurface(CameraPreviewSampleActivity activity) {
        FakeSurfaceHolder holder = shadowOf(activity.surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(0, 640, 480);
        return holder;
    }

    /** The parameters that Robolectric's camera hands to every later Camera.open(). */
    static Camera.Parameters deviceParameters() {
        return Camera.open().getParameters();
    }

    @Test
    public void launcherOpensCameraWithStoredFlashModeAndWidestPictureSize() {
        // Two listed sizes share the widest width of 1280. The expected 1280x720 shows that the
        // one listed first wins over 1280x960.
        deviceParameters().set("picture-size-values", "640x480,1280x720,1280x960,800x600");
        CameraPreviewSampleActivity activity = launch();
        assertFalse(activity.getSupportActionBar().isShowing());
        // No AdvPref ids are stored here, so the ad SDK is initialised with the ClsCommon fallback
        // app id.
        assertEquals("initialize " + ClsCommon.ADV_APP_ID, ShadowLog.getLogsForTag("Ads").get(0).msg);
        // The flash mode is written as "Auto" on first launch even before anyone taps the flash
        // button.
        assertEquals("Auto", context().getSharedPreferences("FlashMode", 0).getString("Mode", null));

        FakeSurfaceHolder holder = createSurface(activity);
        Camera.Parameters params = activity.camera.getParameters();
        assertEquals(Camera.Parameters.FLASH_MODE_AUTO, params.getFlashMode());
        assertEquals(1280, params.getPictureSize().width);
        assertEquals(720, params.getPictureSize().height);
        assertTrue(shadowOf(activity.camera).isPreviewing());

        Camera camera = activity.camera;
        // Each callback gets surfaceDestroyed twice, which checks that a second call after the
        // release leaves the camera released and the field null.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
            callback.surfaceDestroyed(holder);
        }
        assertTrue(shadowOf(camera).isReleased());
        assertNull(activity.camera);
    }

    /**
     * Makes every Camera.open throw, the way it does when the camera service cannot be reached.
     */
    @Implements(Camera.class)
    public static class UnavailableCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = UnavailableCamera.class)
    public void cameraThatFailsToOpenLeavesNoPreviewAndNoCrash() {
        CameraPreviewSampleActivity activity = launch();
        FakeSurfaceHolder holder = createSurface(activity);
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        assertNull(activity.camera);
        // With no camera, the zoom buttons stay visible.
        assertEquals(View.VISIBLE, activity.imgPlus.getVisibility());
    }

    @Test
    public void flashTapCyclesModeSavesItAndRestartsTheScreen() {
        CameraPreviewSampleActivity activity = launch();
        // Starting from the stored "Auto", taps cycle On, Off, Auto. Each tap saves the mode and
        // swaps the icon.
        String[] modes = {"On", "Off", "Auto"};
        int[] icons = {R.drawable.flash_on, R.drawable.flash_off, R.drawable.flash_auto};
        for (int i = 0; i < modes.length; i++) {
            activity.imgFlash.performClick();
            assertEquals(modes[i], context().getSharedPreferences("FlashMode", 0).getString("Mode", null));
            assertEquals(icons[i], shadowOf(activity.imgFlash.getDrawable()).getCreatedFromResId());
        }
        // A flash tap finishes this screen in order to restart it with the new mode.
        assertTrue(activity.isFinishing());

        activity.imgFlash.performClick();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraPreviewSampleActivity.class.getName(), restart.getComponent().getClassName());
        CameraPreviewSampleActivity restarted = start(restart);
        createSurface(restarted);
        // The fourth tap moves from Auto to On, and the restarted screen applies that stored mode
        // to the camera.
        assertEquals(Camera.Parameters.FLASH_MODE_ON, restarted.camera.getParameters().getFlashMode());
    }

    @Test
    public void zoomStepsWithinZeroToMaxZoom() {
        // With max-zoom 1, the only valid zoom values are 0 and 1.
        Camera.Parameters device = deviceParameters();
        device.set("zoom-supported", "true");
        device.set("max-zoom", "1");
        CameraPreviewSampleActivity activity = launch();
        createSurface(activity);

        // Minus at 0 stays at 0, two presses of plus stop at 1, and one minus returns to 0.
        activity.imgMinus.performClick();
        assertEquals(0, activity.camera.getParameters().getZoom());
        activity.imgPlus.performClick();
        activity.imgPlus.performClick();
        assertEquals(1, activity.camera.getParameters().getZoom());
        activity.imgMinus.performClick();
        assertEquals(0, activity.camera.getParameters().getZoom());
    }

    @Test
    public void zoomButtonsHiddenWhenZoomIsNotSupported() {
        // When the device reports no zoom support, both buttons are hidden once the surface
        // exists.
        deviceParameters().set("zoom-supported", "false");
        CameraPreviewSampleActivity activity = launch();
        createSurface(activity);
        assertEquals(View.GONE, activity.imgPlus.getVisibility());
        assertEquals(View.GONE, activity.imgMinus.getVisibility());
    }

    @Test
    public void captureSavesPictureAndOpensMyWork() throws Exception {
        CameraPreviewSampleActivity activity = launch();
        createSurface(activity);
        activity.findViewById(R.id.capture).performClick();

        File[] saved = new File(Environment.getExternalStorageDirectory(),
                context().getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        // The saved name is "Image_" followed by one to four digits and ".jpg".
        assertTrue(saved[0].getName().matches("Image_\\d{1,4}\\.jpg"));
        assertEquals("Picture Saved", ShadowToast.getTextOfLatestToast());
        // The saved path is handed to the media scanner so that other apps can see the picture.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyWorkActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void captureThatCannotBeWrittenSaysSoAndStaysOnCamera() throws Exception {
        CameraPreviewSampleActivity activity = launch();
        createSurface(activity);
        // An ordinary file is created where the picture folder should be, so writing the picture
        // fails.
        new File(Environment.getExternalStorageDirectory(), context().getString(R.string.app_name)).createNewFile();
        activity.findViewById(R.id.capture).performClick();

        assertEquals("Picture not saved", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // After a failed save the preview runs again, so the next capture can be tried on the same
        // screen.
        assertTrue(shadowOf(activity.camera).isPreviewing());
    }
}
