/*
 * Wraps the native PDFium libraries for one or more open documents. newDocument opens a document
 * from a file descriptor into an AddOnUpdateCheck holder: timestamp keeps the native document
 * handle, controller keeps the descriptor, and the activity and bitmapSource maps keep page and
 * text handles keyed by page index. Page handles are loaded lazily by openPage and text handles by
 * openTextPage, and the size, bounding-box, text and render methods look them up in those maps.
 * Every native call here runs inside the static lock, which all instances share and which is
 * reentrant, so openTextPage can call openPage while holding it. closeDocument releases every
 * cached handle, then the document, then the descriptor.
 */
package com.belraren.chinesesystem.pdfium;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Surface;

import com.belraren.chinesesystem.pdfium.util.Size;

import java.io.IOException;
import java.util.Set;

import unnamed.AddOnUpdateCheck;

/**
 * API to the actual PDFium native library
 */
public class PdfiumCore
{
    // All calls into PDFium synchronize on this object.
    public static final Object lock = new Object();
    
    /**
     * Horizontal start offset that renderPageBitmap passes to nativeRenderPageBitmap; it starts at
     * 0 and applies to every render through this instance.
     */
    public int startX;
    
    /**
     * Both libraries load, in this order, when the class is initialized; a failure is only logged,
     * so the class still loads and any native method called afterwards throws
     * UnsatisfiedLinkError.
     */
    static 
    {
        try
        {
            System.loadLibrary("pdfium");
            System.loadLibrary("pdfium_jni");
        }
        catch (UnsatisfiedLinkError e)
        {
            Log.e(PdfiumCore.class.getName(), "Native libraries failed to load - " + e);
        }
    }
    
    /**
     * Handles cross the JNI boundary as longs: nativeOpenDocument yields the docPtr,
     * nativeLoadPage a pagePtr, and nativeGetPageTextObject the pointer that the text methods
     * take.
     */
    private native long nativeOpenDocument(int fd, String password);
    private native long nativeOpenMemDocument(byte[] data, String password);
    private native void nativeCloseDocument(long docPtr);
    
    private native int nativeGetPageCount(long docPtr);
    private native long nativeLoadPage(long docPtr, int pageIndex);
    private native long[] nativeLoadPages(long docPtr, int fromIndex, int toIndex);
    private native void nativeClosePage(long pagePtr);
    private native void nativeClosePages(long[] pagesPtr);
    
    private native int nativeGetPageWidthPixel(long pagePtr, int dpi);
    private native Size nativeGetPageSizeByIndex(long docPtr, int index, int dpi);
    private native int nativeGetPageHeightPixel(long pagePtr, int dpi);
    private native int nativeGetPageWidthPoint(long pagePtr);
    private native int nativeGetPageHeightPoint(long pagePtr);
    private native RectF nativeGetPageBoundingBox(long pagePtr);
    
    private native String nativeGetDocumentMetaText(long docPtr, String tag);
    private native Point nativePageCoordsToDevice(long pagePtr, int startX, int startY,
                                                           int sizeX, int sizeY, int rotate, double pageX,
                                                           double pageY);
    private native void nativeRenderPage(long pagePtr, Surface surface, int startX, int startY,
                                         int drawSizeHor, int drawSizeVer, int rotate, boolean annotation);
    private native void nativeRenderPageBitmap(long pagePtr, Bitmap bitmap, int startX, int startY,
                                                        int drawSizeHor, int drawSizeVer, int rotate, boolean annotation, boolean preview);
    
    private native long nativeGetPageTextObject(long pagePtr);
    private native String nativeGetPageText(long textBurrentPtr);
    private native RectF[] nativeGetPageTextRects(long textBurrentPtr);
    private native void nativeClosePageTextObject(long textBurrentPtr);
    private native int nativeGetPageTextLength(long textBurrentPtr);

    private native RectF nativeGetLinkRect(long linkPtr);

    private native Integer nativeGetDestPageIndex(long docPtr, long linkPtr);

    private native String nativeGetLinkURI(long docPtr, long linkPtr);

    private native long[] nativeGetPageLinks(long pagePtr);

    private native Long nativeGetFirstChildBookmark(long docPtr, Long parentPtr);

    private native Long nativeGetSiblingBookmark(long docPtr, long bookmarkPtr);

    private native String nativeGetBookmarkTitle(long linkPtr);

    private native long nativeGetBookmarkDestIndex(long docPtr, long linkPtr);

