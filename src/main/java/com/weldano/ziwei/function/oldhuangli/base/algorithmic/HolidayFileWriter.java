/*
 * Writes the holiday list to the cache file held by its HolidayFetchCallback, one entry per line,
 * then passes that file to the callback's listener.
 */
package com.weldano.ziwei.function.oldhuangli.base.algorithmic;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import util.CloseUtils;

public class HolidayFileWriter implements Runnable {

    public final HolidayFetchCallback callback;
    public final HolidayApiManager.HolidayReqBean bean;

    public HolidayFileWriter(HolidayFetchCallback callback, HolidayApiManager.HolidayReqBean bean) {
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    public void run() {
        FileOutputStream out = null;
        BufferedWriter writer = null;
        try {
            // Opening the stream replaces the previous contents of the file.
            out = new FileOutputStream(callback.cacheFile);
            writer = new BufferedWriter(new OutputStreamWriter(out));
            for (int i = 0; i < bean.getHolidays().size(); i++) {
                String sLine = bean.getHolidays().get(i);
                // Blank entries are skipped, but the newline is decided by index, so a blank last
                // entry leaves a newline after the entry before it.
                if (!TextUtils.isEmpty(sLine.trim())) {
                    writer.write(sLine);
                    if (i != bean.getHolidays().size() - 1) {
                        writer.newLine();
                    }
                    writer.flush();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeWriter(writer);
            CloseUtils.closeStream(out);
        }
        // Runs after the finally block even when an IOException was caught, so the listener gets
        // whatever was written.
        if (callback.callback != null) callback.callback.onFileReady(callback.cacheFile);

    }
}
