// Stand-in for com.google.firebase.auth.PlayGamesAuthProvider (Firebase Authentication): turns a Play
// Games server auth code into a credential.
package com.google.firebase.auth;

public class PlayGamesAuthProvider {
    public static AuthCredential getCredential(String serverAuthCode) {
        return new AuthCredential("playgames.google.com", serverAuthCode);
    }
}
