/*
 * Application subclass that, at process start, registers AppIconFont with Iconify and creates the
 * BillingHelper held in appComponent.
 */
package com.pelvofen;

import android.app.Application;

import com.pelvofen.billing.BillingHelper;
import com.pelvofen.icons.AppIconFont;
import com.joanzapata.iconify.Iconify;

public class PelvofenApplication extends Application {
    public BillingHelper appComponent;

    public PelvofenApplication() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Iconify.with(new AppIconFont());
        this.appComponent = new BillingHelper(this);
    }
}
