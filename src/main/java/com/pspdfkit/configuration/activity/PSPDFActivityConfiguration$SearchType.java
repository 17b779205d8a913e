package com.pspdfkit.configuration.activity;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This annotation restricts the values for the various different method parameters which correspond to
 * different search modes.
 */
// Force compiler to not store annotation into the .class file.
@Retention(RetentionPolicy.SOURCE)
// Enum like annotation to only allow defined values to be set.
@IntDef({PSPDFActivityConfiguration.SEARCH_INLINE, PSPDFActivityConfiguration.SEARCH_MODULAR})
public @interface PSPDFActivityConfiguration$SearchType {}
