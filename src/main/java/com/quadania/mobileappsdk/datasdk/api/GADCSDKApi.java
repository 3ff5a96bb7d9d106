package com.quadania.mobileappsdk.datasdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.quadania.mobileappsdk.datasdk.data.GADCApp;
import com.quadania.mobileappsdk.datasdk.data.GADCBasicInfo;
import com.quadania.mobileappsdk.datasdk.data.GADCBattery;
import com.quadania.mobileappsdk.datasdk.data.GADCBuild;
import com.quadania.mobileappsdk.datasdk.data.GADCCpu;
import com.quadania.mobileappsdk.datasdk.data.GADCIData;
import com.quadania.mobileappsdk.datasdk.internal.GADCFile;
import com.quadania.mobileappsdk.datasdk.internal.GADCHashMap;
import com.quadania.mobileappsdk.datasdk.internal.GADCLog;
import com.quadania.mobileappsdk.datasdk.internal.GADCNoProguard;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry of the data SDK: event() writes one JSON line per event to the data file; the files are
 * zipped and uploaded when the app goes to the background, or at once for an event whose
 * policyType is not POLICY_BATCH.
 */
public class GADCSDKApi implements GADCNoProguard {

    /**
     * Keep the record until the next upload round.
     */
    public static final int POLICY_BATCH = 0;

    /**
     * Only set inside instance(), under the class lock.
     */
    private static GADCSDKApi sInstance;

    /**
     * Ids put into every record. adId and channelId fall back to the SDK framework's values when
     * empty (see GADCBasicInfo); appId is the game id that IZTLibBase.onGAEvent hands on.
     */
    public String appId;
    public String adId;
    public String channelId;

    private final Context context;
    private final GADCIData basicInfo;
    private final GADCIData[] baseData;
    /**
     * One worker thread, so records are built and written in the order event() was called and
     * never concurrently.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean hooked;
    /**
     * Changed only by the lifecycle callbacks, which Android delivers on the main thread.
     */
    private int startedCount;

    private GADCSDKApi(Context context) {
        this.context = context;
        basicInfo = new GADCBasicInfo(context);
        baseData = new GADCIData[]{new GADCApp(context), new GADCBuild(context), new GADCCpu(context), new GADCBattery(context)};
    }

    /**
     * The one instance, made on the first call from the given context's application.
     */
    public static synchronized GADCSDKApi instance(Context context) {
        if (sInstance == null) {
            // The application context is kept so the singleton holds no activity. The context of
            // the first call decides it.
            sInstance = new GADCSDKApi(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Watches the app's activities (once): when the last started one stops, the data files are
     * zipped and uploaded.
     */
    public synchronized void hookApplicationCallbacks(Context ctx) {
        if (hooked) {
            return;
        }
        hooked = true;
        Application app = (Application) ctx.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // an activity started before the hook stops without having been counted
                if (--startedCount <= 0) {
                    // Reset so the count tracks only activities counted from here on, not earlier
                    // uncounted stops.
                    startedCount = 0;
                    // Runs on the callback's thread, not on executor.
                    GADCFile.traverseToZipAndUpload(context);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Records an event off the calling thread: the basic info, "eventtype" and "eventdata", plus
     * the app, build, cpu and battery fields when isCollectBasedata.
     */
    public void event(final String eventType, final String eventData, final int policyType, final boolean isCollectBasedata) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject record = new JSONObject();
                    // Basic info goes in first, so eventtype, eventdata or base data with the same
                    // key overwrite it.
                    putAll(record, basicInfo.build());
                    record.put("eventtype", eventType);
                    record.put("eventdata", eventData);
                    if (isCollectBasedata) {
                        // On a shared key the later collector wins: battery over cpu over build
                        // over app.
                        for (GADCIData data : baseData) {
                            putAll(record, data.build());
                        }
                    }
                    GADCFile.write(context, record.toString());
                } catch (JSONException e) {
                    GADCLog.e(e, "build event error");
                    return;
                } catch (IOException e) {
                    GADCLog.e(e, "write event error");
                    return;
                }
                // Any policy other than POLICY_BATCH uploads right after this record is written.
                if (policyType != POLICY_BATCH) {
                    GADCFile.traverseToZipAndUpload(context);
                }
            }
        });
    }

    private static void putAll(JSONObject record, GADCHashMap map) throws JSONException {
        // A collector that read nothing returns null and adds no fields.
        if (map == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // JSONObject.put with a null value removes the key, so JSONObject.NULL keeps the field
            // present with a null value.
            record.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
        }
    }
}
