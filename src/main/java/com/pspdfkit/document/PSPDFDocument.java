package com.pspdfkit.document;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.configuration.rendering.PageRenderConfiguration;
import com.pspdfkit.framework.annotations.AnnotationProvider;
import com.pspdfkit.framework.document.PageRenderer;
import com.pspdfkit.framework.jni.Converters;
import com.pspdfkit.framework.jni.Rect;
import com.pspdfkit.framework.model.DocumentInternal;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Represents a PDF document on which various operations (e.g., retrieving text, rendering pages) can be performed.
 */
public class PSPDFDocument {

  private final DocumentInternal internalDocument;

  /**
   * Each call wraps the given internal document in a new object. All operations delegate to that
   * one DocumentInternal.
   */
  public static PSPDFDocument createFromInternalDocument(final DocumentInternal document) {
    return new PSPDFDocument(document);
  }

  private PSPDFDocument(final DocumentInternal internalDocument) {
    this.internalDocument = internalDocument;
  }

  public DocumentInternal getInternal() {
    return internalDocument;
  }

  /**
   * Returns the number of pages in the document.
   *
   * @return The number of pages the document has.
   */
  public int getPageCount() {
    return internalDocument.getPageCount();
  }

  /**
   * Returns the index of the page with the passed page label.
   *
   * @param pageLabelToSeek A page label to find the index of.
   * @param exactMatch Whether the label has to match exactly.
   * @return index of the page with the matching page label.
   */
  public Integer getPageIndexForPageLabel(@NonNull final String pageLabelToSeek, final boolean exactMatch) {
    return internalDocument.getPageIndexForPageLabel(pageLabelToSeek, exactMatch);
  }

  /**
   * Retrieves page label of page given by index.
   *
   * @param pageIndex  zero-based page index of which the page label should be retrieved
   * @param withPrefix set to true if you also want to have the prefix and suffix in the output
   * @return page label
   */
  public String getPageLabel(final int pageIndex, final boolean withPrefix) {
    return internalDocument.getPageLabel(pageIndex, withPrefix);
  }

  /**
   * Closes the document.
   */
  public void close() {
    // Closing the internal document affects every wrapper created around it.
    internalDocument.close();
  }

  /**
   * Returns the document metadata.
   *
   * @return The document metadata.
   */
  public PSPDFDocumentMetadata getMetadata() {
    // Returns the internal document's field directly. Every call on the same document yields the
    // same reference.
    return getInternal().metadata;
  }

  /**
   * Returns the permissions of the document.
   *
   * @return The set of permissions for this document.
   */
  public EnumSet<DocumentPermission> getPermissions() {
    // Hands out the internal document's EnumSet itself. EnumSet is mutable, so a caller's changes
    // show up in later calls.
    return getInternal().permissions;
  }


  /**
   * Returns the text of a specified page.
   *
   * @param pageIndex Zero-based index of a page (not as label) for which to retrieve text
   * @return The text of the specified page.
   * @throws IllegalArgumentException If the page number passed is below 0 or beyond the document's page count.
   */
  public String getPageText(int pageIndex) {
    // Same range rule as every page-indexed method here: 0 up to getPageCount() - 1. Anything else
    // is rejected before the internal document is touched.
    if (pageIndex < 0 || pageIndex >= getPageCount()) {
      throw new IllegalArgumentException("Invalid page number passed.");
    }
    return internalDocument.getPageText(pageIndex);
  }

  /**
   * Returns a section of the text in a specified page.
   *
   * @param pageIndex Zero-based index of a page for which to retrieve text
   * @param start     Start of the text range to retrieve
   * @param end       End of the text range to retrieve
   * @return The requested text of the specified page.
   * @throws IllegalArgumentException If the page number passed is below 0 or beyond the document's page count.
   */
  public String getPageText(int pageIndex, int start, int end) {
    if (pageIndex < 0 || pageIndex >= getPageCount()) {
      throw new IllegalArgumentException("Invalid page number passed.");
    }
    return internalDocument.getPageText(pageIndex, start, end);
  }

  /**
   * Used to get the text length for a specified page.
   *
   * @param pageIndex Zero-based index of a page (not as label) for which to retrieve text length
   * @return The text length for a specified page.
   * @throws IllegalArgumentException If the page number passed is below 0 or beyond the document's page count.
   */
  public int getPageTextLength(int pageIndex) {
    if (pageIndex < 0 || pageIndex >= getPageCount()) {
      throw new IllegalArgumentException("Invalid page number passed.");
    }
    return internalDocument.getPageTextLength(pageIndex);
  }

