/*
 * Three constants naming sign-in modes: automatic, automatic pending explicit, and explicit.
 */
package games.connect;

enum SignInMode {
    AUTOMATIC,
    AUTOMATIC_PENDING_EXPLICIT,
    EXPLICIT
}
