/*
 * Upload request wrapping a list of UserAddressBook entries, each carrying its own owner ID.
 */
package com.lorsarex.sports.model.userrp.dto;

import com.lorsarex.sports.model.userrp.UserAddressBook;

import java.util.ArrayList;

/**
 * 通讯录上传请求dto
 * */
public class UploadAddressBookReq {
	public ArrayList<UserAddressBook> myABookList;		//通讯录记录列表

}
