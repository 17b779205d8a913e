/*
 * Connects a menu shown in an alert dialog to the dialog's click, key and dismiss callbacks and to
 * menu selection changes. The menu, dialog and adapter fields are assigned from outside after
 * construction and are read by each callback. Clicks turn a list position into a menu item, while
 * menu and back keys and dismissal close the menu.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public final class MenuDialogController
	implements DialogInterface.OnKeyListener
	, DialogInterface.OnClickListener
	, DialogInterface.OnDismissListener
	, SelectionCallback
{
	public MenuBuilder menu;

	public AlertDialogHandle dialog;

	@Override
	public void onClick(final DialogInterface dialogInterface, final int which)
	{
		final MenuBuilder menu = this.menu;
		final MenuAdapterOwner adapter = this.adapter;
		// The adapter is created on the first click and cached on the owner, so later clicks reuse
		// it.
		MenuAdapter menuAdapter = adapter.mAdapter;
		if (menuAdapter == null)
		{
			menuAdapter = new MenuAdapter(adapter);
			adapter.mAdapter = menuAdapter;
		}
		menu.performItemAction(menuAdapter.getItem(which), null, 0);
	}

	@Override
	public void onDismiss(final DialogInterface dialogInterface)
	{
		this.adapter.onCloseMenu(this.menu, true);
	}

	@Override
	public boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent keyEvent)
	{
		final MenuBuilder menu = this.menu;
		// Key codes 82 and 4 are the menu and back keys. A press is tracked on action down (0)
		// with no repeat, and the menu closes only when the matching action up (1) arrives
		// uncanceled.
		if (keyCode == 82 || keyCode == 4)
		{
			if (keyEvent.getAction() == 0 && keyEvent.getRepeatCount() == 0)
			{
				final Window window = dialog.getWindow();
				if (window != null)
				{
					final View decorView = window.getDecorView();
					if (decorView != null)
					{
						final KeyEvent.DispatcherState keyDispatcherState = decorView.getKeyDispatcherState();
						if (keyDispatcherState != null)
						{
							keyDispatcherState.startTracking(keyEvent, this);
							return true;
						}
					}
				}
			}
			else if (keyEvent.getAction() == 1 && !keyEvent.isCanceled())
			{
				final Window window2 = dialog.getWindow();
				if (window2 != null)
				{
					final View decorView2 = window2.getDecorView();
					if (decorView2 != null)
					{
						final KeyEvent.DispatcherState keyDispatcherState2 = decorView2.getKeyDispatcherState();
						if (keyDispatcherState2 != null && keyDispatcherState2.isTracking(keyEvent))
						{
							menu.close(true);
							dialogInterface.dismiss();
							return true;
						}
					}
				}
			}
		}
		// Any other key, or a menu or back event not consumed above, is offered to the menu as a
		// shortcut.
		return menu.performShortcut(keyCode, keyEvent, 0);
	}

	@Override
	public boolean isSelectable(final MenuBuilder menu)
	{
		return false;
	}

	@Override
	public void onSelectionChanged(final MenuBuilder menu, final boolean b)
	{
		// Dismisses the dialog when b is true or when the changed menu is this controller's own
		// menu.
		if (!b && menu != this.menu)
		{
			return;
		}
		final AlertDialogHandle dialog = this.dialog;
		if (dialog != null)
		{
			dialog.dismiss();
		}
		return;
	}

	public MenuAdapterOwner adapter;
}