    /**
     * Open a pdf document. The descriptor is closed if opening fails.
     * 
     * @param fd
     * @return
     */
    public final AddOnUpdateCheck newDocument ( ParcelFileDescriptor fd ) 
    {
        // The descriptor is stored before opening so that closeDocument can close it later and the
        // failure path below can detach it.
        AddOnUpdateCheck doc = new AddOnUpdateCheck();
        doc.controller = fd;
        
        try
        {
            synchronized (lock) 
            {
                // If getFd throws IllegalStateException, as ParcelFileDescriptor does once closed,
                // the trace is printed and -1 goes to the native open instead.
                int fdVal = -1;
                try
                {
                    fdVal = fd.getFd();
                }
                catch(IllegalStateException e)
                {
                    e.printStackTrace();
                }
                
                // No password is ever passed from this method.
                doc.timestamp = nativeOpenDocument(fdVal, null);
                
                return doc;
            }
        }
        catch ( Throwable e )
        {
            // Any Throwable from the block above lands here; the descriptor is closed and
            // detached, and a failing close is swallowed so the original exception is the one
            // rethrown. A null fd makes getFd throw NullPointerException, which skips this cleanup
            // and is rethrown as is.
            if ( fd != null )
            {
                // clear descriptor
                doc.controller = null;
                try
                {
                    fd.close();
                }
                catch ( IOException ignored ) {}
            }
            throw e;
        }
    }

    /**
     * Loads a page handle once and caches it in doc.activity under its index, so later calls for
     * that index reuse it. Whenever nativeLoadPage returns, its result is stored, so code running
     * after openPage can rely on the key being present.
     */
    public final void openPage ( AddOnUpdateCheck doc, int pageIndex )
    {
        synchronized (lock)
        {
            Long page = (Long) ((ArrayMap) doc.activity).get(pageIndex);
            if ( page == null )
            {
                long loaded = nativeLoadPage(doc.timestamp, pageIndex);
                ((ArrayMap) doc.activity).put(pageIndex, loaded);
            }
        }
    }
    
    /**
     * Get total number of pages in document
     * 
     * @param doc
     * @return total number of pages in document
     */
    public final int getPageCount ( AddOnUpdateCheck doc )
    {
        synchronized (lock)
        {
            return nativeGetPageCount(doc.timestamp);
        }
    }
    
    /**
     * Get bounding box of page
     * 
     * @param index 0-based index
     * @return
     */
    public final RectF getPageBoundingBox ( AddOnUpdateCheck doc, int index )
    {
        synchronized (lock)
        {
            // Looks the page up without loading it: an index never passed to openPage yields null.
            Long page = (Long) ((ArrayMap) doc.activity).get(index);
            if ( page == null )
            {
                return null;
            }

            return nativeGetPageBoundingBox(page);
        }
    }
    
    /**
     * Returns 0 for a page not yet opened instead of loading it; renderPageBitmap takes its bitmap
     * width from this value.
     */
    public final int getPageWidthPoint ( AddOnUpdateCheck doc, int index )
    {
        synchronized (lock)
        {
            Long page = (Long) ((ArrayMap) doc.activity).get(index);
            if ( page == null )
            {
                return 0;
            }

            return nativeGetPageWidthPoint(page);
        }
    }
    
    /**
     * Same lookup as getPageWidthPoint, giving 0 when the page is not cached.
     */
    public final int getPageHeightPoint ( AddOnUpdateCheck doc, int index )
    {
        synchronized (lock)
        {
            Long page = (Long) ((ArrayMap) doc.activity).get(index);
            if ( page == null )
            {
                return 0;
            }
            
            return nativeGetPageHeightPoint(page);
        }
    }



    /**
     * Returns the page's text.
     *
     * @param doc   mPDFDocument
     * @param index Page index
     * @return Page's text
     *
     * */
    public final String getPageText(AddOnUpdateCheck doc, int index) {

        // openTextPage runs first under its own hold of the lock, so the text handle exists before
        // the lookup below; if none was made, unboxing the missing Long throws
        // NullPointerException.
        openTextPage(doc, index);

        synchronized (lock) {

            String content = nativeGetPageText((Long) ((ArrayMap) doc.bitmapSource).get(Integer.valueOf(index)));

            return content;
        }
    }

    /**
     * Returns the length of the page's text.
     *
     * @param doc   mPDFDocument
     * @param index Page index
     * @return Text length
     *
     * */
    public final int getPageTextLength(AddOnUpdateCheck doc, int index) {

        // Same two steps as getPageText: ensure the text handle, then query it.
        openTextPage(doc, index);

        synchronized (lock) {

            int textsLength = nativeGetPageTextLength((Long) ((ArrayMap) doc.bitmapSource).get(Integer.valueOf(index)));

            return textsLength;
        }
    }

