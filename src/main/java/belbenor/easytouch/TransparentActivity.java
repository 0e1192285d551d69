/*
 * Shows a message passed in the launching intent and closes when the button is tapped. Without any
 * extras the text is empty, and with extras but no messageToShowKey entry it reads "Not
 * Applicable".
 */
package belbenor.easytouch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class TransparentActivity extends AppCompatActivity {
    private TextView tvMessage;
    private Button btnOk;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transparent_activity);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        btnOk = (Button) findViewById(R.id.btn_i_know);
        Bundle args = getIntent().getExtras();
        String message = "";
        if (args != null) {
            message = args.getString("messageToShowKey", "Not Applicable");

        }
        tvMessage.setText(message);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
