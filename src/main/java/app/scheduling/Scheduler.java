package app.scheduling;

/**
 * What the session host is given; DefaultScheduler is the one the component builds.
 */
public interface Scheduler {
}
