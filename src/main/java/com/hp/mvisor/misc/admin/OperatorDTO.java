/*
 * Describes an operator by name, folder location and machine IP, plus a default flag, in a model
 * object keyed by a Long id. Each constructor fills a different subset of the fields. The fluent
 * setters change the name, folder and IP in place and return this same object. equals compares
 * only those three values, so the default flag and the id never affect equality, and toString
 * prints each of the three on its own indented line.
 */
package com.hp.mvisor.misc.admin;

import com.hp.api.Id;
import com.hp.mvisor.common.admin.Operator;
import com.hp.sdn.AbstractModel;
import com.hp.util.StringUtils;
import com.hp.util.ip.IpAddress;

import java.util.Objects;

public class OperatorDTO extends AbstractModel<OperatorDTO, Long> implements Operator {

  static final String IND = "  ";
  static final String EOLI = StringUtils.EOL + IND;
  static final int IND_SIZE = 2;

  private static final long serialVersionUID = 1L;
  private String name;
  private String folderLocation;
  private IpAddress machineIp;

  @Override
  public String toString () {

    // Every line starts at EOLI plus StringUtils.spaces(IND_SIZE), and the three field lines add
    // IND. No field is skipped, so a null field prints as "null".
    String eoli = EOLI + StringUtils.spaces (IND_SIZE);

    StringBuilder sb  = new StringBuilder ().append (eoli).append ("Operator: ")
        .append (eoli).append (IND).append ("name:").append (name)
        .append (eoli).append (IND).append ("agentIP:").append (machineIp)
        .append (eoli).append (IND).append ("default folder:").append (folderLocation)
        ;

    return sb.toString ();
  }

  /**
   * Set only through the boolean constructors; no setter changes it, and the three-field
   * constructor leaves it false.
   */
  private boolean isDefault = false;

  public OperatorDTO() {
  }

  public OperatorDTO(Id<OperatorDTO, Long> id) {
    super(id);
  }

  /**
   * This and the name/isDefault constructors leave folderLocation and machineIp null until set.
   */
  public OperatorDTO(boolean isDefault) {
    this.isDefault = isDefault;
  }

  public OperatorDTO(String name, boolean isDefault) {
    this.name = name;
    this.isDefault = isDefault;
  }

  public OperatorDTO(String name, boolean isDefault, Id<OperatorDTO, Long> id) {
    super(id);
    this.name = name;
    this.isDefault = isDefault;
  }

  public OperatorDTO(String name, String folderLocation, IpAddress machineIp) {
    this.name = name;
    this.folderLocation = folderLocation;
    this.machineIp = machineIp;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String folderLocation() {
    return folderLocation;
  }

  @Override
  public IpAddress machineIp() {
    return machineIp;
  }

  public Operator name(String name) {
    this.name = name;
    return this;
  }

  public Operator folderLocation(String folderLocation) {
    this.folderLocation = folderLocation;
    return this;
  }

  public Operator machineIp(IpAddress machineIp) {
    this.machineIp = machineIp;
    return this;
  }

  /**
   * Combines name, folderLocation and machineIp; a null one adds 0. isDefault and the id play no
   * part.
   */
  @Override
  public int hashCode() {

    // With all three fields null, the result runs 19*31=589, then 18259, and finally 566029.
    int result = 19;
    result = 31 * result + Objects.hashCode(this.name);
    result = 31 * result + Objects.hashCode(this.folderLocation);
    result = 31 * result + Objects.hashCode(this.machineIp);
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this ==  o) {
      return true;
    }
    // An exact class match is required, so a subclass instance holding the same three values is
    // not equal.
    if (o == null || (getClass() != o.getClass())) {
      return false;
    }

    Operator op = (Operator) o;
    return Objects.equals(this.name, op.name()) && Objects.equals(this.folderLocation, op.folderLocation())
        && Objects.equals(this.machineIp, op.machineIp());
  }

  public boolean isDefault() {
    return this.isDefault;
  }
}
