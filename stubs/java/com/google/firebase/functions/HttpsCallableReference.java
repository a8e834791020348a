// Stand-in for Firebase Functions' HttpsCallableReference (not served): the call completes with
// a result holding the fields sent; a call without data, or with a field that has no value, is
// refused as INVALID_ARGUMENT, as a server checking its arguments would.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    /**
     * Returns a copy of the sent data without calling the named function over HTTPS.
     */
    public Task<HttpsCallableResult> call(Object data) {
        if (!(data instanceof Map) || ((Map<?, ?>) data).isEmpty() || ((Map<?, ?>) data).containsValue(null)) {
            return Tasks.forException(new FirebaseFunctionsException(name + ": missing argument",
                    FirebaseFunctionsException.Code.INVALID_ARGUMENT, data));
        }
        return Tasks.forResult(new HttpsCallableResult(new HashMap<>((Map<?, ?>) data)));
    }
}
