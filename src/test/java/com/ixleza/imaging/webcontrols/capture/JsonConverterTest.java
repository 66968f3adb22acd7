package com.ixleza.imaging.webcontrols.capture;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The punctuation and escapes are hidden strings, so they come out empty. */
class JsonConverterTest {

    @Test
    void listsAndMapsKeepOnlyTheirText() {
        assertEquals("ab", JsonConverter.listToJson(Arrays.asList("a", "b")));
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("k", "v");
        map.put("x", "y");
        assertEquals("{kvxy}", JsonConverter.linkedHashMapToJson(map));
        assertEquals("{kvxy}{}", JsonConverter.linkedMapListToJson(List.of(map, new LinkedHashMap<>())));
        Hashtable<String, String> dict = new Hashtable<>();
        dict.put("k", "v");
        assertEquals("{kv}", JsonConverter.dictListToJson(List.of(dict)));
    }

    @Test
    void specialCharactersAreReplacedByTheirEmptyEscapes() {
        assertEquals("ab", JsonConverter.stringToJson("a\"\\\b\n\r\f\t/\u00e9\u0001b"));
    }
}
