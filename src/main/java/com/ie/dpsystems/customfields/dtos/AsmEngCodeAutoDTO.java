/*
 * One pending local AsmEngCodeAuto row, filled from SQLite and sent in the upload.
 */
package com.ie.dpsystems.customfields.dtos;

public class AsmEngCodeAutoDTO
{
    public int     DeviceUniqueID;
    public String  BoxPIN;
    public String  CustomersUniqueId;
    public boolean BoxPINSet;
    public int     ActionID;
}
