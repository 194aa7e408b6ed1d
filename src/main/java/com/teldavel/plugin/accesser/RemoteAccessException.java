/*
 * Checked exception whose message holds the class name and message of the I/O failure from
 * doRequest.
 */
package com.teldavel.plugin.accesser;

public class RemoteAccessException extends Exception {

    public RemoteAccessException(String s) {
        super(s);
    }
}
