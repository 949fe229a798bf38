/*
 * Serializable bag of a user's body and activity data. Height, weight, BMI and heart rate each
 * come as a group of four fields: the value plus offset, time and update-time strings. Exercise
 * and weight goals, exercise time and sleep time follow. Height and weight are public floats,
 * everything else is a private String, and every accessor passes its value through unchanged.
 */
package com.lorsarex.sports.model.user;

import java.io.Serializable;

public class UserHealthInfo implements Serializable {
	/**
	 * Fixed stream id; altering it breaks deserialization of UserHealthInfo data written with the
	 * current value.
	 */
	private static final long serialVersionUID = -1738533536592994778L;
	/**
	 * Public and primitive, so it reads 0.0 until set and can be written directly as well as
	 * through setHeight.
	 */
	public float height;
    /**
     * heightOffset, heightTime and heightUpdateTime are independent strings: setHeight leaves them
     * untouched, so update them in the same step when height changes; weight, bmi and heartRate
     * follow the same pattern.
     */
    private String heightOffset;
    private String heightTime;
    private String heightUpdateTime;

    /**
     * Like height, a public float that defaults to 0.0, while its goal, weightGoal, is a String,
     * so comparing the two needs parsing first.
     */
    public float weight;
    private String weightOffset;
    private String weightTime;
    private String weightUpdateTime;

    /**
     * Held as a String and set on its own; nothing in this class computes it from height and
     * weight.
     */
    private String bmi;
    private String bmiOffset;
    private String bmiTime;
    private String bmiUpdateTime;

    /**
     * Stored as a String like the other readings, so no numeric format or range is enforced.
     */
    private String heartRate;
    private String heartRateOffset;
    private String heartRateTime;
    private String heartRateUpdateTime;

    // 计划运动时长目标 min
    private String exerciseGoal;
    /**
     * Type and time of the exercise goal, stored as given; no allowed values are checked here.
     */
    private String exerciseGoalType;
    private String exerciseGoalTime;

    private String weightGoal;
    private String weightGoalTime;
    // 运动时间 min
	private String exerciseTime;
    private String exerciseUpdateTime;

    // 睡眠时间 min
    private String sleepTime;
    private String sleepUpdateTime;

    
    /**
     * Each accessor below stores or returns its field as is, with no parsing, range check or null
     * check, so strings keep whatever format the sender used.
     */
    public String getHeightUpdateTime()
    {
        return heightUpdateTime;
    }

    public void setHeightUpdateTime(String heightUpdateTime)
    {
        this.heightUpdateTime = heightUpdateTime;
    }

    public String getWeightUpdateTime()
    {
        return weightUpdateTime;
    }

    public void setWeightUpdateTime(String weightUpdateTime)
    {
        this.weightUpdateTime = weightUpdateTime;
    }

    public String getBmiUpdateTime()
    {
        return bmiUpdateTime;
    }

    public void setBmiUpdateTime(String bmiUpdateTime)
    {
        this.bmiUpdateTime = bmiUpdateTime;
    }

    public String getHeartRateUpdateTime()
    {
        return heartRateUpdateTime;
    }

    public void setHeartRateUpdateTime(String heartRateUpdateTime)
    {
        this.heartRateUpdateTime = heartRateUpdateTime;
    }

    public String getExerciseUpdateTime()
    {
        return exerciseUpdateTime;
    }

    public void setExerciseUpdateTime(String exerciseUpdateTime)
    {
        this.exerciseUpdateTime = exerciseUpdateTime;
    }

    public String getSleepUpdateTime()
    {
        return sleepUpdateTime;
    }

    public void setSleepUpdateTime(String sleepUpdateTime)
    {
        this.sleepUpdateTime = sleepUpdateTime;
    }
    public String getExerciseTime() {
		return exerciseTime;
	}

	public void setExerciseTime(String exerciseTime) {
		this.exerciseTime = exerciseTime;
	}

	public String getSleepTime() {
		return sleepTime;
	}

	public void setSleepTime(String sleepTime) {
		this.sleepTime = sleepTime;
	}

