/*
 * Keeps the license state, the license file path and the host type in the "vt_license_ini"
 * `SharedPreferences`, mirrored in static fields. `vtLicenseDownload` starts a
 * `VtLicenseDownloadThread` only while unlicensed. That thread writes its results back through the
 * setters here.
 */
package kr.co.evvitia.vtlicensemodule;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class VtLicenseSetting
{
    private static final String TAG = "VtLicenseSetting";
    private static final String VT_PREFERENCE = "vt_license_ini";
    private static final String VT_PREF_LICENSE = "verification";
    private static final String VT_PREF_PATH = "licensepath";
    private static final String VT_PREF_HOST_TYPE = "host_type";
    public static final int SUCCESS_HOST_TYPE_FIRST = 0;
    public static final int SUCCESS_HOST_TYPE_SECOND = 1;

    private Context mContext = null;

    /**
     * These are static, so every instance shares them; a value loaded or set by one instance is
     * seen by all.
     */
    private static boolean islicense = false;
    private static String licensepath = "";
    private static int hostType = -1;

    private String CDKEY = null;

    public VtLicenseSetting() {
        mContext = null;
    }

    /**
     * Reloads the statics from preferences; missing keys default to unlicensed, host type -1 and
     * an empty path.
     */
    public VtLicenseSetting(Context context){
        mContext = context;
        loadVwConfig();
    }

    public int getHostType() {
        return hostType;
    }

    public boolean getLicensed() {
        return islicense;
    }

    /**
     * Needs a non-null `mContext`, as do all setters; the no-arg constructor leaves it null, so
     * only instances built with a `Context` can load or save.
     */
    public void loadVwConfig() {
        SharedPreferences pref = mContext.getSharedPreferences(VT_PREFERENCE, 0);

        VtLicenseSetting.islicense = pref.getBoolean(VT_PREF_LICENSE, false); 	        // No License
        VtLicenseSetting.hostType = pref.getInt(VT_PREF_HOST_TYPE, -1);
        VtLicenseSetting.licensepath = pref.getString(VT_PREF_PATH, ""); 	// License file path
    }

    public void resetLicenseFileDownload() {
        /* Save preference value "false" for the license state */
        setLicensed(false);
    }

    /**
     * Each setter updates the static copy first, then persists it with `commit()`, which writes
     * synchronously on the calling thread.
     */
    public void setHostType(int hostType){
        VtLicenseSetting.hostType = hostType;
        SharedPreferences pref = mContext.getSharedPreferences(VT_PREFERENCE, 0);

        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(VT_PREF_HOST_TYPE, VtLicenseSetting.hostType);
        edit.commit();
    }

    public void setLicensePath(String path){
        VtLicenseSetting.licensepath = path;
        SharedPreferences pref = mContext.getSharedPreferences(VT_PREFERENCE, 0);
        SharedPreferences.Editor edit = pref.edit();

        edit.putString(VT_PREF_PATH, VtLicenseSetting.licensepath);
        edit.commit();
    }

    public void setLicensed(boolean isLicensed){
        VtLicenseSetting.islicense = isLicensed;
        SharedPreferences pref = mContext.getSharedPreferences(VT_PREFERENCE, 0);

        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(VT_PREF_LICENSE, VtLicenseSetting.islicense);

        edit.commit();
    }

    /**
     * When already licensed, no thread starts and the listener gets no callback;
     * `resetLicenseFileDownload` clears the flag so the next call downloads again.
     */
    public void vtLicenseDownload(String cdkey, String path, LicenseDownloadListener listener){
        CDKEY = cdkey;
        if(!islicense) {
            Log.d(TAG, "vtLicenseDownload() : License Downloading....");
            new VtLicenseDownloadThread(mContext, this, CDKEY, path, listener).start();
        }else{
            Log.d(TAG, "vtLicenseDownload() : License already.");
        }
    }
}
