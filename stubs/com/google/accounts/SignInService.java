// Stand-in for Google's sign-in service (the Play services sign-in that asks Google's servers and
// the user), which cannot be had here: the account the user picked in the system's account picker
// counts as signed in, with the scopes the options ask for. It is kept the way play-services-auth
// keeps the account its own sign-in returns (in the library's storage and its in-memory copy), so
// GoogleSignIn.getLastSignedInAccount finds it.
package com.google.accounts;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;

import java.util.HashSet;

public final class SignInService {
    private SignInService() {
    }

    /** Signs the account in with the options' scopes and returns the signed-in account. */
    public static GoogleSignInAccount signIn(Context context, Account account, GoogleSignInOptions options) {
        // As GoogleSignInAccount.fromAccount makes it, with the scopes granted.
        GoogleSignInAccount signedIn = GoogleSignInAccount.zaa(null, null, account.name, null, null, null,
                null, 0L, account.name, new HashSet<>(options.getScopes()));
        zbn.zbc(context).zbe(options, signedIn);
        return signedIn;
    }
}
