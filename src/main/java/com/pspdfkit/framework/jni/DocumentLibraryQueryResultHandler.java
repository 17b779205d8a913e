/*
 * Callback contract for a document library query: previewHandler receives a list of preview
 * results, and successHandler receives a map from string keys to sets of long values.
 */
package com.pspdfkit.framework.jni;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public abstract class DocumentLibraryQueryResultHandler
{

    public abstract void previewHandler(@NonNull DocumentLibraryQuery query, @NonNull ArrayList<DocumentLibraryPreviewResult> results);

    public abstract void successHandler(@NonNull DocumentLibraryQuery query, @NonNull HashMap<String, HashSet<Long>> results);
}
