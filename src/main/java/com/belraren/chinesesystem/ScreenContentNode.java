package com.belraren.chinesesystem;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.TypedParcelCreator;

/**
 * Information about a single on-screen accessibility node.
 *
 */
public class ScreenContentNode implements Parcelable {
    // For node creation during parcel deserialization.
    public static final Creator<ScreenContentNode> CREATOR = new TypedParcelCreator((byte) 20);

    // Node state flags, stored in the flags field.
    public static final int
      FLAGS_VISIBLE = 1,
      FLAGS_EDITABLE = 2,
      FLAGS_CHECKABLE =4,
      FLAGS_CHECKED = 8,
      FLAGS_CLICKABLE = 16,
      FLAGS_DISMISSABLE = 32,
      FLAGS_ENABLED = 64,
      FLAGS_FOCUSABLE = 128,
      FLAGS_FOCUSED = 256,
      FLAGS_LONG_CLICKABLE = 512,
      FLAGS_MULTILINE = 1024,
      FLAGS_PASSWORD = 2048,
      FLAGS_SCROLLABLE = 4096,
      FLAGS_SELECTED = 8192;

    // ID assigned to this particular node and parent ID. These IDs come from a running counter in the capturing
    // service, so they are only unique within a single session of that service.
    public int id, parentId;

    // Screen bounds occupied by this node.
    public Rect bounds, parentBounds;

    // Various details about this node.
    public int flags, inputType;
    public String contentDescription, className, packageName, text;

    // Child nodes.
    public ScreenContentNode[] children;

    // Returns the full text contained in this node and any of its children, concatenated together one per line
    // where applicable.
    public final String getFullText() {
        // Example: text "A" with children whose full text is "B" and "" gives "A\nB". Empty texts
        // and null children are skipped, and the trailing newline is removed at the end.
        StringBuilder build = new StringBuilder();
        String text = getDisplayText();
        if(text.length() > 0) {
            build.append(text);
            build.append('\n');
        }
        if(children != null) {
            for(int a = 0; a < children.length; a++) {
                ScreenContentNode node = children[a];
                if(node == null)
                    continue;
                text = node.getFullText();
                if(text != null && text.length() > 0) {
                    build.append(text);
                    build.append('\n');
                }
            }
        }
        if(build.length() > 0)
            build.deleteCharAt(build.length() - 1);
        return(build.toString());
    }

    // Return the most-appropriate text attribute associated with this node to be presented to the user in the UI.
    public final String getDisplayText() {
        // Text is preferred. contentDescription is used when text is null, or when only the
        // description contains the marker character. Never returns null.
        String text = this.text;
        if(text == null && contentDescription != null)
            text = contentDescription;
        else if(text != null && contentDescription != null) {
            if(!BelrarenDroid.containsCjkCharacter(text) && BelrarenDroid.containsCjkCharacter(contentDescription))
                text = contentDescription;
        }
        if(text == null)
            text = "";
        return(text);
    }

    // Is this node visible and does it occupy any part of the screen between the top and the given Y coordinate?
    public final boolean isVisibleAbove(int maxY) {
        // Both ends are inclusive, so with maxY 500 a node whose top is exactly 500 counts.
        // Requires bounds to be set, which buildNode always does.
        if((flags & FLAGS_VISIBLE) != 0 && (bounds.bottom >= 0 && bounds.top <= maxY))
            return(true);
        return(false);
    }

    @Override
    public final int describeContents() {
        return(0);
    }

    @Override
    public final void writeToParcel(Parcel out, int n) {
        out.writeInt(id);
        out.writeInt(parentId);
        out.writeInt(flags);
        out.writeInt(inputType);
        // A null array and an empty array both write a count of 0, so they cannot be told apart
        // after parceling.
        if(children != null && children.length > 0) {
            out.writeInt(children.length);
            out.writeTypedArray(children, n);
        } else out.writeInt(0);
        // Field order here must match the order CREATOR reads them back.
        out.writeParcelable(bounds, n);
        out.writeParcelable(parentBounds, n);
        out.writeString(contentDescription);
        out.writeString(text);
        out.writeString(className);
        out.writeString(packageName);
    }
}
