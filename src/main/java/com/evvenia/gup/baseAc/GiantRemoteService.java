/*
 * Android service whose onBind gives each binding client a new MainProAidlInterface built around
 * this service.
 */
package com.evvenia.gup.baseAc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.evvenia.gup.aidl.mainpro.MainProAidlInterface;

public class GiantRemoteService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new MainProAidlInterface(this);
    }
}
