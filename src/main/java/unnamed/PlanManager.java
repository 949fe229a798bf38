/*
 * Coordinates exercise-program data through one eagerly built singleton. The public request
 * methods build request objects and queue them on handler; PlanHandler then calls the Impl and
 * fetch methods back on the upload thread. Those methods call the remote IExcerciseProgram proxy,
 * write the results into the content provider through ProgramDao, and report start, success and
 * failure as MessageCenter codes. handler stays null until onCoreServiceBound runs, so no queuing
 * method may be called before the service is bound. The getProgram and getDayPlans style reads go
 * straight to the local store on the caller's thread.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.db.provider.SportProvider;
import com.lorsarex.sports.model.plan.DayPlan;
import com.lorsarex.sports.model.plan.ExcerciseProgram;
import com.lorsarex.sports.model.plan.MyExcerciseProgram;
import com.lorsarex.sports.model.plan.ProgramCreator;
import com.lorsarex.sports.model.plan.RecommendValue;
import com.lorsarex.sports.model.plan.dto.AddMyProgramReq;
import com.lorsarex.sports.model.plan.dto.GetMyCompletionReq;
import com.lorsarex.sports.model.plan.dto.GetMyDayPlanListReq;
import com.lorsarex.sports.model.plan.dto.GetMyDayPlanListResp;
import com.lorsarex.sports.model.plan.dto.GetMyProgramDetailReq;
import com.lorsarex.sports.model.plan.dto.GetMyProgramDetailResp;
import com.lorsarex.sports.model.plan.dto.GetMyProgramListReq;
import com.lorsarex.sports.model.plan.dto.GetMyProgramListResp;
import com.lorsarex.sports.model.plan.dto.GetMyRecommendResp;
import com.lorsarex.sports.model.plan.dto.GetProgramDetailReq;
import com.lorsarex.sports.model.plan.dto.GetProgramDetailResp;
import com.lorsarex.sports.model.plan.dto.GetProgramListReq;
import com.lorsarex.sports.model.plan.dto.GetProgramListResp;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IExcerciseProgram;
import com.lorsarex.sports.service.MySportsCoreService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * @Title: PlanManager.java
 * @Description: 运动计划管理类
 */
public class PlanManager extends CoreServiceConnector {

	/**
	 * Also used by PlanHandler when it logs a failed abandon.
	 */
	static final String TAG = PlanManager.class.getSimpleName();

	/** 表的数据访问模块 */
	public ProgramDao programStore;

	/** 处理Action(请求)的消息Handler */
	public PlanHandler handler;

	/* 
	   保持单例
	 */
	private static PlanManager sInstance = new PlanManager();
	/**
	 * Runs once, during class initialisation, so programStore is the same ProgramDao instance for
	 * the life of the process.
	 */
	private PlanManager() {
		programStore = ProgramDao.getInstance();
	}
	public static PlanManager getInstance() {
		return sInstance;
	}

	/**
	 * Every bind builds a new handler on the service's upload thread. Messages already queued on
	 * an earlier handler stay with that handler.
	 */
	@Override protected final void onCoreServiceBound(MySportsCoreService service) {
		handler = new PlanHandler(this, service.getUploadThread().getLooper());
	}

