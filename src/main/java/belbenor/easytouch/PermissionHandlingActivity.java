package belbenor.easytouch;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Explains why a permission is needed and, on the button, asks for it: "SystemWrite" opens the
 * write-settings screen, "NotificationPolicy" the notification policy access screen, and
 * "CameraNVideo" asks for camera and storage, then opens the photo (CameraOrVideoBit 1) or video
 * (2) capture. The activity closes afterwards.
 */
public class PermissionHandlingActivity extends AppCompatActivity {

    private static final int CAMERA_PERMISSION_CODE = 1010;
    private String permissionType = "";
    private int cameraOrVideoBit = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_handling_activity);

        TextView tvDescription = (TextView) findViewById(R.id.tv_permission_description);
        Button btnPermission = (Button) findViewById(R.id.btn_permission);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tvDescription.setText(bundle.getString("btnDescriptionKey", ""));
            btnPermission.setText(bundle.getString("btnTitleKey", ""));
            permissionType = bundle.getString("permissionTypeKey", "");
            cameraOrVideoBit = bundle.getInt("CameraOrVideoBit", 1);
        }

        btnPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askPermission();
            }
        });
    }

    private void askPermission() {
        switch (permissionType) {
            case "SystemWrite":
                openScreen(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getPackageName())));
                finish();
                break;
            case "NotificationPolicy":
                openScreen(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                finish();
                break;
            case "CameraNVideo":
                // The answer arrives in onRequestPermissionsResult, which closes the activity.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_CODE);
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Opens the capture only when every requested permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_CODE) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                openCapture();
            }
            finish();
        }
    }

    /**
     * As on the panel, a MediaStore row is made first and handed to the camera as EXTRA_OUTPUT,
     * so the photo or video is kept.
     */
    private void openCapture() {
        boolean video = cameraOrVideoBit == 2;
        Intent captureIntent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/jpeg");
            Uri fileUri = getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (fileUri != null) {
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        openScreen(captureIntent);
    }

    private void openScreen(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
