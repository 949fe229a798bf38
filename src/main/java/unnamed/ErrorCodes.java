package unnamed;

import com.lorsarex.sports.common.ExecWithErrorCode;

/**
 * 取异常中的服务器错误码。
 */
public final class ErrorCodes {

    private ErrorCodes() {
    }

    /**
     * 异常本身或其原因（代理包装的异常）是 ExecWithErrorCode 时返回其错误码，否则返回 ""；从不返回 null。
     */
    public static String getErrorCode(Throwable e) {
        Throwable t = e instanceof ExecWithErrorCode ? e : (e != null ? e.getCause() : null);
        if (t instanceof ExecWithErrorCode) {
            String code = ((ExecWithErrorCode) t).getErrorCode();
            return code != null ? code : "";
        }
        return "";
    }
}
