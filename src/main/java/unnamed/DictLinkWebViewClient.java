/*
 * Intercepts link clicks in a WebView that shows dictionary HTML and routes them to one of three
 * owner kinds, chosen by the type byte given at construction. A link with the same-dict-note
 * prefix carries an index after the prefix. The dictionary index and the note flag come from tags
 * stored on the WebView, and the owner is asked to show that entry. Only the type-0 owner also
 * opens http links in an external viewer, and unmatched URLs return false so the WebView loads
 * them itself.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belraren.chinesesystem.BelrarenPopupReaderView;
import com.belraren.chinesesystem.R;

public final class DictLinkWebViewClient extends WebViewClient {
    // Selects which kind of owner the target is: 0 = DetailsFragment, 1 = SessionHost, else BelrarenPopupReaderView.
    public final byte type;
    /**
     * This is cast to a concrete owner class only inside the branch that matches type, so the
     * object and the type byte must agree.
     */
    public final Object target;

    public DictLinkWebViewClient(Object obj, byte b) {
        this.type = b;
        this.target = obj;
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Every branch forwards the URL string to the string overload, where all routing happens.
        switch (this.type) {
            case 0:
                return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
            case 1:
                return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
            default:
                return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
        }
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        byte b = this.type;
        boolean handled = false;
        Object obj = this.target;
        switch (b) {
            case 0:
                DetailsFragment detailsFragment = (DetailsFragment) obj;
                if (str.startsWith("belraren-same-dict-note-index:")) {
                    // Stripping the prefix leaves the number, so belraren-same-dict-note-index:12
                    // becomes 12. replace removes every occurrence, not only the leading one.
                    String replace = str.replace("belraren-same-dict-note-index:", "");
                    // Both tags must be set on the WebView before any link is clicked. They are
                    // read outside the try block, so a missing tag is not caught here.
                    int intValue = ((Integer) webView.getTag(R.id.html_alert_dict_index)).intValue();
                    boolean booleanValue = ((Boolean) webView.getTag(R.id.html_alert_is_note)).booleanValue();
                    try {
                        // A non-numeric suffix throws NumberFormatException, which is swallowed.
                        // The link still counts as handled, so the WebView does not try to load
                        // the custom scheme.
                        int parseInt = Integer.parseInt(replace);
                        Handler handler = DetailsFragment.UI_HANDLER;
                        detailsFragment.showDictNote(intValue, parseInt, booleanValue, true);
                    } catch (Exception unused) {
                    }
                    handled = true;
                } else if (str.startsWith("http")) {
                    try {
                        // Opens the URL through an ACTION_VIEW intent, and any exception, such as
                        // no activity to handle it, is ignored.
                        detailsFragment.getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                    } catch (Exception unused2) {
                    }
                    // This is set even when the launch fails, so the WebView never navigates to
                    // http links itself for this owner.
                    handled = true;
                }
                return handled;
            case 1:
                // Type 1 handles only note links, so http links fall through and return false.
                if (str.startsWith("belraren-same-dict-note-index:")) {
                    String replace2 = str.replace("belraren-same-dict-note-index:", "");
                    int intValue2 = ((Integer) webView.getTag(R.id.html_alert_dict_index)).intValue();
                    boolean booleanValue2 = ((Boolean) webView.getTag(R.id.html_alert_is_note)).booleanValue();
                    try {
                        ((FlashSessionFragment) obj).showDictEntry(intValue2, Integer.parseInt(replace2), booleanValue2, true);
                    } catch (Exception unused3) {
                    }
                    handled = true;
                }
                return handled;
            default:
                // The default branch treats note links the same way as type 1 but asks the popup
                // reader view to show the entry.
                if (str.startsWith("belraren-same-dict-note-index:")) {
                    String replace3 = str.replace("belraren-same-dict-note-index:", "");
                    int intValue3 = ((Integer) webView.getTag(R.id.html_alert_dict_index)).intValue();
                    boolean booleanValue3 = ((Boolean) webView.getTag(R.id.html_alert_is_note)).booleanValue();
                    try {
                        BelrarenPopupReaderView belrarenPopupReaderView = (BelrarenPopupReaderView) obj;
                        int parseInt2 = Integer.parseInt(replace3);
                        int i = BelrarenPopupReaderView.DEFAULT_FLAGS;
                        belrarenPopupReaderView.showDictionaryEntry(intValue3, parseInt2, booleanValue3, true);
                    } catch (Exception unused4) {
                    }
                    handled = true;
                }
                return handled;
        }
    }
}
