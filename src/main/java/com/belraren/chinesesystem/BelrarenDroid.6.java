package com.belraren.chinesesystem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.belraren.chinesesystem.pdfium.PdfiumCore;
import com.belraren.chinesesystem.plecoengine.hwrdual.plecohwrdualJNI;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import unnamed.ActiveTab;
import unnamed.AddonManager;
import unnamed.AddonsUpdateReceiver;
import unnamed.BaseFragment;
import unnamed.CancelListener;
import unnamed.CardHandle;
import unnamed.ClickHandler2;
import unnamed.EngineFeature;
import unnamed.EngineHandle;
import unnamed.ErrorFactory;
import unnamed.FontManager;
import unnamed.HwrHandle;
import unnamed.BelrarenEngineApi;
import unnamed.SyncWordCallback;
import unnamed.TaskQueue;

/**
 * Process-wide state: engines, fonts, loaded dictionary slots and add-on status are kept in static
 * fields shared by all screens.
 */
public class BelrarenDroid extends Application {

    public static int cardFileCount;
    public static Paint SwirlyPaint;
    public static boolean disableFontOverride;
    public static Typeface serifTypeface;
    public static Typeface cursiveTypeface;
    public static Typeface defaultTypeface;
    public static Typeface customTypeface;
    public static Typeface altTypeface;
    public static Typeface boldItalicTypeface;
    public static EngineHandle engineHandle;
    public static String currentLanguage;
    public static Typeface monoFont;
    public static boolean firstLaunch;
    public static HwrHandle dataStore;
    public static Typeface symbolTypeface;
    public static Typeface chineseBoldTypeface;
    public static int textColor;
    public static int backgroundColor;
    public static int reusableInt;
    public static boolean firstTimeLaunch;
    public static boolean engineOptionEnabled;
    public static boolean videoInitialized;
    public static long SleepTime;
    public static boolean loadDefaultDisplayFile;
    public static long idleCounter;
    public static boolean croakOnLatePtrUsage;
    public static String lastErrorMessage;
    public static boolean dictionaryLoaded;
    public static String lastCopiedText;
    /**
     * Dictionary slots up to cardFileCount; a null entry is a closed slot.
     */
    public static final CardHandle[] audioTracks;
    public static final PorterDuffXfermode SwirlyXferClearMode;
    public static final boolean[] AddonFilesStatus;
    public static final int[] AddonFileEngineAppCodes;
    public static final String[] fileNames;
    public static String apkAppName;
    public static final int[] featureIds;
    public AudioTrack audioTrack;
    public AudioTrack audioTrackSecondary;
    public PdfiumCore pdfCore;
    public TextToSpeech tts;
    public AddonsUpdateReceiver downloadManager;
    public FontManager dictionaryHelper;
    public SyncWordCallback audioCallback;
    public Context appContext;
    public boolean dirty2;
    public boolean paused;
    public TaskQueue renderer;
    public long lastPlayed;
    public ActiveTab popupBuf = null;
    public boolean initialized2 = false;
    public boolean dirty = false;
    public AddonManager cardHolder = null;
    public boolean isMuted = false;
    public final ArrayList pendingTasks = new ArrayList<>();

    /**
     * Nothing is shown for a null or destroyed context, since a dialog cannot attach to a finished
     * activity.
     */
    public static void showMessageDialog(Context context, String title, String message, DialogInterface.OnClickListener okHandler)
    {
        if(context == null) return;
        if(isActivityDestroyed(context)) return;

        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle(title);
        b.setMessage(message);
        b.setNeutralButton("OK", okHandler);
        b.create().show();

    }

