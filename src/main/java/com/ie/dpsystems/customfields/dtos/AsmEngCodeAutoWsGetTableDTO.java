/*
 * The full-table download reply adds the box PIN items to the server error fields it inherits.
 */
package com.ie.dpsystems.customfields.dtos;

import com.ie.dpsystems.webservice.common.ErrorResultServer;

public class AsmEngCodeAutoWsGetTableDTO  extends ErrorResultServer
{

    public AsmEngCodeAutoWSDTO [] AsmEngCodeAutoItem;


}
