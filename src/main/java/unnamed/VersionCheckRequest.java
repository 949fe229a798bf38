package unnamed;

/**
 * 版本检查请求（VersionCheckTask2 只创建它，不使用结果）。
 */
final class VersionCheckRequest {
}
