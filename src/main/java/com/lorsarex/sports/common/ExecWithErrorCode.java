package com.lorsarex.sports.common;

/**
 * 服务器返回的错误码异常：code 不为 "0" 时抛出。
 */
public class ExecWithErrorCode extends Exception {

    private static final long serialVersionUID = 1L;

    private final String errorCode;

    public ExecWithErrorCode(String errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public ExecWithErrorCode(String errorCode, String msg, Throwable cause) {
        super(msg, cause);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
