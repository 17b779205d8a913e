package com.pspdfkit.ui;

import a.j.b;
import a.q;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.IdRes;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.pspdfkit.PSPDFKit;
import com.pspdfkit.R;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.configuration.PSPDFConfiguration;
import com.pspdfkit.document.DataProvider;
import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.events.EventBus;
import com.pspdfkit.exceptions.PSPDFInvalidLicenseException;
import com.pspdfkit.framework.FrameworkCache;
import com.pspdfkit.framework.bitmaps.BitmapCache;
import com.pspdfkit.framework.utilities.Logger;
import com.pspdfkit.framework.utilities.SchedulerProvider;
import com.pspdfkit.framework.utilities.UriListUtils;
import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.framework.views.page.PDFInternalPageView;
import com.pspdfkit.listeners.ActivityListener;
import com.pspdfkit.listeners.DocumentListener;
import com.pspdfkit.listeners.TextSelectionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Embeddable PSPDFKit Presenter for an Activity. Once set up, can conveniently be used
 * as a normal Fragment.
 */
@SuppressWarnings("Convert2Diamond")
public class PSPDFFragment extends Fragment implements DocumentListener {

    //////////////////////////////////////////////////////////////////////////
    // region Constants
    //////////////////////////////////////////////////////////////////////////

    /**
     * Constant for the configuration Bundle parameter.
     */
    public static final String PARAM_CONFIGURATION = "PSPDFKit.Configuration";

    /**
     * Constant for the document Bundle parameter.
     */
    public static final String PARAM_DOCUMENT_PATHS = "PSPDFKit.Document";

    /**
     * Constant for the password Bundle parameter.
     */
    public static final String PARAM_PASSWORDS = "PSPDFKit.P";

    /**
     * Constant for the custom data provider Bundle parameter.
     */
    public static final String PARAM_SOURCE = "PSPDFKit.Source";

    /**
     * Constant for the content signatures.
     */
    public static final String PARAM_CONTENT_SIGNATURES = "PSPDFKit.ContentSignatures";

    /**
     * Internal id for the documentView. This is used to restore instance state.
     */
    @IdRes
    public static final int DOCUMENT_VIEW_ID = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? View.generateViewId() : 22343216;

    //////////////////////////////////////////////////////////////////////////
    // region Fields
    //////////////////////////////////////////////////////////////////////////

    /**
     * The password provided in case of encrypted documents.
     */
    @Nullable
    List<String> passwords;

    /**
     * The content signatures to sign annotations in the document with.
     */
    @Nullable
    private List<String> contentSignatures;

    /**
     * URIs which should be loaded by this fragment.
     */
    @Nullable
    private List<Uri> documentUris;

    /**
     * The provider that should be used instead of URIs.
     */
    @Nullable
    private DataProvider customDataProvider;

    /**
     * The PSPDF configuration to build the view with.
     */
    private PSPDFConfiguration configuration;

    /**
     * The custom background color for the fragment.
     */
    private int backgroundColor = Color.TRANSPARENT;

    //////////////////////////////////////////////////////////////////////////
    // region Document state
    //////////////////////////////////////////////////////////////////////////

    /**
     * The current document, null if there is an error while opening it.
     */
    @Nullable
    PSPDFDocument document;

    /**
     * Will only be non null whenever we throw an error while opening.
     */
    @Nullable
    Throwable loadError;

    /**
     * Whether there was a password error.
     */
    boolean passwordRequired;

    /**
     * Whether the view hierarchy has been created.
     */
    boolean viewCreated = false;

    //////////////////////////////////////////////////////////////////////////
    // region Views
    //////////////////////////////////////////////////////////////////////////
    private FrameLayout rootLayout;
    protected View errorView;
    protected ProgressBar progressBar;
    protected EditText passwordField;

    //////////////////////////////////////////////////////////////////////////
    // region Helpers
    //////////////////////////////////////////////////////////////////////////
    DocumentView documentView;
    private InputMethodManager imm;
    /**
     * Page to show once a document is set. onDestroyView copies the current page into it, saved
     * state restores it, and showDocument applies it.
     */
    private int displayedPage = 0;

