package unnamed;

import android.database.AbstractCursor;

/**
 * 把联系人列表包成只有一列（首字母 sortKey）的 Cursor，供 AlphabetIndexer 分段。
 */
public final class IndexableAdapterWrapper extends AbstractCursor {

    private static final String[] COLUMNS = { "sort_key" };

    final GroupInviteHost adapter;

    public IndexableAdapterWrapper(GroupInviteHost adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    public String getString(int column) {
        String key = adapter.members.get(getPosition()).sortKey;
        return key == null ? "#" : key;
    }

    @Override
    public short getShort(int column) {
        return 0;
    }

    @Override
    public int getInt(int column) {
        return 0;
    }

    @Override
    public long getLong(int column) {
        return 0;
    }

    @Override
    public float getFloat(int column) {
        return 0;
    }

    @Override
    public double getDouble(int column) {
        return 0;
    }

    @Override
    public boolean isNull(int column) {
        return false;
    }
}
