/*
 * Static setters that let injection fill MatrixCameraFragment's package-private event bus, search
 * service, font applier and user provider; they must stay in the fragment's package to reach those
 * fields.
 */
package app.camera;

import bus.EventBus;
import app.interfaces.FontApplier;
import service.ApiService;
import app.contract.UserProvider;

/**
 * Field injection setters for the {@link MatrixCameraFragment}.
 */
public final class MatrixCameraFieldSetter {
    public static void setEventBus(MatrixCameraFragment target, EventBus value){
        target.eventBus = value;
    }

    public static void setProductSearcher(MatrixCameraFragment target, ApiService value){
        target.productSearcher = value;
    }

    public static void setFontApplier(MatrixCameraFragment target, FontApplier value){
        target.fontApplier = value;
    }

    public static void setUserProvider(MatrixCameraFragment target, UserProvider value){
        target.userProvider = value;
    }
}
