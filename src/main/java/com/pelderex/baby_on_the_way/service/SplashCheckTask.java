/*
 * Runs the splash check off the main thread and reports the outcome to SplashService as an
 * ACTION_SPLASH intent addressed to the service's own broadcast component. RESULT_CODE is 0 on
 * success, the ApiException's error code for API failures, or 1 for any other exception, with MSG
 * carrying the exception message.
 */
package com.pelderex.baby_on_the_way.service;

import android.content.Intent;

import com.pelderex.baby_on_the_way.exception.ApiException;

import shu.dong.shu.plugin.utils.Logger;

class SplashCheckTask implements Runnable {
    final SplashService service;

    SplashCheckTask(SplashService service) {
        this.service = service;
    }

    @Override
    public void run() {
        //make the result intent
        Intent result = new Intent("ACTION_SPLASH");
        result.setComponent(service.getBroadcastComponent());

        try {
            service.splashDao.checkSplash();

            result.putExtra("RESULT_CODE", 0);
        } catch (ApiException e) {
            Logger.println(SplashService.TAG, "splash", e);
            result.putExtra("RESULT_CODE", e.getErrorCode());
            result.putExtra("MSG", e.getMessage());

        } catch (Exception e) {
            Logger.println(SplashService.TAG, "splash", e);
            result.putExtra("RESULT_CODE", 1);
            result.putExtra("MSG", e.getMessage());
        }

        // If the thread was interrupted meanwhile, no result is sent, so onReceive never handles
        // this check.
        if (!Thread.currentThread().isInterrupted()) {
            // send private
            service.sendPrivateBroadcast(result);
        }
    }
}
