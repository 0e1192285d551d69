/*
 * Runs as a foreground service behind an ongoing notification and drives the floating button
 * obtained from MainLayout. onStartCommand reacts to action strings: it shows, hides or toggles
 * the button and saves the choice in SharedPrefs, rebuilds or restyles the button, stops the
 * service, or takes a screenshot. A screenshot flows from startScreenShot through startVirtual,
 * which builds a MediaProjection from the static consent intent given to setResultData and mirrors
 * the screen into an ImageReader, to startCapture, which takes the latest frame and hands it to
 * SaveTask. SaveTask writes a PNG in the background, stores the bitmap on the application object
 * and opens a preview. onDestroy releases the display, the projection and the reader.
 */
package belbenor.easytouch.easytouch.services;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import belbenor.easytouch.AppMain;
import belbenor.easytouch.R;
import belbenor.easytouch.easytouch.ui.HomeActivity;
import belbenor.easytouch.easytouch.ui.PreviewPictureActivity;
import belbenor.easytouch.easytouch.views.MainLayout;
import belbenor.easytouch.sharedprefs.SharedPrefs;
import belbenor.easytouch.utils.FileUtil;

public class EasyTouchService extends Service {
    public static final String ACTION_SHOW = "com.droidudes.action.free.SHOW";
    public static final String ACTION_HIDE = "com.droidudes.action.free.HIDE";
    public static final String ACTION_STOP = "com.droidudes.action.free.STOP";
    public static final String ACTION_UPDATE_VIEW = "com.droidudes.action.free.UPDATE_VIEW";
    public static final String ACTION_TOGGLE_VIEW_VISIBILITY = "com.droidudes.action.free.TOGGLE_VIEW_VISIBILITY";
    public static final String ACTION_SETTINGS = "com.droidudes.action.free.SETTINGS";
    public static final String TAG = "EasyTouchService";
    /**
     * Consent result for screen capture, kept static so it outlives any single service instance;
     * while it is null, setUpMediaProjection creates no projection.
     */
    private static Intent mResultData = null;
    private MainLayout mainLayout;
    private Notification mNotification = null;
    private int NOTIFICATION_ID;
    private NotificationManager mNotificationManager;
    private Context mContext;
    /**
     * Set only by stopService; onDestroy uses it to tell a self-stop apart from any other
     * shutdown.
     */
    private boolean isStoppingSelf = false;

    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;
    private ImageReader mImageReader;
    /**
     * Screen density, width and height read once in onCreate from the default display; the image
     * reader and the virtual display are both sized from them.
     */
    private int mScreenDensity;
    private int mScreenWidth;
    private int mScreenHeight;

    public EasyTouchService() {
    }


