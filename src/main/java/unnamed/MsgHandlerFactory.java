/*
 * Hands out one shared handler per handler type: each handler class keeps its instance in a static
 * field that getMsgHandler fills on the first request and returns afterwards. Callers usually pass
 * the result of BaseMsgHandler.getHandlerType.
 */
package unnamed;

/**
 * 消息处理器工厂
 */
public final class MsgHandlerFactory {

    /**
     * 构造函数
     */
    private MsgHandlerFactory() {
    }

    /** 消息处理Type为: 评论 */
    public static final int MSG_HANDLER_TYPE_COMMENT = 1;
    
    /** 消息处理Type为: 成员管理,比如入群通知/申请加群 */
    public static final int MSG_HANDLER_TYPE_GROUP_MANAGE = 2;
    
    /** 消息处理Type为: 系统通知 */
    public static final int MSG_HANDLER_TYPE_SYSTEM = 3;

    /**
     * 获取消息处理器.
     * @param handlerType 消息处理器Type,参见
     *  {@link #MSG_HANDLER_TYPE_COMMENT},
     *  {@link #MSG_HANDLER_TYPE_GROUP_MANAGE},
     * {@link #MSG_HANDLER_TYPE_SYSTEM}
     * @return 消息处理器. 
     *  <em>如果参数不是指定的常量值，返回null</em>
     */
    public static MsgHandler getMsgHandler(int handlerType) {
        // Any value other than the three constants, including -1 from getHandlerType for unknown
        // message types, leaves handler null, and null is returned.
        BaseMsgHandler handler = null;

        switch (handlerType) {
            case MSG_HANDLER_TYPE_GROUP_MANAGE:
                // Created lazily; later calls for the same type reuse the same object and the
                // context it cached.
                if (null == GroupManageMsgHandler.instance) {
                    GroupManageMsgHandler.instance = new GroupManageMsgHandler();
                }
                handler = GroupManageMsgHandler.instance;
                break;
            case MSG_HANDLER_TYPE_COMMENT:
                if (null == CommentMsgHandler.instance) {
                    CommentMsgHandler.instance = new CommentMsgHandler();
                }
                handler = CommentMsgHandler.instance;
                break;
            case MSG_HANDLER_TYPE_SYSTEM:
                if (null == SystemMsgHandler.instance) {
                    SystemMsgHandler.instance = new SystemMsgHandler();
                }
                handler = SystemMsgHandler.instance;
                break;
            default:
                break;
        }

        return handler;
    }

}
