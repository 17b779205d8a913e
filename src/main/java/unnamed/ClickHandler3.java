/*
 * Serves three click behaviours, chosen by kind. Kind 0 runs an android:onClick-style handler: on
 * the first click it finds a public method by name on the anchor view's context chain, caches the
 * method and its context, then calls them reflectively on every click. Kind 1 reads a name and a
 * radio choice from a dialog, asks the engine to create a dictionary group, and on success opens a
 * reorder page and dismisses the dialog. Any other kind opens a list dialog of sort fields.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public final class ClickHandler3 implements View.OnClickListener {

	/**
	 * Set by the constructor. 0 gives the reflective handler, 1 gives group creation, and any
	 * other value gives the sort chooser. What data, extra and owner hold depends on it.
	 */
	public final byte kind;
	public final View anchorView;
	public final Object data;
	/**
	 * For kind 0 both start null. The first successful click stores the resolved Method in extra
	 * and the Context it was found on in owner. Later clicks reuse them.
	 */
	public Object extra, owner;

	public ClickHandler3( final View anchorView, final String methodName ) {
		this.kind = 0;
		this.anchorView = anchorView;
		this.data = methodName;
	}

	public ClickHandler3( final BaseFragment owner, final TextView nameEdit, final View groupType, final KeyEvent.Callback d, final byte kind ) {
		this.kind = kind;
		this.anchorView = nameEdit;
		this.data = groupType;
		this.extra = d;
		this.owner = owner;
	}

	@Override
	public final void onClick( final View v ) {
		final byte kind = this.kind;
		final Object data;
		switch( kind ) {
		case 0: {
			Method method = (Method)this.extra;
			if( method == null ) {
				final String methodName = (String)this.data;
				// walk up the wrapped contexts looking for a public handler method
				for( Context context = this.anchorView.getContext(); context != null; context = context instanceof ContextWrapper ? ((ContextWrapper)context).getBaseContext() : null ) {
					try {
						// Restricted contexts are skipped. getMethod only matches public methods,
						// including inherited ones, that take exactly one View.
						if( !context.isRestricted() ) {
							method = context.getClass().getMethod(methodName, View.class);
							if( method != null ) {
								this.extra = method;
								this.owner = context;
								break;
							}
						}
					}
					catch( final NoSuchMethodException ignored ) {}
				}
				if( method == null ) {
					// -1 means the view has no id, so the message leaves out the resource entry
					// name.
					final int id = this.anchorView.getId();
					final String idText = id != -1
							? " with id '" + this.anchorView.getContext().getResources().getResourceEntryName(id) + "'" : "";
					throw new IllegalStateException(new StringBuilder(StringUtils2.concat("Could not find method ", methodName,
							"(View) in a parent or ancestor Context for android:onClick attribute defined on view "))
							.append(this.anchorView.getClass()).append(idText).toString());
				}
			}
			try {
				method.invoke((Context)this.owner, v);
			}
			catch( final IllegalAccessException ex ) {
				throw new IllegalStateException("Could not execute non-public method for android:onClick", ex);
			}
			catch( final InvocationTargetException ex ) {
				throw new IllegalStateException("Could not execute method for android:onClick", ex);
			}
			return;
		}
		case 1: {
			final ManageDictGroupsFragment df = (ManageDictGroupsFragment)this.owner;
			final String groupName = ((EditText)this.anchorView).getText().toString();
			// An empty name shows a warning and returns before the engine is called. The dialog
			// stays open so the user can correct the name.
			if( (groupName == null) || (groupName.length() == 0) ) {
				BelrarenDroid.showCharSequenceDialog(df.getContext(), "Invalid Name", "Sorry, your dictionary group name must be at least 1 character long.");
				return;
			}
			data = this.data;
			int dictType = ((RadioGroup)data).getCheckedRadioButtonId();
			final short newDictType;
			boolean newIsFullScan = false, newIsCanto = false;
			// "Flat" choices keep the fragment's type. "Full opposite" swaps it: 4096 becomes 0,
			// and any other value becomes 4096. An unchecked or unknown button returns silently.
			if( dictType == R.id.NewDictGroupFlatType ) {
				newDictType = df.dictType;
			}
			else if( dictType == R.id.NewDictGroupFlatCantoType ) {
				newDictType = df.dictType;
				newIsCanto = true;
			}
			else {
				if( dictType == R.id.NewDictGroupFullOppType ) {
					newIsFullScan = true;
					newDictType = df.dictType == 4096 ? (short)0 : (short)4096;
				}
				else if( dictType == R.id.NewDictGroupFullSameType ) {
					newIsFullScan = true;
					newDictType = df.dictType;
				}
				else {
					return;
				}
			}
			// Spaces are removed, then at most three characters are upper-cased. For example, "my
			// dict" becomes "MYDICT" and then "MYD", while "a b" becomes "AB".
			String prefix = groupName.replaceAll(" ", "");
			if( prefix.length() <= 3 ) {
				prefix = prefix.toUpperCase(Locale.US);
			}
			else {
				prefix = prefix.substring(0, 3).toUpperCase(Locale.US);
			}
			// dictType is reused to hold the engine's result. A negative value is treated as
			// failure.
			dictType = plecoengineJNI.sj(EngineHandle.getCPtr(df.engine), (long)df.dictType, newDictType, newIsFullScan, newIsCanto, groupName, prefix);
			if( dictType >= 0 ) {
				df.adapter.notifyDataSetChanged();
				df.pendingDictId = dictType;
				final DictReorderFragment select = new DictReorderFragment();
				final Bundle args = new Bundle();
				// The reorder page is told to want EC dictionaries only when sf returns 0 for the
				// new id.
				if( plecoengineJNI.sf(EngineHandle.getCPtr(df.engine), dictType) == 0 ) {
					args.putBoolean("want_ec_dicts", true);
				}
				select.setArguments(args);
				select.setTargetFragment(df, 0);
				df.navigator.showPageWhenReady(select);
				((Dialog)this.extra).dismiss();
			}
			else {
				BelrarenDroid.showCharSequenceDialog(df.getContext(), "Error", "Sorry, your dictionary group could not be created.");
				return;
			}
			return;
		}
		default: {
			final OrganizeCardsFragment organizeCards = (OrganizeCardsFragment)this.owner;
			// The chooser's listener receives both buttons and the checkbox held by this handler,
			// so it can update them when a field is picked.
			final CharSequence[] sortChoices = OptionEntry.labelsOf(organizeCards.sortOptions);
			final AlertDialog.Builder builder = new AlertDialog.Builder(organizeCards.getContext());
			builder.setTitle("Choose Sort Field");
			builder.setItems(sortChoices, new SortChoiceListener(this, (Button)this.anchorView, (Button)this.data, (CheckBox)this.extra));
			builder.create().show();
			return;
		}
		}
	}

}
