/*
 * Plain value holder for one chart point: x and y coordinates, which start at zero, plus a label
 * and a description.
 */
package unnamed;

public final class ChartEntry {
    public float x;
    public float y;

    public String description;
    public String label;

    public ChartEntry() {
        this.x = 0;
        this.y = 0;
    }
    public ChartEntry(String label, String description) {
        this.x = 0;
        this.y = 0;
        this.label = label;
        this.description = description;
    }
}
