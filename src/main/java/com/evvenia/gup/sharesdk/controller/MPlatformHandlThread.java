/*
 * Keeps the platform registry. It parses mars_share_sdk.xml from the app's assets into a map from
 * tag name to that tag's attributes, and holds the platform list built by reflection. startThread
 * loads the XML first and starts the worker only if that load succeeds. filterPlatform fills the
 * list from onStart, and again whenever a config lookup misses. getMPlatform and getMPlatformArray
 * serve only platforms whose config gives a valid id, in sorted order. Config reads and reloads
 * lock tagAttributes, and list rebuilds lock mPlatformList.
 */
package com.evvenia.gup.sharesdk.controller;

import android.content.Context;
import android.os.Message;

import com.evvenia.gup.sharesdk.MShareSDK;
import com.evvenia.gup.sharesdk.tools.MarsHandlerThread;
import com.quadania.mobileappsdk.log.GiantSDKLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 平台管理类
 */
public class MPlatformHandlThread extends MarsHandlerThread {
    private static final String TAG = MPlatformHandlThread.class
            .getSimpleName();

    /**
     * 注意tagAttributes 读写时锁住
     */
    private HashMap<String, HashMap<String, String>> tagAttributes;
    private ArrayList<MPlatform> mPlatformList;
    //平台与id的双向fetch
    private HashMap<Integer, String> mIntStrMap;
    /**
     * Together with mIntStrMap, this maps id to name and name to id. filterPlatform only adds to
     * both maps, so entries for platforms no longer loaded remain, and a repeated id or name keeps
     * the value of the last platform that had it.
     */
    private HashMap<String, Integer> mStrIntMap;

    public MPlatformHandlThread() {
        tagAttributes = new HashMap<>();
        mPlatformList = new ArrayList<>();
        mIntStrMap = new HashMap<>();
        mStrIntMap = new HashMap<>();
    }


    @Override
    public void startThread() {
        // If the XML cannot be read because there is no context, no asset or a parse error, the
        // worker is stopped instead of started.
        if (getXmlData()) {
            GiantSDKLog.getInstance().d("startThread");
            super.startThread();
        } else {
            GiantSDKLog.getInstance().d("stopThread");
            super.stopThread();
        }
    }

    @Override
    public void onStart(Message msg) {
        filterPlatform();
        GiantSDKLog.getInstance().i("onStart");
        super.onStart(msg);
    }

    @Override
    protected void onStop(Message msg) {
        super.onStop(msg);
        GiantSDKLog.getInstance().e("onStop");
    }

    @Override
    protected void onMessage(Message msg) {
        GiantSDKLog.getInstance().d(TAG, "onMessage:" + msg.what);
        switch (msg.what) {
            // 停止线程
            case MSG_STOP:
                // Quitting the looper ends the worker's message loop, and messages sent to this
                // handler afterwards are not processed.
                handler.getLooper().quit();
                break;
        }
    }

    /**
     * 初始化获取平台数据
     */
    private void filterPlatform() {
        synchronized (mPlatformList) {
            //注意方法是否线程安全
            ArrayList<MPlatform> sortedList = MPlatformReflect.getAfterSortList
                    ();
            // An empty result keeps the previous list, so a reload in which no platform class
            // could be created does not wipe platforms loaded earlier.
            if (sortedList != null && sortedList.size() > 0) {
                GiantSDKLog.getInstance().d("get new data ,delete old data");
                mPlatformList.clear();
                mPlatformList.addAll(sortedList);
            }

            for (MPlatform mPlatform : mPlatformList) {
                mIntStrMap.put(mPlatform.getPlatformId(), mPlatform.getPlatformName
                        ());
                mStrIntMap.put(mPlatform.getPlatformName(), mPlatform.getPlatformId());
            }
        }

    }

    /**
     * 读取 mars_share_sdk.xml，初始化
     * <p>
     * <p>
     * key是name，value是hashmap
     */

