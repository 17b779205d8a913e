package com.belraren.chinesesystem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The reader's share target (the "Read" share shortcut): forwards to the main screen's clipboard reader, with shared
 * plain text as the text to read (launch_section readerClip, force_text).
 */
public class BelrarenDocumentReaderActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launchIntent = new Intent(this, BelrarenDroidMainActivity.class);
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        launchIntent.putExtra("launch_section", "readerClip");
        CharSequence text = getIntent().getCharSequenceExtra(Intent.EXTRA_TEXT);
        if (text != null) {
            launchIntent.putExtra("force_text", text.toString());
        }
        startActivity(launchIntent);
        finish();
    }
}
