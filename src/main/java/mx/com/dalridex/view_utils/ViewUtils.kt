/*
 * Converts a dp value to pixels using the screen's horizontal physical dpi.
 */
package mx.com.dalridex.view_utils

import android.content.Context
import android.util.DisplayMetrics

class ViewUtils {
    companion object {

        fun dpToPx(context: Context, dp: Int): Float {
            // Float division by 160 then times dp; for example, xdpi 320 and dp 10 gives 20f.
            return context.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT * dp
        }

    }
}
