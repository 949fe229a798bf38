/*
 * Reads and writes the current user's exercise programs through the app's content provider, and
 * every query, update and delete filters by the user id from SportApplication. Rows are mapped to
 * and from model objects: list fields are stored as comma-joined strings, and the per-exercise
 * status map is stored as JSON. The single-program getters other than getActiveProgram work in two
 * steps. They read one program row and close the cursor, then fill day plans, creator and
 * conditions with separate queries keyed by the program's SERVER_ID value. Each child save deletes
 * the program's existing rows and then inserts the new ones in a batch, so the stored set is
 * replaced rather than merged.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.db.provider.SportProvider;
import com.lorsarex.sports.model.plan.ConditionValue;
import com.lorsarex.sports.model.plan.DayPlan;
import com.lorsarex.sports.model.plan.ExcerciseProgram;
import com.lorsarex.sports.model.plan.ExcerciseProgramStatus;
import com.lorsarex.sports.model.plan.ExerciseCompletion;
import com.lorsarex.sports.model.plan.MyExcerciseProgram;
import com.lorsarex.sports.model.plan.ProgramCreator;
import com.lorsarex.sports.model.plan.RecommendValue;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 计划数据访问
 * 
 */
public final class ProgramDao {
    /**
     * Created lazily in getInstance and then reused, so every caller shares one resolver.
     */
    private static ProgramDao instance;
    
	/**
	 * The class name, used as the tag for every Logger call here.
	 */
	public final String logTag = getClass().getName();
    /**
     * Taken once from the application's base context when the singleton is built; all queries,
     * updates, deletes and batches go through it.
     */
    ContentResolver resolver;

    /**
     * Private, so instances come only from getInstance; SportApplication.getInstance() must
     * already return the application on the first call.
     */
    private ProgramDao() {
        resolver = SportApplication.getInstance().getBaseContext().getContentResolver();
    }

    /**
     * 单例公有访问点
     */
    public static ProgramDao getInstance() {
        // Creates the instance on the first call only; later calls return the same object.
        if(instance == null) {
            instance = new ProgramDao();
        }
        return instance;
    }
    
