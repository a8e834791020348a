package app.engagement;

import com.google.firebase.functions.l_2;
import com.google.firebase.functions.m_2;
import com.google.firebase.functions.w_2;

import java.util.HashMap;
import java.util.Map;

import app.base.Logger;

import p6.i_2;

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
     * @param onSuccess - The brief success callback
     * @param onFailure - The failure callback
     * */
    public static void callFunction(
            Map<String, String> data,
            String functionName,
            Callback<Map<String, Object>> onSuccess,
            Callback<Exception> onFailure) {

        final l_2 functions = l_2.l();
        // functionName and data are captured so each outcome is logged together with the request
        // that produced it.
        functions.k(functionName)
                .a(data)
                .i(task -> extractData(task))
                .c(task -> handleResult(functionName, data, onFailure, onSuccess, task));
    }

    /**
     * Extracts paylod from Task
     * @param task - the checked task
     * @return the payload
     * */
    private static HashMap extractData(i_2 task) {
        // Throws ClassCastException if the payload is not a HashMap.
        final HashMap result = (HashMap) ((w_2) task.m()).a();
        return result;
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
            i_2 task) {

        // Every failure is logged, but only m_2 exceptions are also reported with their code and
        // details.
        if (!task.q()) {
            final Exception exception = task.l();
            Logger.error("Functions", functionName + "_failed", exception);

            if (exception instanceof m_2) {
                final m_2 functionsException = (m_2) exception;
                final m_2.a_2 code = functionsException.b();
                final Object details = functionsException.c();
                // With functionName "sync", the report message starts with "sync_failed for data".
                DiagnosticUtil.report(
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
                onSuccess.onResult((Map) task.m());
            }
        }
    }
}
