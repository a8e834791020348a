/*
 * Exposes the app's entity_handler view id as a constant of its own.
 */
package app.res;

public final class ResourceIds {
    public static final int ID = com.alvolix.boggle.R.id.entity_handler;
}
