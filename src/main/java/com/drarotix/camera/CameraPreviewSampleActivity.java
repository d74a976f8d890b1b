/*
 * Shows a full-screen camera preview with zoom and flash controls, and saves each captured JPEG
 * into a folder named after the app on external storage. The flash mode ("Auto", "On" or "Off") is
 * stored in the "FlashMode" preferences. Tapping the flash icon moves it to the next mode and
 * restarts the activity, so the camera reopens with that mode. The surface callbacks own the
 * camera: they open and configure it when the surface is created, restart the preview when it
 * changes, and release it when it is destroyed. The zoom handlers, capture and jpegCallback all
 * share the camera, params and currentZoomLevel fields. A saved picture is passed to the media
 * scanner, and then the app moves to MyWorkActivity.
 */
package com.drarotix.camera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.drarotix.camera.util.ClsCommon;
import com.drarotix.camera.util.SharePrefrClass;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

public class CameraPreviewSampleActivity extends AppCompatActivity {

    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    ImageView imgPlus, imgMinus, imgFlash;
    /**
     * Zoom index changed by the plus and minus handlers, which keep it between 0 and the camera's
     * maximum zoom.
     */
    int currentZoomLevel = 0;
    /**
     * Read once in surfaceCreated and then changed in place by the zoom handlers, which send it
     * back to the camera; null until a camera has opened.
     */
    Camera.Parameters params = null;
    Camera camera;
    SharedPreferences pref;
    /**
     * Expected to be "Auto", "On" or "Off"; any other stored value matches no branch, so neither
     * the icon nor the camera flash is set.
     */
    String mFlashMode = "Auto";
    SharePrefrClass sharePrefrClass;
    String Tag = "CameraPreviewSampleActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_preview_sample);

        getSupportActionBar().hide();

        sharePrefrClass = new SharePrefrClass(getApplicationContext());
        // The ad app id comes from saved preferences when they hold one, and from the ClsCommon
        // constant otherwise.
        if (sharePrefrClass.isContains()) {
            MobileAds.initialize(this, sharePrefrClass.getAdvAppId());
        } else {
            MobileAds.initialize(this, ClsCommon.ADV_APP_ID);
        }

        surfaceView = findViewById(R.id.surfaceView);
        imgPlus = findViewById(R.id.imgPlus);
        imgMinus = findViewById(R.id.imgMinus);
        imgFlash = findViewById(R.id.imgFlash);
        pref = getApplicationContext().getSharedPreferences("FlashMode", MODE_PRIVATE);
        // On first launch "Auto" is written and then read back, so the key exists on every later
        // launch.
        if (pref.contains("Mode")) {
            mFlashMode = pref.getString("Mode", "Auto");
        } else {
            Editor editor = pref.edit();
            editor.putString("Mode", "Auto");
            editor.commit();
            mFlashMode = pref.getString("Mode", "Auto");
        }
        if (mFlashMode.equals("Auto")) {
            imgFlash.setImageDrawable(getResources().getDrawable(R.drawable.flash_auto));
        } else if (mFlashMode.equals("On")) {
            imgFlash.setImageDrawable(getResources().getDrawable(R.drawable.flash_on));
        } else if (mFlashMode.equals("Off")) {
            imgFlash.setImageDrawable(getResources().getDrawable(R.drawable.flash_off));
        }
        imgFlash.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Moves through Auto, On, Off and back to Auto, updating the icon, the field and
                // the stored value together.
                Editor editor = pref.edit();

