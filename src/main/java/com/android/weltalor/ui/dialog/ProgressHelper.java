/*
 * Static shortcuts that create, fill and show the loading dialog or the OK dialog. Each keeps the
 * last one it showed in a field.
 */
package com.android.weltalor.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public final class ProgressHelper {
    static ProgressDialog progressDialog = null;
    static LoadingDialog loadingDialog = null;
    static OkProgressDialog okDialog = null;

    public static void showLoading(Context context, String msg) {
        loadingDialog = LoadingDialog.create(context);
        LoadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    /**
     * Only the loading dialog can be closed from here. The OK dialog closes through its own
     * button.
     */
    public static void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public static void showOk(Context context, String msg) {
        okDialog = OkProgressDialog.create(context);
        OkProgressDialog.setMessage(msg);
        okDialog.show();
    }
}