	/**
	 * 	@see	IExcerciseProgram#getProgramList()
	 */
	final void getProgramListImpl(GetProgramListReq req) {
		// Posts 49/1 on start, 49/2 on success and 49/3 on any exception. Only the first page
		// (startIndex 0) replaces the current user's stored programs. For a later page, say
		// startIndex 20, nothing is stored and the response itself travels with the 49/2 notice; a
		// null response also takes that branch.
		try {
			MessageCenter.post(49, 1);
			// 服务端访问
			IExcerciseProgram executor = HttpProxy.getProxy(IExcerciseProgram.class);
			GetProgramListResp listResp = executor.getProgramList(req);

			// 本地访问：只有首页数据才替换本地的计划
			if (null != listResp && 0 == req.startIndex) {
				ProgramDao store = programStore;
				List<ExcerciseProgram> proList = listResp.proList;
				String[] args = {SportApplication.getCurrentUserId()};
				try {
					// The delete runs outside the insert batch, and a failure here is only logged,
					// so the inserts below still run.
					store.resolver.delete(SportProvider.PROGRAM_URI, "USER_ID = ? ", args);
				} catch (Exception e) {
					Logger.logException(store.logTag, e, Log.getStackTraceString(e));
				}
				ArrayList<ContentProviderOperation> ops = new ArrayList<>();
				for (ExcerciseProgram program : proList) {
					ContentValues values = ProgramDao.programToValues(program);
					ops.add(ContentProviderOperation.newInsert(SportProvider.PROGRAM_URI).withValues(values).build());
				}
				// An exception from the batch reaches the outer catch, so the caller sees 49/3
				// instead of 49/2.
				store.resolver.applyBatch("com.lorsarex.sports.sport", ops);
				MessageCenter.post(49, 2);
			} else {
				MessageCenter.post(49, 2, listResp);
			}
			Logger.debug("MyScheduleAdapter", "DOWN_LOAD_SUCCESS, getProgramListImpl");
		} catch (Exception e) {
			e.printStackTrace();
			MessageCenter.post(49, 3);
			Logger.error(TAG, "getProgramListImpl DOWN_LOAD_FAILED");
		}
	}

	/**
	 * 	@see	IExcerciseProgram#getProgramDetail()
	 */
	public final void fetchProgramDetail(GetProgramDetailReq req) {
		// Posts 55/1 on start and 55/0 if the server call fails. The program row is updated, not
		// inserted, so it changes only where a row for this user and server id already exists.
		// Plans, creator and conditions are saved under pro.id when present. Errors in the local
		// writes are only logged, and 55/2 is still posted.
		try {
			MessageCenter.post(55, 1);
			// 服务端访问
			IExcerciseProgram executor = HttpProxy.getProxy(IExcerciseProgram.class);
			GetProgramDetailResp resp = executor.getProgramDetail(req);

			// 本地访问
			if (null != resp) {
				ProgramDao store = programStore;
				ExcerciseProgram pro = resp.pro;
				String[] args = {SportApplication.getCurrentUserId(), pro.id};
				try {
					ContentValues values = ProgramDao.programToValues(pro);
					store.resolver.update(SportProvider.PROGRAM_URI, values, "USER_ID = ? AND SERVER_ID = ?", args);
					if (pro.planList != null) {
						store.savePlans(pro.id, pro.planList);
					}
					ProgramCreator creatorInfo = pro.creatorInfo;
					if (creatorInfo != null) {
						store.saveCreator(pro.id, creatorInfo);
					}
					if (pro.conditions != null) {
						store.saveConditions(pro.id, pro.conditions);
					}
				} catch (Exception e) {
					Logger.logException(store.logTag, e, Log.getStackTraceString(e));
				}
			}

			MessageCenter.post(55, 2);
		} catch(Exception e) {
			e.printStackTrace();
			MessageCenter.post(55, 0);
		}
	}

	/**
	 * 	@see	IExcerciseProgram#getMyProgramList()
	 */
	public final GetMyProgramDetailResp fetchMyProgramList(GetMyProgramListReq req) {
		// The return value is the detail of the stored current program, fetched after a first-page
		// list load. It is null for later pages, when there is no current program, or when any
		// step fails. Because the return sits in finally, the method returns detailResp on every
		// path instead of throwing.
		GetMyProgramDetailResp detailResp = null;
		try {
			MessageCenter.post(50, 1);
			// 服务端访问
			IExcerciseProgram excerciseProgramExecutor = HttpProxy.getProxy(IExcerciseProgram.class);
			GetMyProgramListResp listResp = excerciseProgramExecutor.getMyProgramList(req);

			// 本地访问
			if (null != listResp && 0 == req.startIndex) {
				ProgramDao store = programStore;
				List<MyExcerciseProgram> proList = listResp.proList;
				int status = req.status;
				ArrayList<ContentProviderOperation> ops = new ArrayList<>();
				// With status 1, only rows whose ids appear in this page are deleted before
				// reinsertion, and other stored rows are kept. Any other status passes null to
				// deleteMyPrograms.
				if (status == 1) {
					for (MyExcerciseProgram program : proList) {
						store.deleteMyPrograms(program.id);
					}
				} else {
					store.deleteMyPrograms(null);
				}
				for (MyExcerciseProgram program : proList) {
					ContentValues values = ProgramDao.myProgramToValues(program);
					ops.add(ContentProviderOperation.newInsert(SportProvider.MY_PROGRAM_URI).withValues(values).build());
				}
				store.resolver.applyBatch("com.lorsarex.sports.sport", ops);

				// This reads the current program from the store only after the batch has been
				// applied, so it sees the rows just inserted. planType is not set on detailReq, so
				// which branch fetchMyProgramDetail takes depends on the request class's default.
				MyExcerciseProgram mp = programStore.getCurrentProgram("1", "");
				GetMyProgramDetailReq detailReq = new GetMyProgramDetailReq();
				if (mp != null && !TextUtils.isEmpty(mp.id)) {
					detailReq.id = mp.id;
					detailResp = fetchMyProgramDetail(detailReq);
				}

				MessageCenter.post(50, 2);
			} else {
				MessageCenter.post(50, 2, listResp);
			}

			Logger.debug("MyScheduleAdapter", "DOWN_LOAD_SUCCESS, getMyProgramListImpl");
		} catch (Exception e) {
			e.printStackTrace();
			MessageCenter.post(50, 3);
			Logger.error(TAG, "getMyProgramListImpl DOWN_LOAD_FAILED");
		} finally {
			return detailResp;
		}
	}

