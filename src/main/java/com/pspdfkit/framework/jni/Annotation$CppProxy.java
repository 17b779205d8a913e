/*
 * Wraps a native annotation identified by a non-zero handle and implements every abstract
 * Annotation method by forwarding to a private native counterpart. That counterpart takes the
 * handle first and the caller's arguments unchanged. The Java side holds only the handle and a
 * destroyed flag, so all annotation data lives in native code. The expected order is to construct
 * with a valid handle, make any number of calls, and then destroy once; finalize calls destroy for
 * instances that were never destroyed explicitly.
 */
package com.pspdfkit.framework.jni;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Annotation backed by a native object.
 */
public final class Annotation$CppProxy extends Annotation {
    /**
     * Set once by destroy and never cleared; every accessor asserts that it is still false.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * Native handle given to each native call; the constructor guarantees that it is non-zero.
     */
    private final long nativeRef;

    private Annotation$CppProxy(long nativeRef) {
        // A zero handle is rejected here, so a proxy never forwards zero to native code.
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);

    public final void destroy() {
        // getAndSet makes the release happen at most once, even when destroy runs from several
        // threads or again from finalize; only the call that finds false reaches nativeDestroy.
        boolean destroyed = this.destroyed.getAndSet(true);
        if (!destroyed) nativeDestroy(this.nativeRef);
    }

    @Override
    protected final void finalize() throws Throwable {
        // Releases the native annotation if the owner never called destroy; after an explicit
        // destroy the flag is already true, so this makes no native call.
        destroy();
        super.finalize();
    }

    @Override
    public final AnnotationType getType() {
        // The assertion is checked only when assertions are enabled at runtime, so callers must
        // stop using the proxy after destroy themselves; every method below opens with the same
        // check.
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getType(this.nativeRef);
    }

    private native AnnotationType native_getType(long _nativeRef);

    @Override
    public final long getPageNum() {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        // The page number comes back as a long, while getObjNum below returns an int, matching the
        // Annotation signatures.
        return native_getPageNum(this.nativeRef);
    }

    private native long native_getPageNum(long _nativeRef);

    @Override
    public final int getObjNum() {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getObjNum(this.nativeRef);
    }

    private native int native_getObjNum(long _nativeRef);

    @Override
    public final boolean isDirty() {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        // isDirty and prepareForSave keep no Java-side state; both go straight to native code, so
        // any effect of one on the other is decided there.
        return native_isDirty(this.nativeRef);
    }

    private native boolean native_isDirty(long _nativeRef);

    @Override
    public final void prepareForSave() {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        native_prepareForSave(this.nativeRef);
    }

    private native void native_prepareForSave(long _nativeRef);

    @Override
    public final Color getColor() {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        // May return null when no color is set, per the Annotation contract; setColor below
        // forwards null as well.
        return native_getColor(this.nativeRef);
    }

    private native Color native_getColor(long _nativeRef);

    @Override
    public final void setColor(Color color) {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        native_setColor(this.nativeRef, color);
    }

    private native void native_setColor(long _nativeRef, Color color);

    @Override
    public final float getAlpha() {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        // Alpha has its own getter and setter apart from Color; no range check is done here, so
        // any float value reaches native code.
        return native_getAlpha(this.nativeRef);
    }

    private native float native_getAlpha(long _nativeRef);

    @Override
    public final void setAlpha(float alpha) {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        native_setAlpha(this.nativeRef, alpha);
    }

    private native void native_setAlpha(long _nativeRef, float alpha);

    @Override
    public final String getContents() {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        // Contents holds the plain note text, while getRichtext below holds its HTML form; both
        // pass through as Strings and may be null.
        return native_getContents(this.nativeRef);
    }

    private native String native_getContents(long _nativeRef);

    @Override
    public final void setContents(String contents) {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        native_setContents(this.nativeRef, contents);
    }

    private native void native_setContents(long _nativeRef, String contents);

    @Override
    public final String getRichtext() {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getRichtext(this.nativeRef);
    }

    private native String native_getRichtext(long _nativeRef);

    @Override
    public final void setRichtext(String richtext) {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        // The String is forwarded unchanged; the Annotation contract limits richtext to supported
        // annotation types.
        native_setRichtext(this.nativeRef, richtext);
    }

    private native void native_setRichtext(long _nativeRef, String richtext);

    @Override
    public final String getName() {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        // Name, creator and subject follow one pattern: the getter returns the native String,
        // which may be null, and the setter forwards the given value, null included.
        return native_getName(this.nativeRef);
    }

    private native String native_getName(long _nativeRef);

    @Override
    public final void setName(String name) {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        native_setName(this.nativeRef, name);
    }

    private native void native_setName(long _nativeRef, String name);

    @Override
    public final String getCreator() {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getCreator(this.nativeRef);
    }

    private native String native_getCreator(long _nativeRef);

