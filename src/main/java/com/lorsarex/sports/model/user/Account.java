/*
 * Pairs an account value with its type string; invite and search requests list these.
 */
package com.lorsarex.sports.model.user;

public class Account {
	public String account;
	public String type;
}
