package com.lorsarex.sports.model.heart.dto;

/**
 *int deleteHealthExaminationDataByKey(@RequestBody() body: @Required @Size(min = 0,max = 100) Map<String, Object> )
 */
public class DeleteHeartRateReq {
    /**
     * Holds the ids of the records to delete, as returned in HealthExaminationData.id.
     */
    public String[] idList;
}
