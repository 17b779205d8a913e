/*
 * Downloads a device license certificate, stores it as verification.txt in a caller-chosen
 * directory, and reads that file back as raw bytes. startCertificationCheck loads the saved
 * license settings through VTLicenseConfig and starts a CertTherad only when no license is
 * recorded. registerDevice reads the Wi-Fi MAC address into a static field that saveCertificate
 * later sends with the download request, so registerDevice has to run first. Parameter,
 * permission, file and download failures are reported as VwCertificateException with a negative
 * code.
 */
package kr.co.evvitia.license;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import kr.co.evvitia.cert.VwCertificate;
import kr.co.evvitia.common.VwCertificateException;

public class CheckLicenseCertification
{
    private static final String VW_TAG = "CheckLicenseCertification";

    /**
     * Returns right after starting the thread, so the completion line is logged before the
     * download has finished. When a license is already recorded, no thread is started at all.
     */
    public static void startCertificationCheck(Handler hand, Context ctx, String serverUrl, String savePath)
    {
        VTLicenseConfig.loadVwConfig(ctx);
        if(!VTLicenseConfig.getLicensed())
        {
            Log.i(VW_TAG, "License Downloading....");
            CertTherad thread = new CertTherad(hand, ctx, serverUrl, savePath);
            thread.start();
        }
        Log.i(VW_TAG, "License Check complete.");
    }

    /**
     * The path is the directory holding verification.txt, not the file itself.
     */
    public static byte[] getCertLicense(String path) throws VwCertificateException
    {
        return getCertificate(path);
    }

    /**
     * Set only by registerDevice and read by saveCertificate. Until registerDevice succeeds,
     * saveCertificate sends this initial value.
     */
    private static String wifiMacAddress = "";
    static void registerDevice(Context ctx) throws VwCertificateException
    {
        if(ctx == null)
        {
            throw new VwCertificateException(-156, "Parameter is NULL.");
        }

        String macAddress;
        try
        {
            WifiManager mWifiManager = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
            if (!mWifiManager.isWifiEnabled())
            { //wifi가 꺼져있으면 임시로 켠다
                Log.d("DeviceInfo", "----------------------- : !wfManager.isWifiEnabled()");
                mWifiManager.setWifiEnabled(true);
                macAddress = mWifiManager.getConnectionInfo().getMacAddress();
                mWifiManager.setWifiEnabled(false);
            }
            else
            {
                macAddress = mWifiManager.getConnectionInfo().getMacAddress();
            }
        }
        catch(SecurityException e)
        {
            e.printStackTrace();
            // A missing Wi-Fi permission arrives as SecurityException and is reported as -105.
            throw new VwCertificateException(-105, "WifiService: Current process has android.permission.ACCESS_WIFI_STATE. , android.permission.CHANGE_WIFI_STATE(" + e.getMessage() + ")");
        }

        // The address is kept here for saveCertificate and is also handed to VTLicenseConfig with
        // the context.
        wifiMacAddress = macAddress;
        VTLicenseConfig.setDeviceInfo(ctx, wifiMacAddress);
    }

    static void saveCertificate(Context ctx, String url, String certPath) throws VwCertificateException
    {
        if(ctx == null ||
                url == null ||
                certPath == null ||
                certPath.length() == 0
        )
        {
            throw new VwCertificateException(-156, "Parameter is NULL.");
        }

        try
        {
            /************************************************************************************************************************/
            /* [1]Certificate을 받아온다.																							*/
            /************************************************************************************************************************/
            String cert = VwCertificate.getLicense(url, wifiMacAddress);

            // The certificate text comes from VwCertificate.getLicense with the url and the stored
            // MAC address. A null or empty result is rejected just below as -104.
            Log.d("DeviceInfo", "Evvitia License Download(" + (cert == null ? 0 : cert.getBytes().length) + ") : ["+(cert == null ? "Fail":"Success")+"]");

            if(cert == null || cert.length() == 0)
            {
                throw new VwCertificateException(-104,"It has no Certificate's contents.");
            }

            /************************************************************************************************************************/
            /* [2]Certificate을 파일에 저장한다.																						*/
            /************************************************************************************************************************/
            String path = certPath.endsWith(File.separator) ?  certPath : certPath+File.separator;
            // A separator is appended only when missing, so "/sdcard/lic" and "/sdcard/lic/" both
            // give "/sdcard/lic/verification.txt". getCertificate builds the name the same way,
            // which is how the two find the same file.
            String certFilePath = path + "verification.txt";

            Log.d("DeviceInfo", "License Path : " + certFilePath);
            // The path is recorded before the file is written, but setLicensed(true) is reached
            // only after the write and close complete. A failed write therefore leaves the path
            // stored without reaching setLicensed.
            VTLicenseConfig.setLicensePath(ctx, certFilePath);

            File licenseFile = new File(certFilePath);
            FileOutputStream fos = new FileOutputStream(licenseFile);
            fos.write(cert.getBytes());
            fos.close();
            Log.i("DeviceInfo", "saveCertificate!");

            VTLicenseConfig.setLicensed(ctx, true);
        }
        catch(IOException e){
            throw new VwCertificateException(-108, "File: Current process has android.permission.WRITE_EXTERNAL_STORAGE.(" + e.getMessage() + ")");
        }
        catch(VwCertificateException e)
        {
            // Rethrown with the same code and message so that the catch-all below does not
            // replace, for example, a -104 with the generic -155.
            throw new VwCertificateException(e.errorCode, e.errorMessage);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new VwCertificateException(-155, "It occurres UNKNOWN EXCEPTION.(" + e.getMessage() + ")");
        }
    }

    /**
     * Reads verification.txt from the given directory into an array sized by available(). A
     * missing file gives -103, an empty one -104, and any other failure -155.
     */
    private static byte[] getCertificate(String certPath) throws VwCertificateException
    {
        if(certPath == null || certPath.length() == 0)
        {
            throw new VwCertificateException(-156, "Parameter is NULL.");
        }

        try
        {
            String path = certPath.endsWith(File.separator) ? certPath : certPath + File.separator;
            String certFilePath = path + "verification.txt";
            Log.d("DeviceInfo", "License Path : " + certFilePath);

            File f = new File(certFilePath);

            FileInputStream fi = new FileInputStream(f);

            byte[] buffer = new byte[fi.available()];
            if(buffer.length == 0)
            {
                throw new VwCertificateException(-104,"It has no Certificate's contents.");
            }

            fi.read(buffer);
            fi.close();

            return buffer;
        }
        catch(FileNotFoundException e)
        {
            throw new VwCertificateException(-103, "It has no Certificate's file("+e.getMessage()+")");
        }
        catch(VwCertificateException e)
        {
            throw new VwCertificateException(e.errorCode, e.errorMessage);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new VwCertificateException(-155, "It occurres UNKNOWN EXCEPTION.("+e.getMessage()+")");
        }
    }
}