    /**
     * Copies one asset to a path, replacing any existing file. Returns false on any exception; a
     * partly written file may remain at destName.
     */
    public static boolean copyAssetFile(AssetManager a, String assetName, String destName)
    {
        int bytesRead;
        byte[] tempBuffer;
        InputStream selectedIn;
        selectedIn = null;
        FileOutputStream selectedOut;
        selectedOut = null;

        try {
            selectedIn = a.open(assetName);
            new File(destName).createNewFile();
            selectedOut = new FileOutputStream(destName);
            tempBuffer = new byte[1024];
            do {
                bytesRead = selectedIn.read(tempBuffer);
                if(bytesRead == -1) break;
                selectedOut.write(tempBuffer, 0, bytesRead);
            } while(true);
            selectedIn.close();
            selectedOut.flush();
            // Forces the bytes to storage before reporting success.
            selectedOut.getFD().sync();
            selectedOut.close();
            return true;
        }catch(Exception bufferlen) {
            bufferlen.printStackTrace();
            if(selectedIn != null) try {
                selectedIn.close();
            } catch(Exception s2) {

            }
            if(selectedOut != null) try {
                selectedOut.close();
             } catch(Exception s3) {

            }
            return false;
        }
        finally {
            if(selectedIn != null) try {
                selectedIn.close();
            } catch(Exception s2) {

            }
            if(selectedOut != null) try {
                selectedOut.close();
            } catch(Exception s3) {

            }
        }
    }

    public static void showAlertDialog(BaseFragment activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
        builder.setTitle(title);
        builder.setMessage(message);

        // Not cancelable, so only the OK button, handled by ClickHandler2, closes it.
        builder.setCancelable(false);

        builder.setNeutralButton("OK", new ClickHandler2(activity, (byte) 11));
        builder.show();
    }

