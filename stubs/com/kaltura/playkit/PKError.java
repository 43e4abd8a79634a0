// Stand-in for the Kaltura PlayKit SDK (com.kaltura.playkit.PKError): the error carried by
// PlayerEvent.Error (message, severity, isFatal()).
package com.kaltura.playkit;

public class PKError {

    public enum Severity { Recoverable, Fatal }

    public final String message;
    public final Severity severity;

    public PKError(Severity severity, String message) {
        this.severity = severity;
        this.message = message;
    }

    public boolean isFatal() {
        return severity == Severity.Fatal;
    }

    @Override
    public String toString() {
        return "PKError{" + severity + ": " + message + "}";
    }
}
