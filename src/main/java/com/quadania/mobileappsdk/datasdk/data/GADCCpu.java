/*
 * Collects the CPU model, the core count and core 0's minimum and maximum frequency from Linux
 * proc and sysfs files. The model comes from the first matching line of /proc/cpuinfo, and the
 * core count from counting cpuN directory entries. The frequencies come from running cat on the
 * cpufreq files and converting kHz to GHz text. Each reader returns null when its source cannot be
 * read, except the count, which falls back to 1.
 */
package com.quadania.mobileappsdk.datasdk.data;

import android.content.Context;
import android.text.TextUtils;

import com.quadania.mobileappsdk.datasdk.internal.GADCHashMap;
import com.quadania.mobileappsdk.datasdk.internal.GADCLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GADCCpu extends GADCIData {


    public GADCCpu(Context context) {
        super(context);
    }

    @Override
    public GADCHashMap build() {
        dataMap.clear();
        dataMap.put("cpu_model", getCpuModelName());
        dataMap.put("cpu_count", getNumCores());
        dataMap.put("cpu_max_freq", getMaxCpuFreq());
        dataMap.put("cpu_min_freq", getMinCpuFreq());
        return dataMap;
    }

    private String getCpuModelName() {
        return getFieldFromCpuinfo("Processor");
    }

    /**
     * Compiles "<field>\s*:\s*(.*)" and requires the whole line to match, so the field name must
     * start the line with exact case. A line "Processor : AArch64 Processor rev 4" yields "AArch64
     * Processor rev 4". No match or an I/O error gives null, and the reader is closed in finally
     * either way.
     */
    private String getFieldFromCpuinfo(String field) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/cpuinfo"));
            Pattern p = Pattern.compile(field + "\\s*:\\s*(.*)");
            String line = null;
            while ((line = br.readLine()) != null) {
                Matcher m = p.matcher(line);
                if (m.matches()) {
                    return m.group(1);
                }
            }

        } catch (FileNotFoundException e) {
            GADCLog.e(e, "get" + field + " error");
        } catch (IOException e) {
            GADCLog.e(e, "get" + field + " error");
        } finally {
            try {
                if (br != null)
                    br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 获取CPU核心数
     *
     * @return cpu核心数
     */
    private int getNumCores() {
        // Starting at 1 means an unreadable directory still reports one core: listFiles returns
        // null, the length access throws, and the catch keeps n.
        int n = 1;
        try {
            //Private Class to display only CPU devices in the directory listing
            class CpuFilter implements FileFilter {
                public boolean accept(File pathname) {
                    //Check if filename is "cpu", followed by a single digit number
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }

            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            n = files.length;
        } catch (Exception e) {

        }
        return n;
    }

    /**
     * 取得最大CPU频率
     */
    private static String getMaxCpuFreq() {
        String result = "";
        ProcessBuilder cmd;
        InputStream in = null;
        try {
            // Runs cat as a child process and reads only cpu0's maximum frequency.
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            in = process.getInputStream();
            byte[] re = new byte[24];
            // Appends the whole 24-byte buffer on each pass; trim() below strips trailing
            // whitespace and zero characters before parsing.
            while (in.read(re) != -1) {
                result = result + new String(re);
            }
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            DecimalFormat df = new DecimalFormat("#.##");
            // The file holds kHz, and dividing by 1,000,000 gives GHz with at most two decimals:
            // 1804800 gives 1.8048, formatted as "1.8". Non-numeric text throws, is logged, and
            // the method returns null.
            result = df.format(Long.valueOf(result.trim()) / 1000000f);
            return result;
        } catch (Throwable ex) {
            GADCLog.e(ex, "get max cpu freq error");
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {

            }
        }
        return null;
    }

    /**
     * 取得最小CPU频率
     */
    private static String getMinCpuFreq() {
        String result = "";
        ProcessBuilder cmd;
        InputStream in = null;
        try {
            // Follows the same steps as getMaxCpuFreq, reading cpuinfo_min_freq instead and
            // converting kHz to GHz the same way.
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"};
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            in = process.getInputStream();
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
                result = result + new String(re);
            }
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            DecimalFormat df = new DecimalFormat("#.##");
            result = df.format(Long.valueOf(result.trim()) / 1000000f);
            return result;
        } catch (Throwable ex) {
            GADCLog.e(ex, "get min cpu freq error");
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {

            }
        }
        return null;
    }

}
