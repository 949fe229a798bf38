package com.lorsarex.sports.network;

import com.lorsarex.sports.model.userrp.dto.SynAddressBookReq;
import com.lorsarex.sports.model.userrp.dto.SynAddressBookResp;
import com.lorsarex.sports.model.userrp.dto.UploadAddressBookReq;
import com.lorsarex.sports.model.userrp.dto.UploadAddressBookResp;

/**
 * 通讯录接口
 * */
public interface IUserRP {

	/**
	 * 上传用户通讯录
	 * */
	public UploadAddressBookResp uploadAddressBook(UploadAddressBookReq param) throws Exception;
	
	/**
	 * 同步用户通讯录
	 * */
	public SynAddressBookResp synAddressBook(SynAddressBookReq param) throws Exception;
}
