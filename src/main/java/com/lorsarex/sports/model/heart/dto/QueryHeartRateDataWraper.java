package com.lorsarex.sports.model.heart.dto;

import java.util.List;

/**
 * List<HealthExaminationData> queryForHeartRateData( @RequestBody() body: @Required Object heartRateReq )
 * **
 * queryForHeartRateData
 */
public class QueryHeartRateDataWraper {
        /**
         * Wraps the list returned by queryForHeartRateData; the list may be empty.
         */
        public List<HealthExaminationData> dataList;
}
