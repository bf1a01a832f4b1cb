/*
 * Inflates the about page and, through setupAboutLink, turns the market's about URL into a
 * tappable HTML anchor. The market comes from the stored user's country and the language from the
 * preferred locales. Both are resolved through the config repository each time the view is
 * created. The anchor's visible text comes from a string resource, and its address comes from the
 * configuration.
 */
package fragments;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.models.LanguageConfig;

import java.text.MessageFormat;

import localization.LocaleHelper;

/**
 * About page: a short text and, where the user's market has one for the current language, a link
 * to its about page (LanguageConfig.aboutUrl), which opens in the browser when tapped.
 */
public class AboutUsFragment extends UserFragment {

    @Override
    public String getLayoutName() {
        return "aboutUs";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        analyticsTracker.logScreenView("About us", getActivity());

        View rootView = inflater.inflate(R.layout.fragment_about_us, container, false);

        setupAboutLink(rootView.findViewById(R.id.about_us_link));
        fontApplier.applyFont(rootView, "");

        return rootView;
    }

    /**
     * An empty or missing URL leaves the link text empty.
     */
    private void setupAboutLink(TextView linkView) {
        LanguageConfig language = getConfigRepository().getCountryConfig(userProvider.get().getCountry()).findLanguageConfig(LocaleHelper.getPreferredLocales());
        String aboutUrl = language == null ? null : language.aboutUrl;
        // Returning early leaves no anchor, so the view has nothing tappable.
        if (aboutUrl == null || aboutUrl.isEmpty()) {
            linkView.setText("");
            return;
        }

        // Two single quotes give one literal quote in a MessageFormat pattern.
        String html = MessageFormat.format("<a href=''{0}''>{1}</a>", aboutUrl, getString(R.string.about_us_link));
        // fromHtml with a mode flag exists only from API 24 (N). Older systems use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            linkView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            linkView.setText(Html.fromHtml(html));
        }
        // Without LinkMovementMethod the anchor is drawn as styled text, but taps do not open it.
        linkView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
