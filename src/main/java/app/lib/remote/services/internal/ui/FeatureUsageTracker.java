package app.lib.remote.services.internal.ui;

import java.util.EnumSet;
import java.util.Set;

/**
 * Records in memory which cast features were used.
 */
public class FeatureUsageTracker {
    private static final Set<CastFeature> USED = EnumSet.noneOf(CastFeature.class);

    /**
     * Synchronized because EnumSet is not thread-safe. Recording a feature twice has no effect.
     */
    public static synchronized void record(CastFeature feature) {
        USED.add(feature);
    }
}
