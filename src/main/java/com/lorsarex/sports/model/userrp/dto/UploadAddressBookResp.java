/*
 * Upload response returning UserAddressBook entries in the same list shape as the request.
 */
package com.lorsarex.sports.model.userrp.dto;

import com.lorsarex.sports.model.userrp.UserAddressBook;

import java.util.ArrayList;

/**
 * 通讯录上传返回dto
 * */
public class UploadAddressBookResp {
	public ArrayList<UserAddressBook> myABookList;
}
