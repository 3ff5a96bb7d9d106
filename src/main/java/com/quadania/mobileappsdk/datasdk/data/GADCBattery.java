/*
 * Reads the sticky battery broadcast once and maps charging state, level, scale, temperature,
 * technology and voltage. It returns null instead of a map when no battery status is available.
 */
package com.quadania.mobileappsdk.datasdk.data;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.quadania.mobileappsdk.datasdk.internal.GADCHashMap;

import java.text.DecimalFormat;

public class GADCBattery extends GADCIData {

    public GADCBattery(Context context) {
        super(context);
    }

    @Override
    public GADCHashMap build() {
        dataMap.clear();
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver registers nothing; it only returns the last sticky
        // ACTION_BATTERY_CHANGED intent, or null.
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        if (null != batteryStatus) {
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            dataMap.put("is_charging", status == BatteryManager.BATTERY_STATUS_CHARGING ? 1 : 0);
            dataMap.put("bat_cur_level", batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
            dataMap.put("bat_max_level", batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1));
            // Temperature arrives in tenths of a degree Celsius, so 315 becomes 31.5; a missing
            // extra gives -0.1.
            dataMap.put("bat_temp", batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10f);
            dataMap.put("bat_type", batteryStatus.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));
            try {
                DecimalFormat df2 = new DecimalFormat("#.0");
                String battryvoltager = "";
                // Converts millivolts to volts with one decimal, so 4200 becomes "4.2". Commas
                // from locales that use them as the decimal separator become dots so Float.valueOf
                // can parse the text. Any failure just leaves bat_volt out of the map.
                battryvoltager = df2.format(batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1000) / 1000f);
                battryvoltager = battryvoltager.replace(",", ".");
                Float dfBattryvoltager = Float.valueOf(battryvoltager);
                dataMap.put("bat_volt", dfBattryvoltager);
            } catch (Throwable e) {

            }
            return dataMap;
        }
        return null;
    }

}
