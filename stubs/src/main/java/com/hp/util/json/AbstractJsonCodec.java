/*
 * Stand-in for the controller's JSON library, com.hp.util.json.AbstractJsonCodec: the base of a
 * codec that turns one type of object into a Jackson ObjectNode and back.
 */
package com.hp.util.json;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of a JSON codec for objects of type T. The root names are the JSON keys of one object and
 * of a list of them.
 *
 * @param <T> the type the codec handles
 */
public abstract class AbstractJsonCodec<T> {

    protected final ObjectMapper mapper = new ObjectMapper();
    protected final Logger log = LoggerFactory.getLogger(getClass());

    private final String root;
    private final String roots;

    protected AbstractJsonCodec(String root, String roots) {
        this.root = root;
        this.roots = roots;
    }

    /** Encodes one object. */
    public abstract ObjectNode encode(T pojo);

    /** Decodes one object. */
    public abstract T decode(ObjectNode node);

    /** Encodes each object of the list, in order. */
    public ArrayNode encodeList(List<T> pojos) {
        ArrayNode array = arrayNode();
        for (T pojo : pojos)
            array.add(encode(pojo));
        return array;
    }

    protected ObjectNode objectNode() {
        return mapper.createObjectNode();
    }

    protected ArrayNode arrayNode() {
        return mapper.createArrayNode();
    }
}
