package app.core.platform.services.common.annotation;

/**
 * Marks a member that is wider than its use needs, so that tests can reach it.
 */
public @interface VisibleForTesting {
}
