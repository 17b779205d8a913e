/*
 * Gives accessibility behaviour to several widget types from one AccessibilityDelegateCompat
 * subclass; the kind byte says what the host is and which branch each override runs. Judging by
 * the casts, kind 0 is a MessageBar, 1 a BottomSheetDragHandleView, 2 a CheckableImageButton, 3 a
 * DrawerLayout, 4 a MaterialButtonToggleGroup, 6 a NavigationMenuItemView, 7 a TextInputLayout, 8
 * a VerticalViewPager and 9 a ViewPager. For kinds 0, 8 and 9, the actions added to the node in
 * onInitializeAccessibilityNodeInfo are the ones performAccessibilityAction handles. Method c puts
 * the same checked and scrollable state on events that the node reports.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityRecord;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;
import com.google.android.material.textfield.TextInputLayout;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.StrokeCharPagerAdapter;
import com.belraren.chinesesystem.VerticalViewPager;

import java.util.WeakHashMap;

public final class ViewAccessibilityDelegate extends AccessibilityDelegateCompat {
   /**
    * Held as Object and cast in each kind-specific branch, so a host whose class does not match
    * its kind throws ClassCastException once that branch runs.
    */
   public final Object host;
   /**
    * Read by every override. Kinds an override does not list fall back to the superclass, except
    * in onInitializeAccessibilityNodeInfo, whose default branch treats the host as a ViewPager.
    */
   public final byte kind;

   public ViewAccessibilityDelegate(Object host, byte kind) {
      this.kind = kind;
      this.host = host;
   }

   /**
    * Fixes kind 7, so this host takes the TextInputLayout branches.
    */
   public ViewAccessibilityDelegate(TextInputLayout layout) {
      this.kind = 7;
      this.host = layout;
   }

   /**
    * Fixes kind 3, so this host takes the DrawerLayout branches.
    */
   public ViewAccessibilityDelegate(DrawerLayout drawer) {
      this.kind = 3;
      this.host = drawer;
      new Rect();
   }

   @Override
   public boolean dispatchPopulateAccessibilityEvent(View view, AccessibilityEvent event) {
      // Only kind 3 differs here. For event type 32 it returns true without calling this.a; every
      // other event type goes to this.a and returns its answer.
      switch (this.kind) {
         case 3:
            DrawerLayout drawer = (DrawerLayout)this.host;
            boolean handled;
            if (event.getEventType() == 32) {
               // The looked-up values are not used; the event is consumed as it is.
               event.getText();
               View drawerView = drawer.g();
               if (drawerView != null) {
                  int gravity = drawer.j(drawerView);
                  WeakHashMap viewMap = ViewTagStore.viewMap;
                  Gravity.getAbsoluteGravity(gravity, drawer.getLayoutDirection());
               }

               handled = true;
            } else {
               handled = this.a.dispatchPopulateAccessibilityEvent(view, event);
            }

            return handled;
         default:
            return super.dispatchPopulateAccessibilityEvent(view, event);
      }
   }

   @Override
   public void e(View view, AccessibilityEvent event) {
      // Kinds 1 and 7 run the superclass handling first and then add their own step. Each of those
      // cases returns early so the trailing super call does not run a second time.
      switch (this.kind) {
         case 1:
            super.e(view, event);
            // The host step happens only for event type 1, and only after the superclass has
            // already populated the event.
            if (event.getEventType() == 1) {
               BottomSheetDragHandleView handleView = (BottomSheetDragHandleView)this.host;
               int ignored = BottomSheetDragHandleView.p;
               handleView.b();
            }
            return;
         case 7:
            super.e(view, event);
            TextInputLayout textLayout = (TextInputLayout)this.host;
            // After the superclass, the same event is offered to the delegate of the view in
            // layout.e; kind 7 does the same with the node at the end of node setup.
            textLayout.e.getDelegate().onPopulateAccessibilityEvent(event);
            return;
      }

      super.e(view, event);
   }

   @Override
   public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat nodeInfo) {
      byte kind = this.kind;
      String stateText = null;
      CharSequence description = null;
      int index = 0;
      Object target = this.host;
      View.AccessibilityDelegate delegate = this.a;
      // Every kind first lets this.a fill the AccessibilityNodeInfo held in nodeInfo.a and then
      // adjusts it. stateText and description are shared by kinds 1 and 7; index is used by kind
      // 4.
      switch (kind) {
         case 0:
            AccessibilityNodeInfo dismissInfo = nodeInfo.a;
            delegate.onInitializeAccessibilityNodeInfo(view, dismissInfo);
            // Adds action 1048576 and marks the node dismissable. performAccessibilityAction
            // answers that same action for kind 0 by calling dispatchDismiss(3).
            nodeInfo.a(1048576);
            dismissInfo.setDismissable(true);
            return;
         case 1:
            AccessibilityNodeInfo handleInfo = nodeInfo.a;
            delegate.onInitializeAccessibilityNodeInfo(view, handleInfo);
            BottomSheetDragHandleView handleView = (BottomSheetDragHandleView)target;
            int ignored = BottomSheetDragHandleView.p;
            // Without handleView.g the node keeps whatever this.a set. State 3 picks the expanded
            // string, 4 the collapsed string and 6 the half-expanded string; any other state
            // leaves description null, so nothing is changed.
            if (handleView.g != null) {
               CharSequence contentDescription = handleView.getContentDescription();
               int state = handleView.g.getState();
               if (state != 3) {
                  if (state != 4) {
                     if (state == 6) {
                        stateText = handleView.getResources().getString(R.string.bottomsheet_state_half_expanded);
                        description = stateText;
                     }
                  } else {
                     stateText = handleView.getResources().getString(R.string.bottomsheet_state_collapsed);
                     description = stateText;
                  }
               } else {
                  stateText = handleView.getResources().getString(R.string.bottomsheet_state_expanded);
                  description = stateText;
               }

               // When both strings are present they are joined with ". ", giving the state string
               // first and then the view's own content description. When only the state string
               // exists, it is used alone.
               if (!TextUtils.isEmpty(description)) {
                  if (!TextUtils.isEmpty(contentDescription)) {
                     StringBuilder builder = new StringBuilder();
                     builder.append(stateText);
                     builder.append(". ");
                     builder.append(contentDescription);
                     handleInfo.setContentDescription(builder.toString());
                     return;
                  }

                  handleInfo.setContentDescription(description);
                  return;
               }
            }
            break;
         case 2:
            AccessibilityNodeInfo checkInfo = nodeInfo.a;
            delegate.onInitializeAccessibilityNodeInfo(view, checkInfo);
            CheckableImageButton button = (CheckableImageButton)target;
            // Copies the host's g and f flags into checkable and checked. Method c copies the same
            // f flag onto each event, so events and node agree.
            checkInfo.setCheckable(button.g);
            checkInfo.setChecked(button.f);
            return;
         case 3:
            int[] drawerAttrs = DrawerLayout.E;
            AccessibilityNodeInfo drawerInfo = nodeInfo.a;
            delegate.onInitializeAccessibilityNodeInfo(view, drawerInfo);
            // Besides setting the class name, the drawer node is made neither focusable nor
            // focused, and actions e and f of AccessibilityActionCompat are removed from it.
            nodeInfo.i("androidx.drawerlayout.widget.DrawerLayout");
            drawerInfo.setFocusable(false);
            drawerInfo.setFocused(false);
            drawerInfo.removeAction((AccessibilityNodeInfo.AccessibilityAction)AccessibilityActionCompat.e.a);
            drawerInfo.removeAction((AccessibilityNodeInfo.AccessibilityAction)AccessibilityActionCompat.f.a);
            return;
         case 4:
            delegate.onInitializeAccessibilityNodeInfo(view, nodeInfo.a);
            MaterialButtonToggleGroup group = (MaterialButtonToggleGroup)target;
            int ignoredCount = MaterialButtonToggleGroup.C;
            int buttonIndex;
            // Counts the visible MaterialButton children that come before the view; children
            // marked GONE are skipped. Example: with children A visible, B gone and C visible,
            // looking up C gives index 1, because only A was counted.
            if (view instanceof MaterialButton) {
               buttonIndex = 0;

               for(int child = index; child < group.getChildCount(); ++child) {
                  if (group.getChildAt(child) == view) {
                     index = buttonIndex;
                     nodeInfo.j(CollectionItemInfoCompat.a(0, 1, index, 1, false, ((MaterialButton)view).x));
                     return;
                  }

                  if (group.getChildAt(child) instanceof MaterialButton && group.getChildAt(child).getVisibility() != View.GONE) {
                     ++buttonIndex;
                  }
               }
            }

            // Reached when the view is not found among the group's children; the position then
            // passed is -1.
            buttonIndex = -1;
            index = buttonIndex;
            nodeInfo.j(CollectionItemInfoCompat.a(0, 1, index, 1, false, ((MaterialButton)view).x));
            return;
         case 5:
            delegate.onInitializeAccessibilityNodeInfo(view, nodeInfo.a);
            com.google.android.material.datepicker.k picker = (com.google.android.material.datepicker.k)target;
            String toggleLabel;
            // The label on action 16 follows picker.l0: when it is visible the switch-to-year
            // string is used, otherwise the switch-to-day string.
            if (picker.l0.getVisibility() == View.VISIBLE) {
               toggleLabel = picker.M0(R.string.mtrl_picker_toggle_to_year_selection);
            } else {
               toggleLabel = picker.M0(R.string.mtrl_picker_toggle_to_day_selection);
            }

            AccessibilityActionCompat clickAction = new AccessibilityActionCompat(16, toggleLabel);
            nodeInfo.b(clickAction);
            return;
         case 6:
            AccessibilityNodeInfo itemInfo = nodeInfo.a;
            delegate.onInitializeAccessibilityNodeInfo(view, itemInfo);
            itemInfo.setCheckable(((NavigationMenuItemView)target).z);
            String roleDescription = ((NavigationMenuItemView)target).getResources().getString(R.string.item_view_role_description);
            // The role description is written under the "AccessibilityNodeInfo.roleDescription"
            // extras key, not through a setter.
            itemInfo.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", roleDescription);
            return;
         case 7:
            AccessibilityNodeInfo fieldInfo = nodeInfo.a;
            delegate.onInitializeAccessibilityNodeInfo(view, fieldInfo);
            TextInputLayout layout = (TextInputLayout)target;
            // Gathers every input first. The hint counts only when layout.F is set, the caption
            // only when captionEnabled, and the placeholder only when layout.v is set; any of
            // these can be null.
            EditText editText = layout.g;
            CharSequence text;
            if (editText != null) {
               text = editText.getText();
            } else {
               text = null;
            }

            CaptionController caption = layout.m;
            CharSequence hint;
            if (layout.F) {
               hint = layout.G;
            } else {
               hint = null;
            }

            CharSequence captionText;
            if (caption.captionEnabled) {
               captionText = caption.captionText;
            } else {
               captionText = null;
            }

            CharSequence error = layout.i();
            CharSequence placeholder;
            if (layout.v) {
               placeholder = layout.u;
            } else {
               placeholder = null;
            }

            int maxLength = layout.o;
            // The counter view's content description is read into description only when both n and
            // p are set and the counter view exists. It then serves as a fallback error.
            if (layout.n && layout.p) {
               View counterView = layout.r;
               if (counterView != null) {
                  description = counterView.getContentDescription();
               }
            }

            boolean textEmpty = TextUtils.isEmpty(text);
            boolean hintEmpty = TextUtils.isEmpty(hint);
            boolean suppressPlaceholder = layout.w0;
            boolean errorEmpty = TextUtils.isEmpty(error);
            // An error is reported when either the layout's error or the counter description is
            // non-empty.
            boolean showError = !errorEmpty || !TextUtils.isEmpty(description);

            String hintText;
            if (!hintEmpty) {
               hintText = hint.toString();
            } else {
               hintText = "";
            }

            // A caption in state 2 with a view and non-empty text is added to the hint. Example:
            // hint "Name" and caption "Required" give "Name, Required"; with an empty hint the
            // result is just "Required".
            if (!TextUtils.isEmpty(captionText) && caption.captionState == 2 && caption.captionView != null && !TextUtils.isEmpty(caption.captionText)) {
               if (TextUtils.isEmpty(hintText)) {
                  hintText = captionText.toString();
               } else {
                  StringBuilder hintBuilder = new StringBuilder();
                  hintBuilder.append(hintText);
                  hintBuilder.append(", ");
                  hintBuilder.append(captionText);
                  hintText = hintBuilder.toString();
               }
            }

            StartLayout startLayout = layout.d;
            View labelView = startLayout.labelView;
            // A visible label view becomes the label for this field and is read before it;
            // otherwise the field is read after the start icon view.
            if (labelView.getVisibility() == View.VISIBLE) {
               fieldInfo.setLabelFor(labelView);
               fieldInfo.setTraversalAfter(labelView);
            } else {
               fieldInfo.setTraversalAfter(startLayout.iconView);
            }

            // Precedence: typed text, then the hint, then the placeholder. When the hint is used
            // and suppressPlaceholder is false, l is called again with hint and placeholder joined
            // by ", ", for example "Name, e.g. Li".
            if (!textEmpty) {
               nodeInfo.l(text);
            } else if (!TextUtils.isEmpty(hintText)) {
               nodeInfo.l(hintText);
               if (!suppressPlaceholder && placeholder != null) {
                  StringBuilder placeholderBuilder = new StringBuilder();
                  placeholderBuilder.append(hintText);
                  placeholderBuilder.append(", ");
                  placeholderBuilder.append(placeholder);
                  nodeInfo.l(placeholderBuilder.toString());
               }
            } else if (placeholder != null) {
               nodeInfo.l(placeholder);
            }

            if (!TextUtils.isEmpty(hintText)) {
               fieldInfo.setHintText(hintText);
               // The hint text is marked as showing only while the field is empty.
               fieldInfo.setShowingHintText(textEmpty);
            }

            int maxTextLength;
            // A maximum length is reported only when the text length equals it exactly. Example:
            // with a limit of 10, ten characters report 10 and nine characters report -1.
            if (text != null && text.length() == maxLength) {
               maxTextLength = maxLength;
            } else {
               maxTextLength = -1;
            }

            fieldInfo.setMaxTextLength(maxTextLength);
            if (showError) {
               CharSequence errorText;
               // The layout's own error wins; the counter description is used only when that error
               // is empty.
               if (errorEmpty) {
                  errorText = description;
               } else {
                  errorText = error;
               }

               fieldInfo.setError(errorText);
            }

            layout.e.getDelegate().onInitializeAccessibilityNodeInfo(nodeInfo);
            return;
         case 8:
            delegate.onInitializeAccessibilityNodeInfo(view, nodeInfo.a);
            nodeInfo.i(VerticalViewPager.class.getName());
            VerticalViewPager verticalPager = (VerticalViewPager)target;
            StrokeCharPagerAdapter verticalAdapter = verticalPager.adapter;
            boolean verticalScrollable;
            // Scrollable only when the adapter exists and has more than one page; a single page or
            // no adapter reports not scrollable.
            if (verticalAdapter != null && verticalAdapter.getCount() > 1) {
               verticalScrollable = true;
            } else {
               verticalScrollable = false;
            }

            nodeInfo.k(verticalScrollable);
            // Action 4096 is added when forward vertical scrolling is possible, and 8192 when
            // backward is possible. A middle page gets both, and performAccessibilityAction
            // handles both.
            if (verticalPager.canScrollVertically(1)) {
               nodeInfo.a(4096);
            }

            if (verticalPager.canScrollVertically(-1)) {
               nodeInfo.a(8192);
               return;
            }
            break;
         default:
            delegate.onInitializeAccessibilityNodeInfo(view, nodeInfo.a);
            nodeInfo.i(ViewPager.class.getName());
            ViewPager pager = (ViewPager)target;
            PagerAdapterBase pagerAdapter = pager.g;
            boolean scrollable;
            // Same rule as the vertical pager, but using horizontal scrolling and pager.g as the
            // adapter.
            if (pagerAdapter != null && pagerAdapter.getCount() > 1) {
               scrollable = true;
            } else {
               scrollable = false;
            }

            nodeInfo.k(scrollable);
            if (pager.canScrollHorizontally(1)) {
               nodeInfo.a(4096);
            }

            if (pager.canScrollHorizontally(-1)) {
               nodeInfo.a(8192);
               return;
            }
      }

   }

   @Override
   public void c(View view, AccessibilityEvent event) {
      byte kind = this.kind;
      boolean scrollable = false;
      Object target = this.host;
      switch (kind) {
         // Mirrors node state onto outgoing events: kind 2 sets checked, kind 3 sets the class
         // name, and kinds 8 and 9 set class name and scrollability.
         case 2:
            super.c(view, event);
            event.setChecked(((CheckableImageButton)target).f);
            return;
         case 3:
            super.c(view, event);
            event.setClassName("androidx.drawerlayout.widget.DrawerLayout");
            return;
         case 8:
            VerticalViewPager verticalPager = (VerticalViewPager)target;
            super.c(view, event);
            event.setClassName(VerticalViewPager.class.getName());
            // The record is the event itself, so the values below are carried by it.
            AccessibilityRecord record = event;
            StrokeCharPagerAdapter verticalAdapter = verticalPager.adapter;
            if (verticalAdapter != null && verticalAdapter.getCount() > 1) {
               scrollable = true;
            }

            record.setScrollable(scrollable);
            // Only for event type 4096 are item count and indices filled. From and to are both the
            // current item, so the event marks a single position.
            if (event.getEventType() == 4096) {
               verticalAdapter = verticalPager.adapter;
               if (verticalAdapter != null) {
                  record.setItemCount(verticalAdapter.getCount());
                  record.setFromIndex(verticalPager.currentItem);
                  record.setToIndex(verticalPager.currentItem);
               }
            }
            break;
         case 9:
            ViewPager pager = (ViewPager)target;
            super.c(view, event);
            event.setClassName(ViewPager.class.getName());
            PagerAdapterBase pagerAdapter = pager.g;
            if (pagerAdapter != null && pagerAdapter.getCount() > 1) {
               scrollable = true;
            }

            event.setScrollable(scrollable);
            if (event.getEventType() == 4096) {
               pagerAdapter = pager.g;
               if (pagerAdapter != null) {
                  event.setItemCount(pagerAdapter.getCount());
                  // pager.h is given as both from and to index, the same way the vertical pager
                  // uses currentItem.
                  event.setFromIndex(pager.h);
                  event.setToIndex(pager.h);
               }
            }
            break;
         default:
            super.c(view, event);
      }

   }

   @Override
   public boolean onRequestSendAccessibilityEvent(ViewGroup group, View child, AccessibilityEvent event) {
      switch (this.kind) {
         case 3:
            int[] drawerAttrs = DrawerLayout.E;
            // For kind 3 the request goes straight to this.a instead of through the superclass
            // method.
            return this.a.onRequestSendAccessibilityEvent(group, child, event);
         default:
            return super.onRequestSendAccessibilityEvent(group, child, event);
      }
   }

   @Override
   public boolean performAccessibilityAction(View view, int action, Bundle arguments) {
      byte kind = this.kind;
      boolean handled = true;
      Object target = this.host;
      boolean result;
      switch (kind) {
         case 0:
            // Action 1048576 dismisses through the host with code 3 and reports handled; any other
            // action goes to the superclass.
            if (action == 1048576) {
               ((MessageBar)((TransientBar)target)).dispatchDismiss(3);
            } else {
               handled = super.performAccessibilityAction(view, action, arguments);
            }

            return handled;
         case 8:
            VerticalViewPager verticalPager = (VerticalViewPager)target;
            // The superclass gets the first chance; only when it declines does this code page.
            // Action 4096 moves one page forward and 8192 one page back, each only if scrolling
            // that way is possible. Anything else returns false.
            if (super.performAccessibilityAction(view, action, arguments)) {
               return true;
            }

            if (action != 4096) {
               if (action != 8192 || !verticalPager.canScrollVertically(-1)) {
                  return false;
               }

               // Example: on item 2 with backward scrolling possible, action 8192 moves to item 1.
               verticalPager.setCurrentItem(verticalPager.currentItem - 1);
               return true;
            } else if (verticalPager.canScrollVertically(1)) {
               verticalPager.setCurrentItem(verticalPager.currentItem + 1);
               return true;
            }

            return false;
         case 9:
            ViewPager pager = (ViewPager)target;
            if (super.performAccessibilityAction(view, action, arguments)) {
               return true;
            }

            if (action != 4096) {
               if (action != 8192 || !pager.canScrollHorizontally(-1)) {
                  return false;
               }

               // Passes pager.h minus or plus one to pager.x. This mirrors the vertical pager's
               // use of currentItem and setCurrentItem.
               pager.x(pager.h - 1);
               return true;
            } else if (pager.canScrollHorizontally(1)) {
               pager.x(pager.h + 1);
               return true;
            }

            return false;
         default:
            result = super.performAccessibilityAction(view, action, arguments);
      }

      return result;
   }
}
