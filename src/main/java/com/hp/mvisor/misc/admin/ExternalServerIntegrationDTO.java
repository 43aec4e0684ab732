/*
 * Records which kind of external server to integrate with and the API key used for it, in a model
 * object keyed by a Long id. Both strings start null under the no-argument and id constructors.
 * The fluent setters replace one value each and return this same object for chaining.
 */
package com.hp.mvisor.misc.admin;

import com.hp.api.Id;
import com.hp.mvisor.common.admin.ExternalServerIntegration;
import com.hp.sdn.AbstractModel;

public class ExternalServerIntegrationDTO extends
        AbstractModel<ExternalServerIntegrationDTO, Long> implements
        ExternalServerIntegration {

    /**
     * Fixed version number for Java serialization; changing it makes earlier serialized forms of
     * this class fail to deserialize.
     */
    private static final long serialVersionUID = 6991227524289550517L;
    private String serverType;
    private String apiKey;

    public ExternalServerIntegrationDTO(
            Id<ExternalServerIntegrationDTO, Long> id) {
        super(id);
    }

    public ExternalServerIntegrationDTO(String serverType, String apiKey) {
        this.serverType = serverType;
        this.apiKey = apiKey;
    }

    public ExternalServerIntegrationDTO() {
    }

    public String serverType() {
        return serverType;
    }

    public String apiKey() {
        return apiKey;
    }

    public ExternalServerIntegration serverType(String serverType) {
        this.serverType = serverType;
        return this;
    }

    public ExternalServerIntegration apiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    @Override
    public String toString() {
        // the API key is a secret: it is never printed
        return "ExternalServerIntegrationDTO [serverType=" + serverType + ", apiKey=****]";
    }

}
