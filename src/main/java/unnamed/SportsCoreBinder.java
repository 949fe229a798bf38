/*
 * Binder carrying the MySportsCoreService instance, which CoreServiceConnection unwraps when a
 * bind succeeds in the same process.
 */
package unnamed;

import android.os.Binder;

import com.lorsarex.sports.service.MySportsCoreService;

public final class SportsCoreBinder extends Binder {

    public final MySportsCoreService service;

    public SportsCoreBinder(MySportsCoreService service) {
        this.service = service;
    }

}
