package com.quadania.mobileappsdk.datasdk.data;

import android.content.Context;

import com.quadania.mobileappsdk.datasdk.internal.GADCHashMap;

/**
 * Base of the collectors. Each one refills its own dataMap on build() and returns it.
 */
public abstract class GADCIData {

    protected Context context;
    /**
     * One map per collector, reused by build(). The returned map is the same object on every call.
     */
    protected GADCHashMap dataMap = new GADCHashMap();

    public GADCIData(Context context) {
        this.context = context;
    }

    /**
     * Collects the current values into dataMap and returns it (null when nothing could be read).
     */
    public abstract GADCHashMap build();
}
