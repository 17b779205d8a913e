/*
 * Builds the flashcard settings screens, one fragment instance per screen, chosen by a string
 * argument; each screen is backed by a preference XML and by fields of the current profile, which
 * are read and written through native engine calls. onCreate loads the XML, wires click and change
 * listeners and then calls refreshScreenVisibility. That method first re-adds every preference it
 * removed last time, then hides the ones that the current profile fields make irrelevant and
 * refills dependent option lists. Change, click and picker callbacks store the new value and then
 * call refreshScreenVisibility and refreshPreferenceValues, so visibility and summaries follow
 * each edit. The score ranges screen edits an in-memory triplet array that onPause writes back.
 * onResume uses the launchingSession and cardFilterPending flags and saved profile fields to
 * decide how much to refresh.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.text.InputType;

import com.belraren.chinesesystem.ImportCardsTask;
import com.belraren.chinesesystem.BelrarenCategoryPreference;
import com.belraren.chinesesystem.BelrarenCheckBoxPreference;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.BelrarenEditTextPreference;
import com.belraren.chinesesystem.BelrarenListPreference;
import com.belraren.chinesesystem.BelrarenMultiItemPreference;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Acts as the click and change listener for its own preferences, as the callback for the category
 * picker and as the target of the dictionary reorder page, with all per-screen state kept in
 * public fields that these callbacks share.
 */
public class FlashcardSettingsFragment extends BelrarenPreferenceFragment implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener, CategoryChooserCallback, ItemSelectListener
{
	/**
	 * Packs one slot of the category filter array. Bit 31 and bit 30 hold the mode and the low 30
	 * bits hold the category. With bMode, the category bits are kept and both flags are cleared.
	 * Bit 30 is then set for the exclude code, nothing is set for the off code, and bit 31 is set
	 * for any other value; updateCategoryFilter reads bit 31 back as the require code. Without
	 * bMode, the flags are kept and iVal's low 30 bits replace the category, so 0x80000005 with
	 * iVal 7 becomes 0x80000007. iVals must have more than iBitIdx entries.
	 */
	public final void setCategoryFilterBits(int[] iVals, boolean bMode, int iBitIdx, int iVal)
	{//----------------------------------------------------------------------------------
		if(bMode)
		{
			// Clearing both flags before setting one means that switching from exclude to require
			// can never leave both bits on; for example, 0x40000005 set to require becomes
			// 0x80000005.
			iVals[iBitIdx] &= 0x3FFFFFFF;
			// The mode codes are string resources parsed as ints, so every comparison here depends
			// on those resources holding plain decimal numbers; parseInt throws otherwise.
			if(iVal == Integer.parseInt(getString(R.string.flash_catfilter_off)))
				return;
			if(iVal == Integer.parseInt(getString(R.string.flash_catfilter_exclude)))
				iVals[iBitIdx] |= 0x40000000;
			else
				iVals[iBitIdx] |= 0x80000000;
		}
		else
			iVals[iBitIdx] = (iVals[iBitIdx] & 0xC0000000)|(iVal & 0x3FFFFFFF);
	}

	/**
	 * Engine handle taken from the application in onCreate. When it is null, onCreate skips all
	 * screen setup and both onPause and onResume return at once.
	 */
	public EngineHandle deckHandle;
	/**
	 * Screen key taken from the fragment arguments, compared with the screen resource strings in
	 * onCreate, refreshScreenVisibility, onPause, onResume and onPreferenceChange. It stays null
	 * when onCreate leaves early, which is what makes onPause do nothing in that case.
	 */
	public String screenSpecifier;
	/**
	 * Holds PendingPreference records, each a preference plus the group it was taken from.
	 * refreshScreenVisibility re-adds each one before deciding visibility again. A preference
	 * removed without a record here stays off screen for the life of the fragment.
	 */
	public ArrayList removedPreferences;
	/**
	 * Set when a session is started or resumed from this screen; the next onResume then runs a
	 * full visibility and value refresh and clears this flag together with cardFilterPending.
	 */
	public boolean launchingSession = false;
	/**
	 * Set just before the card filter sub-screen is opened; the next onResume only re-reads
	 * preference values, because that screen edits values but the main screen's layout does not
	 * depend on them.
	 */
	public boolean cardFilterPending = false;
	/**
	 * Profile fields 64 and 2, captured in onPause on the main screen. onResume refreshes when
	 * either field now reads differently. Because they start at -1, the first resume refreshes
	 * unless a field actually reads -1.
	 */
	public int savedSessionMode = -1, savedSessionOption = -1;
	/**
	 * Flat array of triplets, one per score range group: index i*3 holds the start, i*3+1 the show
	 * choice and i*3+2 the prompt choice. It is loaded in onCreate for the score ranges screen,
	 * edited by onPreferenceChange and by the refresh, and saved in onPause.
	 */
	public int[] scoreRangeValues;
	/**
	 * Registered only on the main and scoring screens; onDestroy unregisters it when it is set, so
	 * on other screens it stays null.
	 */
	public AddonsUpdateReceiver profilesReceiver;

	/**
	 * Recursively walks a group and pushes stored values into the custom widgets. List preferences
	 * sync themselves. Checkboxes are checked whenever the stored int differs from their offValue.
	 * Edit-text preferences show the stored int as their summary. Multi-item preferences reload
	 * their key string and summary. Other preference types are skipped, nested groups are
	 * descended into, and a null group does nothing. The method is static, so it can be run on any
	 * group without a fragment.
	 */
	public static void refreshPreferenceValues(PreferenceGroup ppg)
	{//------------------------------------------------------
		if(ppg != null)
		{
			int iPrefCount = ppg.getPreferenceCount();
			for(int iPref = 0; iPref < iPrefCount; iPref++)
			{
				Preference pref = ppg.getPreference(iPref);
				if(pref instanceof BelrarenListPreference)
					((BelrarenListPreference)pref).syncValueFromPrefs();
				else if(pref instanceof BelrarenCheckBoxPreference)
				{
					BelrarenCheckBoxPreference assCB = (BelrarenCheckBoxPreference)pref;
					int iVal = BelrarenSettingsFragment.getIntPrefValue(assCB, 0);
					// A checkbox counts as checked for any stored value other than offValue, so a
					// stored 2 and a stored 1 both tick it when offValue is 0.
					assCB.setChecked(iVal != assCB.offValue);
				}
				else if(pref instanceof BelrarenEditTextPreference)
				{
					BelrarenEditTextPreference assET = (BelrarenEditTextPreference)pref;
					int iVal = BelrarenSettingsFragment.getIntPrefValue(assET, 0);
					// Edit-text preferences show the number rather than the raw text, so a stored
					// value always appears in its int form.
					assET.setSummary(Integer.valueOf(iVal).toString());
				}
				else if(pref instanceof BelrarenMultiItemPreference)
				{
					BelrarenMultiItemPreference assCP = (BelrarenMultiItemPreference)pref;
					assCP.key = BelrarenSettingsFragment.getFlashProfileValue(assCP);
					assCP.updateSummary();
				}
				else if(pref instanceof PreferenceGroup)
					refreshPreferenceValues((PreferenceGroup)pref);
			}
		}
	}

	/**
	 * Reads one integer field of the current profile. A card handle is made from the engine, apx
	 * copies field iField into a temporary native object, and apr pulls the int out of it. Returns
	 * 0 when no handle can be made, which a caller cannot tell apart from a stored 0. Each call
	 * builds a fresh handle, so a value read twice reflects any change made in between.
	 */
	public final int readProfileInt(int iField)
	{//---------------------------------------------------
		CardHandle prof = BelrarenEngineApi.createCardHandleFromEngine(deckHandle);
		if(prof == null)
			return 0;
		NativeObject npc = new NativeObject();
		plecoengineJNI.apx(CardHandle.getCPtr(prof), iField, npc.nativeHandle, npc);
		return plecoengineJNI.apr(npc.nativeHandle, npc);
	}

	/**
	 * Profile types for the main screen's type list, each with a label, the value stored by the
	 * list, and a third number. refreshScreenVisibility hands this table and its option_mask to
	 * OptionEntry.select and shows whatever entries come back.
	 */
	public final OptionEntry[] profileTypeOptions = new OptionEntry[] {
		new OptionEntry("Review Only", 0, 0),
		new OptionEntry("Self-graded", 1, 0),
		new OptionEntry("Multiple-choice", 2, 1),
		new OptionEntry("Fill-in-the-blanks", 3, 1),
		new OptionEntry("Stroke Order", 4, Integer.MIN_VALUE+1),
		new OptionEntry("Tone Practice", 5, 1),
	};

	/**
	 * Display field choices. The same labels with values 0 to 13 appear twice: once with bit
	 * 0x08000000 set in the third number and once with 0x04000000. The last two entries have
	 * neither bit set. applyOptionList uses this table when both bSort and bSelSort are false.
	 */
	public final OptionEntry[] displayFieldOptions = new OptionEntry[]{
		new OptionEntry("Characters", 0, 0x08000001),
		new OptionEntry("Pronunciation", 1, 0x08000002),
		new OptionEntry("Definition", 2, 0x08000004),
		new OptionEntry("Audio", 3, 0x08000008),
		new OptionEntry("Chars + Pron", 4, 0x08000020),
		new OptionEntry("Chars + Defn", 5, 0x08000040),
		new OptionEntry("Chars + Audio", 6, 0x08000080),
		new OptionEntry("Pron + Defn", 7, 0x08000100),
		new OptionEntry("Pron + Audio", 8, 0x08000200),
		new OptionEntry("Defn + Audio", 9, 0x08000400),
		new OptionEntry("Chars + Pron + Defn", 10, 0x08000800),
		new OptionEntry("Chars + Pron + Audio", 11, 0x08001000),
		new OptionEntry("Chars + Defn + Audio", 12, 0x08002000),
		new OptionEntry("Pron + Defn + Audio", 13, 0x08004000),
		new OptionEntry("Headword", 0, 0x04000001),
		new OptionEntry("Pronunciation", 1, 0x04000002),
		new OptionEntry("Definition", 2, 0x04000004),
		new OptionEntry("Audio", 3, 0x04000008),
		new OptionEntry("Headword + Pron", 4, 0x04000020),
		new OptionEntry("Headword + Defn", 5, 0x04000040),
		new OptionEntry("Headword + Audio", 6, 0x04000080),
		new OptionEntry("Pron + Defn", 7, 0x04000100),
		new OptionEntry("Pron + Audio", 8, 0x04000200),
		new OptionEntry("Defn + Audio", 9, 0x04000400),
		new OptionEntry("Head + Pron + Defn", 10, 0x04000800),
		new OptionEntry("Head + Pron + Audio", 11, 0x04001000),
		new OptionEntry("Head + Defn + Audio", 12, 0x04002000),
		new OptionEntry("Pron + Defn + Audio", 13, 0x04004000),
		new OptionEntry("All", 14, 0x00008000),
		new OptionEntry("Stroke Outline", 0, 0x00010000),
	};

	/**
	 * Holds the same entries as displayFieldOptions in a different order. applyOptionList uses it
	 * when bSelSort is set and bSort is not, so the two tables must be kept in step if an entry is
	 * added or changed.
	 */
	public final OptionEntry sortedDisplayFieldOptions[] = new OptionEntry[]{
		new OptionEntry("Chars + Defn", 5, 0x08000040),
		new OptionEntry("Chars + Defn + Audio", 12, 0x08002000),
		new OptionEntry("Pron + Defn", 7, 0x08000100),
		new OptionEntry("Pron + Defn + Audio", 13, 0x08004000),
		new OptionEntry("Chars + Pron", 4, 0x08000020),
		new OptionEntry("Chars + Pron + Audio", 11, 0x08001000),
		new OptionEntry("Chars + Pron + Defn", 10, 0x08000800),
		new OptionEntry("Characters", 0, 0x08000001),
		new OptionEntry("Pronunciation", 1, 0x08000002),
		new OptionEntry("Definition", 2, 0x08000004),
		new OptionEntry("Chars + Audio", 6, 0x08000080),
		new OptionEntry("Pron + Audio", 8, 0x08000200),
		new OptionEntry("Defn + Audio", 9, 0x08000400),
		new OptionEntry("Audio", 3, 0x08000008),
		new OptionEntry("Headword + Defn", 5, 0x04000040),
		new OptionEntry("Head + Defn + Audio", 12, 0x04002000),
		new OptionEntry("Pron + Defn", 7, 0x04000100),
		new OptionEntry("Pron + Defn + Audio", 13, 0x04004000),
		new OptionEntry("Headword + Pron", 4, 0x04000020),
		new OptionEntry("Head + Pron + Audio", 11, 0x04001000),
		new OptionEntry("Head + Pron + Defn", 10, 0x04000800),
		new OptionEntry("Headword", 0, 0x04000001),
		new OptionEntry("Pronunciation", 1, 0x04000002),
		new OptionEntry("Definition", 2, 0x04000004),
		new OptionEntry("Headword + Audio", 6, 0x04000080),
		new OptionEntry("Pron + Audio", 8, 0x04000200),
		new OptionEntry("Defn + Audio", 9, 0x04000400),
		new OptionEntry("Audio", 3, 0x04000008),
		new OptionEntry("All", 14, 0x00008000),
		new OptionEntry("Stroke Outline", 0, 0x00010000),
	};

