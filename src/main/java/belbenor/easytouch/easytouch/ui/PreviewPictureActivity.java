package belbenor.easytouch.easytouch.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import belbenor.easytouch.AppMain;
import belbenor.easytouch.R;

/**
 * Shows the screenshot the service saved last, which it hands over through AppMain.
 */
public class PreviewPictureActivity extends AppCompatActivity {

    /**
     * The service starts this screen, so the intent opens it in a new task.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, PreviewPictureActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_picture_activity);
        ImageView imageView = (ImageView) findViewById(R.id.iv_preview);
        imageView.setImageBitmap(((AppMain) getApplication()).getmScreenCaptureBitmap());
    }
}
