package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.util.HashMap;

/// This class is not exposed to the public API.
@AtalaInternal
public class ProxyCache
{

    /// Construct a ProxyCache instance.
    /// \param owner The document that will own this instance.
    public ProxyCache(PdfDocument owner)
    {
        this.owner = owner;
    }
    
    /// The document that is the reference source for the objects requested.
    private PdfDocument owner;

    /// The cache of proxies for objects in this document.
    private HashMap<ObjectReference, PdfPage> proxies = new HashMap<ObjectReference, PdfPage>();
    
    private static final String nullKeyMessage =
        decode("");

    /// Decodes an obfuscated string constant.
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        int index = 0;
        if (chars.length > 0)
        do
        {
            int key;
            switch (index % 5)
            {
                case 0: key = 10; break;
                case 1: key = 74; break;
                case 2: key = 17; break;
                case 3: key = 48; break;
                default: key = 51; break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }

    /// Get a proxy for an object.
    /// \param reference The key for this proxy request.
    /// \return The proxy to the object.
    public final PdfPage getProxy(ObjectReference reference)
    {
        if (reference == null) throw new IllegalArgumentException(nullKeyMessage);
        PdfPage proxy = proxies.get(reference);
        if (proxy == null)
        {
            proxy = new PdfPage(owner, reference);
            proxies.put(reference, proxy);
        }
        return proxy;
    }
}
