package com.seltenix.wineNotesFREE.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionsManager {

    // Storage Permissions variables for R/W access
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // Camera permissions
    private static final String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Handles reading/writing to external storage
     * @param activity the activity that displays the permissions request
     * @return true if requesting permission, false if permission already granted
     */
    public static boolean doesNeedStoragePermissions(final Activity activity){
        // Check for permissions required for using storage
        int writePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        //If either permission is not granted, request permission from user
        if (readPermission != PackageManager.PERMISSION_GRANTED || writePermission != PackageManager.PERMISSION_GRANTED) {
            // Request R/W permission from user.
            ActivityCompat.requestPermissions(
                    activity,
                    PermissionsManager.PERMISSIONS_STORAGE,
                    1
            );
            // The request runs asynchronously and the result reaches the activity's
            // onRequestPermissionsResult under request code 1, so callers should wait for it
            // before touching storage.
            return true;
        }
        return false;
    }

    /**
     * Returns true after starting a request if the camera or either storage permission is missing.
     * Returns false only when all three are already granted.
     */
    public static boolean doesNeedCameraPermissions(final Activity activity){
        // Check for permissions required for using camera
        int cameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int writePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        //If any camera permission is not granted, request permission from user
        if (cameraPermission != PackageManager.PERMISSION_GRANTED || writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED) {
            // Request permission from user.
            ActivityCompat.requestPermissions(
                    activity,
                    PermissionsManager.PERMISSIONS_CAMERA,
                    2
            );
            // Request code 2 tells this result apart from the storage request in
            // onRequestPermissionsResult.
            return true;
        }
        return false;
    }

}
