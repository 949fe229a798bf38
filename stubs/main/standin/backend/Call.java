/*
 * Part of the stand-in backend (see StandInBackend): one API call, its JSON argument and caller.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Call {

    final JsonObject arg;
    final Store.Account user;
    final String token;

    Call(JsonObject arg, Store.Account user, String token) {
        this.arg = arg;
        this.user = user;
        this.token = token;
    }

    /** The logged-in caller; a call without a valid token fails. */
    Store.Account me() {
        if (user == null) {
            throw new ApiError(ApiError.NOT_LOGGED_IN, "Not logged in or session expired");
        }
        return user;
    }

    String s(String name) {
        return J.s(arg, name);
    }

    int i(String name, int def) {
        return J.i(arg, name, def);
    }

    JsonArray a(String name) {
        return J.a(arg, name);
    }

    JsonObject o(String name) {
        return J.o(arg, name);
    }

    /** A required string field. */
    String need(String name) {
        String v = s(name);
        if (v == null || v.isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, name + " is required");
        }
        return v;
    }
}
