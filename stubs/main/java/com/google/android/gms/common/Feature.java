package com.google.android.gms.common;

/**
 * Stand-in for Play services' Feature (an optional API a client may need; ML Kit's recognisers list theirs). The app
 * only names the type, through FeatureArrayProvider.
 */
public final class Feature {
}
