package com.elvotec.jetandroid;

import a.a.d;

import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.jetandroid.notifications.EngageNotificationManager;
import com.elvotec.jetandroid.services.ServiceManager;
import com.elvotec.jetandroid.sharing.helper.PhotoShareHelper;
import com.elvotec.mobilesdk.hudsync.HUDConfigManager;
import com.elvotec.mobilesdk.location.EngageLocationManager;
import com.elvotec.mobilesdk.social.facebook.FacebookManager;
import com.elvotec.mobilesdk.trips.orm.TripsRepository;

/**
 * Provision methods for the object graph. Every object except DataHolder and PhotoShareHelper is
 * built from the application kept in app.
 */
public class DaggerModule {

    private App app;

    /** Keeps the application that the provided objects are built with. */
    public DaggerModule(App application){
        this.app = application;
    }

    @d
    ServiceManager provideServiceManager(){return new ServiceManager(app);}

    @d
    Profile provideProfile(){return new Profile(app);}

    /**
     * TripsRepository gets app.getApplicationContext() rather than app itself.
     */
    @d
    TripsRepository provideTripRepo(){return new TripsRepository(app.getApplicationContext());}

    @d
    EngageLocationManager provideLocationManager(){return EngageLocationManager.getInstance(app);}

    @d
    FacebookManager provideFacebookManager(){
        return FacebookManager.getInstance(app);
    }

    @d
    EngageNotificationManager provideNotificationManager(){
        return new EngageNotificationManager(app);
    }

    @d
    EngageAnalytics provideAnalytics(){
        // Passes whatever app.tracker holds at the moment of the call.
        return new EngageAnalytics(app.tracker);
    }

    static PhotoShareHelper providePhotoShareHelper(){
        return new PhotoShareHelper();
    }

    @d
    HUDConfigManager provideHudConfigManager(){
        return new HUDConfigManager(app);
    }

    @d
    DataHolder provideDataHolder(){
        return new DataHolder();
    }
}
