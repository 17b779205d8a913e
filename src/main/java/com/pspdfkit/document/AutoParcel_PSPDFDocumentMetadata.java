/*
 * Immutable value object for eight nullable PDF metadata strings, from title through modification
 * date, with value equality, hashing and a Parcelable round trip. Instances come from the
 * package-private constructor or, through CREATOR, from the private Parcel constructor.
 * writeToParcel writes the fields in declaration order, and the Parcel constructor reads them back
 * in that same order, so the two must always change together. equals and hashCode cover the same
 * eight fields, which keeps them consistent for use as map keys or in sets.
 */
package com.pspdfkit.document;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

/**
 * {@link Parcelable} implementation of {@link PSPDFDocumentMetadata}.
 */
@SuppressWarnings("ConstantConditions")
final class AutoParcel_PSPDFDocumentMetadata extends PSPDFDocumentMetadata {
  /**
   * Android looks up this static field to rebuild instances from a Parcel; createFromParcel hands
   * the parcel to the private constructor, and newArray only allocates an empty array of the
   * requested size.
   */
  public static final Parcelable.Creator<AutoParcel_PSPDFDocumentMetadata> CREATOR
      = new Parcelable.Creator<AutoParcel_PSPDFDocumentMetadata>() {
    @Override
    public AutoParcel_PSPDFDocumentMetadata createFromParcel(Parcel parcel) {
      return new AutoParcel_PSPDFDocumentMetadata(parcel);
    }

    @Override
    public AutoParcel_PSPDFDocumentMetadata[] newArray(int size) {
      return new AutoParcel_PSPDFDocumentMetadata[size];
    }
  };

  /**
   * Passed to every readValue call in the Parcel constructor so values are resolved with this
   * class's loader.
   */
  private static final ClassLoader classLoader =
      AutoParcel_PSPDFDocumentMetadata.class.getClassLoader();

  private final String title;
  private final String author;
  private final String subject;
  private final String keywords;
  private final String creator;
  private final String producer;
  private final String creationDate;
  private final String modDate;

  /**
   * Every argument may be null and is stored as given without checks; the getters below return
   * these references unchanged.
   */
  AutoParcel_PSPDFDocumentMetadata(
      @Nullable String title,
      @Nullable String author,
      @Nullable String subject,
      @Nullable String keywords,
      @Nullable String creator,
      @Nullable String producer,
      @Nullable String creationDate,
      @Nullable String modDate) {
    this.title = title;
    this.author = author;
    this.subject = subject;
    this.keywords = keywords;
    this.creator = creator;
    this.producer = producer;
    this.creationDate = creationDate;
    this.modDate = modDate;
  }

  /**
   * Returns the title metadata entry.
   *
   * @return The document title. May be null.
   */
  @Override
  @Nullable
  public final String getTitle() {
    return title;
  }

  /**
   * Returns the author metadata entry.
   *
   * @return The document author. May be null.
   */
  @Override
  @Nullable
  public final String getAuthor() {
    return author;
  }

  /**
   * Returns the subject metadata entry.
   *
   * @return The document subject. May be null.
   */
  @Override
  @Nullable
  public final String getSubject() {
    return subject;
  }

  /**
   * Returns the keywords metadata entry.
   *
   * @return The document keywords. May be null.
   */
  @Override
  @Nullable
  public final String getKeywords() {
    return keywords;
  }

  /**
   * Returns the creator metadata entry.
   *
   * @return The document creator. May be null.
   */
  @Override
  @Nullable
  public final String getCreator() {
    return creator;
  }

  /**
   * Returns the producer metadata entry.
   *
   * @return The document producer. May be null.
   */
  @Override
  @Nullable
  public final String getProducer() {
    return producer;
  }

  /**
   * Returns the creation date metadata entry.
   *
   * @return The document creation date. May be null.
   */
  @Override
  @Nullable
  public final String getCreationDate() {
    return creationDate;
  }

  /**
   * Returns the modification date metadata entry.
   *
   * @return The document modification date. May be null.
   */
  @Override
  @Nullable
  public final String getModDate() {
    return modDate;
  }