    /**
     * Non-transient document listener. It's referenced weakly through a {@link WeakHashMap}.
     * User should be taking care of references.
     */
    @NonNull
    final Set<DocumentListener> documentListeners = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<DocumentListener, Boolean>()));

    //////////////////////////////////////////////////////////////////////////
    // region Subscriptions
    //////////////////////////////////////////////////////////////////////////

    /** Non retainable store for currently active subscriptions. */
    private b subscriptions = new b();

    /**
     * Kept here so a listener set before onCreateView reaches the DocumentView when it is built.
     */
    @Nullable
    private TextSelectionListener textSelectionListener;

    // endregion

    /**
     * Use this method to create a new PDF fragment based on a file on the device.
     *
     * @param documentUri A {@link android.net.Uri} to the document file.
     * @param configuration A {@link PSPDFConfiguration} to configure the view.
     * @return A new fragment.
     */
    public static PSPDFFragment newInstance(@NonNull Uri documentUri, @NonNull PSPDFConfiguration configuration) {
        // Delegates with no password and no content signature.
        return newInstance(documentUri, null, configuration);
    }

    /**
     * Use this method to create a new PDF fragment based on a file on the device.
     *
     * @param documentUri A {@link android.net.Uri} to the document file.
     * @param password The password (string) if the document is encrypted.
     * @param configuration A {@link PSPDFConfiguration} to configure the view.
     * @return A new fragment.
     */
    public static PSPDFFragment newInstance(@NonNull Uri documentUri, @Nullable String password, @NonNull PSPDFConfiguration configuration) {
        return newInstance(documentUri, password, null, configuration);
    }

    /**
     * Use this method to create a new PDF fragment based on a file on the device.
     * It also allows to specify how annotations will be signed via a content signature.
     *
     * @param documentUri A {@link android.net.Uri} to the document file.
     * @param password Optional user password used for decryption of the document. Can be <code>null</code>.
     * @param contentSignature Optional content signature used when signing an annotation. Can be <code>null</code>.
     * @param configuration A {@link PSPDFConfiguration} to configure the view.
     * @return A new fragment.
     */
    public static PSPDFFragment newInstance(@NonNull Uri documentUri, @Nullable String password, @Nullable String contentSignature, @NonNull PSPDFConfiguration configuration) {
        // Even a single URI, password or signature is stored as a list. onCreate and loadDocument
        // then read one format for single and combined documents.
        Bundle args = new Bundle();
        args.putParcelableArrayList(PARAM_DOCUMENT_PATHS, UriListUtils.toUriList(documentUri));
        args.putStringArrayList(PARAM_PASSWORDS, UriListUtils.toStringList(password));
        args.putStringArrayList(PARAM_CONTENT_SIGNATURES, UriListUtils.toStringList(contentSignature));
        args.putParcelable(PARAM_CONFIGURATION, configuration);
        PSPDFFragment fragment = new PSPDFFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Use this method to create a new PDF fragment based on a file on the device.
     *
     * @param documentUris A list of URIs for documents that can be combined into one.
     * @param configuration A {@link PSPDFConfiguration} to configure the view.
     * @return A new fragment.
     */
    public static PSPDFFragment newInstance(@NonNull List<Uri> documentUris, @NonNull PSPDFConfiguration configuration) {
        return newInstance(documentUris, null, configuration);
    }

    /**
     * Use this method to create a new PDF fragment for a custom data provider.
     *
     * @param dataProvider A DataProvider supplying the document.
     * @param password The password (string) if the document is encrypted.
     * @param configuration A {@link PSPDFConfiguration} to configure the view.
     * @return A new fragment.
     */
    public static PSPDFFragment newInstance(@NonNull DataProvider dataProvider, @Nullable String password, @NonNull PSPDFConfiguration configuration) {
        return newInstance(dataProvider, password, null, configuration);
    }

    /**
     * Use this method to create a new PDF fragment for a custom data provider.
     * It also allows to specify how annotations will be signed via a content signature.
     *
     * @param dataProvider A DataProvider supplying the document.
     * @param password Optional user password used for decryption of the document. Can be <code>null</code>.
     * @param contentSignature Optional content signature used when signing an annotation. Can be <code>null</code>.
     * @param configuration A {@link PSPDFConfiguration} to configure the view.
     * @return A new fragment.
     */
    public static PSPDFFragment newInstance(@NonNull DataProvider dataProvider, @Nullable String password, @Nullable String contentSignature, @NonNull PSPDFConfiguration configuration) {
        // Only a Parcelable provider goes into the arguments. Any provider is also stored in the
        // field, so one that isn't Parcelable exists only on this instance.
        Bundle args = new Bundle();
        args.putParcelable(PARAM_CONFIGURATION, configuration);
        args.putStringArrayList(PARAM_PASSWORDS, UriListUtils.toStringList(password));
        args.putStringArrayList(PARAM_CONTENT_SIGNATURES, UriListUtils.toStringList(contentSignature));
        if (dataProvider instanceof Parcelable) {
            args.putParcelable(PARAM_SOURCE, (Parcelable) dataProvider);
        }
        PSPDFFragment fragment = new PSPDFFragment();
        fragment.setArguments(args);
        // rootLayout is still null here, so this only stores the provider; loading starts later
        // from onCreateView.
        fragment.setCustomPdfSource(dataProvider);
        return fragment;
    }

    /**
     * Use this method to create a new PDF fragment based on a file on the device.
     *
     * @param documentUris A list of URIs for documents that can be combined into one.
     * @param passwords The list of passwords if the documents are encrypted. The <code>passwords.get(i)</code> can be <code>null</code> if
     *                 the document at <code>documentUris.get(i)</code> is not encrypted.
     * @param configuration A {@link PSPDFConfiguration} to configure the view.
     * @return A new fragment.
     */
    public static PSPDFFragment newInstance(@NonNull List<Uri> documentUris, @Nullable List<String> passwords, @NonNull PSPDFConfiguration configuration) {
        return newInstance(documentUris, passwords, null, configuration);
    }

    /**
     * Use this method to create a new PDF fragment based on a file on the device.
     *
     * @param documentUris A list of URIs for documents that can be combined into one.
     * @param passwords The list of passwords if the documents are encrypted. The <code>passwords.get(i)</code> can be <code>null</code> if
     *                 the document at <code>documentUris.get(i)</code> is not encrypted.
     * @param contentSignatures The list of content signatures used when signing an annotation.
     *                 The <code>contentSignatures.get(i)</code> can be <code>null</code> if
     *                 the document at <code>documentUris.get(i)</code> doesn't have a content signature.
     *
     * @param configuration A {@link PSPDFConfiguration} to configure the view.
     * @return A new fragment.
     */
    public static PSPDFFragment newInstance(@NonNull List<Uri> documentUris, @Nullable List<String> passwords, @Nullable List<String> contentSignatures, @NonNull PSPDFConfiguration configuration) {
        // documentUris, passwords and contentSignatures are matched by index.
        Bundle args = new Bundle();
        args.putParcelableArrayList(PARAM_DOCUMENT_PATHS, UriListUtils.toArrayList(documentUris));
        args.putStringArrayList(PARAM_PASSWORDS, UriListUtils.toArrayList(passwords));
        args.putStringArrayList(PARAM_CONTENT_SIGNATURES, UriListUtils.toArrayList(contentSignatures));
        args.putParcelable(PARAM_CONFIGURATION, configuration);
        PSPDFFragment fragment = new PSPDFFragment();
        fragment.setArguments(args);
        return fragment;
    }


    // endregion

    //////////////////////////////////////////////////////////////////////////
    // region Lifecycle
    //////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a retained instance, document, loadError and displayedPage survive configuration
        // changes. onCreateView can then show the existing result instead of loading again.
        setRetainInstance(true); // No need to handle orientation changes

        // verify that we have a configuration
        if (!getArguments().containsKey(PARAM_CONFIGURATION)) {
            // The configuration is required because it is read below for the license, cache sizes
            // and logging, and later to build the DocumentView.
            throw new IllegalArgumentException("PSPDFKitFragment was missing the PSPDFKitConfiguration argument!");
        }

        // Load document URI and configuration object.
        documentUris = getArguments().getParcelableArrayList(PARAM_DOCUMENT_PATHS);

        // A provider already set through newInstance or setCustomPdfSource takes precedence over
        // one parceled into the arguments.
        if (customDataProvider == null) {
            customDataProvider = getArguments().getParcelable(PARAM_SOURCE);
        }

        configuration = getArguments().getParcelable(PARAM_CONFIGURATION);

        // Grab password parameter for encrypted documents.
        passwords = getArguments().getStringArrayList(PARAM_PASSWORDS);
        contentSignatures = getArguments().getStringArrayList(PARAM_CONTENT_SIGNATURES);

        try {
            PSPDFKit.initialize(getActivity(), configuration.getLicenseKey());
        } catch (PSPDFInvalidLicenseException e) {
            // Close the hosting activity when the license is invalid.
            Activity currentActivity = getActivity();
            // Only hosts implementing ActivityListener are finished. In every case, onCreate stops
            // here and skips the cache and logger setup below.
            if (currentActivity != null && currentActivity instanceof ActivityListener) {
                currentActivity.finish();
            }
            return;
        }

        // Configure the cache.
        final BitmapCache imageCache = FrameworkCache.getBitmapCache(getActivity());
        // Memory cache: it is rebuilt only when it is enabled and its size changes. The new size
        // is stored either way, so a disabled cache picks it up if enabled later.
        if (imageCache != null) {
            boolean recreateCache = false;

            int newMemoryCacheSize = configuration.getMemoryCacheSize();
            if (imageCache.memoryCacheEnabled && imageCache.memoryCacheSize != newMemoryCacheSize) {
                recreateCache = true;
            }
            imageCache.memoryCacheSize = newMemoryCacheSize;
            if (recreateCache) {
                imageCache.reconfigure();
            }

            // Disk cache: it is rebuilt only when one exists and its size differs. Each cache has
            // its own reconfigure call, so changing both sizes rebuilds twice.
            recreateCache = imageCache.diskCache != null && imageCache.diskCacheSize != configuration.getDiskCacheSize();
            imageCache.diskCacheSize = configuration.getDiskCacheSize();
            if (recreateCache) {
                imageCache.reconfigure();
            }
        }

        // Configure the logger.
        Logger.setLoggingEnabled(configuration.isLoggingEnabled());
    }

    /**
     * The activity is needed to get the input method service. Saved state overrides the page and
     * passwords from the arguments, so a password typed into the field outlives recreation.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (savedInstanceState != null) {
            displayedPage = savedInstanceState.getInt("PSPDFKit.DisplayedPage", 0);
            passwords = savedInstanceState.getStringArrayList(PARAM_PASSWORDS);
        }
    }

    /**
     * On the retained instance this can run again after a load already finished. The branch below
     * reuses document or loadError and only starts loading when neither is set.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootLayout = (FrameLayout) inflater.inflate(R.layout.pspdf__pdf_fragment, container, false);
        progressBar = (ProgressBar) rootLayout.findViewById(R.id.pspdf__fragment_throbber);
        passwordField = (EditText) rootLayout.findViewById(R.id.pspdf__fragment_password);
        errorView = rootLayout.findViewById(R.id.pspdf__fragment_error_cross);
        // A new DocumentView is built for every view creation. The fixed id lets the framework
        // restore its view state.
        documentView = new DocumentView(getActivity(), configuration);
        documentView.setId(DOCUMENT_VIEW_ID);
        documentView.setDocumentListener(this);
        documentView.setTextSelectionListener(textSelectionListener);
        rootLayout.addView(documentView);
        // Load callbacks touch views only while viewCreated is true, so it must be set before any
        // loading or showing starts.
        viewCreated = true;

        // Now that the view has been created, we either trigger loading or populate an error state.
        if (loadError != null) {
            showErrorState();
        } else if (document == null) {
            loadDocument();
        } else {
            showDocument(document);
        }
        // Transparent means "not set". A color chosen before the view existed is applied here,
        // while an explicit transparent leaves the layout's own background.
        if (backgroundColor != Color.TRANSPARENT) {
            rootLayout.setBackgroundColor(backgroundColor);
        }

        return rootLayout;
    }

    /**
     * Passwords are saved so a password entered in the field is used again after recreation. The
     * cast requires passwords to hold an ArrayList or null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the page the document was displayed on.
        outState.putInt("PSPDFKit.DisplayedPage", documentView != null ? documentView.getPage() : displayedPage);
        outState.putStringArrayList(PARAM_PASSWORDS, (ArrayList) passwords);
    }

    /**
     * The page is copied into displayedPage so showDocument restores it when the retained instance
     * builds new views. Clearing viewCreated keeps later load callbacks away from the released
     * views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Save the current page and free up views and view references.
        displayedPage = documentView.getPage();
        rootLayout.removeView(documentView);
        documentView.setTextSelectionListener(null);
        documentView = null;
        passwordField = null;
        rootLayout = null;
        progressBar = null;
        viewCreated = false;
    }

    /**
     * Subscriptions end before the document is closed. A new store replaces the old one so a later
     * loadDocument has somewhere to add its subscription.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
        subscriptions = new b();

        if (document != null) {
            document.close();
            document = null;
        }
    }

    /**
     * This will start loading the document. The UI must already be bound.
     */
    final void loadDocument() {
        // Ensure that the SDK is initialized
        if (!PSPDFKit.isInitialized()) {
            // Nothing is loaded and no listener is notified.
            Logger.log(6, "PSPDFKit", "Load invoked without initializing PSPDFKit, skipping...");
            return;
        }

        // A data provider is used only when no URIs were given, so URIs take precedence when both
        // exist.
        if (documentUris == null && customDataProvider != null) {
            loadError = null;

            // Only the first password and the first content signature apply to a provider. A null
            // or empty signature list passes null.
            a.a_2<PSPDFDocument> pspdfDocumentObservable = PSPDFKit.openDocumentAsync(getActivity(),
                    customDataProvider,UriListUtils.firstElement(passwords), (contentSignatures == null || contentSignatures.size() <= 0)?null:contentSignatures.get(0));
            FrameworkCache.ensureInitialized();
            q subscription = pspdfDocumentObservable
                    .b(SchedulerProvider.getInstance().getScheduler(5))
                    .a(a.a.a.a_2.a())
                    .a(new PSPDFFragment$4(this), new PSPDFFragment$5(this));
            // Kept in subscriptions so onDestroy's unsubscribe call reaches it.
            subscriptions.a(subscription);
        } else if (documentUris != null) {

            // The list is captured for the error handler, which bases passwordRequired on the size
            // of the list this load started with.
            final List<Uri> currentUris = documentUris;
            loadError = null;

            a.a_2<PSPDFDocument> pspdfDocumentObservable = null;
            // With several URIs, the full password and signature lists go along, matched by index.
            // With one URI, only the first entry of each is used.
            if (currentUris.size() > 1) {
                pspdfDocumentObservable = PSPDFKit.openDocumentsAsync(getActivity(), currentUris, passwords, contentSignatures);
            } else {
                String passwordToUse = UriListUtils.firstElement(passwords);
                String contentSignature = UriListUtils.firstElement(contentSignatures);

                pspdfDocumentObservable = PSPDFKit.openDocumentAsync(getActivity(), currentUris.get(0), passwordToUse, contentSignature);
            }

            FrameworkCache.ensureInitialized();
            // Unlike the provider path, this one also passes a completion handler, which hides the
            // progress bar.
            q subscription = pspdfDocumentObservable
                    .b(SchedulerProvider.getInstance().getScheduler(5))
                    .a(a.a.a.a_2.a())
                    .a(new PSPDFFragment$1(this), new PSPDFFragment$2(this, currentUris), new PSPDFFragment$3(this));
            subscriptions.a(subscription);
        }
    }

    /**
     * Updates the UI to reflect the error state. The error is stored in {@link #loadError}
     */
    final void showErrorState() {
        // A password error shows the field instead of the error cross, and listeners get no
        // onDocumentLoadFailed for it. Only other errors reach listeners.
        if (passwordRequired) {

            // An already visible field means the user just submitted a wrong password, so the
            // field shakes.
            if (passwordField.getVisibility() == View.VISIBLE) {
                Animation shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.pspdf__shake_view);
                passwordField.startAnimation(shakeAnimation);
            }
            progressBar.setVisibility(View.INVISIBLE);
            documentView.setVisibility(View.INVISIBLE);
            passwordField.setVisibility(View.VISIBLE);
            passwordField.requestFocus();
            imm.showSoftInput(passwordField, InputMethodManager.SHOW_IMPLICIT);
            // This is set on every password error and replaces any earlier listener.
            passwordField.setOnEditorActionListener(new PSPDFFragment$6(this));
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.VISIBLE);

            for (DocumentListener listener : documentListeners) {
                listener.onDocumentLoadFailed(loadError);
            }

            Logger.logError("PSPDFKit", loadError, "Failed to open document.");
        }
    }

    /**
     * Sets up the document view and notifies the listeners.
     *
     * @param doc non-null document to display.
     */
    final void showDocument(PSPDFDocument doc) {
        // setup the view for the document.
        documentView.setDocument(doc);
        // displayedPage holds the restored page or the one requested through setPage.
        documentView.setPage(displayedPage);

        // hide the UI that was shown when loading and notify listeners
        progressBar.setVisibility(View.GONE);
        passwordField.setVisibility(View.GONE);
        // Hides the keyboard that showErrorState may have opened for the password field.
        imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);

        for (DocumentListener listener : documentListeners) {
            listener.onDocumentLoaded(doc);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        FragmentActivity activity = getActivity();
        // Without an activity there is no cache to look up, so nothing is cleared.
        if (activity == null) {
            return;
        }

        if (FrameworkCache.getBitmapCache(activity) != null) {
            BitmapCache.clear();
        }
    }

    /**
     * Listeners are held weakly. A caller must keep its own reference or the listener can drop out
     * of the set. Adding the same listener twice keeps one entry.
     */
    public void registerDocumentListener(@NonNull DocumentListener documentListener) {
        if (documentListener == null) {
            throw new NullPointerException("documentListener may not be null.");
        }
        documentListeners.add(documentListener);
    }

    public void unregisterDocumentListener(@NonNull DocumentListener documentListener) {
        if (documentListener == null) {
            throw new NullPointerException("documentListener may not be null.");
        }
        documentListeners.remove(documentListener);
    }

    @Nullable
    public PSPDFDocument getDocument() {
        return document;
    }

    /**
     * All listeners are dropped on detach, so callers must register again after reattaching.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        documentListeners.clear();
    }

    // endregion

    public EventBus getEventBus() {
        // Valid only between onCreateView and onDestroyView, because the bus belongs to the
        // DocumentView.
        if (documentView == null) {
            throw new IllegalStateException("getEventBus() must be called after views are created.");
        }
        return documentView.getEventBus();
    }


    /**
     * Returns -1 while no view exists, not the stored displayedPage.
     */
    public int getPage() {
        return documentView == null ? -1 : documentView.getPage();
    }

    /**
     * The page is stored first, so a page set before loading is applied by showDocument. The range
     * is checked only once a document exists; with 10 pages, valid values are 0 to 9.
     */
    public void setPage(int displayedPage) {
        this.displayedPage = displayedPage;

        if (document != null) {
            if (displayedPage < 0 || displayedPage > document.getPageCount() - 1) {
                throw new IllegalArgumentException("Invalid page - valid page indexes are [0, " + (document.getPageCount() - 1) + "]");
            }
            if (documentView != null) {
                documentView.setPage(displayedPage);
            }
        }
    }

    @Deprecated
    public void setDisplayedPage(final int displayedPage) {
        setPage(displayedPage);
    }

    /**
     * Before the view exists, this only stores the provider. Afterwards it closes the current
     * document and reloads, and the reload uses the provider only when no URIs were given.
     */
    public void setCustomPdfSource(DataProvider dataProvider) {
        customDataProvider = dataProvider;
        if (rootLayout != null) {
            // Reload the view to display new document.
            if (document != null) {
                document.close();
                document = null;
            }
            loadDocument();
        }
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(backgroundColor);
        }
    }

    public void setTextSelectionListener(@Nullable TextSelectionListener textSelectionListener) {
        this.textSelectionListener = textSelectionListener;
        if (documentView != null) {
            documentView.setTextSelectionListener(textSelectionListener);
        }
    }

    /**
     * Returns an empty string while no view exists.
     */
    @NonNull
    public String getSelectedText() {
        return documentView == null ? "" : documentView.getSelectedText();
    }

    public void clearTextSelection() {
        if (documentView != null) {
            documentView.clearTextSelection();
        }
    }

    /**
     * Returns null when no child of documentView shows the page. A passed output matrix is filled
     * and returned; otherwise a new Matrix is created.
     */
    @Nullable
    public Matrix getPageToScreenTransformation(@IntRange int page, @Nullable Matrix output) {
        for (int i = 0; i < documentView.getChildCount(); i++) {
            PDFInternalPageView internalPageView = (PDFInternalPageView) documentView.getChildAt(i);
            // getPageNumber gives an object, so equals compares against the boxed page. A null
            // number never matches.
            if (internalPageView.getPageNumber() == null || !internalPageView.getPageNumber().equals(page)) {
                continue;
            }

            // Prepare temp to hold matrix
            if (output == null) {
                output = new Matrix();
            }

            // Matrix to calculate the transformation for the page content within the internal page view.
            if (internalPageView.pageState != null) {
                // Each post call applies after the previous one: page content (base, then zoom),
                // then the page's offset in the scrolled document, then the document view's own
                // transform.
                output.set(internalPageView.pageState.baseMatrix);
                output.postConcat(internalPageView.pageState.zoomMatrix);
            }

            // Apply offset of internal pageview
            output.postTranslate(internalPageView.getLeft()-documentView.getScrollX(), internalPageView.getTop()-documentView.getScrollY());

            // Apply document transform
            output.postConcat(documentView.getMatrix());

            return output;
        }

        return null;
    }

    //////////////////////////////////////////////////////////////////////////
    // region DocumentListener
    //////////////////////////////////////////////////////////////////////////

    @Override
    public void onDocumentLoaded(@NonNull PSPDFDocument document) {
        // Reapplies displayedPage, including its range check, once a document has loaded.
        setPage(displayedPage);
    }

    //////////////////////////////////////////////////////////////////////////
    // region Delegate receiver
    //////////////////////////////////////////////////////////////////////////

    @Override
    public void onDocumentLoadFailed(Throwable exception) {
    }

    /**
     * Every listener is called even after one handles the click, because the | operator doesn't
     * short-circuit. The result is true if any listener handled it.
     */
    @Override
    public boolean onPageClick(@NonNull PSPDFDocument document, int pageIndex, @Nullable MotionEvent event, @Nullable PointF viewCoordinates, @Nullable Annotation clickedAnnotation) {
        boolean handled = false;
        for (DocumentListener listener : documentListeners) {
            handled |= listener.onPageClick(document, pageIndex, event, viewCoordinates, clickedAnnotation);
        }
        return handled;
    }

    /**
     * As with page clicks, all listeners run, and the result is true if any of them handled the
     * click.
     */
    @Override
    public boolean onDocumentClick() {
        boolean handled = false;
        for (DocumentListener listener : documentListeners) {
            handled |= listener.onDocumentClick();
        }
        return handled;
    }

    /**
     * Forwards page changes to all registered listeners.
     */
    @Override
    public void onPageChanged(@NonNull PSPDFDocument document, int page) {
        for (DocumentListener listener : documentListeners) {
            listener.onPageChanged(document, page);
        }
    }
}