    /**
     * Recursively mirrors an asset folder. Copying goes on after a failure, because &= does not
     * short-circuit, and the result is false if any entry failed.
     */
    public static boolean copyAssetDirectory(AssetManager a, String assetPath, String destPath)
    {
        try {
            String[] names = a.list(assetPath);
            new File(destPath).mkdirs();
            boolean allCopied = true;
            for (int i = 0; i < names.length; i++) {
                String name = names[i];
                // entries with a dot are copied as files, the rest as folders
                allCopied &= name.contains(".") ? copyAssetFile(a, assetPath + "/" + name, destPath + "/" + name)
                        : copyAssetDirectory(a, assetPath + "/" + name, destPath + "/" + name);
            }
            return allCopied;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The three typeface getters share one rule: the override switch forces DEFAULT_BOLD,
     * otherwise customTypeface wins over the style-specific face.
     */
    public static Typeface getDefaultTypeface2() {
        if(BelrarenDroid.disableFontOverride) {
            return Typeface.DEFAULT_BOLD;
        }
        return BelrarenDroid.customTypeface != null ? BelrarenDroid.customTypeface : BelrarenDroid.defaultTypeface;
    }

    /**
     * A null view, or the popup reader view, falls back to a toast.
     */
    public static void showSnackbar(Context c, View v, String s) {
        if((v != null) && !(v instanceof BelrarenPopupReaderView)) {
            Snackbar sb2 = Snackbar.make(v, s, Snackbar.LENGTH_SHORT);
            // Styling failures are ignored so the snackbar still shows with default colors.
            try {
                View sbView = sb2.getView();
                sbView.setBackgroundColor(backgroundColor);
                ((TextView) sbView.findViewById(R.id.snackbar_text)).setTextColor(textColor);
           } catch(Throwable r) {

            }
            sb2.show();
        } else {
            Toast.makeText(c, s, Toast.LENGTH_SHORT).show();

        }
    }

    public static Typeface getSerifTypeface() {
        if(BelrarenDroid.disableFontOverride) {
            return Typeface.DEFAULT_BOLD;
        }
        return BelrarenDroid.customTypeface != null ? BelrarenDroid.customTypeface : BelrarenDroid.serifTypeface;
    }

    public static void showCharSequenceDialog(Context context, String title, CharSequence message) {
        if(context == null)
            return;
        if(isActivityDestroyed(context)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNeutralButton("OK", new CancelListener((byte) 0x11));
        AlertDialog dialog = builder.create();
        // A Service has no activity window to attach to, so the dialog is shown as an application
        // overlay.
        if(context instanceof Service) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        dialog.show();
    }

    /**
     * Streams content from one URI to another in 64 KiB chunks. Only an IOException makes it
     * return false.
     */
    public static boolean copyUriContents(Context c, Uri sourceIn, Uri destIn) {
        try {

            AssetFileDescriptor in = c.getContentResolver().openAssetFileDescriptor(sourceIn, "r");
            ParcelFileDescriptor pfd = c.getContentResolver().openFileDescriptor(destIn, "w");

            InputStream selectedIn = new FileInputStream(in.getFileDescriptor());
            OutputStream selectedOut = new FileOutputStream(pfd.getFileDescriptor());

            int tempLength;
            byte[] tempBuffer = new byte[0x10000];
            while ((tempLength = selectedIn.read(tempBuffer)) != -1) {
                selectedOut.write(tempBuffer, 0, tempLength);
            }
            selectedIn.close();
            selectedOut.close();
            in.close();
            pfd.close();
            return true;
        }catch(IOException e) {
            return false;
        }

    }

    public static Typeface getFallbackTypeface() {
        if(BelrarenDroid.disableFontOverride) {
            return Typeface.DEFAULT_BOLD;
        }
        return BelrarenDroid.customTypeface != null ? BelrarenDroid.customTypeface : BelrarenDroid.cursiveTypeface;
    }

    /**
     * The result code is shown in parentheses, e.g. -1 gives "...unknown error. (-1)".
     */
    public static void showTtsErrorDialog(Context act, int result) {
           showCharSequenceDialog(act,
                    "Error",
                    String.format(Locale.US, "%s%s%s%s",
                            "Sorry, text-to-speech could not play due to an unknown error.",
                            String.format(Locale.US, " (%d)", result),
                            "\n\n",
                            "To fix this error, try rebooting your device. " +
                            "If that doesn't help, go into the Lexora " +
                                    "\"Settings\" screen / " +
                                    "\"Audio\" and make sure Google is " +
                                    "selected as your \"System TTS Engine," +
                                    "\" then go into \"System TTS Settings\"" +
                                    ", make sure Google is your \"preferred " +
                                    "engine\", tap on the gear next to " +
                                    "it, tap \"Install Voice Data\", and " +
                                    "delete and re-download all of your " +
                                    "Chinese voice files.\n\n" +
                                    "If that doesn't work, you can also try " +
                                    "selecting whatever other engine is built " +
                                    "into your phone - Samsung or \u8baf\u98de e.g. - " +
                                    "as your \"System TTS Engine\" instead of " +
                                    "Google."
                    ));

    }

    /**
     * Replays a prefs file in the shared_prefs XML format from the assets into the named
     * preferences. Only string, boolean, int and long entries are applied, and keys absent from
     * the file are left as they are.
     */
    public final void loadPrefsFromAssets(String prefsName)
    {
        String assetName2 = ErrorFactory.buildPath("ink/shared_prefs/", prefsName, ".xml");
        try {
            XmlPullParserFactory xmlFactory = XmlPullParserFactory.newInstance();
            org.xmlpull.v1.XmlPullParser xmlPullParser = xmlFactory.newPullParser();

            xmlPullParser.setInput(getAssets().open(assetName2), null);
            android.content.SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
            int eventType = xmlPullParser.getEventType();
            String name = null;
            String key = null;
            StringBuilder sb = null;
            SharedPreferences.Editor e = prefs.edit();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                if (eventType == XmlPullParser.START_TAG) {

                    name = xmlPullParser.getName();

                    key = xmlPullParser.getAttributeValue(null, "name");
                    String value = xmlPullParser.getAttributeValue(null, "value");

                    // Text inside a string element can arrive as several TEXT events, so it is
                    // gathered until the end tag. An empty element still stores "".
                    if(name.equals("string")) {
                        sb = new StringBuilder();
                    }
                    else if (value != null) {
                        if (name.equals("boolean")) {
                            boolean value2 = Boolean.parseBoolean(value);
                            e.putBoolean(key, value2);
                        } else if (name.equals("int")) {
                            e.putInt(key, Integer.parseInt(value));
                        } else if (name.equals("long")) {
                            e.putLong(key, Long.parseLong(value));
                        }
                    }
                }
                else if(eventType == XmlPullParser.END_TAG) {
                   if ((xmlPullParser.getName().equals("string")) && (sb != null) && (key != null)) {
                        e.putString(key, sb.toString());
                    }
                   // Reset on every end tag, so text after the element closes is not appended to
                   // the next string.
                   sb = null;
                   key = null;


                } else if(eventType == XmlPullParser.TEXT) {
                    if (sb != null) {

                        sb.append(xmlPullParser.getText());

                    }

                }

                eventType = xmlPullParser.next();
            }
            // Committed only after the whole document parsed. A malformed file or a bad number
            // throws first, and then nothing is written.
            e.commit();

        }catch(Exception d) {

        }
    }

    /**
     * The pending sync callback is told (0, 0) once and then dropped, so it never fires again
     * after a stop. Nothing happens when tts is null.
     */
    public final void stopTts() {
        if(tts != null) {
            if (audioCallback != null) {
                audioCallback.onSyncWord(0, 0);
                audioCallback = null;
            }
            appContext = null;
            tts.stop();
        }

    }

    public final void clearOgdenvillePrefs()
    {
        SharedPreferences prefs = getSharedPreferences("ogdenville", MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.clear();
        e.commit();

    }

    /**
     * The pref key is the path with a prefix, e.g. "notes.txt" gives "plecofileprefs_notes.txt".
     */
    public final void deletePrefsAndFile(String filePath)
    {

        String prefKey = "plecofileprefs_" + filePath;
        PreferenceManager.getDefaultSharedPreferences(this).edit().remove(prefKey).commit();
        deleteFile(filePath);


    }

    /**
     * Unloads whatever is backed by the files in a directory before they are removed. Returns
     * false if the path is missing, is not a directory or cannot be listed, or if any loaded
     * dictionary refused to close.
     */
    public final boolean removeStaleFiles(String path, boolean skipEngineNull)
    {

        boolean returnValue;

        returnValue = false;

        File d = new File(path);
        if(d.exists() && d.isDirectory()) {
            java.io.File[] f = d.listFiles();
            if(f != null) {

                boolean allSucceeded = true;

                for (int i = 0; i < f.length; i++) {

                    String fileName = f[i].getAbsolutePath();
                    boolean foundAddon = true;
                    if (fileName.endsWith(".pdb")) {

                        // close every loaded dictionary backed by this file
                        for (int j = 0; j < cardFileCount; j++) {
                            // A file may back several open slots, so every slot up to
                            // cardFileCount is checked by the path bfb reports, not just the first
                            // match.
                            if (audioTracks[j] != null && plecoengineJNI.bfb(audioTracks[j].nativeHandle).equals(fileName)) {

                                // A nonzero result from acf means the slot stays open and
                                // non-null, and the whole call then reports false.
                                if(plecoengineJNI.acf(EngineHandle.getCPtr(engineHandle), audioTracks[j].nativeHandle, skipEngineNull) != 0) {
                                    foundAddon = false;
                                } else {
                                    plecoengineJNI.bfc(audioTracks[j].nativeHandle);
                                    audioTracks[j] = null;
                                }
                            }
                        }

                    } else if (lastErrorMessage != null && fileName.equals(lastErrorMessage)) {
                        // Cleared before the engine check, so the match is forgotten even when no
                        // engine exists; dataStore is released only when one does.
                        lastErrorMessage = null;
                        if(engineHandle != null) {
                            plecoengineJNI.abi(EngineHandle.getCPtr(engineHandle), false);
                            if( dataStore != null) {
                                plecohwrdualJNI.dj(dataStore.cPtr, dataStore);
                                dataStore = null;
                            }
                        }
                    } else if (lastCopiedText != null && fileName.startsWith(lastCopiedText)) {
                        lastCopiedText = null;
                        if(engineHandle != null) {
                            plecoengineJNI.aaz(EngineHandle.getCPtr(engineHandle), false);
                        }

                    } else if (currentLanguage != null && fileName.equals(currentLanguage)) {
                        boldItalicTypeface = null;
                        currentLanguage = null;
                    } else if ((fileName.endsWith(".otf"))) {
                    } else if (fileName.endsWith(".ttf")) {
                    }


                    // A single refused close fails the method, but the remaining files are still
                    // processed.
                    if (!foundAddon) {
                        allSucceeded = false;

                    }

                }
                for (int k = 0; k < fileNames.length; k++) {

                    String fileName2 = d.getAbsolutePath();
                    if ((fileName2.endsWith(fileNames[k]))) {

                        try {
                            releaseEngines();
                        } catch (Exception p) {

                        }
                    }
                }
                returnValue = allSucceeded;
            }
        }

        return returnValue;
    }

    /**
     * Re-detects which add-on files are present and loaded, then pushes the result into the
     * engine. AddonFilesStatus, fileNames and AddonFileEngineAppCodes are parallel arrays, and
     * indexes 0 to 6 are read below, so they need at least seven entries.
     */
    public final void refreshAddonFiles(Context context)
    {
        engineOptionEnabled = BelrarenEngineApi.isFeatureEnabled(engineHandle, EngineFeature.DEFAULT, 0L);
        plecoengineJNI.abb(EngineHandle.getCPtr(engineHandle), true);

        boolean changed = false;
        for (int i = 0; i < AddonFilesStatus.length; i++) {
            boolean wasLoaded = AddonFilesStatus[i];
            // Reset first, so a missing file or an unknown app code always counts as not loaded.
            AddonFilesStatus[i] = false;
            String filePath = getModulesDirectory() + "/" + fileNames[i];
            if (new File(filePath).exists()) {
                boolean loaded;
                switch (AddonFileEngineAppCodes[i]) {
                    case 202:
                        loaded = plecoengineJNI.abw(EngineHandle.getCPtr(engineHandle));
                        break;
                    case 203:
                        loaded = plecoengineJNI.abx(EngineHandle.getCPtr(engineHandle));
                        break;
                    case 204:
                        loaded = plecoengineJNI.aby(EngineHandle.getCPtr(engineHandle));
                        break;
                    case 205:
                        loaded = plecoengineJNI.abz(EngineHandle.getCPtr(engineHandle));
                        break;
                    case 700:
                        loaded = plecoengineJNI.aca(EngineHandle.getCPtr(engineHandle));
                        break;
                    case 800:
                        loaded = plecoengineJNI.acb(EngineHandle.getCPtr(engineHandle));
                        break;
                    case 801:
                        loaded = plecoengineJNI.acc(EngineHandle.getCPtr(engineHandle));
                        break;
                    default:
                        loaded = false;
                        break;
                }
                if (loaded) {
                    AddonFilesStatus[i] = true;
                }
            }
            // Any flip in either direction, such as a file deleted or newly loaded, triggers a
            // single releaseEngines after the loop.
            if (AddonFilesStatus[i] != wasLoaded) {
                changed = true;
            }
        }
        if (changed) {
            releaseEngines();
        }

        Activity activity = context instanceof Activity ? (Activity) context : null;
        // Several add-on slots feed one engine flag: slots 1 or 3 set abm, and slots 0, 2 or 4 set
        // abn.
        plecoengineJNI.abm(EngineHandle.getCPtr(engineHandle), AddonFilesStatus[1] || AddonFilesStatus[3]);
        plecoengineJNI.abn(EngineHandle.getCPtr(engineHandle), AddonFilesStatus[0] || AddonFilesStatus[2] || AddonFilesStatus[4]);
        plecoengineJNI.abr(EngineHandle.getCPtr(engineHandle), AddonFilesStatus[6]);
        plecoengineJNI.abs(EngineHandle.getCPtr(engineHandle), AddonFilesStatus[5]);

        // activity is null when the context is not an Activity.
        if (this.tts == null) {
            speakWithDefaultEngine(null, activity);
        }
        // Registered only once per process, since downloadManager stays set afterwards. Exported
        // because the TTS-data broadcast comes from the speech engine's app, not this one.
        if (downloadManager == null) {
            downloadManager = new AddonsUpdateReceiver(this, (byte) 5);
            IntentFilter filter = new IntentFilter("android.speech.tts.engine.TTS_DATA_INSTALLED");
            registerReceiver(downloadManager, filter, Context.RECEIVER_EXPORTED);
        }
    }
}
