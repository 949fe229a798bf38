/*
 * Base for classes that need MySportsCoreService: bindCoreService binds to it through the
 * application context, and the subclass receives the bound instance in onCoreServiceBound.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.service.MySportsCoreService;

/**
 * 核心服务连接器
 */
public abstract class CoreServiceConnector {

    final static String TAG = CoreServiceConnector.class.getName();

    public Context context;

    public CoreServiceConnector() {
        this.context = SportApplication.getInstance().getContext();
    }

    public final void bindCoreService() {

        // Each call makes a new connection object, so binding twice gives two connections and the
        // subclass callback can run twice.
        ServiceConnection connection = new CoreServiceConnection(this);
        Logger.debug(TAG, "start bind myCoreService");
        Intent intent = new Intent(this.context, MySportsCoreService.class);
        this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    protected abstract void onCoreServiceBound(MySportsCoreService service);

}
