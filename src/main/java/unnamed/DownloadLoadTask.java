/*
 * Fetches one URI in the background and hands the result to an activity on the UI thread.
 * onPreExecute creates the handler and a spinner dialog. doInBackground copies the content to a
 * temp file when an image, a flashcard file or cached loading is wanted, and otherwise parses
 * http, https or file pages with Jsoup into text. onPostExecute dismisses the dialog and opens the
 * file or the text, or shows an error dialog. outputFile and cancelled are fields shared between
 * the threads, and activity must be set before execute.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.MimeTypeMap;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

// Downloads a URL in the background and opens it as an image, a flashcard file or a reader document.
public final class DownloadLoadTask extends AsyncTask {

    public BelrarenDroidMainActivity activity;
    public boolean isFlashcard;
    public boolean isImage;
    public File outputFile;
    public BelrarenDroid app;
    /**
     * Checked only in onPostExecute; once true, results are dropped without being shown, and any
     * temp file is left in place.
     */
    public boolean cancelled = false;
    public ProgressDialog progressDialog;
    public boolean useCache;
    public Handler handler;

    @Override
    public final void onPreExecute() {
        // Built in onPreExecute, which runs on the UI thread, so runnables posted from
        // doInBackground run there.
        handler = new Handler();

        app = (BelrarenDroid) this.activity.getApplicationContext();
        // True only when an engine handle exists and the engine reports it is dirty; then content
        // URIs and text/plain URLs are also copied to a temp file.
        useCache = (BelrarenDroid.engineHandle != null
                && BelrarenEngineApi.isEngineDirty(BelrarenDroid.engineHandle));
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("Loading...");
        // Back presses and outside taps do not close the dialog; only the Cancel button set below
        // does.
        progressDialog.setCancelable(false);

        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new ClickHandler2(this, (byte) 1));

        progressDialog.show();
    }

    public final File writeTempFile(String extension, InputStream urlInputStream) throws IOException {
        // Each call makes a new temp file with prefix share in the external cache dir, and the
        // stream is copied in 4096-byte chunks until read returns -1.
        outputFile = File.createTempFile("share", StringUtils2.concat(".", extension),
                app.getExternalCacheDir());
        FileOutputStream fileOutput = new FileOutputStream(outputFile, false);
        byte[] data = new byte[4096];
        int count;
        while ((count = urlInputStream.read(data)) >= 0) {
            fileOutput.write(data, 0, count);
        }
        urlInputStream.close();

        fileOutput.close();
        return outputFile;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // params must hold a Uri array; only its first element is used.
        Uri[] uris = (Uri[]) params;
        URL url = null;
        String messageString = null;
        try {
            Uri uri = uris[0];
            String urlString = uri.toString();
            try {
                url = new URL(urlString);
            } catch (MalformedURLException e) {
                // A content: URI is no URL; it is read through the content resolver below.
                if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                    // Any non-content URI that is not a valid URL ends the task with a null
                    // result, which onPostExecute reports as a load error.
                    return null;
                }
            }
            TaskRunnable runnable = new TaskRunnable(this, urlString, (byte) 6, false);
            handler.post(runnable);

            // Null for content URIs, which makes the task return at the protocol check after the
            // optional file copy.
            String protocol = url != null ? url.getProtocol() : null;
            String extension = MimeTypeMap.getFileExtensionFromUrl(urlString);
            // Example: a content URI opened for the reader without a dirty engine skips this
            // block, returns at the protocol check with no file, and ends with the document error
            // dialog.
            if (isImage || isFlashcard || useCache) {
                if (uri.getScheme() != null && uri.getScheme().equals(
                        ContentResolver.SCHEME_CONTENT)) {
                    // Use stream content.
                    try {
                        InputStream urlInputStream = app.getContentResolver().openInputStream(uri);
                        outputFile = writeTempFile(extension, urlInputStream);
                    } catch (Exception e) {
                        outputFile = null;
                        return null;
                    }
                } else if (extension != null) {
                    // Download from url to temporary file if type is suitable.
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    // Other types get here only when useCache is set, and are downloaded only if
                    // their MIME type is text/plain; a .html URL, for example, maps to text/html
                    // and falls through to Jsoup parsing.
                    if (isImage || isFlashcard
                            || (mimeType != null && mimeType.equals("text/plain"))) {
                        HttpURLConnection urlConnection = null;
                        try {
                            urlConnection = (HttpURLConnection) new URL(urlString)
                                    .openConnection();
                            InputStream urlInputStream = new BufferedInputStream(
                                    urlConnection.getInputStream());
                            outputFile = writeTempFile(extension, urlInputStream);
                        } catch (Exception e) {
                            // Any failure clears outputFile and returns null, so onPostExecute
                            // shows the matching error dialog.
                            outputFile = null;
                            return null;
                        } finally {
                            if (urlConnection != null) {
                                urlConnection.disconnect();
                            }
                        }
                    }
                }
            }
            // Images and flashcards take their result from outputFile, not from the return value.
            if (protocol == null || isImage || isFlashcard)
                return null;
            Document doc = null;
            if (protocol.equals("http") || protocol.equals("https")) {
                // Jsoup fetches and parses the page with a 5000 millisecond timeout.
                doc = Jsoup.parse(url, 5000);
            } else if (protocol.equals("file")) {
                doc = Jsoup.parse(new File(url.getPath()), null);
            } else {
                return null;
            }
            Document.OutputSettings outputSettings = new Document.OutputSettings().prettyPrint(
                    false);
            doc.outputSettings(outputSettings);
            doc.select("").append("");
            doc.select("").prepend("");

            messageString = doc.text().replaceAll("", "\n").replaceAll("",
                    "\n\n");
        } catch (FileNotFoundException e) {
            // A missing file ends silently, while other IO errors are printed first; both give
            // null.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return messageString;
    }

    @Override
    public final void onPostExecute(Object result) {
        String messageString = (String) result;
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
        if (cancelled)
            return;
        BelrarenDroidMainActivity activityToDisplay = null;
        // Falls back to the activity held by app.cardHolder when the starting activity is
        // finishing or destroyed.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activityToDisplay = activity;
        } else if (app.cardHolder != null
                && app.cardHolder.activity != null
                && !app.cardHolder.activity.isFinishing()
                && !app.cardHolder.activity.isDestroyed()) {
            activityToDisplay = app.cardHolder.activity;
        }
        if (activityToDisplay == null) {
            // With no live activity to show it, the downloaded file is deleted.
            if (outputFile != null) {
                outputFile.delete();
            }
            return;
        }
        if (isImage) {
            if (outputFile != null) {
                activityToDisplay.openOcrStillImage(Uri.fromFile(outputFile));
            } else {
                BelrarenDroid.showCharSequenceDialog(activityToDisplay, "Load Error",
                        "Sorry, the image could not be downloaded.");
            }
        } else if (isFlashcard) {
            if (outputFile != null) {
                FlashcardSettingsFragment.startCardImport(activityToDisplay,
                        Uri.fromFile(outputFile));
            } else {
                BelrarenDroid.showCharSequenceDialog(activityToDisplay, "Load Error",
                        "Sorry, the flashcard file could not be downloaded.");
            }
        } else {
            // A file wins over text: a text/plain URL copied to a temp file opens as a reader file
            // even though its page was also parsed into text.
            if (outputFile != null) {
                activityToDisplay.openReaderFile(Uri.fromFile(outputFile));
            } else if (messageString != null) {
                // The text goes to the readerClip section under the documentReaderForceText key.
                Bundle args = new Bundle();
                args.putString("documentReaderForceText", messageString);
                activityToDisplay.openSection("readerClip", null, args, false);
            } else {
                BelrarenDroid.showCharSequenceDialog(activityToDisplay, "Load Error",
                        "Sorry, the document could not be downloaded.");
            }
        }
    }
}
