/*
 * A Serializable record of an account's number and name, held as two public strings.
 */
package com.fentaria.norgrenexpress.webmethods.models;

import java.io.Serializable;

public class WebStoreAccount implements Serializable{
	public String AccountNumber;
	public String Name;
}