    @Override
    public final void setCreator(String creator) {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        native_setCreator(this.nativeRef, creator);
    }

    private native void native_setCreator(long _nativeRef, String creator);

    @Override
    public final String getSubject() {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getSubject(this.nativeRef);
    }

    private native String native_getSubject(long _nativeRef);

    @Override
    public final void setSubject(String subject) {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        native_setSubject(this.nativeRef, subject);
    }

    private native void native_setSubject(long _nativeRef, String subject);

    @Override
    public final Date getCreated() {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getCreated(this.nativeRef);
    }

    private native Date native_getCreated(long _nativeRef);

    @Override
    public final void setCreated(Date created) {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        // The caller's Date reference is handed to native code as it is, without a copy on the
        // Java side; getModified and setModified below work the same way.
        native_setCreated(this.nativeRef, created);
    }

    private native void native_setCreated(long _nativeRef, Date created);

    @Override
    public final Date getModified() {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getModified(this.nativeRef);
    }

    private native Date native_getModified(long _nativeRef);

    @Override
    public final void setModified(Date modified) {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        native_setModified(this.nativeRef, modified);
    }

    private native void native_setModified(long _nativeRef, Date modified);

    @Override
    public final float getLineWidth() {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        // Line width is forwarded as a raw float with no check, like alpha.
        return native_getLineWidth(this.nativeRef);
    }

    private native float native_getLineWidth(long _nativeRef);

    @Override
    public final void setLineWidth(float lineWidth) {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        native_setLineWidth(this.nativeRef, lineWidth);
    }

    private native void native_setLineWidth(long _nativeRef, float lineWidth);

    @Override
    public final Rect getBoundingBox() {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        // getBoundingBox returns the stored bounds in PDF coordinates, while getBoundingBoxInPage
        // below also covers the area needed to draw the annotation, so the two can differ.
        return native_getBoundingBox(this.nativeRef);
    }

    private native Rect native_getBoundingBox(long _nativeRef);

    @Override
    public final void setBoundingBox(Rect boundingBox) {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        native_setBoundingBox(this.nativeRef, boundingBox);
    }

    private native void native_setBoundingBox(long _nativeRef, Rect boundingBox);

    @Override
    public final Rect getBoundingBoxInPage() {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getBoundingBoxInPage(this.nativeRef);
    }

    private native Rect native_getBoundingBoxInPage(long _nativeRef);

    @Override
    public final ArrayList<Rect> getRects() {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        // May be null per the Annotation contract, so callers must check the result before
        // iterating.
        return native_getRects(this.nativeRef);
    }

    private native ArrayList<Rect> native_getRects(long _nativeRef);

    @Override
    public final void draw(long canvas,
                     int left,
                     int top,
                     int width,
                     int height,
                     AnnotationRenderingConfig config) {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        // canvas is a native context handle held in a long; left, top, width, height and config
        // reach native code unchanged.
        native_draw(this.nativeRef, canvas, left, top, width, height, config);
    }

    private native void native_draw(long _nativeRef,
                                    long canvas,
                                    int left,
                                    int top,
                                    int width,
                                    int height,
                                    AnnotationRenderingConfig config);

    @Override
    public final FreeTextAnnotationExt extFreeText() {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        // Each ext accessor returns the type-specific view, or null when the annotation is of
        // another type, so callers must check the result.
        return native_extFreeText(this.nativeRef);
    }

    private native FreeTextAnnotationExt native_extFreeText(long _nativeRef);

    @Override
    public final LinkAnnotationExt extLink() {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_extLink(this.nativeRef);
    }

    private native LinkAnnotationExt native_extLink(long _nativeRef);

    @Override
    public final NoteAnnotationExt extNote() {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_extNote(this.nativeRef);
    }

    private native NoteAnnotationExt native_extNote(long _nativeRef);

    @Override
    public final HighlightAnnotationExt extHighlight() {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_extHighlight(this.nativeRef);
    }

    private native HighlightAnnotationExt native_extHighlight(long _nativeRef);

    @Override
    public final UnderlineAnnotationExt extUnderline() {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_extUnderline(this.nativeRef);
    }

    private native UnderlineAnnotationExt native_extUnderline(long _nativeRef);

    @Override
    public final SquigglyAnnotationExt extSquiggly() {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_extSquiggly(this.nativeRef);
    }

    private native SquigglyAnnotationExt native_extSquiggly(long _nativeRef);

    @Override
    public final StrikeOutAnnotationExt extStrikeOut() {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_extStrikeOut(this.nativeRef);
    }

    private native StrikeOutAnnotationExt native_extStrikeOut(long _nativeRef);

    @Override
    public final InkAnnotationExt extInk() {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        // Last of the ext accessors; like the others, it asks native code for the ink view and
        // returns null for other types.
        return native_extInk(this.nativeRef);
    }

    private native InkAnnotationExt native_extInk(long _nativeRef);
}
