package com.bradarix.locher.exceptions;

import com.bradarix.locher.utils.OnlineUpdateInterruptedErrorMessage;

public class OnlineCheckInterruptedException extends Exception {
private static final long serialVersionUID = -7314379607974016440L;

/**
 * Beim Erzeugen dieser Exception wird eine entsprechende Fehlermeldung
 * zum abgebrochenen Online-Update ausgegeben.
 */
public OnlineCheckInterruptedException(String string) {
	super(string);
	// Constructing this exception already shows the error message, so each new instance shows it
	// once, whether or not the exception is ever caught or logged.
	OnlineUpdateInterruptedErrorMessage.showErrorMessageOnlineUpdateInterrupted();
}


}
