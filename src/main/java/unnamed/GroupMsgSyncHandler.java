/*
 * Runs message-sync work on the looper it is given: what 0 uploads every id still pending in the
 * table, what 1 uploads the id list carried in obj, and what 2 downloads unread messages; other
 * codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

public final class GroupMsgSyncHandler extends Handler
{
  final GroupMsgManager manager;

  public GroupMsgSyncHandler(GroupMsgManager paramGroupMsgManager, Looper paramLooper)
  {
    super(paramLooper);
    this.manager = paramGroupMsgManager;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 0:
    {
      int i = paramMessage.arg1;
      int j = paramMessage.arg2;
      List<String> localList2 = this.manager.dao.queryPendingSyncIds();
      this.manager.uploadReadFlags(localList2);
      break;
    }
    case 1:
      this.manager.uploadReadFlags((List<String>) paramMessage.obj);
      break;
    // Pulls the unread messages from the server (message center refresh).
    case 2:
      this.manager.downloadUnreadMsgs();
      break;
    default:
      break;
    }
  }
}
