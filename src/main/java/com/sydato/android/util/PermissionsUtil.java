/*
 * Static helpers that check and request Android runtime permissions for the camera, location and
 * external storage. Each show…Request method does nothing when the permission is already held.
 * With force it goes straight to the system prompt; otherwise it first tries to show a rationale,
 * as a snackbar or a dialog, and asks the system only when no rationale was shown. The request
 * codes let the activity's permission-result callback tell the requests apart.
 */
package com.sydato.android.util;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.ui.util.AppThemeUtil;

public class PermissionsUtil {
    /**
     * generateRequestCode maps a permission back to these same codes for requests made from the
     * rationale dialog.
     */
    public static final int REQUEST_CODE_CAMERA = 10;
    public static final int REQUEST_CODE_LOCATION = 20;
    public static final int READ_CODE_EXTERNAL_STORAGE = 30;
    public static final int WRITE_CODE_EXTERNAL_STORAGE = 40;

    /**
     * A null intent or any action other than image capture gives false.
     */
    public static boolean isUseCameraRequest(Intent intent) {
        return (intent != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()));
    }

    public static boolean isReadStorageRequest(Intent intent) {
        return (intent != null && Intent.ACTION_GET_CONTENT.equals(intent.getAction()));
    }

    // Camera Permission
    public static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static void showCameraRequest(Activity activity) {
        showCameraRequest(activity, R.string.CAMERA_PERMISSION_MESSAGE, false, false);
    }

    public static void showCameraRequest(Activity activity, @StringRes int permissionMessage, boolean force) {
        showCameraRequest(activity, permissionMessage, force, false);
    }

    /**
     * forceRemoteDialog makes the rationale appear as a dialog instead of a snackbar.
     */
    public static void showCameraRequest(Activity activity, @StringRes int permissionMessage, boolean force, boolean forceRemoteDialog) {
        if (!hasCameraPermission(activity)) {
            if (force || !displayRequestPermissionRationale(activity, Manifest.permission.CAMERA,
                permissionMessage, forceRemoteDialog)) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
            }
        }
    }

    // Location Permission
    public static boolean hasLocationPermission(Context context) {
        final int checkPermissionFine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        final int checkPermissionCoarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        return checkPermissionFine == PackageManager.PERMISSION_GRANTED && checkPermissionCoarse == PackageManager.PERMISSION_GRANTED;
    }

    public static void showLocationRequest(Activity activity) {
        showLocationRequest(activity, R.string.LOCATION_PERMISSION_MESSAGE, false);
    }

    public static void showLocationRequest(Activity activity, @StringRes int permissionMessage) {
        showLocationRequest(activity, permissionMessage, false);
    }

    public static void showLocationRequest(Activity activity, @StringRes int permissionMessage, boolean force) {
        if (!hasLocationPermission(activity)) {
            // The rationale depends only on fine location, but the request asks for both location
            // permissions under one code.
            if (force || !displayRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION, permissionMessage, false)) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION);
            }
        }
    }

    // Storage
    public static boolean hasReadStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasWriteStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void showReadExternalStoragePermission(Activity activity) {
        showReadExternalStoragePermission(activity, R.string.STORAGE_PERMISSION_MESSAGE, false);
    }

    public static void showReadExternalStoragePermission(Activity activity, @StringRes int permissionMessage, boolean force) {
        if (!hasReadStoragePermission(activity)) {
            if (force || !displayRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE,
                permissionMessage, false)) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_CODE_EXTERNAL_STORAGE);
            }
        }
    }

    public static void showWriteExternalStoragePermission(Activity activity) {
        showWriteExternalStoragePermission(activity, R.string.STORAGE_PERMISSION_MESSAGE, false);
    }

    public static void showWriteExternalStoragePermission(Activity activity, @StringRes int permissionMessage, boolean force) {
        if (!hasWriteStoragePermission(activity)) {
            if (force || !displayRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                permissionMessage, false)) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_CODE_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * Only the first result is checked, which for the location request is fine location. An empty
     * array, as from an interrupted request, counts as not granted.
     */
    public static boolean requestedPermissionGranted(int[] grantResults) {
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens this app's page in the system settings. NEW_TASK lets a non-activity context start it,
     * and the other flags keep that screen out of the back stack and the recents list.
     */
    public static void displayPermissionScreen(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        context.startActivity(intent);
    }

    /**
     * Returns true when a rationale was shown, which callers take as the signal not to open the
     * system prompt now. The message resource is a format string that receives the application
     * name.
     */
    private static boolean displayRequestPermissionRationale(Activity activity, String permission, @StringRes int permissionMessage, boolean shouldShowDialog) {
        if (!shouldShowRequestPermissionRationale(activity, permission)) {
            return false;
        }

        String remoteString = activity.getString(permissionMessage, activity.getString(R.string.application_name));

        if (shouldShowDialog) {
            showPermissionRequestDialog(activity, permission, remoteString);
        } else {
            // Indefinite, so it stays until the user acts or swipes it away.
            Snackbar bar = Snackbar.make(activity.findViewById(android.R.id.content), remoteString, Snackbar.LENGTH_INDEFINITE);
            setSnackbarAction(activity, bar);
            themeSnackbar(activity, bar);
            bar.show();

            if (activity instanceof ContainerActivity) {
                // The snackbar is kept in a static field of ContainerActivity so that the activity
                // can reach it later.
                ContainerActivity.snackbar = bar;
            }
        }

        return true;
    }

    /**
     * Camera and read-storage always count as needing a rationale. Without force, requests for
     * those two therefore show the rationale and never reach the system prompt.
     */
    private static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) ||
                Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) ||
                Manifest.permission.CAMERA.equals(permission));
    }

    private static void setSnackbarAction(Activity activity, Snackbar bar) {
        bar.setAction(R.string.SETTINGS, (view) -> displayPermissionScreen(activity));
        // Adds horizontal swipe-to-dismiss. The listener returns false, so touches still reach the
        // snackbar's own handling.
        bar.getView().setOnTouchListener(new View.OnTouchListener() {
            final int MIN_SWIPE_DISTANCE = 100;
            float lastX;
            long swipeStartTime;

            @Override
            public boolean onTouch(final View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = motionEvent.getX();
                        swipeStartTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        long swipeEndTime = System.currentTimeMillis();
                        float offsetX = Math.abs(lastX - motionEvent.getX());

                        // The finger must travel more than 100 pixels horizontally from where it
                        // went down.
                        if (offsetX > MIN_SWIPE_DISTANCE) {
                            //don't swipe anymore - dismiss
                            bar.getView().setOnTouchListener(null);
                            int direction = motionEvent.getX() < lastX ? -1 : 1;

                            // The duration continues the swipe at its measured speed. Example: a
                            // 1000-pixel-wide view swiped 200 pixels in 100 ms animates for 1000 ×
                            // 100 / 200 = 500 ms.
                            view.animate()
                                .translationXBy(view.getWidth() * direction)
                                .alpha(0)
                                .setDuration((long) (view.getWidth() * ((swipeEndTime - swipeStartTime) / offsetX)))
                                .setInterpolator(new AccelerateDecelerateInterpolator())
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        bar.dismiss();
                                    }
                                });
                        }

                        break;
                }
                return false;
            }
        });
    }

    /**
     * The action text and the message text both use the main highlight text color over the
     * highlight background. The message view is looked up by the support library's snackbar_text
     * id.
     */
    private static void themeSnackbar(Activity activity, Snackbar bar) {
        bar.getView().setBackgroundColor(AppThemeUtil.getColor(activity, R.color.highlight_bgd));
        bar.setActionTextColor(AppThemeUtil.getColor(activity, R.color.highlight_text_main));

        TextView sbMessage = (TextView) bar.getView().findViewById(R.id.snackbar_text);
        sbMessage.setTextColor(AppThemeUtil.getColor(activity, R.color.highlight_text_main));
    }

    /**
     * The dialog offers two actions: opening the app settings, or requesting the single permission
     * under its mapped code. showFinalRequest passes along whether the system still reports that a
     * rationale should be shown.
     */
    private static void showPermissionRequestDialog(Activity activity, String permission, String message) {
        boolean showFinalRequest = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        new PermissionRationaleDialogBuilder(activity, message, showFinalRequest,
            () -> displayPermissionScreen(activity),
            () -> {
                final int requestCode = generateRequestCode(permission);
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            }
        ).show();
    }

    /**
     * Location permissions share one code, and any permission not listed here gets 340.
     */
    private static int generateRequestCode(String permission) {
        switch (permission) {
            case Manifest.permission.CAMERA:
                return REQUEST_CODE_CAMERA;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return REQUEST_CODE_LOCATION;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return READ_CODE_EXTERNAL_STORAGE;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return WRITE_CODE_EXTERNAL_STORAGE;
        }
        return 340;
    }
}
