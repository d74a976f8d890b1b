package com.drarotix.camera.util;

import android.content.Context;
import android.os.Environment;

import com.drarotix.camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class Utils {

    Context context;

    public Utils(Context context) {
        this.context = context;
    }

    /**
     * The pictures that CameraPreviewSampleActivity saves in <external storage>/<app_name>,
     * sorted by name so that a position means the same picture on every screen.
     */
    public ArrayList<String> getFilePaths() {
        ArrayList<String> filePaths = new ArrayList<>();
        File directory = new File(Environment.getExternalStorageDirectory(),
                context.getResources().getString(R.string.app_name));
        File[] files = directory.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".jpg")) {
                    filePaths.add(file.getAbsolutePath());
                }
            }
        }
        return filePaths;
    }
}
