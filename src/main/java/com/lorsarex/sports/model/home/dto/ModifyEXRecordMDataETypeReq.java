/*
 * Serializable request that identifies an exercise record by id and time span and carries the
 * exercise type to set.
 */
package com.lorsarex.sports.model.home.dto;

import java.io.Serializable;

/**
 * void modifyEXRecordMDataETypeByED( @RequestBody() body: @Required Object mTimelineData )
 */
public class ModifyEXRecordMDataETypeReq implements Serializable {
    private static final long serialVersionUID = 8843925114626263013L;
    public String id;
    public String startTime;
    public String endTime;
    public String exerciseType;
}
