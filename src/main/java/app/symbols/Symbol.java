/*
 * toString wraps the name in angle brackets, so a symbol named NULL prints as <NULL>.
 */
package app.symbols;

/**
 * A named marker object, compared by identity.
 */
public final class Symbol {
    private final String name;

    public Symbol(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "<" + name + ">";
    }
}
