/*
 * Holds one shared Symbol, and the private constructor keeps the class from being instantiated.
 */
package app.surrogates;

import app.symbols.Symbol;

/**
 * Stands for null where a value slot may not hold a raw null.
 */
public final class NullSurrogate {
    public static final Symbol NULL = new Symbol("NULL");

    private NullSurrogate() {
    }
}
