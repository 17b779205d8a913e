/*
 * Answers accessibility requests for the virtual children of a host view on behalf of a
 * TouchExplorationHelper, which holds the shared state. Node info is copied from the helper's
 * virtual nodes. Actions go to the host view, the helper's focus methods, local
 * accessibility-focus tracking or the helper's fallback handler.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

public final class ExploreByTouchDelegate extends BillingContext {
	public ExploreByTouchDelegate(TouchExplorationHelper host) {
		super((byte) 2);
		this.host = host;
	}
	public final TouchExplorationHelper host;
	@Override
	public final NodeInfoWrapper createNodeInfo(int id) {
		AccessibilityNodeInfo source = this.host.getVirtualNode(id).info;
		// obtain returns a copy, so callers can change or recycle it without touching the helper's
		// node.
		AccessibilityNodeInfo accessibilityinfo = AccessibilityNodeInfo.obtain(source);
		NodeInfoWrapper virtualNode = new NodeInfoWrapper(accessibilityinfo);
		return virtualNode;
	}
	@Override
	public final NodeInfoWrapper findFocusNode(int type) {
		TouchExplorationHelper helper = this.host;
		// Type 2 reads focusedVirtualId and any other type reads hoveredVirtualId;
		// Integer.MIN_VALUE there means no node, so the result is null.
		int focused = type == 2 ? helper.focusedVirtualId : helper.hoveredVirtualId;
		NodeInfoWrapper nodeInfo = focused == Integer.MIN_VALUE ? null : createNodeInfo(focused);
		return nodeInfo;
	}
	@Override
	public final boolean performAction(int id, int action, Bundle arguments) {
		TouchExplorationHelper helper = this.host;
		View host = helper.view;
		// -1 addresses the host view itself
		if (id == -1) {
			return host.performAccessibilityAction(action, arguments);
		}

		if (action == AccessibilityNodeInfo.ACTION_FOCUS) {
			return helper.requestKeyboardFocus(id);
		}
		if (action == AccessibilityNodeInfo.ACTION_CLEAR_FOCUS) {
			return helper.clearKeyboardFocus(id);
		}
		if (action == AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS) {
			AccessibilityManager mManager = helper.accessibilityManager;
			// Focus is set only while touch exploration is on and the id differs from the current
			// one; asking again for the focused id returns false.
			if (mManager.isEnabled() && mManager.isTouchExplorationEnabled()) {
				int previous = helper.focusedVirtualId;
				if (previous != id) {
					// The old holder is cleared and announced before the new one gets focus.
					if (previous != Integer.MIN_VALUE) {
						helper.focusedVirtualId = Integer.MIN_VALUE;
						host.invalidate();
						helper.sendEvent(previous, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
					}
					helper.focusedVirtualId = id;
					host.invalidate();
					helper.sendEvent(id, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
					return true;
				}
			}
			return false;
		}
		if (action == AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS) {
			// Only the focused id can be cleared; for example, with focus on 3, a clear for 5
			// returns false.
			if (helper.focusedVirtualId == id) {
				helper.focusedVirtualId = Integer.MIN_VALUE;
				host.invalidate();
				helper.sendEvent(id, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
				return true;
			}
			return false;
		}
		return helper.performActionInternal(id, action, arguments);
	}
}
