/*
 * Static setters that write each of the three package-private @Inject fields of OcrCameraFragment
 * directly, one method per field, storing each value as given.
 */
package app.camera;

import service.ApiService;
import app.contract.UserProvider;
import app.interfaces.FontApplier;

public final class OcrCameraFragmentInjector {
  public static void setOcrService(OcrCameraFragment instance, ApiService ocrService) {
    instance.ocrService = ocrService;
  }

  public static void setViewHelper(OcrCameraFragment instance, FontApplier viewHelper) {
    instance.viewHelper = viewHelper;
  }

  public static void setUserProvider(OcrCameraFragment instance, UserProvider userProvider) {
    instance.userProvider = userProvider;
  }
}
