/*
 * Timeout task that ApplyingDialog posts from showApplying. It builds a Context for
 * StickerListBase.targetPackageName, with security checks ignored, and reports a successful apply
 * to the dialog.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talrabex.android.input.simeji.theme.App;
import com.talrabex.android.input.simeji.theme.components.StickerListBase;

class ApplyResultRunnable implements  Runnable{

    final ApplyingDialog owner;

    ApplyResultRunnable(ApplyingDialog dialog) {
        owner = dialog;
    }

    @Override
    public void run() {
        try {
            Context packageContext = App.instance.createPackageContext(StickerListBase.targetPackageName, Context.CONTEXT_IGNORE_SECURITY);
            owner.showResult(packageContext, true);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}
