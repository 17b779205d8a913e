/*
 * Declares what a service connection client offers: connecting, binding with progress callbacks,
 * disconnecting with a reason, and reporting sign-in needs, minimum version, features, scopes and
 * start action.
 */
package unnamed;

import com.google.android.gms.common.Feature;

import java.util.Set;

public interface ConnectionClient {
	   void disconnect(String reason);

	   boolean isConnected();

	   boolean isSigningRequired();

	   void connect();

	   void bind(ProgressCallbacks callbacks);

	   void checkAvailability(DelegatingTask availability);

	   boolean requiresSignIn();

	   int getMinVersion();

	   Feature[] getAvailableFeatures();

	   String getStartAction();

	   Set getScopes();

	   void getServiceFrom(AccountProvider requestInfo, Set extraFields);
}
