/*
 * Computes a PermissionChecker-style result for the current process. A denied runtime permission
 * returns PERMISSION_DENIED, and a permission with no app op counts as granted. Otherwise the app
 * op mode decides between granted and PERMISSION_DENIED_APP_OP.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Process;

import androidx.core.content.PermissionChecker;

import java.util.Objects;

public abstract class PermissionChecks {
	public static int permissionStatus(Context context, String permission) {
		int pid = Process.myPid();
		int uid = Process.myUid();
		int permCheck = context.checkPermission(permission, pid, uid);
		String packageName = context.getPackageName();
		if (permCheck == PackageManager.PERMISSION_DENIED) {
			return PermissionChecker.PERMISSION_DENIED;
		} else {
			String op = AppOpsManager.permissionToOp(permission);
			if (op == null) {
				return PermissionChecker.PERMISSION_GRANTED;
			} else {
				// Falls back to the first package owning the uid; if there is none, access is
				// denied.
				if (packageName == null) {
					String[] packages = context.getPackageManager()
						.getPackagesForUid(uid);
					if (packages == null || packages.length <= 0) {
						return PermissionChecker.PERMISSION_DENIED;
					}

					packageName = packages[0];
				}

				int checkResult;
				int myUid = Process.myUid();
				String myPackageName = context.getPackageName();
				if (myUid == uid && Objects.equals(myPackageName, packageName)) {
					// On Android 10 and later, the op is checked for the calling uid first, and
					// for this uid with the context's op package only if that first check is
					// allowed.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
						checkResult = appOpsManager == null ? AppOpsManager.MODE_IGNORED : appOpsManager.checkOpNoThrow(op, Binder.getCallingUid(), packageName);
						if (checkResult == AppOpsManager.MODE_ALLOWED) {
							String opPackageName = context.getOpPackageName();
							checkResult = appOpsManager == null ? AppOpsManager.MODE_IGNORED : appOpsManager.checkOpNoThrow(op, uid, opPackageName);
						}
					} else {
						// Before Android 10, the op is noted as a proxy op, which records the use
						// as well as returning its mode.
						checkResult = context.getSystemService(AppOpsManager.class)
							.noteProxyOpNoThrow(op, packageName);
					}
				} else {
					checkResult = context.getSystemService(AppOpsManager.class)
						.noteProxyOpNoThrow(op, packageName);
				}
				// Any mode other than MODE_ALLOWED becomes PERMISSION_DENIED_APP_OP, including
				// MODE_IGNORED when no AppOpsManager is available.
				if (checkResult != AppOpsManager.MODE_ALLOWED) {
					return PermissionChecker.PERMISSION_DENIED_APP_OP;
				}

				return PermissionChecker.PERMISSION_GRANTED;
			}
		}
	}
}
