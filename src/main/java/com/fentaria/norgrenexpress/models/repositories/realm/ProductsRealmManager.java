/*
 * Keeps the on-device products realm current. configureRealm publishes the shared products
 * configuration. performUpgrade reads the DataBuild record through ProductDataContext and then
 * takes one of three paths: it unpacks the bundled raw archive, deploys a previously downloaded
 * products_*.zip from the files directory, or asks DataSyncProvider to fetch a newer archive when
 * a sync is due. Every replacement goes through unzipRealm, which backs up the existing file to
 * .bak, extracts the first zip entry and restores the backup on failure. mUpgradeInProgress stops
 * upgrades from overlapping, and the DataSync record decides when the next check may run.
 */
package com.fentaria.norgrenexpress.models.repositories.realm;

import app.contract.DataSyncProvider;

import android.content.ContextWrapper;
import android.util.Log;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.DataSyncSyncResult;
import com.fentaria.norgrenexpress.models.DataBuild;
import com.fentaria.norgrenexpress.models.DataSync;
import com.fentaria.norgrenexpress.models.repositories.DataContextTask;
import com.fentaria.norgrenexpress.models.repositories.IDataContextTask;
import com.fentaria.norgrenexpress.models.repositories.IProductRepository;
import com.fentaria.norgrenexpress.models.repositories.realm.modules.RealmProducts;

import utils.DateUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import database.RealmConfigurations;

