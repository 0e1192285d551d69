/*
 * Builds border drawables for buttons and panels; both draw only an outline over a see-through
 * middle.
 */
package belbenor.easytouch.utils;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class ShapeUtil {

    public static ShapeDrawable createBorderOfButton(String borderColor){
        ShapeDrawable rect = new ShapeDrawable(new RectShape());
        // Color.parseColor takes forms such as "#RRGGBB"; an unknown string throws
        // IllegalArgumentException.
        rect.getPaint().setColor(Color.parseColor(borderColor));
        rect.getPaint().setStyle(Paint.Style.STROKE);
        rect.getPaint().setStrokeWidth(2.0f);
        return rect;
    }

    public static GradientDrawable createBorder(){
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.TRANSPARENT);
        // The radius and stroke width are raw pixels, not scaled for screen density.
        gd.setCornerRadius(20.0f);
        gd.setStroke(2, Color.WHITE);
        return gd;
    }
}
