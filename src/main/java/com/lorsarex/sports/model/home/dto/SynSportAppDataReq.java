/*
 * Request carrying a single timestamp string for syncing sport data.
 */
package com.lorsarex.sports.model.home.dto;

/**
 * SynSportAppDataReq
 */
public class SynSportAppDataReq {
    public String timestamp;
}