    /**
     * Depends on the screen size, so it must run after onCreate has read the metrics; the reader
     * holds at most one RGBA_8888 image at a time.
     */
    private void createImageReader() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mImageReader = ImageReader.newInstance(mScreenWidth, mScreenHeight
                    , PixelFormat.RGBA_8888, 1);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; clients reach the service only through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system delivers a null intent when it restarts a killed service; then only the
        // default return value is produced.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        // All branches sit inside one catch-all, so a failure in any action prints its stack trace
        // and the service keeps running.
        try {
            if (intent.getAction() != null) {

                // Every visibility action does nothing if MainLayout has not been obtained; the
                // toggle flips between VISIBLE and GONE and saves the new state under
                // easyTouchEnable.
                if (intent.getAction().equals(ACTION_TOGGLE_VIEW_VISIBILITY)) {

                    if (mainLayout != null) {
                        if (mainLayout.mCustomButton.getVisibility() == View.VISIBLE) {
                            mainLayout.mCustomButton.setVisibility(View.GONE);
                            SharedPrefs.save("easyTouchEnable", false);
                        } else {
                            mainLayout.mCustomButton.setVisibility(View.VISIBLE);
                            SharedPrefs.save("easyTouchEnable", true);

                        }
                    }

                } else if (intent.getAction().equals(ACTION_SHOW)) {
                    if (mainLayout != null) {
                        mainLayout.mCustomButton.setVisibility(View.VISIBLE);
                        SharedPrefs.save("easyTouchEnable", true);

                    }
                } else if (intent.getAction().equals(ACTION_HIDE)) {
                    if (mainLayout != null) {
                        // Writes the preference only when the button was visible, so hiding a
                        // button that is already hidden saves nothing.
                        if (mainLayout.mCustomButton.getVisibility() == View.VISIBLE) {
                            mainLayout.mCustomButton.setVisibility(View.GONE);
                            SharedPrefs.save("easyTouchEnable", false);

                        }
                    }
                } else if (intent.getAction().equals(ACTION_STOP)) {
                    stopService();
                } else {
                    if (intent.getAction().equals(ACTION_UPDATE_VIEW)) {
                        if (mainLayout != null) {

                            try {

                                // Rebuilding adds a window again, which from API 23 needs the
                                // overlay permission; without it the old button is left in place.
                                // Panel opacity falls back to 160 when unset.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (Settings.canDrawOverlays(this)) {
                                        mainLayout.mCustomButton.removeFromWindowManager();
                                        mainLayout.initCustomButton();
                                        mainLayout.setPanelOpacity(SharedPrefs.read("panelOpacity", 160));
                                    }
                                } else {
                                    mainLayout.mCustomButton.removeFromWindowManager();
                                    mainLayout.initCustomButton();
                                    mainLayout.setPanelOpacity(SharedPrefs.read("panelOpacity", 160));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (intent.getAction().equals("com.droidudes.action.free.REFRESH")) {
                        if (mainLayout != null) {

                            try {
                                // Restyles without rebuilding: button alpha falls back to 225 and
                                // panel alpha to 160, on the 0 to 255 scale of Drawable.setAlpha.
                                // mutate keeps the panel's alpha change from reaching other views
                                // that share its drawable.
                                mainLayout.mCustomButton.getBackground().setAlpha(SharedPrefs.read("toucherOpacity", 225));
                                mainLayout.setPanelOpacity(SharedPrefs.read("panelOpacity", 160));
                                if (mainLayout.viewPanel != null)
                                    mainLayout.viewPanel.getBackground().mutate()
                                            .setAlpha(SharedPrefs.read("panelOpacity", 160));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (intent.getAction().equals("com.droidudes.action.free.SCREEN_SHOT")) {

                        // MediaProjection exists only from API 21, so earlier versions get just a
                        // toast.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            startScreenShot();
                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.cant_screen_shots), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {

        // MainLayout is obtained before the metrics are read because its window manager supplies
        // the display.
        mContext = this;
        mainLayout = MainLayout.getInstance(mContext);

        super.onCreate();
        DisplayMetrics metrics = new DisplayMetrics();
        mainLayout.mWindowManager.getDefaultDisplay().getMetrics(metrics);

        mScreenDensity = metrics.densityDpi;
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        createImageReader();
        // The same id is passed to startForeground, tying the service to this notification.
        NOTIFICATION_ID = 121125;
        final String NOTIFICATION_CHANNEL_ID = "droidudes.zcode";
        Intent notificationIntent = new Intent(mContext, HomeActivity.class);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification must name an existing channel, so the channel is created
        // before the builder refers to its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "easyTouch", NotificationManager.IMPORTANCE_HIGH);

            channel.setDescription("Best Utility Tool");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setShowBadge(false);
            mNotificationManager.createNotificationChannel(channel);
        }
        // API 19 and lower open HomeActivity too.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {

            notificationIntent = new Intent(mContext, HomeActivity.class);
        }

        // Tapping the notification opens HomeActivity; CLEAR_TOP with SINGLE_TOP reuses an
        // instance already at the top instead of stacking a new one, and FLAG_CANCEL_CURRENT
        // replaces any earlier pending intent with the same request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0,
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

        builder.setSmallIcon(R.drawable.icon_of_app);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText("Open Settings");
        builder.setAutoCancel(false);
        builder.setContentIntent(pendingIntent);
        mNotification = builder.build();
        // ONGOING_EVENT and NO_CLEAR keep the notification from being swiped or cleared away.
        mNotification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        mNotification.tickerText = getString(R.string.app_name);
        startForeground(NOTIFICATION_ID, mNotification);
    }


    @Override
    public void onDestroy() {
        Log.i("Service Stop", "stoping....");


        // Unless the service stopped itself, broadcast so BootReceiver brings the button back,
        // before the capture resources are released.
        if (!isStoppingSelf) sendBroadcast(new Intent("belbenor.easytouch").setPackage(getPackageName()));

        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The virtual display is released before the projection that created it is stopped,
            // and the image reader it drew into is closed.
            stopVirtual();
            tearDownMediaProjection();
            if (mImageReader != null) mImageReader.close();
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Posts two delayed steps on a handler for the calling thread: after 5 ms the projection and
     * virtual display are set up, and after 30 ms a frame is read. If no frame is ready yet,
     * startCapture calls this again and both steps are scheduled anew.
     */
    private void startScreenShot() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    startVirtual();
                }
            }, 5);

            handler.postDelayed(new Runnable() {
                public void run() {
                    startCapture();
                }
            }, 30);
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void startVirtual() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An existing projection is reused until tearDownMediaProjection clears it. Without
            // stored consent none is set up, and no display is made.
            if (mMediaProjection != null) {
                virtualDisplay();
            } else {
                setUpMediaProjection();
                if (mMediaProjection != null) virtualDisplay();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void virtualDisplay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // AUTO_MIRROR copies the default display into the reader's surface at full screen size
            // and density, so one frame is one screenshot. A display from an earlier start is
            // released first.
            stopVirtual();
            mVirtualDisplay = mMediaProjection.createVirtualDisplay("screen-mirror",
                    mScreenWidth, mScreenHeight, mScreenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    mImageReader.getSurface(), null, null);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setUpMediaProjection() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With no stored consent result this only starts a launcher main intent in a new task,
            // which a service context requires, and leaves mMediaProjection null; with one, the
            // projection is created from it using RESULT_OK.
            if (mResultData == null) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                mMediaProjection = getMediaProjectionManager().getMediaProjection(Activity.RESULT_OK, mResultData);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startCapture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Without a projection nothing mirrors into the reader, and there is nothing to wait for.
            if (mMediaProjection == null) return;
            // A null image means the mirror has produced no frame yet, so the 5 ms and 30 ms steps
            // are scheduled again; otherwise the frame is saved off the main thread.
            Image image = mImageReader.acquireLatestImage();
            if (image == null) {
                startScreenShot();
            } else {
                new SaveTask().execute(image);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private MediaProjectionManager getMediaProjectionManager() {
        return (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void tearDownMediaProjection() {
        // Clearing the field makes a repeat call do nothing and lets startVirtual create a fresh
        // projection later.
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void stopVirtual() {
        // Does nothing when no display exists, so it can run before every new display and again in
        // onDestroy.
        if (mVirtualDisplay == null) {
            return;
        }
        mVirtualDisplay.release();
        mVirtualDisplay = null;
    }

    /**
     * Turns one captured Image into a cropped Bitmap, writes it as a PNG and asks the media
     * scanner to index the file, all in the background. On the main thread, a bitmap that was
     * saved is handed to the application and shown in a preview. It yields null when there is no
     * image or the file could not be written.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public class SaveTask extends AsyncTask<Image, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Image... params) {

            if (params == null || params.length < 1 || params[0] == null) {

                return null;
            }

            Image image = params[0];

            int width = image.getWidth();
            int height = image.getHeight();
            final Image.Plane[] planes = image.getPlanes();
            final ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            // Rows can be padded past the visible width. Example: width 1080, 4 bytes per pixel
            // and a row stride of 4352 give 4352 - 4320 = 32 bytes of padding, so the bitmap is
            // first made 1080 + 32 / 4 = 1088 pixels wide to take the buffer as is, then cropped
            // back to 1080.
            int rowPadding = rowStride - pixelStride * width;
            // create bitmap
            Bitmap bmp = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
            bmp.copyPixelsFromBuffer(buffer);
            bmp = Bitmap.createBitmap(bmp, 0, 0, width, height);
            // Closing the image frees the reader's single slot, which another frame needs before
            // it can be acquired.
            image.close();


            File fileImage = null;

            if (bmp != null) {
                try {
                    // The path comes from FileUtil; if a file with that name already exists, the
                    // stream overwrites it.
                    fileImage = new File(FileUtil.getScreenShotsName(getApplicationContext()));
                    if (!fileImage.exists()) {
                        fileImage.createNewFile();
                    }
                    FileOutputStream out = new FileOutputStream(fileImage);

                    // 100表示不进行压缩
                    try {
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                    } finally {
                        out.close();
                    }

                    //发送广播通知系统图库更新
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(fileImage);
                    intent.setData(uri);
                    EasyTouchService.this.sendBroadcast(intent);

                } catch (FileNotFoundException e) {
                    // On a write failure the file reference is cleared, so null is returned and no
                    // preview opens.
                    fileImage = null;
                    e.printStackTrace();
                } catch (IOException e) {
                    fileImage = null;
                    e.printStackTrace();
                }
            }

            if (fileImage != null) {
                return bmp;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // The bitmap is stored on the application object rather than put into the intent that
            // opens the preview.
            if (bitmap != null) {
                ((AppMain) getApplication()).setmScreenCaptureBitmap(bitmap);
                Log.e("ryze", "获取图片成功");
                mContext.startActivity(PreviewPictureActivity.newIntent(getApplicationContext()));
            }
        }
    }

    public static Intent getResultData() {
        return mResultData;
    }

    /**
     * Must be given the capture consent result before a screenshot can succeed; the value is
     * shared by every instance of the service.
     */
    public static void setResultData(Intent mResultData) {
        EasyTouchService.mResultData = mResultData;
    }

    public void stopService() {
        Log.d(TAG, "stopServiceMethod");
        // Set first so that onDestroy, which stopSelf leads to, skips the restart broadcast; the
        // button is removed from the window before the foreground notification is dropped.
        isStoppingSelf = true;
        mainLayout.mCustomButton.removeFromWindowManager();
        stopForeground(true);
        stopSelf();
    }



}
