/*
 * Runs one task against a Realm opened from the configuration given at construction. execute opens
 * the instance, passes it to the task and always closes it in finally. Exceptions from opening or
 * from the task are logged, not rethrown, so the caller sees only whatever result the task set
 * before failing.
 */
package com.fentaria.norgrenexpress.models.repositories.realm;

import android.util.Log;

import com.fentaria.norgrenexpress.models.repositories.IDataContext;
import com.fentaria.norgrenexpress.models.repositories.IDataContextTask;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.b0_2;

public abstract class RealmDataContext<TR> implements IDataContext<Realm, TR> {
  private final RealmConfiguration realmConfiguration;

  protected RealmDataContext(RealmConfiguration realmConfiguration) {
    this.realmConfiguration = realmConfiguration;
  }

  public void execute(IDataContextTask<Realm, TR> dataContextTask) {
    Realm realm = null;
    try {
      realm = Realm.getInstance(realmConfiguration);
      dataContextTask.execute(realm);
    } catch (Exception e) {
      Log.e("RealmDataContext", "Realm task failed", e);
    } finally {
      // Closing is wrapped separately, so a failure here is logged and does not escape execute.
      try {
        Log.d("RealmCount(Before)", b0_2.a());
        if (null != realm && ! realm.isClosed()) {
          Log.d("Realm", "Closing Realm");
          realm.close();
        }
        Log.d("RealmCount (After)", b0_2.a());
      } catch (Exception e) {
        Log.e("!RealmDataContext!", "Closing the realm failed", e);
      }
    }
  }
}
