package com.pspdfkit.framework.jni;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Date;

/**
 * Class representing single annotation.
 */
public abstract class Annotation {

    /**
     * Static and native, so it needs no Annotation instance and works from the ext object alone.
     * Both the argument and the result may be null, so callers must check the returned value
     * before use.
     */
    @Nullable
    public static native Annotation castToBaseAnnot(@Nullable FreeTextAnnotationExt ext);

    /**
     * Method returns type of object.
     *
     * @return Annotation type
     */
    @NonNull
    public abstract AnnotationType getType();

    /**
     * Method returns number of page which this annotation belongs into.
     *
     * @return page number
     */
    public abstract long getPageNum();

    /**
     * Method returns PDF object number for annotation.
     *
     * @return object number
     */
    public abstract int getObjNum();

    /**
     * Method returns value of dirty flag for annotation.
     *
     * @return dirty flag
     */
    public abstract boolean isDirty();

    /**
     * Method called when annotation is about to be saved to persistent storage.
     */
    public abstract void prepareForSave();

    /**
     * Annotation's color.
     *
     * @return color or null if none is set.
     */
    @Nullable
    public abstract Color getColor();

    /**
     * Setter method for <em>color</em> property.
     *
     * @param color color of annotation or null
     */
    public abstract void setColor(@Nullable Color color);

    /**
     * Alpha property of annotation.
     *
     * @return Alpha component of color
     */
    public abstract float getAlpha();

    /**
     * Setter method for <em>alpha</em> property.
     *
     * @param alpha component of color
     */
    public abstract void setAlpha(float alpha);

    /**
     * Field <em>contents</em> associated with <em>annotation dictionary object</em>, also referred
     * as <em>annotation note</em> property.
     *
     * @return annotation note
     */
    @Nullable
    public abstract String getContents();

    /**
     * Setter method for <code>contents</code> property.
     *
     * @param contents annotation note
     */
    public abstract void setContents(@Nullable String contents);

    /**
     * HTML formatted content of <code>contents</code> field.
     *
     * @return HTML formatted annotation note
     */
    @Nullable
    public abstract String getRichtext();

    /**
     * Setter method for <code>RichText</code> property.
     *
     * @param richtext annotation richtext for supported annotation types.
     */
    public abstract void setRichtext(@Nullable String richtext);

    /**
     * Unique identification of the annotation.
     *
     * @return unique identification
     */
    @Nullable
    public abstract String getName();

    /**
     * Setter method for <code>name</code> property.
     *
     * @param name for identification
     */
    public abstract void setName(@Nullable String name);

    /**
     * Author of the annotation.
     *
     * @return name of author
     */
    @Nullable
    public abstract String getCreator();

    /**
     * Setter method for <code>creator</code> property.
     *
     * @param creator author of annotation
     */
    public abstract void setCreator(@Nullable String creator);

    /**
     * Annotation has <code>subject</code> field.
     *
     * @return annotation subject
     */
    @Nullable
    public abstract String getSubject();

    /**
     * Setter method for <code>subject</code> property.
     *
     * @param subject annotation subject
     */
    public abstract void setSubject(@Nullable String subject);

    /**
     * <code>CreationDate</code> field.
     *
     * @return When annotation was created?
     */
    @Nullable
    public abstract Date getCreated();

    /**
     * Setter method for <code>CreationDate</code> property.
     *
     * @param created timestamp of creation
     */
    public abstract void setCreated(@Nullable Date created);

    /**
     * <code>modifiedDate</code> field.
     *
     * @return When annotation was modified?
     */
    @Nullable
    public abstract Date getModified();

    /**
     * Setter method for <code>modifiedDate</code> property.
     *
     * @param modified timestamp of last modification
     */
    public abstract void setModified(@Nullable Date modified);

    /**
     * Stroke line width property of annotation.
     *
     * @return width of stroke line
     */
    public abstract float getLineWidth();

    /**
     * Setter method for <code>linewidth</code> property.
     *
     * @param linewidth of line
     */
    public abstract void setLineWidth(float linewidth);

    /**
     * Bounds of annotation in PDF coordinates.
     *
     * @return rectangular bounds property
     */
    @NonNull
    public abstract Rect getBoundingBox();

    /**
     * Setting BoundingBox to new value.
     *
     * @param boundingBox rectangular bounds property
     */
    public abstract void setBoundingBox(@NonNull Rect boundingBox);

    /**
     * Gives us the bounding box of the annotation based on both `boundingBox` and the area that we
     * need to draw the annotation.
     */
    @NonNull
    public abstract Rect getBoundingBoxInPage();

    /**
     * Polygon with points.
     *
     * @return polygon for selection of annotation, could be <em>null</em>.
     */
    @Nullable
    public abstract ArrayList<Rect> getRects();

    // ----------------------------------------------------------------------
    // Rendering methods

    /**
     * Draws annotation to specified area of surface.
     *
     * @param canvas Native handle for contexts
     * @param left Left coordinate of required area.
     * @param top Top coordinate of required area.
     * @param width Width of required area.
     * @param height Height of required area.
     * @param config Rendering strategy.
     */
    public abstract void draw(long canvas,
                              int left,
                              int top,
                              int width,
                              int height,
                              @NonNull AnnotationRenderingConfig config);

    // ----------------------------------------------------------------------
    // Type specific accessors

    /**
     * Accessor for type specific part of object.
     *
     * @return getter to type specific part of instance. Could return <em>null</em> if annotation
     * instance is of different type.
     */
    @Nullable
    public abstract FreeTextAnnotationExt extFreeText();
    /**
     * Accessor for type specific part of object.
     *
     * @return getter to type specific part of instance. Could return <em>null</em> if annotation
     * instance is of different type.
     */
    @Nullable
    public abstract LinkAnnotationExt extLink();
    /**
     * Accessor for type specific part of object.
     *
     * @return getter to type specific part of instance. Could return <em>null</em> if annotation
     * instance is of different type.
     */
    @Nullable
    public abstract NoteAnnotationExt extNote();
    /**
     * Accessor for type specific part of object.
     *
     * @return getter to type specific part of instance. Could return <em>null</em> if annotation
     * instance is of different type.
     */
    @Nullable
    public abstract HighlightAnnotationExt extHighlight();
    /**
     * Accessor for type specific part of object.
     *
     * @return getter to type specific part of instance. Could return <em>null</em> if annotation
     * instance is of different type.
     */
    @Nullable
    public abstract UnderlineAnnotationExt extUnderline();
    /**
     * Accessor for type specific part of object.
     *
     * @return getter to type specific part of instance. Could return <em>null</em> if annotation
     * instance is of different type.
     */
    @Nullable
    public abstract SquigglyAnnotationExt extSquiggly();
    /**
     * Accessor for type specific part of object.
     *
     * @return getter to type specific part of instance. Could return <em>null</em> if annotation
     * instance is of different type.
     */
    @Nullable
    public abstract StrikeOutAnnotationExt extStrikeOut();
    /**
     * Accessor for type specific part of object.
     *
     * @return getter to type specific part of instance. Could return <em>null</em> if annotation
     * instance is of different type.
     */
    @Nullable
    public abstract InkAnnotationExt extInk();

}
