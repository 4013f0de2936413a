/*
 * Rationale for the permission library's runtime request: it shows an AlertDialog listing the
 * permissions and hands the person's choice back through the RequestExecutor.
 */
package com.welmetro.dy.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/**
 * 权限被拒过一次后再申请时，先说明需要哪些权限
 */
public class RuntimeRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // Permission.transformText turns the permission strings into text, and the results are
        // joined with 、, so two permissions read as A、B.
        String names = TextUtils.join("、", Permission.transformText(context, permissions));
        // Not cancelable, so the dialog closes only through a button and the executor always gets
        // execute or cancel.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage("需要以下权限才能继续使用：" + names)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();
    }
}
