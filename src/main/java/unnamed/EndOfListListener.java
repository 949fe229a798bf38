package unnamed;

/**
 * 列表滚动到最后一项可见时的回调。实现类覆盖 onEndOfList 或 onEndReached 之一。
 */
public interface EndOfListListener {

    default void onEndOfList() {
        onEndReached();
    }

    default void onEndReached() {
    }
}
