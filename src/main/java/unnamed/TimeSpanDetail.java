package unnamed;

/**
 * 睡眠场景图表的每个点映射对象
 * 
 * @ClassName: TimeSpanDetail
 */
public final class TimeSpanDetail {
  /**
   * Both fields hold the start and end of one chart point, stored as long values.
   */
  public long startTime;
  public long endTime;
}
