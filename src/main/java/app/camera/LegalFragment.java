/*
 * Shows the legal screen: one text view that holds an intro line and a link for each legal
 * document the user's market switches on. The fragment keeps its host as a BaseActivity and gets
 * fontApplier and userProvider injected on attach. onCreateView then inflates the layout, builds
 * the text from the current user's country config and applies the font.
 */
package app.camera;

import app.gateway.Analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.models.CountryConfig;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;

import app.ui.BaseScreenFragment;
import app.contract.UserProvider;
import app.interfaces.FontApplier;
import config.ConfigRepository;

import java.text.MessageFormat;

public class LegalFragment extends BaseScreenFragment {

    private BaseActivity activity;
    private View rootView;

    FontApplier fontApplier;

    UserProvider userProvider;

    @Override
    public String getLayoutName() {
        return "legal";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity; otherwise the cast throws before any injection happens.
        this.activity = (BaseActivity) activity;
        this.activity.getAppInstance().component.inject(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (BaseActivity) context;
        this.activity.getAppInstance().component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Analytics.logScreenView("Legal screen", getActivity());

        rootView = inflater.inflate(R.layout.fragment_legal, container, false);

        setupLegalText();
        fontApplier.applyFont(rootView, "");

        return rootView;
    }

    /**
     * Builds HTML and renders it as spanned, clickable text: the intro first, then each enabled
     * link after two line breaks, always in the order terms, privacy, cookies. With only setting
     * 11 enabled, the text is the intro followed by the privacy policy link alone. It needs
     * rootView, so it works only after onCreateView has inflated it.
     */
    public void setupLegalText() {

        TextView legalText = rootView.findViewById(R.id.legal_text);
        String intro = getString(R.string.by_using_this_app);
        String termsOfUse = getString(R.string.terms_of_use);
        String privacyPolicy = getString(R.string.privacy_policy);
        String cookiePolicy = getString(R.string.cookie_policy);

        ConfigRepository configRepository = getConfigRepository();
        CountryConfig config = getConfigRepository().getCountryConfig(userProvider.get().getCountry());

        StringBuilder contentSB = new StringBuilder();
        contentSB.append(MessageFormat.format("<span style='text-align: center;'>{0}</span>", intro));

        // settings 10, 11 and 12 switch the terms of use, privacy policy and cookie policy links
        if (configRepository.getSetting(10, config.marketCode).equalsIgnoreCase("Enabled")) {
            // In MessageFormat a single quote starts literal text, so each doubled quote here
            // yields one quote, giving href='url'.
            contentSB.append(MessageFormat.format("<br/><br/><span style='text-align: center;'><a href=''{0}''>{1}</a></span>", config.termsUrl, termsOfUse));
        }
        if (configRepository.getSetting(11, config.marketCode).equalsIgnoreCase("Enabled")) {
            contentSB.append(MessageFormat.format("<br/><br/><span style='text-align: center;'><a href=''{0}''>{1}</a></span>", config.privacyUrl, privacyPolicy));
        }
        if (configRepository.getSetting(12, config.marketCode).equalsIgnoreCase("Enabled")) {
            contentSB.append(MessageFormat.format("<br/><br/><span style='text-align: center;'><a href=''{0}''>{1}</a></span>", config.cookieUrl, cookiePolicy));
        }

        // From API 24 the flags overload is used; older releases have only the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            legalText.setText(Html.fromHtml(contentSB.toString(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            legalText.setText(Html.fromHtml(contentSB.toString()));
        }

        // Without a LinkMovementMethod the anchors still render, but tapping them does nothing.
        legalText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