  /**
   * Null fields appear as the text "null", so a null title and the literal string "null" print
   * identically.
   */
  @Override
  public final String toString() {
    return "PSPDFDocumentMetadata{"
        + "title=" + title + ", "
        + "author=" + author + ", "
        + "subject=" + subject + ", "
        + "keywords=" + keywords + ", "
        + "creator=" + creator + ", "
        + "producer=" + producer + ", "
        + "creationDate=" + creationDate + ", "
        + "modDate=" + modDate
        + "}";
  }

  /**
   * Accepts any PSPDFDocumentMetadata, not only this class, and reads the other object through its
   * getters; a field matches when both sides are null or equal, e.g. two objects differing only in
   * that one has a null subject and the other an empty subject are not equal.
   */
  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PSPDFDocumentMetadata) {
      PSPDFDocumentMetadata that = (PSPDFDocumentMetadata) o;
      return ((this.title == null) ? (that.getTitle() == null) : this.title.equals(that.getTitle()))
           && ((this.author == null) ? (that.getAuthor() == null) : this.author.equals(that.getAuthor()))
           && ((this.subject == null) ? (that.getSubject() == null) : this.subject.equals(that.getSubject()))
           && ((this.keywords == null) ? (that.getKeywords() == null) : this.keywords.equals(that.getKeywords()))
           && ((this.creator == null) ? (that.getCreator() == null) : this.creator.equals(that.getCreator()))
           && ((this.producer == null) ? (that.getProducer() == null) : this.producer.equals(that.getProducer()))
           && ((this.creationDate == null) ? (that.getCreationDate() == null) : this.creationDate.equals(that.getCreationDate()))
           && ((this.modDate == null) ? (that.getModDate() == null) : this.modDate.equals(that.getModDate()));
    }
    return false;
  }

  /**
   * For each field in declaration order, multiplies the running value by 1000003 and then XORs in
   * that field's hash, or 0 for null; int overflow simply wraps. With all fields null the result
   * is 1 multiplied by 1000003 eight times, wrapped to 32 bits. Reordering fields changes every
   * hash.
   */
  @Override
  public final int hashCode() {
    int hashCode = 1;
    hashCode *= 1000003;
    hashCode ^= (title == null) ? 0 : this.title.hashCode();
    hashCode *= 1000003;
    hashCode ^= (author == null) ? 0 : this.author.hashCode();
    hashCode *= 1000003;
    hashCode ^= (subject == null) ? 0 : this.subject.hashCode();
    hashCode *= 1000003;
    hashCode ^= (keywords == null) ? 0 : this.keywords.hashCode();
    hashCode *= 1000003;
    hashCode ^= (creator == null) ? 0 : this.creator.hashCode();
    hashCode *= 1000003;
    hashCode ^= (producer == null) ? 0 : this.producer.hashCode();
    hashCode *= 1000003;
    hashCode ^= (creationDate == null) ? 0 : this.creationDate.hashCode();
    hashCode *= 1000003;
    hashCode ^= (modDate == null) ? 0 : this.modDate.hashCode();
    return hashCode;
  }

  /**
   * Returns 0 because no file descriptors or other special objects are written to the parcel.
   */
  @Override
  public final int describeContents() {
    return 0;
  }

  /**
   * writeValue tags each value with its type before the data, which is what lets a null field
   * survive the round trip; the order here must match the reads in the Parcel constructor.
   */
  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(title);
    dest.writeValue(author);
    dest.writeValue(subject);
    dest.writeValue(keywords);
    dest.writeValue(creator);
    dest.writeValue(producer);
    dest.writeValue(creationDate);
    dest.writeValue(modDate);
  }

  /**
   * Reads the eight values in exactly the order writeToParcel wrote them; since all are Strings,
   * swapping two reads would silently swap fields rather than fail.
   */
  private AutoParcel_PSPDFDocumentMetadata(Parcel in) {
    this(
        (String) in.readValue(classLoader),
        (String) in.readValue(classLoader),
        (String) in.readValue(classLoader),
        (String) in.readValue(classLoader),
        (String) in.readValue(classLoader),
        (String) in.readValue(classLoader),
        (String) in.readValue(classLoader),
        (String) in.readValue(classLoader));
  }
}
