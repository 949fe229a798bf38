package unnamed;

import android.text.TextUtils;

/**
 * 未同步的分钟数据的分组键：日期（create_time / minute_time 的日期部分）、计划ID、任务序号.
 * 每组数据以一次请求上传，上传成功后按日期前缀标记为已发送.
 */
public final class SportGroupKey {

    /** 日期 yyyy-MM-dd，用作 like 前缀 */
    public final String createDate;

    /** 计划ID，立即运动时为空 */
    public final String programId;

    /** 计划中的任务序号 */
    public final String eIndex;

    public SportGroupKey(String createDate, String programId, String eIndex) {
        this.createDate = createDate;
        this.programId = programId;
        this.eIndex = eIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SportGroupKey)) {
            return false;
        }
        SportGroupKey other = (SportGroupKey) o;
        return TextUtils.equals(createDate, other.createDate)
                && TextUtils.equals(programId, other.programId)
                && TextUtils.equals(eIndex, other.eIndex);
    }

    @Override
    public int hashCode() {
        int h = createDate == null ? 0 : createDate.hashCode();
        h = 31 * h + (programId == null ? 0 : programId.hashCode());
        return 31 * h + (eIndex == null ? 0 : eIndex.hashCode());
    }
}
