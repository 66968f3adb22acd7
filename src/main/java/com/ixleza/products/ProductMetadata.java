/*
 * Keeps process-wide string values keyed by the triple of token, identity and key. Arrays.asList
 * makes a list whose equals and hashCode combine all three, so a lookup succeeds only with the
 * same token and identity objects and an equal key. Both methods lock the class, and a missing
 * entry returns null.
 */
package com.ixleza.products;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Internal metadata of the products, kept per token, product identity and key. */
public final class ProductMetadata {
    private static final Map<List<Object>, String> data = new HashMap<>();

    private ProductMetadata() {
    }

    public static synchronized void setData(ProductToken token, Identity identity, String key, String value) {
        data.put(Arrays.asList(token, identity, key), value);
    }

    public static synchronized String getData(ProductToken token, Identity identity, String key) {
        return data.get(Arrays.asList(token, identity, key));
    }
}