    private boolean getXmlData() {
        synchronized (tagAttributes) {
            Context context = MShareSDK.getInstance().getContext();
            if (context == null) {
                GiantSDKLog.getInstance().d("context null ");
                return false;
            }
            // Cleared only after the context check. A null context therefore keeps the old data,
            // while a missing asset or a parse error after this point leaves the map empty or
            // partly filled.
            tagAttributes.clear();
            InputStream inputStream = null;
            try {
                //xml操作
                XmlPullParserFactory factory =
                        XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xmlPullParser =
                        factory.newPullParser();
                try {
                    inputStream = context.getAssets().
                            open("mars_share_sdk.xml");
                } catch (Throwable e) {
                    e.printStackTrace();
                    return false;
                }
                GiantSDKLog.getInstance().d("start xml");
                xmlPullParser.setInput(inputStream, "utf-8");
                // 开始进行解析
                int eventType = xmlPullParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String tagName = xmlPullParser.getName();
                            HashMap<String, String> attributes = new HashMap<String, String>(16);
                            int count = xmlPullParser.getAttributeCount();
                            for (int i = 0; i < count; i++) {
                                String keyName = xmlPullParser
                                        .getAttributeName(i);
                                String keyValue = xmlPullParser
                                        .getAttributeValue(i).trim();
                                attributes.put(keyName, keyValue);
                            }
                            GiantSDKLog.getInstance().d("strName:" + tagName);
                            // Each start tag becomes one entry keyed by its name, the root element
                            // included. A later tag with the same name replaces the earlier one,
                            // and attribute values are stored trimmed.
                            tagAttributes.put(tagName, attributes);
                            break;
                        default:
                            break;
                    }
                    // next() also steps over text and end tags; only START_TAG events are
                    // recorded.
                    eventType = xmlPullParser.next();
                }
                inputStream.close();
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
                try {
                    if (inputStream != null) inputStream.close();
                } catch (Throwable ignored) {
                }
                return false;
            }
        }

    }

    /**
     * 平台属性读取，找不到时重新加载xml
     *
     * @param name
     * @param field
     */
    public String loadLocalHashData(String name, String field) {
        // getXmlData takes the same lock again on this thread. Java monitors are reentrant, so the
        // reload does not deadlock.
        synchronized (tagAttributes) {
            // On a miss, the XML is reread and the platforms are rebuilt. If the name is still
            // absent, the field reads null.
            HashMap<String, String> attributes = tagAttributes.get(name);
            if (attributes == null) {
                GiantSDKLog.getInstance().d("hashmap null ,so reload ..... ");
                getXmlData();//假如本地xml 改变，这里也能保证！
                filterPlatform();
                attributes = tagAttributes.get(name);
                return attributes == null ? null : attributes.get(field);
            } else {
                return attributes.get(field);
            }
        }

    }

    /**
     * 获取当前平台对象
     *
     * @param platform
     * @return
     */
    public MPlatform
    getMPlatform(String platform) {
        if (platform == null) {
            return null;
        }
        // Every lookup rebuilds the sorted array and re-runs configPlatformValue for each
        // platform. The name must match getPlatformName exactly, including case, and the first
        // match in sort order wins.
        MPlatform mplatforms[] = getMPlatformArray(false);
        if (mplatforms != null) {
            for (MPlatform plat : mplatforms) {
                GiantSDKLog.getInstance().i("platName:" + platform + ",getName:" + plat
                        .getPlatformName());
                if (platform.equals(plat.getPlatformName())) {
                    GiantSDKLog.getInstance().d("release platforms");
                    return plat;
                }
            }
        } else {
            GiantSDKLog.getInstance().d(" mplatforms[]  null ");
        }
        return null;
    }

    /**
     * 获取排序后的可用平台，登录时只取id为1或3的平台
     *
     * @return
     */
    public MPlatform[] getMPlatformArray(boolean bLoginType) {
        long startTime = System.currentTimeMillis();

        ArrayList<MPlatform> arrayList = new ArrayList<>();
        MPlatform mPlatform;
        //获取分享list,并初始化
        // A copy, because a platform missing from the config makes configPlatformValue rebuild
        // mPlatformList.
        for (Iterator<MPlatform> iterator = new ArrayList<>(mPlatformList).iterator(); iterator.hasNext(); ) {
            GiantSDKLog.getInstance().d("mPlatformList size: %d", mPlatformList.
                    size());
            mPlatform = iterator.next();
            if (mPlatform != null) {

                mPlatform.configPlatformValue();
                GiantSDKLog.getInstance().d("id: " + mPlatform.getmPlatformValue()
                        .getmId());
                int platformId = mPlatform.getmPlatformValue().getmId();

                // A platform whose config gives id -1 is left out of the result entirely.
                if (platformId == -1) {
                    //注意，如果没有mars_share_sdk.xml会导致程序出错
                } else {
                    boolean loginType = false;
                    // In login mode only ids 1 and 3 pass; otherwise every platform with a valid
                    // id passes. For example, ids 1, 2 and 3 give [1, 3] for login and all three
                    // otherwise.
                    if (bLoginType && (1 == platformId || 3 == platformId)) {
                        loginType = true;
                    }
                    if (loginType) {
                        arrayList.add(mPlatform);
                    }
                    if (!bLoginType) {
                        arrayList.add(mPlatform);
                    }
                }

            }
        }
        // Sorted again because configPlatformValue may have changed the sort ids since the list
        // was built.
        MPlatformReflect.sortList(arrayList);
        MPlatform platforms[] = null;
        if (arrayList.size() > 0) {
            platforms = new MPlatform[arrayList.size()];
            for (int i = 0; i < platforms.length; i++) {
                platforms[i] = arrayList.get(i);
            }
            GiantSDKLog.getInstance().i("排序耗费时间: %s 毫秒", System.currentTimeMillis
                    () - startTime);
        }
        // Null rather than an empty array when no platform qualifies; getMPlatform checks for this
        // case.
        return platforms;
    }

}
