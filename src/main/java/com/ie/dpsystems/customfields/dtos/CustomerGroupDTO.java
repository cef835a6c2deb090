/*
 * Holds one customer group: its number, title and price scale.
 */
package com.ie.dpsystems.customfields.dtos;

public class CustomerGroupDTO
		{
		public int GroupNo;
		public String GroupTitle;
		public int PriceScale;
		}
