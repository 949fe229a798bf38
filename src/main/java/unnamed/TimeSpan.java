package unnamed;

/**
 * 用于生成睡眠场景图表的时间点映射对象
 * 
 * @ClassName: TimeSpan
 */
public final class TimeSpan {
  // the actual time is the time that consisted of original sleep data.
  public long actualTime;
  /**
   * leftPadTime is the actual time shifted left by the offset that packs separate sleep spans next
   * to each other on the x axis.
   */
  public long leftPadTime;
  // assume that the time span of x axis is fixed, the left padding time is used to calculate the
  // offset that is difference between actual time and the max or min value of the time span of x
  // axis.
}
