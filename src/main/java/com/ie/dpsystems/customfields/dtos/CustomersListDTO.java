/*
 * Holds one sync reply's customers and groups, alongside ErrorResultServer's inherited fields.
 */
package com.ie.dpsystems.customfields.dtos;

import com.ie.dpsystems.webservice.common.ErrorResultServer;

public class CustomersListDTO
    extends ErrorResultServer
{
    public CustomerDTO[] Customers;
    public CustomerGroupDTO[] Groups;
}
