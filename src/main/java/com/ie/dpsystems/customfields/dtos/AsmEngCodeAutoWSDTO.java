/*
 * One box PIN item from the full-table download; it carries no local id and no ActionID.
 */
package com.ie.dpsystems.customfields.dtos;

/**
 * Webservice DTO
 */
public class AsmEngCodeAutoWSDTO
    {
        public String  BoxPIN;
        public String  CustomersUniqueId;
        public boolean BoxPINSet;
}