	/**
	 * 	加载我的计划列表，成功后再请求当前计划的完成情况和近期的日计划
	 */
	final void loadMyProgramListAndCompletion(GetMyProgramListReq req) {
		// Everything below runs only when the list load also produced a current-program detail. A
		// failed list load, no current program, or a failed detail fetch stops the chain here.
		if (fetchMyProgramList(req) != null) {
			GetMyCompletionReq completionReq = new GetMyCompletionReq();
			MyExcerciseProgram mp = programStore.getCurrentProgram("1", "");
			if (mp != null) {
				completionReq.id = mp.id;
				completionReq.startDate = mp.startDate;
				if (mp.type != 0 && mp.type != 1) {
					completionReq.endDate = mp.endDate;
				} else {
					Calendar monthLater = Calendar.getInstance();
					monthLater.add(Calendar.MONTH, 1);
					completionReq.endDate = DateUtils.format(monthLater.getTime());
				}
			} else {
				completionReq.id = " ";
				completionReq.startDate = DateUtils.format(new Date());
				Calendar monthLater = Calendar.getInstance();
				monthLater.add(Calendar.MONTH, 1);
				completionReq.endDate = DateUtils.format(monthLater.getTime());
			}
			handler.sendMessage(handler.obtainMessage(PlanHandler.ACTION_LOAD_MY_COMPLETION, completionReq));
			MessageCenter.post(0, 19);
			// The day-plan window is today plus three days, four dates in all. For example, if
			// today is the 10th, the window runs from the 10th to the 13th.
			String startDate = DateUtils.format(Calendar.getInstance().getTime());
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, 3);
			String endDate = DateUtils.format(calendar.getTime());
			GetMyDayPlanListReq dayPlanReq = new GetMyDayPlanListReq();
			dayPlanReq.startDate = startDate;
			dayPlanReq.endDate = endDate;
			dayPlanReq.flag = 1;
			// This is called directly rather than queued, so the day plans are stored before 54/2
			// and 0/20 are posted.
			fetchDayPlanList(dayPlanReq);
			MessageCenter.post(54, 2);
			MessageCenter.post(0, 20);
		}
	}

	/**
	 * 	@see	IExcerciseProgram#getMyProgramDetail()
	 */
	public final GetMyProgramDetailResp fetchMyProgramDetail(GetMyProgramDetailReq req) {
		// 服务端访问
		if (req.planType == 9) {
			// planType chooses only which notices frame the same call. Type 9 posts 54/6 before
			// the call, then 54/7 on success or 54/8 on failure. Type 8 posts 55/1 before the call
			// and 67/1 after it, whether it succeeded or failed. Any other type posts nothing.
			// Every branch stores resp.pro through updateProgram before returning it.
			try {
				MessageCenter.post(54, 6);
				IExcerciseProgram excerciseProgramExecutor = HttpProxy.getProxy(IExcerciseProgram.class);
				GetMyProgramDetailResp resp = excerciseProgramExecutor.getMyProgramDetail(req);

				if (null != resp) {
					programStore.updateProgram(resp.pro);
				}

				MessageCenter.post(54, 7);
				return resp;
			} catch (Exception e) {
				e.printStackTrace();
				MessageCenter.post(54, 8);
			}
		} else if (req.planType == 8) {
			try {
				MessageCenter.post(55, 1);
				IExcerciseProgram excerciseProgramExecutor = HttpProxy.getProxy(IExcerciseProgram.class);
				GetMyProgramDetailResp resp = excerciseProgramExecutor.getMyProgramDetail(req);

				// 本地访问
				if (null != resp) {
					programStore.updateProgram(resp.pro);
				}

				MessageCenter.post(67, 1);
				return resp;
			} catch (Exception e) {
				e.printStackTrace();
				MessageCenter.post(67, 1);
			}
		} else {
			try {
				IExcerciseProgram excerciseProgramExecutor = HttpProxy.getProxy(IExcerciseProgram.class);
				GetMyProgramDetailResp resp = excerciseProgramExecutor.getMyProgramDetail(req);

				if (null != resp) {
					programStore.updateProgram(resp.pro);
				}
				return resp;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached only after one of the branches caught an exception.
		return null;
	}

	/**
	 * 	发送获取计划详情请求
	 */
	public final void requestPlanDetail(String id, int planType) {
		// Types 8 and 9 keep their planType on the request so that fetchMyProgramDetail can pick
		// its notices. Type 7 asks for the catalogue detail instead. Any other type is dropped
		// without a message.
		switch (planType) {
		case 8:
		case 9:
			final GetMyProgramDetailReq req = new GetMyProgramDetailReq();
			req.id = id;
			req.planType = planType;
			Message msg0 = handler.obtainMessage(PlanHandler.ACTION_LOAD_MY_PROGRAM_DETAIL, req);
			handler.sendMessage(msg0);
			break;
		case 7:
			final GetProgramDetailReq getProgramDetailReq = new GetProgramDetailReq();
			getProgramDetailReq.id = id;
			Message msg1 = handler.obtainMessage(PlanHandler.ACTION_LOAD_PROGRAM_DETAIL, getProgramDetailReq);
			handler.sendMessage(msg1);
			break;
		default:
			break;
		}
	}

	/**
	 *  发送获取我的计划列表的请求
	 */
	public final void requestMyProgramList(int status, int startIndex) {
		// The page size is fixed at 20. A startIndex of 0 makes fetchMyProgramList replace the
		// stored rows; other values only pass the response on.
		final GetMyProgramListReq req = new GetMyProgramListReq();
		req.status = status;
		req.startIndex = startIndex;
		req.num = 20;
		Message msg = handler.obtainMessage(PlanHandler.ACTION_LOAD_MY_PROGRAM_LIST, req);
		handler.sendMessage(msg);
	}

	/**
	 *  发送获取推荐值的请求
	 */
	public final void requestRecommend() {
		Message msg = handler.obtainMessage(PlanHandler.ACTION_LOAD_RECOMMEND);
		handler.sendMessage(msg);
	}

	/**
	 * 	获取推荐值，失败时保存默认值
	 */
	final void getRecommendImpl() {
		// The defaults go in first, so a null reply and a thrown exception both still save values.
		// A non-null reply replaces all three keys with its own fields, and a null field is stored
		// as a null value.
		Map<String, RecommendValue> map = new HashMap<>();
		map.put("steps", new RecommendValue(8000.0, 6400.0, 9600.0));
		map.put("calories", new RecommendValue(600.0, 500.0, 800.0));
		map.put("distance", new RecommendValue(6.0, 5.0, 8.0));
		try {
			MessageCenter.post(54, 3);
			GetMyRecommendResp recommend = HttpProxy.getProxy(IExcerciseProgram.class).getRecommend();
			if (recommend != null) {
				map.clear();
				map.put("steps", recommend.steps);
				map.put("calories", recommend.calories);
				map.put("distance", recommend.distance);
			}
			programStore.saveRecommendValues(map);
			MessageCenter.post(54, 4);
		} catch (Exception e) {
			programStore.saveRecommendValues(map);
			MessageCenter.post(54, 5);
		}
	}

	/**
	 *  发送新增运动计划的请求
	 */
	public final void addProgram(AddMyProgramReq req) {
		Message msg = handler.obtainMessage(PlanHandler.ACTION_ADD_PROGRAM, req);
		handler.sendMessage(msg);
	}

	/**
	 * 	新增运动计划，成功后重新加载我的计划列表
	 */
	final void addProgramImpl(AddMyProgramReq req) {
		// Only after the server add returns does this set the just-started preference and queue a
		// status-1 reload of the list and completion data. That reload runs later on the same
		// handler thread, so 54/2 here is posted before the reload finishes. A pageSouce of 2
		// suppresses this 54/2. A failed add posts 54/0 and queues no reload.
		try {
			MessageCenter.post(54, 1);
			HttpProxy.getProxy(IExcerciseProgram.class).addProgram(req);
			PreferenceHelper.getInstance();
			PreferenceHelper.putBoolean("pref_start_new_plan_just_now", true);
			GetMyProgramListReq listReq = new GetMyProgramListReq();
			listReq.status = 1;
			handler.sendMessage(handler.obtainMessage(PlanHandler.ACTION_LOAD_MY_PROGRAM_LIST_AND_COMPLETION, listReq));
			if (2 != req.pageSouce) {
				MessageCenter.post(54, 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MessageCenter.post(54, 0);
		}
	}

	/**
	 * 	根据id返回对应的计划对象
	 */
	public final ExcerciseProgram getProgram(String id, int planType) {
		// Type 8 reads the my-program table; type 7 and every other value read the catalogue
		// table. The read happens on the caller's thread.
		ExcerciseProgram ret;
		switch (planType) {
		case 7:
			ret = programStore.getProgramByServerId(id);
			break;
		case 8:
			ret = programStore.getMyProgramByServerId(id);
			break;
		default:
			ret = programStore.getProgramByServerId(id);
			break;
		}
		return ret;
	}

	/**
	 * 	发送重新加载已运动计划的请求
	 */
	public final void reloadExecutedPlan() {
		// Queues action 9, which runs loadMyExecutedPlanAfterLoginImpl on the handler thread.
		handler.sendEmptyMessage(PlanHandler.ACTION_LOAD_MYRPROGRAM_AFTER_LOGIN);
	}

	/**
	 * 	登录后加载已运动的计划
	 */
	final void loadMyExecutedPlanAfterLoginImpl() {
		Logger.debug(TAG, "loadMyExecutedPlanAfterLoginImpl");
		try {
			// This only queues another message, so a true in 56/19 means the list request was
			// queued, not that it finished. False is posted only if queuing itself throws, for
			// example while handler is still null.
			requestMyProgramList(1, 0);
			MessageCenter.post(56, 19, Boolean.valueOf(true));
		} catch (Exception e) {
			Logger.logException(TAG, e);
			MessageCenter.post(56, 19, Boolean.valueOf(false));
		}
	}

	/**
	 *	发送请求指定日期和前两天计划的请求
	 */
	public final void requestDayPlansEndingAt(String endDate) {
		// The end date must be non-empty and digits only; anything else does nothing. The range
		// covers the end day and the two days before it, three dates in all. The fetch runs on the
		// caller's thread rather than being queued.
		if (!TextUtils.isEmpty(endDate) && TextUtils.isDigitsOnly(endDate)) {
			Calendar cal = DateUtils.toCalendar(endDate);
			cal.add(Calendar.DATE, -2);
			String startDate = DateUtils.format(cal.getTime());
			GetMyDayPlanListReq req = new GetMyDayPlanListReq();
			req.startDate = startDate;
			req.endDate = endDate;
			req.flag = 1;
			fetchDayPlanList(req);
		}
	}
	
	/**
	 * 	发送获取日期范围为[startDate, endDate]的计划的请求
	 */
	public final void requestDayPlanRange(String startDate, String endDate) {
		// This goes through the handler, unlike requestDayPlansEndingAt, so the fetch runs on the
		// upload thread.
		final GetMyDayPlanListReq req = new GetMyDayPlanListReq();
		req.startDate = startDate;
		req.endDate = endDate;
		req.flag = 1;
		Message msg = handler.obtainMessage(PlanHandler.ACTION_LOAD_DAY_PLANS, req);
		handler.sendMessage(msg);
	}

	/**
	 * For each date with a non-empty list, one batch deletes that date's rows and inserts the new
	 * ones. Dates mapped to null or an empty list keep their old rows. A failed batch is logged
	 * and the next date is still processed, and 51/2 is posted even if some dates failed. The
	 * method returns the response, or null when the server call throws.
	 */
	GetMyDayPlanListResp fetchDayPlanList(GetMyDayPlanListReq req) {
		GetMyDayPlanListResp resp = null;
		try {
			MessageCenter.post(51, 1);
			IExcerciseProgram excerciseProgramExecutor = HttpProxy.getProxy(IExcerciseProgram.class);
			resp = excerciseProgramExecutor.getMyDayPlanList(req);

			// 写入保存：按日期替换本地的日计划
			if (null != resp) {
				HashMap<String, List<DayPlan>> map = resp.planMap;
				Set<String> keySet = map.keySet();
				for (String date : keySet) {
					List<DayPlan> plans = map.get(date);
					if (null != plans && !plans.isEmpty()) {
						ProgramDao store = programStore;
						ArrayList<ContentProviderOperation> ops = new ArrayList<>();
						try {
							// The delete is placed first in the same batch, so reloading a date
							// replaces its rows instead of adding duplicates.
							ops.add(ContentProviderOperation.newDelete(SportProvider.DAY_PLAN_URI)
									.withSelection("DATE = ? ", new String[]{date}).build());
							for (DayPlan plan : plans) {
								ContentValues values = ProgramDao.planToValues(plan, plan.programID);
								values.put("DATE", date);
								values.put("DEVICE_REALTIME_MODE", plan.isDeviceRealtimeMode ? 1 : 0);
								// Completion columns are written only when the plan carries a
								// completion object; otherwise they are left out of the insert.
								if (plan.completion != null) {
									values.put("GOAL_INDEX", Integer.valueOf(plan.completion.index));
									values.put("IS_COMPLETED", Integer.valueOf(plan.completion.isComplete));
									values.put("PERCENT", Integer.valueOf(plan.completion.percent));
									values.put("COMPLETED_DATA", plan.completion.data);
								}
								ops.add(ContentProviderOperation.newInsert(SportProvider.DAY_PLAN_URI).withValues(values)
										.build());
							}
							store.resolver.applyBatch("com.lorsarex.sports.sport", ops);
						} catch (Exception e) {
							Logger.logException(store.logTag, e);
						}
					}
				}
			}

			Logger.debug("MyScheduleAdapter", "DOWN_LOAD_SUCCESS, getMyDayPlanListImpl");
			MessageCenter.post(51, 2, "getMyDayPlanListImpl");
		} catch (Exception e) {
			Logger.logException(TAG, e);
			MessageCenter.post(51, 3);
			Logger.error(TAG, "getMyDayPlanListImpl DOWN_LOAD_FAILED");
		}

		// Posted after both success and failure, so listeners get this notice whatever the
		// outcome.
		MessageCenter.post(0, 20, 300L);
		return resp;
	}

	/**
	 * 	根据指定日期返回该日期的所有计划
	 */
	public final List<DayPlan> getDayPlans(String date) {
		// This reads only the local store, so it returns whatever the last fetchDayPlanList saved
		// for that date.
		return programStore.getCompletionsByDate(date);
	}

	/**
	 * 	返回日期范围内的所有计划
	 */
	public final List<DayPlan> getDayPlansInRange(String startDate, String endDate) {
		return programStore.getCompletionsInRange(startDate, endDate);
	}
	
	/**
	 * 	发送请求近期[今天，今天+4]5天的计划
	 */
	public final void requestUpcomingPlans() {
		// The range spans today through four days later, five dates in all. Calendar.add rolls
		// across month ends, so starting on the 30th of a 30-day month the range ends on the 4th
		// of the next month.
		final Calendar calendar = Calendar.getInstance(Locale.getDefault());
		final String todayDate = DateUtils.format(calendar.getTime());
		calendar.add(Calendar.DATE, 4);

		final String xDaysLaterDate = DateUtils.format(calendar.getTime());
		requestDayPlanRange(todayDate, xDaysLaterDate);
	}
}
