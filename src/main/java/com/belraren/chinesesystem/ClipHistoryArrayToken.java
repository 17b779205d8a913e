/*
 * Gson type token that captures the ClipHistoryItem[] array type.
 */
package com.belraren.chinesesystem;

import com.google.gson.reflect.TypeToken;

class ClipHistoryArrayToken extends TypeToken<ClipHistoryItem[]> {
    public ClipHistoryArrayToken() {
    }
}
