package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 运行时保留泛型类型：子类写成 {@code class X extends TypeHolder<Map<String, Foo>>}，
 * {@link #type} 即为 {@code Map<String, Foo>}，可交给 Gson 解析.
 */
public abstract class TypeHolder<T> {

    /** 子类声明的类型参数. */
    public final Type type;

    protected TypeHolder() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("TypeHolder needs a type parameter: " + getClass());
        }
        this.type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }
}
