/*
 * Base for a call sent over an ApiConnection. Subclasses run the call in doExecute and report
 * outcomes through onFailure or onException, while this class supplies default feature checks and
 * a completion hook that does nothing.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

public abstract class RemoteCallTask {

	public final byte type;

    public RemoteCallTask(int type) {
        // Narrowed to a byte, so 200 is stored as -56.
        this.type = (byte) type;
    }

    public static Status statusFromRemoteException(RemoteException exception) {
        String name = exception.getClass().getSimpleName();
        String localizedMessage = exception.getLocalizedMessage();
        // Example: a DeadObjectException with no message gives "DeadObjectException: null",
        // carried in a Status with code 19.
        String statusMessage = new StringBuilder(name)
                .append(": ")
                .append(localizedMessage)
                .toString();
        return new Status(19, statusMessage, null, null);
    }

    public boolean checkFeatureAvailability(ApiConnection connection) {
        ListenerEntry realHolder = (ListenerEntry) connection.listeners.get(null);
        // By default no feature is reported as available and none as required.
        return false;
    }
    
    public Feature[] getRequiredFeatures(ApiConnection connection) {
		ListenerEntry realHolder = (ListenerEntry) connection.listeners.get(null);
        return null;
	}
    
    public abstract void onFailure(Status status);

    public abstract void onException(Exception oops);

    public abstract void doExecute(ApiConnection connection) throws DeadObjectException;

    public void notifyCompletion(TaskCompletion taskCompletionSource, boolean succeeded) {}
}
