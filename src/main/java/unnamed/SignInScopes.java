/*
 * Holds a shared SignInApiFactory, created with mode 0, as the static default for sign-in options.
 */
package unnamed;

import com.google.android.gms.common.api.Scope;

public abstract class SignInScopes {
    public static final SignInApiFactory defaultOptions = new SignInApiFactory((byte) 0);

    static {
    new Scope(1, "profile");
    new Scope(1, "email");
  }

}
