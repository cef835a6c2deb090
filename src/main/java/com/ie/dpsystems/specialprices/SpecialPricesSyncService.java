/*
 * A background IntentService whose worker thread is named SpecialPricesSyncService; the framework
 * hands each started Intent to onHandleIntent one at a time on that thread.
 */
package com.ie.dpsystems.specialprices;

import android.app.IntentService;
import android.content.Intent;

public class SpecialPricesSyncService extends IntentService {

    private static final String TAG = SpecialPricesSyncService.class.getSimpleName();

    public SpecialPricesSyncService() {
        super("SpecialPricesSyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
