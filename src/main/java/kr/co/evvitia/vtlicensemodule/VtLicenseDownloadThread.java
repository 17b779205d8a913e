/*
 * Obtains a license for this device on a background thread and confirms it on disk. `run` calls
 * `registerDevice` first, which picks a device identifier and a host type; `saveCertificate` then
 * sends that identifier with the CD key to `VwCertificateBySoap.getLicense` and writes the reply
 * to `verification.txt`; `getCertificate` finally reads the file back. The identifier and host
 * type live in fields shared by these steps, and results are recorded through the
 * `VtLicenseSetting` passed in. The outcome is reported to the listener.
 */
package kr.co.evvitia.vtlicensemodule;

import android.content.Context;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;
import java.util.UUID;

public class VtLicenseDownloadThread extends Thread
{
    private static final String TAG = "VtLicenseDownloadThread";
    /**
     * Passed to `MediaDrm`, both to test whether the scheme is supported and to open the DRM
     * object that supplies the device ID.
     */
    public static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    private Context mContext = null;
    private VtLicenseSetting licenseSetting = null;
    private LicenseDownloadListener listener = null;
    private String CDKEY = null;
    private String licensePath = null;
    private String wifiMacAddress = null;
    /**
     * Set only when registration or download throws; `finally` still runs after the catch's
     * `return`, so this flag is what stops the read-back step from running.
     */
    private boolean isError = false;
    /**
     * Stays -1 until `registerDevice` assigns `SUCCESS_HOST_TYPE_FIRST` or
     * `SUCCESS_HOST_TYPE_SECOND`; `run` saves this value and passes it to `onSuccess`.
     */
    private int hostType = -1;

    public VtLicenseDownloadThread(Context context, VtLicenseSetting setting, String cdkey, String path, LicenseDownloadListener listener) {
        this.listener = listener;
        this.mContext = context;
        this.licenseSetting = setting;
        this.CDKEY = cdkey;
        this.licensePath = path;
        isError = false;
        hostType = -1;
    }

    /**
     * Reads the whole file written by `saveCertificate`, sizing the buffer from `available()`; a
     * path of "/sdcard/lic" or "/sdcard/lic/" both resolve to "/sdcard/lic/verification.txt". A
     * null or empty path gives -156, and a missing file gives -103.
     */
    private byte[] getCertificate() throws VwCertificateException {
        InputStream is = null;
        byte[] license = null;

        if(licensePath == null || licensePath.length() == 0){
            throw new VwCertificateException(-156, "Parameter is NULL.");
        }

        try{
            final String TARGET_FILENAME = "verification.txt";

            String absoluteFilePath = licensePath;
            if(!absoluteFilePath.endsWith(File.separator)) absoluteFilePath += File.separator;
            absoluteFilePath += TARGET_FILENAME;

            Log.d(TAG, "getCertificate() : License Path : " + absoluteFilePath);

            File file = new File(absoluteFilePath);

            is = new FileInputStream(file);
            int size = is.available();

            license = new byte[size];

            if(size == 0)
                throw new VwCertificateException(-104, "It has no Certificate's contents.");

            is.read(license);
            is.close();
        }catch(FileNotFoundException e){
            throw new VwCertificateException(-103, "It has no Certificate's file(" + e.getMessage() + ")");
        }catch(Exception e){
            e.printStackTrace();
            throw new VwCertificateException(-155, "It occurres UNKNOWN EXCEPTION.(" + e.getMessage() + ")");
        }

        return license;
    }

    private boolean isWidevineDRMAvailable() {
        return MediaDrm.isCryptoSchemeSupported(WIDEVINE_UUID);
    }

