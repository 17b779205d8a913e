/*
 * Preference that, when clicked, turns the suffix of a class name read from XML attributes into a
 * concrete fragment, fills in its arguments and hands it to the navigation fragment of the
 * activity's current section. loadAttributes reads the class name and a screen specifier, then
 * registers the preference as its own click listener. The overridden setter only stores an outside
 * listener in clickListener, and onPreferenceClick consults that listener before building the
 * fragment.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.Preference;
import android.util.AttributeSet;

import unnamed.AddOnsFragment;
import unnamed.DictionaryManageFragment;
import unnamed.FlashcardSettingsFragment;
import unnamed.ListReorderFragment;
import unnamed.ManageDictGroupsFragment;
import unnamed.ManageProfilesFragment;
import unnamed.NavigationFragment;
import unnamed.BelrarenSettingsFragment;
import unnamed.ComponentFragment;
import unnamed.StyleableAttrs;
import unnamed.ToolbarHost;

// Preference that opens a settings or management fragment in the current section when clicked
public class BelrarenJumpPreference extends Preference implements Preference.OnPreferenceClickListener {
	public BelrarenJumpPreference(Context context) {
		super(context);
		loadAttributes(null);
	}
	public BelrarenJumpPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(attrs);
	}
	public BelrarenJumpPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(attrs);
	}

	/**
	 * Every constructor calls this. With null attrs both fields may stay null, and a click then
	 * does nothing beyond the outside listener.
	 */
	public final void loadAttributes(AttributeSet attrs) {
		TypedArray styles = getContext().obtainStyledAttributes(attrs, StyleableAttrs.BelrarenJumpPreference);
		if (styles != null) {
			fragmentClassName = styles.getString(0);
			screenSpecifier = styles.getString(1);
			styles.recycle();
		}
		// Calls the superclass setter directly, because the override below only stores the
		// listener and would never route clicks here.
		super.setOnPreferenceClickListener(this);
	}
	
	/**
	 * An outside listener runs first and can cancel the jump by returning true. The jump only
	 * happens when the context is a BelrarenDroidMainActivity, and this method always returns false.
	 */
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		if (clickListener != null && clickListener.onPreferenceClick(preference))
			return true;
		if (fragmentClassName != null && getContext() instanceof BelrarenDroidMainActivity) {
			BelrarenDroidMainActivity activity = (BelrarenDroidMainActivity)getContext();
			androidx.fragment.app.Fragment fragment = null;
			NavigationFragment info = null;
			
			if (fragmentClassName == null)
				;
			else {
				// The page is shown by the current section's navigation fragment. If there is
				// none, fragment stays null and nothing is shown.
				info = (NavigationFragment)activity.sectionFragments.get(activity.currentSection);
				if (info == null)
					;
				else if (fragmentClassName.endsWith("BelrarenSettingsFragment") || fragmentClassName.endsWith("BelrarenFlashSettingsFragment")) {
					// Names are matched by suffix, so any package prefix works.
					// "BelrarenFlashSettingsFragment" does not end with "BelrarenSettingsFragment", so
					// the two cases stay apart.
					Bundle extras = new Bundle();
					if (fragmentClassName.endsWith("BelrarenFlashSettingsFragment")) {
						fragment = new FlashcardSettingsFragment();
						// Each settings fragment reads the specifier under its own argument key;
						// the value is null when the attribute was absent.
						extras.putString(activity.getString(R.string.flashintent_screen_specifier), screenSpecifier);
					}
					else {
						fragment = new BelrarenSettingsFragment();
						extras.putString(activity.getString(R.string.prefintent_screenspecifier), screenSpecifier);
					}
					fragment.setArguments(extras);
				}
				else if (fragmentClassName.endsWith("BelrarenFileManagerFragment")) {
					fragment = new AddOnsFragment();
				}
				else if (fragmentClassName.endsWith("ManageProfilesFragment") || fragmentClassName.endsWith("ManageScorefilesFragment")) {
					fragment = new ManageProfilesFragment();
					Bundle args = new Bundle();
					// Both names open the same fragment, and only this flag differs:
					// "ManageScorefilesFragment" gives true, "ManageProfilesFragment" gives false.
					args.putBoolean(activity.getString(R.string.manage_pro_score_files_is_scorefile), fragmentClassName.endsWith("ManageScorefilesFragment"));
					fragment.setArguments(args);
				}
				else if (fragmentClassName.endsWith("ManageDictsFragment"))
					fragment = new DictionaryManageFragment();
				else if (fragmentClassName.endsWith("ManageDictGroupsFragment"))
					fragment = new ManageDictGroupsFragment();
				else if (fragmentClassName.endsWith("SidebarReorderFragment"))
					fragment = new ListReorderFragment();
				else if (fragmentClassName.endsWith("DetailsReorderFragment")) {
					fragment = new ListReorderFragment();
					Bundle args = new Bundle();
					// Same fragment as the SidebarReorderFragment case; only this argument tells
					// the two apart.
					args.putBoolean("list_reorder_defnsections", true);
					fragment.setArguments(args);
				}
				else if (fragmentClassName.endsWith("ShortcutsReorderFragment"))
					fragment = new ComponentFragment();
			}
			// An unmatched suffix leaves fragment null, so the click does nothing. info is
			// non-null here, because fragment is assigned only after the info check.
			if (fragment != null) {
				info.showPageWhenReady((ToolbarHost)fragment);
			}
		}
		return false;
	}
	
	@Override
	public final void setOnPreferenceClickListener(
			OnPreferenceClickListener onPreferenceClickListener) {
		// Stores the listener rather than registering it, so this object stays the real click
		// listener and forwards to it.
		clickListener = onPreferenceClickListener;
	}
	
	public OnPreferenceClickListener clickListener;
	public String fragmentClassName = null;
	public String screenSpecifier = null;
}
