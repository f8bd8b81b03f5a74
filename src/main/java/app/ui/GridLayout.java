/*
 * Precomputes cell boundaries once from comma-separated weights; cell i runs from bounds i to
 * bounds i + 1.
 */
package app.ui;

/** Splits the range from..to (fractions) into cells by weights, cell 0 at from, e.g. "14,1,18". */
public class GridLayout {
    final float[] bounds;

    public GridLayout(String weights, float from, float to) {
        String[] parts = weights.split(",");
        bounds = new float[parts.length + 1];
        float total = 0;
        for (int i = 0; i < parts.length; i++) {
            total += Float.parseFloat(parts[i].trim());
            bounds[i + 1] = total;
        }
        // Cumulative sums are scaled into from..to: weights 14,1,18 over 0..1 give bounds 0, 0.42,
        // 0.45 and 1.
        for (int i = 0; i < bounds.length; i++) {
            bounds[i] = from + (to - from) * bounds[i] / total;
        }
    }

    public float start(int cell) {
        return bounds[cell];
    }

    public float end(int cell) {
        return bounds[cell + 1];
    }
}