    /**
     * Gets the rectangles that cover the text in the page.
     *
     * @param doc   mPDFDocument
     * @param index Page index
     * @return List of Rectangles
     *
     * */
    public final RectF[] getPageTextRects(AddOnUpdateCheck doc, int index) {

        // Same two steps as getPageText; the rectangles come straight from the native text object.
        openTextPage(doc, index);

        synchronized (lock) {

            RectF[] rects = nativeGetPageTextRects((Long) ((ArrayMap) doc.bitmapSource).get(Integer.valueOf(index)));

            return rects;
        }
    }

    /**
     * The containsKey is only a shortcut, because openPage checks again under the lock. A
     * text handle is created only when a page handle exists, so keys in bitmapSource are always
     * also in activity.
     */
    public final void openTextPage ( AddOnUpdateCheck doc, int index )
    {
        // openPage takes the same lock again, which Java allows because this thread already holds
        // it.
        synchronized (lock)
        {
            if ( !((ArrayMap) doc.activity).containsKey(index) )
            {
                openPage(doc, index);
            }

            Long textPage = (Long) ((ArrayMap) doc.bitmapSource).get(index);
            if ( textPage == null )
            {
                Long page = (Long) ((ArrayMap) doc.activity).get(index);
                if ( page != null )
                {
                    textPage = nativeGetPageTextObject(page);
                    ((ArrayMap) doc.bitmapSource).put(index, textPage);
                }
            }
        }
    }
    
    public final void closeDocument(AddOnUpdateCheck doc)
    {
        synchronized (lock)
        {
            // Every cached page handle is closed, then every text handle; the maps are cleared
            // only afterwards so the loops iterate stable key sets, and no closed handle stays
            // reachable through the holder.
            for ( Integer index : (Set<Integer>) ((ArrayMap) doc.activity).keySet() )
            {
                Long page = (Long) ((ArrayMap) doc.activity).get(index);
                nativeClosePage(page);
            }
            for ( Integer index : (Set<Integer>) ((ArrayMap) doc.bitmapSource).keySet() )
            {
                Long text = (Long) ((ArrayMap) doc.bitmapSource).get(index);
                nativeClosePageTextObject(text);
            }
            
            ((ArrayMap) doc.activity).clear();
            ((ArrayMap) doc.bitmapSource).clear();
            
            // The document is closed after all of its pages and text objects, and the descriptor
            // last.
            nativeCloseDocument(doc.timestamp);
            ParcelFileDescriptor fd = (ParcelFileDescriptor) doc.controller;
            if ( fd != null )
            {
                try
                {
                    fd.close();
                }
                catch( IOException ignored )
                {
                    // ignore
                }
                // Clearing controller lets a repeated call skip closing the descriptor again.
                doc.controller = null;
            }
        }
    }

    /**
     * Renders the page into a new RGB_565 bitmap sized by its point size times the scale.
     *
     * @param index Page index
     * @param scale factor applied to the page size
     * @return Rendered bitmap
     *
     * */
    public final Bitmap renderPageBitmap(AddOnUpdateCheck doc, int index, float scale, boolean drawAnnotations ) {

        // Sizes come from the cached page only, and the casts truncate: a 595×842 point page at
        // scale 1.5 gives 892×1263. An unopened page gives 0, and Bitmap.createBitmap then throws
        // IllegalArgumentException before the lock is taken.
        int width = (int) (getPageWidthPoint(doc, index) * scale);
        int height = (int) (getPageHeightPoint(doc, index) * scale);

        // RGB_565 has no alpha channel, so the page is drawn onto an opaque bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        synchronized ( lock )
        {
            try
            {
                // Draws at startX, top 0, across the whole bitmap, with no rotation and the
                // preview flag off; annotations are drawn only when drawAnnotations is true.
                nativeRenderPageBitmap((Long) ((ArrayMap) doc.activity).get(index), bitmap, startX, 0, width, height, 0, drawAnnotations, false);
            }
            catch ( NullPointerException e )
            {
                Log.e("com.belraren.chinesesystem.pdfium.PdfiumCore", "mContext may be null");
                e.printStackTrace();
            }
            catch ( Exception e )
            {
                Log.e("com.belraren.chinesesystem.pdfium.PdfiumCore", "Exception throw from native");
                e.printStackTrace();
            }
        }

        // The bitmap is returned even when rendering threw, in which case it may not hold the page
        // image.
        return bitmap;
    }
}
