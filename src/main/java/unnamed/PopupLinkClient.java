/*
 * WebView client for a popup. After the site prefix is stripped, a link starting with either
 * internal prefix closes the dialog and is passed to the fragment's putValue. Any other URL
 * returns false, so the WebView loads it normally.
 */
package unnamed;

import android.app.AlertDialog;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;

public final class PopupLinkClient extends WebViewClient {
	public final BelrarenDocumentReaderFragment fragment;
	public AlertDialog dialog;

	public PopupLinkClient(BelrarenDocumentReaderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		// The request overload forwards the URL string, so both entry points share one rule.
		return this.shouldOverrideUrlLoading(view, request.getUrl().toString());
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String string) {
		// strip the 22-character site prefix so only the internal link remains
		String iAmNight = string.startsWith("https://links.example/") ? string.substring(22) : string;
		if (!iAmNight.startsWith("plecodocinternallink") && !iAmNight.startsWith("plecodocnote")) {
			return false;
		} else {
			// dialog must be assigned before an internal link arrives, since it is dismissed here
			// without a check.
			this.dialog.dismiss();
			this.fragment.putValue(iAmNight, -1, null, false);
			return true;
		}
	}
}