                if (mFlashMode.equals("Auto")) {
                    imgFlash.setImageDrawable(getResources().getDrawable(R.drawable.flash_on));
                    editor.putString("Mode", "On");
                    mFlashMode = "On";
                } else if (mFlashMode.equals("On")) {
                    imgFlash.setImageDrawable(getResources().getDrawable(R.drawable.flash_off));
                    editor.putString("Mode", "Off");
                    mFlashMode = "Off";
                } else if (mFlashMode.equals("Off")) {
                    imgFlash.setImageDrawable(getResources().getDrawable(R.drawable.flash_auto));
                    editor.putString("Mode", "Auto");
                    mFlashMode = "Auto";
                }
                editor.commit();
                // The flash mode reaches the camera only in surfaceCreated, so the activity is
                // relaunched to reopen the camera with the new mode.
                Intent in = new Intent(CameraPreviewSampleActivity.this, CameraPreviewSampleActivity.class);
                startActivity(in);
                finish();
            }
        });
        setCameraProperties();
    }

    public void setCameraProperties() {
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // the camera may have failed to open in surfaceCreated
                if (camera == null) {
                    return;
                }
                // The preview is stopped before release, and camera is set to null so that later
                // calls see that no camera is open.
                camera.stopPreview();
                camera.release();
                camera = null;
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // Opens the first back-facing camera; if it is busy or missing, the exception
                    // leaves camera at its previous value (null after surfaceDestroyed), and
                    // nothing below runs.
                    camera = Camera.open();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return;
                }
                params = camera.getParameters();
                if (mFlashMode.equals("Auto")) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                } else if (mFlashMode.equals("Off")) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                } else if (mFlashMode.equals("On")) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                }
                List<Size> allSizes = params.getSupportedPictureSizes();

                // get(0) needs the camera to report at least one supported picture size.
                Size size = allSizes.get(0); // start from the first size
                // Keeps the first size with the largest width, because the comparison is strict;
                // for example 1280x720, 4000x3000 and 1920x1080 give 4000x3000.
                for (int i = 0; i < allSizes.size(); i++) {
                    if (allSizes.get(i).width > size.width)
                        size = allSizes.get(i);
                }
                // set the widest supported size
                params.setPictureSize(size.width, size.height);

                // Flash and picture size are applied before the preview starts.
                camera.setParameters(params);
                camera.startPreview();

                // The zoom listeners are attached only here, so the buttons do nothing until a
                // camera opens; a later surfaceCreated replaces them with the new camera's
                // maximum.
                if (params.isZoomSupported()) {
                    final int maxZoomLevel = params.getMaxZoom();

                    imgPlus.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // With a maximum of 30, presses beyond level 30 are ignored, and the
                            // minus handler stops at 0 in the same way.
                            if (currentZoomLevel < maxZoomLevel) {
                                currentZoomLevel++;
                                params.setZoom(currentZoomLevel);
                                camera.setParameters(params);
                            }
                        }
                    });
                    // Zoom Out button
                    imgMinus.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (currentZoomLevel > 0) {
                                currentZoomLevel--;
                                params.setZoom(currentZoomLevel);
                                camera.setParameters(params);
                            }
                        }
                    });
                } else {
                    imgPlus.setVisibility(View.GONE);
                    imgMinus.setVisibility(View.GONE);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
                // Restarts the preview on the holder whenever the surface format or size changes.
                refreshCamera();
            }
        });

        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        jpegCallback = new PictureCallback() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {

                Random generator = new Random();

                // Gives a name from Image_0 to Image_9999; FileOutputStream truncates, so a name
                // that is drawn again replaces the earlier file.
                int n = generator.nextInt(10000);

                String fname = "Image_" + n + ".jpg";

                String root = Environment.getExternalStorageDirectory()
                        .toString();

                File myDir = new File(root + "/"
                        + getResources().getString(R.string.app_name));

                // The return value of mkdirs is ignored; if the folder is missing, opening the
                // stream fails and saved stays false.
                myDir.mkdirs();

                String fileUri = root + "/"
                        + getResources().getString(R.string.app_name) + "/"
                        + fname;

                FileOutputStream fos = null;
                boolean saved = false;

                try {
                    fos = new FileOutputStream(fileUri);
                    // The inner finally closes the stream even when write throws; the exception
                    // still reaches the outer catch, so saved is not set.
                    try {
                        fos.write(data);
                    } finally {
                        fos.close();
                    }
                    saved = true;
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                // takePicture stops the preview, so the failure path restarts it before returning.
                if (!saved) {
                    Toast.makeText(getApplicationContext(), "Picture not saved",
                            Toast.LENGTH_LONG).show();
                    refreshCamera();
                    return;
                }

                Toast.makeText(getApplicationContext(), "Picture Saved",
                        Toast.LENGTH_LONG).show();

                // The scan makes the new file visible to media apps; the completion listener does
                // nothing.
                MediaScannerConnection.scanFile(
                        CameraPreviewSampleActivity.this,
                        new String[]{fileUri}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });

                Intent in = new Intent(getApplicationContext(),
                        MyWorkActivity.class);

                // CLEAR_TOP returns to an existing MyWorkActivity in the task, if there is one,
                // and removes the activities above it.
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(in);

                finish();

                refreshCamera();
            }
        };

    }

    /**
     * Needs the camera opened in surfaceCreated and jpegCallback set in setCameraProperties.
     */
    public void captureImage(View v) throws IOException {
        // takePicture stops the preview; jpegCallback restarts it or leaves the screen after
        // saving.
        camera.takePicture(null, null, jpegCallback);
    }

    /**
     * Null until setCameraProperties runs, which onCreate calls.
     */
    PictureCallback jpegCallback;

    public void refreshCamera() {
        // Without a surface there is nothing to show the preview on, so the method returns at
        // once.
        if (surfaceHolder.getSurface() == null) {
            return;
        }

        try {
            // Exceptions here, including a null camera or a preview that is not running, are
            // ignored, so the method can be called in any camera state.
            camera.stopPreview();
        } catch (Exception e) {

        }

        try {
            // The display must be set before startPreview; failures are ignored and the preview
            // simply stays off.
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {

        }
    }
}
