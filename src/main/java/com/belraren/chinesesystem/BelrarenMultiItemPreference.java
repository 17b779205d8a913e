/*
 * Preference whose summary shows how many items are set. The count comes either from preference
 * keys listed in an XML array or from a key string fetched at construction. loadAttributes reads
 * the display options and that array, then calls updateSummary. updateSummary counts, divides by
 * divisor, and formats the result with the optional "All", empty, singular and plural texts.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import unnamed.CardHandle;
import unnamed.NativeObject;
import unnamed.BelrarenEngineApi;
import unnamed.BelrarenSettingsFragment;
import unnamed.StyleableAttrs;

public class BelrarenMultiItemPreference extends Preference {
	
	public BelrarenMultiItemPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(attrs);
	}

	public BelrarenMultiItemPreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(attrs);
	}

	public BelrarenMultiItemPreference(Context context) {
		super(context);
		loadAttributes(null);
	}

	public final void loadAttributes(AttributeSet attrs) {
		// Read before the attrs check, so the one-argument constructor still has key for the
		// fallback count.
		key = BelrarenSettingsFragment.getFlashProfileValue(this);
		
		if (attrs != null) {
			TypedArray styles = getContext().obtainStyledAttributes(attrs, StyleableAttrs.BelrarenMultiItemPreference);
			if (styles != null) {
				showAllWhenEmpty = styles.getBoolean(0, false);
				emptySummary = styles.getString(5);
				singularSuffix = styles.getString(4);
				pluralSuffix = styles.getString(3);
				divisor = styles.getInt(2, 1);
				int sub = styles.getResourceId(1, 0);
				if (sub != 0) {
					try {
						// A missing or unreadable array leaves itemKeys null, and updateSummary
						// then counts from key instead.
						itemKeys = getContext().getResources().getStringArray(sub);
					} catch (Exception e) {
						itemKeys = null;
					}
				}
				styles.recycle();
			}
		}
		updateSummary();
	}
	
	public final void updateSummary() {
		int count = 0;
		if (itemKeys != null) {
			for (int i = 0; i < itemKeys.length; i++) {
				// The key equal to this string resource is counted through the engine: each
				// returned code with either of its top two bits set adds one.
				if (itemKeys[i].equals(getContext().getString(R.string.flash_catfilter_mode_1))) {
					BelrarenDroid belrarenApplication = (BelrarenDroid)getContext().getApplicationContext();
					CardHandle cardHandle = BelrarenEngineApi.createCardHandleFromEngine(belrarenApplication.getEngine(null));
					NativeObject keyBuffer = new NativeObject();
					plecoengineJNI.apx(CardHandle.getCPtr(cardHandle), 63, keyBuffer.nativeHandle, keyBuffer);
					String discKey = plecoengineJNI.apt(keyBuffer.nativeHandle, keyBuffer);
					plecoengineJNI.bfx(keyBuffer.nativeHandle, keyBuffer);
					if (discKey != null) {
						int[] keys = plecoengineJNI.Dk(discKey, true, 1);
						for (int j = 0; j < keys.length; j++) {
							int code = keys[j];
							if ((code & 0x80000000) != 0 || (code & 0x40000000) != 0)
								count++;
						}
					}
				}
				else {
					int value = BelrarenSettingsFragment.resolveIntPref((BelrarenDroid)getContext().getApplicationContext(), itemKeys[i], -1);
					// Other keys count only when their stored integer is positive; a missing key
					// resolves to -1 and is skipped.
					if (value > 0)
						count++;
				}
			}
		}
		else if (key != null)
			count = plecoengineJNI.Dk(key, false, 1).length;
		
		// For example, 7 items with divisor 2 show 3, because integer division rounds down.
		if (divisor > 1)
			count = count / divisor;
		String summary;
		if (count == 0 && showAllWhenEmpty)
			summary = "All";
		else
			summary = String.valueOf(count);
		
		// emptySummary wins over "All". Without it, a count of 0 takes the plural suffix, giving
		// "0 items" or "All items".
		if (count == 0 && emptySummary != null)
			summary = emptySummary;
		else if (count == 1 && singularSuffix != null)
			summary += " " + singularSuffix;
		else if (pluralSuffix != null)
			summary += " " + pluralSuffix;
		setSummary(summary);
	}
	
	public String key;
	public boolean showAllWhenEmpty;
	public String[] itemKeys;
	public String emptySummary;
	public String singularSuffix;
	public String pluralSuffix;
	public int divisor = 1;
}
