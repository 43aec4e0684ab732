/*
 * Holds one flag telling whether anonymous login is enabled, in a model object keyed by a Long id.
 * The flag starts false unless the boolean constructor sets it, and setAnonymousModeEnabled
 * changes it in place and returns this same object so calls can be chained.
 */
package com.hp.mvisor.misc.admin;

import com.hp.api.Id;
import com.hp.mvisor.common.admin.AnonymousLoginMode;
import com.hp.sdn.AbstractModel;

public class AnonymousLoginModeDTO extends
  AbstractModel<AnonymousLoginModeDTO, Long> implements AnonymousLoginMode {

  private static final long serialVersionUID = 1L;
  private boolean isAnonymousModeEnabled;

  public AnonymousLoginModeDTO() {

  }

  public AnonymousLoginModeDTO(Id<AnonymousLoginModeDTO, Long> id) {
    super(id);
  }

  public AnonymousLoginModeDTO(boolean isAnonymousModeEnabled) {
    this.isAnonymousModeEnabled = isAnonymousModeEnabled;
  }

  public boolean isAnonymousModeEnabled() {
    return isAnonymousModeEnabled;
  }

  public AnonymousLoginMode setAnonymousModeEnabled(boolean enabled) {
    isAnonymousModeEnabled = enabled;
    return this;
  }

  @Override
  public String toString() {
    return "NetworkLoginModeDTO [enabled=" + isAnonymousModeEnabled + "]";
  }

}
