package com.lorsarex.sports.model.heart.dto;

import java.util.List;

/**
 * List<HealthExaminationData> addHealthExaminationDataWithMap( @RequestBody() body: @Required @Size(min = 0,max = 100) Map<String, Object>)
 */
public class AddHeartRateResp {
    /**
     * The server returns the stored entries, with id filled in on the server side.
     */
    public List<HealthExaminationData> dataList;
}
