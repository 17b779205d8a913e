/*
 * Supplies images to Html.fromHtml: each source is read as bytes from the reader's open EPUB
 * container and decoded to a bitmap. The bitmap's drawable bounds are scaled by the given factor,
 * and any failure yields null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;

/** Images of an EPUB chapter (Html.fromHtml): read from the book, sized by the display scale. */
public final class HtmlImageGetter implements Html.ImageGetter {
    public final BelrarenDocumentReaderFragment fragment;
    public final float scale;

    public HtmlImageGetter(BelrarenDocumentReaderFragment fragment, float scale) {
        this.fragment = fragment;
        this.scale = scale;
    }

    @Override
    public final Drawable getDrawable(String source) {
        try {
            // A null container or book makes this call throw, which the catch turns into null, as
            // it does for any read error.
            byte[] bytes = ((EpubContainer) fragment.epubBook.container).readFile(source);
            Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // Bytes that are not a decodable image also give no drawable.
            if (bitmap == null) return null;
            BitmapDrawable drawable = new BitmapDrawable(fragment.getResources(), bitmap);
            // Example: a 200x100 image at scale 1.5 gets bounds 300x150; the int casts drop any
            // fraction.
            drawable.setBounds(0, 0, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale));
            return drawable;
        } catch (Exception e) {
            return null;
        }
    }
}
