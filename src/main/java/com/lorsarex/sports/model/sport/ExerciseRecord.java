/*
 * Serializable record of one workout, with a server-assigned id and a separate local _id. It
 * carries the totals, the track and picture references, per-minute and per-distance sub-records,
 * effective values, heart-rate bounds and the times spent in each training zone. Records sort by
 * startTime, and toString lists almost every field for logging.
 */
package com.lorsarex.sports.model.sport;

import com.lorsarex.sports.model.sport.dto.ExerciseDistanceRecord;
import com.lorsarex.sports.model.sport.dto.SportRecordMin;

import java.io.Serializable;
import java.util.List;

/**
 * 锻炼记录
 */
public class ExerciseRecord implements Serializable, Comparable<ExerciseRecord> {


	private static final long serialVersionUID = 1489071061992556242L;
	/**
	 * Here 0 marks an unsent record. In SportMinData and SleepData, by contrast, the field
	 * comments make 1 the unsent or pending value.
	 */
	public int isSend = 0; // 本次数据是否发送 0 未发送 1 已发送
	public String id; // 服务器返回的id
	public String description; // 备注
	/**
	 * Whole seconds of total time. effectiveDuration and validDurationSeconds hold the effective
	 * part separately.
	 */
	public long duration; // 用时 单位秒
	public String track; // 轨迹
	public String distance; // 路程
	public int steps; // 步数
	/**
	 * Holds either a generated key or a file name. trackPicPath holds the matching path on the
	 * phone.
	 */
	public String trackPicURL; // 实例化后生成的key 或者是BigFile文件夹下的文件名
	public String trackPicPath; // 当前图片的存放路径 手机本地路径
	public String startAddr;
	public String endAddr;
	public String calories; // 卡路里 单位 千卡
	public String startTime; // 开始时间
	public String endTime; // 结束时间
	/**
	 * Kept separate from the server-assigned id string above, so a record can be found locally
	 * before it has been sent.
	 */
	public long _id; // 本地的ID 根据ID 更新 地图轨迹图片
	public List<SportRecordMin> recordMinList;
	public List<ExerciseDistanceRecord> distanceRecordList;
	public String pausePoint;
	public String userID;

	public String exerciseType; //运动类型
	
	public int validType;
	
	public String immediately; //本次记录是否是同步数据，是为"1"
	
	public String programId; //每次记录所属训练计划Id
	
	public long effectiveDuration; //有效时长
	public float effectiveDistance; //有效距离
	public int effectiveSteps; //有效步数
	public float effectiveCalories;//有效消耗
	
	public String validDurationSeconds;//有效时长 精度秒
	public String validDistance; //有效距离
	
	public String maxHeartRate;//最大心率
	public String minHeartRate;//最小心率
	
	// 训练效果信息
	public String warmUpTimes; //热身
	public String fatBurningTimes; //减脂
	public String enduranceTimes; //撑脂
	public String speedTimes; //突破
	public String overtopTimes; //超越
	
	/**
	 * Lexical order on startTime. This is chronological only when every start time uses the same
	 * format. A null startTime on either side throws NullPointerException.
	 */
	@Override
	public int compareTo(ExerciseRecord o) {
		return this.startTime.compareTo(o.startTime);
	}
	
	
	/**
	 * Both sub-record lists print through their own toString, so records with many minute or
	 * distance entries produce long log lines.
	 */
	@Override
	public String toString() {
		StringBuilder desc = new StringBuilder();
		desc.append("ExerciseRecord{").
				append("userID='").append(userID).append('\'').
				append(", steps=").append(steps).
				append(", distance='").append(distance).append('\'').
				append(", calories='").append(calories).append('\'').
				append(", startTime='").append(startTime).append('\'').
				append(", endTime='").append(endTime).append('\'').
				append(", isSend=").append(isSend).
				append(", id='").append(id).append('\'').
				append(", description='").append(description).append('\'').
				append(", duration=").append(duration).
				append(", track='").append(track).append('\'').
				append(", startAddr='").append(startAddr).append('\'').
				append(", endAddr='").append(endAddr).append('\'').
				append(", trackPicURL='").append(trackPicURL).append('\'').
				append(", trackPicPath='").append(trackPicPath).append('\'').
				append(", _id=").append(_id).
				append(", recordMinList=").append(recordMinList)
				.append(", exerciseType='").append(exerciseType).append('\'')
				.append(", validType=").append(validType)
				.append(", immediately='").append(immediately).append('\'')
				.append(", programId='").append(programId).append('\'')
				.append(", effectiveDuration=").append(effectiveDuration)
				.append(", effectiveDistance=").append(effectiveDistance)
				.append(", effectiveSteps=").append(effectiveSteps)
				.append(", effectiveCalories=").append(effectiveCalories)
				.append(", validDurationSeconds='").append(validDurationSeconds).append('\'')
				.append(", validDistance='").append(validDistance).append('\'')
				.append(", maxHeartRate='").append(maxHeartRate).append('\'')
				.append(", minHeartRate='").append(minHeartRate).append('\'')
				.append(", warmUpTimes='").append(warmUpTimes).append('\'')
				.append(", fatBurningTimes='").append(fatBurningTimes).append('\'')
				.append(", enduranceTimes='").append(enduranceTimes).append('\'')
				.append(", speedTimes='").append(speedTimes).append('\'')
				.append(", overtopTimes='").append(overtopTimes).append('\'')
				.append(", distanceRecordList=").append(distanceRecordList)
				.append(", pausePoint=").append(pausePoint)
				.append('}');
		return desc.toString();
	}
}
