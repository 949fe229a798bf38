/*
 * Serializable pair giving a step count for one minute value.
 */
package com.lorsarex.sports.model.device.jasonic;

import java.io.Serializable;

/**
 * 计步器分钟信息
 * 
 */
public class JasonicStep implements Serializable {

	private static final long serialVersionUID = -8826568198013007022L;
	
	public int minutes;
    
	public int steps;
}
