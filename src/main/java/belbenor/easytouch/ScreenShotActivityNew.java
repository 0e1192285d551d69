/*
 * Captures the screen through Capture three seconds after the activity opens, shows the bitmap,
 * and on request saves it as a JPEG under the public Pictures/SCREENSHOTS folder, then closes. The
 * capture callback hands the bitmap to the UI thread, which stores it in mBitmap and reveals the
 * save button. The click handler checks write permission, picks a JPEG quality from the bitmap's
 * byte count, writes the file and asks the media scanner to index it. One Handler carries both
 * delayed steps, so onDestroy can cancel them together.
 */
package belbenor.easytouch;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import belbenor.easytouch.capture.Capture;
import belbenor.easytouch.capture.OnCaptureListener;

@TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
public class ScreenShotActivityNew extends AppCompatActivity {
    public static final String TAG = "ScreenShotActivityNew";
    private int totalTime = 4;
    private TextView tvTimer;
    /**
     * Written only on the UI thread inside the posted runnable, and read only by the save button,
     * which stays hidden until then.
     */
    private Bitmap mBitmap;
    private Button saveBtn;
    /**
     * Built with the activity on the main thread, so its runnables run on the main looper.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_shot_new);
        final ImageView imageView = (ImageView) findViewById(R.id.imageView);
        tvTimer = (TextView) findViewById(R.id.tv_timer);
        saveBtn = (Button) findViewById(R.id.btn_save);
        saveBtn.setVisibility(View.GONE);
        Capture.init(this);

        // The capture starts 3000 ms after onCreate, unless the activity is destroyed first. The
        // save button stays hidden until a bitmap arrives, so mBitmap is set before it can be tapped.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Capture.startCapture(ScreenShotActivityNew.this, new OnCaptureListener() {
                    @Override
                    public void onScreenShot(final Bitmap bitmap) {

                        // Posting to the ImageView runs the view update, the mBitmap assignment
                        // and the button reveal on the UI thread, whatever thread delivers the
                        // callback.
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                                mBitmap = bitmap;
                                saveBtn.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
            }
        }, 3000);

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A false result means permission was just requested, so nothing is saved on this
                // tap and the user must tap again once it is granted.
                if (isStoragePermissionGranted()) {
                    try {
                        saveBitmapFile(mBitmap);
                        // The activity finishes one second after a save that did not throw. If
                        // saving throws, the user is told and the activity stays open.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(ScreenShotActivityNew.this, "Picture could not be saved", Toast.LENGTH_LONG).show();
                    }
                } else {
                    isStoragePermissionGranted();
                }


            }
        });


    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable on this handler, so neither a delayed
        // capture nor a delayed finish runs after destruction.
        mHandler.removeCallbacksAndMessages(null);
        Capture.stopVirtual();
        super.onDestroy();
    }

    /**
     * IOException comes from creating the folder or opening the stream. The finally block closes
     * the stream even if compress or flush throws.
     */
    public void saveBitmapFile(Bitmap bitmap) throws IOException {
        File file = getOutputMediaFile();
        FileOutputStream out = new FileOutputStream(file.getPath());

        int quality = getQualityNumber(bitmap);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } finally {
            out.close();
        }

        // The ACTION_MEDIA_SCANNER_SCAN_FILE broadcast with the file URI asks the media scanner to
        // index the new image so galleries can list it.
        Uri contentUri = Uri.fromFile(file);
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);

        Toast.makeText(this, "Picture Saved in Gallery-> SCREENSHOTS", Toast.LENGTH_LONG).show();
    }

    /**
     * Names files IMG_yyyyMMdd_HHmmss.jpg, to the second. Two saves in the same second get the
     * same path, and the second one overwrites the first. Throws when the folder cannot be made.
     */
    public File getOutputMediaFile() throws IOException {
        // This is the public Pictures directory on external storage, and writing here needs the
        // WRITE_EXTERNAL_STORAGE check done before saving.
        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File mediaStorageDir = new File(appDir, "SCREENSHOTS");

        // Create the storage directory if it does not exist
        if (mediaStorageDir.isDirectory()) {
            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
            String mImageName = "IMG_" + timeStamp + ".jpg";
            String mImagePath = mediaStorageDir.getPath() + File.separator + mImageName;
            File mediaFile = new File(mImagePath);
            return mediaFile;
        } else {
            // If the path is missing or is not a directory, it is deleted and the directories are
            // created. The method then calls itself once more, now that the path is a directory.
            mediaStorageDir.delete();
            if (!mediaStorageDir.mkdirs()) throw new IOException("Cannot create " + mediaStorageDir);
            galleryAddPic(this, mediaStorageDir);
            // The recursion ends on the next call, because mkdirs succeeded and the path is now a
            // directory. A failed mkdirs throws above instead.
            return getOutputMediaFile();
        }
    }

    /**
     * Larger bitmaps get higher quality, and each band includes its upper bound. Example: 720x1280
     * ARGB_8888 is 720*1280*4 = 3,686,400 bytes, which gives 40, and 1080x1920 is 8,294,400 bytes,
     * which gives 75. At 500,000 bytes or less no branch matches and the result stays 0.
     */
    public int getQualityNumber(Bitmap bitmap) {
        int sizeOfBitmap = bitmap.getByteCount();
        int qualityNumber = 0;
        if (sizeOfBitmap > 500000 && sizeOfBitmap <= 800000) {
            qualityNumber = 15;
        } else if (sizeOfBitmap > 800000 && sizeOfBitmap <= 1000000) {
            qualityNumber = 20;
        } else if (sizeOfBitmap > 1000000 && sizeOfBitmap <= 1500000) {
            qualityNumber = 25;
        } else if (sizeOfBitmap > 1500000 && sizeOfBitmap <= 2500000) {
            qualityNumber = 27;
        } else if (sizeOfBitmap > 2500000 && sizeOfBitmap <= 3500000) {
            qualityNumber = 30;
        } else if (sizeOfBitmap > 3500000 && sizeOfBitmap <= 4000000) {
            qualityNumber = 40;
        } else if (sizeOfBitmap > 4000000 && sizeOfBitmap <= 5000000) {
            qualityNumber = 50;
        } else if (sizeOfBitmap > 5000000) {
            qualityNumber = 75;
        }
        return qualityNumber;
    }


    public void galleryAddPic(Context context, File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }


    /**
     * On API 23 and up this checks the runtime permission. If the permission is missing, it starts
     * the system request and returns false without waiting for the answer.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {

                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }


    /**
     * The outcome is only logged, and requestCode is not checked. No pending save is resumed, so
     * saving still needs another tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
        }
    }
}
