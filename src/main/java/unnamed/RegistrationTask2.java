/*
 * Background task that sends store purchase records, together with device and registration details
 * from the engine, to a registration server, then acts on the reply. onPreExecute runs first on
 * the UI thread: it shows a progress dialog unless the task is silent, then reads the device id,
 * the registration id and the sequence number from the engine. doInBackground uses those fields to
 * build and POST the request. onPostExecute dismisses the dialog, parses the newline-separated
 * reply, and then updates the add-on records or shows a dialog. Any failure during the request
 * comes back as a null result.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.Locale;

// HTTP registration / purchase request helper.
// Submits the store purchase for activation to a server with the local registration details.
public final class RegistrationTask2 extends AsyncTask {
    public ProgressDialog progressDialog;
    public final boolean silent;
    public EngineHandle session;
    public String devId;
    public String regId;
    public String sequence;
    public final DownloadManager owner;

    public RegistrationTask2 (final DownloadManager owner, final boolean silent) {
        super();
        this.owner = owner;
        this.silent = silent;
    }

    @Override
    public Object doInBackground(final Object[] params) {
        final String[] initialParams = (String[]) params;
        final DownloadManager ownerClass = owner;
        final BelrarenDroid app = ownerClass.app;
        final RequestFactory factory = new RequestFactory();
        try {
            final DeviceInfoMap deviceInfo =
                factory.newRequest(app.getResources().getString(R.string.reg_server_url));
            RegistrationSettingsFragment.collectDeviceInfo(app, deviceInfo);
            deviceInfo.put("ambuy", "action");
            deviceInfo.put(this.devId, "devid");
            deviceInfo.put(this.regId, "regid");
            deviceInfo.put(this.sequence, "seq");
            final String buyServer = "gplay";
            deviceInfo.put(buyServer, "type");
            // Each transaction takes three entries: reference, data, signature
            final int loopEnd = initialParams.length / 3;
            final Locale us = Locale.US;

            deviceInfo.put("" + loopEnd, "transcount");
            for (int i = 0; i < loopEnd; i++) {
                final String curPurRef = ownerClass.label;
                final String checkPurRef = initialParams[i * 3];
                // A transaction that matches the owner's pending label clears that label when
                // fewer than 300000 ms (five minutes) have passed since the owner's timestamp.
                if (curPurRef != null && checkPurRef.equals(curPurRef)) {

                    final long ntime = System.currentTimeMillis();
                    if (ntime - ownerClass.timestamp < 300000L) {
                        ownerClass.label = null;
                    }
                }
                final Locale us2 = Locale.US;

                final int trans = i + 1;
                // Transactions are numbered from 1, so the first one uses the names 1, data1 and
                // signature1.
                deviceInfo.put(initialParams[i * 3], trans + "");
                deviceInfo.put(initialParams[(i * 3) + 1], "data" + trans);
                deviceInfo.put(initialParams[(i * 3) + 2], "signature" + trans);
            }

            deviceInfo.connectTimeout = 10000;
            deviceInfo.readTimeout = 30000;
            deviceInfo.usePost = true;

            final DataWrapper reply = deviceInfo.execute();
            final String result = (String) reply.body;

            // A limit of -1 keeps trailing empty lines, so a reply ending in a newline still
            // yields its full piece count.
            return result.split("\n", -1);

        } catch (final Exception e) {
            return null;
        }
    }

    @Override
    public void onPostExecute(final Object result) {
        final String[] responsePieces = (String[]) result;

        // An IllegalArgumentException from dismiss is swallowed so handling of the reply still
        // goes on.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (final IllegalArgumentException e) {

            }
        }
        final DownloadManager ownerClass = owner;
        // The error dialogs here and below appear only when an activity is attached and the task
        // is not silent.
        if (responsePieces == null) {
            if (ownerClass.activity != null && !silent) {
                final BelrarenDroidMainActivity activity = ownerClass.activity;
                BelrarenDroid.showCharSequenceDialog(activity,
                "Connection Failed", "Could not connect to registration server. "
                    + "Please try again later, or contact support@helpdesk.example for assistance.");
            }
            return;
        }
        // String[]: 0 == return code, 1 == title, 2 == message, 3+ == add on list
        if (responsePieces.length < 3) {
            if (ownerClass.activity != null && !silent) {
                final BelrarenDroidMainActivity activity = ownerClass.activity;
                BelrarenDroid.showCharSequenceDialog(activity,
                "Invalid Response", "Invalid response received from registration server; "
                + "contact support@helpdesk.example for assistance.");
            }
            return;
        }

        final int rc;
        final String title;
        final String message;

        final String rcString = responsePieces[0].trim();
        final String rawTitle = responsePieces[1].trim();
        final String rawMessage = responsePieces[2].trim();

        try {
            // A first line that is not numeric, such as OK, is reported as an invalid response.
            rc = Integer.valueOf(rcString);
        } catch (final NumberFormatException e) {
            if (ownerClass.activity != null && !silent) {
                final BelrarenDroidMainActivity activity = ownerClass.activity;
                BelrarenDroid.showCharSequenceDialog(activity,
                "Invalid Response", "Invalid response received from registration server; "
                    + "contact support@helpdesk.example for assistance.");
            }
            return;
        }

        // Each ^ in the title and the message becomes a line break, so A^B shows as two lines.
        title = rawTitle.replace('^', '\n');
        message = rawMessage.replace('^', '\n');

        // Codes 1 and 4 update the add-on records in the engine
        if (rc == 1) {

            // Pass the add-on list to the engine and record it if the engine accepts it
            final StringBuilder sb = new StringBuilder();
            // Lines from index 3 onward are joined with no separator, because split already
            // removed the newlines between them.
            for (int i = 3; i < responsePieces.length; ++i) {
                sb.append(responsePieces[i]);
            }
            final EngineHandle session = this.session;
            final String response = sb.toString();
            final BelrarenDroid ddroid = ownerClass.app;
            final int nrc = plecoengineJNI.Aa(EngineHandle.getCPtr(session), response, ddroid);
            // Only these two engine return codes cause the joined list to be saved, the settings
            // to be persisted and listeners to be told of the update.
            if (nrc == 12432 || nrc == 12433) {
                ownerClass.app.saveNorthHaverBook(sb.toString());
                BelrarenDroid.saveEngineSettings();
                ownerClass.sendAddonsUpdated();
            }
        } else if (rc == 4) {
            // Code 4 ignores the add-on list. It clears the preferences, calls the engine with the
            // session pointer, then saves the settings and announces the update.
            ownerClass.app.clearOgdenvillePrefs();
            plecoengineJNI.ace(EngineHandle.getCPtr(session));
            BelrarenDroid.saveEngineSettings();
            ownerClass.sendAddonsUpdated();
        }
        // A silent run whose message mentions restore, in any letter case, takes the quiet path
        // below.
        final boolean monitorStatus = silent &&
            message.length() > 0 && message.toLowerCase().contains("restore");

        if (title.length() > 0 && message.length() > 0 && ownerClass.activity != null) {
            // In that restore case with code 1, no dialog is shown: the listener refreshes and the
            // activity is attached again instead.
            if (monitorStatus && rc == 1) {
                if (ownerClass.listener != null) {
                    ownerClass.listener.refreshData(false);
                }
                ownerClass.app.attachMainActivity(ownerClass.activity);
            } else {
                final AlertDialog.Builder builder =
                    new AlertDialog.Builder(ownerClass.activity);
                builder.setTitle(title);
                builder.setMessage(message);
                // A code 1 dialog cannot be cancelled, so the user must press its button, which is
                // handled by ClickHandler2 with argument 16.
                if (rc == 1) {
                    builder.setCancelable(false);
                    builder.setPositiveButton("", new ClickHandler2(this, (byte) 16));
                } else {
                    builder.setPositiveButton("", null);
                }
                builder.create().show();
            }
        } else {
            // An empty title or message, or no attached activity, leads straight to refreshing the
            // add-on files with whatever activity is present.
            ownerClass.app.refreshAddonFiles(ownerClass.activity);
        }
    }

    @Override
    public void onPreExecute() {
        final DownloadManager ownerClass = owner;
        if (ownerClass.activity != null && !silent) {
            try {
                final BelrarenDroidMainActivity activity = ownerClass.activity;
                final ProgressDialog upDialog = ProgressDialog.show(activity,
                "", "Working...", true);
                progressDialog = upDialog;
            } catch (final Exception e) {
            }
        }

        session = ownerClass.app.getEngine(null);
        // Without an engine, the ids and the sequence stay null, and doInBackground still sends
        // the request with those fields as they are.
        if (session == null) {
            return;
        }

        final EngineHandle session = this.session;
        final BelrarenDroid rsrc = ownerClass.app;
        final String deviceId = BelrarenEngineApi.getEngineText(session, rsrc);
        devId = deviceId;

        final EngineHandle session2 = this.session;
        final String registrationId = BelrarenEngineApi.getEngineName(session2);
        regId = registrationId;
        final Locale us = Locale.US;

        // The sequence number is read from the engine through its native interface and is sent as
        // decimal text.
        final long sequenceNumber = plecoengineJNI.amk(EngineHandle.getCPtr(session2));
        sequence = sequenceNumber + "";
    }
}
