/*
 * Carries the search view's theme configuration across a save and restore of view state, on top of
 * the superclass state. The superclass state goes first and the configuration second, both when
 * writing to a Parcel and when reading from one.
 */
package com.pspdfkit.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.view.View;

import com.pspdfkit.configuration.theming.ModularSearchThemeConfiguration;

/** Class to serialize the configuration of the search view. */
class PSPDFSearchViewModular$SavedState extends View.BaseSavedState {
    ModularSearchThemeConfiguration themeConfiguration;

    PSPDFSearchViewModular$SavedState(Parcelable superState) {
        super(superState);
    }

    /**
     * Used by CREATOR. It must read in exactly the order writeToParcel writes; otherwise the
     * configuration would be read from the wrong place in the Parcel.
     */
    PSPDFSearchViewModular$SavedState(Parcel in) {
        super(in);
        themeConfiguration = in.readParcelable(ModularSearchThemeConfiguration.class.getClassLoader());
    }

    @Override
    public void writeToParcel(@NonNull Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(themeConfiguration, 0);
    }

    /**
     * Required by Parcelable so that the framework can rebuild this state; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<PSPDFSearchViewModular$SavedState> CREATOR = new Parcelable.Creator<PSPDFSearchViewModular$SavedState>() {
        @Override
        public PSPDFSearchViewModular$SavedState createFromParcel(Parcel in) {
            return new PSPDFSearchViewModular$SavedState(in);
        }

        @Override
        public PSPDFSearchViewModular$SavedState[] newArray(int size) {
            return new PSPDFSearchViewModular$SavedState[size];
        }
    };
}
