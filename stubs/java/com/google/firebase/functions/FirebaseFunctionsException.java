// Stand-in for Firebase Functions' FirebaseFunctionsException (not served): a refused call with
// its code and details.
package com.google.firebase.functions;

import com.google.firebase.FirebaseException;

public class FirebaseFunctionsException extends FirebaseException {
    /**
     * Holds only INVALID_ARGUMENT; Firebase Functions' Code has many more.
     */
    public enum Code {
        INVALID_ARGUMENT
    }

    private final Code code;
    private final Object details;

    FirebaseFunctionsException(String message, Code code, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }

    public Code getCode() {
        return code;
    }

    public Object getDetails() {
        return details;
    }
}
