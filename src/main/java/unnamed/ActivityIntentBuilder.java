package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * 启动 Activity 的意图构建器基类.
 *
 * @param <I> 子类自身，extra() 可以链式调用
 */
public abstract class ActivityIntentBuilder<I extends ActivityIntentBuilder<I>> {

    protected final Context context;

    public final Intent intent;

    public ActivityIntentBuilder(Context context, Class<?> clazz) {
        this.context = context;
        this.intent = new Intent(context, clazz);
    }

    public void start() {
        context.startActivity(intent);
    }

    /** 上下文是 Activity 时等待结果，否则直接启动. */
    public void startForResult(int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @SuppressWarnings("unchecked")
    private I self() {
        return (I) this;
    }

    public I extra(String name, String value) {
        intent.putExtra(name, value);
        return self();
    }

    public I extra(String name, int value) {
        intent.putExtra(name, value);
        return self();
    }

    public I extra(String name, Serializable value) {
        intent.putExtra(name, value);
        return self();
    }
}
