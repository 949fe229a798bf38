package unnamed;

/**
 * 环形图的一段：文字与所占的百分比
 */
public final class RingItem {

    public final String label;

    public final float percent;

    public RingItem(String label, float percent) {
        this.label = label;
        this.percent = percent;
    }
}
