// Stand-in for the Kaltura NetKit library (com.kaltura.netkit.utils.ErrorElement): the load error
// KalturaPlayer.loadMedia reports to its callback.
package com.kaltura.netkit.utils;

public class ErrorElement {

    private final String name;
    private final String message;
    private final int code;

    public ErrorElement(String name, String message, int code) {
        this.name = name;
        this.message = message;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return name + " (" + code + "): " + message;
    }
}