import callback.ApiCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ProductsRealmManager implements IProductsRealmManager {
  /**
   * Formats and parses the timestamps stored in DataSync. updateLastSync writes with this pattern
   * and isSyncDue parses with it, so both must keep the same pattern.
   */
  final SimpleDateFormat mDateFormatLocal;
  DataSyncProvider mDataSyncApi;
  IProductRepository mProductRepository;
  /**
   * Chunk size in bytes for file copies and zip extraction.
   */
  static final int BUFFER = 2048;
  static final String RealmName = "products.realm";

  /**
   * Set while an upgrade runs and cleared on each finishing path, including the asynchronous sync
   * callbacks, so a second performUpgrade call during that time does nothing.
   */
  boolean mUpgradeInProgress;

  public ProductsRealmManager(
    DataSyncProvider dataSyncApi,
    IProductRepository productRepository
  ) {
    mDateFormatLocal = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");
    mUpgradeInProgress = false;

    mDataSyncApi = dataSyncApi;
    mProductRepository = productRepository;
  }

  /**
   * Copies the realm to the same path plus .bak, first deleting any older backup. Returns false
   * when there is no realm file or the copy fails, and unzipRealm treats that as a reason to
   * abort.
   */
  private boolean backupRealm(String realmPath) {
    boolean backedUp = false;
    try {
      File realmFile = new File(realmPath);
      File backupFile = new File(realmPath + ".bak");
      if (realmFile.exists()) {
        if (backupFile.exists()) {
          backupFile.delete();
        }
        backedUp = copyFile(realmFile, backupFile);
      }
    } catch (SecurityException e) {
      e.printStackTrace();
    }
    return backedUp;
  }

  /**
   * Streams src into dst in BUFFER-sized chunks, overwriting dst if it exists. Any IOException is
   * printed and reported as false.
   */
  private boolean copyFile(File src, File dst) {
    try (InputStream in = new FileInputStream(src);
         OutputStream out = new FileOutputStream(dst)) {
      byte[] buffer = new byte[BUFFER];
      int size;
      while ((size = in.read(buffer)) > 0) {
        out.write(buffer, 0, size);
      }
      return true;
    } catch (IOException io) {
      io.printStackTrace();
      return false;
    }
  }

  /**
   * Places the realm from a zip stream at path/products.realm. When the file exists and replace is
   * false, nothing is done and true is returned. With replace, the order is: back up, delete,
   * extract, then drop the backup. If any step throws, the backup, when one was made, is copied
   * back. For example, a corrupt archive makes unzipEntry return false; the thrown exception
   * restores products.realm from .bak, and the method returns false.
   */
  private boolean unzipRealm(File path, InputStream content, boolean replace) {
    boolean unzipped = true;
    File realmFile = new File(path.getAbsolutePath() + File.separator + RealmName);
    boolean realmExists = realmFile.exists();
    boolean backedUp = false;
    if (realmExists && ! replace) {
      return unzipped;
    }
    try {
      if (realmExists && replace) {
        backedUp = backupRealm(realmFile.getAbsolutePath());
        if (! backedUp) {
          throw new Exception("Failed to back up realm");
        }
        // The old file must be gone before extraction, because unzipEntry skips writing when the
        // target already exists.
        deleteRealm(realmFile.getAbsolutePath());

      }
      ZipInputStream zipInputStream = new ZipInputStream(content);
      unzipped = unzipEntry(zipInputStream, path, RealmName);
      if (! unzipped) {
        throw new Exception("Failed to unzip file");
      }

      if (realmExists && replace) {
        deleteBackup(realmFile.getAbsolutePath());
      }
    } catch (Exception e) {
      e.printStackTrace();
      unzipped = false;
      if (backedUp) {
        restoreBackup(realmFile.getAbsolutePath());
        deleteBackup(realmFile.getAbsolutePath());
      }
    }
    return unzipped;
  }

  /**
   * Looks in downloadFolder for names containing both products_ and .zip, and deploys the last one
   * in the listing over the current realm. Every matching archive is then deleted, whether or not
   * the deploy worked.
   */
  private boolean deployDownloadedRealm(ContextWrapper contextWrapper, String downloadFolder) {
    boolean deployedRealm = false;
    // Check folder
    File realmDownloadsFolder = new File(downloadFolder);
    File[] listOfDatafiles = realmDownloadsFolder.listFiles(new FilenameFilter() {
      @Override
      public boolean accept(File dir, String name) {
        return name.contains(".zip") && name.contains("products_");
      }
    });
    if (listOfDatafiles.length > 0) {
      File newRealmFile = listOfDatafiles[listOfDatafiles.length - 1];
      try (InputStream archive = new FileInputStream(newRealmFile)) {
        Log.d(ProductsRealmManager.class.getSimpleName(), "Deploying realm from download");
        // The sync record is read before the swap and saved again afterwards, so the last sync
        // time is kept across the replacement.
        DataSync lastSync = mProductRepository.getDataSync();
        deployedRealm = unzipRealm(contextWrapper.getFilesDir(), archive, true);
        if (null != lastSync) {
          mProductRepository.saveDataSync(lastSync);
        }
      } catch (IOException e) {
        e.printStackTrace();
        deployedRealm = false;
      }
      for(File file:listOfDatafiles) {
        file.delete();
      }
    }
    return deployedRealm;
  }

  /**
   * Stamps the current time as both the last successful and the last attempted update, which makes
   * isSyncDue report false for the next 24 hours.
   */
  private void updateLastSync() {
    Log.d(ProductsRealmManager.class.getSimpleName(), "Updating last sync");
    String datetime = mDateFormatLocal.format(new Date());
    DataSync lastSync = new DataSync();
    lastSync.recordSuccessfulUpdate(datetime);
    lastSync.recordAttemptedUpdate(datetime);
    mProductRepository.saveDataSync(lastSync);
  }

  /**
   * Extracts only the first entry of the archive into path/zipname, and only when that file does
   * not exist yet. Returns true once the entry is written. An empty archive, or a first entry that
   * is a directory, yields false. The zip stream is closed on return.
   */
  private boolean unzipEntry(ZipInputStream zipInputStream, File path, String zipname) {
    boolean unzipped = false;
    try (zipInputStream) {
      File unzippedFile = new File(path, zipname);

      if (!(new File(unzippedFile.getAbsolutePath()).exists())) {
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        if (null != zipEntry && ! zipEntry.isDirectory()) {
          int count;
          byte[] buffer = new byte[BUFFER];
          try (FileOutputStream fos = new FileOutputStream(unzippedFile);
               BufferedOutputStream bos = new BufferedOutputStream(fos, BUFFER)) {
            while ((count = zipInputStream.read(buffer, 0, BUFFER)) != -1) {
              bos.write(buffer, 0, count);
            }
            bos.flush();
          }
          unzipped = true;
        }
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }
    return unzipped;
  }

  private void deleteRealm(String realmPath) {
    try {
      File realmFile = new File(realmPath);
      if (realmFile.exists()) {
        realmFile.delete();
      }
    } catch (SecurityException e) {
      e.printStackTrace();
    }
  }

  private void deleteBackup(String realmPath) {
    try {
      File backupFile = new File(realmPath + ".bak");
      if (backupFile.exists()) {
        backupFile.delete();
      }
    } catch (SecurityException e) {
      e.printStackTrace();
    }
  }

  private void restoreBackup(String realmPath) {
    try {
      File realmFile = new File(realmPath);
      File backupFile = new File(realmPath + ".bak");
      if (backupFile.exists()) {
        if (realmFile.exists()) {
          realmFile.delete();
        }
        copyFile(backupFile, realmFile);
      }
    } catch (SecurityException e) {
      e.printStackTrace();
    }
  }

  /**
   * Must run before any ProductDataContext is created, since that constructor reads
   * RealmConfigurations.productsConfiguration. The schema version and the migration both come from
   * ProductRealmMigration, so the two always agree.
   */
  @Override
  public void configureRealm() {
    RealmConfigurations.productsConfiguration =
      new RealmConfiguration.Builder()
        .name(RealmName)
        .modules(new RealmProducts())
        .schemaVersion(ProductRealmMigration.SchemaVersion)
        .migration(new ProductRealmMigration())
        .build();
  }

  @Override
  public void performUpgrade(ContextWrapper context, boolean forceCopyBundled) {
    // While an earlier upgrade has not finished, repeated or concurrent calls return at once.
    if (! mUpgradeInProgress) {
      mUpgradeInProgress = true;
      Log.d(ProductsRealmManager.class.getSimpleName(), "Perform Upgrade");
      // Check build
      RealmDataContext realmDataContext = new ProductDataContext();
      // Copies the first DataBuild out of the realm so the result stays usable after
      // RealmDataContext closes the instance. The result stays null when no record exists.
      IDataContextTask<Realm, DataBuild> dataContextTask = new DataContextTask<Realm, DataBuild>() {
        @Override
        public void execute(Realm dataContext) {
          DataBuild dataBuild =
            dataContext.where(DataBuild.class).findFirst();
          if (null != dataBuild) {
            setResult(dataContext.copyFromRealm(dataBuild));
          }
        }
      };
      realmDataContext.execute(dataContextTask);
      DataBuild dataBuild = dataContextTask.getResult();
      // A missing or empty build means the realm holds no usable data. One example is a realm just
      // migrated from version 0, where the migration creates DataBuild with an empty build. Such
      // realms, and the build string compared here, are replaced from the bundled archive.
      if (dataBuild == null || dataBuild.readBuild().isEmpty() || dataBuild.readBuild().equals("20161123")) {
        copyBundledRealm(context, true);
        mUpgradeInProgress = false;
        return;
      }
      Log.d(ProductsRealmManager.class.getSimpleName(), "Data Build: " + dataBuild.readBuild());
      String downloadFolder = context.getFilesDir().getAbsolutePath() + File.separator;
      // A download left by an earlier sync is applied first; the web is checked only when there
      // was nothing to deploy.
      boolean realmDeployed = deployDownloadedRealm(context, downloadFolder);
      if (!realmDeployed) {
        // forceCopyBundled also skips the once-a-day limit here.
        boolean checkForUpdate = forceCopyBundled || isSyncDue();
        if (checkForUpdate) {
          Log.d(ProductsRealmManager.class.getSimpleName(), "Checking web for new version");
          // Sends the sync provider the local build, the current schema version (passed as both
          // arguments) and the folder where a downloaded archive should land. The next
          // performUpgrade deploys that archive.
          mDataSyncApi.syncIfOnWifi(context, dataBuild.readBuild(), ProductRealmMigration.SchemaVersion, ProductRealmMigration.SchemaVersion, downloadFolder, new ApiCallback<DataSyncSyncResult>() {
            @Override
            public void onError(String message, DataSyncSyncResult dataSyncSyncResult) {
              mUpgradeInProgress = false;
              updateLastSync();
            }

            @Override
            public void onSuccess(DataSyncSyncResult dataSyncSyncResult) {
              mUpgradeInProgress = false;
              updateLastSync();
            }

            @Override
            public void onProgress(long current, long total) {

            }

            @Override
            public void onUnavailable(String message) {
              mUpgradeInProgress = false;
              // No need to update lastSync, will try again later
            }

            @Override
            public void onHttpError() {

            }

            @Override
            public void onFailure(String message) {
              mUpgradeInProgress = false;
              updateLastSync();
            }
          });
        } else {
          Log.d(ProductsRealmManager.class.getSimpleName(), "Too early to perform upgrade");
          mUpgradeInProgress = false;
        }
      } else {
        mUpgradeInProgress = false;
      }
    }
  }

  /**
   * Unpacks the raw products archive into the files directory; with forceCopy false, an existing
   * products.realm is left untouched. Afterwards, any file named product.realm in that directory
   * is deleted.
   */
  @Override
  public void copyBundledRealm(ContextWrapper context, boolean forceCopy) {
    File filesDir = context.getFilesDir();
    try (InputStream bundled = context.getResources().openRawResource(R.raw.products)) {
      unzipRealm(filesDir, bundled, forceCopy);
    } catch (IOException e) {
      e.printStackTrace();
    }
    deleteRealm(filesDir.getAbsolutePath() + File.separator  + "product.realm");
  }

  /**
   * Returns true when no sync record exists, when its attempted-update time cannot be parsed, or
   * when at least 24 hours have passed since it. For example, 30 hours gives true and 5 hours
   * gives false.
   */
  public boolean isSyncDue() {
    // Only sync once a day
    boolean checkForUpdate = true;
    DataSync lastSync = mProductRepository.getDataSync();
    if (null != lastSync) {
      try {
        Date lastSyncDate = mDateFormatLocal.parse(lastSync.readAttemptedUpdate());
        long hours = DateUtils.hoursBetween(new Date(), lastSyncDate);
        checkForUpdate = hours >= 24; // Check at most once per 24 hours
      } catch (Exception e) {

      }
    }
    return checkForUpdate;
  }
}
