package android.support.v4.app;

import android.content.Context;

/** Stand-in for the Android support library's ActivityCompat: the one member the code calls. */
public class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }
}
