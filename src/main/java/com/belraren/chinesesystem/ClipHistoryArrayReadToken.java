/*
 * Gson type token for ClipHistoryItem[], used when reading the clipboard history.
 */
package com.belraren.chinesesystem;

import com.google.gson.reflect.TypeToken;

class ClipHistoryArrayReadToken extends TypeToken<ClipHistoryItem[]> {
    public ClipHistoryArrayReadToken() {
    }
}
