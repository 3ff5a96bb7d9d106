package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Stand-in for the Android support library's ContextCompat: the one member the code calls. */
public class ContextCompat {

    public static Drawable getDrawable(Context context, int id) {
        // Unlike the support library, there is no API level check: Context.getDrawable exists only
        // from API 21.
        return context.getDrawable(id);
    }
}
