package unnamed;

/**
 * 城市列表的一项：拼音（英文）名和中文名
 */
public final class CityItem {

  /** 拼音或英文名 */
  public final String pinyin;
  /** 中文名 */
  public final String name;

  public CityItem(String pinyin, String name) {
    this.pinyin = pinyin == null ? "" : pinyin;
    this.name = name == null ? "" : name;
  }

  /**
   * 界面显示的名称：中文环境显示中文名，其他显示拼音名；缺少的一方用另一方代替
   */
  public String getDisplayName(boolean chinese) {
    String first = chinese ? name : pinyin;
    String second = chinese ? pinyin : name;
    return first.length() > 0 ? first : second;
  }
}
