/*
 * Sends a registration request to the server named by R.string.reg_server_url in one of two modes,
 * which the constructor fixes. onPreExecute runs on the UI thread: it shows a progress dialog and
 * gathers engine or device data into fields. doInBackground posts the request off the UI thread
 * and returns the response body split into lines, or null on any failure. onPostExecute dismisses
 * the dialog and treats the first line as a numeric response code. Mode 0 can go on to query the
 * billing client, while mode 1 feeds returned data to the engine and shows a result dialog. The
 * fields carry state between these three phases.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.Collections;
import java.util.Locale;

// Used both for Google Play registration (mode 0) and for manual registration (mode 1).
public final class PreclearTask extends AsyncTask<String, Object, Object> {
	/**
	 * Every branch tests mode against this value, so any other mode takes the manual path.
	 */
	public static final int REGISTER_ALWAYS = 0;
	public final byte mode;
	/**
	 * Created in onPreExecute and dismissed first thing in onPostExecute; in mode 0 it stays null
	 * when there is no activity or dialogs are hidden.
	 */
	public ProgressDialog progressDialog;
	// In manual mode these four hold the action, device id, registration id and sequence in turn.
	public String deviceId;
	public String registrationId;
	public String googleSku;
	/**
	 * Mode 0 sets this for a preclearbuy action; manual mode parses it from the fifth argument.
	 * onPostExecute branches on it.
	 */
	public boolean preclear;
	public String sequence;

	// The app SKU in Google Play mode, the activity in manual mode.
	public Object skuOrActivity;

	// The DownloadManager in Google Play mode, the registration client in manual mode.
	public Object holder;
	/**
	 * In mode 0 this suppresses the progress dialog and most error dialogs.
	 */
	public boolean dontShowProgressDialog;

	/**
	 * Mode 0 constructor; the activity, app, engine session and billing client are all reached
	 * through the DownloadManager.
	 */
	public PreclearTask(DownloadManager downloadManager, boolean hideProgressDialog) {
		this.mode = REGISTER_ALWAYS;
		this.holder = downloadManager;
		dontShowProgressDialog = hideProgressDialog;
	}

	/**
	 * Manual constructor; holder stays null until onPreExecute builds the request client.
	 */
	public PreclearTask(BelrarenDroidMainActivity activity) {
		this.mode = 1;
		this.preclear = false;
		this.dontShowProgressDialog = false;
		this.skuOrActivity = activity;
	}

	@Override
	public final void onPreExecute() {
		if (mode == REGISTER_ALWAYS) {
			DownloadManager cdm = (DownloadManager)holder;
			if ((cdm.activity != null) && (!dontShowProgressDialog)) {
				this.progressDialog = ProgressDialog.show(cdm.activity, "", "Working...", true);
			}

			// If getEngine returns null, deviceId, registrationId and sequence stay null.
			EngineHandle engine = cdm.app.getEngine(null);
			if (engine != null) {
				this.deviceId = BelrarenEngineApi.getEngineText(engine, cdm.app);
				this.registrationId = BelrarenEngineApi.getEngineName(engine);
				Locale locale = Locale.US;
				// The native call's number becomes a decimal string by concatenation.
				this.sequence = ("" + plecoengineJNI.amk(EngineHandle.getCPtr(engine)));
			}
		} else {
			Context act = (BelrarenDroidMainActivity)this.skuOrActivity;
			this.progressDialog = ProgressDialog.show(act, "", "Working...", true);
			// Not cancelable, so only onPostExecute removes it.
			this.progressDialog.setCancelable(false);
			try {
				// The client is built on the UI thread. If that throws, holder is null,
				// doInBackground returns null, and onPostExecute reports a connection failure.
				DeviceInfoMap client = new RequestFactory().newRequest(act.getResources().getString(R.string.reg_server_url));
				this.holder = client;
				RegistrationSettingsFragment.collectDeviceInfo(act, client);
			} catch (Exception e) {
				this.holder = null;
			}
		}
	}

	@Override
	public final Object doInBackground(String[] in) {
		if (mode == REGISTER_ALWAYS) {
			String[] par = in;
			DownloadManager cdm = (DownloadManager)holder;
			// par[0] is the action. A preclearbuy action also needs par[1], the store SKU, and
			// par[2], the app SKU, which replaces skuOrActivity.
			String action = par[0];
			if (action.equals("preclearbuy")) {
				preclear = true;
				googleSku = par[1];
				skuOrActivity = par[2];
			} else {
				preclear = false;
			}

			RequestFactory factory = new RequestFactory();
			try {
				// A new client is built for each request: device info is added first, then each
				// value is tagged with the name given as the second argument.
				DeviceInfoMap client = factory.newRequest(cdm.app.getResources().getString(R.string.reg_server_url));
				RegistrationSettingsFragment.collectDeviceInfo(cdm.activity, client);
				client.put(action, "action");
				client.put(deviceId, "devid");
				client.put(registrationId, "regid");
				client.put(sequence, "seq");
				// Mode 0 always sends type gplay, while the manual path sends an empty
				// manualentered field instead.
				client.put("gplay", "type");
				if (preclear) {
					client.put(googleSku, "googlesku");
					client.put((String)skuOrActivity, "plecosku");
				}
				// Same timeouts and POST as the manual path.
				client.connectTimeout = 10000;
				client.readTimeout = 30000;
				client.usePost = true;
				// Splitting with limit -1 keeps trailing empty strings, so a body whose three
				// lines each end in a newline gives four elements, the last one empty. Any
				// exception falls through to return null.
				return ((String)client.execute().body).split("\n",-1);
			} catch (Exception ex) {
			}
			return null;
		}
		String[] par = in;
		// Six arguments are expected; Boolean.valueOf makes only a case-insensitive "true" count
		// as true.
		deviceId = par[0];
		registrationId = par[1];
		sequence = par[2];
		googleSku = par[3];
		preclear = Boolean.valueOf(par[4]);
		dontShowProgressDialog = Boolean.valueOf(par[5]);

		DeviceInfoMap registrationClient = (DeviceInfoMap)this.holder;
		// A null client means creation failed in onPreExecute, so the result is null.
		if (registrationClient != null) {
			try {
				// Field names follow the argument order: the first argument goes as action, the
				// second as devid, the third as regid and the fourth as seq.
				registrationClient.put(deviceId, "action");
				registrationClient.put(registrationId, "devid");
				registrationClient.put(sequence, "regid");
				registrationClient.put(googleSku, "seq");
				registrationClient.put("", "manualentered");

				registrationClient.connectTimeout = 10000;
				registrationClient.readTimeout = 30000;
				registrationClient.usePost = true;
				return ((String)registrationClient.execute().body).split("\n",-1);
			}
			catch (Exception localException) {
			}
		}
		return null;
	}

	@Override
	public final void onPostExecute(Object in) {
		if (mode == REGISTER_ALWAYS) {
			String[] vals = (String[])in;
			boolean dontShowProgressDialog_ = dontShowProgressDialog;
			DownloadManager cdm = (DownloadManager)holder;

			// IllegalArgumentException from dismiss is ignored, so the response is still handled.
			Dialog localDialog = this.progressDialog;
			if ((localDialog != null) && (localDialog.isShowing())) {
				try {
					this.progressDialog.dismiss();
				}
				catch (IllegalArgumentException localIllegalArgumentException) {
				}
			}
			// Null means the request failed; when there is no activity, a non-null response is
			// ignored entirely, billing queries included.
			if (vals == null) {
				if ((cdm.activity != null) && (!dontShowProgressDialog_)) {
					BelrarenDroid.showCharSequenceDialog(cdm.activity, "Connection Failed", "Could not connect to registration server. Please try again later, or contact support@vendor.example for assistance.");
				}
			}
			else if (cdm.activity != null) {
				// At least three lines are needed: code, title and message.
				if (vals.length < 3) {
					if ((cdm.activity != null) && (!dontShowProgressDialog_)) {
						BelrarenDroid.showCharSequenceDialog(cdm.activity, "Invalid Response", "Invalid response received from registration server; contact support@vendor.example for assistance.");
					}
				}
				else {
					String strResponseCode = vals[0].trim();
					String strTitle = vals[1].trim();
					String strMessage = vals[2].trim();

					long responseCode = 0;
					try
					{
						// The first line must parse as a long, such as 1 or 5; anything else shows
						// Invalid Response and stops.
						responseCode = Long.parseLong(strResponseCode);
					} catch (NumberFormatException ne) {
						if ((cdm.activity != null) && (!dontShowProgressDialog_))
							BelrarenDroid.showCharSequenceDialog(cdm.activity, "Invalid Response", "Invalid response received from registration server; contact support@vendor.example for assistance.");
						return;
					}

					// A caret stands for a line break, so Title^Line becomes two lines.
					String strTitleFixed = strTitle.replace('^', '\n');
					String strMessageFixed = strMessage.replace('^', '\n');

					if (responseCode == 1) {
						// For a preclear purchase, details are queried for the single in-app
						// product googleSku, and BillingContext mode 21 on this task receives the
						// answer.
						if (preclear) {
							ProductQuery c = new ProductQuery();
							ProductSpecBuilder b2 = new ProductSpecBuilder();
							b2.productId = googleSku;
							b2.productType = "inapp";
							c.setProductList(Collections.singletonList(b2.build()));
							if (c.productList != null) {
								ProductQuery c2param = c.build();
								cdm.billingClient.queryProducts(c2param, new BillingContext(this, (byte) 21));
							} else {
								Preconditions3.illegalArgument("Product list must be set to a non empty list.");
							}
						} else {
							// Otherwise existing purchases are queried with a 30000 timeout, and
							// the MultiRoleDelegate receives the result.
							try {
								BillingClientImpl tmp = cdm.billingClient;
								RegistrationCallback ret = new MultiRoleDelegate(this, (byte) 23);
								// When runWithTimeout returns null, the failure is logged and the
								// callback is answered directly with getTimeoutResult and an empty
								// list.
								if (BillingClientImpl.runWithTimeout(new QueryPurchasesCallable(tmp, ret), 30000L, new QueryTimeoutRunnable(tmp, ret, (byte) 24), tmp.getMainHandler(), tmp.getExecutor()) == null) {
									BillingResult err = tmp.getTimeoutResult();
									tmp.logFailure(25, 9, err);
									ImmutableListBase emptyIterator = ImmutableListSupport.EMPTY;
									ret.onQueryResult(err, RegularListSupport.EMPTY_LIST);
								}
							} catch (Exception e) {
								// Any exception from the billing client shows the billing
								// connection error.
								showConnectionError();
							}
						}
					} else if (responseCode == 5) {
						if ((vals.length > 3)&&(vals[3].length() > 1)) {
							StringBuilder accumulatedBook = new StringBuilder();
							// Lines are joined with no separator, so lines AB and CD give ABCD.
							for (int m = 3; m < vals.length; m++) {
								accumulatedBook.append(vals[m]);
							}
							EngineHandle engine = cdm.session;
							int addonsState = plecoengineJNI.Aa(EngineHandle.getCPtr(engine), accumulatedBook.toString(), cdm.app);
							// Only native results 12432 or 12433 lead to saving the text and
							// settings and announcing the addons update.
							if ((addonsState == 12432) || (addonsState == 12433)) {
								cdm.app.saveNorthHaverBook(accumulatedBook.toString());
								BelrarenDroid.saveEngineSettings();
								cdm.sendAddonsUpdated();
							}
							// This dialog appears even when dialogs are suppressed and cannot be
							// cancelled, so the user must press its button, which ClickHandler2
							// mode 15 handles.
							AlertDialog.Builder builder = new AlertDialog.Builder(cdm.activity);
							builder.setTitle(strTitleFixed);
							builder.setMessage(strMessageFixed);
							builder.setCancelable(false);
							ClickHandler2 clickHandler = new ClickHandler2(this, (byte) 15);
							builder.setPositiveButton("", clickHandler);
							builder.show();
						} else
						if ((cdm.activity != null) && (!dontShowProgressDialog_)) {
							BelrarenDroid.showCharSequenceDialog(cdm.activity, strTitleFixed, strMessageFixed);
						}
					} else if ((cdm.activity != null) && (!dontShowProgressDialog_)) {
						// Any other code just shows the server's title and message.
						BelrarenDroid.showCharSequenceDialog(cdm.activity, strTitleFixed, strMessageFixed);
					}
				}
			}
			return;
		}
		String[] vals = (String[])in;
		BelrarenDroidMainActivity act = (BelrarenDroidMainActivity)this.skuOrActivity;

		Dialog localDialog = this.progressDialog;
		if ((localDialog != null) && (localDialog.isShowing())) {
			try {
				this.progressDialog.dismiss();
			}
			catch (IllegalArgumentException localIllegalArgumentException) {
			}
		}
		// The application context is cast to reach the engine and cardHolder.
		BelrarenDroid cdm = (BelrarenDroid)act.getApplicationContext();
		// Fall back to the download manager's activity when this one is gone
		if ((act.isFinishing()) || (act.isDestroyed()))
		{
			// act becomes null when cardHolder is missing or its activity is null, finishing or
			// destroyed; only a live cardHolder activity replaces it.
			if ((cdm.cardHolder != null) && ((cdm.cardHolder.activity == null) || (cdm.cardHolder.activity.isFinishing()) || (cdm.cardHolder.activity.isDestroyed()) ))
			{
				act = null;
			}
			else if (cdm.cardHolder != null)
			{
				act = cdm.cardHolder.activity;
			}
			else
			{
				act = null;
			}
		}
		// A connection failure gets a dialog whose button goes to DialogClickListener6 mode 0; any
		// exception from show is ignored.
		if (vals == null) {
			if (act != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(act);
				builder.setTitle("Connection Failed");
				builder.setMessage("Could not connect to registration server. Please try again later, or contact support@vendor.example for assistance.");
				builder.setPositiveButton("", new DialogClickListener6(this, act, (byte) 0));
				Dialog d = builder.create();
				try {
					d.show();
				} catch (Exception e) {

				}
			}
		}
		else if (vals.length < 3) {
			BelrarenDroid.showCharSequenceDialog(act, "Invalid Response", "Invalid response received from registration server; contact support@vendor.example for assistance.");
		}
		else {
			String strResponseCode = vals[0].trim();
			String strTitle = vals[1].trim();
			String strMessage = vals[2].trim();

			int responseCode = 0;
			try
			{
				// Parsed as an int here, such as 2; if parsing fails, Invalid Response is shown
				// and the method returns.
				responseCode = Integer.valueOf(strResponseCode).intValue();
			} catch (NumberFormatException ne) {
				BelrarenDroid.showCharSequenceDialog(act, "Invalid Response", "Invalid response received from registration server; contact support@vendor.example for assistance.");
				return;
			}

			String strTitleFixed = strTitle.replace('^', '\n');
			String strMessageFixed = strMessage.replace('^', '\n');

			// Without an engine nothing more happens, not even the result dialog.
			EngineHandle engine = cdm.getEngine(null);
			if (engine != null) {
				if ((responseCode == 1) || (responseCode == 2)) {
					StringBuilder accumulatedBook = new StringBuilder();
					for (int m = 3; m < vals.length; m++) {
						accumulatedBook.append(vals[m]);
					}
					int addonsState = plecoengineJNI.Aa(EngineHandle.getCPtr(engine), accumulatedBook.toString(), cdm);
					// Results 12432 or 12433 save the settings and the text, then broadcast the
					// action named by R.string.addons_updated_intent.
					if ((addonsState == 12432) || (addonsState == 12433)) {
						BelrarenDroid.saveEngineSettings();
						cdm.saveNorthHaverBook(accumulatedBook.toString());

						Intent intent = new Intent();
						intent.setAction(cdm.getString(R.string.addons_updated_intent));
						cdm.sendBroadcast(intent);
					}
				} else if (responseCode == 4) {
					// Code 4 calls clearOgdenvillePrefs and the native ace on the engine, then
					// saves the settings.
					cdm.clearOgdenvillePrefs();
					plecoengineJNI.ace(EngineHandle.getCPtr(engine));
					BelrarenDroid.saveEngineSettings();
				}
				// The dialog appears unless this was a preclear request with a code other than 1,
				// and only when there is a live activity; for example, a preclear request with
				// code 2 shows nothing.
				if ((!this.preclear || responseCode == 1) && act != null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(act);
					builder.setTitle(strTitleFixed);
					builder.setMessage(strMessageFixed);
					// deviceId holds the action here, so for an xreg action with any code except 1
					// or 2, the button goes to DialogClickListener6 mode 1.
					if (responseCode != 1 && responseCode != 2 && this.deviceId.equals("xreg")) {
						builder.setPositiveButton("", new DialogClickListener6(this, act, (byte) 1));
					} else {
						AppDialogClickHandler showDialogListener = new AppDialogClickHandler(cdm, act, (byte) 3);
						builder.setPositiveButton("", showDialogListener);
						// Code 2 adds a button that copies the ID through
						// RegistrationIdConfirmListener.
						if (responseCode == 2) {
							builder.setNeutralButton("Copy ID to Clipboard", new RegistrationIdConfirmListener(act, engine, (byte) 15));
						}
					}
					Dialog d = builder.create();
					try {
						d.show();
					} catch (Exception e) {

					}
				}
			}
		}
	}

	/**
	 * Called after a billing exception in mode 0, so holder must be the DownloadManager; it stays
	 * silent when there is no activity or dialogs are hidden.
	 */
	public void showConnectionError() {
		if (((DownloadManager)holder).activity != null && !dontShowProgressDialog) {
			AlertDialog.Builder builder = new AlertDialog.Builder(((DownloadManager)holder).activity);
			((DownloadManager)holder).app.getResources().getBoolean(R.bool.can_link_to_website);
			builder.setTitle("Connection Error");
			builder.setPositiveButton("", null);
			builder.setMessage("Sorry, could not connect to the Google Play in-app billing service. Please try again later, or contact support@vendor.example for assistance.");
			builder.show();
		}
	}
}
