/*
 * Tests PermissionsUtil on the ContainerActivity of a downloaded guide. The camera request first
 * explains itself in a snackbar whose action opens the app's settings; location is requested from
 * the system directly; and a dialog form's positive button either opens the settings or asks
 * again, depending on whether the system would show a rationale. The activity's shadow records the
 * last permission request and the started activities, which the assertions read.
 */
package com.sydato.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.home.StandInApi;
import com.sydato.persistence.TestGuides;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Asking for runtime permissions: the system prompt, or first a message with a way to the settings. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsUtilTest {

    @Rule
    public final StandInApi api = new StandInApi();
    private ContainerActivity activity;
    private ShadowActivity shadow;

    @Before
    public void openTheGuide() throws Exception {
        // The application from TestGuides.start() is passed to download, which opens the guide.
        activity = TestGuides.download(TestGuides.start());
        shadow = shadowOf(activity);
    }

    /**
     * Makes the package manager report that a rationale should be shown for this permission.
     */
    private void systemWouldExplain(String permission) {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
    }

    /**
     * Shows the dialog form with the given flags, presses its positive button, idles the main
     * looper so the click's posted work runs, and returns the button's label.
     */
    private String answerDialog() {
        PermissionsUtil.showCameraRequest(activity, R.string.CAMERA_PERMISSION_MESSAGE, false, true);
        Button action = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return action.getText().toString();
    }

    @Test
    public void theCameraRequestFirstExplainsInASnackbarWithTheSettings() {
        PermissionsUtil.showCameraRequest(activity);
        // Idling lets the snackbar appear; no permission has been requested at that point.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadow.getLastRequestedPermission());
        TextView message = ContainerActivity.snackbar.getView().findViewById(R.id.snackbar_text);
        assertEquals("Guide needs the camera to take photos.", message.getText().toString());
        ContainerActivity.snackbar.getView().findViewById(R.id.snackbar_action).performClick();
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent names this app's package through a package: URI.
        assertEquals("package:com.sydato.android", settings.getDataString());

        // With true as the third argument, the camera is requested from the system at once.
        PermissionsUtil.showCameraRequest(activity, R.string.CAMERA_PERMISSION_MESSAGE, true);
        assertEquals(PermissionsUtil.REQUEST_CODE_CAMERA, shadow.getLastRequestedPermission().requestCode);
    }

    @Test
    public void locationIsAskedForDirectlyUntilTheSystemWouldExplain() {
        PermissionsUtil.showLocationRequest(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Both fine and coarse location are requested together, in that order.
        assertEquals(PermissionsUtil.REQUEST_CODE_LOCATION, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(request.requestedPermissions));

        // Once the system would explain fine location, showLocationRequest makes no request, so
        // the last request stays the storage one.
        systemWouldExplain(Manifest.permission.ACCESS_FINE_LOCATION);
        PermissionsUtil.showWriteExternalStoragePermission(activity);
        PermissionsUtil.showLocationRequest(activity);
        assertEquals(PermissionsUtil.WRITE_CODE_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestCode);
        // An empty grant array counts as not granted.
        assertFalse(PermissionsUtil.requestedPermissionGranted(new int[0]));
    }

    @Test
    public void theDialogAsksAgainOrSendsToTheSettingsOnceTheSystemWontAsk() {
        // Without a rationale the button reads Settings, opens the app details and requests
        // nothing.
        assertEquals("Settings", answerDialog());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getLastRequestedPermission());

        systemWouldExplain(Manifest.permission.CAMERA);
        // With a rationale the button reads Continue and asks the system for the camera.
        assertEquals("Continue", answerDialog());
        assertEquals(PermissionsUtil.REQUEST_CODE_CAMERA, shadow.getLastRequestedPermission().requestCode);
    }
}
