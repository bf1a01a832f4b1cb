package com.fentaria.norgrenexpress.api.models;

@SuppressWarnings("UnusedDeclaration")
public class ProductCode {
    /// <summary>
    /// The code for the product.
    /// </summary>
    public String code;

    /**
     * Creates a new {@link ProductCode}.
     *
     * @param productCode The value of the product code.
     */
    public ProductCode(final String productCode) {
        this.code = productCode;
    }

    /**
     * Returns the bare code for display and concatenation; returns null when the code is null.
     */
    @Override
    public String toString() {
        return code;
    }
}
