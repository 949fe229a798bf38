/*
 * Hands out one shared instance, created by the first getInstance call and returned by every later
 * call.
 */
package unnamed;

public class LazySingleton {

	public final String TAG = LazySingleton.class.getSimpleName();

	private LazySingleton() {
	}

	private static LazySingleton sInstance;

	public static LazySingleton getInstance() {
		if(sInstance == null) {
			sInstance = new LazySingleton();
		}
		return sInstance;
	}
}
