package unnamed;

/**
 * 日志标签
 */
public final class LogTag {

    /** 群组动态 */
    public static final String GROUP_DYNAMICS = "GroupDynamics";

    private LogTag() {
    }
}
