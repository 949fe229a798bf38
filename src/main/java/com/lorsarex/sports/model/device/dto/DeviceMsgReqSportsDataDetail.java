package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

/**
 * Exercise data detail request
 * 
 */
public class DeviceMsgReqSportsDataDetail implements DeviceMessage {

	/**
	 * Is request success.
	 */
	public boolean requestResult = false;
	// 查询第几天以前，0表示今天 1表示昨天，2表示前天，以此类推
	private int mQueryDay = 0;

	/**
	 * Query before days.<br>
	 * 0 mean today; 1 mean yesterday.
	 * 
	 * @param queryDay
	 */
	public DeviceMsgReqSportsDataDetail(int queryDay){
		// 0 means today, 1 yesterday, and so on; the value is sent as one byte.
		this.mQueryDay = queryDay;
	}
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorsarex.sports.model.device.DeviceMessage#getCommand()
	 */
	@Override
	public byte[] getCommand() {
		byte[] mBuff = new byte[16];
		mBuff[0] = 67;
		// Values above 255 wrap when cast to a byte.
		mBuff[1] = (byte)mQueryDay;
		// check
		DeviceBusiness.getInstance();
		mBuff[15] = DeviceBusiness.calcCheckSum(mBuff);

		return mBuff;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorsarex.sports.model.device.DeviceMessage#encode()
	 */
	@Override
	public byte[] encode() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorsarex.sports.model.device.DeviceMessage#decode(byte[])
	 */
	@Override
	public DeviceMsgReqSportsDataDetail decode(byte[] data) {
		// Only the echoed code 67 is checked here; the reply's detail bytes are not parsed in this
		// method.
		if (data != null && data.length > 0 && data[0] == 67) {
			requestResult = true;
		}
		return this;
	}

}
