/*
 * Makes sure a saved-state owner has one handles provider registered under a fixed key. It
 * requires the lifecycle to be INITIALIZED or CREATED, then scans the registry's providers for
 * that key. Only when none is found does it create a HandlesProvider, register it and add a
 * SavedStateHandleAttacher observer wrapping it.
 */
package unnamed;

import androidx.lifecycle.SavedStateHandleAttacher;

import java.util.Map;

public abstract class SavedStateSupport
{
	public static final void attachSavedStateProvider(final SavedStateOwner owner)
	{
		final LifecycleState state = owner.getLifecycle().currentState;

		if(!(state == LifecycleState.INITIALIZED || state == LifecycleState.CREATED))
		{
			// If Checks.require returns, the method stops here without registering anything.
			Checks.require("Failed requirement.");
			return;
		}

		final SavedStateRegistry savedStateRegistry = owner.getSavedStateRegistry();
		SavedStateProvider provider = null;
		final EntryIterator iterator = (EntryIterator)savedStateRegistry.savedStateProviders.iterator();
		while(true)
		{
			if(!iterator.hasNext())
			{
				break;
			}

			final Map.Entry entrySetEntry = (Map.Entry)iterator.next();
			final String key = (String)entrySetEntry.getKey();
			final SavedStateProvider entry = (SavedStateProvider)entrySetEntry.getValue();
			if( Intrinsics.areEqual(key, "androidx.lifecycle.internal.SavedStateHandlesProvider") )
			{
				provider = entry;
				break;
			}
		}

		// Scanning first means a repeated call on the same owner reuses the existing entry instead
		// of registering the key twice.
		if(provider == null)
		{
			final HandlesProvider savedStateProvider = new HandlesProvider(owner.getSavedStateRegistry(), (ViewModelStoreOwner)owner);
			owner.getSavedStateRegistry().register("androidx.lifecycle.internal.SavedStateHandlesProvider", savedStateProvider);
			owner.getLifecycle().addObserver(new SavedStateHandleAttacher(savedStateProvider));
		}
	}

	public static final SavedStateFactory SAVED_STATE_VIEW_FACTORY = new SavedStateFactory((byte)6);

	public static final ViewModelFactory VIEW_MODEL_STORE_OWNER_FACTORY = new ViewModelFactory((byte)6);
	public static final BundleFactory DEFAULT_ARGS_FACTORY = new BundleFactory((byte)6);
}