	/**
	 * Choices used for the ask and prompt lists. Values here start at 1 rather than 0, and
	 * applyOptionList picks this table whenever bSort is true, ahead of any bSelSort choice.
	 */
	public final OptionEntry[] scoreRangeOptions = new OptionEntry[]{
		new OptionEntry("Characters", 1, 0x08000001),
		new OptionEntry("Pronunciation", 2, 0x08000002),
		new OptionEntry("Tones", 3, 0x08000010),
		new OptionEntry("Definition", 4, 0x08000004),
		new OptionEntry("Chars + Pron", 5, 0x08000020),
		new OptionEntry("Chars + Defn", 6, 0x08000040),
		new OptionEntry("Pron + Defn", 7, 0x08000100),
		new OptionEntry("Headword", 1, 0x04000001),
		new OptionEntry("Pronunciation", 2, 0x04000002),
		new OptionEntry("Tones", 3, 0x04000010),
		new OptionEntry("Definition", 4, 0x04000004),
		new OptionEntry("Headword + Pron", 5, 0x04000020),
		new OptionEntry("Headword + Defn", 6, 0x04000040),
		new OptionEntry("Pron + Defn", 7, 0x04000100),
		new OptionEntry("Stroke Order", 1, 0x00010000),
	};


	/**
	 * Fills one list preference in ppg from an option table, or hides it. bSort picks
	 * scoreRangeOptions regardless of bSelSort; otherwise bSelSort picks
	 * sortedDisplayFieldOptions, and if neither is set displayFieldOptions is used. iStyle goes to
	 * OptionEntry.select, and the result supplies both the labels and the entry values. With
	 * bHide, the preference and removedPreferences are passed to PreferenceHelper.hide and the
	 * entries are left as they were. When bHide is false, the preference under resID must be a
	 * ListPreference.
	 */
	public final void applyOptionList(int resID, PreferenceGroup ppg, boolean bSort, boolean bSelSort, int iStyle, boolean bHide)
	{//---------------------------------------------------------------------------------------------------------------------
		Preference oPref = ppg.findPreference(getString(resID));
		if(bHide)
		{
			PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
			return;
		}
		// Because bSort is tested first, a call with bSort true and bSelSort false still gets
		// scoreRangeOptions, as the prompt lists on the score ranges screen do when bPrompt is
		// false.
		OptionEntry[] selOps = OptionEntry.select(bSort ? scoreRangeOptions : bSelSort ? sortedDisplayFieldOptions : displayFieldOptions, iStyle, false);
		ListPreference listPref = (ListPreference)oPref;
		listPref.setEntries(OptionEntry.labelsOf(selOps));
		listPref.setEntryValues(OptionEntry.values(selOps));
	}

	/**
	 * Reads or writes one slot of the two-slot category filter, which is stored as a string in
	 * profile field 63. The key picks the slot (the mode_2 and cat_2 keys use slot 1, every other
	 * key uses slot 0) and whether the mode or the category is meant. With iVal >= 0, the slot is
	 * written through setCategoryFilterBits and -1 is returned. With iVal < 0 nothing changes, and
	 * the return value is a mode code or the slot's category. In both cases the array is
	 * serialised and written back to field 63.
	 */
	public final int updateCategoryFilter(int iVal, String key)
	{//---------------------------------------------------
		CardHandle prof = BelrarenEngineApi.createCardHandleFromEngine(deckHandle);
		if(prof == null)
			return 0;
		String sVal = null;

		CardHandle deck2 = BelrarenEngineApi.createCardHandleFromEngine(deckHandle);
		if(deck2 != null)
		{
			NativeObject npc = new NativeObject();
			plecoengineJNI.apx(CardHandle.getCPtr(deck2), 63, npc.nativeHandle, npc);
			sVal = plecoengineJNI.apt(npc.nativeHandle, npc);
			plecoengineJNI.bfx(npc.nativeHandle, npc);
		}

		// Dk turns the stored string into the slot array; a null result is handled by the else
		// branch below as if no slots existed.
		int[] iCats = plecoengineJNI.Dk(sVal, true, 1);
		// Only the two mode keys select mode handling; the two cat keys, and any other key, fall
		// through to category handling.
		boolean bMode = key.equals(getString(R.string.flash_catfilter_mode_1)) || key.equals(getString(R.string.flash_catfilter_mode_2));
		int iBitIdx = key.equals(getString(R.string.flash_catfilter_mode_2)) || key.equals(getString(R.string.flash_catfilter_cat_2)) ? 1 : 0;
		int iRet = -1;
		if((iCats != null) && (iBitIdx < iCats.length))
		{
			if(iVal >= 0)
				setCategoryFilterBits(iCats, bMode, iBitIdx, iVal);
			else
				if(bMode)
				{
					// Bit 31 is tested before bit 30, so a slot holding 0xC0000004 reads as
					// require; setCategoryFilterBits never produces both bits, but this order
					// decides what such a value means.
					if((iCats[iBitIdx] & 0x80000000) != 0)
						iRet = Integer.parseInt(getString(R.string.flash_catfilter_require));
					else if((iCats[iBitIdx] & 0x40000000) != 0)
						iRet = Integer.parseInt(getString(R.string.flash_catfilter_exclude));
					else
						iRet = Integer.parseInt(getString(R.string.flash_catfilter_off));
				}
				else
					iRet = iCats[iBitIdx] & 0x3FFFFFFF;
		}
		else
		{
			// Writing to a slot past the end grows the array to iBitIdx+1 entries and copies the
			// existing slots, so writing the slot 1 mode into a one-slot array gives two slots
			// with slot 0 unchanged.
			if(iVal >= 0)
			{
				int[] iNewCats = new int[iBitIdx+1];
				if(iCats != null)
				{
					for(int i = 0; i < iCats.length; i++)
						iNewCats[i] = iCats[i];
					for(int i = iCats.length; i < iBitIdx; i++)
						iNewCats[i] = 0;
				}
				setCategoryFilterBits(iNewCats, bMode, iBitIdx, iVal);
				iCats = iNewCats;
			}
			else
				if(bMode)
					iRet = Integer.parseInt(getString(R.string.flash_catfilter_off));
		}
		// Dj serialises the array back to a string, so a pure read also rewrites field 63 with the
		// same slots. bfv builds a native value from that string, apy stores it in field 63, and
		// bfw is then called on the same handle.
		sVal = plecoengineJNI.Dj(iCats, true, 1);
		if(sVal != null)
		{
			long iNewConfig = plecoengineJNI.bfv(sVal);
			NativeObject cfg = iNewConfig != 0 ? new NativeObject(iNewConfig, false) : null;
			plecoengineJNI.apy(CardHandle.getCPtr(prof), 63, cfg == null ? 0 : cfg.nativeHandle, cfg);
			plecoengineJNI.bfw(cfg == null ? 0 : cfg.nativeHandle, cfg);
		}

		return iRet;
	}

