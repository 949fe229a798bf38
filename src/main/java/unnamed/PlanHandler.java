/*
 * Runs plan work on whatever looper it is built with, turning each message's what code into a call
 * on the PlanManager it holds. For most codes msg.obj is cast to that action's request type, so a
 * sender must attach the matching request object or the cast throws ClassCastException. Most
 * actions only delegate. Abandoning a program is done inline here: the server call, then deletion
 * of the local completion data, then MessageCenter notices, with one failure notice if any step
 * throws.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorsarex.sports.model.plan.dto.AbandonExcerciseProgramReq;
import com.lorsarex.sports.model.plan.dto.AddMyProgramReq;
import com.lorsarex.sports.model.plan.dto.GetMyDayPlanListReq;
import com.lorsarex.sports.model.plan.dto.GetMyProgramDetailReq;
import com.lorsarex.sports.model.plan.dto.GetMyProgramListReq;
import com.lorsarex.sports.model.plan.dto.GetProgramDetailReq;
import com.lorsarex.sports.model.plan.dto.GetProgramListReq;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IExcerciseProgram;

/**
 * @Title: PlanHandler.java
 * @Description: PlanManager的消息Handler，用于处理线程间通讯（消息由外部线程发送）
 */
public final class PlanHandler extends Handler {

	/**
	 * What codes are matched by exact value in handleMessage, so senders must use these constants
	 * rather than bare numbers.
	 */
	static final int ACTION_LOAD_PROGRAM_LIST       = 0;
	static final int ACTION_LOAD_PROGRAM_DETAIL     = 1;
	static final int ACTION_LOAD_MY_PROGRAM_LIST    = 2;
	static final int ACTION_LOAD_MY_PROGRAM_DETAIL  = 3;
	static final int ACTION_LOAD_MY_COMPLETION     = 4;
	static final int ACTION_LOAD_RECOMMEND          = 5;
	static final int ACTION_ADD_PROGRAM             = 6;

	static final int ACTION_LOAD_MYRPROGRAM_AFTER_LOGIN = 9;

	static final int ACTION_LOAD_MY_PROGRAM_LIST_AND_COMPLETION = 16;
	static final int ACTION_LOAD_DAY_PLANS            = 17;
	static final int ACTION_ABANDON_PROGRAM         = 19;

	/** 管理类的引用 */
	final PlanManager manager;

	/**
	 * The looper picks the thread that runs handleMessage; PlanManager passes its core service's
	 * upload-thread looper, so network and database work stays off the sender's thread.
	 */
	public PlanHandler(PlanManager manager, Looper looper) {
		super(looper);
		this.manager = manager;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Codes not listed here fall to default and are dropped without any notice.
		switch (msg.what) {
		case ACTION_LOAD_PROGRAM_LIST:
			manager.getProgramListImpl((GetProgramListReq) msg.obj);
			break;
		case ACTION_LOAD_PROGRAM_DETAIL:
			manager.fetchProgramDetail((GetProgramDetailReq) msg.obj);
			break;
		case ACTION_LOAD_MY_PROGRAM_LIST:
			GetMyProgramListReq listReq = (GetMyProgramListReq) msg.obj;
			manager.fetchMyProgramList(listReq);
			break;
		case ACTION_LOAD_MY_PROGRAM_DETAIL:
			GetMyProgramDetailReq detailReq = (GetMyProgramDetailReq) msg.obj;
			manager.fetchMyProgramDetail(detailReq);
			break;
		case ACTION_LOAD_MY_COMPLETION:// 停用该请求
			break;
		case ACTION_LOAD_RECOMMEND:
			manager.getRecommendImpl();
			break;
		case ACTION_ADD_PROGRAM:
			final AddMyProgramReq req = (AddMyProgramReq) msg.obj;
			manager.addProgramImpl(req);
			break;
		case ACTION_LOAD_MYRPROGRAM_AFTER_LOGIN:
			/** 登录加载 */
			manager.loadMyExecutedPlanAfterLoginImpl();
			break;
		case ACTION_LOAD_MY_PROGRAM_LIST_AND_COMPLETION:
			manager.loadMyProgramListAndCompletion((GetMyProgramListReq) msg.obj);
			break;
		case ACTION_LOAD_DAY_PLANS:
			manager.fetchDayPlanList((GetMyDayPlanListReq) msg.obj);
			break;
		case ACTION_ABANDON_PROGRAM:
			// 包装服务器端的当前计划放弃信息
			final AbandonExcerciseProgramReq abandonReq = (AbandonExcerciseProgramReq)msg.obj;

			// 67/4 is posted only after the server call returns. If that call throws, the local
			// data is left alone and 67/5 is posted instead.
			try {
				// 服务端访问
				IExcerciseProgram excerciseProgramExecutor = HttpProxy.getProxy(IExcerciseProgram.class);
				excerciseProgramExecutor.abandonExcerciseProgram(abandonReq);
				MessageCenter.post(67, 4);

				// 删除全部本地“计划日历数据”
				ProgramDao.getInstance().deleteCompletions();

				MessageCenter.post(52, 4);

				MessageCenter.post(51, 2, 500L, "DEL_DAY_PLAN_LIST");
			} catch (Exception e) {
				Logger.logException(PlanManager.TAG, e);
				MessageCenter.post(67, 5);
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
