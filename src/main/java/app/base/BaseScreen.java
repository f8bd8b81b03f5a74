package app.base;

/**
 * The base value the component hands to its factories (one from each BaseScreen factory).
 */
public final class BaseScreen {
}