	/**
	 * Rebuilds visibility for the current screen from scratch. Every preference recorded in
	 * removedPreferences is first put back into its parent and the list is cleared. The branch for
	 * screenSpecifier then reads profile fields, hides whatever they make irrelevant and refills
	 * option lists that depend on them. Callers run this after every relevant change, so each rule
	 * must depend only on the current profile values, never on what was visible before. When no
	 * profile handle can be made, the method returns with everything restored.
	 */
	public final void refreshScreenVisibility(PreferenceScreen ps)
	{//-------------------------------------------------------
		if(!removedPreferences.isEmpty())
		{
			Iterator<PendingPreference> iter = removedPreferences.iterator();
			while(iter.hasNext())
			{
				PendingPreference pp = iter.next();
				pp.parent.addPreference(pp.preference);
			}
			// Clearing the list after re-adding means each refresh records only the removals it
			// makes itself; without the clear, the same preference would be re-added again on
			// every later refresh.
			removedPreferences.clear();
		}

		CardHandle prof = BelrarenEngineApi.createCardHandleFromEngine(deckHandle);
		if(prof == null)
			return;

		if(screenSpecifier.equals(getString(R.string.flashintent_screen_sessionmain)))
		{
			if(BelrarenEngineApi.isEngineActive(deckHandle))
			{
				// The last-profile list gets its entries and values from the profile's own list of
				// profiles each time, so newly created or renamed profiles show up on the next
				// refresh.
				BelrarenListPreference lastProfilePref = (BelrarenListPreference)ps.findPreference(getString(R.string.pref_lastflashprofile));
				if(lastProfilePref != null)
				{
					lastProfilePref.setEntries(OptionEntry.profileNames(prof));
					lastProfilePref.setEntryValues(OptionEntry.profileValues(prof));
					lastProfilePref.setOnPreferenceChangeListener(this);
				}
			}

			int iSessionMode = readProfileInt(0);
			// option_mask starts at 2 when profile field 0 reads 0, and at 1 otherwise. Audio
			// support adds bit 30, and stroke support sets every bit from 31 upward through the
			// left shift of all ones. For example, field 0 at 0 with audio and without stroke
			// gives 0x40000002.
			long option_mask = iSessionMode == 0 ? 2l : 1l;
			boolean supportsTones = BelrarenEngineApi.applyEngineEntry(deckHandle, EngineFeature.AUDIO, 0);
			if(supportsTones)
				option_mask |= 1l << 30;
			if(BelrarenEngineApi.applyEngineEntry(deckHandle, EngineFeature.STROKE, 0))
				option_mask |= ~0l << 31;

			if(BelrarenEngineApi.isEngineActive(deckHandle))
			{
				BelrarenListPreference typePref = (BelrarenListPreference)ps.findPreference(getString(R.string.flash_profile_prop_type));
				if(typePref != null)
				{
					// The type list is refilled only when select returns an array; with a null
					// result, the entries from the XML stay in place.
					OptionEntry[] selOps = OptionEntry.select(profileTypeOptions, option_mask, false);
					if(selOps != null)
					{
						typePref.setEntries(OptionEntry.labelsOf(selOps));
						typePref.setEntryValues(OptionEntry.values(selOps));
					}
					typePref.setOnPreferenceChangeListener(this);
				}
			}

			PreferenceGroup ppgStartSession = (PreferenceGroup)ps.findPreference(getString(R.string.flash_section_key_startsession));
			PreferenceGroup ppgBasicSettings = (PreferenceGroup)ps.findPreference(getString(R.string.flash_section_key_basicsettings));
			PreferenceGroup ppgMoreSettings = (PreferenceGroup)ps.findPreference(getString(R.string.flash_section_key_moresettings));
			// With a saved session or one already running, the begin entry is hidden, and with an
			// active engine so are the profile and profile management entries. Both settings
			// groups are also removed whole and recorded with ps as their parent. Later lookups in
			// this method still search ppgBasicSettings after it has been detached, so those hides
			// act on the detached group and are undone with it on the next refresh.
			if(getBelrarenDroid().hasSavedFlashSession() || ((BelrarenDroidMainActivity)getActivity()).hasActiveFlashSession())
			{
				Preference oPref = ppgStartSession.findPreference(getString(R.string.flash_beginsessionkey));
				PreferenceHelper.hide(oPref, ppgStartSession, removedPreferences, oPref);
				if(BelrarenEngineApi.isEngineActive(deckHandle))
				{
					oPref = ppgStartSession.findPreference(getString(R.string.pref_lastflashprofile));
					PreferenceHelper.hide(oPref, ppgStartSession, removedPreferences, oPref);
					oPref = ppgStartSession.findPreference(getString(R.string.flash_manageprofileskey));
					PreferenceHelper.hide(oPref, ppgStartSession, removedPreferences, oPref);
				}
				removedPreferences.add(new PendingPreference(ppgBasicSettings, ps));
				ps.removePreference(ppgBasicSettings);
				removedPreferences.add(new PendingPreference(ppgMoreSettings, ps));
				ps.removePreference(ppgMoreSettings);
			}
			else
			{
				// Without any session, only the resume entry goes, leaving begin, profile choice
				// and both settings groups visible.
				Preference oPref = ppgStartSession.findPreference(getString(R.string.flash_resumesessionkey));
				PreferenceHelper.hide(oPref, ppgStartSession, removedPreferences, oPref);
			}

			if(BelrarenEngineApi.isEngineActive(deckHandle))
			{
				// Engine value 209 reading 0 hides the language choice; any other value keeps it.
				if(BelrarenEngineApi.getEngineLongValue(deckHandle, 209) == 0)
				{
					Preference oPref = ppgBasicSettings.findPreference(getString(R.string.flash_profile_prop_language));
					PreferenceHelper.hide(oPref, ppgBasicSettings, removedPreferences, oPref);
				}
			}
			int iProType = readProfileInt(1);
			int iChoiceStyle = readProfileInt(2);
			int iSimpleChoiceShow = 0, iSimpleChoiceAsk = 0;
			// Field 2 at 0 is the simple style. Here the show value is queried with field 6 for
			// type 2, field 8 for type 3 and 0 for any other type. The ask value is queried only
			// for types 2 and 3, so it stays 0 for the rest.
			if(iChoiceStyle == 0)
			{
				int iChoiceField;
				boolean bAsk = false;
				if(iProType == 2)
				{
					iChoiceField = readProfileInt(6);
					bAsk = true;
				}
				else if(iProType == 3)
				{
					iChoiceField = readProfileInt(8);
					bAsk = true;
				}
				else
					iChoiceField = 0;

				if(bAsk)
					iSimpleChoiceAsk = BelrarenEngineApi.queryCardInt(prof, iSessionMode, iProType, false, 0);
				iSimpleChoiceShow = BelrarenEngineApi.queryCardInt(prof, iSessionMode, iProType, true, iChoiceField);
			}

			// Each simple list stays visible only when field 2 is 0 and field 1 equals that list's
			// type. The self-graded show list is processed even without an active engine, while
			// the others, listed below, need an active engine.
			applyOptionList(R.string.flash_profile_prop_simple_self_show, ppgBasicSettings, false, false, iSimpleChoiceShow, iChoiceStyle != 0 || iProType != 1);

			if(BelrarenEngineApi.isEngineActive(deckHandle))
			{
				applyOptionList(R.string.flash_profile_prop_simple_review_show, ppgBasicSettings, false, false, iSimpleChoiceShow, iChoiceStyle != 0 || iProType != 0);
				// The ask lists pass bSort true and so draw on scoreRangeOptions, while the show
				// lists use the sorted display table for types 2 and 3 and the unsorted one for
				// the others.
				applyOptionList(R.string.flash_profile_prop_simple_multi_ask, ppgBasicSettings, true, true, iSimpleChoiceAsk, iChoiceStyle != 0 || iProType != 2);
				applyOptionList(R.string.flash_profile_prop_simple_multi_show, ppgBasicSettings, false, true, iSimpleChoiceShow, iChoiceStyle != 0 || iProType != 2);
				applyOptionList(R.string.flash_profile_prop_simple_free_ask, ppgBasicSettings, true, true, iSimpleChoiceAsk, iChoiceStyle != 0 || iProType != 3);
				applyOptionList(R.string.flash_profile_prop_simple_free_show, ppgBasicSettings, false, true, iSimpleChoiceShow, iChoiceStyle != 0 || iProType != 3);
				applyOptionList(R.string.flash_profile_prop_simple_tones_show, ppgBasicSettings, false, false, iSimpleChoiceShow, iChoiceStyle != 0 || iProType != 5);

				// Field 2 at 1 keeps the reading, writing and subject entries. The listening entry
				// also needs audio support. Field 2 at 2 alone keeps the score range configuration
				// entry.
				if(iChoiceStyle != 1)
				{
					Preference oPref = ppgBasicSettings.findPreference(getString(R.string.flash_profile_prop_types_field_reading));
					PreferenceHelper.hide(oPref, ppgBasicSettings, removedPreferences, oPref);
					oPref = ppgBasicSettings.findPreference(getString(R.string.flash_profile_prop_types_field_writing));
					PreferenceHelper.hide(oPref, ppgBasicSettings, removedPreferences, oPref);
					oPref = ppgBasicSettings.findPreference(getString(R.string.flash_configuresubjectskey));
					PreferenceHelper.hide(oPref, ppgBasicSettings, removedPreferences, oPref);
				}
				if((iChoiceStyle != 1) || !supportsTones)
				{
					Preference oPref = ppgBasicSettings.findPreference(getString(R.string.flash_profile_prop_types_field_listening));
					PreferenceHelper.hide(oPref, ppgBasicSettings, removedPreferences, oPref);
				}
				if(iChoiceStyle != 2)
				{
					Preference oPref = ppgBasicSettings.findPreference(getString(R.string.flash_configurescorerangeskey));
					PreferenceHelper.hide(oPref, ppgBasicSettings, removedPreferences, oPref);
				}
			}
		}
		else if(screenSpecifier.equals(getString(R.string.flashintent_screen_sessiontest)))
		{
			// On the test screen each test-type group survives only for its own type. For type 0,
			// the self group stays but loses reveal_separately. Type 2 keeps the multi group, and
			// drops custom categories unless field 85 reads 2. Type 3 keeps the free group whole,
			// type 5 keeps it without ignore_tones, and type 4 keeps the stroke group. Each
			// removal is recorded with its parent so the next refresh restores it.
			int iChoiceType = readProfileInt(1);
			if(iChoiceType != 1)
			{
				Preference oPref = ps.findPreference(getString(R.string.flash_sessiontestsettings_self_key));
				if(iChoiceType != 0)
				{
					ps.removePreference(oPref);
					removedPreferences.add(new PendingPreference(oPref, ps));
				}
				else
				{
					PreferenceGroup ppg = (PreferenceGroup)oPref;
					Preference oPrefChild = ppg.findPreference(getString(R.string.flash_profile_prop_reveal_separately));
					ppg.removePreference(oPrefChild);
					removedPreferences.add(new PendingPreference(oPrefChild, ppg));
				}
			}
			Preference oPref = ps.findPreference(getString(R.string.flash_sessiontestsettings_multi_key));
			if(iChoiceType != 2)
			{
				ps.removePreference(oPref);
				removedPreferences.add(new PendingPreference(oPref, ps));
			}
			else
			{
				int iSubtype = readProfileInt(85);
				if(iSubtype != 2)
				{
					PreferenceGroup ppg = (PreferenceGroup)oPref;
					Preference oPrefChild = ppg.findPreference(getString(R.string.flash_profile_prop_choices_custom_cats));
					ppg.removePreference(oPrefChild);
					removedPreferences.add(new PendingPreference(oPrefChild, ppg));
				}
			}
			if(iChoiceType != 3)
			{
				oPref = ps.findPreference(getString(R.string.flash_sessiontestsettings_free_key));
				if(iChoiceType != 5)
				{
					ps.removePreference(oPref);
					removedPreferences.add(new PendingPreference(oPref, ps));
				}
				else
				{
					PreferenceGroup ppg = (PreferenceGroup)oPref;
					Preference oPrefChild = ppg.findPreference(getString(R.string.flash_profile_prop_ignore_tones));
					ppg.removePreference(oPrefChild);
					removedPreferences.add(new PendingPreference(oPrefChild, ppg));
				}
			}
			if(iChoiceType != 4)
			{
				oPref = ps.findPreference(getString(R.string.flash_sessiontestsettings_stroke_key));
				ps.removePreference(oPref);
				removedPreferences.add(new PendingPreference(oPref, ps));
			}
			// The audio group goes whenever the engine lacks audio support, whatever the test
			// type.
			if(!BelrarenEngineApi.applyEngineEntry(deckHandle, EngineFeature.AUDIO, 0))
			{
				oPref = ps.findPreference(getString(R.string.flash_sessiontestsettings_audio_key));
				ps.removePreference(oPref);
				removedPreferences.add(new PendingPreference(oPref, ps));
			}
		}
		else if(screenSpecifier.equals(getString(R.string.flashintent_screen_sessiondisplay)))
		{
			// Display screen: field 99 at 0 hides the character set choice. Field 189 chooses the
			// title and summary wording of the on-reveal pronunciation option (0 picks one pair,
			// any other value the other). Field 190 at 0 hides the before-reveal option, and field
			// 162 at 0 hides dictionary ordering.
			if(BelrarenEngineApi.isEngineActive(deckHandle))
			{
				int iProType = readProfileInt(99);
				int iSubtype = readProfileInt(189);
				int iAltPron = readProfileInt(190);
				int iMeaning = readProfileInt(162);
				if(iProType == 0)
				{
					PreferenceGroup ppg = (PreferenceGroup)ps.findPreference(getString(R.string.flashcards_sessiondisplay_headword));
					Preference oPrefChild = ppg.findPreference(getString(R.string.flash_profile_prop_charset));
					PreferenceHelper.hide(oPrefChild, ppg, removedPreferences, oPrefChild);
				}
				Preference oPref = ps.findPreference(getString(R.string.flash_profile_prop_canto_mandarin_on_reveal));
				if(iSubtype == 0)
				{
					oPref.setTitle(R.string.flash_altpron_canto_title);
					oPref.setSummary(R.string.flash_altpron_canto_summary);
				}
				else
				{
					oPref.setTitle(R.string.flash_altpron_mandarin_title);
					oPref.setSummary(R.string.flash_altpron_mandarin_summary);
				}
				if(iAltPron == 0)
				{
					PreferenceGroup ppg = (PreferenceGroup)ps.findPreference(getString(R.string.flashcards_sessiondisplay_pronunciation));
					Preference oPrefChild = ppg.findPreference(getString(R.string.flash_profile_prop_canto_mandarin_before_reveal));
					PreferenceHelper.hide(oPrefChild, ppg, removedPreferences, oPrefChild);
				}
				if(iMeaning == 0)
				{
					PreferenceGroup ppg = (PreferenceGroup)ps.findPreference(getString(R.string.flashcards_sessiondisplay_definition));
					Preference oPrefChild = ppg.findPreference(getString(R.string.flash_profile_prop_force_dicts_order));
					PreferenceHelper.hide(oPrefChild, ppg, removedPreferences, oPrefChild);
				}
			}
		}
		else if(screenSpecifier.equals(getString(R.string.flashintent_screen_sessioncommands)))
		{
			if(BelrarenEngineApi.isEngineActive(deckHandle))
			{
				// Field 69 at 0 hides all repeat options for incorrect cards. Field 191 at 1 also
				// hides the loop option, and field 191 at 0 hides both wait times, so at most one
				// of these two subsets shows for a given field 191.
				int iProType = readProfileInt(69);
				int iSubtype = readProfileInt(191);
				PreferenceGroup ppg = (PreferenceGroup)ps.findPreference(getString(R.string.flashcards_sessioncommands_endofsession));
				if(iProType == 0)
				{
					Preference oPref = ppg.findPreference(getString(R.string.flash_profile_prop_repeat_incorrect_type));
					PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
				}
				if((iProType == 0)||(iSubtype == 1))
				{
					Preference oPref = ppg.findPreference(getString(R.string.flash_profile_prop_repeat_incorrect_loop));
					PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
					if(iProType == 0)
					{
						oPref = ppg.findPreference(getString(R.string.flash_profile_prop_repeat_incorrect_shuffle));
						PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
					}
				}
				if((iProType == 0)||(iSubtype == 0))
				{
					Preference oPref = ppg.findPreference(getString(R.string.flash_profile_prop_repeat_incorrect_wait_time));
					PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
					oPref = ppg.findPreference(getString(R.string.flash_profile_prop_repeat_incorrect_second_wait_time));
					PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
				}
			}
		}
		else if(screenSpecifier.equals(getString(R.string.flashintent_screen_sessioncardfilters)))
		{
			// Card filter screen: each filter group's detail entries are hidden when the field
			// that enables it reads 0. The time filter is split further by field 52 below.
			int iForwardIQuiz = readProfileInt(48);
			int iScoreRange = readProfileInt(53);
			int iReviewedInRange = readProfileInt(56);
			int iRecordRange = readProfileInt(60);
			int iLengthRange = readProfileInt(165);
			int iScoreComparison = readProfileInt(52);
			Preference oPref = getPreferenceScreen().findPreference(getString(R.string.flash_timefilterkey));
			if(iForwardIQuiz == 0)
			{
				PreferenceGroup ppg = (PreferenceGroup)oPref;
				Preference oPrefChild = ppg.findPreference(getString(R.string.flash_profile_prop_limit_time_compare));
				PreferenceHelper.hide(oPrefChild, ppg, removedPreferences, oPrefChild);
				oPrefChild = ppg.findPreference(getString(R.string.flash_profile_prop_limit_time_mode));
				PreferenceHelper.hide(oPrefChild, ppg, removedPreferences, oPrefChild);
			}
			// Field 52 at 2 or 3 sets bDate. In that case the date and time entries are hidden and
			// duration and units stay; any other value does the reverse. With field 48 at 0, all
			// four go along with compare and mode.
			boolean bDate = (iScoreComparison == 2)||(iScoreComparison == 3);
			if((iForwardIQuiz == 0)||(bDate))
			{
				PreferenceGroup ppg = (PreferenceGroup)oPref;
				Preference oPrefChild = ppg.findPreference(getString(R.string.flash_time_filter_date));
				PreferenceHelper.hide(oPrefChild, ppg, removedPreferences, oPrefChild);
				oPrefChild = ppg.findPreference(getString(R.string.flash_time_filter_time));
				PreferenceHelper.hide(oPrefChild, ppg, removedPreferences, oPrefChild);
			}
			if((iForwardIQuiz == 0)||(!bDate))
			{
				PreferenceGroup ppg = (PreferenceGroup)oPref;
				Preference oPrefChild = ppg.findPreference(getString(R.string.flash_time_filter_duration));
				PreferenceHelper.hide(oPrefChild, ppg, removedPreferences, oPrefChild);
				oPrefChild = ppg.findPreference(getString(R.string.flash_profile_prop_limit_time_units));
				PreferenceHelper.hide(oPrefChild, ppg, removedPreferences, oPrefChild);
			}
			if(iScoreRange == 0)
			{
				oPref = getPreferenceScreen().findPreference(getString(R.string.flash_scorefilterkey));
				PreferenceGroup ppg = (PreferenceGroup)oPref;
				Preference oPrefChild = ppg.findPreference(getString(R.string.flash_profile_prop_limit_score_start));
				PreferenceHelper.hide(oPrefChild, ppg, removedPreferences, oPrefChild);
				oPrefChild = ppg.findPreference(getString(R.string.flash_profile_prop_limit_score_end));
				PreferenceHelper.hide(oPrefChild, ppg, removedPreferences, oPrefChild);
			}
			if(iReviewedInRange == 0)
			{
				oPref = getPreferenceScreen().findPreference(getString(R.string.flash_recordfilterkey));
				PreferenceGroup ppg = (PreferenceGroup)oPref;
				Preference oPrefChild = ppg.findPreference(getString(R.string.flash_profile_prop_limit_reviewed_compare));
				PreferenceHelper.hide(oPrefChild, ppg, removedPreferences, oPrefChild);
				oPrefChild = ppg.findPreference(getString(R.string.flash_profile_prop_limit_reviewed_count));
				PreferenceHelper.hide(oPrefChild, ppg, removedPreferences, oPrefChild);
				oPrefChild = ppg.findPreference(getString(R.string.flash_profile_prop_limit_reviewed_type));
				PreferenceHelper.hide(oPrefChild, ppg, removedPreferences, oPrefChild);
			}
			if(iRecordRange == 0)
			{
				oPref = getPreferenceScreen().findPreference(getString(R.string.flash_historyfilterkey));
				PreferenceGroup ppg = (PreferenceGroup)oPref;
				Preference oPrefChild = ppg.findPreference(getString(R.string.flash_profile_prop_limit_row_type));
				PreferenceHelper.hide(oPrefChild, ppg, removedPreferences, oPrefChild);
				oPrefChild = ppg.findPreference(getString(R.string.flash_profile_prop_limit_row_amount));
				PreferenceHelper.hide(oPrefChild, ppg, removedPreferences, oPrefChild);
			}
			if(iLengthRange == 0)
			{
				oPref = getPreferenceScreen().findPreference(getString(R.string.flash_lengthfilterkey));
				PreferenceGroup ppg = (PreferenceGroup)oPref;
				Preference oPrefChild = ppg.findPreference(getString(R.string.flash_profile_prop_limit_length_start));
				PreferenceHelper.hide(oPrefChild, ppg, removedPreferences, oPrefChild);
				oPrefChild = ppg.findPreference(getString(R.string.flash_profile_prop_limit_length_end));
				PreferenceHelper.hide(oPrefChild, ppg, removedPreferences, oPrefChild);
			}
			// The category filters are read with iVal -1, so these calls only report the stored
			// modes. Each mode list is set from its result, with the summary set to the matching
			// entry label. The category entry is hidden when the mode reads 0, and otherwise is
			// shown holding the stored category.
			int iCatMode1 = updateCategoryFilter(-1, getString(R.string.flash_catfilter_mode_1));
			int iCatMode2 = updateCategoryFilter(-1, getString(R.string.flash_catfilter_mode_2));

			oPref = getPreferenceScreen().findPreference(getString(R.string.flash_cat1filterkey));
			PreferenceGroup ppg = (PreferenceGroup)oPref;
			oPref = ppg.findPreference(getString(R.string.flash_catfilter_mode_1));
			((ListPreference)oPref).setValue(String.valueOf(iCatMode1));
			((ListPreference)oPref).setSummary(((ListPreference)oPref).getEntry());
			oPref = ppg.findPreference(getString(R.string.flash_catfilter_cat_1));
			if(iCatMode1 == 0)
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
			else
				((BelrarenCategoryPreference)oPref).setValue(updateCategoryFilter(-1, getString(R.string.flash_catfilter_cat_1)));

			oPref = getPreferenceScreen().findPreference(getString(R.string.flash_cat2filterkey));
			ppg = (PreferenceGroup)oPref;
			oPref = ppg.findPreference(getString(R.string.flash_catfilter_mode_2));
			((ListPreference)oPref).setValue(String.valueOf(iCatMode2));
			((ListPreference)oPref).setSummary(((ListPreference)oPref).getEntry());
			oPref = ppg.findPreference(getString(R.string.flash_catfilter_cat_2));
			if(iCatMode2 == 0)
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
			else
				((BelrarenCategoryPreference)oPref).setValue(updateCategoryFilter(-1, getString(R.string.flash_catfilter_cat_2)));
		}
		else if(screenSpecifier.equals(getString(R.string.flashintent_screen_sessioncardsel)))
		{
			// Card selection screen: field 64 picks which selection entries stay. At 0 it keeps
			// the unlearned ratio, with the ratio amount also needing field 75 to be nonzero. At 1
			// it keeps the day and spaced entries, with the start time also needing field 66 at 1.
			// At 2 it keeps no-repeat, and at 3 the fixed sort entries. In the learned group,
			// field 79 at 0 hides the new-card limit entries.
			int iCardSel = readProfileInt(64);
			int iSelectionOpt = readProfileInt(79);
			int iNewOpt = readProfileInt(75);
			int iNewType = readProfileInt(66);

			PreferenceGroup ppg = (PreferenceGroup)getPreferenceScreen().findPreference(getString(R.string.flash_cardsel_selkey));
			Preference oPref;
			if(iCardSel != 0)
			{
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_unlearned_ratio));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
			}
			if((iCardSel != 0)||(iNewOpt == 0))
			{
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_unlearned_ratio_amount));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
			}
			if(iCardSel != 1)
			{
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_card_day_type));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_card_points_day));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_rep_spaced_random_sort));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_rep_spaced_random_sort_not_due));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_rep_spaced_random_new_first));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_rep_spaced_no_prompt_continue));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
			}
			if((iCardSel != 1)||(iNewType != 1))
			{
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_card_day_start_time));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
			}
			if(iCardSel != 2)
			{
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_card_selection_dont_repeat));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
			}
			if(iCardSel != 3)
			{
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_fixed_card_sort_field));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_fixed_card_sort_order));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
			}

			ppg = (PreferenceGroup)getPreferenceScreen().findPreference(getString(R.string.flash_cardsel_learnedkey));
			if(iSelectionOpt == 0)
			{
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_limit_new_limit_type));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_limit_new_cards_count));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_limit_new_cards_priority));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
			}
		}
		else if(screenSpecifier.equals(getString(R.string.flashintent_screen_sessionscoring)))
		{
			// The score file list is refilled from the profile before the visibility rules run, so
			// file changes broadcast to profilesReceiver can show up on the next refresh.
			BelrarenListPreference scoreFilePref = (BelrarenListPreference)ps.findPreference(getString(R.string.flash_profile_prop_score_file));
			scoreFilePref.setEntries(OptionEntry.scoreFileNames(prof, false));
			scoreFilePref.setEntryValues(OptionEntry.scoreFileValues(prof, false));

			int iScoringType = readProfileInt(117);
			int iCardSel = readProfileInt(64);
			int iScoringMode = readProfileInt(119);
			int iNewType = readProfileInt(122);
			int iLimitType = readProfileInt(66);

			PreferenceGroup ppg = (PreferenceGroup)getPreferenceScreen().findPreference(getString(R.string.flash_score_scoringkey));
			Preference oPref;

			// Field 117 picks the scoring type. Type 4 keeps auto configuration, and with field 64
			// at 1 also keeps the time scaling modes. Type 1 keeps aggressiveness and auto
			// increase, and type 2 keeps manual configuration. Types 1 and 4 keep the prompt,
			// types 1, 2 and 4 keep the once-a-day limit, and fields 119, 122 and 66 narrow the
			// remaining entries.
			if(iScoringType != 4)
			{
				oPref = ppg.findPreference(getString(R.string.flash_score_autoconfigkey));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
			}
			if((iScoringType != 4)||(iCardSel != 1))
			{
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_score_short_time_scaling_mode));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_score_long_time_scaling_mode));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
			}
			if((iCardSel != 1)||(iScoringMode == 0))
			{
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_rep_spaced_show_times));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
			}
			if(iScoringType != 1)
			{
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_score_aggressiveness));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_score_scale_auto_increase));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
			}
			if(iScoringType != 2)
			{
				oPref = ppg.findPreference(getString(R.string.flash_score_manualconfigkey));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
			}
			if((iScoringType != 4)&&(iScoringType != 1))
			{
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_score_prompt));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
			}
			if(((iScoringType != 4)&&(iScoringType != 1))||(iScoringMode == 0))
			{
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_score_prompt_show_all));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
			}
			if((iScoringType != 4)&&(iScoringType != 1)&&(iScoringType != 2))
			{
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_score_limit_once_aday));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
			}
			if(((iScoringType != 4)&&(iScoringType != 1)&&(iScoringType != 2))||(iNewType == 0))
			{
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_card_day_type));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
			}
			if(((iScoringType != 4)&&(iScoringType != 1)&&(iScoringType != 2))||(iNewType == 0)||(iLimitType != 1))
			{
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_card_day_start_time));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
			}
		}
		else if(screenSpecifier.equals(getString(R.string.flashintent_screen_sessionmanualparams)))
		{
			// Manual parameter screen: the increase group hides all its detail entries when field
			// 123 is 0. The amount type also needs field 125 at 0, and the alternate count needs
			// field 128 at 1. The decrease group applies the same rules with fields 130, 132 and
			// 135.
			int iInc = readProfileInt(123);
			int iIncMode = readProfileInt(125);
			int iIncAmount = readProfileInt(128);
			int iDec = readProfileInt(130);
			int iDecMode = readProfileInt(132);
			int iDecAmount = readProfileInt(135);

			PreferenceGroup ppg = (PreferenceGroup)getPreferenceScreen().findPreference(getString(R.string.flash_score_manualconfiginckey));
			Preference oPref;
			if(iInc == 0)
			{
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_score_increase_amt_target));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_score_increase_amt));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_score_increase_count));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_score_increase_mode));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
			}
			if((iInc == 0)||(iIncMode != 0))
			{
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_score_increase_amt_type));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
			}
			if((iInc == 0)||(iIncAmount != 1))
			{
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_score_increase_alt_count));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
			}

			ppg = (PreferenceGroup)getPreferenceScreen().findPreference(getString(R.string.flash_score_manualconfigdeckey));
			if(iDec == 0)
			{
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_score_decrease_amt_target));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_score_decrease_amt));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_score_decrease_count));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_score_decrease_mode));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
			}
			if((iDec == 0)||(iDecMode != 0))
			{
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_score_decrease_amt_type));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
			}
			if((iDec == 0)||(iDecAmount != 1))
			{
				oPref = ppg.findPreference(getString(R.string.flash_profile_prop_score_decrease_alt_count));
				PreferenceHelper.hide(oPref, ppg, removedPreferences, oPref);
			}
		}
		else if(screenSpecifier.equals(getString(R.string.flashintent_screen_sessionsubjects)))
		{
			// Subjects screen: type 2 reads the read, write and listen modes from fields 20, 22
			// and 24, and type 3 from 26, 28 and 30. Every other type uses mode 0 and gets no ask
			// value.
			int iChoiceStyle = readProfileInt(0);
			int iChoiceType = readProfileInt(1);
			int iReadMode, iWriteMode, iListenMode;
			boolean bHasAutoSelect;
			if(iChoiceType == 2)
			{
				iReadMode = readProfileInt(20);
				iWriteMode = readProfileInt(22);
				iListenMode = readProfileInt(24);
				bHasAutoSelect = true;
			}
			else if(iChoiceType == 3)
			{
				iReadMode = readProfileInt(26);
				iWriteMode = readProfileInt(28);
				iListenMode = readProfileInt(30);
				bHasAutoSelect = true;
			}
			else
			{
				iReadMode = 0;
				iWriteMode = 0;
				iListenMode = 0;
				bHasAutoSelect = false;
			}

			// One ask value, queried with field 0, feeds the ask lists of all three groups, while
			// each group gets its own show value from its own mode field.
			int iReadAsk = 0, iReadShow, iWriteShow, iListenShow;
			if(bHasAutoSelect)
			{
				iReadAsk = BelrarenEngineApi.queryCardInt(prof, iChoiceStyle, iChoiceType, false, 0);
			}
			iReadShow = BelrarenEngineApi.queryCardInt(prof, iChoiceStyle, iChoiceType, true, iReadMode);
			iWriteShow = BelrarenEngineApi.queryCardInt(prof, iChoiceStyle, iChoiceType, true, iWriteMode);
			iListenShow = BelrarenEngineApi.queryCardInt(prof, iChoiceStyle, iChoiceType, true, iListenMode);

			PreferenceGroup ppgRead = (PreferenceGroup)ps.findPreference(getString(R.string.flash_subject_readingkey));
			PreferenceGroup ppgWrite = (PreferenceGroup)ps.findPreference(getString(R.string.flash_subject_writingkey));
			PreferenceGroup ppgListen = (PreferenceGroup)ps.findPreference(getString(R.string.flash_subject_listeningkey));
			// Audio support is asked for with argument 1 here, where the main and test screens
			// pass 0.
			boolean supportsTones = BelrarenEngineApi.applyEngineEntry(deckHandle, EngineFeature.AUDIO, 1);

			applyOptionList(R.string.flash_profile_prop_types_review_read_show, ppgRead, false, false, iReadShow, iChoiceType != 0);
			applyOptionList(R.string.flash_profile_prop_types_self_read_show, ppgRead, false, false, iReadShow, iChoiceType != 1);
			applyOptionList(R.string.flash_profile_prop_types_multi_read_ask, ppgRead, true, true, iReadAsk, iChoiceType != 2);
			applyOptionList(R.string.flash_profile_prop_types_multi_read_show, ppgRead, false, true, iReadShow, iChoiceType != 2);
			applyOptionList(R.string.flash_profile_prop_types_free_read_ask, ppgRead, true, true, iReadAsk, iChoiceType != 3);
			applyOptionList(R.string.flash_profile_prop_types_free_read_show, ppgRead, false, true, iReadShow, iChoiceType != 3);
			applyOptionList(R.string.flash_profile_prop_types_tones_read_show, ppgRead, false, false, iReadShow, iChoiceType != 5);

			applyOptionList(R.string.flash_profile_prop_types_review_write_show, ppgWrite, false, false, iWriteShow, iChoiceType != 0);
			applyOptionList(R.string.flash_profile_prop_types_self_write_show, ppgWrite, false, false, iWriteShow, iChoiceType != 1);
			applyOptionList(R.string.flash_profile_prop_types_multi_write_ask, ppgWrite, true, true, iReadAsk, iChoiceType != 2);
			applyOptionList(R.string.flash_profile_prop_types_multi_write_show, ppgWrite, false, true, iWriteShow, iChoiceType != 2);
			applyOptionList(R.string.flash_profile_prop_types_free_write_ask, ppgWrite, true, true, iReadAsk, iChoiceType != 3);
			applyOptionList(R.string.flash_profile_prop_types_free_write_show, ppgWrite, false, true, iWriteShow, iChoiceType != 3);
			applyOptionList(R.string.flash_profile_prop_types_tones_write_show, ppgWrite, false, false, iWriteShow, iChoiceType != 5);

			// Without audio support, the listening group is removed whole and recorded. Its lists
			// below are still filled on the detached group, and the next refresh re-adds the group
			// before checking again.
			if(!supportsTones)
			{
				removedPreferences.add(new PendingPreference(ppgListen, ps));
				ps.removePreference(ppgListen);
			}
			applyOptionList(R.string.flash_profile_prop_types_review_listen_show, ppgListen, false, false, iListenShow, iChoiceType != 0);
			applyOptionList(R.string.flash_profile_prop_types_self_listen_show, ppgListen, false, false, iListenShow, iChoiceType != 1);
			applyOptionList(R.string.flash_profile_prop_types_multi_listen_ask, ppgListen, true, true, iReadAsk, iChoiceType != 2);
			applyOptionList(R.string.flash_profile_prop_types_multi_listen_show, ppgListen, false, true, iListenShow, iChoiceType != 2);
			applyOptionList(R.string.flash_profile_prop_types_free_listen_ask, ppgListen, true, true, iReadAsk, iChoiceType != 3);
			applyOptionList(R.string.flash_profile_prop_types_free_listen_show, ppgListen, false, true, iListenShow, iChoiceType != 3);
			applyOptionList(R.string.flash_profile_prop_types_tones_listen_show, ppgListen, false, false, iListenShow, iChoiceType != 5);
		}
		else if(screenSpecifier.equals(getString(R.string.flashintent_screen_sessionscoreranges)))
		{
			// Score ranges screen: field 1 at 2 or 3 sets bPrompt. In that case each group gets a
			// prompt list and a show list that depends on that group's prompt; otherwise prompt
			// lists are hidden and all show lists share one value.
			int iProType2 = readProfileInt(0);
			int iChoiceType = readProfileInt(1);
			int iChoiceShow = 0;
			boolean bPrompt = (iChoiceType == 2)||(iChoiceType == 3);
			if(bPrompt)
				iChoiceShow = BelrarenEngineApi.queryCardInt(prof, iProType2, iChoiceType, false, 0);

			PreferenceGroup ppg1 = (PreferenceGroup)ps.findPreference(getString(R.string.flash_scorefilter_group_1));
			PreferenceGroup ppg2 = (PreferenceGroup)ps.findPreference(getString(R.string.flash_scorefilter_group_2));
			PreferenceGroup ppg3 = (PreferenceGroup)ps.findPreference(getString(R.string.flash_scorefilter_group_3));
			PreferenceGroup ppg4 = (PreferenceGroup)ps.findPreference(getString(R.string.flash_scorefilter_group_4));
			PreferenceGroup ppg5 = (PreferenceGroup)ps.findPreference(getString(R.string.flash_scorefilter_group_5));
			PreferenceGroup ppg6 = (PreferenceGroup)ps.findPreference(getString(R.string.flash_scorefilter_group_6));
			PreferenceGroup ppg7 = (PreferenceGroup)ps.findPreference(getString(R.string.flash_scorefilter_group_7));
			PreferenceGroup ppg8 = (PreferenceGroup)ps.findPreference(getString(R.string.flash_scorefilter_group_8));

			// Only groups 2 to 8 have an editable start, so the start of group 1 at array index 0
			// is never shown or changed here.
			setScoreRangeEdit(R.string.flash_scorefilter_start_2, ppg2, getScoreRangeStart(1));
			setScoreRangeEdit(R.string.flash_scorefilter_start_3, ppg3, getScoreRangeStart(2));
			setScoreRangeEdit(R.string.flash_scorefilter_start_4, ppg4, getScoreRangeStart(3));
			setScoreRangeEdit(R.string.flash_scorefilter_start_5, ppg5, getScoreRangeStart(4));
			setScoreRangeEdit(R.string.flash_scorefilter_start_6, ppg6, getScoreRangeStart(5));
			setScoreRangeEdit(R.string.flash_scorefilter_start_7, ppg7, getScoreRangeStart(6));
			setScoreRangeEdit(R.string.flash_scorefilter_start_8, ppg8, getScoreRangeStart(7));

			applyOptionList(R.string.flash_scorefilter_prompt_1, ppg1, true, bPrompt, iChoiceShow, !bPrompt);
			applyOptionList(R.string.flash_scorefilter_prompt_2, ppg2, true, bPrompt, iChoiceShow, !bPrompt);
			applyOptionList(R.string.flash_scorefilter_prompt_3, ppg3, true, bPrompt, iChoiceShow, !bPrompt);
			applyOptionList(R.string.flash_scorefilter_prompt_4, ppg4, true, bPrompt, iChoiceShow, !bPrompt);
			applyOptionList(R.string.flash_scorefilter_prompt_5, ppg5, true, bPrompt, iChoiceShow, !bPrompt);
			applyOptionList(R.string.flash_scorefilter_prompt_6, ppg6, true, bPrompt, iChoiceShow, !bPrompt);
			applyOptionList(R.string.flash_scorefilter_prompt_7, ppg7, true, bPrompt, iChoiceShow, !bPrompt);
			applyOptionList(R.string.flash_scorefilter_prompt_8, ppg8, true, bPrompt, iChoiceShow, !bPrompt);

			// With prompts, each group's show list is built from its stored prompt. This is why
			// onPreferenceChange runs a full refresh when a prompt changes but only a summary
			// update when a start changes.
			if(!bPrompt)
				iChoiceShow = BelrarenEngineApi.queryCardInt(prof, iProType2, iChoiceType, true, 0);
			else
				iChoiceShow = BelrarenEngineApi.queryCardInt(prof, iProType2, iChoiceType, true, getScoreRangePrompt(0));
			applyOptionList(R.string.flash_scorefilter_show_1, ppg1, false, bPrompt, iChoiceShow, false);
			if(bPrompt)
				iChoiceShow = BelrarenEngineApi.queryCardInt(prof, iProType2, iChoiceType, true, getScoreRangePrompt(1));
			applyOptionList(R.string.flash_scorefilter_show_2, ppg2, false, bPrompt, iChoiceShow, false);
			if(bPrompt)
				iChoiceShow = BelrarenEngineApi.queryCardInt(prof, iProType2, iChoiceType, true, getScoreRangePrompt(2));
			applyOptionList(R.string.flash_scorefilter_show_3, ppg3, false, bPrompt, iChoiceShow, false);
			if(bPrompt)
				iChoiceShow = BelrarenEngineApi.queryCardInt(prof, iProType2, iChoiceType, true, getScoreRangePrompt(3));
			applyOptionList(R.string.flash_scorefilter_show_4, ppg4, false, bPrompt, iChoiceShow, false);
			if(bPrompt)
				iChoiceShow = BelrarenEngineApi.queryCardInt(prof, iProType2, iChoiceType, true, getScoreRangePrompt(4));
			applyOptionList(R.string.flash_scorefilter_show_5, ppg5, false, bPrompt, iChoiceShow, false);
			if(bPrompt)
				iChoiceShow = BelrarenEngineApi.queryCardInt(prof, iProType2, iChoiceType, true, getScoreRangePrompt(5));
			applyOptionList(R.string.flash_scorefilter_show_6, ppg6, false, bPrompt, iChoiceShow, false);
			if(bPrompt)
				iChoiceShow = BelrarenEngineApi.queryCardInt(prof, iProType2, iChoiceType, true, getScoreRangePrompt(6));
			applyOptionList(R.string.flash_scorefilter_show_7, ppg7, false, bPrompt, iChoiceShow, false);
			if(bPrompt)
				iChoiceShow = BelrarenEngineApi.queryCardInt(prof, iProType2, iChoiceType, true, getScoreRangePrompt(7));
			applyOptionList(R.string.flash_scorefilter_show_8, ppg8, false, bPrompt, iChoiceShow, false);

			// The stored prompt and show values are replaced with what each rebuilt list actually
			// selected. A value missing from the new list falls back to the list's first entry,
			// and that fallback is what onPause writes to the engine. Prompts are settled before
			// shows, but the show lists above were already built from the unsettled prompts.
			if(bPrompt)
			{
				setScoreRangePrompt(0, setScoreRangeList(R.string.flash_scorefilter_prompt_1, ppg1, getScoreRangePrompt(0)));
				setScoreRangePrompt(1, setScoreRangeList(R.string.flash_scorefilter_prompt_2, ppg2, getScoreRangePrompt(1)));
				setScoreRangePrompt(2, setScoreRangeList(R.string.flash_scorefilter_prompt_3, ppg3, getScoreRangePrompt(2)));
				setScoreRangePrompt(3, setScoreRangeList(R.string.flash_scorefilter_prompt_4, ppg4, getScoreRangePrompt(3)));
				setScoreRangePrompt(4, setScoreRangeList(R.string.flash_scorefilter_prompt_5, ppg5, getScoreRangePrompt(4)));
				setScoreRangePrompt(5, setScoreRangeList(R.string.flash_scorefilter_prompt_6, ppg6, getScoreRangePrompt(5)));
				setScoreRangePrompt(6, setScoreRangeList(R.string.flash_scorefilter_prompt_7, ppg7, getScoreRangePrompt(6)));
				setScoreRangePrompt(7, setScoreRangeList(R.string.flash_scorefilter_prompt_8, ppg8, getScoreRangePrompt(7)));
			}
			setScoreRangeShow(0, setScoreRangeList(R.string.flash_scorefilter_show_1, ppg1, getScoreRangeShow(0)));
			setScoreRangeShow(1, setScoreRangeList(R.string.flash_scorefilter_show_2, ppg2, getScoreRangeShow(1)));
			setScoreRangeShow(2, setScoreRangeList(R.string.flash_scorefilter_show_3, ppg3, getScoreRangeShow(2)));
			setScoreRangeShow(3, setScoreRangeList(R.string.flash_scorefilter_show_4, ppg4, getScoreRangeShow(3)));
			setScoreRangeShow(4, setScoreRangeList(R.string.flash_scorefilter_show_5, ppg5, getScoreRangeShow(4)));
			setScoreRangeShow(5, setScoreRangeList(R.string.flash_scorefilter_show_6, ppg6, getScoreRangeShow(5)));
			setScoreRangeShow(6, setScoreRangeList(R.string.flash_scorefilter_show_7, ppg7, getScoreRangeShow(6)));
			setScoreRangeShow(7, setScoreRangeList(R.string.flash_scorefilter_show_8, ppg8, getScoreRangeShow(7)));
		}
	}

	/**
	 * Reads the start of group i from the triplet array, so group 3 (i 2) uses index 6; a 24-int
	 * array covers all eight groups. A null array or an index past the end returns 0.
	 */
	public final int getScoreRangeStart(int i)
	{//----------------------------------
		int idx = i*3;
		if((scoreRangeValues == null)||(idx >= scoreRangeValues.length))
			return 0;
		return scoreRangeValues[idx];
	}
	/**
	 * Same layout as getScoreRangeStart, offset by one: group 3's show choice sits at index 7, and
	 * a missing array or short array reads as 0.
	 */
	public final int getScoreRangeShow(int i)
	{//---------------------------------
		int idx = i*3+1;
		if((scoreRangeValues == null)||(idx >= scoreRangeValues.length))
			return 0;
		return scoreRangeValues[idx];
	}
	/**
	 * Offset two in each triplet: group 8 (i 7) reads index 23, so the array needs all 24 ints for
	 * the last prompt to be anything but 0.
	 */
	public final int getScoreRangePrompt(int i)
	{//-----------------------------------
		int idx = i*3+2;
		if((scoreRangeValues == null)||(idx >= scoreRangeValues.length))
			return 0;
		return scoreRangeValues[idx];
	}

	/**
	 * Writes the start of group i; a null or short array makes the write a silent no-op, so the
	 * edit then lives only in the preference and never reaches onPause.
	 */
	public final void setScoreRangeStart(int i, int val)
	{//--------------------------------------------
		int idx = i*3;
		if((scoreRangeValues == null)||(idx >= scoreRangeValues.length))
			return;
		scoreRangeValues[idx] = val;
	}
	/**
	 * Like setScoreRangeStart at offset one; with a short array the show choice is dropped without
	 * notice.
	 */
	public final void setScoreRangeShow(int i, int val)
	{//-------------------------------------------
		int idx = i*3+1;
		if((scoreRangeValues == null)||(idx >= scoreRangeValues.length))
			return;
		scoreRangeValues[idx] = val;
	}
	/**
	 * Like setScoreRangeStart at offset two; with a short array the prompt choice is dropped
	 * without notice.
	 */
	public final void setScoreRangePrompt(int i, int val)
	{//---------------------------------------------
		int idx = i*3+2;
		if((scoreRangeValues == null)||(idx >= scoreRangeValues.length))
			return;
		scoreRangeValues[idx] = val;
	}

	/**
	 * Prepares a start edit box: numeric keyboard, select-all on focus, and the value shown both
	 * as the text and as the summary. resID must name an EditTextPreference inside ppg.
	 */
	public final void setScoreRangeEdit(int resID, PreferenceGroup ppg, int val)
	{//--------------------------------------------------------------------
		Object oPref = ppg.findPreference(getString(resID));
		((EditTextPreference)oPref).getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		((EditTextPreference)oPref).getEditText().setSelectAllOnFocus(true);
		((EditTextPreference)oPref).setText(String.valueOf(val));
		((EditTextPreference)oPref).setSummary(String.valueOf(val));
	}

	/**
	 * Selects val in a list preference and returns the value actually in effect. If val is among
	 * the entry values it is selected and returned unchanged. Otherwise the first entry is
	 * selected and its value returned, so with values 1, 2 and 5 a requested 4 selects the entry
	 * with value 1 and returns 1. An empty list returns 0. The summary is then set to the selected
	 * entry's label.
	 */
	public final int setScoreRangeList(int resID, PreferenceGroup ppg, int val)
	{//-------------------------------------------------------------------
		Object oPref = ppg.findPreference(getString(resID));
		int iIndex = ((ListPreference)oPref).findIndexOfValue(String.valueOf(val));
		if(iIndex >= 0)
			((ListPreference)oPref).setValueIndex(iIndex);
		else
			if(((ListPreference)oPref).getEntryValues().length > 0)
			{
				((ListPreference)oPref).setValueIndex(0);
				// parseInt requires the list's first entry value to be a decimal string; the
				// option tables are expected to provide such values.
				val = Integer.parseInt(((ListPreference)oPref).getValue());
			}
			else
				val = 0;

		((ListPreference)oPref).setSummary(((ListPreference)oPref).getEntry());
		return val;
	}

	/**
	 * Walks a group recursively. Category preferences get this fragment as their click listener,
	 * list preferences show their current entry as the summary, and nested groups are descended
	 * into. Category preferences are tested first, so they never receive the list summary
	 * treatment. A null group does nothing.
	 */
	public final void setupClickListeners(PreferenceGroup ppg)
	{//---------------------------------------------------
		if(ppg != null)
		{
			int iPrefCount = ppg.getPreferenceCount();
			for(int iPref = 0; iPref < iPrefCount; iPref++)
			{
				Preference oPref = ppg.getPreference(iPref);
				if(oPref instanceof BelrarenCategoryPreference)
					oPref.setOnPreferenceClickListener(this);
				else if(oPref instanceof ListPreference)
					oPref.setSummary(((ListPreference)oPref).getEntry());
				else if(oPref instanceof PreferenceGroup)
					setupClickListeners((PreferenceGroup)oPref);
			}
		}
	}

	/**
	 * Sets up one settings screen. It gets the engine, loads the XML for screenSpecifier and wires
	 * listeners for the keys whose changes affect other entries. It then sets summaries and click
	 * listeners across the whole screen and runs the first visibility pass. Any early exit leaves
	 * screenSpecifier null, so the lifecycle callbacks that check it skip their work.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{//--------------------------------------------
		deckHandle = getBelrarenDroid().getEngine(getActivity());
		if(deckHandle == null)
		{
			// Without an engine, the base onCreate still has to run, but no preferences are loaded
			// and removedPreferences stays null.
			super.onCreate(savedInstanceState);
			return;
		}

		// This engine read happens before the base onCreate and its result is not used.
		BelrarenEngineApi.getEngineLongValue(deckHandle, 360);

		// The base onCreate has to run before addPreferencesFromResource, because a
		// PreferenceFragment creates its preference manager there.
		super.onCreate(savedInstanceState);

		// Created before the profile check so the list exists even when the screen goes on to show
		// the corrupted-database alert.
		removedPreferences = new ArrayList();

		CardHandle prof = BelrarenEngineApi.createCardHandleFromEngine(deckHandle);
		if(prof == null)
		{
			// When no profile handle can be made, the user is shown an alert and setup stops,
			// leaving the fragment with no preferences and screenSpecifier null.
			BelrarenDroid.showAlertDialog(getActivity(), "Flashcards Inaccessible", "Sorry, your flashcard database appears to be corrupted - please try rebooting your device, or if that doesn't work, contact Belraren support for assistance.\n\nYou can also delete your flashcard database and start from scratch - it's located in /Android/data/com.belraren.chinesesystem/files/databases/ on your SD card.", false);
			return;
		}

		boolean bLaunchSession = false;
		BaseBundle args = getArguments();
		screenSpecifier = null;
		if(args != null)
		{
			screenSpecifier = args.getString(getString(R.string.flashintent_screen_specifier));
			bLaunchSession = args.getBoolean(getString(R.string.flashintent_launch_session_if_saved));
		}
		// Screens opened without a specifier argument use the main screen key.
		if(screenSpecifier == null)
			screenSpecifier = getString(R.string.flashintent_screen_main);
		if(screenSpecifier.equals(getString(R.string.flashintent_screen_sessionmain)))
		{
			// An active engine loads the full main XML and an inactive one loads the demo XML. The
			// begin, resume and categories lookups below run for both, so both files must contain
			// those keys, or findPreference returns null and the call throws.
			if(BelrarenEngineApi.isEngineActive(deckHandle))
				addPreferencesFromResource(R.xml.flashcards_sessionmain);
			else
				addPreferencesFromResource(R.xml.flashcards_sessiondemomain);
			getPreferenceScreen().findPreference(getString(R.string.flash_beginsessionkey)).setOnPreferenceClickListener(this);
			getPreferenceScreen().findPreference(getString(R.string.flash_resumesessionkey)).setOnPreferenceClickListener(this);
			getPreferenceScreen().findPreference(getString(R.string.flash_profile_prop_categories)).setOnPreferenceClickListener(this);
			if(BelrarenEngineApi.isEngineActive(deckHandle))
			{
				getPreferenceScreen().findPreference(getString(R.string.flash_cardfilterscreenkey)).setOnPreferenceClickListener(this);
				// Each nested bindChangeListener call takes the result of the call inside it as
				// its group, starting from the screen, and returns the group that the next call
				// uses. The last key in each chain is wired directly with
				// setOnPreferenceChangeListener on the final result.
				PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_simple_free_ask,
					PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_simple_multi_ask, getPreferenceScreen(), this),
					this).findPreference(getString(R.string.flash_profile_prop_language)).setOnPreferenceChangeListener(this);
			}

			IntentFilter iFilter = new IntentFilter(getString(R.string.profiles_updated_intent));
			profilesReceiver = new AddonsUpdateReceiver(this, (byte)6);
			// RECEIVER_NOT_EXPORTED keeps other apps from delivering this broadcast; onDestroy
			// removes the registration.
			getActivity().registerReceiver(profilesReceiver, iFilter, Context.RECEIVER_NOT_EXPORTED);

			// Opening the main screen with the launch flag and a saved session resumes that
			// session straight away on the thread pool executor.
			if(bLaunchSession && getBelrarenDroid().hasSavedFlashSession())
			{
				BelrarenDroidMainActivity pdma = (BelrarenDroidMainActivity)getActivity();
				(new FlashSessionTask(pdma)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

			// Bit 0x10000 of engine value 261 records that the premade card offer has been shown.
			// The bit is set only when the offer actually appears, that is, when avt returns zero
			// or less. With any other avt result the check runs again on the next visit.
			long flags = BelrarenEngineApi.getEngineLongValue(deckHandle, 261);
			if((flags & 0x10000) == 0)
			{
				if(plecoengineJNI.avt(prof.swigCPtr, -2, 0, 0) <= 0)
				{
					String sComment = "You don't seem to have created many flashcards yet - would you like to install a premade list of cards from the HSK (汉语水平考试 Hànyǔ Shuǐpíng Kǎoshì) test to get started?\n\n(you can also do this later via the \"Premade Cards\" command, under \"Import / Export\" in the sidebar)";
					showConfirmDialog(getActivity(), "Install Premade Cards?", sComment);
					BelrarenEngineApi.setEngineLongPair(deckHandle, 261, flags | 0x10000);
				}
			}
		}
		else if(screenSpecifier.equals(getString(R.string.flashintent_screen_sessiontest)))
		{
			addPreferencesFromResource(R.xml.flashcards_sessiontest);
			// The test screen listens for changes to the choices-from setting and for clicks on
			// the custom categories entry, which opens the multi-select category picker.
			PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_choices_from, getPreferenceScreen(), this)
				.findPreference(getString(R.string.flash_profile_prop_choices_custom_cats)).setOnPreferenceClickListener(this);
		}
		else if(screenSpecifier.equals(getString(R.string.flashintent_screen_sessioncardfilters)))
		{
			addPreferencesFromResource(R.xml.flashcards_sessioncardfilters);
			// On the card filter screen, the enable keys, the time compare key and all four
			// category filter keys get change listeners. The category changes are routed to
			// updateCategoryFilter in onPreferenceChange.
			PreferenceHelper.bindChangeListener(this, R.string.flash_catfilter_mode_2,
				PreferenceHelper.bindChangeListener(this, R.string.flash_catfilter_cat_1,
				PreferenceHelper.bindChangeListener(this, R.string.flash_catfilter_mode_1,
				PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_limit_length,
				PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_limit_row,
				PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_limit_reviewed,
				PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_limit_score,
				PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_limit_time_compare,
				PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_limit_time, getPreferenceScreen(), this), this),
				this), this), this), this), this), this), this)
				.findPreference(getString(R.string.flash_catfilter_cat_2)).setOnPreferenceChangeListener(this);
		}
		else if(screenSpecifier.equals(getString(R.string.flashintent_screen_sessionsubjects)))
		{
			addPreferencesFromResource(R.xml.flashcards_sessionsubjects);
			PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_types_multi_listen_ask,
				PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_types_free_write_ask,
				PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_types_multi_write_ask,
				PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_types_free_read_ask,
				PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_types_multi_read_ask, getPreferenceScreen(), this),
				this), this), this), this)
				.findPreference(getString(R.string.flash_profile_prop_types_free_listen_ask)).setOnPreferenceChangeListener(this);
		}
		else if(screenSpecifier.equals(getString(R.string.flashintent_screen_sessionscoreranges)))
		{
			addPreferencesFromResource(R.xml.flashcards_sessionscoreranges);
			int iProType = readProfileInt(1);
			// The triplet array is loaded using profile field 1, the same field that onPause
			// passes to Dz when writing it back. The array must be loaded before the first
			// refresh, because that refresh both reads it and clamps it.
			scoreRangeValues = plecoengineJNI.Dy(prof.swigCPtr, iProType);
			// All eight prompt and show lists and the start edit boxes for groups 2 to 8 are wired
			// to onPreferenceChange, which updates the triplet array.
			PreferenceHelper.bindChangeListener(this, R.string.flash_scorefilter_start_7,
				PreferenceHelper.bindChangeListener(this, R.string.flash_scorefilter_start_6,
				PreferenceHelper.bindChangeListener(this, R.string.flash_scorefilter_start_5,
				PreferenceHelper.bindChangeListener(this, R.string.flash_scorefilter_start_4,
				PreferenceHelper.bindChangeListener(this, R.string.flash_scorefilter_start_3,
				PreferenceHelper.bindChangeListener(this, R.string.flash_scorefilter_start_2,
				PreferenceHelper.bindChangeListener(this, R.string.flash_scorefilter_show_8,
				PreferenceHelper.bindChangeListener(this, R.string.flash_scorefilter_show_7,
				PreferenceHelper.bindChangeListener(this, R.string.flash_scorefilter_show_6,
				PreferenceHelper.bindChangeListener(this, R.string.flash_scorefilter_show_5,
				PreferenceHelper.bindChangeListener(this, R.string.flash_scorefilter_show_4,
				PreferenceHelper.bindChangeListener(this, R.string.flash_scorefilter_show_3,
				PreferenceHelper.bindChangeListener(this, R.string.flash_scorefilter_show_2,
				PreferenceHelper.bindChangeListener(this, R.string.flash_scorefilter_show_1,
				PreferenceHelper.bindChangeListener(this, R.string.flash_scorefilter_prompt_8,
				PreferenceHelper.bindChangeListener(this, R.string.flash_scorefilter_prompt_7,
				PreferenceHelper.bindChangeListener(this, R.string.flash_scorefilter_prompt_6,
				PreferenceHelper.bindChangeListener(this, R.string.flash_scorefilter_prompt_5,
				PreferenceHelper.bindChangeListener(this, R.string.flash_scorefilter_prompt_4,
				PreferenceHelper.bindChangeListener(this, R.string.flash_scorefilter_prompt_3,
				PreferenceHelper.bindChangeListener(this, R.string.flash_scorefilter_prompt_2,
				PreferenceHelper.bindChangeListener(this, R.string.flash_scorefilter_prompt_1, getPreferenceScreen(), this), this), this),
				this), this), this), this), this), this), this), this), this), this), this), this), this), this),
				this), this), this), this), this)
				.findPreference(getString(R.string.flash_scorefilter_start_8)).setOnPreferenceChangeListener(this);
		}
		else if(screenSpecifier.equals(getString(R.string.flashintent_screen_sessioncommands)))
		{
			if(BelrarenEngineApi.isEngineActive(deckHandle))
			{
				// Only the full commands XML gets the repeat listeners; the demo XML is loaded
				// with none.
				addPreferencesFromResource(R.xml.flashcards_sessioncommands);
				PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_repeat_incorrect, getPreferenceScreen(), this)
					.findPreference(getString(R.string.flash_profile_prop_repeat_incorrect_type)).setOnPreferenceChangeListener(this);
			}
			else
				addPreferencesFromResource(R.xml.flashcards_sessiondemocommands);
		}
		else if(screenSpecifier.equals(getString(R.string.flashintent_screen_sessiondisplay)))
		{
			if(BelrarenEngineApi.isEngineActive(deckHandle))
			{
				addPreferencesFromResource(R.xml.flashcards_sessiondisplay);
				PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_force_charset,
					PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_force_dicts_type, getPreferenceScreen(), this),
					this).findPreference(getString(R.string.flash_profile_prop_force_dicts_order)).setOnPreferenceClickListener(this);
				PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_cantonese_pron, getPreferenceScreen(), this)
					.findPreference(getString(R.string.flash_profile_prop_canto_mandarin_on_reveal)).setOnPreferenceChangeListener(this);
			}
			else
				addPreferencesFromResource(R.xml.flashcards_sessiondemodisplay);
			PreferenceGroup ppg = (PreferenceGroup)getPreferenceScreen().findPreference(getString(R.string.flashcards_sessiondisplay_fontsizes));
			int resIDHead, resIDDefn;
			// On large screens the phone size entries are removed, otherwise the tablet ones.
			// These removals are not recorded in removedPreferences, so refreshScreenVisibility
			// never brings them back.
			if(BelrarenDroid.isLargeScreen)
			{
				resIDHead = R.string.flash_profile_prop_head_size_phone;
				resIDDefn = R.string.flash_profile_prop_defn_size_phone;
			}
			else
			{
				resIDHead = R.string.flash_profile_prop_head_size_tablet;
				resIDDefn = R.string.flash_profile_prop_defn_size_tablet;
			}
			ppg.removePreference(ppg.findPreference(getString(resIDHead)));
			ppg.removePreference(ppg.findPreference(getString(resIDDefn)));
		}
		else if(screenSpecifier.equals(getString(R.string.flashintent_screen_sessioncardsel)))
		{
			addPreferencesFromResource(R.xml.flashcards_sessioncardsel);
			// The card selection, new card limit and unlearned ratio keys, together with the day
			// type, get change listeners, since they drive the visibility rules of that screen.
			PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_unlearned_ratio,
				PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_limit_new_cards,
				PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_card_selection, getPreferenceScreen(), this), this),
				this).findPreference(getString(R.string.flash_profile_prop_card_day_type)).setOnPreferenceChangeListener(this);
		}
		else if(screenSpecifier.equals(getString(R.string.flashintent_screen_sessionscoring)))
		{
			addPreferencesFromResource(R.xml.flashcards_sessionscoring);
			// On the scoring screen, the score type, prompt, once-a-day and day type keys get
			// listeners, and a receiver is registered for score file updates so the file list can
			// be refreshed.
			PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_score_limit_once_aday,
				PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_score_prompt,
				PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_score_type, getPreferenceScreen(), this), this),
				this).findPreference(getString(R.string.flash_profile_prop_card_day_type)).setOnPreferenceChangeListener(this);
			IntentFilter iFilter = new IntentFilter(getString(R.string.scorefiles_updated_intent));
			profilesReceiver = new AddonsUpdateReceiver(this, (byte)6);
			getActivity().registerReceiver(profilesReceiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
		}
		else if(screenSpecifier.equals(getString(R.string.flashintent_screen_sessionautoparams)))
		{
			// Field 119 picks between the two auto parameter layouts when the screen is created;
			// the layout is not switched again while the screen is open.
			if(readProfileInt(119) == 0)
				addPreferencesFromResource(R.xml.flashcards_sessionautoparams_nodetailbtns);
			else
				addPreferencesFromResource(R.xml.flashcards_sessionautoparams_detailbtns);
		}
		else if(screenSpecifier.equals(getString(R.string.flashintent_screen_sessionmanualparams)))
		{
			// The manual parameter screen listens to the increase and decrease switches and to
			// their mode and target keys, whose values decide which detail entries show.
			addPreferencesFromResource(R.xml.flashcards_sessionmanualparams);
			PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_score_decrease_amt_target,
				PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_score_decrease,
				PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_score_increase_mode,
				PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_score_increase_amt_target,
				PreferenceHelper.bindChangeListener(this, R.string.flash_profile_prop_score_increase, getPreferenceScreen(), this), this),
				this), this), this)
				.findPreference(getString(R.string.flash_profile_prop_score_decrease_mode)).setOnPreferenceChangeListener(this);
		}

		// Summaries and category click listeners are set over the whole tree before the first
		// visibility pass, so entries hidden by that pass already carry them when a later refresh
		// restores them.
		setupClickListeners(getPreferenceScreen());

		refreshScreenVisibility(getPreferenceScreen());
	}

	/**
	 * Unregisters the broadcast receiver, which only the main and scoring screens registered; the
	 * activity must still be attached at this point.
	 */
	@Override
	public final void onDestroy()
	{//---------------------
		if(profilesReceiver != null)
			getActivity().unregisterReceiver(profilesReceiver);
		super.onDestroy();
	}

	/**
	 * Saves state when the screen goes to the background. On the main screen, the application
	 * persists the engine state, aqb is called on the profile, and fields 64 and 2 are recorded
	 * for onResume to compare. On the score ranges screen, the edited triplet array is written
	 * back with Dz under the profile type from field 1. Early exits from onCreate leave deckHandle
	 * or screenSpecifier null, and the method then does nothing.
	 */
	@Override
	public final void onPause()
	{//------------------
		super.onPause();
		if((deckHandle == null)||(screenSpecifier == null))
			return;
		CardHandle prof = BelrarenEngineApi.createCardHandleFromEngine(deckHandle);
		if(prof == null)
			return;
		if(screenSpecifier.equals(getString(R.string.flashintent_screen_sessionmain)))
		{
			getBelrarenDroid().persistEngineState();
			plecoengineJNI.aqb(CardHandle.getCPtr(prof));
			savedSessionMode = readProfileInt(64);
			savedSessionOption = readProfileInt(2);
			return;
		}
		if(screenSpecifier.equals(getString(R.string.flashintent_screen_sessionscoreranges)))
		{
			if(scoreRangeValues != null)
			{
				int iProType = readProfileInt(1);
				int[] scoreVals = scoreRangeValues;
				plecoengineJNI.Dz(prof.swigCPtr, iProType, scoreVals);
				return;
			}
		}
	}

	/**
	 * Decides how much to refresh on return. After a session launch it refreshes both visibility
	 * and values and clears both flags. After the card filter screen it refreshes values only. On
	 * the main screen it does a full refresh when field 64 or field 2 changed since onPause. Each
	 * case returns at once, so only one of them runs per resume.
	 */
	@Override
	public final void onResume()
	{//------------------
		super.onResume();
		if(deckHandle == null)
			return;
		if(launchingSession)
		{
			refreshScreenVisibility(getPreferenceScreen());
			refreshPreferenceValues(getPreferenceScreen());
			launchingSession = false;
			cardFilterPending = false;
			return;
		}
		if(cardFilterPending)
		{
			refreshPreferenceValues(getPreferenceScreen());
			cardFilterPending = false;
			return;
		}
		if(screenSpecifier != null)
			if(screenSpecifier.equals(getString(R.string.flashintent_screen_sessionmain)))
				if((savedSessionMode != readProfileInt(64))||(savedSessionOption != readProfileInt(2)))
				{
					refreshScreenVisibility(getPreferenceScreen());
					refreshPreferenceValues(getPreferenceScreen());
					return;
				}
	}

	/**
	 * Handles clicks on entries that open pages, dialogs or sessions. Category entries and the two
	 * multi-select category keys open the category picker and return true. Every other handled key
	 * returns false, so the preference's default click handling also runs. Without a profile
	 * handle, or when the fragment is detached, the click is consumed and nothing else happens.
	 */
	@Override
	public final boolean onPreferenceClick(Preference pref)
	{//----------------------------------------------
		String key = pref.getKey();
		CardHandle prof = BelrarenEngineApi.createCardHandleFromEngine(deckHandle);
		if((prof == null)||!isAdded())
			return true;
		if((!(pref instanceof BelrarenCategoryPreference)&&!key.equals(getString(R.string.flash_profile_prop_categories)))&&!key.equals(getString(R.string.flash_profile_prop_choices_custom_cats)))
		{
			if(key.equals(getString(R.string.flash_profile_prop_force_dicts_order)))
			{
				DictReorderFragment fragment = new DictReorderFragment();
				Bundle b = new Bundle();
				// The dictionary reorder page receives the current ordering string and reports
				// back through onItemsSelected, because this fragment is set as its target.
				b.putString("dict_ids", BelrarenSettingsFragment.getFlashProfileValue(pref));
				fragment.setArguments(b);
				fragment.setTargetFragment(FlashcardSettingsFragment.this, 0);
				navigator.showPageWhenReady(fragment);
			}
			else if(key.equals(getString(R.string.flash_cardfilterscreenkey)))
			{
				// Setting cardFilterPending before opening the sub-screen makes the next onResume
				// re-read values, so the main screen reflects filter edits made there.
				cardFilterPending = true;
				FlashcardSettingsFragment fragment = new FlashcardSettingsFragment();
				Bundle b = new Bundle();
				b.putString(FlashcardSettingsFragment.this.getString(R.string.flashintent_screen_specifier), FlashcardSettingsFragment.this.getString(R.string.flashintent_screen_sessioncardfilters));
				fragment.setArguments(b);
				navigator.showPageWhenReady(fragment);
			}
			else if(key.equals(getString(R.string.flash_beginsessionkey)))
			{
				// aty returns a message when the profile is not ready for a session. A non-null
				// message is shown in a dialog and no session starts; null means the session task
				// is launched.
				String sNotReadyMessage = plecoengineJNI.aty(prof.swigCPtr);
				if(sNotReadyMessage != null)
				{
                    BelrarenDroid.showCharSequenceDialog(getActivity(), "Configuration Error", sNotReadyMessage);
				}
				else
                {
                    launchingSession = true;
				    BelrarenDroidMainActivity pdma = (BelrarenDroidMainActivity)getActivity();
					(new FlashSessionTask(pdma)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
			else if(key.equals(getString(R.string.flash_resumesessionkey)))
			{
                // Resuming always sets launchingSession, so the next onResume rebuilds the screen.
                // An already running session is brought to the front; otherwise the saved one is
                // loaded by the session task.
                launchingSession = true;
				BelrarenDroidMainActivity pdma = (BelrarenDroidMainActivity)getActivity();
                if(pdma.hasActiveFlashSession())
                    pdma.showFlashSessions("flashActiveSession");
                else
				    (new FlashSessionTask(pdma)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else if(key.equals(getString(R.string.flash_backup_db_pref)))
			{
			}
			else if(key.equals(getString(R.string.flash_restore_db_pref)))
			{
			}
			else if(key.equals(getString(R.string.flash_main_premade_pref)))
			{
				String sComment = "Install a premade list of flashcards based on the HSK (汉语水平考试 Hànyǔ Shuǐpíng Kǎoshì) test?\n\n(more lists will be available for 1-button installation soon; in the meantime, go to plecoforums.com to download additional lists which you can install via the \"Import Cards\" screen)";
				showConfirmDialog(getActivity(), "Install Premade Flashcards?", sComment);
			}
			return false;
		}

		// Category entries open the picker keyed by their own preference key. The two multi-select
		// keys also pass their current selection, and the chosen result comes back through
		// onCategoriesChosen.
		CategoryPickerFragment fragment = new CategoryPickerFragment();
		Bundle b = new Bundle();
		b.putString("cat_choose_key", key);
		if(key.equals(getString(R.string.flash_profile_prop_categories))||key.equals(getString(R.string.flash_profile_prop_choices_custom_cats)))
		{
			b.putBoolean("categoryMultiSel", true);
			b.putString("chosenCategories", BelrarenSettingsFragment.getFlashProfileValue(pref));
		}
		fragment.setArguments(b);
		fragment.setTargetFragment(FlashcardSettingsFragment.this, 0);
		navigator.showPageWhenReady(fragment);
		return true;
	}

	/**
	 * Starts a background import of the card file at uri, with automatic encoding detection and
	 * card ids left as they are. Seven native setters configure a fresh ImportOptions. The task is
	 * stored on the application object and given the activity before it runs on the thread pool
	 * executor. The application context must be the application class this code casts to.
	 */
	public static void startCardImport(Activity activity, Uri uri)
	{//------------------------------------------------------------
		ImportOptions io = new ImportOptions();
		plecoengineJNI.bbc(io.swigCPtr, io, 1);
		plecoengineJNI.bbi(io.swigCPtr, io, 4096);
		plecoengineJNI.bbk(io.swigCPtr, io, 0);
		plecoengineJNI.bbm(io.swigCPtr, io, 0);
		plecoengineJNI.bbo(io.swigCPtr, io, 1);
		plecoengineJNI.bbq(io.swigCPtr, io, 1);
		plecoengineJNI.bbs(io.swigCPtr, io, 0);

		ImportCardsTask task = new ImportCardsTask();
		((BelrarenDroid)(activity.getApplicationContext())).importTask = task;
		task.setActivity(activity);
		task.autoEncoding = true;
		task.filePath = uri.toString();
		task.importOptions = io;
		task.updateCardIds = false;
		task.xlationHandle = null;
		task.deleteSourceFile = true;
		(task).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Routes preference changes. Category filter keys are written to field 63. Score range keys
	 * update the triplet array, and custom list and checkbox preferences store their own value.
	 * Most paths then refresh visibility and values. Every path except a non-numeric score range
	 * value returns true, so Android keeps the new value; returning false rejects it.
	 */
	@Override
	public final boolean onPreferenceChange(Preference pref, Object newValue)
	{//---------------------------------------------------------------
		CardHandle prof = BelrarenEngineApi.createCardHandleFromEngine(deckHandle);
		if(prof == null)
			return true;
		long profHandle = prof.swigCPtr;
		String key = pref.getKey();
		if(key.equals(getString(R.string.flash_catfilter_mode_1))||key.equals(getString(R.string.flash_catfilter_mode_2))||key.equals(getString(R.string.flash_catfilter_cat_1))||key.equals(getString(R.string.flash_catfilter_cat_2)))
		{
			try
			{
				// The new value arrives as a string and is parsed to the mode or category code
				// before being written to its filter slot. A parse failure skips both the write
				// and the refresh.
				updateCategoryFilter(Integer.parseInt((String)newValue), key);
				refreshScreenVisibility(getPreferenceScreen());
				refreshPreferenceValues(getPreferenceScreen());
			}
			catch(Exception e)
			{
			}
			return true;
		}
		if(screenSpecifier.equals(getString(R.string.flashintent_screen_sessionscoreranges)))
		{
			int iVal;
			try
			{
				iVal = Integer.parseInt((String)newValue);
			}
			catch(Exception e)
			{
				// Returning false here makes Android discard a non-numeric score range entry, so
				// the preference keeps its previous value.
				return false;
			}
			// A start change only touches its own triplet slot, since no other entry depends on a
			// start.
			if(key.equals(getString(R.string.flash_scorefilter_start_2)))
				setScoreRangeStart(1, iVal);
			else if(key.equals(getString(R.string.flash_scorefilter_start_3)))
				setScoreRangeStart(2, iVal);
			else if(key.equals(getString(R.string.flash_scorefilter_start_4)))
				setScoreRangeStart(3, iVal);
			else if(key.equals(getString(R.string.flash_scorefilter_start_5)))
				setScoreRangeStart(4, iVal);
			else if(key.equals(getString(R.string.flash_scorefilter_start_6)))
				setScoreRangeStart(5, iVal);
			else if(key.equals(getString(R.string.flash_scorefilter_start_7)))
				setScoreRangeStart(6, iVal);
			else if(key.equals(getString(R.string.flash_scorefilter_start_8)))
				setScoreRangeStart(7, iVal);
			else
			{
				if(key.equals(getString(R.string.flash_scorefilter_prompt_1)))
					setScoreRangePrompt(0, iVal);
				else if(key.equals(getString(R.string.flash_scorefilter_prompt_2)))
					setScoreRangePrompt(1, iVal);
				else if(key.equals(getString(R.string.flash_scorefilter_prompt_3)))
					setScoreRangePrompt(2, iVal);
				else if(key.equals(getString(R.string.flash_scorefilter_prompt_4)))
					setScoreRangePrompt(3, iVal);
				else if(key.equals(getString(R.string.flash_scorefilter_prompt_5)))
					setScoreRangePrompt(4, iVal);
				else if(key.equals(getString(R.string.flash_scorefilter_prompt_6)))
					setScoreRangePrompt(5, iVal);
				else if(key.equals(getString(R.string.flash_scorefilter_prompt_7)))
					setScoreRangePrompt(6, iVal);
				else if(key.equals(getString(R.string.flash_scorefilter_prompt_8)))
					setScoreRangePrompt(7, iVal);
				else if(key.equals(getString(R.string.flash_scorefilter_show_1)))
					setScoreRangeShow(0, iVal);
				else if(key.equals(getString(R.string.flash_scorefilter_show_2)))
					setScoreRangeShow(1, iVal);
				else if(key.equals(getString(R.string.flash_scorefilter_show_3)))
					setScoreRangeShow(2, iVal);
				else if(key.equals(getString(R.string.flash_scorefilter_show_4)))
					setScoreRangeShow(3, iVal);
				else if(key.equals(getString(R.string.flash_scorefilter_show_5)))
					setScoreRangeShow(4, iVal);
				else if(key.equals(getString(R.string.flash_scorefilter_show_6)))
					setScoreRangeShow(5, iVal);
				else if(key.equals(getString(R.string.flash_scorefilter_show_7)))
					setScoreRangeShow(6, iVal);
				else if(key.equals(getString(R.string.flash_scorefilter_show_8)))
					setScoreRangeShow(7, iVal);
				else
				{
					// Keys on this screen that are not score range keys only have their summary
					// updated.
					if(newValue instanceof CharSequence)
						pref.setSummary((CharSequence)newValue);
					return true;
				}
				// Prompt and show changes refresh the whole screen, because each group's show list
				// is rebuilt from its prompt and the stored values are then clamped.
				refreshScreenVisibility(getPreferenceScreen());
				refreshPreferenceValues(getPreferenceScreen());
				return true;
			}
			// start values only update their own summary
			if(newValue instanceof CharSequence)
				pref.setSummary((CharSequence)newValue);
			return true;
		}
		if(pref instanceof BelrarenListPreference)
		{
			((BelrarenListPreference)pref).onPreferenceChange(pref, newValue);
			if(key.equals(getString(R.string.pref_lastflashprofile)))
			{
				// Switching profiles calls aqb on the current profile and then apw with the new
				// profile number parsed from the list value, before the screen is refreshed for
				// the newly selected profile.
				plecoengineJNI.aqb(CardHandle.getCPtr(prof));
				int profileValue = Integer.parseInt((String)newValue);
				plecoengineJNI.apw(CardHandle.getCPtr(prof), profileValue);
			}
			refreshScreenVisibility(getPreferenceScreen());
			refreshPreferenceValues(getPreferenceScreen());
			return true;
		}
		if(pref instanceof BelrarenCheckBoxPreference)
		{
			// The offer dialog appears only when all five checks pass. The key must be one of the
			// two pronunciation options and the box must be turning on. apz must read 0 for field
			// 189, bit 128 of engine value 260 must be clear, and avn must return true for the
			// profile. The two listener codes tell the Yes and the Don't-show-again buttons apart.
			if((key.equals(getString(R.string.flash_profile_prop_cantonese_pron))||key.equals(getString(R.string.flash_profile_prop_canto_mandarin_on_reveal)))&&((Boolean)newValue)&&(plecoengineJNI.apz(profHandle, 189) == 0)&&((BelrarenEngineApi.getEngineLongValue(deckHandle, 260) & 128) == 0)&&plecoengineJNI.avn(profHandle))
			{
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

				alertDialogBuilder.setTitle("Missing Cantonese");
				alertDialogBuilder.setMessage("Some of your cards seem to be missing Cantonese pronunciation - would you like Belraren to attempt to automatically add it now?\n\n(you can also do this later in Organize Cards / Edit / Batch)");
				alertDialogBuilder.setPositiveButton("Yes", new FlashcardSettingsClickListener(this, (byte)0));
				alertDialogBuilder.setNeutralButton("No", null);
				alertDialogBuilder.setNegativeButton("Don't show again", new FlashcardSettingsClickListener(this, (byte)1));

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
			((BelrarenCheckBoxPreference)pref).onPreferenceChange(pref, newValue);
			refreshScreenVisibility(getPreferenceScreen());
			refreshPreferenceValues(getPreferenceScreen());
			return true;
		}
		return true;
	}

	/**
	 * Receives the category picker's result. The multi-select keys store catPath and reload their
	 * key string and summary. Single category entries take the first chosen category, and the two
	 * category filter keys also write it to their filter slot and refresh the screen. categories
	 * must hold at least one id for a single-choice key.
	 */
	@Override
	public final void onCategoriesChosen(String key, int categories[], String catPath)
	{//-------------------------------------------------------------------------------
		if(key.equals(getString(R.string.flash_profile_prop_categories))||key.equals(getString(R.string.flash_profile_prop_choices_custom_cats)))
		{
			BelrarenMultiItemPreference pref = (BelrarenMultiItemPreference)(getPreferenceScreen().findPreference(key));
			BelrarenSettingsFragment.setMultiItemFlashValue(pref, catPath);
			pref.key = BelrarenSettingsFragment.getFlashProfileValue(pref);
			pref.updateSummary();
			return;
		}
		BelrarenCategoryPreference pref = (BelrarenCategoryPreference)(getPreferenceScreen().findPreference(key));
		if(pref != null)
		{
			// Only the first id is used, so a single-choice key that receives several categories
			// keeps the first and ignores the rest.
			pref.setValue(categories[0]);
			if(key.equals(getString(R.string.flash_catfilter_cat_1))||key.equals(getString(R.string.flash_catfilter_cat_2)))
			{
				updateCategoryFilter(categories[0], key);
				refreshScreenVisibility(getPreferenceScreen());
				refreshPreferenceValues(getPreferenceScreen());
			}
		}
	}

	/**
	 * Receives the dictionary reorder page's result and stores the new ordering string in the
	 * ordering preference, then reloads that preference's key string and summary; itemOrder is not
	 * used.
	 */
	@Override
	public final void onItemsSelected(String itemValues, int[] itemOrder)
	{//----------------------------------------------------------------------
		BelrarenMultiItemPreference pref = (BelrarenMultiItemPreference)(getPreferenceScreen().findPreference(getString(R.string.flash_profile_prop_force_dicts_order)));
		BelrarenSettingsFragment.setMultiItemFlashValue(pref, itemValues);
		pref.key = BelrarenSettingsFragment.getFlashProfileValue(pref);
		pref.updateSummary();
	}

	/**
	 * Shows a yes or no dialog whose Yes button is handled by the install dialog listener with
	 * code 4, while No just closes it. Being static, it can be shown from any activity, as
	 * onCreate does for the first-run offer and onPreferenceClick does for the menu entry.
	 */
	public static void showConfirmDialog(Activity activity, String sTitle, String sComment)
	{//--------------------------------------------------------------------------------
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

		alertDialogBuilder.setTitle(sTitle);
		alertDialogBuilder.setMessage(sComment);
		alertDialogBuilder.setPositiveButton("Yes", new HskInstallDialogListener(activity, (byte)4));
		alertDialogBuilder.setNegativeButton("No", null);

		alertDialogBuilder.show();
	}
}
