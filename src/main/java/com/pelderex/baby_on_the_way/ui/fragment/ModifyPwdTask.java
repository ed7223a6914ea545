/*
 * Submits a password change on a worker thread, using fragment.account, the text in pwdInput and
 * the stored verifyCode. It then broadcasts ACTION_MODIFY_PASSWORD unless the thread was
 * interrupted.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.exception.ApiException;

import shu.dong.shu.plugin.utils.Logger;

/**
 * 修改密码，异步任务，有主动终止的功能
 */
class ModifyPwdTask implements Runnable {

    final ModifyPwdFragment fragment;

    ModifyPwdTask(ModifyPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_MODIFY_PASSWORD");
        intent.setComponent(fragment.getBroadcastComponent());

        try {
            // The password is read from the input when run() executes, so it is whatever the field
            // holds at that moment.
            fragment.userDao.modifyPassword(fragment.account,
                    fragment.pwdInput.getText().toString(), fragment.verifyCode);
            intent.putExtra("RESULT_CODE", 0);
        }
        catch (ApiException e) {
            Logger.println(ModifyPwdFragment.TAG, "modifyPassword", e);
            intent.putExtra("RESULT_CODE", e.getErrorCode());
            intent.putExtra("MSG", e.getMessage());
        }
        catch (Exception e) {
            Logger.println(ModifyPwdFragment.TAG, "modifyPassword", e);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }

        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}
