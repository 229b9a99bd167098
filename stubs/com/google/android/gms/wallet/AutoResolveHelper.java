// Stand-in for Google Pay (play-services-wallet), which no registry here serves. No sheet is
// shown: when the task completes, its outcome goes straight to the activity's onActivityResult.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;

public final class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;
    private static final String EXTRA_STATUS = "com.google.android.gms.common.api.Status";

    public static void resolveTask(Task<PaymentData> task, final Activity activity, final int requestCode) {
        task.addOnCompleteListener(new OnCompleteListener<PaymentData>() {
            @Override
            public void onComplete(Task<PaymentData> done) {
                Intent data = new Intent();
                int resultCode = Activity.RESULT_OK;
                if (done.isSuccessful()) {
                    data.putExtra(PaymentData.EXTRA_PAYMENT_DATA, done.getResult());
                } else {
                    // Every failure is handed straight back with its Status; the real helper first
                    // starts the resolution of a ResolvableApiException and reports only failures
                    // it cannot resolve.
                    Status status = done.getException() instanceof ApiException
                            ? ((ApiException) done.getException()).getStatus()
                            : new Status(CommonStatusCodes.INTERNAL_ERROR);
                    resultCode = status.getStatusCode() == CommonStatusCodes.CANCELED
                            ? Activity.RESULT_CANCELED : RESULT_ERROR;
                    data.putExtra(EXTRA_STATUS, status);
                }
                try {
                    // onActivityResult is protected; the real helper reaches it through a pending result.
                    Method onActivityResult = Activity.class.getDeclaredMethod(
                            "onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, requestCode, resultCode, data);
                } catch (ReflectiveOperationException exception) {
                    throw new IllegalStateException(exception);
                }
            }
        });
    }

    public static Status getStatusFromIntent(Intent data) {
        return data == null ? null : (Status) data.getParcelableExtra(EXTRA_STATUS);
    }
}
