/*
 * Part of the stand-in backend (see StandInBackend): an error answered as {"code": code, "msg": msg}.
 */
package standin.backend;

final class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /** The caller is not logged in (no or unknown token). */
    static final String NOT_LOGGED_IN = "4001000001";
    /** A required field is missing or malformed. */
    static final String BAD_REQUEST = "4001000002";
    /** register: the account exists already. */
    static final String ACCOUNT_EXISTS = "4001000003";
    /** register: the verification code is not the one sent to the account. */
    static final String WRONG_VERF_CODE = "4001000004";
    /** login/forgetPassword: no such account. */
    static final String NO_ACCOUNT = "4001000005";
    /** login/resetPassword: wrong password. */
    static final String WRONG_PASSWORD = "4001000006";
    /** A referenced object (group, message, program, device...) does not exist. */
    static final String NOT_FOUND = "4001000404";
    /** The caller may not do this (not a member, not the creator...). */
    static final String FORBIDDEN = "4001000403";
    /** addUserCmt: this user was praised by the sender already today (UserBusiness checks it). */
    static final String PRAISED_ALREADY = "4001000020";
    /** applyAddGroup/inviteAddGroup: the group is full (GroupSyncManager checks it). */
    static final String GROUP_FULL = "4001001008";

    final String code;

    ApiError(String code, String msg) {
        super(msg);
        this.code = code;
    }
}
