/*
 * Contract for configuring the products realm and refreshing its data from bundled or downloaded
 * archives.
 */
package com.fentaria.norgrenexpress.models.repositories.realm;

import android.content.ContextWrapper;

public interface IProductsRealmManager {
  void configureRealm();

  void performUpgrade(ContextWrapper context, boolean forceCopyBundled);

  void copyBundledRealm(ContextWrapper context, boolean forceCopy);
}
