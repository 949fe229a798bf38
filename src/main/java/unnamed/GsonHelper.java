package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson 的构造：设置好开关后调用 getGson().
 */
public final class GsonHelper {

    /** 是否输出值为 null 的字段. */
    public boolean serializeNulls;

    public Gson getGson() {
        GsonBuilder builder = new GsonBuilder();
        if (serializeNulls) {
            builder.serializeNulls();
        }
        return builder.create();
    }
}
