package com.fentaria.norgrenexpress.models;

import io.realm.internal.RealmObjectProxy;
import io.realm.j0_2;
import io.realm.RealmObject;

/**
 * Realm product model. Competitor products are matched by code alone, while others are matched by
 * code, country and language.
 */
public class Product extends RealmObject implements j0_2 {
    public String code;
    private String country;
    private String language;
    private boolean isCompetitorProduct;
    /**
     * Public, and set through writeCodeLength. findProducts sorts on it.
     */
    public int codeLength;
    /**
     * No read or write wrapper exists. Only x() and z() reach it.
     */
    private boolean isExpress;

    public Product() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * y() returns code.
     */
    public String readCode() {
        return y();
    }

    /**
     * d() returns country.
     */
    public String readCountry() {
        return d();
    }

    /**
     * c() returns language.
     */
    public String readLanguage() {
        return c();
    }

    public boolean readCompetitorFlag() {
        return m();
    }

    /**
     * k() sets code, and the other write methods below map to e, f, v and w in the same way.
     */
    public void writeCode(String code) {
        k(code);
    }

    public void writeCodeLength(int length) { w(length); }

    public void writeCountry(String country) {
        e(country);
    }

    public void writeCompetitorFlag(boolean competitorFlag) {
        v(competitorFlag);
    }

    public void writeLanguage(String language) {
        f(language);
    }

    @Override
    public String c() {
        return language;
    }

    @Override
    public String d() {
        return country;
    }

    @Override
    public void e(String country) {
        this.country = country;
    }

    @Override
    public void f(String language) {
        this.language = language;
    }

    @Override
    public void k(String code) {
        this.code = code;
    }

    @Override
    public boolean m() {
        return isCompetitorProduct;
    }

    @Override
    public int t() {
        return codeLength;
    }

    @Override
    public void v(boolean competitorProduct) {
        isCompetitorProduct = competitorProduct;
    }

    @Override
    public void w(int codeLength) {
        this.codeLength = codeLength;
    }

    @Override
    public boolean x() {
        return isExpress;
    }

    @Override
    public String y() {
        return code;
    }

    @Override
    public void z(boolean express) {
        isExpress = express;
    }
}
