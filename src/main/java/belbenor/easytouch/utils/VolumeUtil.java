/*
 * Adjusts the ring volume and switches the ringer between normal and vibrate, updating a toggle
 * icon; toggleMute asks isMute for the current mode and picks the other one.
 */
package belbenor.easytouch.utils;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageButton;

import belbenor.easytouch.R;

public class VolumeUtil {

    public static void changeVolume(Context mContext, int val){
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        // val is a step added to the current level, so -1 lowers it by one; FLAG_SHOW_UI shows the
        // system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_RING, currentVolume + val, AudioManager.FLAG_SHOW_UI);
    }

    public static boolean  isMute(Context mContext){
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Vibrate counts as muted, as does silent.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT || audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)
            return true;
        else return false;
    }

    public static void toggleMute(Context mContext, View v){
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (!isMute(mContext)) {
            // Muting always goes to vibrate, never silent; from silent or vibrate the next toggle
            // restores normal. The view must be an ImageButton.
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

            ((ImageButton) v).setImageResource(R.drawable.ring_off);
        } else {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

            ((ImageButton) v).setImageResource(R.drawable.ring_normal);
        }
    }
}
