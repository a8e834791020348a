/*
 * Holds a shared, public, mutable set of class names; it is null until assigned.
 */
package com.alvolix.boggle;

import java.util.Set;

/**
 * Simple class names that LoginActivity may redirect to; AppContext fills it at start.
 */
public final class AllowedActivities {
    public static Set<String> names;

    private AllowedActivities() {
    }
}
