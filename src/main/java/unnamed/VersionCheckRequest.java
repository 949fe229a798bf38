package unnamed;

/**
 * 版本检查请求（AppVersionCheckTask 只创建它，不使用结果）。
 */
final class VersionCheckRequest {
}
