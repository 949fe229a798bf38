package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把可序列化的对象转成字节数组存进数据库的 BLOB 列，读出时再还原。
 */
public final class MessageSerializer {

    static final String TAG = MessageSerializer.class.getSimpleName();

    private MessageSerializer() {
    }

    /** 对象 → 字节数组；null 或无法序列化时返回 null。 */
    public static byte[] serialize(Object object) {
        if (object == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (IOException e) {
            Logger.logException(TAG, e);
            return null;
        }
        return bytes.toByteArray();
    }

    /** 字节数组 → 对象；空数据或无法还原时返回 null。 */
    public static Object deserialize(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Logger.logException(TAG, e);
            return null;
        }
    }
}
