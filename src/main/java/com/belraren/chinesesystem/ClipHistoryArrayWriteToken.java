/*
 * Gson type token for ClipHistoryItem[], used when writing the clipboard history.
 */
package com.belraren.chinesesystem;

import com.google.gson.reflect.TypeToken;

class ClipHistoryArrayWriteToken extends TypeToken<ClipHistoryItem[]> {
    public ClipHistoryArrayWriteToken() {
    }
}
