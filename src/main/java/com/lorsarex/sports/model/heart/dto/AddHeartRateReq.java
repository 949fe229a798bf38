/*
 * Request body that carries a batch of HealthExaminationData records in one dataList field, for
 * serialization to the service.
 */
package com.lorsarex.sports.model.heart.dto;

import java.util.List;

/**
 * row addHealthExaminationDataWithMap( @RequestBody() body: @Required @Size(min = 0,max = 100) Map<String, Object> )
 * body example
 * {"dataList":[{"dataMap":{"8":"","22":"73","21":"113"},"checkTime":"1384421952","id":"52710bc0aa898","identificationName":"","identificationValue":"","deviceCode":"spa_0.3.57_zh_CN","organization":"1"},{"dataMap":{"8":"","22":"63","21":"110"},"checkTime":"1384420316","id":"526fN6g206fPL","identificationName":"","identificationValue":"","deviceCode":"spa_0.3.57_zh_CN","organization":"1"},{"dataMap":{"8":"","22":"59","21":"105"},"checkTime":"1384418652","id":"526H2Bc9pkHjR","identificationName":"","identificationValue":"","deviceCode":"spa_0.3.57_zh_CN","organization":"1"}]}
 */
public class AddHeartRateReq {
    /**
     * Records to add; the JSON field name dataList must match the key used in the body example
     * above.
     */
    public List<HealthExaminationData> dataList;
}
