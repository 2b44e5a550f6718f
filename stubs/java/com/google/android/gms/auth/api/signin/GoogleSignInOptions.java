// Stand-in for Google Play services' GoogleSignInOptions, because the Play services auth library
// needs the Play services app on a device and cannot run here.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * What a sign-in asks for. Only the ID token and server auth code requests change the signed-in
 * account (getIdToken / getServerAuthCode are null unless requested); scopes are kept as given.
 */
public final class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new Builder()
            .requestScopes(new Scope("openid"), new Scope("profile"))
            .build();

    private final List<Scope> scopes;
    private final String idTokenClientId;
    private final String serverClientId;

    private GoogleSignInOptions(Builder builder) {
        this.scopes = new ArrayList<Scope>(builder.scopes);
        this.idTokenClientId = builder.idTokenClientId;
        this.serverClientId = builder.serverClientId;
    }

    public List<Scope> getScopes() {
        return new ArrayList<Scope>(scopes);
    }

    /**
     * The client ID given to requestIdToken, or null when no ID token was requested.
     */
    public String getIdTokenClientId() {
        return idTokenClientId;
    }

    /**
     * The client ID given to requestServerAuthCode, or null when no auth code was requested.
     */
    public String getServerClientId() {
        return serverClientId;
    }

    public static final class Builder {

        private final Set<Scope> scopes = new LinkedHashSet<Scope>();
        private String idTokenClientId;
        private String serverClientId;

        private Builder() {
        }

        public Builder(GoogleSignInOptions options) {
            scopes.addAll(options.scopes);
            idTokenClientId = options.idTokenClientId;
            serverClientId = options.serverClientId;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            this.idTokenClientId = serverClientId;
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId, boolean forceCodeForRefreshToken) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            scopes.add(new Scope("email"));
            return this;
        }

        public Builder requestProfile() {
            scopes.add(new Scope("profile"));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(this);
        }
    }
}
