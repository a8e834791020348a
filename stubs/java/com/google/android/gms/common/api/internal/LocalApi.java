// Stand-in for the Play Games SDK's GoogleApi client (com.google.android.gms.common.api.GoogleApi):
// runs each served TaskApiCall at once on a local stand-in client instead of a Play services
// connection. In this package only to reach the protected TaskApiCall.doExecute.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class LocalApi {
    private final Api.AnyClient client;

    public LocalApi(Api.AnyClient client) {
        this.client = client;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <R> Task<R> doRead(TaskApiCall<?, R> call) {
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        try {
            ((TaskApiCall) call).doExecute(client, source);
        } catch (android.os.RemoteException | RuntimeException e) {
            source.trySetException(e);
        }
        return source.getTask();
    }

    public <R> Task<R> doWrite(TaskApiCall<?, R> call) {
        return doRead(call);
    }
}
