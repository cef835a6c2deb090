/*
 * The class holds one customer's identity, contact, tax and currency details along with opening,
 * current, aged and next balances. Numeric fields use boxed types, so an absent value stays null
 * rather than zero, and unboxing such a null throws NullPointerException.
 */
package com.ie.dpsystems.customfields.dtos;

public class CustomerDTO {
	
	public String UniqueId;
	public String CustomerCode;
	public String CustomerTitle;
	public String CustomerGroup;
	public String Category;
	public String MailingAddress;
	public String CompanyPhone;
	public String TaxStatus;
	public String AccountsEmail;
	public String CustomerCurrencyName;
	public Integer CurrencyCode ;
	public Double CustomerExchangeRate ;
	public Integer GroupNo;
	
	public Double  BalanceOpening;
	public Double  BalanceCurrent;
	public Double  BalanceAge1;
	public Double  BalanceAge2;
	public Double  BalanceAge3;
	public Double  BalanceAge4;
	public Double  BalanceNext;
	public Double  TotalDue;
	
	public Double  LastReceiptAmt; // Last Recipt Amount
	/**
	 * The last receipt date is held as a Long rather than a date type.
	 */
	public Long  LastReceiptDate; // Last Recipt Date
}
