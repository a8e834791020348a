/*
 * Reflection helpers that null a class's static singleton field so the next getInstance call
 * builds a new instance over the current application.
 */
package com.alvolix.boggle;

import java.lang.reflect.Field;

import app.settings.GameSettings;

/**
 * The app's singletons keep the first test's application for the whole run; a test that needs
 * its own application's settings clears them first.
 */
public final class Singletons {

    private Singletons() {
    }

    /**
     * The field name must match exactly, or getDeclaredField throws NoSuchFieldException; passing
     * null as the target works only for static fields.
     */
    public static void clear(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    public static void clearSettings() throws Exception {
        clear(GameSettings.class, "sInstance");
    }
}
