/*
 * Holds three identification strings and renders them as a single log line. Null fields are
 * printed as "null".
 */
package com.lorsarex.sports.model.device.dto;

/**
 * Device identification request.
 * 
 */
public class DeviceReq {

	/**
	 * Device code.
	 */
	public String deviceCode;

	/**
	 * Manufacturer.
	 */
	public String manufacturer;

	/**
	 * Model.
	 */
	public String model;

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// The text begins with a space and separates the fields with "; ".
		sb.append(" deviceCode:").append(deviceCode).append("; manufacturer:").append(manufacturer).append("; model:")
				.append(model);
		return sb.toString();
	}
}
