package com.pspdfkit.framework.jni;

import android.support.annotation.NonNull;

/**
 * The DataSink receives new data for a DataProvider.
 */
public abstract class DataSink {
    /**
     * Write a data buffer to the DataSink.
     */
    public abstract boolean writeData(@NonNull byte[] buffer);
    /**
     * Needs to be called when writing to the DataSink is done.
     */
    public abstract boolean finish();
}
