/*
 * A serializable contact entry whose equality and hash depend only on the phone number.
 */
package com.lorsarex.sports.model.group;

import java.io.Serializable;

public class Contact implements Serializable{

    private static final long serialVersionUID = -7222361594385532603L;
    
    /** 联系人昵称 */
    public String userNickName;
    
    /** 联系人ID */
    public String userID;
    
    /** 联系人姓名 */
    public String name;
    
    /** 联系人电话号码 */
	public String number;
	
	/** 关注好友头像的路径 */
	public String headerPicUrl;
	
	/** 联系人的排序主键 */
	public String sortKey;

    /** 关注状态 */
    public int inviteStatus;
    
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only number feeds the hash; a null number gives 31*1 + 0 = 31, which keeps the hash in
		// step with equals.
		result = prime * result + ((number == null) ? 0 : number.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Contact))
			return false;
		Contact other = (Contact) obj;
		// Two contacts with different names but the same number are equal, so a HashSet keeps only
		// the first of them; two null numbers also count as equal.
		if (number == null) {
			if (other.number != null)
				return false;
		} else if (!number.equals(other.number))
			return false;
		return true;
	}
}