  /**
   * Returns the annotations associated with a specified page as a list.
   *
   * @param pageIndex Zero-based index of a page for which to retrieve annotations
   * @return The requested annotations as a list.
   * @throws IllegalArgumentException If the page number passed is below 0 or beyond the document's page count.
   */
  @SuppressWarnings("unchecked")
  public List<Annotation> getPageAnnotations(int pageIndex) {
    if (pageIndex < 0 || pageIndex >= getPageCount()) {
      throw new IllegalArgumentException("Invalid page number passed.");
    }
    // Blocks until the annotations of the page are loaded.
    return (List<Annotation>) a.e.a_2.a(AnnotationProvider.forPage(internalDocument, pageIndex).getAnnotations()).a();
  }

  /**
   * Retrieve the outline for this document.
   *
   * @return the outline elements of the document.
   */
  public @NonNull List<OutlineElement> getOutline() {
    // Returns the internal list itself rather than a copy made here.
    return internalDocument.outline;
  }

  /**
   * Returns the rectangles of a specified range of text on a specified page.
   *
   * @param pageIndex Zero-based index of a page for which to retrieve the text rects
   * @param start The start of the text range
   * @param length The third range argument of the text range
   * @return The rectangles of the specified range of text.
   * @throws IllegalArgumentException If the page number passed is below 0 or beyond the document's page count.
   */
  public List<RectF> getPageTextRects(int pageIndex, int start, int length) {
    if (pageIndex < 0 || pageIndex >= getPageCount()) {
      throw new IllegalArgumentException("Invalid page number passed.");
    }

    // Converts each native rect to a RectF in the order returned. The result is a new list, which
    // is empty when the range yields no rects.
    List<RectF> ret = new ArrayList<>();
    for (Rect rect : getInternal().getTextRects(pageIndex, start, length).getRects()) {
      ret.add(Converters.nativeRectToRectF(rect));
    }


    return ret;
  }

  /**
   * Returns the index of the text character on a specified page at a specified point.
   *
   * @param pageIndex Zero-based index of a page for which to retrieve the character index
   * @param x The x coordinate of the point
   * @param y The y coordinate of the point
   * @return The index of the character on a specified page at a specified point.
   * @throws IllegalArgumentException If the page number passed is below 0 or beyond the document's page count.
   */
  public int getCharIndexAt(int pageIndex, float x, float y) {
    if (pageIndex < 0 || pageIndex >= getPageCount()) {
      throw new IllegalArgumentException("Invalid page number passed.");
    }

    return getInternal().getCharIndexAt(pageIndex, x, y);
  }

  /**
   * Returns the size of the page for a specified page's zero-based index.
   *
   * @param page Zero-based index of a page for which to retrieve the page size
   * @return The size of the specified page.
   * @throws IllegalArgumentException If the page number passed is below 0 or beyond the document's page count.
   */
  public PageSize getPageSize(int page) {
    if (page < 0 || page >= getPageCount()) {
      throw new IllegalArgumentException("Invalid page number passed.");
    }
    return internalDocument.getPageSize(page);
  }

  /**
   * Creates a rendered bitmap of a specified page using the default render configuration.
   *
   * @param context     Used to access resources
   * @param page        Zero-based index of a page to render
   * @param width       Width of the bitmap
   * @param height      Height of the bitmap
   * @return The rendered bitmap of a specified page.
   * @throws IllegalArgumentException If the page number passed is below 0 or beyond the document's page count.
   */
  public Bitmap renderPageToBitmap(@NonNull Context context, int page, int width, int height) {
    return renderPageToBitmap(context, page, width, height, defaultRenderConfiguration);
  }

  /**
   * Creates a rendered bitmap of a specified page, blocking until rendering is done.
   *
   * @param context     Used to access resources
   * @param page        Zero-based index of a page to render
   * @param width       Width of the bitmap
   * @param height      Height of the bitmap
   * @param renderConfiguration The page's rendering configuration.
   * @return The rendered bitmap of a specified page.
   * @throws IllegalArgumentException If the page number passed is below 0 or beyond the document's page count.
   */
  public Bitmap renderPageToBitmap(@NonNull Context context, int page, int width, int height, @NonNull PageRenderConfiguration renderConfiguration) {
    // Valid indices run from 0 to getPageCount() - 1. A 10-page document accepts 0 through 9.
    if (page < 0 || page >= getPageCount()) {
      throw new IllegalArgumentException("Invalid page number passed.");
    }
    try {
      // Goes through renderPageToBitmapAsync and returns only once that render has produced the
      // bitmap, as this method's contract states.
      return a.e.a_2.a(renderPageToBitmapAsync(context, page, width, height, renderConfiguration)).a();
    } catch (RuntimeException e) {
      // Argument errors raised while rendering are rethrown unwrapped.
      if (e.getCause() instanceof IllegalArgumentException) {
        throw (IllegalArgumentException) e.getCause();
      } else {
        // Any other runtime failure, including one with no cause, reaches the caller unchanged.
        throw e;
      }
    }
  }

