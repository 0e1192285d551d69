package belbenor.easytouch;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.SeekBar;

/**
 * Three sliders set the notification, music and alarm stream volumes. Each slider's range and
 * start value come from its stream.
 */
public class VolumeControlActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    private SeekBar seekNotification, seekMusic, seekAlarm;
    private AudioManager mAudioManager;
    private Context mContext;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.volume_layout);
        mContext = this;

        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        //UI identification
        seekNotification = (SeekBar) findViewById(R.id.seek_notification);
        seekMusic = (SeekBar) findViewById(R.id.seek_music);
        seekAlarm = (SeekBar) findViewById(R.id.seek_alarm);

        //setting up current values for seekbars

        //for notification
        seekNotification.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
        // Max is set before progress so the starting value is measured against the stream's own
        // range.
        seekNotification.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));

        //for music
        seekMusic.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekMusic.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        //for alarm
        seekAlarm.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
        seekAlarm.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM));

        // Listeners are attached after the initial values are set, so opening the screen leaves
        // every volume as it was.
        seekNotification.setOnSeekBarChangeListener(this);
        seekMusic.setOnSeekBarChangeListener(this);
        seekAlarm.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes from the user and from setProgress are handled alike; fromUser is not checked.
        NotificationManager nm;
        switch (seekBar.getId()) {

            case R.id.seek_music:
                // Music and alarm volumes need no notification policy access, on any API level.
                // FLAG_PLAY_SOUND plays a sound at the new level on every change.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_PLAY_SOUND);
                break;
            case R.id.seek_alarm:
                mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress, AudioManager.FLAG_PLAY_SOUND);
                break;
            case R.id.seek_notification:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

                    // Check if the notification policy access has been granted for the app.
                    if (nm != null && nm.isNotificationPolicyAccessGranted()) {
                        mAudioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, progress,AudioManager.FLAG_PLAY_SOUND);
                    }

                } else {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, progress, AudioManager.FLAG_PLAY_SOUND);

                }
                break;
        }
    }

    /**
     * Nothing to do at touch start or end; volume is set on every progress change.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