    /**
     * Chooses the identifier sent with the license request: the Widevine device unique ID when
     * that scheme is supported (host type 0), otherwise `ANDROID_ID` (host type 1).
     */
    private void registerDevice() throws VwCertificateException {
        if(mContext == null) {
            throw new VwCertificateException(-156, "Parameter is NULL.");
        }

        if (isWidevineDRMAvailable()) {
            MediaDrm mediaDrm = null;
            try {
                mediaDrm = new MediaDrm(WIDEVINE_UUID);
            } catch (UnsupportedSchemeException e) {
                e.printStackTrace();
                throw new VwCertificateException(-105, "WifiService: Current process has android.permission.ACCESS_WIFI_STATE. , android.permission.CHANGE_WIFI_STATE(" + e.getMessage() + ")");
            }

            // The raw ID bytes are Base64-encoded so they can be sent as a string, and the
            // `MediaDrm` is closed once they are read.
            byte[] widevineId = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            String deviceIdBase64 = Base64.getEncoder().encodeToString(widevineId).trim();
            mediaDrm.close();

            wifiMacAddress = deviceIdBase64;
            hostType = VtLicenseSetting.SUCCESS_HOST_TYPE_FIRST;
        } else {
            Log.e("LICENSE", "Widevine is Not Support");
            wifiMacAddress = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            hostType = VtLicenseSetting.SUCCESS_HOST_TYPE_SECOND;
        }
    }

    /**
     * `registerDevice` must run first, because `wifiMacAddress` is sent with the key.
     */
    private void saveCertificate() throws VwCertificateException {
        if(mContext == null || CDKEY == null) {
            throw new VwCertificateException(-156, "Parameter is NULL.");
        }

        if(licensePath == null || licensePath.length() == 0){
            throw new VwCertificateException(-156, "Parameter is NULL.");
        }

        try {
            final String TARGET_FILENAME = "verification.txt";

            String key = CDKEY;
            String licenseString = VwCertificateBySoap.getLicense(key, wifiMacAddress);

            Log.d(TAG, "saveCertificate() : Evvitia License Download : " + (licenseString == null ? 0 : licenseString.getBytes().length));

            if(licenseString == null || licenseString.length() == 0){
                throw new VwCertificateException(-104, "It has no Certificate's contents.");
            }

            String directoryPath = licensePath;
            if(!directoryPath.endsWith(File.separator)) directoryPath += File.separator;

            // `mkdirs` also creates missing parent directories, so `FileOutputStream` can open the
            // file.
            File file = new File(directoryPath);
            if(!file.exists()){
                Log.d(TAG, "saveCertificate() : No such file or directory!! created directory! : " + directoryPath);
                file.mkdirs();
            }

            String absoluteFilePath = directoryPath + TARGET_FILENAME;
            Log.d(TAG, "saveCertificate() : License Path : " + absoluteFilePath);
            // The path is saved before writing, but the licensed flag is set only after the write
            // finishes, so a failed write never marks the device licensed.
            licenseSetting.setLicensePath(absoluteFilePath);

            file = new File(absoluteFilePath);

            FileOutputStream fileos = new FileOutputStream(file);
            fileos.write(licenseString.getBytes());
            fileos.close();

            Log.d(TAG, "saveCertificate() : License Download Success!!");

            licenseSetting.setLicensed(true);
        }catch(IOException e) {
            e.printStackTrace();
            throw new VwCertificateException(-108, "File: Current process has android.permission.WRITE_EXTERNAL_STORAGE.(" + e.getMessage() + ")");
        }catch (VwCertificateException e) {
            Log.e("saveCertificate", "ErrorCode : "+e.errorCode);
            Log.e("saveCertificate", "ErrorMessage : "+e.errorMessage);
            throw new VwCertificateException(e.errorCode, e.errorMessage);
        }catch(Exception e){
            e.printStackTrace();
            throw new VwCertificateException(-155, "It occurres UNKNOWN EXCEPTION.(" + e.getMessage() + ")");
        }
    }

    @Override
    public void run() {

        try {
            registerDevice();
            saveCertificate();
        } catch (VwCertificateException e) {
            listener.onError(e.errorMessage);
            isError = true;
            return;
        } finally {
            if(!isError) {
                try {
                    byte[] licenseFile = getCertificate();
                    if(licenseFile == null) {
                        listener.onFailure("License File is Empty!!");
                    }else{
                        licenseSetting.setHostType(hostType);
                        listener.onSuccess(hostType);
                    }
                } catch (VwCertificateException e) {
                    Log.d(TAG, "GetLicense Content Error - [" + e.errorCode + "] " + e.errorMessage);
                    listener.onFailure(e.errorMessage);
                }
            }
        }
    }
}