  /**
   * Built once and shared by every document for both default-configuration overloads.
   */
  private static final PageRenderConfiguration defaultRenderConfiguration = new PageRenderConfiguration.Builder().build();

  /**
   * Creates a rendered bitmap of a specified page asynchronously using the default render configuration.
   *
   * @param context     Used to access resources
   * @param page        Zero-based index of a page to render
   * @param width       Width of the bitmap
   * @param height      Height of the bitmap
   * @return Bitmap created representing the specified page.
   * @throws IllegalArgumentException If the page number passed is below 0 or beyond the document's page count.
   */
  public a.a_2<Bitmap> renderPageToBitmapAsync(@NonNull Context context, final int page, final int width, final int height) {
    return renderPageToBitmapAsync(context, page, width, height, defaultRenderConfiguration);
  }

  /**
   * Creates a rendered bitmap of a specified page asynchronously.
   *
   * @param context     Used to access resources
   * @param page        Zero-based index of a page to render
   * @param width       Width of the bitmap
   * @param height      Height of the bitmap
   * @param renderConfiguration The page's rendering configuration.
   * @return Bitmap created representing the specified page.
   * @throws IllegalArgumentException If the page number passed is below 0 or beyond the document's page count,
   *                                  or if the reusable bitmap does not match the passed width and height.
   */
  public a.a_2<Bitmap> renderPageToBitmapAsync(@NonNull Context context, final int page, final int width, final int height,
                                               @NonNull  PageRenderConfiguration renderConfiguration) {
    if (page < 0 || page >= getPageCount()) {
      throw new IllegalArgumentException("Invalid page number passed.");
    }

    // A reusable bitmap must match both dimensions exactly. For example, a 200 × 300 bitmap with
    // width 200 and height 400 is rejected. This check runs before any render is set up, so the
    // caller gets the exception directly.
    if (renderConfiguration.reuseBitmap != null &&
            (renderConfiguration.reuseBitmap.getWidth() != width ||
                    renderConfiguration.reuseBitmap.getHeight() != height)) {
      throw new IllegalArgumentException("Reusable bitmap has to be the same size as passed width and height.");
    }

    // Supplies the target bitmap. Without a reusable bitmap, a fresh width × height ARGB_8888
    // bitmap is allocated at 4 bytes per pixel, so 1000 × 1000 takes 4,000,000 bytes. Otherwise
    // the configured reuseBitmap itself is supplied, and its earlier contents belong to the
    // caller.
    final a.a_2<Bitmap> getBitmapObservable = a.a_2.a(new a.c.e<a.a_2<Bitmap>>() {
      @Override
      public a.a_2<Bitmap> call() {
        final a.a_2<Bitmap> bitmapObs;
        if (renderConfiguration.reuseBitmap == null) {
          final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
          bitmapObs = a.a_2.a(bitmap);
        } else {
          bitmapObs = a.a_2.a(renderConfiguration.reuseBitmap);
        }
        return bitmapObs;
      }
    });

    // Region rendering takes the region offsets and full-page size from the configuration and
    // ignores useCache. The other two paths render the whole page.
    if(renderConfiguration.renderRegion) {
      return PageRenderer.renderPage(getInternal(), page, renderConfiguration.paperColor, getBitmapObservable, renderConfiguration.regionX,
                            renderConfiguration.regionY, renderConfiguration.regionFullPageWidth, renderConfiguration.regionFullPageHeight,
                            renderConfiguration.invertColors, renderConfiguration.toGrayscale);
    } else {
      if (renderConfiguration.useCache) {
        // The cached path is the only one that uses context. It renders into whatever bitmap
        // getBitmapObservable supplies.
        return getBitmapObservable.b(new a.c.f<Bitmap, a.a_2<Bitmap>>() {
          @Override
          public a.a_2<Bitmap> call(Bitmap bitmap) {
            return PageRenderer.renderPageWithCache(context, getInternal(), page, bitmap,
                                  renderConfiguration.paperColor, renderConfiguration.invertColors, renderConfiguration.toGrayscale);
          }
        });
      } else {
        // Offset 0,0 with the bitmap's own width and height as the full page size, so the page
        // fills the whole bitmap size.
        return PageRenderer.renderPage(getInternal(), page, renderConfiguration.paperColor, getBitmapObservable, 0, 0, width, height,
                              renderConfiguration.invertColors, renderConfiguration.toGrayscale);
      }
    }
  }

}
