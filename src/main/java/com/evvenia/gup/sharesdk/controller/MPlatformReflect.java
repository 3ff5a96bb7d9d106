/*
 * Static front for the platform registry. It builds one MPlatform for each known class name by
 * reflection and sorts platforms by sort id, then by platform id. It also lazily creates a single
 * MPlatformHandlThread, and the config and platform lookups here go through it.
 */
package com.evvenia.gup.sharesdk.controller;

import android.support.annotation.NonNull;

import com.evvenia.gup.sharesdk.tools.MarsLog;
import com.evvenia.gup.sharesdk.tools.utils.MarsReflectHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 反射类
 * 反射获得类对应对象
 */
public class MPlatformReflect {
    /**
     * Created lazily by startPlatformHandlThread and kept for the life of the process.
     * stopPlatformHandlThread does not clear it, so later calls reuse the stopped instance.
     */
    private static MPlatformHandlThread mPlatformHandlThread;//静态变量修饰的内容的作用域是当前进程

    /**
     * 反射创建各平台实例
     *
     * @return ArrayList<MPlatform>
     */
    private static ArrayList<MPlatform>
    getMPlatformList() {
        MarsLog.getInstance().d("MPlatformReflect getMPlatformList 反射获取实例");
        //平台接口类路径表。
        String[] classArray = {"com.evvenia.gup.sharesdk.wx.MPlatformWX"
                , "com.evvenia.gup.sharesdk.qq.MPlatformQQ"
        };
        ArrayList<MPlatform> mPlatformArrayList = new ArrayList<>();
        MPlatform mPlatform;
        String className;

        for (String classPath : classArray) {

            try {
                // A class that cannot be loaded or constructed is skipped after its stack trace is
                // printed, so the list can be shorter than classArray, or empty.
                className = MarsReflectHelper.importClass(classPath);
                mPlatform = (MPlatform) MarsReflectHelper.newInstance(className);
                mPlatformArrayList.add(mPlatform);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

        }
        return mPlatformArrayList;
    }


    /**
     * 平台rank处理
     *
     * @return 排序后的平台列表
     */
    public static ArrayList<MPlatform> getAfterSortList() {
        ArrayList<MPlatform> platformList = getMPlatformList();
        sortList(platformList);
        return platformList;
    }

    public static void sortList(ArrayList<MPlatform>
                                        mPlatformList) {
        if (mPlatformList != null) {
            Comparator<MPlatform> comparator = new Comparator<MPlatform>() {
                @Override
                public int compare(MPlatform o1, MPlatform o2) {
                    // Sorted by ascending sort id, with ties broken by ascending platform id. For
                    // example, sort ids 2, 1 and 1 with platform ids 5, 4 and 3 end up ordered as
                    // (1,3), (1,4), (2,5).
                    if (o1.getSortId() != o2.getSortId()) {
                        return o1.getSortId() - o2.getSortId();
                    }
                    return o1.getPlatformId() - o2.getPlatformId();
                }
            };
            Collections.sort(mPlatformList, comparator);
        }
    }

    /**
     * 获取当前平台对象
     *
     * @param platform
     * @return
     */
    public static MPlatform
    getMPlatform(@NonNull String platform) {
        startPlatformHandlThread();
        return mPlatformHandlThread.getMPlatform(platform);
    }

    /**
     * 从xml中获取字段数据
     *
     * @return
     */
    public static String
    getPlatformData(@NonNull String name, @NonNull String field) {
        startPlatformHandlThread();
        return mPlatformHandlThread.loadLocalHashData(name, field);
    }

    public static MPlatform[]
    getPlatformList(boolean bLoginType) {
        // Unlike the other lookups, this does not start the thread, so initSdk or an earlier
        // lookup must have created it first.
        return mPlatformHandlThread.getMPlatformArray(bLoginType);
    }


    public static void
    startPlatformHandlThread() {
        // The field is assigned only after startThread returns, so the XML has already been read,
        // or has failed, before any caller can use the instance.
        if (mPlatformHandlThread == null) {
            MPlatformHandlThread newThread = new MPlatformHandlThread();
            newThread.startThread();
            mPlatformHandlThread = newThread;
        }

    }

    public static void
    stopPlatformHandlThread() {
        if (mPlatformHandlThread != null) {
            mPlatformHandlThread.stopThread();
        }
    }
}
