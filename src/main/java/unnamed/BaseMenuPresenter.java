/*
 * Abstract base for menu presenters that holds the context, menu, inflater, layout ids and
 * callback as public fields; expandItem and collapseItem are final and always return false, and
 * getId returns the id field.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

public abstract class BaseMenuPresenter implements MenuPresenter {
   public Context appContext;
   public int id;
   public SelectionCallback callback;
   public MenuBuilder menu;
   public int menuLayoutRes;
   public int itemLayoutRes;
   public MenuView menuView;
   public LayoutInflater inflater;
   public Context context;

   @Override
   public final boolean expandItem(MenuItemData item) {
      return false;
   }

   @Override
   public final boolean collapseItem(MenuItemData item) {
      return false;
   }

   @Override
   public final int getId() {
      return this.id;
   }
}
