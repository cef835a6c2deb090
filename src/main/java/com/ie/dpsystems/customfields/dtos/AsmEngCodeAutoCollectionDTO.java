/*
 * This is the single payload for the upload call: the pending local box PIN rows as one array.
 */
package com.ie.dpsystems.customfields.dtos;

public class AsmEngCodeAutoCollectionDTO
{
    public AsmEngCodeAutoDTO[] AsmEngCodeAutoItem;
}
