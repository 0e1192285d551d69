/*
 * Shows white-text snackbars in two ways: the stock layout with an OK action, or the stock text
 * hidden and an inflated view with its own OK button added as the first child.
 */
package belbenor.easytouch.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import belbenor.easytouch.R;

public class SnackBarUtils {

    public static void showSnackBar(Context context, String message, boolean showInfinite, View.OnClickListener onClick) {

        // The context must be an Activity, since the bar is attached to its content view; "" +
        // message turns null into the text "null".
        Snackbar snackbar = Snackbar.make(((Activity) context).findViewById(android.R.id.content), "" + message, Snackbar.LENGTH_SHORT);

        // With showInfinite the bar stays until dismissed instead of timing out.
        if (showInfinite) {
            snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
        }

        snackbar.setAction("OK", onClick);


        View sbView = snackbar.getView();
        // These ids are the design library's own views inside the snackbar layout.
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

        TextView actionT = (TextView) sbView.findViewById(R.id.snackbar_action);
        actionT.setTextSize(16.00f);
        actionT.setTextColor(Color.WHITE);

        snackbar.show(); // Don’t forget to show!!
    }

    public static void showSnackBar(final Context mContext, View view, String message){
        final Snackbar snackbar = Snackbar.make(view, "", Snackbar.LENGTH_LONG);
        // Hide the default text and show a custom layout instead
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
        textView.setVisibility(View.INVISIBLE);

        // Inflating with a null parent means the root's layout attributes from the XML are not
        // applied.
        View snackView = LayoutInflater.from(mContext).inflate(R.layout.snackbar_alert, null);
        TextView tvMessage = (TextView) snackView.findViewById(R.id.tv_snack_message);
        tvMessage.setText(message);
        tvMessage.setTextColor(Color.WHITE);

        Button btnOK = (Button) snackView.findViewById(R.id.btn_snack_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(mContext,"Buton Clicke",Toast.LENGTH_LONG).show();

                // The view is only hidden, not dismissed, so the snackbar still ends on its
                // LENGTH_LONG timer.
                snackbar.getView().setVisibility(View.GONE);
            }
        });

        snackBarView.addView(snackView, 0);

        snackbar.show();

    }
}
