/*
 * Settings screen with three seek bars: overlay icon size, icon opacity and panel opacity. Each
 * bar starts from its stored preference value and writes every change straight back to
 * SharedPrefs. It also previews the change on the local icon or panel. When the user lifts their
 * finger from a bar, an UPDATE_VIEW intent is sent to EasyTouchService, so it can re-read the
 * stored values.
 */
package belbenor.easytouch.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import belbenor.easytouch.R;
import belbenor.easytouch.easytouch.services.EasyTouchService;
import belbenor.easytouch.sharedprefs.SharedPrefs;
import belbenor.easytouch.utils.GoogleAdOp;

public class DisplaySettingActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener{

    private ImageView ivAppIcon;
    private SeekBar toucherSizeSeek,toucherOpacitySeek,panelOpacitySeek;
    private LinearLayout linearLayout;
    private Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.display_setting_activity);
        mContext=this;


        new GoogleAdOp(DisplaySettingActivity.this).showAdView();

        ivAppIcon=findViewById(R.id.iv_app_icon);
        toucherSizeSeek=(SeekBar)findViewById(R.id.seek_toucher_size);
        toucherOpacitySeek=(SeekBar)findViewById(R.id.seek_toucher_opacity);
        panelOpacitySeek=(SeekBar)findViewById(R.id.seek_panel_opacity);

        linearLayout=findViewById(R.id.ll_panel_root);

        // mutate() gives this view its own drawable state, so the alpha change does not spread to
        // other views sharing the same background resource. The default 160 matches the panel seek
        // bar's default below.
        linearLayout.getBackground().mutate().setAlpha
                (SharedPrefs.read("panelOpacity", 160));

        // The maximums are set before setProgress; otherwise stored opacities above the default
        // maximum of 100 would be clamped.
        toucherOpacitySeek.setMax(255);
        panelOpacitySeek.setMax(255);
        toucherSizeSeek.setMax(100);

        // The stored size is shown as it is. The default 0 places the bar at its start.
        toucherSizeSeek.setProgress(SharedPrefs.read("toucherSize",0));
        toucherOpacitySeek.setProgress(SharedPrefs.read("toucherOpacity",255));
        panelOpacitySeek.setProgress(SharedPrefs.read("panelOpacity",160));

        // Listeners are attached after the initial setProgress calls, so loading the stored values
        // does not trigger saves or previews.
        toucherSizeSeek.setOnSeekBarChangeListener(this);
        toucherOpacitySeek.setOnSeekBarChangeListener(this);
        panelOpacitySeek.setOnSeekBarChangeListener(this);



    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
        switch (seekBar.getId()){
            case R.id.seek_toucher_size:
                ViewGroup.LayoutParams params=ivAppIcon.getLayoutParams();
                // The height in pixels is offset by 200, so the 0–100 range maps to 200–300; for
                // example, progress 50 gives 250.
                params.height=progress+200;

                ivAppIcon.setLayoutParams(params);

                // The progress is stored as it is, the value the bar is set from.
                SharedPrefs.save("toucherSize",progress);

                break;
            case R.id.seek_toucher_opacity:
                try{
                    // The value is copied into a float so the division below is not integer
                    // division. For example, 128/255 gives about 0.50, where integer division
                    // would give 0.
                    final float currentProgress=progress;
                    try {
                        // Posting defers the alpha change to the icon's UI message queue, after
                        // the current callback returns.
                        ivAppIcon.post(new Runnable() {
                            @Override
                            public void run() {
                                ivAppIcon.setAlpha(currentProgress/255);
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }




                    // Runs right after the post call, so the value is saved before the posted
                    // alpha change is applied.
                    SharedPrefs.save("toucherOpacity",progress);

                }catch (NullPointerException e){
                    e.printStackTrace();
                }



                break;
            case R.id.seek_panel_opacity:
                // The same 0–255 value serves both as the stored preference and as the drawable
                // alpha applied below.
                SharedPrefs.save("panelOpacity",progress);

                linearLayout.getBackground().mutate().setAlpha(progress);

                break;
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Fires for all three bars, so the service is notified once per drag rather than on every
        // progress step.
        Intent intent=new Intent(mContext,EasyTouchService.class);
        intent.setAction("com.droidudes.action.free.UPDATE_VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On Android O and later the service must be started as a foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        }else {
            startService(intent);
        }
    }
}
