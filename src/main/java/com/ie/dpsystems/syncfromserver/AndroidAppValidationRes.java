/*
 * The server's reply to an app validation request, plus a check that turns a bad reply into an
 * exception. ValidateVersions fails first when IsValid is false, using ErrorDescription as the
 * message, and then when ServerVersion is below 5. For example, ServerVersion 4 raises "Please
 * update the Web Service to version 5 or higher".
 */
package com.ie.dpsystems.syncfromserver;

import com.ie.dpsystems.webservice.common.ErrorResultServer;

public class AndroidAppValidationRes extends ErrorResultServer {

	public boolean IsValid;
    public String ErrorDescription;
    public int ServerVersion;	
    
    /**
     * The lowest server version the app accepts; it also fills the update message.
     */
    private static final int _worksWithServerVersionOrHigher = 5;
	
	public static void ValidateVersions(AndroidAppValidationRes serverResult ) throws Exception {
						
				if ( !serverResult.IsValid ) {

					throw new Exception(serverResult.ErrorDescription);

				} else if (serverResult.ServerVersion < _worksWithServerVersionOrHigher) {

					String messageError=String.format("Please update the Web Service to version %1$s or higher", 
							_worksWithServerVersionOrHigher);
					
					throw new Exception(messageError);
				}
		
	}

}
