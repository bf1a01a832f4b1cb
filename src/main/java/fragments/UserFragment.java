/*
 * Base fragment that gets its font applier and user provider when it is attached, by asking the
 * host's application component to inject it.
 */
package fragments;

import android.app.Activity;
import android.content.Context;

import com.fentaria.norgrenexpress.ui.activities.BaseActivity;

import app.contract.UserProvider;
import app.interfaces.FontApplier;
import app.ui.BaseScreenFragment;

/**
 * A screen about the stored user: it receives the font applier and the user provider. The
 * about-us and dashboard screens extend it; both are injected here, through the component's
 * UserFragment overload.
 */
public abstract class UserFragment extends BaseScreenFragment {

    FontApplier fontApplier;

    UserProvider userProvider;

    /**
     * Both overloads inject, so the fields are set whichever one the platform calls. If both run,
     * the second injection just writes the same fields again.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((BaseActivity) activity).getAppInstance().component.inject(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((BaseActivity) context).getAppInstance().component.inject(this);
    }
}
