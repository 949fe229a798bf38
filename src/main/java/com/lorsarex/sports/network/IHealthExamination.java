package com.lorsarex.sports.network;

import com.lorsarex.sports.model.heart.dto.AddHeartRateReq;
import com.lorsarex.sports.model.heart.dto.AddHeartRateResp;
import com.lorsarex.sports.model.heart.dto.DeleteHeartRateReq;
import com.lorsarex.sports.model.heart.dto.QueryHeartRateDataWraper;
import com.lorsarex.sports.model.heart.dto.QueryHeartRateReq;

/**
 * 心率接口
 */
public interface IHealthExamination {

    /**
     * 添加心率
     *
     * @return 返回相应的ID
     */
    public AddHeartRateResp addData(AddHeartRateReq addHeartRateReq) throws Exception;

    /**
     * 查询心率
     */
    public QueryHeartRateDataWraper getData(QueryHeartRateReq queryHeartRateReq) throws Exception;

    /**
     * 删除心率
     */
    public String delDataByID(DeleteHeartRateReq deleteHeartRateReq) throws Exception;
}
