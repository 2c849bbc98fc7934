/*
 * Holds the App and constructs the objects that the DaggerModule$$ModuleAdapter bindings hand out;
 * each binding's get() calls one of these methods, either returning its result or wrapping it in
 * another object. Methods marked @Singleton have adapters that pass true to Binding, while the
 * static PhotoShareHelper method is the only unmarked one here and its adapter passes false.
 */
package com.elvotec.jetandroid;

import javax.inject.Singleton;

import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.jetandroid.notifications.EngageNotificationManager;
import com.elvotec.jetandroid.services.ServiceManager;
import com.elvotec.jetandroid.sharing.helper.PhotoShareHelper;
import com.elvotec.mobilesdk.hudsync.HUDConfigManager;
import com.elvotec.mobilesdk.location.EngageLocationManager;
import com.elvotec.mobilesdk.social.facebook.FacebookManager;
import com.elvotec.mobilesdk.trips.orm.TripsRepository;

public class DaggerModule {

    /**
     * Every non-static provision method reads this field.
     */
    private App app;

    /** Keeps the application that the provided objects are built with. */
    public DaggerModule(App application){
        this.app = application;
    }

    @Singleton
    ServiceManager provideServiceManager(){return new ServiceManager(app);}

    @Singleton
    Profile provideProfile(){return new Profile(app);}

    @Singleton
    TripsRepository provideTripRepo(){return new TripsRepository(app.getApplicationContext());}

    /**
     * Delegates to the manager's own getInstance(app) instead of constructing one.
     */
    @Singleton
    EngageLocationManager provideLocationManager(){return EngageLocationManager.getInstance(app);}

    @Singleton
    FacebookManager provideFacebookManager(){
        return FacebookManager.getInstance(app);
    }

    @Singleton
    EngageNotificationManager provideNotificationManager(){
        return new EngageNotificationManager(app);
    }

    @Singleton
    EngageAnalytics provideAnalytics(){
        // Reads app.tracker when this method is called, not when the module is built.
        return new EngageAnalytics(app.tracker);
    }

    static PhotoShareHelper providePhotoShareHelper(){
        return new PhotoShareHelper();
    }

    @Singleton
    HUDConfigManager provideHudConfigManager(){
        return new HUDConfigManager(app);
    }

    @Singleton
    DataHolder provideDataHolder(){
        return new DataHolder();
    }
}
