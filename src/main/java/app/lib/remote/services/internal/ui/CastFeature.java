/*
 * Names the cast features that FeatureUsageTracker records as used.
 */
package app.lib.remote.services.internal.ui;

public enum CastFeature {
    UI_MEDIA_CONTROLLER,
    SEEK_CONTROLLER,
    PAUSE_CONTROLLER
}
