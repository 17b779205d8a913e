package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.BelrarenPopupReaderView;
import com.belraren.chinesesystem.MainSearchFragment;
import com.belraren.chinesesystem.OcrCameraView;

/**
 * Callbacks chosen by kind; owner is what the kind works on. Kinds 16, 18 and 22: a category made
 * from a category list's "new category" item (owner is that list's ClickHandler) gets the card
 * the list was opened for, as picking the category would: 16 search, 18 OCR camera view,
 * 22 popup reader. Kind 1: the AnkiDroid store (BelrarenDroid.ankiDataStore): decks, models and notes
 * of AnkiDroid's content provider (NoteContract), read and written through resolver.
 */
public final class ActionCallback implements CardsChangedListener, OnApplyWindowInsetsListener, RegistrationCallback, Releasable {
    public final Object owner;
    public final byte kind;

    public ActionCallback(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /** Kind 1: the ContentResolver (set by BelrarenDroid.initAnkiStore). */
    public Object resolver;
    /** Columns of a note row as AnkiNote reads them; PROJECTION adds the model. */
    public static final String[] noteProjection = { "_id", "flds", "tags" };
    public static final String[] PROJECTION = { "_id", "flds", "tags", "mid" };

    public ActionCallback(byte kind) {
        this(null, kind);
    }

    /** AnkiDroid's content provider, or null when no installed app serves it. */
    public static ProviderInfo findProvider(Context context) {
        return context.getPackageManager().resolveContentProvider(NoteContract.AUTHORITY, 0);
    }

    public static String getAnkiPackageName(Context context) {
        ProviderInfo provider = findProvider(context);
        return provider == null ? null : provider.packageName;
    }

    public final ContentResolver resolver() {
        return (ContentResolver) resolver;
    }

    public final PopupPart[] getDecks(boolean withDefault) {
        return parts(NoteContract.decksUri);
    }

    public final PopupPart[] loadModels(boolean withDefault) {
        return parts(NoteContract.modelsUri);
    }

    /** The model new notes use: the first one AnkiDroid lists, or null. */
    public final PopupPart getDefaultModel() {
        PopupPart[] models = loadModels(false);
        return models == null || models.length == 0 ? null : models[0];
    }

    public final String getModelName(long modelId) {
        PopupPart[] models = loadModels(false);
        if (models == null) return null;
        for (PopupPart model : models) {
            if (model.id == modelId) return model.name;
        }
        return null;
    }

    /** Rows of id, name. */
    final PopupPart[] parts(Uri uri) {
        Cursor c = resolver().query(uri, new String[] { "_id", "name" }, null, null, null);
        if (c == null) return null;
        try {
            PopupPart[] out = new PopupPart[c.getCount()];
            for (int i = 0; c.moveToNext(); i++) out[i] = new PopupPart(c.getLong(0), c.getString(1));
            return out;
        } finally {
            c.close();
        }
    }

    public final String[] getFieldNames(long modelId) {
        Cursor c = resolver().query(ContentUris.withAppendedId(NoteContract.modelsUri, modelId), new String[] { "field_names" }, null, null, null);
        if (c == null) return null;
        try {
            return c.moveToNext() ? c.getString(0).split("\u001f", -1) : null;
        } finally {
            c.close();
        }
    }

    /** Adds a note; its id, or -1 when AnkiDroid refused it. */
    public final long addNote(long modelId, long deckId, String[] fields, String[] tags) {
        ContentValues values = new ContentValues();
        values.put("mid", modelId);
        values.put("did", deckId);
        values.put("flds", TextUtils.join("\u001f", fields));
        values.put("tags", tags == null ? "" : TextUtils.join(" ", tags));
        Uri uri = resolver().insert(NoteContract.contentUri, values);
        return uri == null ? -1L : ContentUris.parseId(uri);
    }

    /** Sets a note's fields (null: unchanged) and tags (null: unchanged). */
    public final boolean updateNoteTags(long noteId, String[] fields, String[] tags) {
        ContentValues values = new ContentValues();
        if (fields != null) values.put("flds", TextUtils.join("\u001f", fields));
        if (tags != null) values.put("tags", TextUtils.join(" ", tags));
        return resolver().update(ContentUris.withAppendedId(NoteContract.contentUri, noteId), values, null, null) > 0;
    }

    /** The cards AnkiDroid makes of a note, question and answer as HTML. */
    public final CardPreview[] getCardPreviews(long noteId) {
        Uri uri = Uri.withAppendedPath(ContentUris.withAppendedId(NoteContract.contentUri, noteId), "cards");
        Cursor c = resolver().query(uri, new String[] { "question", "answer" }, null, null, null);
        if (c == null) return null;
        try {
            CardPreview[] out = new CardPreview[c.getCount()];
            for (int i = 0; c.moveToNext(); i++) out[i] = new CardPreview(c.getString(0) + "<hr>" + c.getString(1));
            return out;
        } finally {
            c.close();
        }
    }

    /**
     * Kind 19: the main screen's content view when it draws edge to edge (API 36+). The status-bar strip,
     * layer 1 of its background, takes the status bar's height and the content is padded inside the bars.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        ((BelrarenDroidMainActivity) owner).statusBarLayers.setLayerHeight(1, bars.top);
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    /** Kind 21 (owner, a FileDetailsFragment): its add-on was deleted; the details show what is left. */
    @Override
    public final void release() {
        ((FileDetailsFragment) owner).refreshDetails();
    }

    /** Kind 20: the purchases the store reports go to the add-ons' purchase check (owner, a PackageImportTask kind 17). */
    @Override
    public final void onQueryResult(BillingResult result, java.util.List purchases) {
        ((PackageImportTask) owner).handleResult(purchases, result.responseCode == 0);
    }

    @Override
    public final void onCardsChanged(int categoryId) {
        Object target = ((ClickHandler) owner).target;
        switch (kind) {
            case 16:
                ((MainSearchFragment) target).addToCategory(categoryId);
                return;
            case 18:
                ((OcrCameraView) target).createFlashcard(categoryId, false, false);
                return;
            case 22:
                ((BelrarenPopupReaderView) target).showAddFlashcard(categoryId);
                return;
        }
    }
}
