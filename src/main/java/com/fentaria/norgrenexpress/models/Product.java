/*
 * Realm entity for a searchable product code stored per country and language, with flags for
 * competitor and express products and a stored code length. ProductRepository keys competitor
 * products on code alone and all others on code, country and language. It sorts search results on
 * isExpress, codeLength and code. The read and write wrappers call the realmGet$ and realmSet$
 * accessors, so managed proxy instances reach stored data.
 */
package com.fentaria.norgrenexpress.models;

import io.realm.internal.RealmObjectProxy;
import io.realm.com_fentaria_norgrenexpress_models_ProductRealmProxyInterface;
import io.realm.RealmObject;

public class Product extends RealmObject implements com_fentaria_norgrenexpress_models_ProductRealmProxyInterface {
    public String code;
    /**
     * A null or blank country or language becomes "na" when ProductRepository first stores the
     * product.
     */
    private String country;
    private String language;
    /**
     * Chooses which fields identify a product in ProductRepository's lookups and which branch of
     * the search query can match it.
     */
    private boolean isCompetitorProduct;
    /**
     * Nothing here derives it from code, and writeCode leaves it unchanged. Callers set it with
     * writeCodeLength so the search sort can order results by length.
     */
    public int codeLength;
    /**
     * No read or write wrapper exists. Only realmGet$isExpress() and realmSet$isExpress() reach it.
     */
    private boolean isExpress;

    public Product() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * realmGet$code() returns code.
     */
    public String readCode() {
        return realmGet$code();
    }

    /**
     * realmGet$country() returns country.
     */
    public String readCountry() {
        return realmGet$country();
    }

    /**
     * realmGet$language() returns language.
     */
    public String readLanguage() {
        return realmGet$language();
    }

    public boolean readCompetitorFlag() {
        return realmGet$isCompetitorProduct();
    }

    /**
     * realmSet$code() sets code, and the other write methods below map to realmSet$country,
     * realmSet$language, realmSet$isCompetitorProduct and realmSet$codeLength in the same way.
     */
    public void writeCode(String code) {
        realmSet$code(code);
    }

    public void writeCodeLength(int length) { realmSet$codeLength(length); }

    public void writeCountry(String country) {
        realmSet$country(country);
    }

    public void writeCompetitorFlag(boolean competitorFlag) {
        realmSet$isCompetitorProduct(competitorFlag);
    }

    public void writeLanguage(String language) {
        realmSet$language(language);
    }

    @Override
    public String realmGet$language() {
        return language;
    }

    @Override
    public String realmGet$country() {
        return country;
    }

    @Override
    public void realmSet$country(String country) {
        this.country = country;
    }

    @Override
    public void realmSet$language(String language) {
        this.language = language;
    }

    @Override
    public void realmSet$code(String code) {
        this.code = code;
    }

    @Override
    public boolean realmGet$isCompetitorProduct() {
        return isCompetitorProduct;
    }

    @Override
    public int realmGet$codeLength() {
        return codeLength;
    }

    @Override
    public void realmSet$isCompetitorProduct(boolean competitorProduct) {
        isCompetitorProduct = competitorProduct;
    }

    @Override
    public void realmSet$codeLength(int codeLength) {
        this.codeLength = codeLength;
    }

    @Override
    public boolean realmGet$isExpress() {
        return isExpress;
    }

    @Override
    public String realmGet$code() {
        return code;
    }

    @Override
    public void realmSet$isExpress(boolean express) {
        isExpress = express;
    }
}