    /**
     * Builds a summary list of the user's catalogue programs from PROGRAM_URI. It reads only id,
     * name, type, duration, recommendation flag, icon and exercise names; plans, creator and
     * conditions are not loaded. An empty or missing EXE_NAME leaves exeNames at the model
     * default. If a read fails part way, the error is logged and the programs mapped before it are
     * still returned.
     */
    public List<ExcerciseProgram> getAllPrograms() {
        Cursor cursor = null;
        List<ExcerciseProgram> eps = new ArrayList<ExcerciseProgram>();

        try {
            String[] selectionArgs = { SportApplication.getCurrentUserId() };
            String selection = "USER_ID = ?";

            cursor = resolver.query(SportProvider.PROGRAM_URI, null, selection, selectionArgs,  null);

            while (null != cursor && cursor.moveToNext()) {
                ExcerciseProgram ep = new ExcerciseProgram();

                ep.id = cursor.getString(cursor.getColumnIndex("SERVER_ID"));
                ep.name = cursor.getString(cursor.getColumnIndex("NAME"));
                ep.type = cursor.getInt(cursor.getColumnIndex("TYPE"));
                ep.duration = cursor.getInt(cursor.getColumnIndex("DURATION"));
                ep.isRec = cursor.getInt(cursor.getColumnIndex("IS_REC"));
                ep.iconUrl = cursor.getString(cursor.getColumnIndex("ICON_URL"));
                
                String namesStr = cursor.getString(cursor.getColumnIndex("EXE_NAME"));
                if(!TextUtils.isEmpty(namesStr)){
                    // String.split drops trailing empty pieces, so "run,swim," gives the two names
                    // run and swim, while ",swim" keeps a leading empty name.
                    String[] names = namesStr.split(",");
                    List<String> exeNameList = new ArrayList<String>();
                    for(String name : names) exeNameList.add(name);
                    ep.exeNames = exeNameList;
                }
                
                eps.add(ep);
            }
        } catch (Exception e) {
        	Logger.error(logTag, e, Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return eps;
    }

    /**
     * 
     * 根据服务器ID得到运动方案
     * @param id
     * @return
     */
    public ExcerciseProgram getProgramByServerId(String id) {
        Cursor cursor = null;
        ExcerciseProgram exp = null;

        try {

            String selection = "SERVER_ID = ? AND USER_ID = ?";
            String[] selectionArgs = { id, SportApplication.getCurrentUserId() };

            cursor = resolver.query(SportProvider.PROGRAM_URI, null, selection, selectionArgs,  null);

            // Only the first row matching both the server id and the current user is mapped;
            // further matches are ignored.
            if (cursor != null && cursor.moveToNext()) {

                exp = new ExcerciseProgram();
                exp.id = cursor.getString(cursor.getColumnIndex("SERVER_ID"));
                exp.name = cursor.getString(cursor.getColumnIndex("NAME"));
                exp.descb = cursor.getString(cursor.getColumnIndex("DESC"));
                // The column key ATTENTIOIN is read exactly as programToValues and
                // myProgramToValues write it, so all three must stay in step.
                exp.attention = cursor.getString(cursor.getColumnIndex("ATTENTIOIN"));
                exp.type = cursor.getInt(cursor.getColumnIndex("TYPE"));
                exp.duration = cursor.getInt(cursor.getColumnIndex("DURATION"));
                exp.isRec = cursor.getInt(cursor.getColumnIndex("IS_REC"));
                exp.createTime = cursor.getString(cursor.getColumnIndex("CREATE_TIME"));

                String namesStr = cursor.getString(cursor.getColumnIndex("EXE_NAME"));
                
                String txtLabelsStr = cursor.getString(cursor.getColumnIndex("TEXT_LABELS"));
                exp.iconUrl = cursor.getString(cursor.getColumnIndex("ICON_URL"));
                exp.scheduleDescb = cursor.getString(cursor.getColumnIndex("SCHEDULE_DESCRIPTION"));
                
                String appTypeNameStr = cursor.getString(cursor.getColumnIndex("DEVICE_APP_TYPE"));
                // splitNames never returns null: an empty or null column yields an empty list.
                exp.deviceAppTypeList = splitNames(appTypeNameStr);
                
                String exeStatusEncodeStr = cursor.getString(cursor.getColumnIndex("EXERCISE_STATUS"));
                // Turns the JSON written by encodeStatusMap back into the nested map of exercise
                // status objects.
                exp.perectStatusMap = decodeStatusMap(exeStatusEncodeStr);
                
                if(!TextUtils.isEmpty(namesStr)){
                    String[] names = namesStr.split(",");
                    List<String> exeNameList = new ArrayList<String>();
                    for(String name : names) exeNameList.add(name);
                    exp.exeNames = exeNameList;
                }
                // TEXT_LABELS uses the same comma format as EXE_NAME; textLabels keeps the model
                // default when the column is empty.
                if(!TextUtils.isEmpty(txtLabelsStr)){
                    String[] labels = txtLabelsStr.split(",");
                    List<String> txtLabelList = new ArrayList<String>();
                    for(String label : labels) txtLabelList.add(label);
                    exp.textLabels = txtLabelList;
                }
            }
        } catch (Exception e) {
            // 读取不完整的方案不返回
            exp = null;
        	Logger.error(logTag, e, Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        // Child data is fetched only after the cursor above is closed, and each of the three
        // lookups uses exp.id, the SERVER_ID value, as its program key.
        if(exp != null){
            List<DayPlan> dps = this.getPlans(exp.id);
            exp.planList = dps;
            ProgramCreator creator = this.getCreator(exp.id);
            exp.creatorInfo = creator;
            
            List<ConditionValue> cv = getConditions(exp.id);
            exp.conditions = cv;
        }
        
        return exp;
    }
    
    /**
     * 得到所有的我的运动方案
     * 
     * @return
     */
    public List<MyExcerciseProgram> getMyPrograms() {
        Cursor cursor = null;
        List<MyExcerciseProgram> ps = new ArrayList<MyExcerciseProgram>();

        try {

            String selection = "USER_ID = ?";
            String[] selectionArgs = { SportApplication.getCurrentUserId() };

            // The sort argument "STATUS" returns the user's rows in ascending STATUS order.
            cursor = resolver.query(SportProvider.MY_PROGRAM_URI, null, selection, selectionArgs, "STATUS");
            MyExcerciseProgram mp;

            while (cursor != null && cursor.moveToNext()) {
                mp = cursorToMyProgram(cursor);
                ps.add(mp);
            }

        } catch (Exception e) {
        	Logger.error(logTag, e, Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        // 继续填充其下内容数据
        for(MyExcerciseProgram myp : ps){
            List<DayPlan> dps = this.getPlans(myp.id);
            myp.planList = dps;
        }
        
        return ps;
    }
    
    /**
     * Maps the cursor's current row of the my-program table to a model; the caller owns the cursor
     * and must already have moved it onto a row. id comes from SERVER_ID and programID from
     * PROGRAM_ID, and getActiveProgram matches on the latter. Comma-joined fields are split back
     * into lists; an empty EXE_NAME or TEXT_LABELS leaves that list at the model default.
     */
    private MyExcerciseProgram cursorToMyProgram(Cursor cursor){
        MyExcerciseProgram mp = new MyExcerciseProgram();
        mp.id = cursor.getString(cursor.getColumnIndex("SERVER_ID"));
        mp.name = cursor.getString(cursor.getColumnIndex("NAME"));
        mp.descb = cursor.getString(cursor.getColumnIndex("DESC"));
        mp.attention = cursor.getString(cursor.getColumnIndex("ATTENTIOIN"));
        mp.type = cursor.getInt(cursor.getColumnIndex("TYPE"));
        mp.status = cursor.getInt(cursor.getColumnIndex("STATUS"));
        mp.duration = cursor.getInt(cursor.getColumnIndex("DURATION"));
        mp.startDate = cursor.getString(cursor.getColumnIndex("START_DATE"));
        mp.endDate = cursor.getString(cursor.getColumnIndex("END_DATE"));
        mp.iconUrl = cursor.getString(cursor.getColumnIndex("ICON_URL"));

        String namesStr = cursor.getString(cursor.getColumnIndex("EXE_NAME"));
        String labelsStr = cursor.getString(cursor.getColumnIndex("TEXT_LABELS"));
        mp.scheduleDescb = cursor.getString(cursor.getColumnIndex("SCHEDULE_DESCRIPTION"));
        mp.executeTimes = cursor.getInt(cursor.getColumnIndex("EXECUTE_TIMES"));
        mp.completeTimes = cursor.getInt(cursor.getColumnIndex("COMPLETE_TIMES"));
        
        String appTypeNameStr = cursor.getString(cursor.getColumnIndex("DEVICE_APP_TYPE"));
        mp.deviceAppTypeList = splitNames(appTypeNameStr);
        
        String exeStatusEncodeStr = cursor.getString(cursor.getColumnIndex("EXERCISE_STATUS"));
        mp.perectStatusMap = decodeStatusMap(exeStatusEncodeStr);
        
        if(!TextUtils.isEmpty(namesStr)){
            String[] names = namesStr.split(",");
            List<String> exeNameList = new ArrayList<String>();
            for(int i=0; i<names.length; i++) {
                exeNameList.add(names[i]);
            }
            mp.exeNames = exeNameList;
        }
        
        if(!TextUtils.isEmpty(labelsStr)){
            String[] labels = labelsStr.split(",");
            List<String> labelList = new ArrayList<String>();
            for(String label : labels) labelList.add(label);
            mp.textLabels = labelList;
        }
        
        mp.programID = cursor.getString(cursor.getColumnIndex("PROGRAM_ID"));
        
        return mp;
    }

    /**
     * 
     * 得到当前的我的方案：正在进行且无结束日期的方案优先，否则取结束日离今天最近的方案
     * @param status
     * @param datadStr
     * @return
     */
    public MyExcerciseProgram getCurrentProgram(String status, String datadStr) {

        Cursor cursor = null;
        MyExcerciseProgram exp = null;

        // The selection depends on the arguments. Status "1" limits rows to STATUS = 1 with no
        // ordering. Otherwise a non-empty datadStr limits rows to a non-zero STATUS with
        // START_DATE not after datadStr, highest END_DATE first. With neither, every row of the
        // user is a candidate.
        String selection = "USER_ID = ? ";
        String[] selectionArgs = { SportApplication.getCurrentUserId() };
        String order = null; 

        if("1".equals(status)) {
            selection += " AND STATUS = 1";
        } else if(!TextUtils.isEmpty(datadStr)) {
            selection += " AND STATUS != 0 AND START_DATE<= ? ";

            String[] tmpargs = { SportApplication.getCurrentUserId(), datadStr};
            selectionArgs = tmpargs;
            order = "END_DATE DESC ";
        }
        List<MyExcerciseProgram> mps = new ArrayList<MyExcerciseProgram>();

        try {
            cursor = resolver.query(SportProvider.MY_PROGRAM_URI, null, selection, selectionArgs, order);

            // Stays true unless the loop stops early on an in-progress program without an end
            // date; only that case skips the nearest-end-date search below.
            boolean scannedAll = true;
            
            while (cursor != null && cursor.moveToNext()) {
                exp = cursorToMyProgram(cursor);
                
                // 正在进行且没有结束日期的方案直接返回
                if (exp.status == 1 && TextUtils.isEmpty(exp.endDate)) {
                    scannedAll = false;
                    break;
                }
                // Rows that do not stop the loop are collected for the end-date comparison; the
                // row that stops it is never added.
                mps.add(exp);
                
                Logger.info(logTag, "st = "+cursor.getString(cursor.getColumnIndex("START_DATE")) + ", ed = " + cursor.getString(cursor.getColumnIndex("END_DATE")) + ", s = " + cursor.getString(cursor.getColumnIndex("STATUS")));
            }
            
            // vv holds the smallest gap found so far; starting at Integer.MAX_VALUE lets the first
            // qualifying end date always replace it.
            int vv = Integer.MAX_VALUE;
            // Today's value is whatever DateUtils.formatDate produces, parsed as an integer and
            // compared numerically with END_DATE, so both must use one digit format; a non-numeric
            // value throws and lands in the catch below.
            int day = Integer.valueOf(DateUtils.formatDate(Calendar.getInstance().getTime()));
            int minInd = 0; // 默认取第一个
            
            // Example: today is 50 and END_DATE values are 60, 48 and 40 at indexes 0 to 2. Index
            // 0 is skipped because it ends after today, index 1 gives gap 2 and index 2 gives gap
            // 10, so index 1 is chosen. Rows without an end date are never compared. If no row
            // qualifies, minInd stays 0 and the first row wins, which under the END_DATE DESC
            // order is the one ending last.
            if(scannedAll && !mps.isEmpty()){
                for(int i=0,ii=mps.size(); i<ii; i++){
                    MyExcerciseProgram ep = mps.get(i);
                    
                    // 判断哪个离今天最近
                    if(!TextUtils.isEmpty(ep.endDate)){
                        int endDay = Integer.valueOf(ep.endDate);
                        
                        if(day >= endDay) { // 今天需不早于其结束日
                            int off = day - endDay;
                            
                            if(off < vv) {
                                vv = off;
                                minInd = i; // 最近的最小值
                            }
                        }
                    }
                }
                
                exp = mps.get(minInd);
            }

        } catch (Exception e) {
        	// On an exception, exp keeps whichever row was mapped last, and that row is still
        	// filled with details below.
        	Logger.error(logTag, e, Log.getStackTraceString(e));
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
        
        // Fills plans, creator and conditions for the chosen program, keyed by its SERVER_ID, the
        // same way getMyProgramByServerId does.
        if(exp != null){
            // 填充详情
            List<DayPlan> dps = this.getPlans(exp.id);
            exp.planList = dps;
            ProgramCreator creator = this.getCreator(exp.id);
            exp.creatorInfo = creator;
            
            List<ConditionValue> cv = getConditions(exp.id);
            exp.conditions = cv;
        }
        
        return exp;
    }

    /**
     * 
     * 根据服务器ID得到选中的我的方案
     * @param id
     * @return
     */
    public MyExcerciseProgram getMyProgramByServerId(String id) {
        // Only the first matching row is mapped; with no match the method returns null and issues
        // no child queries.
        Cursor cursor = null;
        MyExcerciseProgram mp = null;

        try {

            String selection = "USER_ID = ? AND SERVER_ID= ?";
            String[] selectionArgs = { SportApplication.getCurrentUserId(), id };

            cursor = resolver.query(SportProvider.MY_PROGRAM_URI, null, selection, selectionArgs, null);

            if (cursor != null && cursor.moveToNext()) {
                mp = cursorToMyProgram(cursor);
            }
        } catch (Exception e) {
        	Logger.error(logTag, e, Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        if(mp != null){
            List<DayPlan> dps = this.getPlans(mp.id);
            mp.planList = dps;
            ProgramCreator creator = this.getCreator(mp.id);
            mp.creatorInfo = creator;
            
            List<ConditionValue> cv = getConditions(mp.id);
            mp.conditions = cv;
        }
        
        return mp;
    }
    
    /**
     * 
     * 得到当前活动的方案
     * @param serverId
     * @return
     */
    public MyExcerciseProgram getActiveProgram(String serverId) {
        // Unlike the other single-program getters, this one filters on PROGRAM_ID and STATUS = 1
        // and returns the bare row without plans, creator or conditions. It returns null when
        // nothing matches or the query fails.
        Cursor cursor = null;
        MyExcerciseProgram mp = null;

        try {
            String selection = "USER_ID = ? AND PROGRAM_ID = ? AND STATUS = 1";
            String[] selectionArgs = { SportApplication.getCurrentUserId(), serverId };

            cursor = resolver.query(SportProvider.MY_PROGRAM_URI, null, selection, selectionArgs, null);

            if (cursor != null && cursor.moveToNext()) {
                mp = cursorToMyProgram(cursor);
            }
        } catch (Exception e) {
        	Logger.error(logTag, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return mp;
    }

    /**
     * 
     * 更新我的方案
     * @param program
     * @return
     */
    public int updateProgram(MyExcerciseProgram program) {
        // -1 means the update threw. Otherwise it is the count of my-program rows the provider
        // reports as changed, which is 0 when no row has this SERVER_ID.
        int i = -1;
        
        String[] selectionArgs = { SportApplication.getCurrentUserId(), program.id};
        
        try {
            // myProgramToValues omits EXERCISE_STATUS when the status map is empty, so such an
            // update leaves the stored status JSON unchanged.
            ContentValues values = myProgramToValues(program);
            i = resolver.update(SportProvider.MY_PROGRAM_URI, values, "USER_ID = ? AND SERVER_ID = ?", selectionArgs);
            
            // Child tables are rewritten only for non-null parts. Passing null keeps the stored
            // plans, creator or conditions, while an empty list clears them. These saves run even
            // when the main update matched no row.
            if (program.planList != null) {
                this.savePlans(program.id, program.planList);
            }
            ProgramCreator creator = program.creatorInfo;
            
            if (creator != null) {
                this.saveCreator(program.id, creator);
            }
            if(program.conditions != null) {
                this.saveConditions(program.id, program.conditions);
            }
        } catch (Exception e) {
        	Logger.error(logTag, e, Log.getStackTraceString(e));
        } finally {
            // Returning from finally means any exception from the child saves is logged and not
            // passed on; the caller sees only the main update count.
            return i;
        }
    }
    
    /**
     * 
     * 删除我的方案
     * @param serverId
     * @return
     */
    public int deleteMyPrograms(String serverId) {
        // An empty or null serverId widens the delete to all my-program rows of the current user.
        // Only MY_PROGRAM_URI is touched, so schedule, creator and condition rows are not removed
        // here. Returns the deleted count, or -1 if the delete threw.
        int i = -1;
        String selection = "USER_ID =  ?";
        String[] selectionArgs = { SportApplication.getCurrentUserId() };
        
        if(!TextUtils.isEmpty(serverId)){
            selection = "USER_ID =  ? AND SERVER_ID = ?";
            
            String[] tmpArgs ={ SportApplication.getCurrentUserId(), serverId };
            selectionArgs = tmpArgs;
        }

        try {
            i = resolver.delete(SportProvider.MY_PROGRAM_URI, selection, selectionArgs);
        } catch (Exception e) {
        	Logger.error(logTag, e, Log.getStackTraceString(e));
        } finally {
            return i;
        }
    }

    /**
     * 
     * 保存推荐值
     * @param recVs
     */
    public void saveRecommendValues(Map<String, RecommendValue> recVs) {
        // Replaces the user's whole recommendation set: the existing rows are deleted first, then
        // one insert per map entry is applied as a single batch.
        try {
            String selection = "USER_ID = ? ";
            String[] selectionArgs = { SportApplication.getCurrentUserId() };

            try {
                // A failed delete is only logged, and the inserts still run.
                resolver.delete(SportProvider.RECOMMEND_URI, selection, selectionArgs);
            } catch (Exception e) {
                Logger.error(logTag, e, Log.getStackTraceString(e));
            }

            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

            Set<String> types = recVs.keySet();
            RecommendValue rv;

            // The map key is stored as TYPE, which getRecommendValues uses as the key again. An
            // empty map deletes everything and applies an empty batch. A null value in the map
            // throws and is caught below, after the old rows are already gone.
            for (String type : types) {
                rv = recVs.get(type);

                ContentValues values = new ContentValues();
                values.put("USER_ID", SportApplication.getCurrentUserId());
                values.put("VALUE", rv.value);
                values.put("MIN", rv.min);
                values.put("MAX", rv.max);
                values.put("TYPE", type);
                ContentProviderOperation operation = ContentProviderOperation.newInsert(SportProvider.RECOMMEND_URI).withValues(values).build();
                operations.add(operation);
            }

            // A batch failure is logged by the outer catch and not rethrown, so callers cannot
            // tell the save failed.
            resolver.applyBatch("com.lorsarex.sports.sport", operations);

        } catch (Exception e) {
        	Logger.error(logTag, e);
        }
    }

    /**
     * 
     * 获得推荐值
     * @return
     */
    public Map<String, RecommendValue> getRecommendValues() {
        Cursor cursor = null;
        // Keyed by TYPE: if two rows share a TYPE, the later one read replaces the earlier.
        // Returns an empty map when nothing is stored or the query fails.
        Map<String, RecommendValue> rv = new HashMap<String, RecommendValue>();

        try {
            String selection = "USER_ID = ?";
            String[] selectionArgs = { SportApplication.getCurrentUserId() };

            cursor = resolver.query(SportProvider.RECOMMEND_URI, null, selection, selectionArgs, null);
            RecommendValue tmp;

            while (null != cursor && cursor.moveToNext()) {
                tmp = new RecommendValue();
                tmp.value = cursor.getDouble(cursor.getColumnIndex("VALUE"));
                tmp.max = cursor.getDouble(cursor.getColumnIndex("MAX"));
                tmp.min = cursor.getDouble(cursor.getColumnIndex("MIN"));
                String type = cursor.getString(cursor.getColumnIndex("TYPE"));
                rv.put(type, tmp);
            }

        } catch (Exception e) {
        	Logger.error(logTag, e, Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rv;
    }

    /**
     * Builds the catalogue-program row for the current user. List fields are comma-joined, so
     * [run, swim] becomes "run,swim" and an empty list becomes an empty string. EXE_NAME and
     * TEXT_LABELS are left out when their list is null, and ATTENTIOIN when its text is empty, so
     * an update with these values does not overwrite those columns. The status map is always
     * encoded here, unlike in myProgramToValues.
     */
    static ContentValues programToValues(ExcerciseProgram program) {

        ContentValues values = new ContentValues();

        values.put("USER_ID", SportApplication.getCurrentUserId());
        values.put("SERVER_ID", program.id);
        values.put("NAME", program.name);
        values.put("DESC", program.descb);
        values.put("TYPE", program.type);
        values.put("DURATION", program.duration);
        values.put("IS_REC", program.isRec);
        values.put("CREATE_TIME", program.createTime);
        values.put("ICON_URL", program.iconUrl);
        values.put("SCHEDULE_DESCRIPTION", program.scheduleDescb);
        String appTypeNameStr = (joinNames(program.deviceAppTypeList));
        values.put("DEVICE_APP_TYPE", appTypeNameStr);
        String exeStatusEncodeStr = encodeStatusMap(program.perectStatusMap);
        values.put("EXERCISE_STATUS", exeStatusEncodeStr);

        if (program.exeNames != null) {

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < program.exeNames.size(); i++) {
                sb.append(program.exeNames.get(i));
                if (i < program.exeNames.size() - 1) {
                    sb.append(",");
                }
            }
            values.put("EXE_NAME", sb.toString());
        }

        if (!TextUtils.isEmpty(program.attention)) {
            values.put("ATTENTIOIN", program.attention);
        }

        List<String> txtLabels = program.textLabels;
        if (txtLabels != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < txtLabels.size(); i++) {
                sb.append(txtLabels.get(i));
                if (i < txtLabels.size() - 1) {
                    sb.append(",");
                }
            }
            values.put("TEXT_LABELS", sb.toString());
        }

        return values;
    }
    
    /**
     * Joins with commas and no separator after the last item: [A, B, C] gives "A,B,C", a single
     * item gives itself, and a null or empty list gives an empty string. Items must not contain
     * commas, since splitNames would read them back as separate items.
     */
    private static String joinNames(ArrayList<String> names) {
        StringBuffer appTypeStrListBuffer = new StringBuffer();
        if(names != null){
            for (int i=0; i<names.size(); i++) {
                appTypeStrListBuffer.append(names.get(i));
                if (i<names.size()-1) {
                    appTypeStrListBuffer.append(",");
                }
            }
        }
        return appTypeStrListBuffer.toString();
    }
    
    /**
     * Inverse of joinNames: "A,B" yields [A, B], and null or empty input yields an empty list
     * rather than null. Trailing empty pieces are dropped by String.split.
     */
    private static ArrayList<String> splitNames(String appTypeStrEncoded){
        ArrayList<String> appTypeNames = new ArrayList<String>();
        if (!TextUtils.isEmpty(appTypeStrEncoded)) {
            String[] apptypeArray = appTypeStrEncoded.split(",");
            Collections.addAll(appTypeNames, apptypeArray);
        }
        
        return appTypeNames;
    }

    /**
     * Builds the my-program row used by updateProgram. Unlike programToValues, it always writes
     * ATTENTIOIN, START_DATE, END_DATE and PROGRAM_ID, even when they are null, so an update with
     * null values clears those columns. EXERCISE_STATUS is written only for a non-empty status
     * map.
     */
    public static ContentValues myProgramToValues(MyExcerciseProgram program) {

        ContentValues values = new ContentValues();
        
        values.put("USER_ID", SportApplication.getCurrentUserId());
        values.put("SERVER_ID", program.id);
        values.put("NAME", program.name);
        values.put("DESC", program.descb);
        values.put("ATTENTIOIN", program.attention);
        values.put("TYPE", program.type);
        values.put("STATUS", program.status);
        values.put("DURATION", program.duration);
        values.put("START_DATE", program.startDate);
        values.put("END_DATE", program.endDate);
        values.put("ICON_URL", program.iconUrl);
        values.put("SCHEDULE_DESCRIPTION", program.scheduleDescb);
        values.put("EXECUTE_TIMES", program.executeTimes);
        values.put("COMPLETE_TIMES", program.completeTimes);
        String appTypeNameStr = (joinNames(program.deviceAppTypeList));
        values.put("DEVICE_APP_TYPE", appTypeNameStr);
        
        if(program != null && program.perectStatusMap != null && program.perectStatusMap.size()>0){
            String exeStatusEncodeStr = encodeStatusMap(program.perectStatusMap);
            values.put("EXERCISE_STATUS", exeStatusEncodeStr);
        }
        
        if (program.exeNames != null) {

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < program.exeNames.size(); i++) {
                sb.append(program.exeNames.get(i));
                if (i < program.exeNames.size() - 1) {
                    sb.append(",");
                }
            }
            values.put("EXE_NAME", sb.toString());
        }

        if (program.textLabels != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < program.textLabels.size(); i++) {
                sb.append(program.textLabels.get(i));
                if (i < program.textLabels.size() - 1) {
                    sb.append(",");
                }
            }
            values.put("TEXT_LABELS", sb.toString());
        }

        // 设置方案id
        values.put("PROGRAM_ID", program.programID);
        return values;
    }

    /**
     * 
     * 得到执行计划
     * @param programId
     * @return
     */
    private List<DayPlan> getPlans(String programId) {
        // Returns the day plans of one program from SCHEDULE_URI in provider order. The result is
        // an empty list, never null, when none exist or the query fails.
        Cursor cursor = null;
        List<DayPlan> dps = new ArrayList<DayPlan>();

        try {

            String selection = "USER_ID = ? AND EXERCISE_PROGRAM_ID = ?";
            String[] selectionArgs = { SportApplication.getCurrentUserId(), programId };

            cursor = resolver.query(SportProvider.SCHEDULE_URI, null, selection, selectionArgs, null);

            while (cursor != null && cursor.moveToNext()) {
                DayPlan dp = cursorToPlan(cursor);
                dps.add(dp);
            }
        } catch (Exception e) {
        	Logger.error(logTag, e, Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return dps;
    }
    

    /**
     * Condition rows of one program: itemKey comes from the TYPE column, matching how
     * saveConditions writes it. Returns an empty list when there are no rows or the query fails.
     */
    private List<ConditionValue> getConditions(String programId) {
        Cursor cursor = null;
        List<ConditionValue> dps = new ArrayList<ConditionValue>();

        try {
            String selection = "USER_ID = ? AND PROGRAM_ID = ?";
            String[] selectionArgs = { SportApplication.getCurrentUserId(), programId };

            cursor = resolver.query(SportProvider.CONDITION_URI, null, selection, selectionArgs, null);

            ConditionValue rv;
            while (null != cursor && cursor.moveToNext()) {
                rv = new ConditionValue();
                rv.value = cursor.getDouble(cursor.getColumnIndex("VALUE"));
                rv.max = cursor.getDouble(cursor.getColumnIndex("MAX"));
                rv.min = cursor.getDouble(cursor.getColumnIndex("MIN"));
                rv.programId = cursor.getString(cursor.getColumnIndex("PROGRAM_ID"));
                rv.itemKey = cursor.getString(cursor.getColumnIndex("TYPE"));
                dps.add(rv);
            }
        } catch (Exception e) {
        	Logger.error(logTag, e, Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return dps;
    }


    /**
     * 
     * 保存计划
     * @param programId
     * @param dps
     * 
     * @throws RemoteException
     * @throws OperationApplicationException
     */
    public void savePlans(String programId, List<DayPlan> dps) throws RemoteException, OperationApplicationException {

    	// Deletes first, then inserts. If the batch fails, the old plans are already removed and
    	// the exception reaches the caller. deletePlans logs rather than throws, so the inserts
    	// proceed whatever the delete's outcome. dps must not be null.
    	ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
    	
        this.deletePlans(programId);
        ContentValues values;

        for (DayPlan dp : dps) {
            // Passing programId sets EXERCISE_PROGRAM_ID on each row, the column that getPlans and
            // deletePlans filter on.
            values = planToValues(dp, programId);
            ContentProviderOperation operation = ContentProviderOperation.newInsert(SportProvider.SCHEDULE_URI).withValues(values).build();
            operations.add(operation);
        }
        
        resolver.applyBatch("com.lorsarex.sports.sport", operations);
    }
    
    /**
     * Replaces a program's conditions the way savePlans replaces plans: a delete, then one batch
     * of inserts that throws to the caller on failure. Every row takes PROGRAM_ID from
     * serverProgramId, not from each condition's own programId field.
     */
    public void saveConditions(String serverProgramId, List<ConditionValue> conditions) throws RemoteException, OperationApplicationException {

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        
        this.deleteConditions(serverProgramId);
        ContentValues values;

        for (ConditionValue cv : conditions) {
            values = new ContentValues();


            values.put("USER_ID", SportApplication.getCurrentUserId());
            values.put("VALUE", cv.value);
            values.put("MIN", cv.min);
            values.put("MAX", cv.max);
            values.put("TYPE", cv.itemKey);
            values.put("PROGRAM_ID", serverProgramId);
            
            ContentProviderOperation operation = ContentProviderOperation.newInsert(SportProvider.CONDITION_URI).withValues(values).build();
            operations.add(operation);
        }
        
    	resolver.applyBatch("com.lorsarex.sports.sport", operations);
    }
    /**
     * 
     * 删除条件
     * @param programId
     * @return
     */
    private int deleteConditions(String programId) {

        // Returns the provider's deleted-row count, or -1 when the delete threw; saveConditions
        // ignores the result.
        int i = -1;
        String selection = "USER_ID = ? AND PROGRAM_ID = ?";
        String[] selectionArgs = { SportApplication.getCurrentUserId(), programId };

        try {
            i = resolver.delete(SportProvider.CONDITION_URI, selection, selectionArgs);
        } catch (Exception e) {
        	Logger.error(logTag, e, Log.getStackTraceString(e));
        } finally {
            return i;
        }
    }
    /**
     * 
     * 删除计划
     * @param programId
     * @return
     */
    private int deletePlans(String programId) {

        // -1 signals a failed delete; savePlans ignores the result.
        int i = -1;

        String deleteQuery = "USER_ID = ? AND EXERCISE_PROGRAM_ID = ?";
        String[] deleteArgs = { SportApplication.getCurrentUserId(), programId };

        try {
            i = resolver.delete(SportProvider.SCHEDULE_URI, deleteQuery, deleteArgs);
        } catch (Exception e) {
        	Logger.error(logTag, e, Log.getStackTraceString(e));
        } finally {
            return i;
        }
    }
    /**
     * 
     * 删除完成项
     * @return
     */
    public int deleteCompletions() {

        // Clears every checklist row of the current user, whatever the date; returns -1 when the
        // delete threw.
        int i = -1;

        String deleteQuery = "USER_ID = ?";
        String[] deleteArgs = { SportApplication.getCurrentUserId() };

        try {
            i = resolver.delete(SportProvider.CHECKLIST_URI, deleteQuery, deleteArgs);
        } catch (Exception e) {
        	Logger.error(logTag, e, Log.getStackTraceString(e));
        } finally {
            return i;
        }
    }

    /**
     * EXERCISE_PROGRAM_ID, EXCERCISE_NAME and EXERCISE_TYPE are left out when empty, so a row
     * built here does not set those columns. The other plan fields are always written, and the
     * keys must match those read in cursorToPlan.
     */
    public static ContentValues planToValues(DayPlan dp, String programID) {

        ContentValues values = new ContentValues();
        values.put("USER_ID", SportApplication.getCurrentUserId());
        
        if(!TextUtils.isEmpty(programID)) {
            values.put("EXERCISE_PROGRAM_ID", programID);
        }
        
        values.put("E_INDEX", dp.eIndex);
        values.put("S_INDEX", dp.sIndex);
        values.put("D_INDEX", dp.dIndex);
        
        if(!TextUtils.isEmpty(dp.execerciseName)){
            values.put("EXCERCISE_NAME", dp.execerciseName);
        }
        if(!TextUtils.isEmpty(dp.execerciseType)){
            values.put("EXERCISE_TYPE", dp.execerciseType);
        }
        
        values.put("RECORD_TYPE", dp.recordType);
        values.put("EXERCISE_GOAL", dp.exerciseGoal);
        values.put("EXERCISE_GOAL_TYPE", dp.exerciseGoalType);
        values.put("EXERCISE_START_TIME", dp.exerciseSTime);
        values.put("EXERCISE_END_TIME", dp.exerciseETime);

        return values;
    }

    /**
     * Reads the plan columns shared by schedule and checklist rows; cursorToCompletion builds on
     * it, so the checklist table must carry these same columns.
     */
    private static DayPlan cursorToPlan(Cursor cursor) {
        DayPlan dp = new DayPlan();

        dp.programID = cursor.getString(cursor.getColumnIndex("EXERCISE_PROGRAM_ID"));
        dp.eIndex = cursor.getInt(cursor.getColumnIndex("E_INDEX"));
        dp.sIndex = cursor.getInt(cursor.getColumnIndex("S_INDEX"));
        dp.dIndex = cursor.getInt(cursor.getColumnIndex("D_INDEX"));
        dp.execerciseName = cursor.getString(cursor.getColumnIndex("EXCERCISE_NAME"));
        dp.execerciseType = cursor.getString(cursor.getColumnIndex("EXERCISE_TYPE"));
        dp.recordType = cursor.getInt(cursor.getColumnIndex("RECORD_TYPE"));
        dp.exerciseGoal = cursor.getString(cursor.getColumnIndex("EXERCISE_GOAL"));
        dp.exerciseGoalType = cursor.getInt(cursor.getColumnIndex("EXERCISE_GOAL_TYPE"));
        dp.exerciseSTime = cursor.getString(cursor.getColumnIndex("EXERCISE_START_TIME"));
        dp.exerciseETime = cursor.getString(cursor.getColumnIndex("EXERCISE_END_TIME"));

        return dp;
    }
    
    
    /**
     * 保存创建者
     * 
     * @param serverProgramId
     * @param creator
     * 
     * @throws RemoteException
     * @throws OperationApplicationException
     */
    public void saveCreator(String serverProgramId, ProgramCreator creator) throws RemoteException, OperationApplicationException {
        // Removes the program's existing creator rows first, so getCreator afterwards finds only
        // the row inserted here.
        this.deleteCreator(serverProgramId);
        ContentValues values;

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        
        values = new ContentValues();
        values.put("USER_ID", SportApplication.getCurrentUserId());
        values.put("PROGRAM_ID", serverProgramId);
        values.put("ORG_NAME", creator.orgName);
        values.put("CREATOR", creator.creator);
        values.put("TYPE", creator.type);
        values.put("HEADURL", creator.headUrl);

        // A single insert sent through applyBatch, so a failure reaches the caller as one of the
        // declared exceptions.
        ContentProviderOperation operation = ContentProviderOperation.newInsert(SportProvider.CREATOR_URI).withValues(values).build();
        operations.add(operation);
        
        resolver.applyBatch("com.lorsarex.sports.sport", operations);
    }

    /**
     * 
     * 删除创建者
     * @param programId
     * @return
     */
    private int deleteCreator(String programId) {

        int i = -1;

        String deleteQuery = "USER_ID =?  AND PROGRAM_ID = ?";

        String[] deleteArgs = { SportApplication.getCurrentUserId(), programId };

        try {
            i = resolver.delete(SportProvider.CREATOR_URI, deleteQuery, deleteArgs);
        } catch (Exception e) {
        	Logger.error(logTag, e, Log.getStackTraceString(e));
        } finally {
            return i;
        }
    }
    
    /**
     * 
     * 获得创建者
     * @param programId
     * @return
     */
    private ProgramCreator getCreator(String programId) {

        // Only the first matching row is read. Returns null when none exists or the query fails;
        // the return inside finally hands back creator even after an exception.
        Cursor cursor = null;
        ProgramCreator creator = null;
        try {
            String selection = "USER_ID = ? AND PROGRAM_ID = ?";
            String[] selectionArgs = { SportApplication.getCurrentUserId(), programId };

            cursor = resolver.query(SportProvider.CREATOR_URI, null, selection, selectionArgs, null);

            if (cursor != null && cursor.moveToNext()) {

                creator = new ProgramCreator();

                creator.programId = cursor.getString(cursor.getColumnIndex("PROGRAM_ID"));
                creator.orgName = cursor.getString(cursor.getColumnIndex("ORG_NAME"));
                creator.creator = cursor.getString(cursor.getColumnIndex("CREATOR"));
                creator.type = cursor.getString(cursor.getColumnIndex("TYPE"));
                creator.headUrl = cursor.getString(cursor.getColumnIndex("HEADURL"));
            }
        } catch (Exception e) {
        	Logger.error(logTag, e, Log.getStackTraceString(e));
        } finally {

            if (cursor != null) {
                cursor.close();
            }
            return creator;
        }
    }
    
    /**
     * 
     * 得到完成项
     * @param date
     * @return
     */
    public List<DayPlan> getCompletionsByDate(String date) {

        Cursor cursor = null;
        List<DayPlan> dps = new ArrayList<DayPlan>();

        // An empty or null date returns an empty list without querying.
        if (TextUtils.isEmpty(date)) {
            return dps;
        }

        try {
            String selection = "DATE = ? AND USER_ID = ? ";
            String[] selectionArgs = { date, SportApplication.getCurrentUserId() };
            cursor = resolver.query(SportProvider.CHECKLIST_URI, null, selection, selectionArgs, null);
            
            while (null != cursor && cursor.moveToNext()) {
                DayPlan dp = cursorToCompletion(cursor);
                dps.add(dp);
            }
        } catch (Exception e) {
        	Logger.error(logTag, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return dps;
    }

    /**
     * 
     * 得到完成项
     * @param minDate
     * @param maxDate
     * @return
     */
    public List<DayPlan> getCompletionsInRange(String minDate, String maxDate) {

        Cursor cursor = null;
        List<DayPlan> dps = new ArrayList<DayPlan>();
        // Either bound empty returns an empty list without a query.
        if (TextUtils.isEmpty(minDate) || TextUtils.isEmpty(maxDate)) {
            return dps;
        }

        try {
            // Both bounds are inclusive, and rows come back ordered by DATE ascending.
            String selection = "DATE >= ? AND DATE <= ? AND USER_ID = ? ";
            String[] selectionArgs = { minDate, maxDate, SportApplication.getCurrentUserId() };

            cursor = resolver.query(SportProvider.CHECKLIST_URI, null, selection, selectionArgs, "DATE ASC ");

            while (null != cursor && cursor.moveToNext()) {
                DayPlan dp = cursorToCompletion(cursor);
                dps.add(dp);

            }
        } catch (Exception e) {
        	Logger.error(logTag, e);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return dps;

    }
    
    /**
     * Reads the plan columns through cursorToPlan, then the completion columns.
     * DEVICE_REALTIME_MODE counts as true only when it equals 1; any other value, including 0,
     * gives false.
     */
    private static DayPlan cursorToCompletion(Cursor cursor) {
        DayPlan dp = cursorToPlan(cursor);
        ExerciseCompletion completion = new ExerciseCompletion();
        completion.date = cursor.getString(cursor.getColumnIndex("DATE"));
        completion.index = cursor.getInt(cursor.getColumnIndex("GOAL_INDEX"));
        completion.percent = cursor.getInt(cursor.getColumnIndex("PERCENT"));
        completion.isComplete = cursor.getInt(cursor.getColumnIndex("IS_COMPLETED"));
        completion.data = cursor.getString(cursor.getColumnIndex("COMPLETED_DATA"));
        dp.completion = completion;
        dp.isDeviceRealtimeMode = cursor.getInt(cursor.getColumnIndex("DEVICE_REALTIME_MODE")) == 1;
        
        return dp;
    }
    
    /**
     * 是否存在完成项
     * 
     * @return
     */
    public boolean hasCompletions() {

        Cursor cursor = null;
        // True when at least one checklist row exists for the current user; a failed query leaves
        // it false.
        boolean has = false;

        try {
            String selection = "USER_ID = ? ";

            String[] selectionArgs = { SportApplication.getCurrentUserId() };
            cursor = resolver.query(SportProvider.CHECKLIST_URI, null, selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                has = true;
            }

        } catch (Exception e) {

        	Logger.error(logTag, e);

        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        return has;
    }
    
    /**
     * 将程度状态映射编码成字符串
     * @param statusMap
     * @return
     */
    private static String encodeStatusMap(Map<String, Map<String, ExcerciseProgramStatus>> statusMap){
        // Builds a fresh helper on each call with serializeNulls set, the same setting
        // decodeStatusMap uses, so both directions use converters configured alike.
        GsonHelper jsonHelper = new GsonHelper();
        jsonHelper.serializeNulls = true;
        String encoded = jsonHelper.getGson().toJson(statusMap);
        
        return encoded;
    }
    
    /**
     * 将字符串解码成程度状态映射
     * @param str
     * @return
     */
    private Map<String, Map<String, ExcerciseProgramStatus>> decodeStatusMap(String str){
        GsonHelper jsonHelper = new GsonHelper();
        jsonHelper.serializeNulls = true;
        // The target Type comes from ProgramStatusTypeToken, which is built with this instance, so
        // this method cannot be static. A generic target such as the nested map cannot be named by
        // a plain Class because of type erasure.
        Type type = new ProgramStatusTypeToken(this).type;
        
        return jsonHelper.getGson().fromJson(str, type);
    }
    
}
