/*
 * Runs a grouped transition one start at a time. startTransition applies each state listener's
 * start step, starts every end action and one AnimatorSet of the start actions, and counts them in
 * pendingCount. Each type 2 AnimatorEndAction decrements the count. At zero the listeners execute
 * and started clears, which allows a new start.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.view.View;

import com.google.android.material.search.SearchBar;

import java.util.ArrayList;
import java.util.Iterator;

public final class TransitionSet {
  public final ArrayList startActions = new ArrayList();
  public final ArrayList endActions = new ArrayList();
  public final ArrayList stateListeners = new ArrayList();
  public int pendingCount = 0;
  public boolean started = false;

  public final void startTransition() {
    // Calls made while started is true do nothing.
    if(!this.started) {
      this.started = true;
      ArrayList arrayList = this.stateListeners;
      int count = arrayList.size();
        int temp = 0;
        while(temp < count) {
        Object obj = arrayList.get(temp);
        StateAction stateAction = (StateAction)obj;
        switch(stateAction.type) {
          // Type 0 enables the controller, shows the view and zeroes the alpha of searchBar.l0
          // when present; any other type disables the controller and passes (1, true) to setState.
          case 0:
              DrawerTarget element = stateAction.target;
              element.controller.setEnabled(true);
              element.view.setVisibility(View.VISIBLE);
              SearchBar searchBar = element.searchBar;
              searchBar.h0.getClass();
              View navigationView = searchBar.l0;
              if (navigationView != null)  {
                  navigationView.setAlpha(0.0F);
              }
              break;

          default:
              DrawerTarget drawerTarget = stateAction.target;
              drawerTarget.controller.setEnabled(false);
              drawerTarget.stateMachine.setState(1, true);
              break;
        }
          ++temp;
      }

      ArrayList arrayList4 = this.endActions;
      int size = arrayList4.size();
      // The start actions count once because they play as one set: 2 end actions and 3 start
      // actions give 3.
      this.pendingCount = size;
      ArrayList list2 = this.startActions;
      if(!list2.isEmpty()) {
        this.pendingCount = size + 1;
      }
      // With nothing to wait for, the listeners execute at once and started resets.
      if(this.pendingCount == 0) {
          ArrayList list3 = this.stateListeners;
          int count2 = list3.size();
          int tmp2 = 0;
        while(tmp2 < count2) {
          Object obj = list3.get(tmp2);
          StateAction aq = (StateAction)obj;
          aq.execute();
           ++tmp2;
        }
        this.started = false;
      } else {
        TransitionCallback callback = new TransitionCallback(this);
        Iterator iterator = arrayList4.iterator();
        while(iterator.hasNext()) {
          Object obj = iterator.next();
          AnimatedElement animatedElement = (AnimatedElement)obj;
          ArrayList list4 = animatedElement.listeners;
          // A new TransitionCallback is made per start and added only if the list holds no equal
          // one.
          if(!list4.contains(callback)) {
            animatedElement.listeners.add(callback);
          }
          animatedElement.start();
        }
        if(!list2.isEmpty()) {
          AnimatorSet set = new AnimatorSet();
          // Passes a copy, so later changes to startActions do not reach this set.
          ArrayList arrayList7 = new ArrayList(list2);
          AnimatorUtils.playTogether(set, arrayList7);
          set.addListener(new AnimatorEndAction(this, (byte)2));
          set.start();
        }
      }
    }
  }
}
