package app.engagement;

import com.google.android.gms.tasks.Task;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.FirebaseFunctionsException;
import com.google.firebase.functions.HttpsCallableResult;

import java.util.HashMap;
import java.util.Map;

import app.base.Logger;

import util.Callback;
import util.DiagnosticUtil;

/**
 * Calls cloud functions with data and logs result
 * */
public class CloudFunctions {

    /**
     * Calls firebase cloud function
     * @param data - The data to send
     * @param functionName - The function name
     * @param onSuccess - The success callback
     * @param onFailure - The failure callback
     * */
    public static void callFunction(
            Map<String, String> data,
            String functionName,
            Callback<Map<String, Object>> onSuccess,
            Callback<Exception> onFailure) {

        final FirebaseFunctions functions = FirebaseFunctions.getInstance();
        // functionName and data are captured so each outcome is logged together with the request
        // that produced it.
        functions.getHttpsCallable(functionName)
                .call(data)
                .continueWith(task -> extractData(task))
                .addOnCompleteListener(task -> handleResult(functionName, data, onFailure, onSuccess, task));
    }

    /**
     * Extracts paylod from Task
     * @param task - the checked task
     * @return the payload
     * */
    private static HashMap extractData(Task task) {
        // Throws ClassCastException if the payload is not a HashMap.
        return (HashMap) ((HttpsCallableResult) task.getResult()).getData();
    }

    /**
     * Handles result
     * @param functionName - The function name
     * @param data - The data that was being sent
     * @param onFailure - The failure callback
     * @param onSuccess - The success callback
     * @param task - result task
     * */
    private static void handleResult(
            String functionName,
            Map data,
            Callback onFailure,
            Callback onSuccess,
            Task task) {

        // Every failure is logged, but only FirebaseFunctionsException exceptions are also reported with their code and
        // details.
        if (!task.isSuccessful()) {
            final Exception exception = task.getException();
            Logger.error("Functions", functionName + "_failed", exception);

            if (exception instanceof FirebaseFunctionsException) {
                final FirebaseFunctionsException functionsException = (FirebaseFunctionsException) exception;
                final FirebaseFunctionsException.Code code = functionsException.getCode();
                final Object details = functionsException.getDetails();
                // With functionName "sync", the report message starts with "sync_failed for data".
                DiagnosticUtil.logError(
                        String.format("%s for data %s with code %s details::%s", functionName + "_failed",  data, code, details),
                        exception);
            }

            // Both callbacks are optional; with null, the outcome is only logged.
            if (onFailure != null) {
                onFailure.onResult(exception);
            }
        } else {
            Logger.info("Functions", String.format("%s for data %s", functionName + "_success",  data));
            if (onSuccess != null) {
                onSuccess.onResult((Map) task.getResult());
            }
        }
    }
}