	public String getHeightOffset() {
		return heightOffset;
	}

	public void setHeightOffset(String heightOffset) {
		this.heightOffset = heightOffset;
	}

	public String getHeightTime() {
		return heightTime;
	}

	public void setHeightTime(String heightTime) {
		this.heightTime = heightTime;
	}

	public String getWeightOffset() {
		return weightOffset;
	}

	public void setWeightOffset(String weightOffset) {
		this.weightOffset = weightOffset;
	}

	public String getWeightTime() {
		return weightTime;
	}

	public void setWeightTime(String weightTime) {
		this.weightTime = weightTime;
	}

	public String getBmiOffset() {
		return bmiOffset;
	}

	public void setBmiOffset(String bmiOffset) {
		this.bmiOffset = bmiOffset;
	}

	public String getBmiTime() {
		return bmiTime;
	}

	public void setBmiTime(String bmiTime) {
		this.bmiTime = bmiTime;
	}

	public String getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(String heartRate) {
		this.heartRate = heartRate;
	}

	public String getHeartRateOffset() {
		return heartRateOffset;
	}

	public void setHeartRateOffset(String heartRateOffset) {
		this.heartRateOffset = heartRateOffset;
	}

	public String getHeartRateTime() {
		return heartRateTime;
	}

	public void setHeartRateTime(String heartRateTime) {
		this.heartRateTime = heartRateTime;
	}

	public String getWeightGoal() {
		return weightGoal;
	}

	public void setWeightGoal(String weightGoal) {
		this.weightGoal = weightGoal;
	}

	public String getWeightGoalTime() {
		return weightGoalTime;
	}

	public void setWeightGoalTime(String weightGoalTime) {
		this.weightGoalTime = weightGoalTime;
	}

	/**
	 * Returns a primitive, so an unset height and a true zero both come back as 0.0; getWeight
	 * behaves the same way.
	 */
	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public String getBmi() {
		return bmi;
	}

	public void setBmi(String bmi) {
		this.bmi = bmi;
	}

	public String getExerciseGoal() {
		return exerciseGoal;
	}

	public void setExerciseGoal(String exerciseGoal) {
		this.exerciseGoal = exerciseGoal;
	}

	public String getExerciseGoalType() {
		return exerciseGoalType;
	}

	public void setExerciseGoalType(String exerciseGoalType) {
		this.exerciseGoalType = exerciseGoalType;
	}

	public String getExerciseGoalTime() {
		return exerciseGoalTime;
	}

	public void setExerciseGoalTime(String exerciseGoalTime) {
		this.exerciseGoalTime = exerciseGoalTime;
	}

	/**
	 * Concatenates all 25 fields in declaration groups; floats print like 170.5, or 0.0 when
	 * unset, and unset strings print as the text null.
	 */
	@Override
	public String toString() {
		return "PDPUserHealthInfoDTO [height=" + height + ", heightOffset="
				+ heightOffset + ", heightTime=" + heightTime
				+ ", heightUpdateTime=" + heightUpdateTime + ", weight="
				+ weight + ", weightOffset=" + weightOffset + ", weightTime="
				+ weightTime + ", weightUpdateTime=" + weightUpdateTime
				+ ", bmi=" + bmi + ", bmiOffset=" + bmiOffset + ", bmiTime="
				+ bmiTime + ", bmiUpdateTime=" + bmiUpdateTime + ", heartRate="
				+ heartRate + ", heartRateOffset=" + heartRateOffset
				+ ", heartRateTime=" + heartRateTime + ", heartRateUpdateTime="
				+ heartRateUpdateTime + ", exerciseGoal=" + exerciseGoal
				+ ", exerciseGoalType=" + exerciseGoalType
				+ ", exerciseGoalTime=" + exerciseGoalTime + ", weightGoal="
				+ weightGoal + ", weightGoalTime=" + weightGoalTime
				+ ", exerciseTime=" + exerciseTime + ", exerciseUpdateTime="
				+ exerciseUpdateTime + ", sleepTime=" + sleepTime
				+ ", sleepUpdateTime=" + sleepUpdateTime + "]";
	}
	
}
