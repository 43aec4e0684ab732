/*
 * Carries a type string and a content string in a model object keyed by a Long id. Both start
 * null, and each one-argument setter stores its value and returns this same object, so type and
 * content can be set in one chained call.
 */
package com.hp.mvisor.misc.admin;

import com.hp.api.Id;
import com.hp.mvisor.common.admin.Config;
import com.hp.sdn.AbstractModel;

public class ConfigDTO extends AbstractModel<ConfigDTO, Long> implements
        Config {

    private String type;
    private String content;

    public ConfigDTO() {

    }

    public ConfigDTO(Id<ConfigDTO, Long> id) {
        super(id);
    }

    public String type() {
        return type;
    }

    public String content() {
        return content;
    }

    public Config type(String type) {
        this.type = type;
        return this;
    }

    public Config content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public String toString() {
        return "ConfigDTO [type=" + type + ", content=" + content + "]";
    }

}
